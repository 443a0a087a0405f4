package com.dorsarel.timer;

import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesSettingActivity;
import com.dorsarel.list.model.SelectionListener;
import com.dorsarel.model.RepeatRule;

public class SettingDataListener implements SelectionListener {
    public final DeviceSchedulesSettingActivity activity;


    @Override
    public void onSelected( RepeatRule repeatRule) {
        // Stores the selected rule and redraws before dismissing the wait dialog; waitDialog must
        // be non-null.
        this.activity.repeatRule = repeatRule;
        this.activity.refreshDisplay();
        this.activity.timeDialog.dismiss();
    }

    public SettingDataListener( DeviceSchedulesSettingActivity deviceSchedulesSettingActivity) {
        this.activity = deviceSchedulesSettingActivity;
    }
}
