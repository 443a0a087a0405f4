/*
 * Runnable that reruns the view model's upgrade check for the same device id; the retry count
 * carries over through the view model.
 */
package com.quatator.robotlife.ui.device.detail;

class DeviceN3UpgradeRetry implements Runnable {
    public final DeviceN3UpgradeCallback outer;

    public DeviceN3UpgradeRetry(DeviceN3UpgradeCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.viewModel.checkUpgrade(this.outer.deviceId);
    }
}
