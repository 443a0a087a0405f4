/*
 * Starts a task for a string value or removes one by device id, each returning a CallbackTask;
 * withDispatcher takes a LifecycleHost and returns a TaskStarter.
 */
package com.dorsarel.service;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;

public interface TaskStarter {
    CallbackTask startTask(String value, ResultCallback resultCallback);
    TaskStarter withDispatcher(LifecycleHost lifecycleHost);
    CallbackTask remove(String devId, ResultCallback resultCallback);
}
