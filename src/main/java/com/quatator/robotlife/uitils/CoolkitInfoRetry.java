package com.quatator.robotlife.uitils;

/**
 * Deferred call to processDevice with the id and flag captured at construction.
 */
class CoolkitInfoRetry implements Runnable {
    public final boolean flag;
    public final String deviceId;
    public final TuyaDeviceHandleUtils utils;

    public CoolkitInfoRetry(TuyaDeviceHandleUtils tuyaDeviceHandleUtils, String str, boolean z) {
        this.utils = tuyaDeviceHandleUtils;
        this.deviceId = str;
        this.flag = z;
    }

    @Override
    public void run() {
        this.utils.processDevice(this.deviceId, this.flag);
    }
}
