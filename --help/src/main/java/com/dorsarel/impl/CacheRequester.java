package com.dorsarel.impl;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.RequestService;

import java.util.List;

import app.api.DeviceApiHolder;

/**
 * 设备请求执行器，实现 RequestService 接口，委托给 DeviceApiHolder。
 */

public class CacheRequester implements RequestService {

    @Override
    public CallbackTask requestModify(String sn, String key, String value, boolean flag, ResultCallback callback) {
        return DeviceApiHolder.bindDeviceWithToken(this, sn, key, value, flag, callback);
    }

    @Override
    public CallbackTask requestById(long deviceId, boolean isGroup, ResultCallback callback) {
        return DeviceApiHolder.queryDeviceTimestamp(this, deviceId, isGroup, callback);
    }

    @Override
    public CallbackTask requestPage(String parentId, String pageToken, int pageSize, ResultCallback callback) {
        return DeviceApiHolder.queryDeviceWithType(this, parentId, pageToken, pageSize, callback);
    }

    /**
     * This class tracks no requests itself; cancelling relies entirely on
     * DeviceApiHolder.unbindAll.
     */
    @Override
    public void cancelAll() {
        DeviceApiHolder.unbindAll(this);
    }

    @Override
    public CallbackTask requestDelete(String deviceId, ResultCallback callback) {
        return DeviceApiHolder.deleteDevice(this, deviceId, callback);
    }

    /**
     * Nothing is cached here, so each call asks DeviceApiHolder again.
     */
    @Override
    public long getLastId() {
        return DeviceApiHolder.getDeviceTimeout(this);
    }

    @Override
    public CallbackTask requestBatch(List ids, String callerName, ResultCallback callback) {
        return DeviceApiHolder.batchQueryDevices(this, ids, callerName, callback);
    }

    @Override
    public CallbackTask requestByName(String name, ResultCallback callback) {
        return DeviceApiHolder.queryDeviceByName(this, name, callback);
    }

    @Override
    public void setEnabled(String id, boolean enabled) {
        DeviceApiHolder.setDeviceFlag(this, id, enabled);
    }

    /**
     * Returns this same instance; the lifecycle host is ignored.
     */
    @Override
    public RequestService withDispatcher(LifecycleHost lifecycle) {
        return this;
    }

    /**
     * Arguments pass through in the same order. flag1 and flag2 share a type, so the compiler
     * would not catch them being swapped.
     */
    @Override
    public CallbackTask requestCreate(String sn, String key, String value, String deviceKey, boolean flag1, boolean flag2, ResultCallback callback) {
        return DeviceApiHolder.registerDevice(this, sn, key, value, deviceKey, flag1, flag2, callback);
    }
}
