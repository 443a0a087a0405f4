/*
 * Runs a robot-device screen for DeviceRobotActivity and keeps its view in step with the device.
 * start() registers observers on DeviceManager and draws the first state. When getMapLength is 0,
 * it fetches the cloud config and chains the current-map query and download, the device
 * connection, the OTA query and a guide sequence (download offer, notification guide, then the A8
 * guide). Three main-looper handlers drive the repeating work: a 10 s heartbeat, a 5 s picture
 * poll that gives up after eight runs, and a cloud submit retry. updateView turns the device's
 * CleaningState into mode fields in a PresenterState shared with the view, the status text and
 * both action buttons. The foreground listener sets commandPending so the periodic commands are
 * skipped while the app is in the background.
 */
package com.dorsarel.robot;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dorsarel.account.DeviceStore;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device.UserCache;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.dialog2.DownloadDialog;
import com.dorsarel.dialog2.NotificationGuideDialog;
import com.dorsarel.dialog2.SwitchSettingsDialog;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.lib.livi.a8.ui.robot.RobotViewUpdater;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.lifecycle.ForegroundListener;
import com.dorsarel.lifecycle.ForegroundTracker;
import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapState;
import com.dorsarel.map2.CleaningState;
import com.dorsarel.map2.ExtendInfo;
import com.dorsarel.map2.JsonAccessor;
import com.dorsarel.map2.MapService;
import com.dorsarel.map2.OssPatchManager;
import com.dorsarel.map2.PatchInfo;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.NameHolder;
import com.dorsarel.service.RequestApi;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.model2.SampleSeries;
import com.dorsarel.notification.DeviceNotificationChannel;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.util3.PrefsWriter;
import com.dorsarel.util4.Logger;
import com.dorsarel.util4.RandomStrings;
import com.dorsarel.upgrade.UpgradeInfo;
import com.dorsarel.util2.MiscUtil;

