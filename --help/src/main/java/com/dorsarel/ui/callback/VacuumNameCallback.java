package com.dorsarel.ui.callback;

import com.dorsarel.dialog.EditTextDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceVacuumSettingActivity;

public class VacuumNameCallback implements EditTextDialog.OnSubmitListener {

    private final DeviceVacuumSettingActivity activity;

    public VacuumNameCallback(DeviceVacuumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(EditTextDialog dialog, String text) {
        // Dismisses first, then passes the entered text unchanged to renameDevice.
        dialog.dismiss();
        DeviceVacuumSettingActivity.onDeviceNameEntered(activity, text);
    }
}
