package app.api;

import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.Logger;

public abstract class DeviceLogger {

    public static void logResult(Logger loggable, CallbackTask result,String bizName,String bizInfo) {
        if(!com.dorsarel.util4.Logger.enabled) {
            return;
        }
        // When com.dorsarel.util4.Logger.enabled is on, result must be non-null because its tag is read. With debug
        // off, a null result is never touched.
        loggable.logFormatted(result.tag,bizName,bizInfo);
    }

    public static void logInfo(Logger loggable, String message) {
        // Not gated on com.dorsarel.util4.Logger.enabled, so it always logs, unlike most methods here.
        com.dorsarel.util4.Logger.logInfoChunked(true, loggable.getTag(), message);
    }

    public static void logError(Logger loggable,String tag, String key, String error) {
        if(!com.dorsarel.util4.Logger.enabled) {
            return;
        }
        loggable.logDebug(tag, " onError, code:",key,", error:",error);
    }

    public static void logDebug(Logger loggable, Object... args) {
        if(!com.dorsarel.util4.Logger.enabled) {
            return;
        }
        com.dorsarel.util4.Logger.logInfoFormat(loggable.getTag(), args);
    }

    public static void logVerbose(Logger loggable, Object... args) {
        if(!com.dorsarel.util4.Logger.enabled) {
            return;
        }
        String tag = loggable.getTag();
        if(com.dorsarel.util4.Logger.enabled)
            com.dorsarel.util4.Logger.logErrorChunked(tag, com.dorsarel.util4.Logger.joinObjects(args));
    }

    /**
     * Also not gated on com.dorsarel.util4.Logger.enabled.
     */
    public static void logMessage(Logger loggable, String message) {
        com.dorsarel.util4.Logger.logErrorChunked(loggable.getTag(), message);
    }

    public static void logArgs(Logger loggable, Object... args) {
        if(!com.dorsarel.util4.Logger.enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each argument is prefixed with its index. For example, ("a", 5) yields "0:a, 1:5, " with
        // a trailing separator, and no arguments yield an empty string.
        for(int x=0;x<args.length;x++) {
            sb.append(x);
            sb.append(":");
            sb.append(args[x]);
            sb.append(", ");
        }
        loggable.logError(sb.toString());
    }
}
