/*
 * Drives the device-pairing flow: one of three SDK activators joins a device to Wi-Fi, then the
 * new device is registered with the home server, and the outcome is published through two LiveData
 * values. startTuyaBind, startMultiModeActivator and startBleActivator each hand a successful
 * DeviceBean to bindDeviceToHome, while bindCoolkitDevice posts its own request to the same
 * endpoint. Both server paths set bindResult to true or false and open the bind-success screen on
 * success. The fields are shared state across calls: lastRequestTime throttles both server
 * requests, and activator and uuid track running activations so releaseActivator can stop them.
 */
package com.quatator.robotlife.ui.device.bind;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.dorsarel.lib.livi.sdk.ble.BleActivatorResponse;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.RestClientBuilder;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUploadUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.AddDeviceBean;
import com.quatator.robotlife.bean.DeviceInfoCoolkitBean;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import app.a8device.DorsarelSdkProvider;

public class BindDeviceViewModel extends BaseViewModel {

    /**
     * Set by the activator-created callback of startTuyaBind; while it is non-null a further
     * startTuyaBind call returns at once, and only releaseActivator clears it.
     */
    public IThingActivator activator;
    /**
     * Time of the last accepted server request; bindCoolkitDevice and bindDeviceToHome share it,
     * so a call from either within 1000 ms of the previous one is dropped silently and sets no
     * bindResult.
     */
    public long lastRequestTime;
    /**
     * UUID of the multi-mode device being activated; it is set to an empty string once that
     * activation succeeds or fails, so releaseActivator only stops an activation still in
     * progress.
     */
    public String uuid;
    public String productId;
    /**
     * Set when an activator reports success; the server error, failure and success handlers
     * subtract it from endTime to log how long registration took.
     */
    public long startTime;
    public long endTime;
    /**
     * Once true, later multi-mode failure callbacks still upload a log but no longer set
     * bindResult to false.
     */
    public boolean tuyaBindDone;
    public String devId;
    /**
     * Filled from the server response together with devId and productId; openBindSuccessPage needs
     * it to be non-null.
     */
    public AddDeviceBean.DataEntity deviceData;

    /**
     * Incremented once per activator step in startTuyaBind, starting from 0 when unset, so the
     * first step publishes 1.
     */
    public MutableLiveData<Integer> stepCount = new MutableLiveData<>();

    /**
     * Receives false from every error, failure and timeout path and true from both server success
     * callbacks; setValue must run on the main thread.
     */
    public MutableLiveData<Boolean> bindResult = new MutableLiveData<>();


    /**
     * Stops the SDK's BLE scan so that scanning is not still running while the multi-mode
     * activation starts.
     */
    private void stopLeScan() {
        ThingHomeSdk.getBleOperator().stopLeScan();
    }

