package com.dorsarel.context;

import app.log.LifecycleHooks;

/**
 * 生命周期绑定
 */
public class LifecycleBinding implements LifecycleListener {
    public final LifecycleBinder binder;
    /**
     * Host whose listener this binding is, passed to the monitor on destroy.
     */
    public final LifecycleHost host;


    public LifecycleBinding(LifecycleBinder binder, LifecycleHost host) {
        this.binder = binder;
        this.host = host;
    }

    @Override
    public void onStart() {
        LifecycleHooks.onResume(this);
    }

    @Override
    public void onStop() {
        LifecycleHooks.onPause(this);
    }

    @Override
    public void onDestroy() {
        // The monitor is told first, then the entry is removed, so a later bind of the same host
        // creates a fresh binding.
        binder.monitor.onUnbind(host);
        binder.hostBindings.remove(host);
    }
}
