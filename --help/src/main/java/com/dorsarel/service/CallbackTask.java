package com.dorsarel.service;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;

/**
 * A null callback marks the task as detached; tasks from TaskRunner.createTask then skip running
 * and delivering.
 */
public abstract class CallbackTask<T> implements Runnable, ResultCallback<T> {
    public ResultCallback callback;
    public Runnable delegate;
    public LifecycleHost dispatcher;
    public boolean showErrors = true;
    public String tag = "";
    public volatile Runnable pendingTask;

    public void attach(LifecycleHost dispatcher, ResultCallback callback) {
        // Detaching completely runs the pending task once before clearing it
        if (dispatcher == null && callback == null && this.pendingTask != null) {
            this.pendingTask.run();
            this.pendingTask = null;
        }
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    /**
     * Runs the delegate when one is set; otherwise does nothing.
     */
    @Override
    public void run() {
        Runnable runnable = this.delegate;
        if (runnable != null) {
            runnable.run();
        }
    }
}
