/*
 * Static helpers that wrap the home SDK for device removal, factory reset, OTA checks, timers,
 * renaming, network pairing and sweeper cloud config, plus a backend device delete and a home
 * unbind sent through RestClient. SDK callbacks are turned into the small listener interfaces at
 * the bottom, which usually receive only the error message, while many failures are also uploaded
 * as "api_fail" events. Three dialogs are kept in static fields; each is created lazily and reused
 * until dismissDialogs clears it. The dialogs chain together: cancelling the delete dialog opens
 * the app-update dialog, and confirming that one unbinds the device from the home. After the
 * unbind the device is either deleted on the backend or factory-reset, and the app returns to
 * MainActivity.
 */
package com.quatator.robotlife.uitils.iot;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.PauseStateData;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUploadUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.dialog.APPUpdateDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.setting.DeviceSettingNewActivity;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

import app.activator.ActivatorListenerStubs;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerUtils {
    /**
     * Tag for the LogUtil and android Log output in this class.
     */
    public static String TAG = "DeviceManager";

    /**
     * Shared dialog instances. Each is built on its first show with the context passed at that
     * time, and later shows reuse it until dismissDialogs dismisses it and sets the field to null.
     */
    public static NewConfimDialog deviceResetDialog;
    public static APPUpdateDialog appUpdateDialog;
    public static NewConfimDialog deviceDeleteDialog;

    /**
     * Called from requestHomeDeviceRemove when productType is 4; it only delegates.
     */
    public static void removeCoolkitDevice(String deviceId) {
        requestCoolkitDelete(deviceId);

    }

    /**
     * Sends a DELETE to the configured device URL with the id as "deviceid". The success body is
     * ignored and onRequestComplete does nothing, so only failures leave a trace, through
     * logRemoveError.
     */
    public static void requestCoolkitDelete(String deviceId) {

        RestClient.builder()
                .setUrl(Config.CoolkitUrl.deviceUrl)
                .addParam("deviceid", deviceId)
                .setSuccessCallback(new JsonSuccess() {
                    @Override
                    public void onSuccess(Object response) {
                    }
                })
                .setOnRequest(() -> onRequestComplete())
                .setOnError((code, msg) -> logRemoveError(code, msg))
                .builder()
                .delete();
    }

    /**
     * The fully qualified name picks the app's own LogUploadUtils instead of the imported library
     * class; it writes one debug line and one custom "api_fail" event for the delete.
     */
    public static void logRemoveError(int code, String msg) {
        //数据动作检测记录
        com.quatator.robotlife.uitils.LogUploadUtils.logDebug("realRemoveDevice deviceManagerUtils code = " + code + "; message = " + msg);

        com.quatator.robotlife.uitils.LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit device_delete", "code = " + code + "; msg = " + msg);


    }

    /**
     * Hook passed to setOnRequest; it has an empty body.
     */
    public static void onRequestComplete() {
    }


    /**
     * Error handler for the home unbind: it shows msg as a short toast on the current context, and
     * the code argument is not displayed.
     */
    public static void showToast(int code, String msg) {
        Context currentContext = UIUtils.getCurrentContext();
        Toast.makeText(currentContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards only the error message and drops the SDK error code; callBack is used without a
     * null check, so it must not be null.
     */
    public static void removeReceivedShare(long id, DeviceManagerUtils.RemoveDeviceCallBack callBack) {
        ThingHomeSdk.getDeviceShareInstance().removeReceivedUserShare(id, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callBack.onError(errorMsg);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * Same relay pattern as removeReceivedShare, applied to a device instance; no failure event is
     * uploaded here.
     */
    public static void removeDevice(String deviceId, DeviceManagerUtils.RemoveDeviceCallBack callBack) {
        ThingHomeSdk.newDeviceInstance(deviceId).removeDevice(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callBack.onError(errorMsg);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * Used on the non-4 productType branch after a successful home unbind.
     */
    public static void resetDeviceForHome(String deviceId) {

        resetDeviceFactory(deviceId);
    }

    /**
     * Runs factoryReset with a callback that only writes debug logs, so the caller gets no
     * outcome.
     */
    public static void resetDeviceFactory(String deviceId) {
        DeviceManagerUtils.factoryReset(deviceId, new DeviceManagerUtils.RemoveDeviceCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("resetDevice", "reset device success");
            }

            @Override
            public void onError(String msg) {
                LogUtil.logDebugTagged("resetDevice", "msg = " + msg);
            }
        });
    }

    /**
     * On success it first sets the removed-device flag and turns off this device's use-tips flag
     * in SharedPrefs, then notifies callBack. On failure callBack gets the message, and both code
     * and message are uploaded.
     */
    public static void factoryReset(String deviceId, DeviceManagerUtils.RemoveDeviceCallBack callBack) {
        ThingHomeSdk.newDeviceInstance(deviceId).resetFactory(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callBack.onError(errorMsg);
                // 数据埋点
                LogUploadUtils.logButtonEvent("api_fail", "tuya",
                        "resetFactory  errorCode = " + errorCode + "; errorMsg = " + errorMsg);
            }

            @Override
            public void onSuccess() {
                SharedPrefs.getInstance().setRemoveDevice(true);
                SharedPrefs.getInstance().setDeviceUseTips(deviceId, false);
                callBack.onSuccess();
            }
        });
    }

    /**
     * Fetches OTA info and summarizes it in one pass. Entries with status 1 are collected into
     * upgradeableInfos and counted. Among those entries, upgrade type 2 also counts as forced, and
     * status 2 counts as upgrading. Example: entries (status 1, type 2), (1, 0) and (2, 0) give
     * canUpgrade=2, upgrading=1 and force=1, so the callback gets true, true, true with two
     * entries in upgradeableInfos. An empty list gives three false flags and an empty list.
     */
    public static void checkDeviceUpgrade(String devId, DeviceManagerUtils.DeviceUpgradeCallBack callBack) {
        ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                int forceNumber = 0;
                int canUpgradeNumber = 0;
                int upgradingNumber = 0;
                List<UpgradeInfoBean> upgradeableInfos = new ArrayList<>();

                for (int i = 0; i < upgradeInfoBeans.size(); i++) {
                    UpgradeInfoBean upgradeInfoBean = upgradeInfoBeans.get(i);
                    if (upgradeInfoBean.getUpgradeStatus() == 1) {
                        upgradeableInfos.add(upgradeInfoBean);
                        canUpgradeNumber++;
                        // Only entries that are already upgradeable are checked for type 2, so a
                        // type-2 entry with status 2 does not set forceUpgrade.
                        if (upgradeInfoBean.getUpgradeType() == 2) {
                            forceNumber++;
                        }
                    } else if (upgradeInfoBean.getUpgradeStatus() == 2) {
                        upgradingNumber++;
                    }
                }

                // Counts become booleans here; the caller receives both the full SDK list and the
                // filtered upgradeable list.
                callBack.onUpgradeInfo(upgradeInfoBeans, canUpgradeNumber > 0, upgradingNumber > 0, forceNumber > 0, upgradeableInfos);
                LogUtil.logDebugTagged(TAG, "upgraged:" + JSON.toJSONString(upgradeInfoBeans));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callBack.onError(errorMsg);
                LogUtil.logDebugTagged(TAG, "checkDeviceUpgrade-error:" + errorMsg);
            }
        });
    }

    /**
     * Lets the reset dialog's callback reach the shared instance, for example to ask whether it
     * was closed by its close button.
     */
    public static NewConfimDialog getDeviceResetDialog() {
        return deviceResetDialog;
    }

    /**
     * Reuses or creates the shared reset dialog, turns on highlight pending and turns off
     * back-press dismissal before showing it. The title is format string R.string.J4 filled with
     * the stored device nickname.
     */
    public static void showDeviceResetDialog(Context activity, String homeDeviceId, String deviceId, String categoryCode, int productType) {

        if (deviceResetDialog == null) {
            deviceResetDialog = new NewConfimDialog(activity);
        }
        deviceResetDialog.setHighlightPending(true);

        deviceResetDialog.setBackPressDismissible(false);

        deviceResetDialog.showDialog(String.format(UIUtils.getStringRes(R.string.J4), SharedPrefs.getInstance().getDeviceNickName()), "", UIUtils.getStringRes(R.string.d8), UIUtils.getStringRes(R.string.y5), new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean result) {
                // Confirm starts binding by the stored device model name. A cancel through the
                // close button goes to MainActivity type 0, and any other cancel opens the device
                // settings screen with the ids passed in.
                if (result) {
                    TuyaDeviceHandleUtils.getInstance().startBindByName(activity, SharedPrefs.getInstance().readDeviceModelName());
                } else {
                    if (getDeviceResetDialog().isClosedByCloseButton()) {
                        MainActivity.startWithType(activity, 0);
                    } else {
                        DeviceSettingNewActivity.launch(activity, homeDeviceId, deviceId, categoryCode, productType);

                    }
                }
            }
        });

    }

    /**
     * Uses the same J4 title as the reset dialog. Confirm goes to MainActivity type 0; cancel
     * opens the app-update dialog, with the device-list id from SharedPrefs as homeDeviceId.
     */
    public static void showDeviceDeleteDialog(Context activity, String deviceId, int productType) {

        if (deviceDeleteDialog == null) {
            deviceDeleteDialog = new NewConfimDialog(activity);
        }
        deviceDeleteDialog.showDialog(String.format(UIUtils.getStringRes(R.string.J4), SharedPrefs.getInstance().getDeviceNickName()), UIUtils.getStringRes(R.string.t4), UIUtils.getStringRes(R.string.r4), UIUtils.getStringRes(R.string.s4), new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean result) {
                if (result) { //confirm

                    MainActivity.startWithType(activity, 0);


                } else {
                    showAppUpdateDialog(activity, SharedPrefs.getInstance().getDeviceIdForDeviceList(), deviceId, productType);

                }

            }
        });
    }

    /**
     * Creates a timer that is enabled (status 1) and has app push on. actions is passed through
     * unchanged and timerAlias becomes the loops value; callBack receives only the error message.
     */
    public static void addTimer(String deviceId, String actions, String timerAlias, DeviceManagerUtils.DeviceAddTimingTaskCallBack callBack) {

        // Task name "tuya" is the same one getTimerList queries, so timers added here appear in
        // that list.
        ThingTimerBuilder builder = new ThingTimerBuilder.Builder()
                .taskName("tuya")
                .devId(deviceId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(timerAlias)
                .status(1)
                .appPush(true)
                .build();

        ThingHomeSdk.getTimerInstance().addTimer(builder, new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMsg) {
                callBack.onError(errorMsg);
                // 数据埋点
                LogUploadUtils.logButtonEvent("api_fail", "tuya",
                        "addTimer  errorCode = " + errorCode + "; errorMsg = " + errorMsg);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * timerId must parse as a decimal long, otherwise Long.parseLong throws NumberFormatException
     * before any request is sent. Unlike addTimer, status comes from the caller.
     */
    public static void updateTimer(String deviceId, String timerId, int status, String actions, String timerAlias, DeviceManagerUtils.DeviceUpdateTimingTaskCallBack callBack) {
        ThingTimerBuilder build = new ThingTimerBuilder.Builder()
                .taskName("tuya")
                .devId(deviceId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(timerAlias)
                .timerId(Long.parseLong(timerId))
                .status(status)
                .appPush(true)
                .build();

        ThingHomeSdk.getTimerInstance().updateTimer(build, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callBack.onError(errorMsg);
                // 数据埋点
                LogUploadUtils.logButtonEvent("api_fail", "tuya",
                        "updateTimer  errorCode = " + errorCode + "; errorMsg = " + errorMsg);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }
        });

    }

    public static void updateTimerStatus(String deviceId, int status, List<String> timerIds, DeviceManagerUtils.DeviceUpdateTimingTaskCallBack callBack) {
        TimerUpdateEnum updateEnum = null;
        // Only 1 maps to OPEN; any other value, such as 0 or 2, maps to CLOSE.
        if (status == 1) {
            updateEnum = TimerUpdateEnum.OPEN;
        } else {
            updateEnum = TimerUpdateEnum.CLOSE;
        }

        // One batch call applies the chosen state to every id in timerIds.
        ThingHomeSdk.getTimerInstance().updateTimerStatus(deviceId, TimerDeviceTypeEnum.DEVICE, timerIds, updateEnum, new IResultCallback() {


            @Override
            public void onError(String errorCode, String errorMsg) {
                callBack.onError(errorMsg);
                // 数据埋点
                LogUploadUtils.logButtonEvent("api_fail", "tuya",
                        "updateTimerStatus  errorCode = " + errorCode + "; errorMsg = " + errorMsg);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }
        });

    }

    /**
     * Deletion goes through the same batch status call with DELETE instead of a separate API;
     * failures are uploaded under the "updateTimerStatus" label.
     */
    public static void deleteTimer(String deviceId, List<String> timerIds, DeviceManagerUtils.DeviceDeleteTimingTaskCallBack callBack) {
        ThingHomeSdk.getTimerInstance().updateTimerStatus(deviceId, TimerDeviceTypeEnum.DEVICE, timerIds, TimerUpdateEnum.DELETE, new IResultCallback() {


            @Override
            public void onError(String errorCode, String errorMsg) {
                callBack.onError(errorMsg);
                // 数据埋点
                LogUploadUtils.logButtonEvent("api_fail", "tuya",
                        "updateTimerStatus  errorCode = " + errorCode + "; errorMsg = " + errorMsg);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * Lists timers under the same task name that addTimer and updateTimer write. Unlike the other
     * helpers, it passes both the error code and the message to callBack.
     */
    public static void getTimerList(String deviceId, DeviceManagerUtils.TimingTaskCallBack callBack) {

        ThingHomeSdk.getTimerInstance().getTimerList("tuya", deviceId, TimerDeviceTypeEnum.DEVICE, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                ArrayList<Timer> mTimerList = result.getTimerList();
                callBack.onSuccess(mTimerList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callBack.onError(errorCode, errorMessage);
                // 数据埋点
                LogUploadUtils.logButtonEvent("api_fail", "tuya",
                        "getTimerList  errorCode = " + errorCode + "; errorMessage = " + errorMessage);
            }
        });
    }

    /**
     * Reuses or creates the shared app-update dialog with strings l8 and k8. Confirm unbinds the
     * device through removeFromHome; cancel returns to MainActivity type 0.
     */
    public static void showAppUpdateDialog(Context activity, String homeDeviceId, String deviceId, int productType) {
        if (appUpdateDialog == null) {
            appUpdateDialog = new APPUpdateDialog(activity);
        }

        appUpdateDialog.showUpgradeDialog(UIUtils.getStringRes(R.string.l8), UIUtils.getStringRes(R.string.k8), new APPUpdateDialog.CallBack() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    removeFromHome(activity, homeDeviceId, deviceId, productType);
                } else {
                    MainActivity.startWithType(activity, 0);
                }
            }
        });
    }

    /**
     * Dismisses each live dialog and sets its field to null, so the next show builds a new dialog
     * with the context given then. A repeat call does nothing because each field is null-checked.
     */
    public static void dismissDialogs() {
        if (appUpdateDialog != null) {
            appUpdateDialog.dismiss();
            appUpdateDialog = null;
        }
        if (deviceResetDialog != null) {
            deviceResetDialog.dismiss();
            deviceResetDialog = null;
        }
        if (deviceDeleteDialog != null) {
            deviceDeleteDialog.dismiss();
            deviceDeleteDialog = null;
        }
    }


    /**
     * Only delegates to requestHomeDeviceRemove.
     */
    public static void removeFromHome(Context activity, String homeDeviceId, String deviceId, int productType) {
        requestHomeDeviceRemove(activity, homeDeviceId, deviceId, productType);
    }


    /**
     * POSTs home_id, the current home id from SharedPrefs, together with home_device_id. On
     * success it toasts the server message. Then productType 4 deletes the device on the backend
     * by deviceId, while every other type is factory-reset through the SDK. On error the message
     * is only toasted.
     */
    public static void requestHomeDeviceRemove(Context activity, String homeDeviceId, String deviceId, int productType) {
        final String homeId = SharedPrefs.getInstance().getNewCurrentHomeId();
        RestClient.builder()
                .setUrl(Config.URL.homeRemoveDeviceUrlV2)
                .addParam("home_id", homeId)
                .addParam("home_device_id", homeDeviceId)
                .setSuccessCallback(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean response) {
                        //如果解绑成功
                        ToastUtils.showToast(response.getMessage());

                        if (productType == 4) {
                            removeCoolkitDevice(deviceId);
                        } else {
                            resetDeviceForHome(deviceId);
                        }
                        // Navigation starts right after the delete or reset is requested; it does
                        // not wait for either to finish.
                        MainActivity.startWithType(activity, 0);
                    }
                })
                .setOnError((code, msg) -> showToast(code, msg))
                .builder()
                .post();
    }

    /**
     * Entry point used by AppUpdateDialogCallback; forwards its arguments unchanged.
     */
    public static void showAppUpdateDialogCompat(Context activity, String homeDeviceId, String deviceId, int productType) {
        showAppUpdateDialog(activity, homeDeviceId, deviceId, productType);
    }

    /**
     * Renames through the SDK device instance. callBack gets only the message, and code plus
     * message are uploaded on failure.
     */
    public static void renameDevice(String deviceId, String name, DeviceManagerUtils.updateDeviceNameCallBack callBack) {
        ThingHomeSdk.newDeviceInstance(deviceId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callBack.onError(errorMsg);
                // 数据埋点
                LogUploadUtils.logButtonEvent("api_fail", "tuya",
                        "renameDevice  code = " + errorCode + "; error = " + errorMsg);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * The success log masks the token. On failure callBack gets only the message, and code plus
     * message are logged and uploaded.
     */
    public static void getActivatorToken(long homeId, DeviceManagerUtils.TokenCallBack callBack) {
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                Log.i(TAG, "token--***");
                callBack.onSuccess(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.i(TAG, "onFailure--" + errorCode + "--" + errorMsg);
                callBack.onError(errorMsg);
                // 数据埋点
                LogUploadUtils.logButtonEvent("api_fail", "tuya",
                        "getActivatorToken  errorCode = " + errorCode + "; errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * Builds the activator with a timeout value of 180 and the current context from UIUtils, not a
     * caller-supplied context. The log line masks the token and password but prints the home id
     * and SSID.
     */
    public static void addDevice(String token, String WifiSsid, String WifiPassword, ActivatorModelEnum smartConfig, long mCurrentHomeId, DeviceManagerUtils.AddDeviceCallBack callBack) {
        Log.i(TAG, "token--***--homeId-" + mCurrentHomeId + "--" + WifiSsid + "--***");
        ActivatorBuilder builder = new ActivatorBuilder()
                .setSsid(WifiSsid)
                .setContext(UIUtils.getCurrentContext())
                .setPassword(WifiPassword)
                .setActivatorModel(smartConfig)
                .setTimeOut(180)
                .setToken(token)
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Log.i(TAG, "onError--" + errorCode + "--" + errorMsg);
                        callBack.onError(errorCode, errorMsg);
                        // 数据埋点
                        LogUploadUtils.logButtonEvent("api_fail", "tuya",
                                "TY_AP : deviceConn  errorCode = " + errorCode + "; errorMsg = " + errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        Log.i(TAG, "Activate success");
                        callBack.onSuccess(devResp);
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        Log.i(TAG, "onStep" + step + " --> " + data);
                        callBack.onStep(step, data);
                    }

                    @Override
                    public void onActivatorStatePauseCallback(PauseStateData pauseStateData) {
                        // Pause-state events go to ActivatorListenerStubs together with this
                        // listener; callBack never sees them.
                        ActivatorListenerStubs.onActivatorPaused(this, pauseStateData);
                    }
                });
        IThingActivator newMultiActivator;
        // THING_AP mode uses newActivator; every other mode uses newMultiActivator.
        if (smartConfig == ActivatorModelEnum.THING_AP) {
            newMultiActivator = ThingHomeSdk.getActivatorInstance().newActivator(builder);
        } else {
            newMultiActivator = ThingHomeSdk.getActivatorInstance().newMultiActivator(builder);
        }
        // start runs before onActivatorCreated, so the caller always receives an activator that is
        // already running.
        newMultiActivator.start();
        callBack.onActivatorCreated(newMultiActivator);
    }

    /**
     * Returns whatever the SDK data instance holds for this id, with no network call here.
     */
    public static DeviceBean getDeviceBean(String deviceId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(deviceId);
    }

    /**
     * Tries initCloudConfig first. On error it retries the same product with updateCloudConfig,
     * and only that second outcome reaches callBack, so the first error code and message are
     * dropped.
     */
    public static void initCloudConfig(IThingSweeperKit sweeperKit, String productId, DeviceManagerUtils.InitConfigCallBack callBack) {
        sweeperKit.initCloudConfig(productId, new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String config) {
                //初始化成功
                callBack.onSuccess(config);
            }

            @Override
            public void onConfigError(String errorCode, String errorMsg) {
                //初始化失败，改为更新配置
                sweeperKit.updateCloudConfig(productId, new IThingCloudConfigCallback() {


                    @Override
                    public void onConfigError(String errorCode, String errorMsg) {
                        callBack.onError(errorMsg);
                    }

                    @Override
                    public void onConfigSuccess(String config) {
                        callBack.onSuccess(config);
                    }
                });
            }
        });
    }


    /**
     * Outcome of remove, share-removal and factory-reset calls; failures carry only the message
     * text.
     */
    public interface RemoveDeviceCallBack {
        void onSuccess();

        void onError(String msg);
    }

    public interface updateDeviceNameCallBack {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * onSuccess, onError and onStep come from the activator listener. onActivatorCreated is called
     * once, synchronously, at the end of addDevice.
     */
    public interface AddDeviceCallBack {
        void onSuccess(DeviceBean bean);

        void onError(String errorCode, String errorMsg);

        void onStep(String step, Object data);

        void onActivatorCreated(IThingActivator thingActivator);
    }

    public interface TokenCallBack {
        void onSuccess(String token);

        void onError(String msg);
    }

    /**
     * The three flags are derived in checkDeviceUpgrade from the status and type counts.
     */
    public interface DeviceUpgradeCallBack {
        void onUpgradeInfo(List<UpgradeInfoBean> upgradeInfoBeans, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List<UpgradeInfoBean> upgradeableInfos);

        void onError(String msg);
    }

    /**
     * The only callback here whose onError receives the SDK error code as well as the message.
     */
    public interface TimingTaskCallBack {
        void onSuccess(ArrayList<Timer> timerList);

        void onError(String errCode, String errMsg);
    }

    public interface DeviceAddTimingTaskCallBack {
        void onSuccess();

        void onError(String errMsg);
    }

    public interface DeviceUpdateTimingTaskCallBack {

        void onSuccess();

        void onError(String errMsg);
    }

    public interface DeviceDeleteTimingTaskCallBack {

        void onSuccess();

        void onError(String errMsg);
    }

    /**
     * Receives the config string from either the init path or the update fallback; onError reports
     * only the update failure.
     */
    public interface InitConfigCallBack {
        void onSuccess(String configString);

        void onError(String errMsg);
    }
}
