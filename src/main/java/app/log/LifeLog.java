/*
 * Writes lifecycle trace lines through a LifecycleMonitor, and each logging method acts only while
 * the monitor's isEnabled returns true. isLogEnabled ignores the monitor and returns false.
 */
package app.log;

import com.dorsarel.context.LifecycleMonitor;
import com.dorsarel.util4.Logger;

/** 生命周期日志工具 — 封装 LifecycleMonitor 的 logEvent 调用 */
public abstract class LifeLog {

    public static void logWithCaller(LifecycleMonitor lifecycleMonitor, Object target) {
        if (lifecycleMonitor.isEnabled()) {
            // On Android, stack index 4 is two frames above this method, meaning the caller of
            // whoever called logWithCaller. Adding or removing a wrapper between them changes
            // which method name is logged.
            lifecycleMonitor.logEvent(target, Thread.currentThread().getStackTrace()[4].getMethodName());
        }
    }

    public static void logDetail(LifecycleMonitor lifecycleMonitor, Object target, String eventName) {
        if (lifecycleMonitor.isEnabled()) {
            // Logs directly through Logger in chunks instead of going through logEvent.
            Logger.logInfoChunked(true, "life==>------>", target.toString() + " " + eventName);
        }
    }

    public static void logMessage(LifecycleMonitor lifecycleMonitor, String message) {
        if (lifecycleMonitor.isEnabled()) {
            lifecycleMonitor.logEvent(lifecycleMonitor, message);
        }
    }

    public static boolean isLogEnabled(LifecycleMonitor lifecycleMonitor) {
        return false;
    }

    public static void logMethod(LifecycleMonitor lifecycleMonitor) {
        if (lifecycleMonitor.isEnabled()) {
            // Uses the same stack index 4 as logWithCaller, but the monitor itself is passed as
            // the target.
            lifecycleMonitor.logEvent(lifecycleMonitor, Thread.currentThread().getStackTrace()[4].getMethodName());
        }
    }
}
