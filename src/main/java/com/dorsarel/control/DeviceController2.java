/*
 * Loads the current home and its devices from the Calverex SDK, converts the SDK beans into the
 * app's own model through DeviceConverter, and also reads, adds, updates, switches and deletes
 * device timers and lists sweeper files. Each public queue method, and fetchHome, does not call
 * the SDK itself: it stores a Runnable in the given CallbackTask's delegate, and the request
 * starts only when that Runnable runs. Results come back through CallbackTask.onResult, with code
 * 0 for success and -2 with the SDK message for failure. Home loading is shared: pendingCallbacks,
 * fetching and lastFetchTime let several callers wait on one request, and DeviceManager's
 * moduleCache values are merged into the fresh device data.
 */
package com.dorsarel.control;

import android.content.Context;
import android.content.res.Resources;

import com.dorsarel.context.LiveDataStore;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.model.HomeBean2;
import com.dorsarel.model.Mesh;
import com.dorsarel.model.Room;
import com.dorsarel.model.SigMesh;
import com.dorsarel.model.SweeperFileListInfoBean2;
import com.dorsarel.model.TimerTask2;
import com.dorsarel.model.TimerTaskStatus2;
import com.dorsarel.resource.ResourceProvider;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.Logger;
import com.dorsarel.util3.MainThread;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingCommonTimer;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.calverex.smart.sdk.bean.TimerTaskStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.DeviceLogger;
import app.api.DeviceTransferUtil;
import app.resources.ResourceHelper;

public class DeviceController2 implements ResourceProvider, Logger {

    /**
     * Every CallbackTask waiting for the current home fetch. Both home callbacks answer all of
     * them and then clear the list on the main thread.
     */
    public List pendingCallbacks = new ArrayList();
    /**
     * Time in milliseconds when the running home fetch was started. fetchHome compares it against
     * a 10000 ms window.
     */
    public long lastFetchTime;
    /**
     * True from the start of a home fetch until its success or error runnable has answered the
     * pending callers.
     */
    public boolean fetching = false;

    public static volatile DeviceController2 instance;

    /**
     * Lazy singleton with double-checked locking; the volatile field makes sure other threads see
     * a fully built instance once it is set.
     */
    public static DeviceController2 getInstance() {
        if (instance == null) {
            synchronized (DeviceController2.class) {
                if (instance == null) {
                    instance = new DeviceController2();
                }
            }
        }
        return instance;
    }

    // Callers arriving while a fetch younger than 10 s is running only wait for its result
    public void fetchHome(final IThingHome iThingHome, final boolean localCache, final CallbackTask callbackTask) {
        // The caller is queued before the check, so a caller that returns early below is still
        // answered when the running fetch finishes.
        pendingCallbacks.add(callbackTask);
        long nowTime = System.currentTimeMillis();
        // Example: a fetch starts at t=0; a call at t=4000 only queues. A call at t=12000 with the
        // first fetch still running starts a second fetch and sets lastFetchTime to 12000;
        // whichever finishes first answers and clears every queued caller.
        if (fetching && nowTime - lastFetchTime < 10000) {
            return;
        }
        fetching = true;
        lastFetchTime = nowTime;
        // Clears the module cache when a new fetch is chosen, so only entries added after this
        // point are merged into the loaded devices' dps.
        DeviceManager.getInstance().moduleCache.clear();
        // Only the caller that starts the fetch gets this delegate; callers queued above get no
        // Runnable and rely on this fetch's callback.
        callbackTask.delegate = new Runnable() {
            @Override
            public void run() {
                loadHomeDetail(localCache, callbackTask, iThingHome);
            }
        };
    }

