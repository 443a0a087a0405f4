package com.dorsarel.service;

public interface Logger {


    /**
     * Varargs forms take mixed values; TaskRunner passes strings, numbers and hosts together.
     */
    void logVerbose(Object... args);

    void logFormatted(String first, String second, String third);

    void logInfo(Object... args);

    default void logDebug(Object... args) {
        logTrace(args);
    }

    default void logTrace(Object... args) {
        logDebug(args);
    }

    default void logWarn(Object... args) {
        logDebug(args);
    }

    void logError(String message);

    default void logWarn(String message) {
        logMessage(message);
    }

    default void logMessage(String message) {
        logWarn(message);
    }

    void logTask(CallbackTask task, String first, String second);

    String getTag();
}
