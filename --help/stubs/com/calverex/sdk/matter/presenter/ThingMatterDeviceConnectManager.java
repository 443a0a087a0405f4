// Stand-in for the Matter SDK's connection manager.
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;

import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matterlib.ChipControllerHolder;
import com.calverex.sdk.matterlib.MatterDeviceManager;

public final class ThingMatterDeviceConnectManager {
    public static final ThingMatterDeviceConnectManager INSTANCE = new ThingMatterDeviceConnectManager();

    public boolean isDiscovered(String devId) {
        return MatterDeviceManager.getInstance().getMatterDeviceBean(devId) != null;
    }

    public void getConnectedDevicePointer(long fabricId, long nodeId, ConnectedDeviceCallback callback) {
        ChipDeviceController controller = ChipControllerHolder.getInstance().getController(fabricId);
        if (controller == null) {
            callback.onConnectionFailure(nodeId, "no controller for fabric " + fabricId);
            return;
        }
        controller.getConnectedDevicePointer(nodeId, new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                callback.onDeviceConnected(devicePointer);
            }

            @Override
            public void onConnectionFailure(long id, Exception error) {
                callback.onConnectionFailure(id, String.valueOf(error));
            }
        });
    }
}
