/*
 * Holds LiveData for a robot device's detail screen and issues its network and device commands.
 * Upgrade checks go through DeviceManagerUtils with DeviceN3UpgradeCallback, which fills the
 * upgrade fields and uses retryCount for delayed retries. Device detail comes from a POST request
 * into deviceDetail. The confirm dialog path runs onConfirmResult, which may set cleanMode and
 * then publishes a clean-mode data point, while sendCleanCommand sends a separate data point. The
 * two third-device requests report their outcome through a NewConfimDialog.CallBack, and static
 * accessors let same-package classes reach private state.
 */
package com.quatator.robotlife.ui.device.detail;

import android.graphics.Color;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetailBean;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.history_clear_record_list.HistoryClearRecordListViewModel;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import java.util.List;

public class DeviceN3DetailViewModel extends HistoryClearRecordListViewModel {
    //升级包extras
    /** Set true to fetch the device detail again. */
    public MutableLiveData<Boolean> reloadRequired = new MutableLiveData<>();
    /**
     * Holds the upgradeableInfos list that DeviceN3UpgradeCallback receives; the LiveData is
     * raw-typed, so observers must cast the value.
     */
    public MutableLiveData upgradeExtras = new MutableLiveData<>();
    //是否强制升级
    public MutableLiveData<Boolean> forceUpgrade = new MutableLiveData<>();
    /**
     * Set from the upgrade check's hasDeviceNeedUpgrade, but only when that check does not report
     * forceUpgrade.
     */
    public MutableLiveData<Boolean> upgradeAvailable = new MutableLiveData<>();
    //是否禁用升级
    public MutableLiveData<Boolean> upgradeDisabled = new MutableLiveData<>();

    /**
     * Filled by loadDeviceDetail with the data part of the detail response.
     */
    public MutableLiveData<DeviceDetailBean.DataBean> deviceDetail = new MutableLiveData<>();

    /**
     * onConfirmResult and DeviceN3CleanCommandCallback skip -1 when writing this value, while
     * DeviceN3CleanModeCallback writes its mode as given.
     */
    public MutableLiveData<Integer> cleanMode = new MutableLiveData<>();

    /**
     * Counts failed upgrade checks in a row: DeviceN3UpgradeCallback resets it to 0 on success and
     * schedules no retry once it reaches 3.
     */
    public int retryCount;

    /**
     * Upgrade entries from the latest check, written by both checkUpgrade's callback and
     * queryUpgradeList.
     */
    public MutableLiveData<List<UpgradeInfoBean>> upgradeList = new MutableLiveData<>();

    /**
     * These static accessors give same-package callbacks access to retryCount, the private
     * applyOtaInfo and the inherited tag field.
     */
    public static int getRetryCount(DeviceN3DetailViewModel model) {
        return model.retryCount;
    }

    public static void setRetryCount(DeviceN3DetailViewModel model, int count) {
        model.retryCount = count;
    }

    public static int accessApplyOtaInfo(DeviceN3DetailViewModel model, List upgrades) {
        return model.applyOtaInfo(upgrades);
    }

    public static String getLogTag(DeviceN3DetailViewModel model) {
        return model.tag;
    }

    /**
     * 显示确认弹窗
     */
    public void showConfirmDialog(String deviceId, int mode) {
        // The deviceId argument is passed in the dialog's content position. The dialog itself is
        // handed to the result lambda, so onConfirmResult can dismiss it.
        NewConfimDialog dialog = new NewConfimDialog(UIUtils.getCurrentContext());
        dialog.setButtonStyle(R.drawable.G, Color.BLACK);
        dialog.setCancelButtonVisible(true);

        String cancelBtnText = UIUtils.getStringRes(com.quatator.library.R.string.j);
        String contentBtnText = UIUtils.getStringRes(com.quatator.library.R.string.h);

        dialog.showDialog(
                "",
                deviceId,
                cancelBtnText,
                contentBtnText,
                confirmed -> onConfirmResult(mode, dialog, confirmed)
        );
    }


    /**
     * Each call builds a fresh DeviceN3UpgradeCallback. Retry state still carries across calls
     * because it lives in retryCount on this view model.
     */
    public void checkUpgrade(String deviceId) {
        DeviceManagerUtils.checkDeviceUpgrade(deviceId, new DeviceN3UpgradeCallback(this, deviceId));
    }

