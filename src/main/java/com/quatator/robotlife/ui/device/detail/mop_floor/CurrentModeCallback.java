/*
 * Handles a device command result. Success stores mode in the view model's currentMode, and
 * failure shows the error text and code in a toast. Set both fields first.
 */
package com.quatator.robotlife.ui.device.detail.mop_floor;

import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

class CurrentModeCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    public int mode;
    public DeviceMopFloorDetailViewModel viewModel;

    @Override
    public void onError(final String code, final String error) {
        ToastUtils.showToast(error+"："+code);
    }

    @Override
    public void onSuccess() {
        viewModel.currentMode.setValue(mode);
    }
}
