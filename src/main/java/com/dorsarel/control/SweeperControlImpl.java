/*
 * Implements RequestApi on top of a DeviceController session. Most request methods create a
 * CallbackTask from the session, bound to the host stored by withDispatcher, and let
 * SweeperRequests place the real SDK call in the task's delegate before starting it. Requests
 * keyed only by a device id call task.run directly, while those whose delegate reads the session's
 * device or OTA handle go through session.execute. The remaining methods forward to
 * DeviceControlFacade or the session. setSession and withDispatcher must have been called before
 * any request, because every task creation reads both fields.
 */
package com.dorsarel.control;

import app.api.DeviceControlFacade;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lifecycle.ForegroundTracker;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.RequestApi;
import com.dorsarel.upgrade.UpgradeInfo;

import java.util.List;
import java.util.Map;

public class SweeperControlImpl implements RequestApi {
    /**
     * Host passed to every session.newTask call; it is set only through withDispatcher.
     */
    public LifecycleHost deviceInfo;
    /**
     * Controller that creates and executes tasks and holds the device and OTA handles that
     * SweeperRequests reads. It stays null until setSession.
     */
    public DeviceController session;

    @Override
    public CallbackTask requestLogin(String devId, String key, boolean showErrors, ResultCallback callback) {
        CallbackTask task = session.newTask(deviceInfo,callback);
        task.showErrors = showErrors;
        // The tag labels the task in log output, as fetchByteData does when it logs received data.
        task.tag = "获取数据内容";
        // Scheduling only stores the delegate, so the task must still be started on the next line;
        // without run nothing is sent.
        SweeperRequests.getInstance().scheduleByteData(devId,key,task);
        task.run();
        return task;
    }

    @Override
    public CallbackTask requestRefresh(ResultCallback callback) {
        CallbackTask task = session.newTask(deviceInfo,callback);
        task.tag = "获取自动升级状态";
        SweeperRequests.getInstance().scheduleAutoUpgradeFetch(session,task);
        // Handed to session.execute rather than run directly, because this delegate reads
        // session.ota when it runs.
        session.execute(task);
        return task;
    }

    @Override
    public CallbackTask requestDetail(String devId, ResultCallback callback) {
        // Wraps the caller's callback so that a successful cloud-config init (code 0) first asks
        // the session to schedule a reconnect for devId. The result is forwarded unchanged for
        // every code.
        ResultCallback cb = new ResultCallback<String>() {
            @Override
            public void onResult(int code, String error, String result) {
                if (code == 0) {
                    session.scheduleReconnect(devId);
                }
                callback.onResult(code, error, result);
            }
        };
        CallbackTask task = session.newTask(deviceInfo,cb);
        task.tag = "初始化云存储配置";
        SweeperRequests.getInstance().scheduleInitCloudConfig(devId,task);
        task.run();
        return task;
    }

    @Override
    public CallbackTask requestSubmit(Map dps, boolean showErrors, ResultCallback callback) {
        CallbackTask task = session.newTask(deviceInfo,callback);
        task.showErrors = showErrors;
        task.tag = "控制设备-map";
        SweeperRequests.getInstance().schedulePublishDps(session,dps,task);
        session.execute(task);
        return task;
    }

    @Override
    public CallbackTask requestQuery(Map params, ResultCallback callback) {
        return DeviceControlFacade.postParams(this,params,callback);
    }

    @Override
    public void recordEvent(String key, String event, Object value) {
        session.recordEvent(key,event,value);
    }

    @Override
    public CallbackTask requestPage(ApiRequest request, ResultCallback callback) {
        return DeviceControlFacade.invokeWithTarget(this,request,callback);
    }

    @Override
    public CallbackTask requestList(String devId, int offset, int limit, ResultCallback callback) {
        return DeviceControlFacade.queryByRange(this,devId,offset,limit,callback);
    }

    @Override
    public CallbackTask requestAll(ResultCallback callback) {
        // Caches a non-null upgrade list in DeviceManager.deviceListCache before forwarding.
        // Failures and a null SDK list deliver null, which leaves the previous cache in place.
        ResultCallback cb = new ResultCallback<List<UpgradeInfo>>() {
            @Override
            public void onResult(int resultCode, String msg, List<UpgradeInfo> result) {
                if (result != null) {
                    DeviceManager.getInstance().deviceListCache = result;
                }
                callback.onResult(resultCode, msg, result);
            }
        };
        CallbackTask task = session.newTask(deviceInfo,cb);
        task.tag = "获取固件升级信息";
        SweeperRequests.getInstance().scheduleOtaInfo(session,task);
        session.execute(task);
        return task;
    }

