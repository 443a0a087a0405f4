// Stand-in for the vendor SDK's kit registry; serves the sweeper kit over the files the simulated devices hold.
package com.calverex.smart.optimus.sdk;

import android.app.Application;

import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingOptimusSdk {
    private static final IThingSweeperKitSdk SWEEPER = new SweeperKitImpl();

    public static void init(Application application) {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> clazz) {
        return clazz == IThingSweeperKitSdk.class ? (T) SWEEPER : null;
    }

    /** Called by the simulated cloud when a device is bound: a robot gets its first map and route files. */
    public static void onDeviceBound(DeviceBean device) {
        SweeperKitImpl.onDeviceBound(device);
    }
}
