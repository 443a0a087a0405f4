// Stand-in for the vendor camera SDK core.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

public interface IThingIPCCore {
    IThingSmartCameraP2P createCameraP2P(String devId);
}
