/*
 * Drives one selected device at a time through the device SDK. setToken subscribes to a device and
 * routes its data-point updates, byte data and transfer data into DeviceManager's observables and
 * the DpTransfer helpers, and release clears that selection again. updateP2pState drives the P2P
 * channel from the started and networkOn flags, which refresh, stop and networkListener change.
 * SDK OTA callbacks are re-posted to the main thread and turned into numbered DeviceManager
 * events. Cloud configuration is refreshed after about 29 minutes or on return to the foreground,
 * and per-page dispatchers are created lazily and dropped when their page is destroyed.
 */
package com.dorsarel.control;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorsarel.context.LifecycleBinder;
import com.dorsarel.context.LifecycleHost;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lifecycle.ForegroundListener;
import com.dorsarel.lifecycle.ForegroundTracker;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.ExecutorHolder;
import com.dorsarel.service.RequestApi;
import com.dorsarel.service.ResultParams;
import com.dorsarel.service.TaskRunner;
import com.dorsarel.util3.MainThread;
import com.dorsarel.toolbar.ToolbarController;
import com.dorsarel.upgrade.KeyValuePair;
import com.dorsarel.upgrade.UpgradeInfo;
import com.dorsarel.upgrade.UpgradeListener;
import com.calverex.smart.android.sweeper.IThingSweeperByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperByteData;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.bean.OTAErrorMessageBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;

import accessor.ToasterAccessor;
import app.api.DeviceApiHolder;
import app.api.DeviceLogger;
import app.api.DeviceTransferUtil;
import app.toast.ToastDefaults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 设备控制 实现类
 */
public class DeviceController extends SweeperControlImpl implements TaskRunner {

    /**
     * Returned as-is by getRunning; the same list object lives for the controller's whole life.
     */
    public List pendingTasks = new LinkedList();

    /**
     * SDK handle for the device chosen by setToken; release unregisters devListener from it,
     * destroys it and sets it back to null.
     */
    public IThingDevice device;
    /**
     * Set by refresh and cleared by stop; updateP2pState opens or connects the P2P channel only
     * while both this and networkOn are true.
     */
    public boolean started;
    /**
     * Created by removeItem and recreated in otaListener.onSuccess; pause destroys it and nulls
     * it, and startOta does nothing while it is null.
     */
    public IThingOta ota;
    /**
     * Created lazily on the main looper the first time networkListener sees networkOn turn false;
     * networkListener and stop only clear its queue, and nothing in this class posts to it.
     */
    public Handler handler;
    /**
     * Receives the transfer connection result, (-2, msg, false) on a connect error and (0, null,
     * true) on success; this class never assigns it, so both reports are skipped while it is null.
     */
    public ResultCallback resultCallback;


