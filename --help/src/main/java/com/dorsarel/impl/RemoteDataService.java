package com.dorsarel.impl;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.RequestApi;

import java.util.Map;

import app.api.DeviceControlFacade;

/**
 * Every method forwards to DeviceControlFacade with this service as the first argument; nothing is
 * stored or cached here.
 */
public class RemoteDataService implements RequestApi {

    @Override
    public CallbackTask requestUpdate(String config, ResultCallback callback) {
        return DeviceControlFacade.fetchStatusByKey(this, config, callback);
    }

    @Override
    public CallbackTask requestAll(ResultCallback callback) {
        return DeviceControlFacade.fetchInfo(this, callback);
    }

    /**
     * Void calls such as this one report no completion; use the CallbackTask methods when a result
     * is needed.
     */
    @Override
    public void stop() {
        DeviceControlFacade.releaseDeviceControl(this);
    }

    @Override
    public void clearCache() {
        DeviceControlFacade.closeSession(this);
    }

    @Override
    public void reconnect() {
        DeviceControlFacade.initSession(this);
    }

    @Override
    public CallbackTask requestInfo(String query, ResultCallback callback) {
        return DeviceControlFacade.requestByKey(this, query, callback);
    }

    @Override
    public void removeItem(String key) {
        DeviceControlFacade.disconnectDevice(this, key);
    }

    @Override
    public void setConfig(ApiRequest config) {
        DeviceControlFacade.bindTarget(this, config);
    }

    /**
     * Returns this same instance; the lifecycle host is ignored, so tasks are not bound to it.
     */
    @Override
    public RequestApi withDispatcher(LifecycleHost lifecycle) {
        return this;
    }

    /**
     * Like requestPaged without the refresh flag; the two reach different facade methods.
     */
    @Override
    public CallbackTask requestList(String config, int page, int enable, ResultCallback callback) {
        return DeviceControlFacade.queryByRange(this, config, page, enable, callback);
    }

    @Override
    public void refresh() {
        DeviceControlFacade.stopScan(this);
    }

    @Override
    public CallbackTask requestDetail(String key, ResultCallback callback) {
        return DeviceControlFacade.fetchInfoByKey(this, key, callback);
    }

    /**
     * Like requestFiltered without the required flag.
     */
    @Override
    public CallbackTask requestPage(ApiRequest config, ResultCallback callback) {
        return DeviceControlFacade.invokeWithTarget(this, config, callback);
    }

    /**
     * Like requestQuery, plus the required flag passed to postParamsFlag.
     */
    @Override
    public CallbackTask requestSubmit(Map map, boolean required, ResultCallback callback) {
        return DeviceControlFacade.postParamsFlag(this, map, required, callback);
    }

    /**
     * Returns the facade value directly, with no task or callback.
     */
    @Override
    public String buildKey(String content, String flag) {
        return DeviceControlFacade.buildKeyValue(this, content, flag);
    }

    @Override
    public void resume() {
        DeviceControlFacade.resetDevice(this);
    }

    @Override
    public CallbackTask requestRefresh(ResultCallback callback) {
        return DeviceControlFacade.fetchStatus(this, callback);
    }

    @Override
    public void setToken(String key) {
        DeviceControlFacade.removeKey(this, key);
    }

    @Override
    public CallbackTask requestLogin(String config, String code, boolean enable, ResultCallback callback) {
        return DeviceControlFacade.requestByKeyPair(this, config, code, enable, callback);
    }

    @Override
    public CallbackTask requestSync(ResultCallback callback) {
        return DeviceControlFacade.requestWithCallback(this, callback);
    }

    @Override
    public CallbackTask requestPaged(String config, int page, int enable, boolean refresh, ResultCallback callback) {
        return DeviceControlFacade.queryByRangeFlag(this, config, page, enable, refresh, callback);
    }

    @Override
    public CallbackTask requestFiltered(ApiRequest config, boolean required, ResultCallback callback) {
        return DeviceControlFacade.invokeWithTargetFlag(this, config, required, callback);
    }

    /**
     * Takes an int, unlike the String keys of the other request methods.
     */
    @Override
    public CallbackTask requestById(int config, ResultCallback callback) {
        return DeviceControlFacade.sendCodeCommand(this, config, callback);
    }

    @Override
    public CallbackTask requestQuery(Map scanResult, ResultCallback callback) {
        return DeviceControlFacade.postParams(this, scanResult, callback);
    }

    /**
     * The query object is forwarded as is, with no type check here.
     */
    @Override
    public void recordEvent(String config, String key, Object query) {
        DeviceControlFacade.setDeviceProperty(this, config, key, query);
    }

    @Override
    public void pause() {
        DeviceControlFacade.startScan(this);
    }

    @Override
    public void release() {
        DeviceControlFacade.releaseDeviceControl(this);
    }

}
