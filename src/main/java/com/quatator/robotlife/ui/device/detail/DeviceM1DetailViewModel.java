/*
 * Keeps the LiveData state of an M1 device detail screen and fills it asynchronously.
 * refreshDeviceState runs an upgrade check through DeviceManagerUtils and a REST fetch of the
 * device detail, with the detail fetch registering no error handler. Device commands use the
 * TuyaDeviceHandleUtils singleton: dp15 is sent first, and its success triggers the command from
 * sendResetCommand. sendDeviceCommand does this without a confirm dialog or online check. Every
 * setValue call needs the main thread.
 */
package com.quatator.robotlife.ui.device.detail;

import android.graphics.Color;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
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

public class DeviceM1DetailViewModel extends HistoryClearRecordListViewModel {

    /** Set true to fetch the device detail again. */
    public MutableLiveData<Boolean> refreshDetailData = new MutableLiveData<>();
    /**
     * Receives the upgradeableInfos list from the upgrade check.
     */
    public MutableLiveData<List<UpgradeInfoBean>> extraUpgradeList = new MutableLiveData<>();
    public MutableLiveData<List<UpgradeInfoBean>> upgradeInfoList = new MutableLiveData<>();
    /**
     * Mirrors the hasDeviceUpgrading flag from the upgrade check.
     */
    public MutableLiveData<Boolean> hasPendingUpgrade = new MutableLiveData<>();
    /**
     * Set only from the upgrade check, and only when the upgrade is not forced.
     */
    public MutableLiveData<Boolean> upgradeAvailable = new MutableLiveData<>();
    public MutableLiveData<Boolean> upgradeForced = new MutableLiveData<>();
    public MutableLiveData<DeviceDetailBean.DataBean> deviceDetail = new MutableLiveData<>();
    /**
     * Written by sendDeviceCommandWithType when type is not -1, and by the M1 level callbacks.
     */
    public MutableLiveData<Integer> selectedType = new MutableLiveData<>();

    /**
     * Gives package callbacks access to the private findUpgradeType.
     */
    public static int upgradeTypeOf(DeviceM1DetailViewModel model, List<UpgradeInfoBean> list) {
        return model.findUpgradeType(list);
    }

    /**
     * Supplies the log tag used by DeviceM1OtaInfoCallback.
     */
    public static String classNameOf(DeviceM1DetailViewModel model) {
        return model.className;
    }

    /**
     * Starts the upgrade check and the detail fetch independently, so their results may arrive in
     * either order.
     */
    public void refreshDeviceState(String deviceId, String homeDeviceId) {
        queryDeviceUpgrade(deviceId);
        fetchDeviceDetail(homeDeviceId);
    }

    /**
     * Posts the home device id and the current home id, and stores the data part on success. No
     * error callback is set, so a failure leaves deviceDetail unchanged.
     */
    private void fetchDeviceDetail(String deviceId) {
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
                .build()
                .post();
    }

    public void queryDeviceUpgrade(String deviceId) {
        DeviceManagerUtils.checkDeviceUpgrade(deviceId, new DeviceManagerUtils.DeviceUpgradeCallBack() {
            @Override
            public void onUpgradeInfo(List<UpgradeInfoBean> upgradeInfoBeans, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List<UpgradeInfoBean> upgradeableInfos) {
                JSON.toJSONString(upgradeInfoBeans);
                // Index 0 is read without a size check, so an empty list throws before any state
                // is set.
                SharedPrefs.getInstance().setCurrentOtaVersion(upgradeInfoBeans.get(0).getCurrentVersion());
                upgradeInfoList.setValue(upgradeInfoBeans);
                extraUpgradeList.setValue(upgradeableInfos);
                hasPendingUpgrade.setValue(hasDeviceUpgrading);
                upgradeForced.setValue(forceUpgrade);
                // When the upgrade is forced, upgradeAvailable keeps its earlier value.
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

    /**
     * Returns 1 on the first entry whose upgradeType is 2, else the type of the first entry whose
     * upgradeType is 1, else -1. Example: [(1, type 4), (2, 7)] gives 1.
     */
    private int findUpgradeType(List<UpgradeInfoBean> responseList) {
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
     * Stores the type and sends the follow-up command only after dp15 succeeds.
     */
    private void sendDeviceCommandWithType(String deviceId, int type) {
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
     * Sends dp15 and then the follow-up command, without touching selectedType or checking whether
     * the device is online.
     */
    public void sendDeviceCommand(String deviceId) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(deviceId, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.device_command_failed));
            }

            @Override
            public void onSuccess() {
                sendResetCommand();
            }
        });
    }

    public void showConfirmDialog(String message, String deviceId, int type) {
        NewConfimDialog dialog = new NewConfimDialog(UIUtils.getCurrentContext());
        dialog.setButtonStyle(R.drawable.dialog_icon, Color.BLACK);
        dialog.setCancelButtonVisible(true);
        dialog.showDialog("", message, UIUtils.getStringRes(com.quatator.library.R.string.confirm),
                UIUtils.getStringRes(com.quatator.library.R.string.cancel),
                confirmed -> onConfirmDialogResult(deviceId, type, dialog, confirmed));
    }

    /**
     * Sends the command only when the user confirmed and the device is online, and dismisses the
     * dialog either way.
     */
    public final void onConfirmDialogResult(String deviceId, int type, NewConfimDialog parent, boolean confirmed) {
        if (confirmed && TuyaDeviceHandleUtils.getInstance().isDeviceOnline()) {
            sendDeviceCommandWithType(deviceId, type);
        }
        parent.dismiss();
    }

    public void sendResetCommand() {
        // Sends "102" with value "aa00", toasting only on failure.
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
     * The callback receives true on success and false on any error.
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
     * Always forwards to the parent's init and has no platform check.
     */
    public void updateFilterTime(String homeDeviceId, String thirdDevId, int hepaLastTime, long currentHepaTime) {
        LogUtil.logError("hepaLastTime--" + currentHepaTime);
        super.init(homeDeviceId, thirdDevId, hepaLastTime, currentHepaTime, null);
    }
}
