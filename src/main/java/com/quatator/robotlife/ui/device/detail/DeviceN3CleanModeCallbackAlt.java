/*
 * Device result callback that copies its mode into the view model's cleanMode once the command
 * succeeds. A failure toasts the error and code, separated by a full-width colon.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

class DeviceN3CleanModeCallbackAlt implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    public int mode;
    public DeviceN3DetailViewModel viewModel;

    @Override
    public void onError(String code, String error) {
        ToastUtils.showToast(error + "：" + code);
    }

    @Override
    public void onSuccess() {
        this.viewModel.cleanMode.setValue(this.mode);
    }
}
