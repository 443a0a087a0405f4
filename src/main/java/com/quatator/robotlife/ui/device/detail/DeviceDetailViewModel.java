/*
 * Keeps the LiveData state of a device detail screen and fills it from several asynchronous
 * sources. refreshDeviceState starts an upgrade check through DeviceManagerUtils and a REST fetch
 * of the device detail. requestCoolkitOta queries an OTA service, and fetchOtaDescription then
 * fetches a description for the matching device, setting otaDescription, otaVersion and
 * upgradeAvailable. Device commands go through the TuyaDeviceHandleUtils singleton: a confirmed
 * dialog sends dp15 and, only on its success, the follow-up from sendResetCommand. Every setValue
 * call needs the main thread, as MutableLiveData requires.
 */
package com.quatator.robotlife.ui.device.detail;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetailBean;
import com.quatator.robotlife.bean.OtaInfoListCoolkit;
import com.quatator.robotlife.bean.OtaRequestInfoCoolkit;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.history_clear_record_list.HistoryClearRecordListViewModel;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailViewModel extends HistoryClearRecordListViewModel {

    /** Set true to close the detail screen. */
    public MutableLiveData<Boolean> finishPage = new MutableLiveData<>();
    /**
     * Receives the upgradeableInfos list passed to the upgrade-check callback.
     */
    public MutableLiveData<List<UpgradeInfoBean>> extraUpgradeList = new MutableLiveData<>();
    /**
     * Holds the full upgrade info list from the last successful upgrade check.
     */
    public MutableLiveData<List<UpgradeInfoBean>> upgradeInfoList = new MutableLiveData<>();
    /**
     * Mirrors the hasDeviceUpgrading flag from the upgrade check.
     */
    public MutableLiveData<Boolean> hasPendingUpgrade = new MutableLiveData<>();
    /**
     * Written from three paths: queryDeviceUpgrade when the upgrade is not forced,
     * requestCoolkitOta (false when the returned list is empty), and fetchOtaDescription (true
     * once a description arrives).
     */
    public MutableLiveData<Boolean> upgradeAvailable = new MutableLiveData<>();
    public MutableLiveData<Boolean> upgradeForced = new MutableLiveData<>();
    public MutableLiveData<DeviceDetailBean.DataBean> deviceDetail = new MutableLiveData<>();
    /**
     * Written by setDeviceLevel, by sendDeviceCommandWithType when type is not -1, and by the
     * level callback classes.
     */
    public MutableLiveData<Integer> selectedType = new MutableLiveData<>();
    /**
     * Set together with otaVersion, just before upgradeAvailable becomes true.
     */
    public MutableLiveData<String> otaDescription = new MutableLiveData<>();
    public MutableLiveData<String> otaVersion = new MutableLiveData<>();
    /**
     * Becomes true 2000 ms after a detail request fails with code 334404 while the IoT platform is
     * 4.
     */
    public MutableLiveData<Boolean> retryRequired = new MutableLiveData<>();

    /**
     * Epoch milliseconds of the last accepted requestCoolkitOta call; it starts at 0, so the first
     * call always passes the throttle.
     */
    public long lastRequestTime;

    /**
     * Lets callback classes in this package reach findUpgradeType and get its result.
     */
    public static int upgradeTypeOf(DeviceDetailViewModel model, List<UpgradeInfoBean> list) {
        return model.findUpgradeType(list);
    }

    /**
     * Exposes the model's className, which the OTA info callback uses as its log tag.
     */
    public static String classNameOf(DeviceDetailViewModel model) {
        return model.className;
    }

    /**
     * Starts two independent requests, so the upgrade state and the detail can arrive in either
     * order. The upgrade check takes the device id, and the detail fetch takes the home device id.
     */
    public void refreshDeviceState(String deviceId, String homeDeviceId) {
        queryDeviceUpgrade(deviceId);
        fetchDeviceDetail(homeDeviceId);
    }

    public void refreshDetail(String deviceId) {
        fetchDeviceDetail(deviceId);
    }

    /**
     * The argument is sent as home_device_id, and the home id comes from SharedPrefs at call time.
     * A successful response replaces deviceDetail with its data part, and any error goes to
     * handleDetailError.
     */
    public final void fetchDeviceDetail(String deviceId) {
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder()
                .url(Config.URL.homeDeviceDetailInfoUrlV5)
                .param("home_device_id", deviceId)
                .param("home_id", homeId)
                .success(new JsonSuccess<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean t) {
                        deviceDetail.setValue(t.getData());
                    }
                })
                .error(this::handleDetailError)
                .build()
                .post();
    }

    /**
     * Code 334404 on IoT platform 4 shows a custom toast and sets retryRequired 2 s later. Every
     * other code only shows a plain toast of the message.
     */
    public final void handleDetailError(int code, String message) {
        if (code == 334404 && SharedPrefs.getInstance().getIotPlatform() == 4) {
            ToastUtils.showCustomToast(message);
            // Posting to the main looper keeps the delayed setValue on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryRequired.setValue(true);
                }
            }, 2000L);
        } else {
            ToastUtils.showToast(message);
        }
    }

    public void queryDeviceUpgrade(String deviceId) {
        DeviceManagerUtils.checkDeviceUpgrade(deviceId, new DeviceManagerUtils.DeviceUpgradeCallBack() {
            @Override
            public void onUpgradeInfo(List<UpgradeInfoBean> upgradeInfoBeans, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List<UpgradeInfoBean> upgradeableInfos) {
                JSON.toJSONString(upgradeInfoBeans);
                // Reads index 0, so an empty list throws here before any LiveData is updated. The
                // stored version is the current version of the first entry only.
                SharedPrefs.getInstance().setCurrentOtaVersion(upgradeInfoBeans.get(0).getCurrentVersion());
                upgradeInfoList.setValue(upgradeInfoBeans);
                extraUpgradeList.setValue(upgradeableInfos);
                hasPendingUpgrade.setValue(hasDeviceUpgrading);
                upgradeForced.setValue(forceUpgrade);
                // When the upgrade is forced, upgradeAvailable keeps its previous value, and
                // observers learn of the forced upgrade from upgradeForced instead.
                if (!forceUpgrade) {
                    upgradeAvailable.setValue(hasDeviceNeedUpgrade);
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void requestCoolkitOta() {
        // The throttle works on the last accepted call. Example: with lastRequestTime at 10000, a
        // call at 10600 gives 600 < 1000 and returns, while a call at 11000 gives 1000 and
        // proceeds.
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            return;
        }
        // The time is stamped before sending, so the one-second window counts from the request and
        // not from its response.
        lastRequestTime = System.currentTimeMillis();
        OtaRequestInfoCoolkit requestInfoCoolkit = TuyaDeviceHandleUtils.getInstance().getOtaRequestInfo();
        JSONObject jsonObject = new JSONObject();
        List<OtaRequestInfoCoolkit> list = new ArrayList<>();
        list.add(requestInfoCoolkit);
        // The body is {"deviceInfoList":[requestInfo]}, a list holding only the current device.
        jsonObject.put("deviceInfoList", list);
        RestClient.builder()
                .url(Config.CoolkitUrl.otaQueryUrl)
                .body(jsonObject.toJSONString())
                .success(res -> {
                    if (res != null) {
                        JSONObject respObject = JSON.parseObject(res.toString());
                        // If the response has no otaInfoList key, no LiveData changes at all.
                        Object otaInfoList = respObject.get("otaInfoList");
                        if (otaInfoList != null){
                            List<OtaInfoListCoolkit> otaInfos = JSON.parseArray(otaInfoList.toString(), OtaInfoListCoolkit.class);
                            if (otaInfos != null && otaInfos.size() > 0) {
                                for (OtaInfoListCoolkit bean : otaInfos) {
                                    String deviceid = bean.getDeviceid();
                                    // Each matching entry starts its own description fetch, so two
                                    // entries with the same deviceid fetch twice.
                                    if (requestInfoCoolkit.getDeviceid().equals(deviceid)) {
                                        fetchOtaDescription(requestInfoCoolkit.getModel(), bean.getVersion());
                                    }
                                }
                            } else {
                                // An empty or unparsable list marks no upgrade available.
                                upgradeAvailable.setValue(false);
                            }
                        }

                    }
                })
                .error((code, msg) -> logUpgradeQueryError(code, msg))
                .finish(DeviceDetailViewModel::onQueryFinished)
                .build()
                .post();
    }

    /**
     * Logs the failure and also reports an api_fail event that carries the code and message.
     */
    public static void logUpgradeQueryError(int code, String msg) {
        LogUploadUtils.logDebug("checkDeviceUpgrade code = " + code + "; message = " + msg);
        LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit device_ota_query", "code = " + code + "; msg = " + msg);
    }

    public static void onQueryFinished() {
    }

    /**
     * Sends a GET request with the device model and OTA version. The outputs change only when both
     * data and data.description are present.
     */
    public final void fetchOtaDescription(String model, String version) {
        RestClient.builder()
                .url(Config.URL.coolkitGetOtaConfigUrl)
                .param("third_product_id_tuya", model)
                .param("ota_version", version)
                .success(res -> {
                    if (res != null) {
                        JSONObject respObject = JSON.parseObject(res.toString());
                        Object otaData = respObject.get("data");
                        if (otaData != null) {
                            JSONObject dataObject = JSON.parseObject(otaData.toString());
                            Object descriptionObj = dataObject.get("description");
                            if (descriptionObj != null) {
                                String description = descriptionObj.toString();
                                // Description and version are set before upgradeAvailable, so an
                                // observer reacting to availability already sees both values.
                                otaDescription.setValue(description);
                                otaVersion.setValue(version);
                                upgradeAvailable.setValue(true);
                            }
                        }
                    }
                })
                .error((code, msg) -> onOtaInfoError(code, msg))
                .finish(DeviceDetailViewModel::onOtaInfoFinished)
                .build()
                .get();
    }

    public static void onOtaInfoError(int code, String msg) {
    }

    public static void onOtaInfoFinished() {
    }

    /**
     * A scan that stops at the first entry whose upgradeType is 2 and returns 1. Otherwise it
     * returns the type of the first entry whose upgradeType is 1, or -1. Example: [(1, type 3),
     * (1, type 5)] gives 3, [(1, 3), (2, 9)] gives 1, and an empty list gives -1.
     */
    public final int findUpgradeType(List<UpgradeInfoBean> responseList) {
        int selectedType = -1;
        for (UpgradeInfoBean bean : responseList) {
            // 存在强制升级，直接返回
            if (bean.getUpgradeType() == 2) {
                return 1;
            }
            // 取第一个可升级的升级项
            if (bean.getUpgradeType() == 1 && selectedType == -1) {
                selectedType = bean.getType();
            }
        }

        return selectedType;
    }

    /**
     * Sends dp15 first, and only its success stores the type and triggers sendResetCommand. A
     * failure toasts a fixed string and sends nothing more.
     */
    public final void sendDeviceCommandWithType(String deviceId, int type) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(deviceId, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.device_command_failed));
            }

            @Override
            public void onSuccess() {
                if (type != -1) {
                    selectedType.setValue(type);
                }
                sendResetCommand();
            }
        });
    }

    /**
     * Shows a confirm/cancel dialog with an empty title, and routes the answer to
     * onConfirmDialogResult.
     */
    public void showConfirmDialog(String message, String deviceId, int type) {
        NewConfimDialog dialog = new NewConfimDialog(UIUtils.getCurrentContext());
        dialog.setButtonStyle(R.drawable.dialog_icon, Color.BLACK);
        dialog.setCancelButtonVisible(true);
        dialog.showDialog("", message, UIUtils.getStringRes(com.quatator.library.R.string.confirm),
                UIUtils.getStringRes(com.quatator.library.R.string.cancel),
                confirmed -> onConfirmDialogResult(deviceId, type, dialog, confirmed));
    }

    /**
     * The command goes out only when the user confirmed and the device is online. A confirmation
     * while offline just closes the dialog, and the dialog is dismissed in every case.
     */
    public final void onConfirmDialogResult(String deviceId, int type, NewConfimDialog parent, boolean confirmed) {
        if (confirmed && TuyaDeviceHandleUtils.getInstance().isDeviceOnline()) {
            sendDeviceCommandWithType(deviceId, type);
        }
        parent.dismiss();
    }

    public void sendResetCommand() {
        // Sends data point "102" with value "aa00". Only a failure gives feedback.
        TuyaDeviceHandleUtils.getInstance().sendDp("102", "aa00", new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.device_command_failed));
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Posts the home, home device and third-party device ids, and reports the outcome to the
     * callback as true on success or false on any error.
     */
    public void deleteThirdDevice(String homeDeviceId, String thirdDevId, NewConfimDialog.CallBack callBack) {
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder()
                .url(Config.URL.homeDeviceHepaChangeRemindConfirmUrl)
                .param("home_device_id", homeDeviceId)
                .param("home_id", homeId)
                .param("third_dev_id", thirdDevId)
                .success(res -> {
                    callBack.onResult(true);
                })
                .error((code, msg) -> callBack.onResult(false))
                .build()
                .post();
    }

    /**
     * Works the same way as deleteThirdDevice but posts to a different endpoint, with the callback
     * getting true on success and false on error.
     */
    public void unbindThirdDevice(String homeDeviceId, String thirdDevId, NewConfimDialog.CallBack callBack) {
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder()
                .url(Config.URL.homeDeviceReportHepaResetUrl)
                .param("home_device_id", homeDeviceId)
                .param("home_id", homeId)
                .param("third_dev_id", thirdDevId)
                .success(res -> {
                    callBack.onResult(true);
                })
                .error((code, msg) -> callBack.onResult(false))
                .build()
                .post();
    }

    /**
     * Sends a pause command and, on success, stores level in selectedType. A failure toasts the
     * message and code.
     */
    public void setDeviceLevel(int level) {
        TuyaDeviceHandleUtils.getInstance().sendPause(new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage + "：" + errorCode);
            }

            @Override
            public void onSuccess() {
                selectedType.setValue(level);
            }
        });
    }

    /**
     * Logs the current time value, then returns early on IoT platform 4. Otherwise it passes the
     * ids and times to the parent's init with a null last argument.
     */
    public void updateFilterTime(String homeDeviceId, String thirdDevId, int hepaLastTime, long currentHepaTime) {
        LogUtil.logError("hepaLastTime--" + currentHepaTime);
        if (SharedPrefs.getInstance().getIotPlatform() == 4) {
            return;
        }
        super.init(homeDeviceId, thirdDevId, hepaLastTime, currentHepaTime, null);
    }
}
