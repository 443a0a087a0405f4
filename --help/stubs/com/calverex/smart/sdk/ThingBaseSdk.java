// Stand-in for the device SDK's base context holder.
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.home.sdk.ThingHomeSdk;

public class ThingBaseSdk {
    public static Application getApplication() {
        return ThingHomeSdk.getApplication();
    }
}
