package com.dorsarel.control;

import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;

public class P2PConnectCallback implements SweeperP2PCallback {
    public final DeviceController controller;

    public P2PConnectCallback(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {
        // Both callbacks clear the connecting flag first; success marks P2P opened even when the
        // next branch destroys the session because the network is off.
        controller.connecting = false;
        controller.p2pOpened = true;
        controller.logError("connectDeviceByP2P onSuccess");
        // Open the channel only while the network is on, otherwise release the P2P session
        if (controller.networkOn) {
            controller.startP2pChannel();
        } else {
            controller.destroyP2p();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        controller.connecting = false;
        controller.logVerbose("connectDeviceByP2P onFailure:", errorCode);
        // A failed connect also releases the P2P session.
        controller.destroyP2p();
    }
}
