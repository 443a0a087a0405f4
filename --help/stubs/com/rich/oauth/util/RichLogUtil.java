// Stand-in for the RichAuth SDK's RichLogUtil: logs through android.util.Log.
package com.rich.oauth.util;

import android.util.Log;

public class RichLogUtil {
    private static final String TAG = "RichAuth";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
