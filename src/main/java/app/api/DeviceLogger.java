package app.api;

import com.dorsarel.log.LogUtil;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.Logger;

public abstract class DeviceLogger {

    public static void logResult(Logger loggable, CallbackTask result,String bizName,String bizInfo) {
        if(!LogUtil.debug) {
            return;
        }
        // When LogUtil.debug is on, result must be non-null because its tag is read. With debug
        // off, a null result is never touched.
        loggable.logFormatted(result.tag,bizName,bizInfo);
    }

    public static void logInfo(Logger loggable, String message) {
        // Not gated on LogUtil.debug, so it always logs, unlike most methods here.
        LogUtil.logInfoChunked(true, loggable.getTag(), message);
    }

    public static void logError(Logger loggable,String tag, String key, String error) {
        if(!LogUtil.debug) {
            return;
        }
        loggable.logDebug(tag, " onError, code:",key,", error:",error);
    }

    public static void logDebug(Logger loggable, Object... args) {
        if(!LogUtil.debug) {
            return;
        }
        LogUtil.logInfoFormat(loggable.getTag(), args);
    }

    public static void logVerbose(Logger loggable, Object... args) {
        if(!LogUtil.debug) {
            return;
        }
        String tag = loggable.getTag();
        if(LogUtil.debug)
            LogUtil.logErrorChunked(tag, LogUtil.joinObjects(args));
    }

    /**
     * Also not gated on LogUtil.debug.
     */
    public static void logMessage(Logger loggable, String message) {
        LogUtil.logErrorChunked(loggable.getTag(), message);
    }

    public static void logArgs(Logger loggable, Object... args) {
        if(!LogUtil.debug) {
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
