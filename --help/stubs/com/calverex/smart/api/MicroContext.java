// Stand-in for the vendor business-bundle context holder.
package com.calverex.smart.api;

import android.app.Application;

import com.calverex.smart.home.sdk.ThingHomeSdk;

public final class MicroContext {
    private MicroContext() {
    }

    public static Application getApplication() {
        return ThingHomeSdk.getApplication();
    }
}
