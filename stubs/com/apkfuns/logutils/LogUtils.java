// Stand-in for LogUtils (com.apkfuns.logutils): logs through android.util.Log and, when enabled, to the app's log file.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {
    private static final LogConfig LOG_CONFIG = new LogConfig();
    private static final Log2FileConfig FILE_CONFIG = new Log2FileConfig();

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return LOG_CONFIG;
    }

    public static Log2FileConfig getLog2FileConfig() {
        return FILE_CONFIG;
    }

    public static void i(Object message) {
        log(Log.INFO, "I", message);
    }

    public static void d(Object message) {
        log(Log.DEBUG, "D", message);
    }

    private static void log(int priority, String level, Object message) {
        String header = LOG_CONFIG.header(caller());
        String text = String.valueOf(message);
        if (LOG_CONFIG.allowLog) {
            if (LOG_CONFIG.showBorders) {
                Log.println(priority, LOG_CONFIG.tagPrefix, "╔════\n║ " + header + "\n║ " + text.replace("\n", "\n║ ") + "\n╚════");
            } else {
                Log.println(priority, LOG_CONFIG.tagPrefix, header + " " + text);
            }
        }
        FILE_CONFIG.write(header + " " + level + "/" + LOG_CONFIG.tagPrefix + ": " + text);
    }

    private static StackTraceElement caller() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                return element;
            }
        }
        return null;
    }
}
