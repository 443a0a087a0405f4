package com.dorsarel.device.listener;

import app.api.DeviceTransferUtil;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.lib.ty.device.ui.DeviceSchedulesSettingActivity;
import com.dorsarel.model.SelectOption;
import com.dorsarel.service.AccountService;

/**
 * Opens the picked option's link for the current device; the outcome goes to SaveResultListener,
 * which keeps the picked item so it can be applied afterwards.
 */
public class ScheduleSaveListener implements BottomListDialog.ItemSelectListener<SelectOption> {

    public final DeviceSchedulesSettingActivity activity;

    public ScheduleSaveListener(DeviceSchedulesSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, SelectOption item) {
        AccountService account = DeviceTransferUtil.getTransferTarget(activity.deviceBean);
        account.openLink(item.key, activity.getContext(),

                new SaveResultListener(this,item));
    }
}
