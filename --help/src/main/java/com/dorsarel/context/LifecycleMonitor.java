package com.dorsarel.context;

/**
 * Takes a page name with each tracked object, and unbind takes the object back.
 */
public interface LifecycleMonitor {
    void track(Object object, String pageName);

    boolean isEnabled();

    void unbind(Object object);

    void clear2();

    void log(String info);
}
