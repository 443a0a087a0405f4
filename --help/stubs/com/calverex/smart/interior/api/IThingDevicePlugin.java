// Stand-in for the device SDK's device plugin.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.ThingHomeSdk;

public interface IThingDevicePlugin {
    ThingHomeSdk.DataApi getThingSmartDeviceInstance();
}