    //涂鸦配网
    public void startTuyaBind(String token, String thingId, String ssid, String password, ActivatorModelEnum activatorModelEnum) {
        if (activator != null) return;
        LogUtil.logDebugTagged("BindDeviceViewModel", "bind");
        // Fallback token when none is given
        final String activatorToken = TextUtils.isEmpty(token) ? "12345678901234" : token;
        // Kept as the product id until bindDeviceToHome overwrites it with the id from the
        // activated device.
        productId = thingId;

        // The third-party home id goes to the activator, whereas the later server request uses
        // getCurrentHomeId.
        long thirdCurHomeId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        // The callbacks run in the order created, steps, then success or error; only success
        // continues to server registration.
        DeviceManagerUtils.addDevice(activatorToken, ssid, password, activatorModelEnum, thirdCurHomeId, new DeviceManagerUtils.AddDeviceCallBack() {
            @Override
            public void onActivatorCreated(IThingActivator thingActivator) {
                activator = thingActivator;
            }

            @Override
            public void onStep(String step, Object data) {
                Integer value = stepCount.getValue();
                if (value == null) {
                    value = 0;
                }
                stepCount.setValue(++value);
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // Starts the timer here, so the logged durations cover server registration only,
                // not Wi-Fi activation.
                BindDeviceViewModel.this.startTime = System.currentTimeMillis();
                SharedPrefs.getInstance().setDeviceConnSuccessWifiPsw(ssid, password);
                LogUtil.logDebugTagged("bindDeviceSuccess", "callBackSuccess");
                // coolKit is false, so the request is sent with network_config_type 1 and includes
                // thingId as device_model_id.
                bindDeviceToHome(deviceBean, thingId, ssid, password, false);
                SharedPrefs.getInstance().setIpAddress(deviceBean.getDevId(), deviceBean.getIp());
                SharedPrefs.getInstance().setMacAddress(deviceBean.getDevId(), deviceBean.getMac());
                SharedPrefs.getInstance().setDeviceZone(deviceBean.getDevId(), deviceBean.getTimezoneId());
                LogUtil.logDebugTagged("BindDeviceViewModel", "uuid:" + deviceBean.getUuid());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The password is masked in the uploaded log: it is written as six asterisks when
                // non-empty and as an empty string otherwise.
                bindResult.setValue(false);
                UIUtils.uploadLog("10001", "tuya bind onError code = " + errorCode + "; msg = " + errorMsg + "; ssid = " + ssid + "; psd = " + (TextUtils.isEmpty(password) ? "" : "******") + "; thirdCurHomeId = " + thirdCurHomeId + "; token = " + activatorToken + "; ActivatorModelEnum = " + activatorModelEnum.toString());
            }
        });
    }

    //酷琨
    public void bindCoolkitDevice(final DeviceInfoCoolkitBean deviceInfoCoolkitBean, final String apName, final String apPwd) {
        // Throttle: for example, with lastRequestTime at 5000 a call at 5600 returns with no
        // request and no bindResult, while a call at 6000 goes ahead.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastRequestTime < 1000) {
            return;
        }
        lastRequestTime = nowTime;
        // Device id, hardware id and model are read from the item data's nested extra object and
        // sent as third_dev_id, device_hardware_id and third_product_id_tuya.
        String thirdId = deviceInfoCoolkitBean.getItemData().getDeviceid();
        String uiid = deviceInfoCoolkitBean.getItemData().getExtra().getUiid();
        String thirdProductId = deviceInfoCoolkitBean.getItemData().getExtra().getModel();
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        // Sends network_config_type 2, the same value bindDeviceToHome uses when coolKit is true,
        // to the same add-device URL.
        RestClientBuilder restClientBuilder = RestClient.builder()
                .setUrl(Config.URL.homeAddDeviceUrlV6)
                .putParam("home_id", homeId)
                .putParam("third_dev_id", thirdId)
                .putParam("device_hardware_id", uiid)
                .putParam("third_product_id_tuya", thirdProductId)
                .putParam("network_ap_name", apName)
                .putParam("network_ap_pwd", apPwd)
                .putParam("network_config_type", 2);

