package com.dorsarel.service;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.model.ApiRequest;

import java.util.Map;

/**
 * ServiceManager keeps one implementation in its apiService field. Each request returns a
 * CallbackTask, and attach(null, null) on it clears the callback. For tasks built by
 * TaskRunner.createTask, this keeps an undelivered result from reaching the caller.
 */
public interface RequestApi {

    void clearCache();

    void recordEvent(String name, String key, Object value);

    void release();

    void pause();

    void resume();

    void removeItem(String item);

    void refresh();

    void stop();

    void reconnect();

    void setConfig(ApiRequest apiRequest);

    void setToken(String token);

    String buildKey(String first, String second);

    /**
     * Returns an API tied to the given LifecycleHost.
     */
    RequestApi withDispatcher(LifecycleHost lifecycleHost);

    CallbackTask requestDetail(String value, ResultCallback resultCallback);

    CallbackTask requestAll(ResultCallback resultCallback);

    CallbackTask requestLogin(String first, String second, boolean flag, ResultCallback resultCallback);

    CallbackTask requestList(String value, int first, int second, ResultCallback resultCallback);

    CallbackTask requestPage(ApiRequest apiRequest, ResultCallback resultCallback);

    CallbackTask requestById(int id, ResultCallback resultCallback);

    CallbackTask requestSync(ResultCallback resultCallback);

    CallbackTask requestInfo(String value, ResultCallback resultCallback);

    CallbackTask requestUpdate(String value, ResultCallback resultCallback);

    CallbackTask requestPaged(String value, int first, int second, boolean flag, ResultCallback resultCallback);

    CallbackTask requestFiltered(ApiRequest apiRequest, boolean flag, ResultCallback resultCallback);

    CallbackTask requestSubmit(Map params, boolean flag, ResultCallback resultCallback);

    CallbackTask requestQuery(Map params, ResultCallback resultCallback);

    CallbackTask requestRefresh(ResultCallback resultCallback);

    // The screens call the requests by what they do; each form goes to the request above.

    default CallbackTask sendRequest(ApiRequest request, ResultCallback callback) {
        return requestPage(request, callback);
    }

    default CallbackTask sendRequest(Map params, ResultCallback callback) {
        return requestQuery(params, callback);
    }

    default CallbackTask send(ApiRequest request) {
        return requestPage(request, null);
    }

    default CallbackTask send(ApiRequest request, ResultCallback callback) {
        return requestPage(request, callback);
    }

    default CallbackTask send(Map params, ResultCallback callback) {
        return requestQuery(params, callback);
    }

    default CallbackTask sendCommand(ApiRequest request, ResultCallback callback) {
        return requestPage(request, callback);
    }

    default CallbackTask sendCommand(Map params, ResultCallback callback) {
        return requestQuery(params, callback);
    }

    default CallbackTask sendCommand(String devId, ResultCallback callback) {
        return requestDetail(devId, callback);
    }

    default CallbackTask request(ApiRequest request, ResultCallback callback) {
        return requestPage(request, callback);
    }

    default CallbackTask request(Map params, ResultCallback callback) {
        return requestQuery(params, callback);
    }

    default CallbackTask execute(ApiRequest request, ResultCallback callback) {
        return requestPage(request, callback);
    }

    default CallbackTask execute(Map params, ResultCallback callback) {
        return requestQuery(params, callback);
    }

    default CallbackTask control(ApiRequest request, ResultCallback callback) {
        return requestPage(request, callback);
    }

    default CallbackTask requestReturnDock(ApiRequest request, ResultCallback callback) {
        return requestPage(request, callback);
    }

    default CallbackTask sendApiRequest(ApiRequest request, boolean showErrors, ResultCallback callback) {
        return requestFiltered(request, showErrors, callback);
    }

    default CallbackTask sendControl(Map dps, boolean showErrors, ResultCallback callback) {
        return requestSubmit(dps, showErrors, callback);
    }

    default CallbackTask sendEditState(Map dps, boolean showErrors, ResultCallback callback) {
        return requestSubmit(dps, showErrors, callback);
    }

    default CallbackTask sendMapData(Map params, ResultCallback callback) {
        return requestQuery(params, callback);
    }

    default CallbackTask sendMapRequest(Map params, ResultCallback callback) {
        return requestQuery(params, callback);
    }

    default CallbackTask requestMap(Map params, ResultCallback callback) {
        return requestQuery(params, callback);
    }

    default CallbackTask connectDevice(Map params, ResultCallback callback) {
        return requestQuery(params, callback);
    }

    default CallbackTask fetchSweeperHistory(String devId, int offset, int limit, ResultCallback callback) {
        return requestList(devId, offset, limit, callback);
    }

    default CallbackTask queryHistory(String devId, int offset, int limit, ResultCallback callback) {
        return requestList(devId, offset, limit, callback);
    }

    default CallbackTask downloadFile(String devId, String key, boolean showErrors, ResultCallback callback) {
        return requestLogin(devId, key, showErrors, callback);
    }

    default CallbackTask downloadMapFile(String devId, String key, boolean showErrors, ResultCallback callback) {
        return requestLogin(devId, key, showErrors, callback);
    }

    default CallbackTask fetchMapFile(String devId, String key, boolean showErrors, ResultCallback callback) {
        return requestLogin(devId, key, showErrors, callback);
    }

    default CallbackTask fetchCloudConfig(String devId, ResultCallback callback) {
        return requestDetail(devId, callback);
    }

    default CallbackTask fetchDevice(String devId, ResultCallback callback) {
        return requestUpdate(devId, callback);
    }

    default CallbackTask queryCurrentMap(String devId, ResultCallback callback) {
        return requestUpdate(devId, callback);
    }

    default CallbackTask requestMapInfo(String devId, ResultCallback callback) {
        return requestUpdate(devId, callback);
    }

    default CallbackTask renameDevice(String name, ResultCallback callback) {
        return requestInfo(name, callback);
    }

    default CallbackTask queryAutoUpgrade(ResultCallback callback) {
        return requestRefresh(callback);
    }

    default CallbackTask setAutoUpgrade(int state, ResultCallback callback) {
        return requestById(state, callback);
    }

    default CallbackTask queryOtaInfo(ResultCallback callback) {
        return requestAll(callback);
    }

    default CallbackTask queryUpgradeList(ResultCallback callback) {
        return requestAll(callback);
    }

    default CallbackTask unbind(ResultCallback callback) {
        return requestSync(callback);
    }

    default void startDeviceSession() {
        refresh();
    }

    default void stopDeviceSession() {
        stop();
    }

    default void loadDeviceCache(String devId) {
        removeItem(devId);
    }

    default void setCurrentDevice(String devId) {
        setToken(devId);
    }

    default String getCachePath(String devId, String key) {
        return buildKey(devId, key);
    }

    default String getFileUrl(String devId, String key) {
        return buildKey(devId, key);
    }

    /**
     * Starts the firmware upgrade prepared for the current device; the device controller does it.
     */
    default void startOta() {
    }

    default void startUpgrade() {
        startOta();
    }
}
