/*
 * Callback interface through which ForegroundTracker reports the app entering or leaving the
 * foreground.
 */
package com.dorsarel.lifecycle;

public interface ForegroundListener {
    void onForegroundChanged(boolean foreground);
}
