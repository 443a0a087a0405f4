package com.dorsarel.toolbar;

/**
 * The parent link lets controllers be chained; the methods cover title, progress and messages.
 */
public interface ToolbarController {
    ToolbarController getToolbarController();

    void setProgress(int i);

    void setTitle(CharSequence charSequence);

    void showError(int i);

    void showMessage(CharSequence charSequence, int i);

    void showSubtitle(CharSequence charSequence);
}
