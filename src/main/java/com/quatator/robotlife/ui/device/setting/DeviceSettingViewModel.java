/*
 * Backs the device settings screen. It loads the device's detail and firmware versions, and it
 * runs the flows that remove a device from the home, leave a shared device, or clean up the device
 * on its IoT platform. Detail comes from a REST post into deviceDetail, and upgrade info comes
 * from DeviceManagerUtils through updateVersions into versionText and firmwareVersion. Each
 * removal shows the loading dialog before its request. The request's callbacks dismiss the dialog
 * and return to MainActivity. The static forwarders let the anonymous callbacks reach instance
 * methods and the shared context.
 */
package com.quatator.robotlife.ui.device.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.bean.DeviceDetailBean;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceSettingViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> upgradeAvailable = new MutableLiveData<>();
    /**
     * Holds "v<firmware>(<base>)" as built by updateVersions, or an empty string when either
     * version is missing.
     */
    public MutableLiveData<String> versionText = new MutableLiveData<>();
    public MutableLiveData<DeviceDetail> deviceDetail = new MutableLiveData<>();
    /**
     * Set for every type 9 entry seen, so it can change even when versionText ends up empty.
     */
    public MutableLiveData<String> firmwareVersion = new MutableLiveData<>();

    /**
     * Used as the failure handler of the Coolkit delete, so a transport failure there is dropped
     * without any log or message.
     */
    public static void doNothing() {
    }

    /**
     * Error handler of the Coolkit delete: it only logs and reports an api_fail event carrying the
     * code and message, and nothing is shown to the user.
     */
    public static void logRemoveFailure(int code, String msg) {
        LogUploadUtils.logDebug("realRemoveDevice setting coolkit code = " + code + "; message = " + msg);
        LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit device_delete", "code = " + code + "; msg = " + msg);
    }

    /**
     * These static forwarders are what the anonymous callbacks call; each one passes straight
     * through to the instance method or field.
     */
    public static void applyUpgradeInfo(DeviceSettingViewModel viewModel, List upgradeInfos) {
        viewModel.updateVersions(upgradeInfos);
    }

    public static void callRemoveDevice(DeviceSettingViewModel viewModel, String memberId, String message) {
        viewModel.removeDevice(memberId, message);
    }

    public static void callRemoveCoolkitDevice(DeviceSettingViewModel viewModel, String deviceId) {
        viewModel.removeCoolkitDevice(deviceId);
    }

    public static void callDeleteLocalDevice(DeviceSettingViewModel viewModel, String deviceId) {
        viewModel.deleteLocalDevice(deviceId);
    }

    public static void callDeleteDeviceRecord(DeviceSettingViewModel viewModel, String deviceId) {
        viewModel.deleteDeviceRecord(deviceId);
    }

    /**
     * All four getters return the same context field; each navigation path in the removal and
     * detail flows calls its own getter.
     */
    public static Context getUpdateContext(DeviceSettingViewModel viewModel) {
        return viewModel.context;
    }

    public static Context getSuccessContext(DeviceSettingViewModel viewModel) {
        return viewModel.context;
    }

    public static Context getErrorContext(DeviceSettingViewModel viewModel) {
        return viewModel.context;
    }

    public static Context getRestartContext(DeviceSettingViewModel viewModel) {
        return viewModel.context;
    }


    /**
     * Errors are ignored, so upgradeAvailable, versionText and firmwareVersion keep whatever
     * values they held before.
     */
    private void loadUpgradeInfo(final String deviceId) {
        DeviceManagerUtils.checkDeviceUpgrade(deviceId, new DeviceManagerUtils.DeviceUpgradeCallBack() {

            @Override
            public void onError(String error) {
            }

            @Override
            public void onUpgradeInfo(List upgradeInfos, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List upgradeableInfos) {
                // The flag published here is the one reporting an upgrade in progress.
                upgradeAvailable.setValue(hasDeviceUpgrading);
                applyUpgradeInfo(DeviceSettingViewModel.this, upgradeInfos);
            }
        });
    }

    /**
     * Leaves a shared device in two steps: first a post to the home quit endpoint, then, on
     * success, removeDevice drops the received share in the device SDK. The loading dialog stays
     * up across both steps and is closed by removeDevice's callbacks, or here on failure or error.
     */
    public void deleteThirdPartyDevice(final String deviceId, final String thirdDevId) {
        showLoadingDialog();

        String currentHomeId = SharedPrefs.getInstance().getCurrentHomeId();
        // Read once when the call starts; the same value is sent to the server and later handed to
        // removeDevice.
        long deviceMemberId = SharedPrefs.getInstance().getDeviceMemberId();

        RestClient.builder().url(Config.URL.homeDeviceShareMemberQuitUrl)
                .params("home_id", currentHomeId)
                .params("home_device_id", deviceId)
                .params("member_id", deviceMemberId)
                .params("third_dev_id", thirdDevId)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean response) {
                        // The device SDK removes the received share by its member id, a long.
                        callRemoveDevice(DeviceSettingViewModel.this, String.valueOf(deviceMemberId), response.getMessage());
                    }
                })
                .failure(() -> dismissProgress())
                .error((code, msg) -> dismissProgressOnError(code, msg))
                .build().post();
    }

    /**
     * Starts two independent requests, the detail post and the upgrade check. Their results arrive
     * in either order and update separate LiveData.
     */
    public void loadDeviceDetail(String deviceId, String homeDeviceId) {
        String currentHomeId = SharedPrefs.getInstance().getCurrentHomeId();

        RestClient.builder().url(Config.URL.homeDeviceDetailInfoUrlV5)
                .params("home_device_id", homeDeviceId)
                .params("home_id", currentHomeId)
                .success(new JsonSuccess<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean response) {
                        LogUtil.logDebugTagged("MainActivityA", new Gson().toJson(response));
                        deviceDetail.setValue(response.getData());
                    }
                })
                .error((code, msg) -> handleDetailError(code, msg))
                .build().post();

        loadUpgradeInfo(deviceId);
    }

    public final void dismissProgress() {
        dismissLoadingDialog();
    }

    public final void dismissProgressOnError(int code, String msg) {
        dismissLoadingDialog();
    }

    private void handleDetailError(int code, String msg) {
        // A 334404 error on platform 4 shows the server message, then after 2000 ms restarts
        // MainActivity with type 0; any other error only shows the message.
        if (code == 334404 && SharedPrefs.getInstance().getIotPlatform() == 4) {
            ToastUtils.showCustomToast(msg);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.startWithType(DeviceSettingViewModel.this.getRestartContext(DeviceSettingViewModel.this), 0);
                }
            }, 2000L);
        } else {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * memberId must parse as a long, or Long.parseLong throws before the SDK is called. Both
     * outcomes close the loading dialog and return to MainActivity; only success posts the
     * share-update event and asks for a refresh (true).
     */
    public final void removeDevice(String memberId, String message) {
        DeviceManagerUtils.removeReceivedShare(Long.parseLong(memberId), new DeviceManagerUtils.RemoveDeviceCallBack() {
            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtils.showToast(error);
                MainActivity.startWithRefresh(DeviceSettingViewModel.this.getErrorContext(DeviceSettingViewModel.this), false, 0);
            }

            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                EventBus.getDefault().post(new EventBusBean("action_share_device_update_success"));
                MainActivity.startWithRefresh(DeviceSettingViewModel.this.getSuccessContext(DeviceSettingViewModel.this), true, 0);
            }
        });
    }

    /**
     * Sends an HTTP DELETE for the device to the Coolkit device URL. On success it clears the
     * stored use-tips flag for that device id.
     */
    public final void removeCoolkitDevice(final String deviceId) {
        RestClient.builder().url(Config.CoolkitUrl.deviceUrl)
                .params("deviceid", deviceId)
                .success(new JsonSuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        SharedPrefs.getInstance().setDeviceUseTips(deviceId, false);
                    }
                })
                .failure(() -> doNothing())
                .error((code, msg) -> logRemoveFailure(code, msg))
                .build().delete();
    }

    /**
     * Factory-resets the device through the SDK; both outcomes are ignored, so no dialog, toast or
     * LiveData change follows.
     */
    public final void deleteLocalDevice(final String deviceId) {
        DeviceManagerUtils.factoryReset(deviceId, new DeviceManagerUtils.RemoveDeviceCallBack() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Removes the device record through the SDK without a reset; as with the reset, the result is
     * not acted on.
     */
    public final void deleteDeviceRecord(final String deviceId) {
        DeviceManagerUtils.removeDevice(deviceId, new DeviceManagerUtils.RemoveDeviceCallBack() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * Removes the home record first. Only after that succeeds is the platform cleanup chosen:
     * a reset on platform 4 (Coolkit) uses the Coolkit delete, a reset elsewhere a factory reset,
     * a removal that keeps the data uses removeDevice off platform 4 and needs nothing more on it.
     */
    public void removeHomeDevice(final String homeDeviceId, final String deviceId, final boolean reset) {
        showLoadingDialog();

        String currentHomeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder().url(Config.URL.homeRemoveDeviceUrlV2)
                .params("home_id", currentHomeId)
                .params("home_device_id", homeDeviceId)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean response) {
                        // The dialog is closed, the event posted and MainActivity started before
                        // the platform cleanup is dispatched, so the cleanup's result never
                        // reaches this screen.
                        dismissLoadingDialog();
                        ToastUtils.showToast(response.getMessage());

                        EventBus.getDefault().post(new EventBusBean("ACTION_UPDATE_DEVICE"));
                        MainActivity.startWithRefresh(DeviceSettingViewModel.this.getUpdateContext(DeviceSettingViewModel.this), true, 0);

                        // The platform is read when the response arrives, not when the removal was
                        // requested.
                        int platform = SharedPrefs.getInstance().getIotPlatform();
                        if (reset) {
                            if (platform == 4) {
                                callRemoveCoolkitDevice(DeviceSettingViewModel.this, deviceId);
                            } else {
                                callDeleteLocalDevice(DeviceSettingViewModel.this, deviceId);
                            }
                        } else if (platform != 4) {
                            callDeleteDeviceRecord(DeviceSettingViewModel.this, deviceId);
                        }
                    }
                })
                .failure(() -> dismissProgressOnCancel())
                .error((code, msg) -> showRemoveError(code, msg))
                .build().post();
    }

    /**
     * Unbinding that keeps the device's data removes the home device without a reset; unbinding
     * that clears it removes with a reset.
     */
    public void unbindDevice(final String homeDeviceId, final String deviceId, final boolean keepData) {
        // The flag is inverted: keepData true calls removeHomeDevice with reset false; keepData
        // false resets.
        removeHomeDevice(homeDeviceId, deviceId, !keepData);
    }

    public final void dismissProgressOnCancel() {
        dismissLoadingDialog();
    }

    /**
     * The toast uses UIUtils.getCurrentContext rather than this ViewModel's context.
     */
    public final void showRemoveError(int code, String msg) {
        dismissLoadingDialog();
        Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
        LogUploadUtils.logDebug("removeDevice setting code = " + code + "; message = " + msg);
    }

    /**
     * Every list element is cast to UpgradeInfoBean. Type 0 gives the base version and type 9 the
     * firmware version; if a type repeats, the last entry wins.
     */
    public final void updateVersions(List upgradeInfos) {
        String baseVer = "";
        String firmwareVer = "";
        String formatted = "";

        for (int i = 0; i < upgradeInfos.size(); i++) {
            UpgradeInfoBean info = (UpgradeInfoBean) upgradeInfos.get(i);
            if (info.getType() == 0) {
                baseVer = info.getCurrentVersion();
            } else if (info.getType() == 9) {
                firmwareVer = info.getCurrentVersion();
                this.firmwareVersion.setValue(firmwareVer);
            }
        }

        // Both versions are required. Example: firmware "1.2" and base "3.0" give "v1.2(3.0)";
        // with either one empty, versionText is set to "".
        if (!TextUtils.isEmpty(firmwareVer) && !TextUtils.isEmpty(baseVer)) {
            formatted = "v" + firmwareVer + "(" + baseVer + ")";
        }

        versionText.setValue(formatted);
    }

}
