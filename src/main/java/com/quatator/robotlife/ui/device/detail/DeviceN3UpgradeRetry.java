package com.quatator.robotlife.ui.device.detail;

/**
 * Retry task that reruns checkUpgrade with the same device id.
 */
class DeviceN3UpgradeRetry implements Runnable {
    public final DeviceN3UpgradeCallback outer;

    public DeviceN3UpgradeRetry(DeviceN3UpgradeCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        DeviceN3UpgradeCallback callBack = this.outer;
        callBack.viewModel.checkUpgrade(callBack.deviceId);
    }
}
