package com.quatator.library.utils;

import android.util.Log;

public class LogUtil {

    //如果release版本enabled 应该设置为false
    public static boolean enabled;

    public static void logDebug(String message) {
        if (enabled) {
            String tag = getCallerTag(new Throwable().getStackTrace());// new Throwable()创建堆栈追踪
            Log.d(tag, message);
        }
    }

    public static void logDebugTagged(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void logError(String message) {
        if (enabled) {
            String tag = getCallerTag(new Throwable().getStackTrace());// new Throwable()创建堆栈追踪
            Log.e(tag, message);
        }
    }

    public static void logErrorTagged(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable tr) {
        if (enabled) {
            Log.e(tag, message, tr);
        }
    }

    /**
     * 未指定tag时，取调用处所在文件名（不含扩展名）作为tag
     */
    public static String getCallerTag(StackTraceElement[] stacks) {
        return stacks[1].getFileName().substring(0, stacks[1].getFileName().lastIndexOf('.'));
    }

    public static void logInfo(String message) {
        if (enabled) {
            String tag = getCallerTag(new Throwable().getStackTrace());// new Throwable()创建堆栈追踪
            Log.i(tag, message);
        }
    }

    public static void logInfoTagged(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        logDebugTagged(tag, message);
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(getCallerTag(new Throwable().getStackTrace()), message);
        }
    }

    public static void info(String tag, String message) {
        logInfoTagged(tag, message);
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(getCallerTag(new Throwable().getStackTrace()), message);
        }
    }

    public static void log(String tag, String message) {
        logDebugTagged(tag, message);
    }

}
