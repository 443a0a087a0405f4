/*
 * Issues home and device requests on behalf of one page and logs through DeviceLogger. setManager
 * ties an instance to the shared HomeManager, and withDispatcher ties it to a page; setManager
 * must come first, because every request method reads the manager. Each request wraps the caller's
 * callback in a CallbackTask from manager.newTask for the stored page and gives it a tag.
 * DeviceController2 then fills the task in, and manager.execute runs it. requestById also keeps
 * one SDK home object with its listeners per home id in the manager's maps, and it marks
 * DeviceManager as refreshing until the reply arrives.
 */
package com.dorsarel.control;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device.UserCache;
import com.dorsarel.account.AccountStore;
import com.dorsarel.util3.PrefsWriter;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.model.HomeBean2;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.Logger;
import com.dorsarel.service.RequestService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;

import java.util.HashMap;
import java.util.List;

import app.api.DeviceApiHolder;
import app.api.DeviceLogger;

public class HomeRequester implements RequestService, Logger {
    /**
     * Page passed to newTask for every request; it stays null until withDispatcher sets it, and
     * HomeManager's own override of withDispatcher does not set it.
     */
    public LifecycleHost activity;
    public HomeManager manager;

    @Override
    public long getLastId() {
        // Returns -1 when no user is logged in, without touching the cache.
        UserBean uap = UserCache.getInstance().getUser();
        if (uap == null) return -1L;
        DeviceManager deviceManager = DeviceManager.getInstance();
        String username = uap.getUsername();
        // The home id is looked up per username, first in DeviceManager's memory cache, then in
        // preferences under "homeId_" plus the username. Whatever is read, even the -1 default, is
        // cached, so later calls skip preferences. Example: username u1 with no cache entry and no
        // stored key returns -1 and caches -1 for u1.
        Long homeId = (Long) deviceManager.homeIdCache.get(username);
        if (homeId == null) {
            PrefsWriter prefsWriter = AccountStore.getInstance();
            String key = "homeId_" + username;
            homeId = prefsWriter.prefs.getLong(key, -1L);
            deviceManager.homeIdCache.put(username, homeId);
        }
        return homeId;
    }

    @Override
    public void cancelAll() {
        DeviceApiHolder.unbindAll(this);
    }

    @Override
    public RequestService withDispatcher(LifecycleHost host) {
        // Stores the page so later requests create their tasks against it, and returns this same
        // requester.
        activity = host;
        host.getMainHandler();
        return this;
    }

    @Override
    public void setEnabled(String devId, boolean enabled) {
        DeviceApiHolder.setDeviceFlag(this, devId, enabled);
    }

    @Override
    public String getTag() {
        return "Dev==>------>";
    }

    @Override
    public CallbackTask requestById(
            long homeId,
            boolean isFetchDetail,
            ResultCallback callback
    ) {
        HomeManager manager = this.manager;
        // homes and homeListenerHolders are created together, so checking one of them is enough.
        if (manager.homes == null) {
            manager.homes = new HashMap<>();
            manager.homeListenerHolders = new HashMap<>();
        }
        IThingHome tuyaHome = (IThingHome) manager.homes.get(homeId);
        // The first request for a home id creates the SDK home and registers its three listeners;
        // later requests reuse the stored object, so the listeners are not registered twice.
        if (tuyaHome == null) {
            tuyaHome = ThingHomeSdk.newHomeInstance(homeId);
            HomeManager.ListenerHolder holder = manager.new ListenerHolder(homeId);
            tuyaHome.registerHomeStatusListener(holder.homeStatusListener);
            tuyaHome.registerHomeDeviceStatusListener(holder.deviceStatusListener);
            tuyaHome.registerProductWarnListener(holder.warningListener);
            manager.homes.put(homeId, tuyaHome);
            manager.homeListenerHolders.put(homeId, holder);
        }

        long currentTimeMillis = System.currentTimeMillis();
        logVerbose("getHomeDetail time:", currentTimeMillis);
        // refreshing stays true until detailCallback runs, and the timestamp feeds the 5000 ms gap
        // check in HomeManager's reconnect handler.
        DeviceManager.getInstance().refreshing = true;
        DeviceManager.getInstance().timestamp = currentTimeMillis;

        ResultCallback detailCallback = new ResultCallback<HomeBean2>() {
            @Override
            public void onResult(int errno, String message, HomeBean2 home) {
                // Cleared before forwarding, so the caller's callback already sees the fetch as
                // finished.
                DeviceManager.getInstance().refreshing = false;
                callback.onResult(errno, message, home);
            }
        };

        CallbackTask task = this.manager.newTask(activity, detailCallback);
        task.tag = "获取家庭的详细信息（获取家庭下的所有数据，包括设备、群组、房间等）";

        // fetchHome receives the task to fill in; the task is executed only when it ends up with a
        // delegate, and otherwise it is returned without running.
        DeviceController2.getInstance().fetchHome(
                tuyaHome,
                isFetchDetail,
                task
        );

        if (task.delegate != null) {
            this.manager.execute(task);
        }

        return task;
    }

