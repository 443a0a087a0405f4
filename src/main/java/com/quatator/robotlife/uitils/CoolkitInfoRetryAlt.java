/*
 * Captures the same three values as CoolkitInfoRetry and, when run, passes them unchanged to
 * processDevice on the stored utils object.
 */
package com.quatator.robotlife.uitils;

class CoolkitInfoRetryAlt implements Runnable {
    public final boolean flag;
    public final String deviceId;
    public final TuyaDeviceHandleUtils utils;

    public CoolkitInfoRetryAlt(TuyaDeviceHandleUtils utils, String deviceId, boolean flag) {
        this.utils = utils;
        this.deviceId = deviceId;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.utils.processDevice(this.deviceId, this.flag);
    }
}