    /**
     * Runs the same check as checkUpgrade but only publishes the default upgrade list. Errors are
     * dropped and retryCount is left untouched.
     */
    public void queryUpgradeList(String deviceId) {
        DeviceManagerUtils.checkDeviceUpgrade(deviceId, new DeviceManagerUtils.DeviceUpgradeCallBack() {
            @Override
            public void onUpgradeInfo(List defaultUpgrades, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List upgradeableInfos) {
                upgradeList.setValue(defaultUpgrades);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Returns 1 as soon as any entry has upgrade type 2. Otherwise it returns getType() of the
     * first entry with upgrade type 1, or -1 when there is none, including for an empty list.
     * Example: entries (upgrade 1, type 3), (upgrade 1, type 4) give 3, while (upgrade 1, type 3),
     * (upgrade 2) give 1.
     */
    private int applyOtaInfo(List<UpgradeInfoBean> upgrades) {
        int result = -1;
        for (UpgradeInfoBean upgrade : upgrades) {
            if (upgrade.getUpgradeType() == 2) return 1;
            // The result == -1 test keeps the first type-1 match rather than the last.
            if (upgrade.getUpgradeType() == 1 && result == -1) {
                result = upgrade.getType();
            }
        }
        return result;
    }

    /**
     * Posts the given id with the current home id from SharedPrefs; only a successful response
     * updates deviceDetail.
     */
    private void loadDeviceDetail(String deviceId) {
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder()
                .url(Config.URL.homeDeviceDetailInfoUrlV5)
                .param("home_device_id", deviceId)
                .param("home_id", homeId)
                .success(new JsonSuccess<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean response) {
                        deviceDetail.setValue(response.getData());
                    }
                })
                .build()
                .post();
    }

    /**
     * Takes two ids: deviceId goes to the upgrade check and homeDeviceId to the detail request.
     * Both requests run asynchronously with no ordering between them.
     */
    public void refreshDevice(String deviceId, String homeDeviceId) {
        checkUpgrade(deviceId);
        loadDeviceDetail(homeDeviceId);
    }

    /**
     * 处理确认结果
     */
    public final void onConfirmResult(int mode, NewConfimDialog dialog, boolean confirmed) {
        // Only a confirmed answer changes state; a mode of -1 sends the command without touching
        // cleanMode.
        if (confirmed) {
            if (mode != -1) {
                cleanMode.setValue(mode);
            }
            // sendCleanMode publishes a fixed payload, so the mode just stored does not enter the
            // command.
            sendCleanMode();
        }
        // The dialog is dismissed for both answers.
        dialog.dismiss();
    }

    public void sendCleanCommand(){
        TuyaDeviceHandleUtils.IDeviceHandelResult result = new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.x));
            }
        };
        // Sends the fixed value "aa00" on data point "102". Success is silent, and failure shows
        // the string-resource toast.
        TuyaDeviceHandleUtils.getInstance().sendDp("102", "aa00", result);
    }


    /**
     * 更换提醒确认
     */
    public void unbindThirdDevice(String homeDeviceId, String thirdDeviceId, NewConfimDialog.CallBack callBack) {
        // Posts the home device, home and third-device ids to
        // homeDeviceHepaChangeRemindConfirmUrl. The callback gets true on success and false on a
        // request error.
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder().url(Config.URL.homeDeviceHepaChangeRemindConfirmUrl)
                .param("home_device_id", homeDeviceId)
                .param("home_id", homeId)
                .param("third_dev_id", thirdDeviceId)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        callBack.onResult(true);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        callBack.onResult(false);
                    }
                })
                .build().post();
    }

    public void removeThirdDevice(String homeDeviceId, String thirdDeviceId, NewConfimDialog.CallBack callBack) {
        // Same request shape and callback contract as unbindThirdDevice, aimed at
        // homeDeviceReportHepaResetUrl.
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder().url(Config.URL.homeDeviceReportHepaResetUrl)
                .param("home_device_id", homeDeviceId)
                .param("home_id", homeId)
                .param("third_dev_id", thirdDeviceId)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        callBack.onResult(true);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        callBack.onResult(false);
                    }
                })
                .build().post();
    }


    public void sendCleanMode() {
        JSONObject json = new JSONObject();
        // The payload maps data point "4" to "smart" whatever cleanMode holds.
        json.put("4","smart");
        TuyaDeviceHandleUtils.IDeviceHandelResult iDeviceHandelResult = new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("cleanMode", "指令下发成功");
            }

            @Override
            public void onError(String code, String error) {
                // The outcome is only logged, so the user sees nothing either way.
                LogUtil.logDebugTagged("cleanMode", "code = " + code + "；" + " error = " + error);
            }
        };

        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), iDeviceHandelResult);
    }


    public void saveHepaLastTime(String currentDevId,String deviceId ,final int containerId, final long hepaLastTime) {
        LogUtil.logError("hepaLastTime--" +hepaLastTime);
        // Delegates to the inherited init with null as the final argument; the only thing added
        // here is the log line.
        super.init(currentDevId, deviceId, containerId, hepaLastTime, null);
    }

}
