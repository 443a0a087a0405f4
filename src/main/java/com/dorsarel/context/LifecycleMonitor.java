package com.dorsarel.context;

/**
 * Logs lifecycle events: an object with a page or event name, an object with the calling
 * method's name, or the calling method's name alone.
 */
public interface LifecycleMonitor {
    void logEvent(Object object, String pageName);

    boolean isEnabled();

    void logCaller(Object object);

    void logCallerName();

    void log(String info);
}
