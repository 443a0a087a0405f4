/*
 * On a pick in the bottom list, asks the device's AccountService to open the chosen option's key
 * with the screen's context. The outcome goes to a ZoneActionCallback carrying this listener and
 * the option, and the selection is applied only inside that callback.
 */
package com.dorsarel.timer;

import app.api.DeviceTransferUtil;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesSettingActivity;
import com.dorsarel.model.SelectOption;

public class ZoneSelectListener implements BottomListDialog.ItemSelectListener<SelectOption> {
    public final DeviceSchedulesSettingActivity activity;

    @Override
    public void onItemSelected(int index,  SelectOption selectOption) {
        DeviceTransferUtil.getTransferTarget(DeviceSchedulesSettingActivity.getDeviceBean(this.activity)).openLink(selectOption.key, this.activity.getContext(), new ZoneActionCallback(this, selectOption));
    }

    public ZoneSelectListener( DeviceSchedulesSettingActivity deviceSchedulesSettingActivity) {
        this.activity = deviceSchedulesSettingActivity;
    }
}
