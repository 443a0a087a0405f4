package com.quatator.robotlife.uitils;

/**
 * Same as the other runnable: calls processDevice with the id and flag captured at construction.
 */
class CoolkitInfoRetryAlt implements Runnable {
    public final boolean flag;
    public final String deviceId;
    public final TuyaDeviceHandleUtils utils;

    public CoolkitInfoRetryAlt(TuyaDeviceHandleUtils tuyaDeviceHandleUtils, String str, boolean z) {
        this.utils = tuyaDeviceHandleUtils;
        this.deviceId = str;
        this.flag = z;
    }

    @Override
    public void run() {
        this.utils.processDevice(this.deviceId, this.flag);
    }
}
