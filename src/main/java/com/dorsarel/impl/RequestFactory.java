/*
 * Implements TaskStarter by forwarding to ShareDeviceApiHolder. startTask passes the token to
 * acceptShare and remove passes the device id to removeShare, and each returns that holder's
 * CallbackTask.
 */
package com.dorsarel.impl;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.TaskStarter;

import app.api.ShareDeviceApiHolder;

public class RequestFactory implements TaskStarter {

    @Override
    public CallbackTask startTask(String token, ResultCallback callback) {
        return ShareDeviceApiHolder.acceptShare(this, token, callback);
    }

    @Override
    public CallbackTask remove(String devId, ResultCallback callback) {
        return ShareDeviceApiHolder.removeShare(this, devId, callback);
    }

    /**
     * The lifecycle host is ignored and this same instance is returned.
     */
    @Override
    public TaskStarter withDispatcher(LifecycleHost lifecycle) {
        return this;
    }
}