    @Override
    public CallbackTask requestSync(ResultCallback callback) {
        CallbackTask task = session.newTask(deviceInfo,callback);
        task.tag = "移除设备";
        SweeperRequests.getInstance().scheduleRemoveDevice(session,task);
        session.execute(task);
        return task;
    }

    @Override
    public void setConfig(ApiRequest request) {
        session.setConfig(request);
    }

    public void setSession(DeviceController session) {
        this.session = session;
    }

    /**
     * Runs directly like requestDetail but without the reconnect wrapper. On success
     * SweeperRequests replaces DeviceManager.deviceName only if it was already set.
     */
    public CallbackTask updateCloudConfig(String devId, ResultCallback callback) {
        // deviceTime is stamped when the update is requested, not when it completes.
        // SweeperRequests.initCloudConfig stamps it on success instead.
        DeviceManager.getInstance().deviceTime = System.currentTimeMillis();
        CallbackTask task = session.newTask(deviceInfo,callback);
        task.tag = "更新云存储配置";
        SweeperRequests.getInstance().scheduleUpdateCloudConfig(devId,task);
        task.run();
        return task;
    }

    @Override
    public void pause() {
        DeviceControlFacade.startScan(this);
    }

    @Override
    public void resume() {
        DeviceControlFacade.resetDevice(this);
    }

    /**
     * Stores the host used for later tasks and returns this, so calls can be chained.
     */
    @Override
    public RequestApi withDispatcher(LifecycleHost host) {
        this.deviceInfo = host;
        host.getMainHandler();
        return this;
    }

    @Override
    public void release() {
        DeviceControlFacade.clearSession(this);
    }

    @Override
    public CallbackTask requestInfo(String name, ResultCallback callback) {
        CallbackTask task = session.newTask(deviceInfo,callback);
        task.tag = "修改设备名称";
        SweeperRequests.getInstance().scheduleRename(session,name,task);
        session.execute(task);
        return task;
    }

    @Override
    public String buildKey(String devId, String key) {
        // Key building is delegated to the session. fetchByteData calls buildKey on the facade's
        // control API to put a url in its failure report.
        return session.buildKey(devId,key);
    }

    @Override
    public void removeItem(String item) {
        DeviceControlFacade.disconnectDevice(this,item);
    }

    @Override
    public void reconnect() {
        DeviceControlFacade.initSession(this);
    }

    @Override
    public void stop() {
        session.stop();
    }

    @Override
    public void clearCache() {
        DeviceControlFacade.closeSession(this);
    }

    @Override
    public void setToken(String token) {
        DeviceControlFacade.removeKey(this,token);
    }

    @Override
    public void refresh() {
        // Marks the session started, subscribes its network listener to ForegroundTracker, and
        // seeds networkOn from the tracker's current foreground state before updateP2pState is
        // called.
        DeviceController session = this.session;
        session.started = true;
        ForegroundTracker.getInstance().addListener(session.networkListener);
        session.networkOn = ForegroundTracker.getInstance().isForeground();
        session.updateP2pState();
    }

    @Override
    public CallbackTask requestUpdate(String devId, ResultCallback callback) {
        CallbackTask task = session.newTask(deviceInfo,callback);
        // Errors are never shown for this request, whatever the caller wants.
        task.showErrors = false;
        task.tag = "获取当前清扫数据";
        SweeperRequests.getInstance().scheduleCurrentPath(devId,task);
        task.run();
        return task;
    }

    @Override
    public CallbackTask requestPaged(String devId, int offset, int limit, boolean showErrors, ResultCallback callback) {
        CallbackTask task = session.newTask(deviceInfo, callback);
        task.showErrors = showErrors;
        task.tag = "获取历史清扫记录";
        // offset and limit reach the SDK history query unchanged.
        SweeperRequests.getInstance().scheduleSweeperHistory(devId,offset,limit,task);
        task.run();
        return task;
    }

    @Override
    public CallbackTask requestFiltered(ApiRequest request, boolean showErrors, ResultCallback callback) {
        // Only request.key and request.value are used; they are published as a one-entry dp
        // object.
        String key = request.key;
        String value = request.value;
        CallbackTask task = session.newTask(deviceInfo,callback);
        task.showErrors = showErrors;
        task.tag = "控制设备-dp-v";
        SweeperRequests.getInstance().schedulePublishDp(session,key,value,task);
        session.execute(task);
        return task;
    }

    @Override
    public CallbackTask requestById(int state, ResultCallback callback) {
        CallbackTask task = session.newTask(deviceInfo,callback);
        task.tag = "设置自动升级状态";
        // state is passed to the SDK's auto-upgrade switch as given; no range check happens here.
        SweeperRequests.getInstance().scheduleAutoUpgradeSwitch(session,state,task);
        session.execute(task);
        return task;
    }
}
