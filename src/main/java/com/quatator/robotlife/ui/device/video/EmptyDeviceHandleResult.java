/*
 * No-op device-handle callback: success and error results are both accepted and ignored.
 */
package com.quatator.robotlife.ui.device.video;

import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

class EmptyDeviceHandleResult implements TuyaDeviceHandleUtils.IDeviceHandelResult {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String code, String error) {
    }
}
