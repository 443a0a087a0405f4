// Stand-in for the device SDK's plugin registry; serves the device and activator plugins of the simulated cloud.
package com.calverex.sdk.core;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;

public class PluginManager {
    private static final IThingDevicePlugin DEVICE_PLUGIN = ThingHomeSdk::getDataInstance;
    private static final IThingDeviceActivatorPlugin ACTIVATOR_PLUGIN = new IThingDeviceActivatorPlugin() {
    };

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        if (clazz == IThingDevicePlugin.class) {
            return (T) DEVICE_PLUGIN;
        }
        if (clazz == IThingDeviceActivatorPlugin.class) {
            return (T) ACTIVATOR_PLUGIN;
        }
        return null;
    }
}
