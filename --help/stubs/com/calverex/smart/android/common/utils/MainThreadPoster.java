// Stand-in for the device SDK's main-thread poster.
package com.calverex.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {
    public static final MainThreadPoster INSTANCE = new MainThreadPoster();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
