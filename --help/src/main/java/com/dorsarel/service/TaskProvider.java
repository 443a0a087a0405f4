package com.dorsarel.service;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;

import app.api.DorsarelApiHolder;

/**
 * Task factory; every start or create call returns a CallbackTask, and withDispatcher takes a
 * LifecycleHost.
 */
public interface TaskProvider {
    CallbackTask startTask(String value, ResultCallback resultCallback);

    CallbackTask createTaskWithRetry(String value, int count, ResultCallback resultCallback);

    CallbackTask createTask(String first, String second, String third, ResultCallback resultCallback);

    String getName();

    TaskProvider withDispatcher(LifecycleHost lifecycleHost);

    /**
     * The language tag the cloud pages are asked for.
     */
    default String getBaseUrl() {
        return getName();
    }

    /**
     * Where the manual of a model is; the answer is a ManualUrlBean.
     */
    default CallbackTask getManualUrl(String model, int type, ResultCallback callback) {
        return createTaskWithRetry(model, type, callback);
    }

    /**
     * Records a line about a map transfer in the device log.
     */
    default CallbackTask reportLog(String message, ResultCallback callback) {
        return DorsarelApiHolder.reportLog(this, message, callback);
    }
}
