package com.quatator.robotlife.ui.device.detail;

/**
 * Retry task that reruns checkUpgrade with the same device id.
 */
class DeviceN3DetailViewModel$6$1 implements Runnable {
    public final DeviceN3DetailViewModel$6 outer;

    public DeviceN3DetailViewModel$6$1(DeviceN3DetailViewModel$6 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        DeviceN3DetailViewModel$6 callBack = this.outer;
        callBack.viewModel.checkUpgrade(callBack.deviceId);
    }
}
