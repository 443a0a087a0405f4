package com.dorsarel.timer;

import com.dorsarel.dialog2.ScanRangeDialog;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesSettingActivity;
import com.dorsarel.model.CleanInfo;

public class SettingActivityCallback implements ScanRangeDialog.OnConfirmListener {
    public final DeviceSchedulesSettingActivity activity;

    @Override
    public void onConfirm(CleanInfo cleanInfo) {
        // Only stores the chosen clean info and redraws; nothing is sent to the device here.
        this.activity.cleanInfo = cleanInfo;
        this.activity.refreshDisplay();
    }

    public SettingActivityCallback( DeviceSchedulesSettingActivity deviceSchedulesSettingActivity) {
        this.activity = deviceSchedulesSettingActivity;
    }
}
