/*
 * After a device command succeeds, stores the chosen mode in the view model's cleanMode and then
 * triggers sendCleanCommand. A failure shows a string-resource toast.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

/**
 * Both public fields must be set before the device layer calls back.
 */
class DeviceN3CleanCommandCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    public int mode;
    public DeviceN3DetailViewModel viewModel;

    @Override
    public void onError(String code, String error) {
        ToastUtils.showToast(UIUtils.getStringRes(R.string.x));
    }

    @Override
    public void onSuccess() {
        // A mode of -1 leaves cleanMode unchanged, but the clean command is still sent.
        if (this.mode != -1) {
            this.viewModel.cleanMode.setValue(this.mode);
        }

        this.viewModel.sendCleanCommand();
    }
}