    /**
     * localCache true reads the SDK's local home cache, and false asks for the full home detail.
     * Both end in the same callback, which answers every pending caller.
     */
    public final void loadHomeDetail(boolean localCache, CallbackTask callbackTask, IThingHome iThingHome) {
        logInfo(localCache);
        // One callback object serves both the cache read and the full detail request chosen at the
        // end of this method.
        IThingHomeResultCallback iThingHomeResultCallback = new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                DeviceConverter converter = DeviceConverter.getInstance();
                HomeBean2 convertHome = new HomeBean2();
                convertHome.setName(homeBean.getName());
                convertHome.setBackground(homeBean.getBackground());
                convertHome.setLon(homeBean.getLon());
                convertHome.setLat(homeBean.getLat());
                convertHome.setGeoName(homeBean.getGeoName());
                convertHome.setHomeId(homeBean.getHomeId());
                convertHome.setAdmin(homeBean.isAdmin());
                convertHome.setInviteName(homeBean.getInviteName());
                // The room, mesh and sig-mesh lists below keep the SDK list's size and its
                // nullness: a null SDK list gives null, and each bean adds one new model object.
                List<RoomBean> rooms = homeBean.getRooms();
                ArrayList<Room> roomList;
                if (rooms != null) {
                    roomList = new ArrayList<>(rooms.size());
                    for (RoomBean roomBean : rooms) {
                        roomList.add(new Room());
                    }
                } else {
                    roomList = null;
                }
                convertHome.setRooms(roomList);
                // Device and group lists go through DeviceConverter, which also returns null for a
                // null input list.
                convertHome.setDeviceList(converter.convertDevices(homeBean.getDeviceList()));
                convertHome.setGroupList(converter.convertGroups(homeBean.getGroupList()));
                List<BlueMeshBean> meshBeans = homeBean.getMeshList();
                ArrayList<Mesh> meshList;
                if (meshBeans != null) {
                    meshList = new ArrayList<>(meshBeans.size());
                    for (BlueMeshBean meshBean : meshBeans) {
                        meshList.add(new Mesh());
                    }
                } else {
                    meshList = null;
                }
                convertHome.setMeshList(meshList);
                List<SigMeshBean> sigMeshBeans = homeBean.getSigMeshList();
                ArrayList<SigMesh> sigMeshList;
                if (sigMeshBeans != null) {
                    sigMeshList = new ArrayList<>(sigMeshBeans.size());
                    for (SigMeshBean sigMeshBean : sigMeshBeans) {
                        sigMeshList.add(new SigMesh());
                    }
                } else {
                    sigMeshList = null;
                }
                convertHome.setSigMeshList(sigMeshList);
                convertHome.setSharedDeviceList(converter.convertDevices(homeBean.getSharedDeviceList()));
                convertHome.setSharedGroupList(converter.convertGroups(homeBean.getSharedGroupList()));
                convertHome.setHomeStatus(homeBean.getHomeStatus());
                convertHome.setRole(homeBean.getRole());
                com.dorsarel.util4.Logger.logInfoObjects(convertHome);
                int i = 0;
                // Own devices come first, then shared devices; an empty or null list adds nothing,
                // so devices is never null.
                List<DeviceBean2> devices = new ArrayList<>();
                List<DeviceBean2> deviceList = convertHome.getDeviceList();
                if (deviceList != null && deviceList.size() > 0) {
                    devices.addAll(deviceList);
                }
                List<DeviceBean2> sharedDeviceList = convertHome.getSharedDeviceList();
                if (sharedDeviceList != null && sharedDeviceList.size() > 0) {
                    devices.addAll(sharedDeviceList);
                }
                // Merge step: for each device with non-null dps and a cache entry under its devId,
                // the cached values overwrite matching keys. Example: dps {"1":true} and cache
                // {"1":false,"2":5} give {"1":false,"2":5}.
                if (DeviceManager.getInstance().moduleCache.size() > 0) {
                    for (DeviceBean2 device : devices) {
                        Map<String, Object> dps = device.getDps();
                        if (dps == null) {
                            continue;
                        }
                        // moduleCache is read as a map from devId to a Map of dp values; a value
                        // of any other type fails this cast.
                        Map<String, Object> map = (Map<String, Object>) DeviceManager.getInstance().moduleCache.get(device.getDevId());
                        if (map == null) {
                            continue;
                        }
                        dps.putAll(map);
                    }
                    // The cache is emptied after one merge so its values are not applied to a
                    // later load.
                    DeviceManager.getInstance().moduleCache.clear();
                }
                DeviceTransferUtil.getDpTransfer().refresh();
                DeviceManager.getInstance().deviceMap = null;
                // Publishes the combined list to the "deviceList" LiveData and hands it to
                // DeviceManager before pending callers are answered, then marks the data as
                // loaded.
                LiveDataStore.getInstance().getOrCreateLiveData("deviceList").postValue(devices);
                DeviceManager.getInstance().updateCurrentDevice(devices);
                DeviceManager.getInstance().dataLoaded = true;
                // Callers are answered on the main thread, which is also where the list is cleared
                // and fetching reset, so those steps happen in order after every onResult.
                MainThread.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = i;
                        for (; index < pendingCallbacks.size(); index++) {
                            ((CallbackTask) pendingCallbacks.get(index)).onResult(0, null, convertHome);
                        }
                        // Clearing here lets the next fetchHome start a fresh queue; resetting
                        // fetching lets the next call start a new fetch at once.
                        pendingCallbacks.clear();
                        fetching = false;
                    }
                });
            }

            @Override
            public void onError(String code, String error) {
                // On error every queued caller, not only the one that started the fetch, receives
                // -2 with the SDK message and a null home.
                logTask(callbackTask, code, error);
                MainThread.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int index = 0; index < pendingCallbacks.size(); index++) {
                            ((CallbackTask) pendingCallbacks.get(index)).onResult(-2, error, null);
                        }
                        pendingCallbacks.clear();
                        fetching = false;

                    }
                });

            }
        };
        // true reads the SDK's local home cache; false requests the full home detail.
        if (localCache) {
            iThingHome.getHomeLocalCache(iThingHomeResultCallback);
        } else {
            iThingHome.getHomeDetail(iThingHomeResultCallback);
        }
    }

    /**
     * timerIds holds the ids of the timers to delete on device devId. All of them go in one DELETE
     * request, answered with TRUE on success or FALSE with the SDK message.
     */
    public final void deleteTimers(List timerIds, String devId, CallbackTask callbackTask) {
        logInfo(timerIds, devId);
        IResultCallback iResultCallback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                logTask(callbackTask, code, error);
                callbackTask.onResult(-2, error, Boolean.FALSE);
            }

            @Override
            public void onSuccess() {
                callbackTask.onResult(0, null, Boolean.TRUE);
            }
        };
        // All ids in timerIds are sent in a single DELETE update for the device, so one callback
        // answers the whole batch.
        IThingCommonTimer iThingCommonTimer = ThingHomeSdk.getTimerInstance();
        TimerDeviceTypeEnum deviceTypeEnum = TimerDeviceTypeEnum.DEVICE;
        TimerUpdateEnum updateEnum = TimerUpdateEnum.DELETE;
        iThingCommonTimer.updateTimerStatus(devId, deviceTypeEnum, timerIds, updateEnum, iResultCallback);
    }

    /**
     * Reached through queueSweeperFiles. The result is copied bean by bean into
     * SweeperFileListInfoBean2, with the region normalised by regionList.
     */
    private void loadSweeperFiles(final String devId, final CallbackTask callbackTask) {
        logInfo(devId);
        IThingResultCallback iThingResultCallback =
                new IThingResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The SDK result is cast to ArrayList; a null result gives a null list to
                        // the caller rather than an empty one.
                        List<SweeperFileListInfoBean> fileListInfoBeans = (ArrayList) result;
                        DeviceConverter.getInstance();
                        ArrayList<SweeperFileListInfoBean2> convertSweeperFiles;
                        if (fileListInfoBeans != null) {
                            convertSweeperFiles = new ArrayList<>(fileListInfoBeans.size());
                            for (SweeperFileListInfoBean fileListInfoBean : fileListInfoBeans) {
                                SweeperFileListInfoBean2 fileInfo = new SweeperFileListInfoBean2();
                                fileInfo.setId(fileListInfoBean.getId());
                                fileInfo.setName(fileListInfoBean.getName());
                                fileInfo.setDesc(fileListInfoBean.getDesc());
                                fileInfo.setAuditionUrl(fileListInfoBean.getAuditionUrl());
                                fileInfo.setOfficialUrl(fileListInfoBean.getOfficialUrl());
                                fileInfo.setImgUrl(fileListInfoBean.getImgUrl());
                                // regionList turns a single region value into a one-element list
                                // and passes a list or null through unchanged.
                                fileInfo.setRegion(regionList(fileListInfoBean.getRegion()));
                                fileInfo.setExtendData(fileListInfoBean.getExtendData());
                                convertSweeperFiles.add(fileInfo);
                            }
                        } else {
                            convertSweeperFiles = null;
                        }
                        callbackTask.onResult(0, null, convertSweeperFiles);
                    }

                    @Override
                    public void onError(String code, String error) {
                        logTask(callbackTask, code, error);
                        callbackTask.onResult(-2, error, null);
                    }
                };
        // A new file download instance is made for devId on each call, and its file list is
        // requested with the callback above.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).newFileDownloadInstance(devId)
                .getFileList(iThingResultCallback);
    }

    /**
     * Defers loadSweeperFiles until the task's delegate runs.
     */
    public void queueSweeperFiles(final String deviceId, final CallbackTask callbackTask) {
        callbackTask.delegate = new Runnable() {
            @Override
            public void run() {
                loadSweeperFiles(deviceId, callbackTask);
            }
        };
    }

    /**
     * Defers setTimerStatus until the task's delegate runs; the arguments are captured now.
     */
    public void queueTimerStatus(final String timerId, final String devId, final int status, final CallbackTask callbackTask) {
        callbackTask.delegate = new Runnable() {
            @Override
            public void run() {
                setTimerStatus(timerId, devId, status, callbackTask);
            }
        };
    }

    // status: 0 closes the timer, 1 opens it, anything else deletes it
    public final void setTimerStatus(String timerId, String devId, int status, CallbackTask callbackTask) {
        logInfo(timerId, devId, status);
        IResultCallback iResultCallback =
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        logTask(callbackTask, code, error);
                        callbackTask.onResult(-2, error, Boolean.FALSE);
                    }

                    @Override
                    public void onSuccess() {
                        callbackTask.onResult(0, null, Boolean.TRUE);
                    }
                };
        // The status change is sent as a one-element id list.
        List<String> timerIds = new ArrayList<>();
        timerIds.add(timerId);
        IThingCommonTimer iThingCommonTimer = ThingHomeSdk.getTimerInstance();
        TimerDeviceTypeEnum timerDeviceTypeEnum = TimerDeviceTypeEnum.DEVICE;
        DeviceConverter.getInstance();
        // Example: status 0 gives CLOSE, 1 gives OPEN, and 2 or -1 gives DELETE, so any value
        // other than 0 or 1 removes the timer.
        TimerUpdateEnum timerUpdateEnum =
                status != 0
                        ? (status != 1 ? TimerUpdateEnum.DELETE : TimerUpdateEnum.OPEN)
                        : TimerUpdateEnum.CLOSE;

        iThingCommonTimer.updateTimerStatus(devId, timerDeviceTypeEnum, timerIds, timerUpdateEnum,
                iResultCallback);
    }

    /**
     * Defers updateTimer; note that updateTimer takes its arguments in a different order from this
     * method.
     */
    public void queueUpdateTimer(final String timerId, final String devId, final String actions, final String loops, final boolean open, final boolean appPush,
                                 final CallbackTask callbackTask) {
        callbackTask.delegate = new Runnable() {
            @Override
            public void run() {
                updateTimer(devId, actions, loops, callbackTask, timerId, open, appPush);
            }
        };
    }

    public final void updateTimer(String devId, String actions, String loops, CallbackTask callbackTask, String timerId, boolean open, boolean appPush) {
        logInfo(devId, actions, loops);
        IResultCallback iResultCallback =
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        logTask(callbackTask, code, error);
                        callbackTask.onResult(-2, error, Boolean.FALSE);
                    }

                    @Override
                    public void onSuccess() {
                        callbackTask.onResult(0, null, Boolean.TRUE);
                    }
                };
        // timerId must parse as a decimal long; otherwise Long.parseLong throws
        // NumberFormatException here, before the SDK is called, and callbackTask gets no result.
        // open maps to status 1, closed to 0.
        ThingTimerBuilder builder = new ThingTimerBuilder.Builder().
                timerId(Long.parseLong(timerId)).
                devId(devId).
                deviceType(TimerDeviceTypeEnum.DEVICE).
                actions(actions).
                loops(loops).
                aliasName(null).
                status(open ? 1 : 0).
                appPush(appPush).
                build();
        ThingHomeSdk.getTimerInstance().updateTimer(builder, iResultCallback);
    }

    /**
     * Defers loadTimers until the task's delegate runs.
     */
    public void queueLoadTimers(final String devId, final CallbackTask callbackTask) {
        callbackTask.delegate = new Runnable() {
            @Override
            public void run() {
                loadTimers(devId, callbackTask);
            }
        };
    }

    private void loadTimers(String devId, CallbackTask callbackTask) {
        logInfo(devId);
        IThingDataCallback iThingDataCallback =
                new IThingDataCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The SDK result is cast to TimerTask; its status and each timer are
                        // copied into TimerTask2 and the app's Timer entity.
                        TimerTask timerTask = (TimerTask) result;
                        DeviceConverter.getInstance();
                        TimerTask2 convertFile = new TimerTask2();
                        TimerTaskStatus timerTaskStatus = timerTask.getTimerTaskStatus();
                        TimerTaskStatus2 taskStatus = new TimerTaskStatus2();
                        taskStatus.setTimerName(timerTaskStatus.getTimerName());
                        taskStatus.setOpen(timerTaskStatus.isOpen());
                        convertFile.setTimerTaskStatus(taskStatus);
                        List<Timer> timerList = timerTask.getTimerList();
                        ArrayList<com.dorsarel.lib.livi.base.entity.Timer> timers;
                        // A null SDK timer list stays null in the result; otherwise each Timer is
                        // copied field by field in the same order.
                        if (timerList != null) {
                            timers = new ArrayList<>(timerList.size());
                            for (Timer timer : timerList) {
                                com.dorsarel.lib.livi.base.entity.Timer entityTimer = new com.dorsarel.lib.livi.base.entity.Timer();
                                entityTimer.setTimerId(timer.getTimerId());
                                entityTimer.setDate(timer.getDate());
                                entityTimer.setDpId(timer.getDpId());
                                entityTimer.setLoops(timer.getLoops());
                                entityTimer.setOpen(timer.isOpen());
                                entityTimer.setTime(timer.getTime());
                                entityTimer.setValue(timer.getValue());
                                entityTimer.setAppPush(timer.isAppPush());
                                entityTimer.setRemark(timer.getRemark());
                                timers.add(entityTimer);
                            }
                        } else {
                            timers = null;
                        }
                        convertFile.setTimerList(timers);
                        callbackTask.onResult(0, null, convertFile);
                    }

                    @Override
                    public void onError(String code, String error) {
                        logTask(callbackTask, code, error);
                        callbackTask.onResult(-2, error, null);
                    }
                };
        // Requests the timer list for devId as a plain device with a null first argument.
        ThingHomeSdk.getTimerInstance().getTimerList(null, devId, TimerDeviceTypeEnum.DEVICE, iThingDataCallback);
    }

    /**
     * Defers deleteTimers until the task's delegate runs.
     */
    public void queueDeleteTimers(final List timerIds, final String devId, final CallbackTask callbackTask) {
        callbackTask.delegate = new Runnable() {
            @Override
            public void run() {
                deleteTimers(timerIds, devId, callbackTask);
            }
        };
    }

    /**
     * Defers addTimer until the task's delegate runs.
     */
    public void queueAddTimer(final String devId, final String actions, final String loops, final boolean appPush, final CallbackTask callbackTask) {
        callbackTask.delegate = new Runnable() {
            @Override
            public void run() {
                addTimer(devId, actions, loops, callbackTask, appPush);
            }
        };
    }

    public final void addTimer(String devId, String actions, String loops, CallbackTask callbackTask, boolean appPush) {
        logInfo(devId, actions, loops);
        IResultCallback iResultCallback =
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        logTask(callbackTask, code, error);
                        callbackTask.onResult(-2, error, Boolean.FALSE);
                    }

                    @Override
                    public void onSuccess() {
                        callbackTask.onResult(0, null, Boolean.TRUE);
                    }
                };
        // New timers are created with status 1, so they start enabled; task name and alias are
        // left null.
        ThingTimerBuilder builder = new ThingTimerBuilder.Builder().
                taskName(null).
                devId(devId).
                deviceType(TimerDeviceTypeEnum.DEVICE).
                actions(actions).
                loops(loops).
                aliasName(null).
                status(1).
                appPush(appPush).
                build();
        ThingHomeSdk.getTimerInstance().addTimer(builder, iResultCallback);
    }

    @Override
    public String getTag() {
        return "Dev==>------>";
    }

    @Override
    public void logInfo(Object... objects) {
        DeviceLogger.logArgs(this, objects);
    }

    @Override
    public void logWarn(String message) {
        DeviceLogger.logMessage(this, message);
    }

    @Override
    public void logError(String message) {
        DeviceLogger.logInfo(this, message);
    }

    @Override
    public void logFormatted(String first, String second, String third) {
        DeviceLogger.logError(this, first, second, third);
    }

    @Override
    public void logDebug(Object... objects) {
        DeviceLogger.logVerbose(this, objects);
    }

    @Override
    public void logVerbose(Object... objects) {
        DeviceLogger.logDebug(this, objects);
    }

    @Override
    public void logTask(CallbackTask callbackTask, String code, String message) {
        DeviceLogger.logResult(this, callbackTask, code, message);
    }

    @Override
    public Context getContext() {
        return ResourceHelper.getAppContext(this);
    }

    @Override
    public Resources getResources() {
        return ResourceHelper.getResources(this);
    }

    @Override
    public String getString2(int resId) {
        return ResourceHelper.getStringRes(this, resId);
    }

    @Override
    public String formatString(int resId, Object... args) {
        return ResourceHelper.getFormattedString(this, resId, args);
    }

    /** The SDK bean's region is a list of region codes; a single code string is wrapped in a list. */
    static List regionList(Object region) {
        if (region == null) {
            return null;
        }
        // An existing List is returned as the same instance, not copied.
        if (region instanceof List) {
            return (List) region;
        }
        // Any other value is wrapped: a region "r1" gives the list ["r1"].
        List list = new ArrayList();
        list.add(region);
        return list;
    }
}
