package com.dorsarel.context;

import android.os.Handler;

/**
 * 生命周期的监听宿主
 */
public interface LifecycleHost {
    /**
     * Listeners get onStart, onStop and onDestroy from this host.
     */
    void addListener(LifecycleListener listener);

    /**
     * 获取已创建的handler，可能为null
     */
    Handler getHandler();

    /**
     * 获取主线程handler，不存在时创建
     */
    Handler getMainHandler();

    boolean isFinishing();
}
