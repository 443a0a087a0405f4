package com.dorsarel.service;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;

import java.util.List;

/**
 * ServiceManager keeps one implementation in requestService. Each request returns a CallbackTask
 * that can be detached through attach.
 */
public interface RequestService {
    void cancelAll();

    void setEnabled(String key, boolean enabled);

    /**
     * Returns a service tied to the given host; whether it is a new instance depends on the
     * implementation.
     */
    RequestService withDispatcher(LifecycleHost lifecycleHost);

    CallbackTask requestById(long id, boolean flag, ResultCallback resultCallback);

    CallbackTask requestByName(String name, ResultCallback resultCallback);

    CallbackTask requestCreate(String first, String second, String third, String fourth, boolean firstFlag, boolean secondFlag, ResultCallback resultCallback);

    CallbackTask requestModify(String first, String second, String third, boolean flag, ResultCallback resultCallback);

    CallbackTask requestPage(String first, String second, int page, ResultCallback resultCallback);

    CallbackTask requestDelete(String value, ResultCallback resultCallback);

    CallbackTask requestBatch(List items, String value, ResultCallback resultCallback);

    long getLastId();

    /**
     * Reloads the home last used by the signed-in user, with its devices.
     */
    default CallbackTask refresh() {
        return requestById(getLastId(), true, null);
    }

    /**
     * Lists the voice packs the cloud offers for the device, each with its extend data (extendId,
     * version): the file list that the device library's requestDelete loads.
     */
    default CallbackTask requestUpdate(String devId, ResultCallback callback) {
        return requestDelete(devId, callback);
    }

    /**
     * The same list, read by the robot screen to compare the robot's voice pack with the cloud's.
     */
    default CallbackTask queryDeviceList(String devId, ResultCallback callback) {
        return requestUpdate(devId, callback);
    }
}