        restClientBuilder
                .setOnSuccess(new JsonSuccess<AddDeviceBean>() {
                    @Override
                    public void onSuccess(AddDeviceBean bean) {
                        // A null bean still counts as success: Wi-Fi credentials are saved and
                        // bindResult is set to true, but no picture is stored and no success
                        // screen opens.
                        if (bean != null) {
                            SharedPrefs.getInstance().setBindDevicePic(bean.getData().getPic());
                        }
                        SharedPrefs.getInstance().setDeviceConnSuccessWifiPsw(apName, apPwd);
                        bindResult.setValue(true);

                        if (bean != null) {
                            // The final true is passed to startForCoolkit; the shared-field path
                            // through openBindSuccessPage is not used here.
                            DeviceBindSuccessActivity.startForCoolkit(context, thirdId, bean.getData().getHome_device_id(), thirdProductId, true);
                        }
                    }
                })
                .setOnError((code, message) -> onAddDeviceError(code, message))
                .setOnFailure(this::onAddDeviceFailure)
                .build()
                .post();
    }

    /**
     * Error callback for bindCoolkitDevice; startTime is not set on that path, so the logged time
     * is measured from whatever value an earlier activation left.
     */
    public final void onAddDeviceError(int code, String message) {
        bindResult.setValue(false);
        UIUtils.uploadLog("10001", "addDevice code = " + code + "; message = " + message);
        endTime = System.currentTimeMillis();
        LogUtil.logDebugTagged("bindDeviceSuccess", "error time = " + (endTime - startTime) + "; code = " + code + "; message = " + message);
    }

    /**
     * Called when the request itself fails rather than returning an error code; it publishes false
     * and logs the elapsed time, just like the error handler.
     */
    public final void onAddDeviceFailure() {
        bindResult.setValue(false);
        UIUtils.uploadLog("10001", "addDevice failure");
        endTime = System.currentTimeMillis();
        LogUtil.logDebugTagged("bindDeviceSuccess", "failure time = " + (endTime - startTime));
    }

    //多模开始配网
    public void startMultiModeActivator(final ScanDeviceBean scanDeviceBean, final String ssid, String password, String token, long homeId) {
        LogUtil.logDebugTagged("startActivator", "mScanDeviceBean = " + JSON.toJSONString(scanDeviceBean));
        stopLeScan();
        // With no scanned device, false is published after a 10000 ms delay on the main looper,
        // not at once.
        if (scanDeviceBean == null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindResult.setValue(false);
                }
            }, 10000);
            return;
        }
        // An empty password is replaced by the value stored for this ssid by getMd5Value, which
        // falls back to an empty string.
        final String wifiPassword = TextUtils.isEmpty(password) ? SharedPrefs.getInstance().getMd5Value(ssid, "") : password;
        // Recorded before starting so that releaseActivator can stop this activation if the screen
        // is left mid-way.
        uuid = scanDeviceBean.getUuid();
        MultiModeActivatorBean multiModeActivatorBean = new MultiModeActivatorBean();
        multiModeActivatorBean.deviceType = scanDeviceBean.getDeviceType();
        multiModeActivatorBean.uuid = scanDeviceBean.getUuid();
        multiModeActivatorBean.address = scanDeviceBean.getAddress();
        multiModeActivatorBean.mac = scanDeviceBean.getMac();
        // 180 * 1000 gives a timeout of 180000 ms, three minutes.
        multiModeActivatorBean.timeout = 180 * 1000;
        multiModeActivatorBean.ssid = ssid;
        multiModeActivatorBean.pwd = wifiPassword;
        multiModeActivatorBean.token = token;
        multiModeActivatorBean.homeId = homeId;
        // Keep the Wi-Fi password out of logs
        SimplePropertyPreFilter logFilter = new SimplePropertyPreFilter();
        logFilter.getExcludes().add("pwd");
        LogUtil.logDebugTagged("startActivator", "multiModeActivatorBean = " + JSON.toJSONString(multiModeActivatorBean, logFilter));
        try {
            // A synchronous exception from starting the SDK is handled like a missing device:
            // false is published after 10 seconds.
            ThingHomeSdk.getActivator().newMultiModeActivator().startActivator(multiModeActivatorBean, new IMultiModeActivatorListener() {
                @Override
                public void onSuccess(DeviceBean bean) {
                    startTime = System.currentTimeMillis();
                    // The flag is set before stopping the activator, so a failure callback raised
                    // by that stop is ignored.
                    tuyaBindDone = true;
                    // Stops by the scanned device's uuid, then clears the field so that
                    // releaseActivator does not stop it a second time.
                    stopMultiModeActivator(scanDeviceBean.getUuid());
                    uuid = "";
                    SharedPrefs.getInstance().setDeviceConnSuccessWifiPsw(ssid, wifiPassword);
                    bindDeviceToHome(bean, scanDeviceBean.getProductId(), ssid, wifiPassword, true);
                    SharedPrefs.getInstance().setIpAddress(bean.getDevId(), bean.getIp());
                    SharedPrefs.getInstance().setMacAddress(bean.getDevId(), bean.getMac());
                    SharedPrefs.getInstance().setDeviceZone(bean.getDevId(), bean.getTimezoneId());
                }

                @Override
                public void onFailure(int code, String msg, Object handle) {
                    // The log is uploaded before the tuyaBindDone check, so failures after a
                    // success are still recorded; the filter keeps pwd out of it.
                    UIUtils.uploadLog("10001", "startActivatorByTuya code = " + code + "; msg = " + msg + "; multiModeActivatorBean = " + JSON.toJSONString(multiModeActivatorBean, logFilter));
                    // Activation already succeeded; ignore later failures
                    if (tuyaBindDone) return;
                    bindResult.setValue(false);
                    stopMultiModeActivator(scanDeviceBean.getUuid());
                    uuid = "";
                    LogUtil.logErrorTagged("startActivator", "onFailure code = " + code + ",msg = " + msg);

                    String errorMsg = "Ble : deviceConn  code = " + code + "; msg = " + msg;
                    LogUploadUtils.logButtonEvent("api_fail", "tuya", errorMsg);
                }
            });
        } catch (Exception e) {
            // Setting bindResult after a delay on the main looper keeps setValue on the main
            // thread, whatever thread the exception came from.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindResult.setValue(false);
                }
            }, 10000);
        }
    }

    /**
     * Registers an activated device with the current home; pid is only sent when coolKit is false,
     * so the multi-mode and BLE callers' product ids are not sent.
     */
    public final void bindDeviceToHome(final DeviceBean device, String pid, String ssid, String pwd, boolean coolKit) {
        // Shares the throttle with bindCoolkitDevice; a dropped call leaves bindResult unchanged,
        // and the activation success is not retried.
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClientBuilder restClientBuilder = RestClient.builder()
                .setUrl(Config.URL.homeAddDeviceUrlV6)
                .putParam("name", device.getName())
                .putParam("home_id", homeId)
                .putParam("third_dev_id", device.getDevId());
        // Type 2 is used by the multi-mode and BLE paths, type 1 by startTuyaBind; only type 1
        // adds device_model_id.
        if (coolKit) {
            restClientBuilder.putParam("network_config_type", 2);
        } else {
            restClientBuilder.putParam("network_config_type", 1);
            restClientBuilder.putParam("device_model_id", pid);
        }
        // Product id and hardware id come from the DeviceBean returned by the SDK, and the ssid
        // and password are those that actually succeeded.
        restClientBuilder.putParam("third_product_id_tuya", device.getProductId())
                .putParam("device_hardware_id", device.getUuid())
                .putParam("network_ap_name", ssid)
                .putParam("network_ap_pwd", pwd);

        restClientBuilder.setOnSuccess(new JsonSuccess<AddDeviceBean>() {
                    @Override
                    public void onSuccess(AddDeviceBean bean) {
                        endTime = System.currentTimeMillis();
                        LogUtil.logDebugTagged("bindDeviceSuccess", "success time = " + (endTime - startTime));
                        JSON.toJSONString(device);
                        // true is published before openBindSuccessPage runs, so a response without
                        // data is followed by false.
                        bindResult.setValue(true);
                        // These three fields must be set before openBindSuccessPage runs, because
                        // it reads them and not the callback arguments.
                        deviceData = bean.getData();
                        devId = device.getDevId();
                        productId = device.getProductId();
                        String bindProductName = SharedPrefs.getInstance().getBindProductName();
                        // Only these three product names store a device name and use devId as the
                        // serial number; for any other name neither value is written.
                        if ("M1".equals(bindProductName)) {
                            SharedPrefs.getInstance().setDeviceNameM1("M1");
                            SharedPrefs.getInstance().setDeviceSerialNumber(devId);
                        } else if ("LS1-PRO".equals(bindProductName)) {
                            SharedPrefs.getInstance().setDeviceNameM1("LS1-PRO");
                            SharedPrefs.getInstance().setDeviceSerialNumber(devId);
                        } else if ("LS1".equals(bindProductName)) {
                            SharedPrefs.getInstance().setDeviceNameM1("LS1");
                            SharedPrefs.getInstance().setDeviceSerialNumber(devId);
                        }
                        // Reads deviceData, devId and productId set just above.
                        openBindSuccessPage();
                    }
                })
                .setOnError((code, message) -> onBindRequestError(code, message))
                .setOnFailure(this::onBindRequestFailure)
                .build()
                .post();
    }

    /**
     * Error callback for bindDeviceToHome; the logged duration runs from the activator success
     * that set startTime.
     */
    public final void onBindRequestError(int code, String message) {
        bindResult.setValue(false);
        UIUtils.uploadLog("10001", "addDevice code = " + code + "; message = " + message);
        endTime = System.currentTimeMillis();
        LogUtil.logDebugTagged("bindDeviceSuccess", "error time = " + (endTime - startTime) + "; code = " + code + "; message = " + message);
    }

    public final void onBindRequestFailure() {
        bindResult.setValue(false);
        UIUtils.uploadLog("10001", "addDevice failure");
        endTime = System.currentTimeMillis();
        LogUtil.logDebugTagged("bindDeviceSuccess", "failure time = " + (endTime - startTime));
    }

    /**
     * Stores the device picture and opens the success screen with devId, the server's home device
     * id and productId; if deviceData is null it publishes false instead.
     */
    public void openBindSuccessPage() {
        if (deviceData != null) {
            SharedPrefs.getInstance().setBindDevicePic(deviceData.getPic());
            DeviceBindSuccessActivity.start(context, devId, deviceData.getHome_device_id(), productId);
        } else {
            bindResult.setValue(false);
        }
    }

    /**
     * Stops each activator type this class can start: the activator from startTuyaBind, a
     * multi-mode activation still in progress, and the activator started through
     * DorsarelSdkProvider.
     */
    public void releaseActivator() {
        if (activator != null) {
            activator.onDestroy();
            activator = null;
        }
        // uuid is empty after a multi-mode success or failure, so stopping is skipped once the SDK
        // has finished.
        if (uuid != null && !TextUtils.isEmpty(uuid)) {
            stopMultiModeActivator(uuid);
        }
        // Called whether or not startBleActivator was used.
        DorsarelSdkProvider.getSdk().stopActivator();
    }

    /**
     * Creates a new multi-mode activator handle and stops the activation for this uuid.
     */
    public final void stopMultiModeActivator(String uuid) {
        ThingHomeSdk.getActivator().newMultiModeActivator().stopActivator(uuid);
    }

    public void startBleActivator(BluetoothDevice bluetoothDevice, final String ssid, final String password, String token, long homeId) {
        // Activation times out after 120000 ms, two minutes.
        DorsarelSdkProvider.getSdk().startActivator(bluetoothDevice, ssid, password, token, homeId, 120000L, new BleActivatorResponse() {
            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                BindDeviceViewModel.this.startTime = System.currentTimeMillis();
                SharedPrefs.getInstance().setDeviceConnSuccessWifiPsw(ssid, password);
                // coolKit is true, so the request is sent with type 2 and the product id passed as
                // pid is not sent.
                bindDeviceToHome(deviceBean, deviceBean.getProductId(), ssid, password, true);
            }

            // Progress values are ignored; stepCount only advances in startTuyaBind.
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String message) {
                // Unlike the other activator error paths, this one uploads no log; it only
                // publishes false and writes a local log entry.
                bindResult.setValue(false);
                LogUtil.logErrorTagged("startActivatorByDorsarel", "onError code = " + code + ",msg = " + message);
            }
        });
    }
}
