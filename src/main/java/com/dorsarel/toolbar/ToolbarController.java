/*
 * Interface for a screen's title bar covering title, subtitle, progress, errors by resource id and
 * messages with a duration, plus access to the controller itself.
 */
package com.dorsarel.toolbar;

public interface ToolbarController {
    ToolbarController getToolbarController();

    void setProgress(int progress);

    void setTitle(CharSequence title);

    void showError(int resId);

    void showMessage(CharSequence message, int duration);

    void showSubtitle(CharSequence subtitle);
}
