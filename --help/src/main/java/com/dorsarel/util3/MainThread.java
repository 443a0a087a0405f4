package com.dorsarel.util3;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