    /**
     * Builds every listener and callback first, then registers the transfer listeners and starts
     * the transfer connection, so the callbacks exist before the SDK can use them.
     */
    public DeviceController() {

        new Runnable() {
            @Override
            public void run() {
                updateP2pState();
            }
        };
        new Runnable() {
            @Override
            public void run() {
                DeviceController.this.startP2pChannel();
            }
        };

        // Passed to startObserverSweeperDataByP2P in startP2pChannel; data arriving over P2P is
        // only logged, with its channel number and payload.
        p2pDataCallback = new SweeperP2PDataCallback() {
            @Override
            public void onFailure(int i) {
                logVerbose("SweeperP2PDataCallback onFailure:", Integer.valueOf(i));
            }

            @Override
            public void receiveData(int i, SweeperP2PBean sweeperP2PBean) {
                logVerbose("SweeperP2PDataCallback receiveData i:", Integer.valueOf(i), ", data:", sweeperP2PBean.getData());
            }
        };
        // Main-thread side of OTA reporting: each callback forwards to DeviceManager.postEvent
        // with its own code (1 success, 2 failure, 3 failure with text, 4 progress, 5 timeout),
        // followed by the OTA type and any details.
        otaCallback = new UpgradeListener() {
            @Override
            public void onResponse(int otaType, String code, KeyValuePair keyValuePair) {
                Logger.logInfoObjects("onFailureWithText, otaType:", Integer.valueOf(otaType),
                        ", code:", code,
                        ", messageBean:", keyValuePair);
                DeviceManager.getInstance().postEvent(3, otaType, code, keyValuePair);
            }

            @Override
            public void onSuccess(int otaType) {
                Logger.logInfoObjects("onSuccess, otaType:", Integer.valueOf(otaType));
                // On success, every cached upgrade entry of the finished OTA type gets its version
                // copied into currentVersion unless that version is null, and its upgradeStatus is
                // reset to 0; for example an entry of that type with version "2.1" ends with
                // currentVersion "2.1" and status 0.
                List<UpgradeInfo> upgradeInfoList = DeviceManager.getInstance().deviceListCache;
                if (upgradeInfoList != null) {
                    for (UpgradeInfo upgradeInfo : upgradeInfoList) {
                        if (upgradeInfo.type == otaType) {
                            String version = upgradeInfo.version;
                            if (version != null) {
                                upgradeInfo.currentVersion = version;
                            }
                            upgradeInfo.upgradeStatus = 0;
                        }
                    }
                }
                DeviceManager.getInstance().postEvent(1, otaType);
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                Logger.logInfoObjects("onFailure, otaType:", Integer.valueOf(otaType)
                        , ", code:", code,
                        ", error:", error);
                DeviceManager.getInstance().postEvent(2, otaType, code, error);
            }

            @Override
            public void onProgress(int otaType, int progress) {
                Logger.logInfoObjects("onProgress, otaType:", Integer.valueOf(otaType),
                        ", progress:", Integer.valueOf(progress));
                DeviceManager.getInstance().postEvent(4, otaType, progress);
            }

            @Override
            public void onTimeout(int otaType) {
                Logger.logInfoObjects("onTimeout, otaType:", Integer.valueOf(otaType));
                DeviceManager.getInstance().postEvent(5, otaType);
            }
        };
        // Adapter from the SDK's IOtaListener to otaCallback: the SDK-facing on* methods post to
        // MainThread.mainHandler, and the notify* helpers then call otaCallback there;
        // onStatusChanged only logs.
        otaListener = new IOtaListener() {
            public final void notifySuccess(int otaType) {
                DeviceController.this.otaCallback.onSuccess(otaType);
            }

            public final void notifyProgress(int otaType, int progress) {
                DeviceController.this.otaCallback.onProgress(otaType, progress);
            }

            public final void notifyFailureWithText(int otaType, String code, OTAErrorMessageBean messageBean) {
                UpgradeListener listener = DeviceController.this.otaCallback;
                DeviceConverter.getInstance().getClass();
                // The SDK error bean becomes a KeyValuePair, with its title as the key and its
                // text as the value.
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.key = messageBean.title;
                keyValuePair.value = messageBean.getText();
                listener.onResponse(otaType, code, keyValuePair);
            }

            public final void notifyFailure(int otaType, String code, String error) {
                DeviceController.this.otaCallback.onFailure(otaType, code, error);
            }

            public final void notifyTimeout(int otaType) {
                DeviceController.this.otaCallback.onTimeout(otaType);
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                // Each OTA callback is re-posted to MainThread.mainHandler, so otaCallback and the
                // DeviceManager events it raises run on the main thread whichever thread the SDK
                // calls from.
                MainThread.mainHandler.post(() -> {
                    notifyFailure(otaType, code, error);
                });
            }

            @Override
            public void onFailureWithText(int otaType, String code, OTAErrorMessageBean messageBean) {
                MainThread.mainHandler.post(() -> {
                    notifyFailureWithText(otaType, code, messageBean);
                });
            }

            @Override
            public void onProgress(int otaType, int progress) {
                MainThread.mainHandler.post(() -> {
                    notifyProgress(otaType, progress);
                });
            }

            @Override
            public void onSuccess(int otaType) {
                // Success first tears down the current OTA instance through pause, which posts
                // event 0 at once, then creates a fresh instance for the current device with the
                // same listener; event 1 follows later from the main-thread post. With no current
                // device, ota stays null.
                pause();
                String devId = DeviceManager.getInstance().deviceId;
                if (devId != null) {
                    ota = ThingHomeSdk.newOTAInstance(devId);
                    ota.setOtaListener(otaListener);
                }
                MainThread.mainHandler.post(() -> {
                    notifySuccess(otaType);
                });
            }

            @Override
            public void onTimeout(int otaType) {
                MainThread.mainHandler.post(() -> {
                    notifyTimeout(otaType);
                });
            }

            @Override
            public void onStatusChanged(int otaStatus, int otaType) {
                Logger.logInfoObjects("onStatusChanged otaStatus:", Integer.valueOf(otaStatus),
                        ", otaType:", Integer.valueOf(otaType));
            }
        };
        // Starts true so the first data-point update that reaches dispatch is sent with this flag
        // set; onDpUpdate clears it and setToken sets it again.
        transferring = true;
        // Registered on the device in setToken; status and network changes are only logged, while
        // data-point updates and removal of the current device feed DeviceManager.
        devListener = new IDevListener() {
            @Override
            public void onStatusChanged(String devId, boolean online) {
                logVerbose("DevListener ", "onStatusChanged, devId:", devId, ", online:", online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {
                logVerbose("DevListener ", "onNetworkStatusChanged, devId:", devId, ", status:", online);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                logVerbose("DevListener ", "onDevInfoUpdate, devId:", devId);
                // Any device info update disables that device id through the device API.
                DeviceApiHolder.getDeviceApi().setEnabled(devId, false);
            }

            @Override
            public void onDpUpdate(String devId, String dpStr) {
                logVerbose("DevListener ", "onDpUpdate, devId:", devId, ", dpStr:", dpStr);

                // Updates for any device other than the current one are ignored; equals is called
                // on devId, so it must not be null.
                if (devId.equals(DeviceManager.getInstance().deviceId)) {
                    DeviceBean2 deviceBean = DeviceManager.getInstance().getDevice(devId);
                    // The parsed diff carries the changed values in params and, in success,
                    // whether anything changed; a null diff or null params ends handling before
                    // any state changes, transferring included.
                    ResultParams diffInfoBean = DeviceTransferUtil.getDpTransfer().parseDpUpdate(deviceBean, dpStr);
                    if (diffInfoBean == null) return;
                    Map map = diffInfoBean.params;
                    if (map == null) return;
                    // While DeviceManager is refreshing, non-empty diffs are merged into
                    // moduleCache under this device id, creating the map on first use; a later
                    // value for the same key overwrites the earlier one.
                    if (DeviceManager.getInstance().refreshing && diffInfoBean.params.size() > 0) {
                        Map cached = (Map) DeviceManager.getInstance().moduleCache.get(devId);
                        if (cached == null) {
                            cached = new HashMap();
                            DeviceManager.getInstance().moduleCache.put(devId, cached);
                        }
                        cached.putAll(diffInfoBean.params);
                    }
                    // Changes are applied to and dispatched from the bean only when the manager
                    // knows the device, but the observable post and the DpCache write below still
                    // happen without a bean.
                    if (deviceBean != null) {
                        DeviceTransferUtil.getDpTransfer().applyDpChanges(deviceBean, diffInfoBean.params);
                        DeviceTransferUtil.getDpTransfer().dispatchDpChanges(deviceBean, diffInfoBean.params, false, transferring);
                    }
                    // The success flag of the diff decides whether notifyDpChanged runs; the two
                    // log lines tell the cases apart.
                    if (diffInfoBean.success) {
                        Logger.logInfo("haveChange");
                        DeviceTransferUtil.getDpTransfer().notifyDpChanged(deviceBean);
                    } else {
                        Logger.logInfo("!haveChange");
                    }
                    // The params map reaches moduleInfoObservable on a later main-thread turn,
                    // after transferring has already been cleared below.
                    MainThread.mainHandler.post(() -> {
                        DeviceManager.getInstance().moduleInfoObservable.post(diffInfoBean.params);
                    });
                    // Only the first update after setToken or construction that gets this far is
                    // dispatched with transferring true; every later one passes false.
                    transferring = false;
                    DpCache.getInstance().cacheDpState(devId, diffInfoBean.params);
                }
            }

            @Override
            public void onRemoved(String devId) {
                logVerbose("DevListener ", "onRemoved, devId:", devId);
                // TextUtils.equals tolerates a null current id; when the removed device is the
                // current one, null is posted as the current device.
                if (TextUtils.equals(DeviceManager.getInstance().deviceId, devId)) {
                    DeviceManager.getInstance().currentDeviceObservable.post(null);
                }
            }
        };
        // Attached by clearCache through startConnectSweeperByteDataChannel; every byte payload is
        // posted to moduleErrorObservable before the device check, and only payloads for the
        // current, known device also reach handleByteData.
        byteDataListener = new IThingSweeperByteDataListener() {
            @Override
            public void onFailure(int code, String message) {
                logFormatted("IThingSweeperByteDataListener onFailure", code + "", message);
            }

            @Override
            public void onSweeperByteData(SweeperByteData sweeperByteData) {
                logVerbose("IThingSweeperByteDataListener onSweeperByteData type:", sweeperByteData.getType(), ", data:", sweeperByteData.getData() != null ? Integer.valueOf(sweeperByteData.getData().length) : "null");
                DeviceManager.getInstance().moduleErrorObservable.post(sweeperByteData.getData());
                String devId = DeviceManager.getInstance().deviceId;
                if (TextUtils.equals(devId, sweeperByteData.getDevId())) {
                    DeviceBean2 deviceBean = DeviceManager.getInstance().getDevice(devId);
                    if (deviceBean == null) return;
                    DeviceTransferUtil.getDpTransfer().handleByteData(deviceBean, sweeperByteData.getData());
                }
            }
        };

        // Payloads from the current device are copied into the app's own TransferDataBean so
        // handleTransferData gets the app type, not the SDK one; data for other devices is only
        // logged.
        IThingDataCallback<TransferDataBean> tuyaDataCallback = new IThingDataCallback<TransferDataBean>() {
            @Override
            public void onSuccess(TransferDataBean transferDataBean) {
                logVerbose("tuyaDataCallback onSuccess devId:", transferDataBean.getDevId(), ", data:", transferDataBean.getData() != null ? Integer.valueOf(transferDataBean.getData().length) : "null");
                String devId = DeviceManager.getInstance().deviceId;
                if (TextUtils.equals(devId, transferDataBean.getDevId())) {
                    DeviceBean2 deviceBean = DeviceManager.getInstance().getDevice(devId);
                    if (deviceBean == null) return;
                    com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean transferData = new com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean();
                    transferData.setDevId(transferDataBean.getDevId());
                    transferData.setData(transferDataBean.getData());
                    DeviceTransferUtil.getDpTransfer().handleTransferData(deviceBean, transferData);
                }
            }

            @Override
            public void onError(String code, String message) {
                logFormatted("tuyaDataCallback onError", code, message);
            }
        };

        IThingTransferCallback tuyaTransferCallback = new IThingTransferCallback() {
            @Override
            public void onConnectError(String code, String msg) {
                logFormatted("IThingTransferCallback onConnectError", code, msg);
                if (resultCallback != null)
                    resultCallback.onResult(-2, msg, false);
            }

            @Override
            public void onConnectSuccess() {
                logError("IThingTransferCallback onConnectSuccess");
                if (resultCallback != null)
                    resultCallback.onResult(0, null, true);
            }
        };
        // No field keeps these two transfer listeners, so after this point only the SDK holds
        // them.
        ThingHomeSdk.getTransferInstance().registerTransferDataListener(tuyaDataCallback);
        ThingHomeSdk.getTransferInstance().startConnect();
        ThingHomeSdk.getTransferInstance().registerTransferCallback(tuyaTransferCallback);

        // Main-looper handler that carries only the delayed onDeviceSwitched check;
        // scheduleReconnect, refreshOnForeground and release each clear its whole queue.
        delayHandler = new Handler(Looper.getMainLooper());
        // Added to ForegroundTracker by scheduleReconnect and removed in release; on return to the
        // foreground it waits one second and checks again before refreshing the cloud config.
        appStateListener = new ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean visible) {
                if (visible) {
                    // 1739900 is 100 ms under the 1740000 delay used by scheduleReconnect; for
                    // example, deviceTime 1000000 and now 2740000 give a gap of 1740000, which
                    // passes, so a refresh is queued one second later.
                    if (System.currentTimeMillis() - DeviceManager.getInstance().deviceTime >= 1739900) {
                        android.os.Handler handler = MainThread.mainHandler;
                        handler.postDelayed(() -> {
                            refreshOnForeground();
                        }, 1000);
                    }
                }
            }

            public final void refreshOnForeground() {
                // The app may have left the foreground during the one-second delay, so foreground
                // state and age are checked again, and a null deviceName also skips the refresh.
                if (!ForegroundTracker.getInstance().isForeground()) {
                    return;
                }
                String devId = DeviceManager.getInstance().deviceId;
                Object deviceBean = DeviceManager.getInstance().deviceName;
                long time = DeviceManager.getInstance().deviceTime;

                if (deviceBean != null && System.currentTimeMillis() - time >= 1739900) {
                    // Clearing delayHandler drops any pending scheduled check; handleResult
                    // schedules a new one if a non-null config comes back.
                    delayHandler.removeCallbacksAndMessages(null);
                    logError("回到前台更新云服务");
                    updateCloudConfig(devId, (code, tips, result) -> {
                        handleResult(devId, code, tips, (String) result);
                    });
                }
            }

            // Results for a device that is no longer current are dropped, so a slow reply cannot
            // post status for another device or reschedule it.
            public final void handleResult(String devId, int code, String tips, String config) {
                Logger.logInfoObjects("code:", code, ", tips:", tips, ", obj:", config);
                if (!TextUtils.equals(devId, DeviceManager.getInstance().deviceId)) {
                    return;
                }
                // A null config posts tips as the device status. Any other value schedules another
                // check in 29 minutes.
                if (config == null) {
                    DeviceManager.getInstance().deviceStatusObservable.post(tips);
                } else {
                    scheduleReconnect(devId);
                }
            }
        };
        // The per-page dispatchers built in withDispatcher also set their session field to this
        // controller.
        setSession(this);

        // When a bound page is destroyed, the binder passes its host to onPageDestroyed, which
        // cancels that host's tasks and drops its dispatcher.
        lifecycleHelper = new LifecycleBinder((host) -> onPageDestroyed(host));
    }

