/*
 * Logcat helpers gated by the static enabled flag, which is false until set; every method returns
 * at once while it is false. Long messages are split into 3000-character pieces to keep each
 * logcat line under its length limit. Error logs always go on to LogWriter.writeLog, and info logs
 * go on when writeToFile is true. Varargs forms join their objects with StringBuilder.append, so a
 * null element prints as null.
 */
package com.dorsarel.util4;

import android.util.Log;

public class Logger
{
    public static boolean enabled;

    public static void logErrorChunked(String TAG, String info) {
        if (!enabled) {
            return;
        }
        if (info == null) {
            Log.e(TAG, "info == null");
            return;
        }
        // Example: a 7000-character message prints as pieces 0 to 3000, 3000 to 6000 and 6000 to
        // 7000. An empty string prints one empty line.
        int index = 0;
        while (true) {
            int max = index + 3000;
            if (max > info.length()) {
                max = info.length();
            }
            Log.e(TAG, info.substring(index, max));
            if (max >= info.length()) {
                break;
            }
            index = max;
        }
        LogWriter.writeLog(" err ", TAG, info);
    }

    public static void logInfoChunked(boolean writeToFile, String TAG, String info) {
        if (!enabled) {
            return;
        }
        if (info == null) {
            Log.i(TAG, "info == null");
            return;
        }
        int index = 0;
        while (true) {
            int max = index + 3000;
            if (max > info.length()) {
                max = info.length();
            }
            Log.i(TAG, info.substring(index, max));
            if (max >= info.length()) {
                break;
            }
            index = max;
        }
        if (writeToFile) {
            LogWriter.writeLog(" info ", TAG, info);
        }
    }

    public static String joinObjects(Object... objects) {
        // Only a null array itself gives an empty string; null elements are appended as null.
        if (objects == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        for (Object each : objects) {
            builder.append(each);
        }
        return builder.toString();
    }

    public static void logErrorObjects(Object... objects) {
        if (!enabled) {
            return;
        }
        logErrorChunked("==>------>", joinObjects(objects));
    }

    public static void logInfoObjects(Object... objects) {
        if (!enabled) {
            return;
        }
        logInfoChunked(true, "==>------>", joinObjects(objects));
    }

    public static void logInfo(String info) {
        if (!enabled) {
            return;
        }
        logInfoChunked(true, "==>------>", info);
    }

    public static void logInfoFormat(String format, Object... args) {
        if (!enabled) {
            return;
        }
        // A pattern that does not fit its arguments throws from String.format, but only while
        // logging is enabled.
        logInfoChunked(true, "==>------>", String.format(format, args));
    }

    public static void logError(String info) {
        if (!enabled) {
            return;
        }
        logErrorChunked("==>------>", info);
    }

    /**
     * Frame 3 of the stack is taken as the caller, and its text becomes a prefix of the tag. The
     * message is logged at error level. With a stack shorter than four frames nothing is logged.
     */
    public static void logWithCaller(String info){
        if(!enabled){
            return ;
        }
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if(elements != null && elements.length >= 4){
            StackTraceElement element = elements[3];
            logErrorChunked(element+"==>------>", info);
        }
    }
}
