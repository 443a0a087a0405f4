package com.dorsarel.service;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;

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
}
