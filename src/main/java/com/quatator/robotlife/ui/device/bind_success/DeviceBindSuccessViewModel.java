/*
 * Holds the rename step that follows a device bind. Loading by product id fills nameLive with an
 * app-type prefix plus the model name, and the text watcher caps edits and toggles
 * saveEnabledLive. saveName validates the name, then renames through the Coolkit endpoint or
 * through DeviceManagerUtils. Either route then calls renameDevice, which updates the device name
 * within the current home on the server. finishLive tells the activity to close; it is set by
 * renameDevice's success, by a Coolkit API error and by a local rename error.
 */
package com.quatator.robotlife.ui.device.bind_success;

import android.text.Editable;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.PatternUtil;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

public class DeviceBindSuccessViewModel extends BaseViewModel {


    public String deviceId;
    public String homeDeviceId;

    public String deviceModelName;
    /**
     * Only initCoolkitDevice sets this; after initDevice it stays false and saveName takes the
     * local rename path.
     */
    public boolean isCoolkit;

    public MutableLiveData statusLive = new MutableLiveData();
    public MutableLiveData<String> nameLive = new MutableLiveData<>();
    /**
     * Always set to true in this class; the activity closes on any emission.
     */
    public MutableLiveData<Boolean> finishLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> saveEnabledLive = new MutableLiveData<>();
    public SimpleTextWatcher nameWatcher = new SimpleTextWatcher() {

        // Text before the current edit; afterTextChanged compares against it so an edit that
        // leaves the text unchanged emits nothing.
        public String previousText = "";
        public String specialChars = "\"\n\t" +
                "`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？/\\";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String input = s.toString();
            if (input.equals(previousText)) {
                return;
            }
            StringBuffer sb = new StringBuffer();
            // The loop appends while the buffer holds 20 or fewer characters, so up to 21 are
            // kept: a 25-character input keeps indices 0 to 20.
            int limit = 20;
            for (int i = 0; i < input.length(); i++) {
                if (sb.length() <= limit) {
                    sb.append(input.charAt(i));
                }
            }
            previousText = sb.toString();
            nameLive.setValue(previousText);

            // An empty name disables the save button; any kept character enables it.
            if (TextUtils.isEmpty(previousText)) {
                saveEnabledLive.setValue(false);
            } else {
                saveEnabledLive.setValue(true);
            }
        }
    };


    /**
     * Only resets nameLive; saveEnabledLive keeps whatever value it had.
     */
    public void clearName() {
        nameLive.setValue("");
    }

    public void saveName() {
        String name = nameLive.getValue();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.va));
        } else {
            // The prefilled model name is accepted even when PatternUtil rejects it, because it
            // passes when it equals deviceModelName exactly.
            if (!PatternUtil.isValidName(name) && !name.equals(deviceModelName)) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.ha));
            } else {
                if (isCoolkit) {
                    renameCoolkitDevice(name);
                } else {
                    renameLocalDevice(name);
                }
            }
        }
    }

    /**
     * Shows the loading dialog and leaves it up on success; renameDevice's callbacks dismiss it
     * later. An API error closes the screen and logs and reports the code and message. A transport
     * failure only dismisses the dialog, so the user stays here and can retry.
     */
    public final void renameCoolkitDevice(String name){
        showLoadingDialog();
        JSONObject json = new JSONObject();
        json.put("deviceid", deviceId);
        json.put("name", name);
       RestClient
                .builder()
                .url(Config.CoolkitUrl.deviceUpdateInfoUrl)
                .json(json.toJSONString())
                .success(response -> onCoolkitRenamed(name, response))
                .error((code, msg) -> {
                    dismissLoadingDialog();
                    finishLive.setValue(true);
                    LogUploadUtils.logDebug("updateDeviceName code = " + code + "; message = " + msg);
                    LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit update_info", "code = " + code + "; msg = " + msg);
                })
                .failure(
                        () -> dismissLoadingDialog()
                )
                .build()
                .post();
    }


    /**
     * Leaves isCoolkit at its current value, false for a fresh view model.
     */
    public void initDevice(String deviceId,String homeDeviceId,String productId) {
        this.deviceId = deviceId;
        this.homeDeviceId = homeDeviceId;
        loadDeviceModel(productId);
    }

    public void initCoolkitDevice(String deviceId,String homeDeviceId,String productId, boolean isCoolkitDevice) {
        this.deviceId = deviceId;
        this.homeDeviceId = homeDeviceId;
        this.isCoolkit = isCoolkitDevice;
        loadDeviceModel(productId);
    }

    /**
     * Nothing here shows the loading dialog, but success and error both dismiss it. There is no
     * failure handler, so on failure nameLive keeps its previous value.
     */
    public final void loadDeviceModel(String productId) {
        RestClient
                .builder()
                .url(Config.URL.deviceGetModelNameAndPicByPidUrl)
                .param("pid", productId)
                .success(new ISuccess() {

                    @Override
                    public void onSuccess(Object response) {
                        dismissLoadingDialog();
                        JSONObject object = JSON.parseObject(response.toString());
                        // The "data" field is read as a string and parsed again into its own
                        // object.
                        JSONObject data = JSON.parseObject(object.getString("data"));
                        String deviceModel = data.getString("device_model");
                        // For model "M2" the name becomes "Nimbus M2", "Orbit M2" or "Vesta M2",
                        // depending on app type; it is stored so saveName can recognise it
                        // unchanged.
                        String name = ColorUtils.pickTextByAppType("Nimbus ", "Orbit ","Vesta ") + deviceModel;
                        deviceModelName = name;
                        nameLive.setValue(name);
                        if ("M1".equals(deviceModel) || "LS1".equals(deviceModel) || "N3".equals(deviceModel)
                                || "T1".equals(deviceModel) || "L1".equals(deviceModel) || "L5".equals(deviceModel)
                                || "L7".equals(deviceModel) || "M2".equals(deviceModel) || "M2 Pro".equals(deviceModel)
                                || "M2S".equals(deviceModel) || "M2S Pro".equals(deviceModel) || "M3".equals(deviceModel)
                                || "N50".equals(deviceModel) || "M330".equals(deviceModel) || "L6".equals(deviceModel)
                                || "L6 Aqua".equals(deviceModel)) {
                            // Only the listed models set the stored mode flag for this device id;
                            // other models leave any stored value as it was.
                            SharedPrefs.getInstance().setDeviceMode(deviceId, true);
                        }
                    }
                })
                .error((code, msg) -> {
                    dismissLoadingDialog();
                })
                .build()
                .post();
    }

    /**
     * Uses the current home id from SharedPrefs and the homeDeviceId given at init. Only success
     * closes the screen; error and failure just dismiss the dialog.
     */
    public final void renameDevice(String name) {
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder()
                .url(Config.URL.homeUpdateDeviceNameUrl)
                .param("home_id", homeId)
                .param("name",name)
                .param("home_device_id", homeDeviceId)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean data) {
                        dismissLoadingDialog();
                        finishLive.setValue(true);
                    }
                })
                .error((code, msg) -> {
                    dismissLoadingDialog();
                })
                .failure(() -> {
                    dismissLoadingDialog();
                })
                .build()
                .post();
    }

    /**
     * The home-level rename runs only after the device-level rename succeeds; a device error
     * closes the screen without it.
     */
    public final void renameLocalDevice(String name) {
        showLoadingDialog();
        DeviceManagerUtils.renameDevice(deviceId, name, new DeviceManagerUtils.updateDeviceNameCallBack() {
            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                finishLive.setValue(true);
            }

            @Override
            public void onSuccess() {
                renameDevice(name);
            }
        });
    }

    /**
     * The Coolkit response body is not read; success just moves on to the home-level rename.
     */
    public final void onCoolkitRenamed(String name, Object response) {
        renameDevice(name);
    }
}
