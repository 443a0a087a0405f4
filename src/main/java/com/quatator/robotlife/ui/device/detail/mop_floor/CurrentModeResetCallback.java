/*
 * Handles a device command result. On success it stores mode unless mode is -1, then sends the
 * reset command through the view model. On failure it shows a fixed toast and skips the reset.
 */
package com.quatator.robotlife.ui.device.detail.mop_floor;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

class CurrentModeResetCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    public int mode;
    public DeviceMopFloorDetailViewModel viewModel;

    @Override
    public void onError(final String code, final String error) {
        ToastUtils.showToast(UIUtils.getStringRes(R.string.x));

    }

    @Override
    public void onSuccess() {
        if (mode != -1) {
            viewModel.currentMode.setValue(mode);
        }
        viewModel.sendReset();
    }
}