    /**
     * Runs when the delay set by scheduleReconnect fires. It refreshes the cloud config only if
     * the same device is still current, deviceName is set and the app is in the foreground; a
     * non-null config then schedules the next round through handleDeviceResult.
     */
    public final void onDeviceSwitched(String devId) {
        if (!TextUtils.equals(devId, DeviceManager.getInstance().deviceId)) {
            return;
        }
        Object deviceInfo = DeviceManager.getInstance().deviceName;
        if (deviceInfo != null && ForegroundTracker.getInstance().isForeground()) {
            updateCloudConfig(devId, (code, tips, result) -> {
                handleDeviceResult(devId, code, tips, (String) result);
            });
        }
    }

    /**
     * Set true when a P2P connect starts so that later updateP2pState calls do not start another;
     * this class never sets it back to false.
     */
    public boolean connecting;
    /**
     * With started and networkOn both true, an opened P2P link gets its data channel started, and
     * an unopened one gets a connect for the current device unless one is pending. If either flag
     * is false, an opened link is torn down; for example stop clears started, so an opened link
     * goes through destroyP2p.
     */
    public final void updateP2pState() {
        if (started && networkOn) {
            if (p2pOpened) {
                startP2pChannel();
            } else {
                if (!connecting) {
                    String devId = DeviceManager.getInstance().deviceId;
                    if (devId != null) {
                        connecting = true;
                        IThingSweeperP2P instance = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperP2PInstance(devId);
                        logError("connectDeviceByP2P start");
                        // The connect result goes to P2PConnectCallback, which is given this
                        // controller.
                        instance.connectDeviceByP2P(new P2PConnectCallback(this));
                    }
                }
            }
        } else {
            if (p2pOpened) {
                destroyP2p();
            }
        }
    }

