package com.dorsarel.impl;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.TaskProvider;

import app.api.DorsarelApiHolder;

/**
 * Every call forwards to DorsarelApiHolder with this provider as the first argument.
 */
public class DataRequester implements TaskProvider {

    @Override
    public CallbackTask startTask(String userToken, ResultCallback callback) {
        return DorsarelApiHolder.getAppVersionInfo(this, userToken, callback);
    }

    @Override
    public CallbackTask createTask(String version, String opinion, String contact, ResultCallback callback) {
        return DorsarelApiHolder.submitFeedback(this, version, opinion, contact, callback);
    }

    /**
     * The parameter named callback is a String; the outcome is delivered to result.
     */
    @Override
    public CallbackTask createTaskWithRetry(String callback, int timeout, ResultCallback result) {
        return DorsarelApiHolder.checkVersion(this, callback, timeout, result);
    }

    /**
     * Returns this same instance; the lifecycle host is ignored.
     */
    @Override
    public TaskProvider withDispatcher(LifecycleHost lifecycle) {
        return this;
    }

    @Override
    public String getName() {
        return DorsarelApiHolder.getLanguageTag(this);
    }
}
