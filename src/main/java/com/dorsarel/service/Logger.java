package com.dorsarel.service;

public interface Logger {


    /**
     * Varargs forms take mixed values; TaskRunner passes strings, numbers and hosts together.
     */
    void logVerbose(Object... args);

    void logFormatted(String first, String second, String third);

    void logInfo(Object... args);

    void logDebug(Object... args);

    void logError(String message);

    void logWarn(String message);

    void logTask(CallbackTask task, String first, String second);

    String getTag();
}