    /**
     * Returns early with no current device. Otherwise it registers appStateListener and replaces
     * any pending check with one that runs onDeviceSwitched after 1740000 ms (29 minutes), which
     * loops through handleDeviceResult for as long as non-null configs keep arriving.
     */
    public void scheduleReconnect(String devId) {
        boolean notNull = DeviceManager.getInstance().deviceId != null;
        if (!notNull) {
            return;
        }
        ForegroundTracker.getInstance().addListener(appStateListener);
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(() -> {
            onDeviceSwitched(devId);
        }, 1740000);
    }

    /**
     * Opens the still-type P2P observer once: it returns while already connected or while an open
     * is in flight, and either result clears p2pOpening, so after a failure the next
     * updateP2pState can try again.
     */
    public final void startP2pChannel() {
        if (p2pConnected) {
            return;
        }
        if (p2pOpening) {
            return;
        }

        String devId = DeviceManager.getInstance().deviceId;
        if (devId == null) {
            return;
        }
        p2pOpening = true;

        IThingSweeperP2P instance = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperP2PInstance(devId);
        logError("openP2PChannel start");

        instance.startObserverSweeperDataByP2P(DownloadType.P2PDownloadTypeStill, new SweeperP2PCallback() {
            @Override
            public void onFailure(int errorCode) {
                logVerbose("openP2PChannel onFailure:", errorCode);
                p2pOpening = false;
            }

            @Override
            public void onSuccess() {
                logError("openP2PChannel onSuccess");
                p2pOpening = false;
                p2pConnected = true;
            }
        }, p2pDataCallback);

    }

