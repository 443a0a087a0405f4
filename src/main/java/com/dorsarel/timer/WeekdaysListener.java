/*
 * Receives the weekday flags picked in a LoopSelectDialog, stores the array on the schedule
 * settings screen and refreshes its display.
 */
package com.dorsarel.timer;

import com.dorsarel.dialog.LoopSelectDialog;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesSettingActivity;

public class WeekdaysListener implements LoopSelectDialog.LoopCallback {
    public final DeviceSchedulesSettingActivity activity;

    @Override
    public void onSelected(boolean[] days) {
        // The array reference is stored as passed in, so the dialog and the screen share the same
        // array.
        this.activity.days = days;
        this.activity.refreshDisplay();
    }

    public WeekdaysListener( DeviceSchedulesSettingActivity deviceSchedulesSettingActivity) {
        this.activity = deviceSchedulesSettingActivity;
    }
}
