/*
 * Handles the result code that comes back after ZoneSelectListener opened a selected option's link
 * through the device's AccountService. Code 0 applies the option to the schedule screen if the
 * device is online, code 2 starts authorization with the option key and the screen's current dps,
 * code 3 shows the zone hint, and any other code is ignored.
 */
package com.dorsarel.timer;

import app.api.DeviceTransferUtil;
import com.dorsarel.callback.ResultCallback2;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesSettingActivity;
import com.dorsarel.model.SelectOption;
import com.dorsarel.service.AccountService;

public class ZoneActionCallback implements ResultCallback2 {
    public final ZoneSelectListener listener;
    public final SelectOption zone;

    @Override
    public void onResult(int result) {
        if (result != 0) {
            if (result != 2) {
                if (result == 3) {
                    DeviceSchedulesSettingActivity.showZoneHint(this.listener.activity);
                }
                return;
            }
            AccountService transferTarget = DeviceTransferUtil.getTransferTarget(DeviceSchedulesSettingActivity.getDeviceBean(this.listener.activity));
            DeviceSchedulesSettingActivity deviceSchedulesSettingActivity = this.listener.activity;
            // startAuth receives the activity, request code 1, the option's key and the screen's
            // current dps.
            transferTarget.startAuth(deviceSchedulesSettingActivity, 1, this.zone.key, deviceSchedulesSettingActivity.dps);
        } else if (!DeviceSchedulesSettingActivity.getDeviceBean(this.listener.activity).isOnline()) {
            this.listener.activity.showError(R.string.m4);
        } else {
            DeviceSchedulesSettingActivity activity = this.listener.activity;
            activity.selectedOption = this.zone;
            // dps is rebuilt from the chosen option's key after selectedOption is set, so the
            // refresh that follows sees both values.
            activity.dps = DeviceTransferUtil.getTransferTarget(activity.deviceBean).parseParams(this.listener.activity.selectedOption.key);
            this.listener.activity.refreshDisplay();
        }
    }

    public ZoneActionCallback( ZoneSelectListener zoneSelectListener,  SelectOption selectOption) {
        this.listener = zoneSelectListener;
        this.zone = selectOption;
    }
}
