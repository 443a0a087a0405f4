/*
 * Receives the result of the link opened for a chosen schedule option and acts on the owning
 * settings activity. Result 0 adopts the option as the activity's mode, re-parses extras from its
 * key and refreshes the texts. Result 2 starts authorization with the option key and the
 * activity's current extras. Any other result is ignored.
 */
package com.dorsarel.device.listener;

import app.api.DeviceTransferUtil;
import com.dorsarel.callback.ResultCallback2;
import com.dorsarel.lib.ty.device.ui.DeviceSchedulesSettingActivity;
import com.dorsarel.model.SelectOption;
import com.dorsarel.service.AccountService;

public class SaveResultListener implements ResultCallback2 {

    public final SelectOption schedule;
    public final ScheduleSaveListener owner;
    public SaveResultListener(ScheduleSaveListener owner, SelectOption item) {
        this.owner = owner;
        this.schedule = item;
    }

    @Override
    public void onResult(int mode) {
        switch (mode) {
            case 0:
                owner.activity.mode = schedule;
                owner.activity.extras = DeviceTransferUtil.getTransferTarget(owner.activity.deviceBean)
                        .parseParams(owner.activity.mode.key);
                owner.activity.refreshTexts();
                break;
            case 2:
                AccountService target = DeviceTransferUtil.getTransferTarget(owner.activity.deviceBean);
                target.startAuth(owner.activity, 1, schedule.key, owner.activity.extras);
                break;
        }
    }
}
