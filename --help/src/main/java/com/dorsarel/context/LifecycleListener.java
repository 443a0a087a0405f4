package com.dorsarel.context;

/**
 * 生命周期监听
 */
public interface LifecycleListener {
    /**
     * Sent to each listener when the host starts.
     */
    void onStart();

    void onStop();

    void onDestroy();
}
