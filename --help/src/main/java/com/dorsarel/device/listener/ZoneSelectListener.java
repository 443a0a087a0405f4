package com.dorsarel.device.listener;

import com.dorsarel.lib.ty.device.ui.DeviceSchedulesSettingActivity;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.list.model.SelectionListener;

/**
 * Stores the chosen rule as the activity's time, then closes the picker.
 */
public class ZoneSelectListener implements SelectionListener {

    public final DeviceSchedulesSettingActivity activity;

    public ZoneSelectListener(DeviceSchedulesSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(RepeatRule rule) {
        activity.time = rule;
        // The texts are refreshed before the picker is dismissed.
        activity.refreshTexts();
        activity.timePicker.dismiss();
    }
}