import app.api.DorsarelApiHolder;
import app.api.DeviceApiHolder;
import app.api.DeviceControlFacade;
import app.api.DeviceTransferUtil;
import app.data.ConfigHolder;
import app.data.ResourceStrings;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceRobotPresenter {
    /**
     * Static, so it is shared by every presenter in the process. It is set just before the
     * notification guide dialog opens, so that guide opens at most once per process whatever the
     * stored preference says.
     */
    public static boolean notificationGuideShown;
    public DeviceRobotActivity activity;

    /**
     * Built once by showTimeoutDialog and reused after that. The foreground listener checks
     * isShowing so it does not restart polling underneath an open timeout dialog.
     */
    public Dialog timeoutDialog;

    public RobotView view;

    /**
     * Button tints, read from resources once in the constructor. updateView passes alertColor for
     * the highlighted button and normalColor for the other.
     */
    public int normalColor;
    public PresenterState state;
    /**
     * start() reads devId, dps and productId from this field, so it must be set before start().
     * deviceInfoObserver only replaces it once it is already non-null.
     */
    public DeviceBean2 deviceInfo;

    /**
     * Counts heartbeat ticks from 0 to 6 and then resets, so the alive log line is written on
     * every seventh tick. At 10 s per tick that is about every 70 s.
     */
    public int heartbeatCount;
    /**
     * Set by start(). Every runnable and both listeners return at once while it is false, and a
     * runnable that returns early does not reschedule itself.
     */
    public boolean attached;
    public int alertColor;
    /**
     * The picture poll has its own handler so restartPicturePolling can clear all of that
     * handler's callbacks without cancelling the heartbeat queued on mainHandler.
     */
    public Handler picturePollHandler = new Handler(Looper.getMainLooper());

    /**
     * Carries only cloudPollRunnable. The foreground listener clears this handler before posting
     * again, so a single retry chain runs at a time.
     */
    public Handler retryHandler = new Handler(Looper.getMainLooper());

    /**
     * Time of the last clearMapCache command sent from updateView. It limits that command to one
     * every 5000 ms.
     */
    public long lastBatteryUpdateTime;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created the first time a mapSaving status arrives, and used only for the 3 s resetMapSaving
     * timeout.
     */
    public Handler mapSaveHandler;

    /**
     * Registered on moduleInfoObservable in start(). It handles the data-point map the device
     * pushes.
     */
    public TypedObserver dataUpdateObserver = new TypedObserver<Map<String, Object>>() {
        public void handleDataUpdate(Map<String, Object> data) {
            Logger.logInfoObjects("dataUpdate:", data);
            JsonAccessor jsonAccessor = ResourceStrings.getCurrentDevice();
            // Only entries under key "151" carry the map-save status. A "mapSaving" status raises
            // the flag and arms a 3 s timeout. Any other status clears the flag early and cancels
            // that timeout.
            if (data.get("151") != null) {
                String status = jsonAccessor.readStringValue(jsonAccessor.readMapEntry(data, "151"), "status");
                if ("mapSaving".equals(status)) {
                    Logger.logInfo("地图保存中");
                    state.mapSaving = true;
                    if (mapSaveHandler == null) {
                        mapSaveHandler = new Handler(Looper.getMainLooper());
                    }
                    // Clearing the flag through this timeout also refreshes the view's status. The
                    // early clear further down does not refresh the view.
                    mapSaveHandler.postDelayed(this::resetMapSaving, 3000L);
                    return;
                }
                if (state.mapSaving) {
                    if (mapSaveHandler != null) {
                        // Passing null removes every callback and message on this handler, which
                        // holds only resetMapSaving timeouts.
                        mapSaveHandler.removeCallbacksAndMessages(null);
                    }
                    state.mapSaving = false;
                }
            } else if (ResourceStrings.getCurrentDevice().isMapDataValid(data) && state.modeState != 1) {
                boolean mapReady = ResourceStrings.getCurrentDevice().checkMapState(deviceInfo, true, true);
                if (!mapReady) {
                    state.modeState = 1;
                }
            }
        }

        // Timeout target for a mapSaving status that no later status cleared within 3 s.
        public final void resetMapSaving() {
            state.mapSaving = false;
            ((RobotViewUpdater) view).refreshStatus();
        }

        @Override
        public void onObservableChanged(Observable observable, Map<String, Object> data) {
            // Bridges the untyped Observable callback to handleDataUpdate by casting the payload
            // to a map.
            handleDataUpdate((Map) data);
        }
    };

    /**
     * The presenter and the view share one PresenterState object taken from the view, so writes on
     * either side are seen by the other. robotView must be a RobotViewUpdater, or the cast throws
     * ClassCastException.
     */
    public DeviceRobotPresenter(DeviceRobotActivity deviceRobotActivity, RobotView robotView) {
        this.activity = deviceRobotActivity;
        this.view = robotView;
        this.state = ((RobotViewUpdater) robotView).getState();
        this.normalColor = deviceRobotActivity.getResources().getColor(R.color.f);
        this.alertColor = deviceRobotActivity.getResources().getColor(R.color.C);
    }

    /**
     * Written when the app goes to the background while attached. On return, picture polling
     * restarts only if more than 30000 ms have passed since then.
     */
    public long lastBackgroundTime;

    /**
     * Ignores null pushes, and any push that arrives before this presenter's deviceInfo has been
     * set. An accepted device replaces the field and triggers a full updateView.
     */
    public TypedObserver deviceInfoObserver = new TypedObserver<DeviceBean2>() {
        @Override
        public void onObservableChanged(Observable observable, DeviceBean2 deviceInfo) {
            if (deviceInfo != null && DeviceRobotPresenter.this.deviceInfo != null) {
                DeviceRobotPresenter.this.deviceInfo = deviceInfo;
                DeviceRobotPresenter.this.updateView();
            }
        }
    };

    /**
     * While true, the heartbeat and the picture poll skip sending but still reschedule themselves.
     * The foreground listener sets it through setAttachedFlag.
     */
    public boolean commandPending;
    public Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (!attached) {
                return;
            }
            // start() fills deviceType with a new value. While it is null the heartbeat stops for
            // good, because it returns before reposting.
            String deviceType = DeviceManager.getInstance().deviceType;
            if (deviceType == null) {
                return;
            }
            if (!commandPending) {
                // forceSend is false for this periodic heartbeat, unlike sendControl, which always
                // forces.
                sendControlCommand(ResourceStrings.getCurrentDevice().buildHeartbeat(true, deviceType), false);
            }
            if (heartbeatCount < 6) {
                heartbeatCount++;
            } else {
                heartbeatCount = 0;
                Logger.logInfo("程序还没死");
            }
            // Reposts itself, so one chain keeps running every 10000 ms after the first post made
            // in start().
            mainHandler.postDelayed(this, 10000L);
        }
    };

    /**
     * Fires on deviceStatusObservable. It shows the pushed message as the subtitle and then closes
     * the screen.
     */
    public TypedObserver finishObserver = new TypedObserver<String>() {
        @Override
        public void onObservableChanged(Observable observable, String message) {
            activity.showSubtitle(message);
            activity.finish();
        }
    };

    public ForegroundListener foregroundListener = new ForegroundListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            if (foreground) {
                Logger.logInfo("程序回到前台");
                if (!attached) {
                    return;
                }
                // Example: with a deviceName set and deviceTime 1739900 ms or more in the past,
                // the first cloud poll waits 2000 ms. Otherwise, including when deviceName is
                // null, it waits 1000 ms.
                long delayTime = 1000L;
                DeviceManager deviceManager = DeviceManager.getInstance();
                if (deviceManager.deviceName != null) {
                    long currentTime = System.currentTimeMillis();
                    long elapsedTime = currentTime - DeviceManager.getInstance().deviceTime;
                    if (elapsedTime >= 1739900L) {
                        delayTime = 2000L;
                    }
                }
                // Clearing before posting makes sure a return to the foreground never leaves two
                // cloud-poll chains running.
                retryHandler.removeCallbacksAndMessages(null);
                retryHandler.postDelayed(cloudPollRunnable, delayTime);
                // Clears commandPending so the heartbeat and picture poll send again.
                setAttachedFlag(DeviceRobotPresenter.this, false);
                long currentTime = System.currentTimeMillis();
                // Example: back after 20 s, polling just carries on. Back after 40 s, polling
                // restarts from count 0. If the timeout dialog is showing, the user's retry or
                // exit choice decides instead.
                if (currentTime - lastBackgroundTime <= 30000L) {
                    return;
                }
                if (timeoutDialog != null && timeoutDialog.isShowing()) {
                    return;
                }
                restartPicturePolling();
            } else {
                Logger.logInfo("程序退到后台");
                if (!attached) {
                    return;
                }
                setAttachedFlag(DeviceRobotPresenter.this, true);
                lastBackgroundTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Submits the cached map request. It stops only when the callback reports isOnline as TRUE. A
     * false or null result retries every 5000 ms, and each retry checks attached again in run().
     */
    public Runnable cloudPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!attached) {
                return;
            }
            RequestApi deviceControlApi = DeviceControlFacade.getDeviceControlApiFor(activity);
            deviceControlApi.requestSubmit(ResourceStrings.getCurrentDevice().getMapCache(), false, (code, tips, isOnline) -> {
                if (Boolean.TRUE.equals(isOnline)) {
                    return;
                }
                retryHandler.postDelayed(cloudPollRunnable, 5000L);
            });
        }
    };

    /**
     * Polls for the first picture until mapLoaded is set. The count rises before the limit check,
     * so after a restart runs 1 to 7 send requests at 5 s intervals, and run 8, at 40 s, opens the
     * timeout dialog without sending or reposting.
     */
    public Runnable picturePollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!attached) {
                return;
            }
            PresenterState state = DeviceRobotPresenter.this.state;
            if (state.mapLoaded) {
                return;
            }

            int count = state.picPollCount + 1;
            state.picPollCount = count;

            if (count >= 8) {
                showTimeoutDialog();
                return;
            }

            if (!commandPending) {
                sendControlCommand(ResourceStrings.getCurrentDevice().setMapHost("onePic"), false);
            }

            picturePollHandler.postDelayed(this, 5000L);
        }
    };

    /**
     * Shared callback for every control command sent by this class. It only logs, so failed
     * commands cause no state change here.
     */
    public ResultCallback commandCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String tips, Boolean success) {
            Logger.logInfoObjects("controlCallback code:", code, ", tips:", tips, ", b:", success);
        }
    };


    /**
     * Static helper used by the foreground listener. It writes commandPending and returns the
     * value it wrote.
     */
    public static boolean setAttachedFlag(DeviceRobotPresenter presenter, boolean commandPending) {
        presenter.commandPending = commandPending;
        return commandPending;
    }

    /**
     * The order of steps matters. Observers are registered before updateView so pushes made during
     * setup are caught. deviceType becomes 4 random characters plus the current millis, a new
     * value for each start. Only the mapLength 0 path calls resultCallback, later through
     * onInitCloudConfig. A value of 1 stops the device session, and any other value does neither.
     * The heartbeat first fires after 10 s and the picture poll after 5 s.
     */
    public void start(ResultCallback resultCallback) {
        this.attached = true;
        DeviceManager.getInstance().moduleInfoObservable.addObserver(this.dataUpdateObserver);
        DeviceManager.getInstance().observeCurrentDevice(this.deviceNullObserver);
        DeviceManager.getInstance().deviceStatusObservable.addObserver(this.finishObserver);
        updateView();
        String randomString = RandomStrings.randomString(4);
        DeviceManager.getInstance().deviceType = randomString + System.currentTimeMillis();
        DeviceControlFacade.getDeviceControlApi().setCurrentDevice(this.deviceInfo.devId);
        ResourceStrings.getCurrentDevice().releaseMap();
        DeviceTransferUtil.getDpTransfer().uploadParams(this.deviceInfo, this.deviceInfo.dps);
        int mapLength = ResourceStrings.getCurrentDevice().getMapLength(this.deviceInfo.productId);
        if (mapLength == 0) {
            DeviceControlFacade.getDeviceControlApi().startDeviceSession();
            // The progress shown while the config loads takes a key listener that ends the screen
            // on the back key, so the user can leave before the fetch returns.
            this.activity.showProgressWithKeyListener(DeviceControlFacade.getDeviceControlApiFor(this.activity).fetchCloudConfig(this.deviceInfo.devId, (code, tips, result) -> {
                onInitCloudConfig(resultCallback, code, tips, (String) result);
            }), (dialog, keyCode, keyEvent) -> onBackKeyPressed(dialog, keyCode, keyEvent));
        } else if (mapLength == 1) {
            DeviceControlFacade.getDeviceControlApi().stopDeviceSession();
        }
        mainHandler.postDelayed(this.heartbeatRunnable, 10000L);
        restartPicturePolling();
        ForegroundTracker.getInstance().addListener(foregroundListener);
    }


    /**
     * Registered through observeCurrentDevice. It closes the screen when the current device
     * becomes null, unless the activity is already finishing.
     */
    public TypedObserver deviceNullObserver = new TypedObserver<DeviceBean2>() {
        @Override
        public void onObservableChanged(Observable observable, DeviceBean2 device) {
            if (device == null && !DeviceRobotPresenter.this.activity.isFinishing()) {
                DeviceRobotPresenter.this.activity.finish();
            }
        }
    };

    /**
     * Hides the progress and reports success as "result is not null". A null result ends the chain
     * with no map, connection or OTA step. Otherwise result is used as the download host for the
     * map.
     */
    public final void onInitCloudConfig(ResultCallback resultCallback, int code, String tips, String result) {
        Logger.logInfoObjects("initCloudConfig code:", code, ", tips:", tips, ", obj:", result);

        this.activity.dismiss();

        resultCallback.onResult(code, tips, result != null);

        if (result == null) {
            return;
        }

        // The map load runs alongside the OTA and guide steps below. It is not waited on.
        loadCurrentMap(result, this.deviceInfo.devId, (loginCode, loginTips, success) -> {
            onCloudLoginDone(loginCode, loginTips, (Boolean) success);
        });

        // Shared devices skip the device cache and the OTA query. They mark OTA as done and go
        // straight to the delayed guide check. In this class, owned devices reach that check
        // through onUpgradeCancelled.
        if (deviceInfo.isShare()) {
            state.otaLoaded = true;
            updateView();
            scheduleDeviceCheck();
            return;
        }
        DeviceControlFacade.getDeviceControlApi().loadDeviceCache(this.deviceInfo.devId);
        requestOtaInfo();
    }

    /**
     * Runs when the map chain finishes, whatever code or success it reports. It enables
     * OssPatchManager for this device, hooks its foreground listener, then connects using the
     * cached map request with commandCallback.
     */
    public final void onCloudLoginDone(int code, String tips, Boolean success) {
        OssPatchManager ossPatchManager = OssPatchManager.getInstance();
        ossPatchManager.deviceId = deviceInfo.devId;
        ossPatchManager.enabled = true;
        ForegroundTracker.getInstance().addListener(ossPatchManager.foregroundListener);
        DeviceControlFacade.getDeviceControlApiFor(activity).connectDevice(ResourceStrings.getCurrentDevice().getMapCache(), commandCallback);
    }

    /**
     * First step of the map chain. The queried map name and this host go to onCurrentMapLoaded,
     * which downloads the file.
     */
    public final void loadCurrentMap(String host, String deviceId, ResultCallback callback) {
        Logger.logInfo("获取当前地图");
        DeviceControlFacade.getDeviceControlApiFor(activity).queryCurrentMap(deviceId, (code, tips, mapHost) -> {
            DeviceRobotPresenter.this.onCurrentMapLoaded(host, deviceId, callback, code, tips, (NameHolder) mapHost);
        });
    }

    public void requestOtaInfo() {
        // The result goes to onOtaInfoLoaded, which always sets otaLoaded and may open the
        // firmware dialog.
        DeviceControlFacade.getDeviceControlApiFor(this.activity).queryOtaInfo((code, tips, otaList) -> {
            DeviceRobotPresenter.this.onOtaInfoLoaded(code, tips, (List<UpgradeInfo>) otaList);
        });
    }

    /**
     * The user closed the firmware offer: the screen goes on as a shared device's does once its
     * OTA step is done, with the voice pack check and the guides.
     */
    public void onUpgradeCancelled() {
        state.otaLoaded = true;
        scheduleDeviceCheck();
    }

    public void scheduleDeviceCheck() {
        // Checked before posting, and the posted check tests again, because the activity can
        // finish during the 1000 ms delay.
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.getHandler().postDelayed(() -> {
            checkDeviceGuide();
        }, 1000L);
    }

    public final void checkDeviceGuide() {
        if (activity.isFinishing()) {
            return;
        }

        // A device already in deviceSet skips the extension list query and goes straight to the
        // guides.
        if (DeviceManager.getInstance().deviceSet.contains(deviceInfo.devId)) {
            showGuidesIfNeeded();
            return;
        }

        DeviceApiHolder.getDeviceApiFor(activity).queryDeviceList(deviceInfo.devId, (code, tips, info) -> {
            onDeviceListResult(code, tips, (List) info);
        });
    }

    /**
     * A null list ends here, so neither the download offer nor any guide is shown. With no md5 in
     * the patch info, or an offline device, the guides run without any version check.
     */
    public final void onDeviceListResult(int code, String tips, List extendList) {
        if (activity.isFinishing()) {
            return;
        }

        Logger.logInfoObjects("list:", extendList);

        if (extendList == null) {
            return;
        }

        PatchInfo patchInfo = ResourceStrings.getCurrentDevice().getPatchInfo(deviceInfo);

        if (patchInfo.md5 == null || !deviceInfo.isOnline()) {
            showGuidesIfNeeded();
            return;
        }

        List<ExtendInfo> dataList = ExtendInfo.toExtendInfoList(extendList);
        // Looks for the first extension whose extendId equals patchInfo.flag. If none matches, the
        // loop ends and the guides run.
        for (ExtendInfo item : dataList) {
            if (item.extendId != patchInfo.flag) {
                continue;
            }
            // A negative compareVersion result between the patch md5 and the item's version offers
            // the download. The guides wait until that dialog is dismissed, so the two never
            // overlap.
            if (MiscUtil.compareVersion(patchInfo.md5, item.version) < 0) {
                DownloadDialog downloadDialog = new DownloadDialog(activity, item);
                downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialogInterface) {
                        DeviceRobotPresenter.this.showGuidesIfNeeded();
                    }
                });
                downloadDialog.show();
                return;
            }
            // only the first matching extension is compared
            break;
        }

        showGuidesIfNeeded();
    }

    /**
     * Entry point of the guide sequence. The notification guide, when shown, hands over to
     * showA8Guide on dismissal. Every other path calls showA8Guide directly.
     */
    public final void showGuidesIfNeeded() {
        if (this.activity.isFinishing()) {
            return;
        }

        if (!((SettingsModel) ConfigHolder.getConfig()).guideEnabled) {
            showA8Guide();
            return;
        }

        DeviceNotificationChannel channel = DeviceNotificationChannel.getInstance();
        // The channel is created on each call, before its importance is read.
        channel.createChannel("device", DeviceNotificationChannel.channelName);
        if (!notificationGuideShown) {
            PrefsWriter prefsWriter = DeviceStore.getInstance();
            int showCount = prefsWriter.prefs.getInt("notificationGuide", 0);
            if (showCount < 1) {
                // Example: with notifications enabled and importance IMPORTANCE_DEFAULT (3), which
                // is below IMPORTANCE_HIGH (4), the guide shows. With notifications disabled it
                // shows whatever the importance.
                if (DeviceNotificationChannel.getInstance().areNotificationsEnabled()) {
                    int channelImportance = DeviceNotificationChannel.getInstance().getImportance();
                    // An enabled channel with unspecified or at least high importance needs no guide.
                    // Otherwise the guide shows and the A8 guide follows its dismissal, so the two
                    // dialogs never overlap.
                    if (channelImportance == NotificationManager.IMPORTANCE_UNSPECIFIED || channelImportance >= NotificationManager.IMPORTANCE_HIGH) {
                        showA8Guide();
                        return;
                    }
                }
                notificationGuideShown = true;
                NotificationGuideDialog guideDialog = new NotificationGuideDialog(activity);
                guideDialog.setOnDismissListener(dialogInterface -> onGuideDismissed(dialogInterface));
                guideDialog.show();
                return;
            }
        }
        showA8Guide();
    }

    /**
     * otaLoaded is set even when the query fails. Only the first entry of type 9 opens the
     * firmware dialog, and only when it has something to show and is not the version the user
     * chose to ignore.
     */
    public final void onOtaInfoLoaded(int code, String tips, List<UpgradeInfo> dataList) {
        this.state.otaLoaded = true;
        Logger.logInfoObjects("getOtaInfo:", dataList);
        updateView();
        if (dataList != null) {
            for (UpgradeInfo upgradeInfo : dataList) {
                if (upgradeInfo.type != 9) {
                    continue;
                }
                // The current version of the first type-9 entry is published on DeviceManager
                // before deciding whether to show the dialog.
                DeviceManager.getInstance().firmwareVersion = upgradeInfo.currentVersion;
                String ignored = DeviceStore.getInstance().prefs.getString("dVersionIgnore_" + deviceInfo.devId, null);
                // && binds tighter than ||, so upgradeStatus 0 alone suppresses the dialog. The
                // ignore setting applies only with upgradeType 0. Example: status 1, type 0,
                // ignored "2.1", version "2.1" gives no dialog. The same values with type 1 do
                // open it.
                if (upgradeInfo.upgradeStatus == 0 || upgradeInfo.upgradeType == 0 && ignored != null && ignored.equals(upgradeInfo.version)) {
                    return;
                }
                ((RobotViewUpdater) this.view).showFirmwareUpdateDialog(upgradeInfo);
                return;
            }
        }
    }

    public void sendControl(ApiRequest apiRequest) {
        // Always forces the send. This is for user actions, while the periodic senders call
        // sendControlCommand with false.
        DeviceControlFacade.getDeviceControlApiFor(this.activity).sendApiRequest(apiRequest, true, this.commandCallback);
    }

    public void sendControlCommand(ApiRequest apiRequest, boolean forceSend) {
        DeviceControlFacade.getDeviceControlApiFor(this.activity).sendApiRequest(apiRequest, forceSend, this.commandCallback);
    }

    public void sendCommand(String command) {
        // Wraps a mode command string, such as "return_dock" or "pause", into a request and sends
        // it forced.
        sendControl(ResourceStrings.getCurrentDevice().buildModeCommand(command));
    }

    /**
     * Final step of the map download. On downloadCode -3 it only reports a log when
     * OssPatchManager is patched, and the caller's callback is not invoked, so the connect step in
     * onCloudLoginDone does not run.
     */
    public final void onSweeperDataResult(String devId, ResultCallback callback, int queryCode, String queryTips, int downloadCode, String downloadTips, byte[] bytes) {
        if (activity.isFinishing()) {
            return;
        }
        if (downloadCode == -3) {
            if (OssPatchManager.getInstance().patched) {
                UserBean user = UserCache.getInstance().getUser();
                DorsarelApiHolder.getDorsarelApi().reportLog("getSweeperByteData onError " + downloadTips + ", " + "user:" + (user != null ? user.getUsername() : "null") + ", device:" + devId, (code, tips, result) -> {
                });
            }
        } else {
            // Bytes are saved only if the downloaded device is still the current one. The callback
            // still fires, with the query's code and tips and success meaning "bytes not null".
            if (TextUtils.equals(DeviceManager.getInstance().deviceId, devId)) {
                DeviceBean2 device = DeviceManager.getInstance().getDevice(devId);
                if (device != null) {
                    ResourceStrings.getCurrentDevice().saveMapData(device, bytes, false);
                }
            }
            callback.onResult(queryCode, queryTips, bytes != null);
        }
    }

    /**
     * Returns at once if the activity is finishing. With a map name, the download continues the
     * chain. Without one, the callback gets FALSE, which still triggers the connect step, and an
     * error log is reported when patched.
     */
    public final void onCurrentMapLoaded(String host, String devId, ResultCallback callback, int code, String tips, NameHolder info) {
        if (activity.isFinishing()) {
            return;
        }

        if (info != null) {
            // info.text names the map file fetched from host.
            DeviceControlFacade.getDeviceControlApiFor(activity).downloadMapFile(host, info.text, false, (downloadCode, downloadTips, result) -> {
                onSweeperDataResult(devId, callback, code, tips, downloadCode, downloadTips, (byte[]) result);
            });
        } else {
            callback.onResult(code, tips, Boolean.FALSE);

            if (OssPatchManager.getInstance().patched) {
                UserBean user = UserCache.getInstance().getUser();
                DorsarelApiHolder.getDorsarelApi().reportLog("getCurrentMap onError " + tips + ", " + "user:" + (user != null ? user.getUsername() : "null") + ", device:" + devId, (reportCode, reportTips, reportResult) -> {
                });
            }
        }
    }

    /**
     * Key listener for the cloud-config progress. Any key event it receives closes the screen, and
     * returning true consumes the event.
     */
    public final boolean onBackKeyPressed(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        this.activity.finish();
        return true;
    }

    /**
     * Rebuilds the whole screen from deviceInfo. It does nothing until deviceInfo is set, and it
     * runs on start, on each device push and after the OTA result.
     */
    public void updateView() {
        Logger.logInfo("updateView");

        if (this.deviceInfo == null) {
            return;
        }

        ((RobotViewUpdater) this.view).setDeviceName(this.deviceInfo.name);

        MapService mapService = ResourceStrings.getCurrentDevice();
        RobotInfo robotInfo = mapService.getRobotInfo(this.deviceInfo);
        // An offline device shows a fixed offline string rather than the status derived from
        // RobotInfo.
        String statusText = this.deviceInfo.isOnline() ? mapService.getStatusText(robotInfo) : this.activity.getString(R.string.B4);
        ((RobotViewUpdater) this.view).setStatusText(statusText);

        CleaningState cleaningState = mapService.getMapInfo(robotInfo.getWorkModeSafe());
        // The same CleaningState is stored as both currentWorkMode and modeType.
        this.state.currentWorkMode = cleaningState;
        this.state.modeType = cleaningState;

        // true once the buttons have been set by the feature-specific handling below
        boolean handled = false;
        // This block runs only with feature 8 on and a known mode. It can set the buttons itself,
        // and then the generic mode handling below, including the oldWorkMode update, is skipped.
        if (MiscUtil.isFeature8On() && cleaningState != null) {
            int ordinal = cleaningState.ordinal();
            if (ordinal == 2 || ordinal == 3 || ordinal == 4 || ordinal == 5) {
                long currentTime = System.currentTimeMillis();
                // Example: two updates 3 s apart in ordinal 2 with series "start" send
                // clearMapCache once. The time is stored only when a command is sent, so the next
                // one may go out 5 s after that.
                if (currentTime - this.lastBatteryUpdateTime >= 5000L) {
                    SampleSeries sampleSeries = ResourceStrings.getCurrentDevice().parseDeviceInfo(this.deviceInfo.dps);
                    if (sampleSeries != null && "start".equals(sampleSeries.name)) {
                        sendControl(ResourceStrings.getCurrentDevice().clearMapCache());
                        this.lastBatteryUpdateTime = currentTime;
                    }
                }
            }

            // Enters only for ordinals 10, 12 or 13, and only if no waitingPart is pending or the
            // pending one is at least 5000 ms old.
            if ((ordinal == 10 || ordinal == 12 || ordinal == 13)
                    && (!this.state.waitingPart || System.currentTimeMillis() - this.state.waitingPartTime >= 5000L)) {
                SampleSeries series = ResourceStrings.getCurrentDevice().parseDeviceInfo(this.deviceInfo.dps);
                if (series != null) {
                    if ("start".equals(series.name)) {
                        PresenterState data = this.state;
                        data.waitStop = false;
                        data.waitStopTime = 0L;
                        float[] samples = series.samples;
                        // pointBuffer takes the samples even when they are null or too short to
                        // give a last point.
                        data.mapView.getMapParms().pointBuffer = samples;
                        if (samples != null && samples.length > 1) {
                            int length = samples.length;
                            // The last two floats are treated as one x,y pair. Example: samples
                            // {1,2,3,4,5,6} gives tilePoints {5,6}.
                            float[] lastPoint = {samples[length - 2], samples[length - 1]};
                            this.state.mapView.getMapParms().tilePoints = lastPoint;
                            data.modeState = 3;
                            data.modeHint = 2;

                            if (!"relocate".equals(robotInfo.subMode)) {
                                ((RobotViewUpdater) this.view).setStatusText(this.activity.getString(R.string.A1));
                            }
                            ((RobotViewUpdater) this.view).setSecondaryButton(this.activity.getString(R.string.H), R.drawable.D, this.alertColor);
                            ((RobotViewUpdater) this.view).setPrimaryButton(this.activity.getString(R.string.P1), R.drawable.C, this.normalColor);
                            handled = true;
                        }
                    }
                    // Reached when the series is not "start" or holds fewer than two floats. It
                    // leaves modeState 3 for any mode other than part, clears the points and sets
                    // the buttons.
                    if (!handled) {
                        PresenterState data = this.state;
                        if (data.modeState == 3 && cleaningState != CleaningState.part) {
                            data.waitStop = false;
                            data.waitStopTime = 0L;
                            data.mapView.getMapParms().pointBuffer = null;
                            this.state.modeHint = 1;
                            ((RobotViewUpdater) this.view).setSecondaryButton(this.activity.getString(R.string.J), R.drawable.E, this.normalColor);
                            ((RobotViewUpdater) this.view).setPrimaryButton(this.activity.getString(R.string.P1), R.drawable.C, this.normalColor);
                            handled = true;
                        }
                    }
                }
            }
        }

        if (!handled) {
            MapState mapParms = this.state.mapView.getMapParms();
            // Tiles are hidden only in part mode.
            mapParms.showTiles = cleaningState != CleaningState.part;
            Logger.logInfoObjects("setModeState, workMode:", cleaningState, ", data.waitStop:", this.state.waitStop, ", data.waitMode:",
                    this.state.waitMode, ", data.oldWorkMode:", this.state.oldWorkMode);

            if (cleaningState != null) {
                PresenterState data = this.state;
                // A change to a new mode clears pendingMode, unless the new mode is stop or
                // suspend.
                if (cleaningState != data.oldWorkMode && cleaningState != CleaningState.stop && cleaningState != CleaningState.suspend) {
                    data.pendingMode = -1;
                }

                if (cleaningState != CleaningState.part) {
                    data.waitingPart = false;
                    data.waitingPartTime = 0L;
                }

                // This switch sets modeState and oldWorkMode. A branch that breaks early because
                // of waitStop leaves oldWorkMode untouched, so the next update still compares
                // against the earlier mode.
                switch (cleaningState.ordinal()) {
                    case 0:
                        if (this.state.waitStop) {
                            break;
                        }
                        this.state.modeState = 1;
                        this.state.oldWorkMode = cleaningState;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        if (this.state.waitStop) {
                            break;
                        }
                        this.state.modeState = 1;
                        this.state.oldWorkMode = cleaningState;
                        break;
                    // Skipped while a stop with waitMode 2 is pending. Otherwise it sets modeState
                    // 2 and clears the map location. modeValue falls back to 1 without map info.
                    case 6:
                    case 7: {
                        if (data.waitStop && data.waitMode == 2) {
                            break;
                        }
                        data.modeState = 2;
                        data.modeHint = 4;
                        MapBean mapInfo = data.mapView.getMapParms().mapInfo;
                        this.state.mapView.getMapParms().location = null;

                        if (mapInfo == null) {
                            this.state.modeValue = 1;
                            this.state.oldWorkMode = cleaningState;
                            break;
                        }

                        // Outside strict mode, a cacheLabel that differs from the robot's
                        // bootVersion leaves modeValue unchanged instead of reading
                        // paintCleanTimes.
                        if (!((SettingsModel) ConfigHolder.getConfig()).strictMode) {
                            String cacheLabel = mapInfo.cacheLabel;
                            String bootVersion = ResourceStrings.getCurrentDevice().getRobotInfo(this.deviceInfo).bootVersion;
                            if (cacheLabel != null && bootVersion != null && !cacheLabel.equals(bootVersion)) {
                                this.state.oldWorkMode = cleaningState;
                                break;
                            }
                        }

                        this.state.modeValue = mapInfo.paintCleanTimes;
                        this.state.oldWorkMode = cleaningState;
                        break;
                    }
                    case 8:
                    case 9: {
                        // Mirrors cases 6 and 7 for waitMode 0. It sets modeState 0 and takes
                        // selectCleanTimes, or 1 when there is no map info.
                        if (data.waitStop && data.waitMode == 0) {
                            break;
                        }
                        data.modeState = 0;
                        data.modeHint = 3;
                        MapBean mapInfo = data.mapView.getMapParms().mapInfo;
                        if (mapInfo == null) {
                            this.state.modeValue = 1;
                            this.state.oldWorkMode = cleaningState;
                            break;
                        }
                        this.state.modeValue = mapInfo.selectCleanTimes;
                        this.state.oldWorkMode = cleaningState;
                        break;
                    }
                    // Always ends the stop wait. modeState returns to 1 only after one of the five
                    // listed modes with no pending mode. Example: a wait started 2 s ago leaves
                    // modeState as it is, while one started 6 s ago resets it to 1.
                    case 10:
                    case 12: {
                        boolean isWaitStop = data.waitStop;
                        long stopTime = data.waitStopTime;
                        data.waitStop = false;
                        data.waitStopTime = 0L;
                        CleaningState oldWorkMode = data.oldWorkMode;
                        boolean isPendingCleaning = oldWorkMode == CleaningState.paint ||
                                oldWorkMode == CleaningState.paint_pause ||
                                oldWorkMode == CleaningState.select ||
                                oldWorkMode == CleaningState.select_pause ||
                                oldWorkMode == CleaningState.relocate;

                        if (isPendingCleaning && data.pendingMode == -1 &&
                                (!isWaitStop || System.currentTimeMillis() - stopTime >= 5000L)) {
                            this.state.modeState = 1;
                            this.state.oldWorkMode = cleaningState;
                            break;
                        }

                        this.state.oldWorkMode = cleaningState;
                        break;
                    }
                    case 13:
                        // Within 5000 ms of a waitingPart start, modeState keeps its value and
                        // only oldWorkMode moves on.
                        if (this.state.waitingPart && System.currentTimeMillis() - this.state.waitingPartTime < 5000L) {
                            this.state.oldWorkMode = cleaningState;
                            break;
                        }
                        this.state.modeState = 1;
                        this.state.oldWorkMode = cleaningState;
                        break;
                    default:
                        this.state.oldWorkMode = cleaningState;
                        break;
                }
            }

            if (cleaningState != null) {
                // Maps the mode ordinal to the two button labels, icons and tints. Unknown
                // ordinals, and a null mode, show the raw work mode text for debugging.
                switch (cleaningState.ordinal()) {
                    case 0:
                    case 6:
                    case 8:
                    case 11:
                    case 13:
                        ((RobotViewUpdater) this.view).setSecondaryButton(this.activity.getString(R.string.H), R.drawable.D, this.alertColor);
                        ((RobotViewUpdater) this.view).setPrimaryButton(this.activity.getString(R.string.P1), R.drawable.C, this.normalColor);
                        break;

                    case 1:
                    case 7:
                    case 9:
                        ((RobotViewUpdater) this.view).setSecondaryButton(this.activity.getString(R.string.C), R.drawable.E, this.alertColor);
                        ((RobotViewUpdater) this.view).setPrimaryButton(this.activity.getString(R.string.P1), R.drawable.C, this.normalColor);
                        break;

                    case 2:
                    case 4:
                    case 5:
                        ((RobotViewUpdater) this.view).setSecondaryButton(this.activity.getString(R.string.J), R.drawable.E, this.normalColor);
                        ((RobotViewUpdater) this.view).setPrimaryButton(this.activity.getString(R.string.O1), R.drawable.B, this.alertColor);
                        break;

                    case 3:
                        ((RobotViewUpdater) this.view).setSecondaryButton(this.activity.getString(R.string.J), R.drawable.E, this.normalColor);
                        ((RobotViewUpdater) this.view).setPrimaryButton(this.activity.getString(R.string.M1), R.drawable.C, this.alertColor);
                        break;

                    case 10:
                    case 12: {
                        ((RobotViewUpdater) this.view).setSecondaryButton(this.activity.getString(R.string.J), R.drawable.E, this.normalColor);
                        // The primary label follows the charge status: "charging" and "complete"
                        // each have their own label, and anything else, or null, shows the
                        // default. sendStateCommand sends nothing in the first two cases.
                        String chargeStatus = robotInfo.chargeStatus;
                        int primaryTextRes;
                        if (chargeStatus != null) {
                            if (chargeStatus.equals("charging")) {
                                primaryTextRes = R.string.Q1;
                            } else if (chargeStatus.equals("complete")) {
                                primaryTextRes = R.string.N1;
                            } else {
                                primaryTextRes = R.string.P1;
                            }
                        } else {
                            primaryTextRes = R.string.P1;
                        }
                        ((RobotViewUpdater) this.view).setPrimaryButton(this.activity.getString(primaryTextRes), R.drawable.C, this.normalColor);
                        break;
                    }

                    default:
                        ((RobotViewUpdater) this.view).setSecondaryButton("workMode = " + robotInfo.getWorkModeSafe(), R.drawable.E, this.normalColor);
                        ((RobotViewUpdater) this.view).setPrimaryButton("workMode = " + robotInfo.getWorkModeSafe(), R.drawable.C, this.normalColor);
                        break;
                }
            } else {
                ((RobotViewUpdater) this.view).setSecondaryButton("workMode = " + robotInfo.getWorkModeSafe(), R.drawable.E, this.normalColor);
                ((RobotViewUpdater) this.view).setPrimaryButton("workMode = " + robotInfo.getWorkModeSafe(), R.drawable.C, this.normalColor);
            }
        }

        // The grid shows when checkMapFile reports false, or when the robot reports haveRag.
        boolean showGrid = !ResourceStrings.getCurrentDevice().checkMapFile(this.deviceInfo, true) || robotInfo.haveRag;
        this.state.mapView.getMapParms().showGrid = showGrid;
        ((RobotViewUpdater) this.view).updateModeUi();
        ((RobotViewUpdater) this.view).setBatteryInfo(robotInfo.batteryInfo, mapService.isMapActive(this.deviceInfo));
        ((RobotViewUpdater) this.view).setWorkInfo(robotInfo.workTime, robotInfo.workArea);

        // The save button is selected only when the robot both allows saving and reports a new
        // map.
        boolean enableSave = robotInfo.saveMap && robotInfo.haveNewMap;
        this.activity.setViewSelectedFlag(enableSave, this.activity.zoomButton);

        ((RobotViewUpdater) this.view).setIconState(robotInfo.haveRag, robotInfo.cleanInfo);
        ((RobotViewUpdater) this.view).setCleanOpt(robotInfo.warnings);
        ((RobotViewUpdater) this.view).refreshStatus();
    }

    /**
     * With feature 8 on and a writable device, every stop asks for confirmation and then runs
     * onReturnDockClick. Otherwise the mode decides: the return-dock group asks first through
     * SetModeClick, and other modes send at once.
     */
    public void onStopButtonClick() {
        if (MiscUtil.isFeature8On()) {
            if (ResourceStrings.getCurrentDevice().isDeviceWritable(this.deviceInfo)) {
                TipsDialog tipsDialog = new TipsDialog(this.activity).setTitleResId(R.string.n0);
                tipsDialog.bindButton(tipsDialog.leftButton, null, (View.OnClickListener) null);
                tipsDialog.bindButton(tipsDialog.rightButton, null, view -> onReturnDockClick(view));
                tipsDialog.show();
                return;
            }
        }
        CleaningState cleaningState = ResourceStrings.getCurrentDevice().getDeviceMapInfo(this.deviceInfo);
        // A null mode logs an error and does nothing, because both paths below need the mode.
        if (cleaningState == null) {
            Logger.logError("workMode == null");
            return;
        }
        switch (cleaningState.ordinal()) {
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 13:
                TipsDialog tipsDialog = new TipsDialog(this.activity).setTitleResId(R.string.n0);
                tipsDialog.bindButton(tipsDialog.leftButton, null, (View.OnClickListener) null);
                tipsDialog.bindButton(tipsDialog.rightButton, null, new SetModeClick(this, cleaningState));
                tipsDialog.show();
                return;
            default:
                sendStateCommand(cleaningState);
                return;
        }
    }

    /**
     * Maps a mode ordinal to a command. Example: ordinal 3 sends "continue", and ordinals 2, 4 and
     * 5 send "pause". Ordinals 10 and 12 send "return_dock" only when the charge status is set and
     * is neither "charging" nor "complete". Unknown ordinals send nothing.
     */
    public final void sendStateCommand(CleaningState cleaningState) {
        String apiCommand;
        switch (cleaningState.ordinal()) {
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 13:
                apiCommand = "return_dock";
                break;
            case 2:
            case 4:
            case 5:
                apiCommand = "pause";
                break;
            case 3:
                apiCommand = "continue";
                break;
            case 10:
            case 12:
                String chargeStatus = ResourceStrings.getCurrentDevice().getRobotInfo(this.deviceInfo).chargeStatus;
                if (chargeStatus == null) {
                    return;
                }
                if (chargeStatus.equals("charging") || chargeStatus.equals("complete")) {
                    return;
                }
                apiCommand = "return_dock";
                break;
            default:
                return;
        }
        sendCommand(apiCommand);
    }

    /**
     * Sends one picture request at once, whatever commandPending is, and then restarts polling
     * from count 0, so the eight-run limit starts over.
     */
    public final void onRetryClick(View view) {
        sendControlCommand(ResourceStrings.getCurrentDevice().setMapHost("onePic"), false);
        restartPicturePolling();
    }

    public final void onLoadTimeoutExit(View view) {
        ((RobotViewUpdater) this.view).onLoadTimeoutExit();
    }

    public final void showA8Guide() {
        // Shown only when the resource flag is true, the activity is alive and the current device
        // from DeviceManager is online. Strict mode also requires feature 3.
        if (!AppContext.application.getResources().getBoolean(R.bool.d)) {
            return;
        }
        if (this.activity.isFinishing()) {
            return;
        }
        DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device != null) {
            if (device.isOnline()) {
                if (((SettingsModel) ConfigHolder.getConfig()).strictMode) {
                    if (!MiscUtil.isFeature3On()) {
                        return;
                    }
                }
                PrefsWriter prefsWriter = DeviceStore.getInstance();
                // Once per device: the stored count becomes 1 only when the dialog is dismissed. A
                // dialog that never closes normally will be offered again next time.
                int showCount = prefsWriter.prefs.getInt("a8ShowedGuide_" + device.devId, 0);
                if (showCount < 1) {
                    SwitchSettingsDialog dialog = new SwitchSettingsDialog(this.activity);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            PrefsWriter prefWriter = DeviceStore.getInstance();
                            prefWriter.putInt("a8ShowedGuide_" + device.devId, 1);
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * Cancels any queued poll and resets the count and both flags, including mapLoaded. The first
     * new poll runs after 5000 ms.
     */
    public final void restartPicturePolling() {
        picturePollHandler.removeCallbacksAndMessages(null);

        PresenterState state = this.state;
        state.picPollCount = 0;
        state.picRequested = false;
        state.mapLoaded = false;

        picturePollHandler.postDelayed(picturePollRunnable, 5000L);
    }

    /**
     * Not cancelable, so the user must choose exit or retry. Later timeouts show the same instance
     * again.
     */
    public final void showTimeoutDialog() {
        if (timeoutDialog == null) {
            TipsDialog tipsDialog = new TipsDialog(activity).setTitleResId(R.string.L0);

            View.OnClickListener exitListener = view -> onLoadTimeoutExit(view);
            tipsDialog.bindButton(tipsDialog.leftButton, null, exitListener);

            Dialog dialog = tipsDialog.setRightButton(R.string.S4, view -> onRetryClick(view));
            dialog.setCancelable(false);
            timeoutDialog = dialog;
        }
        timeoutDialog.show();
    }

    /**
     * Chains the A8 guide after the notification guide so the two dialogs never overlap.
     */
    public final void onGuideDismissed(DialogInterface dialogInterface) {
        showA8Guide();
    }

    /**
     * Sends the return-dock request built from clearMapCache. Whatever that request returns,
     * onReturnDockResult then sends the "return_dock" mode command.
     */
    public final void onReturnDockClick(View unused) {
        DeviceControlFacade.getDeviceControlApiFor(activity).requestReturnDock(ResourceStrings.getCurrentDevice().clearMapCache(), (code, tips, success) -> {
            onReturnDockResult(code, tips, (Boolean) success);
        });
    }

    /**
     * Ignores code, tips and success, and always follows up with the forced "return_dock" command.
     */
    public final void onReturnDockResult(int code, String tips, Boolean success) {
        sendCommand("return_dock");
    }
}
