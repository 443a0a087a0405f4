// Stand-in for the vendor camera SDK entry point.
package com.calverex.smart.android.camera.sdk;

import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.middleware.p2p.SimCameraP2P;

public final class ThingIPCSdk {
    private static final IThingIPCCore CORE = SimCameraP2P::new;

    private ThingIPCSdk() {
    }

    public static IThingIPCCore getCameraInstance() {
        return CORE;
    }
}