    @Override
    public CallbackTask requestByName(
            String devId,
            ResultCallback callback
    ) {
        // Same pattern as the other request methods: a task for the stored page gets a tag,
        // DeviceController2 queues its work into the task, and execute then runs it with no
        // delegate check.
        CallbackTask message = manager.newTask(activity, callback);
        message.tag = "获取定时任务下所有定时";
        DeviceController2.getInstance().queueLoadTimers(devId, message);
        manager.execute(message);
        return message;
    }

    @Override
    public CallbackTask requestDelete(
            String devId,
            ResultCallback callback
    ) {
        CallbackTask message = manager.newTask(activity, callback);
        message.tag = "获取语音文件列表";
        DeviceController2.getInstance().queueSweeperFiles(devId, message);
        manager.execute(message);
        return message;
    }

    @Override
    public CallbackTask requestPage(
            String timerId,
            String devId,
            int count,
            ResultCallback callback
    ) {
        CallbackTask message = manager.newTask(activity, callback);
        message.tag = "修改普通定时状态或删除定时器";
        DeviceController2.getInstance().setTimerStatus(
                timerId,
                devId,
                count,
                message
        );
        manager.execute(message);
        return message;
    }

    @Override
    public CallbackTask requestCreate(
            String timerId,
            String timerName,
            String timerCondition,
            String timerValue,
            boolean enabled,
            boolean repeatEnable,
            ResultCallback callback
    ) {
        CallbackTask message = manager.newTask(activity, callback);
        message.tag = "更新定时";
        DeviceController2.getInstance().queueUpdateTimer(
                timerId,
                timerName,
                timerCondition,
                timerValue,
                enabled,
                repeatEnable,
                message
        );
        manager.execute(message);
        return message;
    }

    @Override
    public CallbackTask requestModify(
            String timerId,
            String timerName,
            String timerCondition,
            boolean enabled,
            ResultCallback callback
    ) {
        CallbackTask message = manager.newTask(activity, callback);
        message.tag = "增加定时任务";
        DeviceController2.getInstance().queueAddTimer(
                timerId,
                timerName,
                timerCondition,
                enabled,
                message
        );
        manager.execute(message);
        return message;
    }

    @Override
    public CallbackTask requestBatch(
            List list,
            String devId,
            ResultCallback callback
    ) {
        CallbackTask message = manager.newTask(activity, callback);
        message.tag = "删除定时任务";
        DeviceController2.getInstance().queueDeleteTimers(list, devId, message);
        manager.execute(message);
        return message;
    }

    /**
     * Must be called before any request method, since each of them reads manager.
     */
    public void setManager(HomeManager manager) {
        this.manager = manager;
    }

    @Override
    public void logVerbose(Object... message) {
        DeviceLogger.logVerbose(this, message);
    }

    @Override
    public void logFormatted(
            String format,
            String arg1,
            String arg2
    ) {
        DeviceLogger.logError(this, format, arg1, arg2);
    }

    @Override
    public void logError(String message) {
        DeviceLogger.logInfo(this, message);
    }

    @Override
    public void logInfo(Object... message) {
        DeviceLogger.logArgs(this, message);
    }

    @Override
    public void logWarn(String message) {
        DeviceLogger.logMessage(this, message);
    }

    @Override
    public void logDebug(Object... message) {
        DeviceLogger.logDebug(this, message);
    }

    @Override
    public void logTask(
            CallbackTask task,
            String description,
            String result
    ) {
        // Task results are logged through DeviceLogger.logResult, together with this requester.
        DeviceLogger.logResult(
                this,
                task,
                description,
                result
        );
    }
}
