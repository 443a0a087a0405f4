package com.dorsarel.device.listener;

import com.dorsarel.dialog.LoopSelectDialog;
import com.dorsarel.lib.ty.device.ui.DeviceSchedulesSettingActivity;

/**
 * Stores the chosen weekdays and redraws the summary texts.
 */
public class RepeatDaysListener implements LoopSelectDialog.LoopCallback {

    public final DeviceSchedulesSettingActivity activity;

    public RepeatDaysListener(DeviceSchedulesSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(boolean[] selected7week) {
        // The array is stored as given, not copied.
        activity.weekDays = selected7week;
        activity.refreshTexts();
    }
}
