// Stand-in for the vendor camera SDK's settings holder.
package com.calverex.smart.camera;

import android.util.Log;

public final class ThingCameraSDKManager {
    private static final ThingCameraSDKManager INSTANCE = new ThingCameraSDKManager();
    private final ILog log = new ILog();

    public static ThingCameraSDKManager Builder() {
        return INSTANCE;
    }

    public ILog getILog() {
        return log;
    }

    public static class ILog {
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
