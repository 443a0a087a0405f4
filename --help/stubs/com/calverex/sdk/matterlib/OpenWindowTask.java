// Stand-in for the Matter SDK's commissioning-window task.
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipDeviceController;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

public class OpenWindowTask implements Runnable {
    public final MatterPipeline pipeline;
    public final ThingMatterDeviceBean deviceBean;
    public final ChipDeviceController controller;
    public final long devicePointer;
    public final IThingMatterMultipleFabricDevice.MultipleFabricPasscode passcode;
    public final IThingDataCallback callback;

    public OpenWindowTask(MatterPipeline pipeline, ThingMatterDeviceBean deviceBean, ChipDeviceController controller, long devicePointer,
                          IThingMatterMultipleFabricDevice.MultipleFabricPasscode passcode, IThingDataCallback callback) {
        this.pipeline = pipeline;
        this.deviceBean = deviceBean;
        this.controller = controller;
        this.devicePointer = devicePointer;
        this.passcode = passcode;
        this.callback = callback;
    }

    @Override
    public void run() {
        controller.openPairingWindowWithPINCallback(devicePointer, passcode.duration, passcode.iteration, passcode.discriminator,
                passcode.setupPINCode, new PairingWindowCallback(this));
    }
}
