/*
 * Handles picking a vacuum mode from a list. It sends a setting request only when the picked
 * option differs from the device's current speed.
 */
package com.dorsarel.ui.callback;

import app.data.ResourceStrings;

import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.dialog2.OptionListDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceVacuumSettingActivity;

public class VacuumModeCallback implements BottomListDialog.ItemSelectListener<OptionListDialog.OptionItem> {

    private final DeviceVacuumSettingActivity activity;

    public VacuumModeCallback(DeviceVacuumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, OptionListDialog.OptionItem item) {
        RobotInfo info = ResourceStrings.getCurrentDevice().getRobotInfo(DeviceVacuumSettingActivity.getDeviceBean(activity));
        // A null speed counts as different. For example, speed 2 with item.id 2 sends nothing,
        // while item.id 3 sends the setting for id 3. The current device is looked up again for
        // that setting.
        if (info.speed == null || info.speed.intValue() != item.id) {
            DeviceVacuumSettingActivity.applyRequest(activity, ResourceStrings.getCurrentDevice().getSettingById(item.id));
        }
    }
}