    /**
     * Any exception from the SDK is printed and swallowed so the two flags below are reset in
     * every case; p2pOpening is left unchanged.
     */
    public final void destroyP2p() {
        try {
            String devId = DeviceManager.getInstance().deviceId;
            if (devId != null) {
                logError("destroyP2P devId != null");
                IThingSweeperP2P instance = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperP2PInstance(devId);
                instance.onDestroyP2P();
            } else {
                logWarn("destroyP2P devId == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        p2pOpened = false;
        p2pConnected = false;
    }

    public SweeperP2PDataCallback p2pDataCallback;
    /**
     * Read by updateP2pState to choose between starting the channel and connecting; in this class
     * only destroyP2p writes it, and it sets it to false.
     */
    public boolean p2pOpened;
    /**
     * Set by a successful open and cleared by destroyP2p; while true, startP2pChannel does
     * nothing.
     */
    public boolean p2pConnected;
    /**
     * True only while an open request is waiting for its result.
     */
    public boolean p2pOpening;


    /**
     * Starts an upgrade on the instance made by removeItem or by OTA success; it does nothing
     * after pause or before either has run.
     */
    @Override
    public void startOta() {
        if (ota == null) return;
        Logger.logInfo("startOta");
        ota.startOta();
    }

    /**
     * Starts the sweeper byte data channel that feeds byteDataListener; reconnect stops the same
     * channel.
     */
    @Override
    public void clearCache() {
        DeviceControllerHolder.getInstance().getClass();
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .startConnectSweeperByteDataChannel(byteDataListener);
    }

    public IThingSweeperByteDataListener byteDataListener;

    @Override
    public void reconnect() {
        DeviceControllerHolder.getInstance().getClass();
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .stopConnectSweeperByteDataChannel();
    }

    /**
     * Follows the same rule as appStateListener's handleResult: stale device ids are ignored, a
     * null config posts tips to deviceStatusObservable, and any other config schedules the next
     * check.
     */
    public final void handleDeviceResult(String devId, int code, String tips, String config) {
        Logger.logInfoObjects("code:", code, ", tips:", tips, ", obj:", config);
        if (!TextUtils.equals(devId, DeviceManager.getInstance().deviceId)) {
            return;
        }
        if (config == null) {
            DeviceManager.getInstance().deviceStatusObservable.post(tips);
        } else {
            scheduleReconnect(devId);
        }
    }

    public IDevListener devListener;

    public boolean transferring;

    public Handler delayHandler;
    public ForegroundListener appStateListener;

    /**
     * Tracks ForegroundTracker's foreground state; refresh seeds it and networkListener updates
     * it.
     */
    public boolean networkOn;
    /**
     * Registered by refresh and removed by stop; each change re-runs updateP2pState, and a change
     * to false also clears the handler queue.
     */
    public ForegroundListener networkListener = new ForegroundListener() {
        @Override
        public void onForegroundChanged(boolean newValue) {
            networkOn = newValue;
            updateP2pState();

            // 延迟计算初始化放在这里
            if (!networkOn) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    public final UpgradeListener otaCallback;
    public IOtaListener otaListener;

    /**
     * Maps each page host to its SweeperControlImpl dispatcher; created on the first
     * withDispatcher call and trimmed by onPageDestroyed.
     */
    public Map pageHelpers;

    public LifecycleBinder lifecycleHelper;

    /**
     * Delegates to TaskRunner.destroyTasks with this runner and the host; onPageDestroyed calls it
     * before dropping that page's dispatcher.
     */
    @Override
    public void cancelAll(LifecycleHost host) {
        TaskRunner.destroyTasks(this, host);
    }

    @Override
    public void cancelRunnable(Runnable runnable, LifecycleHost host) {
        TaskRunner.cancelTask(this, runnable, host);
    }

    @Override
    public ToolbarController getToolbarController() {
        return ToasterAccessor.getToolbarController(this);
    }

    @Override
    public CallbackTask newTask(LifecycleHost host, ResultCallback resultCallback) {
        return TaskRunner.createTask(this, host, resultCallback);
    }

    /**
     * Always posts event 0, then, if an OTA instance exists, detaches otaListener, destroys the
     * instance and nulls the field, so startOta does nothing until removeItem runs again.
     */
    @Override
    public void pause() {
        DeviceManager.getInstance().postEvent(0);

        if (ota == null) return;
        Logger.logInfo("destoryOta");
        ota.setOtaListener(null);
        ota.onDestroy();
        ota = null;
    }

    /**
     * Returns the live pendingTasks list, not a copy.
     */
    @Override
    public List getRunning() {
        return pendingTasks;
    }

    /**
     * recordEvent and setConfig run their device-control tasks through this.
     */
    @Override
    public void execute(Runnable runnable) {
        TaskRunner.executeTask(this, runnable);
    }

    @Override
    public ThreadPoolExecutor getExecutor() {
        return ExecutorHolder.getInstance().getExecutor();
    }

    /**
     * Returns the SDK's cloud file URL for the bucket and path.
     */
    @Override
    public String buildKey(String bucket, String path) {
        return ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getCloudFileUrl(bucket, path);
    }

    /**
     * Marks the controller started, registers networkListener, seeds networkOn from the current
     * foreground state, then evaluates P2P state with both flags set.
     */
    @Override
    public void refresh() {
        started = true;
        ForegroundTracker.getInstance().addListener(networkListener);
        networkOn = ForegroundTracker.getInstance().isForeground();
        updateP2pState();
    }

    /**
     * Clears the current device from DeviceManager, unregisters and destroys the SDK device, drops
     * any pending cloud-config check and removes appStateListener; P2P, OTA and networkListener
     * are left to stop and pause.
     */
    @Override
    public void release() {
        logError("stopControlDevice");

        DeviceManager.getInstance().deviceListCache=null;
        DeviceManager.getInstance().deviceId=null;
        DeviceManager.getInstance().deviceName=null;

        // 设备退出
        IThingDevice currentDevice = this.device;
        if (currentDevice != null) {
            currentDevice.unRegisterDevListener();
            this.device.onDestroy();
            this.device = null;
        }
        delayHandler.removeCallbacksAndMessages(null);
        ForegroundTracker.getInstance().listeners.remove(this.appStateListener);
    }

    /**
     * The host arrives as Object from the binder and is cast to LifecycleHost before its tasks are
     * cancelled.
     */
    public final void onPageDestroyed(Object host) {
        this.cancelAll((LifecycleHost) host);
        if (pageHelpers != null) {
            pageHelpers.remove(host);
        }
    }

    /**
     * A finishing page gets this controller itself instead of a page dispatcher, and a stack trace
     * is logged. Otherwise each host gets one SweeperControlImpl, bound to lifecycleHelper on
     * first use, and later calls with the same host reuse it.
     */
    @Override
    public RequestApi withDispatcher(LifecycleHost host) {
        SweeperControlImpl taskDispatcher;

        if (host.isFinishing()) {
            // 页面结束时执行了回调
            logDebug("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }

        if (pageHelpers == null) {
            pageHelpers = new HashMap();
        }
        taskDispatcher = (SweeperControlImpl) pageHelpers.get(host);

        if (taskDispatcher == null) {
            taskDispatcher = new SweeperControlImpl();
            taskDispatcher.session = this;
            lifecycleHelper.bind(host);

            pageHelpers.put(host, taskDispatcher);
        }
        return taskDispatcher.withDispatcher(host);
    }

    /**
     * Sends one data-point value through a new device instance that the task's result callback
     * destroys; the value is queued through SweeperRequests before the task is executed.
     */
    @Override
    public void recordEvent(String devId, String dpKey, Object dpValue) {
        Logger.logInfoObjects("deviceControlWithoutUi devId:", devId, ", dpId:", dpKey, ", value:", dpValue);
        IThingDevice deviceInstance = ThingHomeSdk.newDeviceInstance(devId);

        CallbackTask<Boolean> task = new CallbackTask<Boolean>() {
            @Override
            public void onResult(int i, String msg, Boolean result) {
                Logger.logInfoObjects("callback i:", i, ", s:", msg, ", b:", result);
                deviceInstance.onDestroy();
            }

        };
        task.tag = "控制设备-WithoutUi";
        SweeperRequests.getInstance().scheduleDpValue(deviceInstance, dpKey, dpValue, task);
        execute(task);
    }

    /**
     * Same flow as recordEvent, but for the current device id and the dpId and value carried by
     * the message.
     */
    @Override
    public void setConfig(ApiRequest message) {

        IThingDevice deviceInstance = ThingHomeSdk.newDeviceInstance(DeviceManager.getInstance().deviceId);

        CallbackTask<Boolean> task = new CallbackTask<Boolean>() {
            @Override
            public void onResult(int i, String msg, Boolean result) {
                Logger.logInfoObjects("callback i:", i, ", s:", msg, ", b:", result);
                deviceInstance.onDestroy();
            }

        };

        task.tag = "控制设备-new LifeRun";
        SweeperRequests.getInstance().scheduleDpValue(deviceInstance, message.dpId, message.value, task);
        execute(task);
    }

    /**
     * Creates the OTA instance for devId and attaches otaListener, replacing whatever ota held
     * before.
     */
    @Override
    public void removeItem(String devId) {
        ota = ThingHomeSdk.newOTAInstance(devId);
        ota.setOtaListener(otaListener);
    }

    /**
     * Releases any previous device first, which also nulls deviceId, then stores the new id,
     * subscribes it on the transfer channel and sets transferring before registering devListener,
     * so the first update is dispatched with the flag true.
     */
    @Override
    public void setToken(String deviceId) {
        logVerbose("startControlDevice devId:", deviceId);
        if (device != null) {
            release();
        }
        DeviceManager.getInstance().deviceId = deviceId;
        device = ThingHomeSdk.newDeviceInstance(deviceId);
        ThingHomeSdk.getTransferInstance().subscribeDevice(deviceId);

        transferring = true;
        device.registerDevListener(devListener);
    }

    /**
     * Clears started and removes networkListener before calling updateP2pState, so that call takes
     * the teardown branch and destroys an opened link.
     */
    @Override
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        started = false;

        ForegroundTracker.getInstance().listeners.remove(networkListener);
        updateP2pState();
    }

    /**
     * These UI calls forward to ToastDefaults with this controller as the target.
     */
    @Override
    public void setTitle(CharSequence title) {
        ToastDefaults.setTitle(this, title);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        ToastDefaults.showSubtitle(this, subtitle);
    }

    @Override
    public void setProgress(int progress) {
        ToastDefaults.setProgress(this, progress);
    }

    @Override
    public void showError(int text) {
        ToastDefaults.showError(this, text);
    }

    @Override
    public void showMessage(CharSequence text, int id) {
        ToastDefaults.showMessage(this, text, id);
    }


    /**
     * The log methods map to differently named DeviceLogger methods: logVerbose to logDebug,
     * logWarn to logMessage, logError to logInfo, logFormatted to logError, logInfo to logArgs and
     * logDebug to logVerbose.
     */
    @Override
    public void logVerbose(Object... args) {
        DeviceLogger.logDebug(this, args);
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
    public void logFormatted(String tag, String code, String message) {
        DeviceLogger.logError(this, tag, code, message);

    }

    @Override
    public void logInfo(Object... args) {
        DeviceLogger.logArgs(this, args);
    }

    @Override
    public void logDebug(Object... args) {
        DeviceLogger.logVerbose(this, args);
    }

    @Override
    public void logTask(CallbackTask task, String name, String result) {
        DeviceLogger.logResult(this, task, name, result);
    }


    @Override
    public String getTag() {
        return "DevC==>------>";
    }
}
