/*
 * Accepts a device handle result and does nothing on either error or success.
 */
package com.quatator.robotlife.uitils;

class IgnoredDeviceHandleResult implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    @Override
    public void onError(String code, String error) {
    }

    @Override
    public void onSuccess() {
    }
}
