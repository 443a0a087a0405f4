/*
 * Wraps a utils object, a device id and a flag so that whatever later executes this Runnable calls
 * processDevice with exactly those values.
 */
package com.quatator.robotlife.uitils;

class CoolkitInfoRetry implements Runnable {
    public final boolean flag;
    public final String deviceId;
    public final TuyaDeviceHandleUtils utils;

    public CoolkitInfoRetry(TuyaDeviceHandleUtils utils, String deviceId, boolean flag) {
        this.utils = utils;
        this.deviceId = deviceId;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.utils.processDevice(this.deviceId, this.flag);
    }
}
