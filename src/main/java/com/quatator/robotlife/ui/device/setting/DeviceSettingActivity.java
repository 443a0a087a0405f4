/*
 * Builds the robot settings screen. start packs the device ids into the Intent, and onCreate sets
 * up LiveData observers, reads those extras and cached device facts, lays out rows from the
 * features the shared device-handling singleton reports, then observes carpet state. User changes
 * go out as JSON data-point maps through publishDps, or through WebSocketUtils when the stored
 * platform value is 4. Device reports and EventBus events come back in and refresh the labels.
 * Option pickers, rename and confirmation dialogs return through onActivityResult or dialog
 * callbacks, and a map reset also clears multi-map history through the sweeper SDK.
 */
package com.quatator.robotlife.ui.device.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.DeviceNoDisturbingBean;
import com.quatator.robotlife.bean.SelectOptionBean;
import com.quatator.robotlife.databinding.ActivityRobotSettingBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.dialog.NoDisturbingModelDialog;
import com.quatator.robotlife.ui.UpdateTextActivity;
import com.quatator.robotlife.ui.device.history_clear_record_list.HistoryClearRecordListActivity;
import com.quatator.robotlife.ui.device.select_option.SelectOptionActivity;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceMapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceT1MapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.MapManagementNewActivity;
import com.quatator.robotlife.ui.device.setting.mop_floor.BindSweepRobotActivity;
import com.quatator.robotlife.ui.device.volume_control.DeviceVolumeControlActivity;
import com.quatator.robotlife.ui.mine.VoiceFastBindingActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.SlideSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once from the singleton when the activity is constructed. It is compared against
     * literal product ids such as "T1-oppo" and "N3-03" to choose payload formats and the map
     * screen.
     */
    public final String productId = TuyaDeviceHandleUtils.getInstance().getProductId();
    public final String userId = SharedPrefs.getInstance().getUserId();
    public ActivityRobotSettingBinding binding;
    public DeviceSettingViewModel viewModel;
    /**
     * Robot type from the Intent, or -1 when absent. It is passed on to the option, mop-binding
     * and history screens, and compared with IOTConfig.RobotType.modelTwo to choose where the MAC
     * comes from.
     */
    public int robotType;
    //灵敏度
    public String sensitivityValue;
    /**
     * Third-party id from the loaded DeviceDetail, kept apart from thirdDeviceId, which comes from
     * the Intent. It stays null until a detail arrives, so the id-sync click returns early before
     * then.
     */
    public String thirdDevId;
    //用水选择
    public String waterChoice;
    /**
     * Holds the localized switch_on or switch_off string, not a boolean. sendSwitchState turns it
     * back into true or false by comparing strings.
     */
    public String switchState;
    /**
     * Washing-interval description shown on its row and passed to the picker as the current
     * choice.
     */
    public String washingInterval;
    public String thirdDeviceId;
    public String devId;
    /**
     * Confirmation dialog created on first use and shared by the reset and delete actions, so its
     * button style is set only once.
     */
    public NewConfimDialog clickDialog;
    /**
     * The last firmware version split on dots by checkVersion, which reads only its length and
     * numeric parts.
     */
    public String[] versionParts;
    /**
     * Created on first use and reused by both unbind rows; the title and content are swapped in
     * for each click.
     */
    public NewConfimDialog resetDialog;
    public String homeDeviceId;
    /**
     * Looked up by thirdDeviceId in initData. When it is null the page switches to its error
     * layout and observeSettings skips the name rows.
     */
    public DeviceBean deviceBean;
    public boolean isShareDevice;
    public String modelName;
    /**
     * Created on first use for the map-reset confirmation and reused on later clicks.
     */
    public NewConfimDialog sweepDialog;
    public String cleanMode;
    /**
     * Feature flags read once from the singleton in initView; they decide row visibility only at
     * that point.
     */
    public boolean hasMapFunction;
    public boolean hasMopFunction;
    public boolean hasVolumeControl;

    public boolean hasWaterChoice;
    /**
     * Copied from each loaded DeviceDetail and passed to the clean-record screen.
     */
    public long lastHepaTime;
    /**
     * Whole hours east of UTC at construction time, from integer division of the millisecond
     * offset. UTC+8 gives 8, UTC-5 gives -5, and UTC+5:30 truncates to 5. showNoDisturbTime adds
     * this value to device hours.
     */
    public int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);

    /**
     * The extra keys written here are the same ones initData reads back, so renaming a key on one
     * side breaks the other.
     */
    public static void start(Context context, String homeDeviceId, String devId, String thirdDeviceId,
                             int robotType, String modelName, boolean isShareDevice) {
        Intent intent = new Intent(context, DeviceSettingActivity.class);
        intent.putExtra("mHomeDeviceId", homeDeviceId);
        intent.putExtra("dev_id", devId);
        intent.putExtra("robot_type", robotType);
        intent.putExtra("third_device_id", thirdDeviceId);
        intent.putExtra("device_model_name_for_show", modelName);
        intent.putExtra("isShareDevice", isShareDevice);
        context.startActivity(intent);
    }

    /**
     * Must run after initData so that deviceBean is already resolved; the device name then fills
     * the network, product, robot and show-name rows. The booster config is fetched once here and
     * captured by the carpet-detection observer lambda.
     */
    private void observeSettings() {
        DeviceFunConfigBean carpetBoosterDeviceBean = TuyaDeviceHandleUtils.getInstance().getCarpetBoosterConfig();
        if (deviceBean != null) {
            binding.itemNetwork.setDesc(deviceBean.getName());
            binding.itemProductName.setDesc(deviceBean.getName());
            binding.itemRobotName.setDesc(deviceBean.getName());
            binding.itemShowName.setDesc(deviceBean.getName());
        }

        // Both observers are bound to this activity's lifecycle, so they get the latest value once
        // the activity starts and are removed when it is destroyed.
        TuyaDeviceHandleUtils.getInstance().carpetBoosterLive.observe(this, this::updateCarpetState);
        TuyaDeviceHandleUtils.getInstance().carpetDetectionLive.observe(this, isOpen -> updateDeepClean(carpetBoosterDeviceBean, isOpen));
    }

    /**
     * Publishes a picked option as a one-entry JSON map keyed by the option's key and updates the
     * row on success. A null bean returns at once, and nothing is published when the key or param
     * is empty.
     */
    private void applySelectOption(SelectOptionBean optionBean, int type) {
        if (optionBean == null) {
            return;
        }
        String key = optionBean.getKey();
        String param = optionBean.getParam();
        // For product "T1-oppo" the device takes seconds instead of the param text: "5min" gives
        // 300, "10min" 600 and "15min" 900, while "once" or any other param stays 0. Every other
        // product sends the param unchanged, for example {key: "high"}.
        int value = 0;
        if ("T1-oppo".equals(productId)) {
            if (!"once".equals(param)) {
                if ("5min".equals(param)) {
                    value = 300;
                } else if ("10min".equals(param)) {
                    value = 600;
                } else if ("15min".equals(param)) {
                    value = 900;
                }
            }
        }

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(param)) {
            JSONObject json = new JSONObject();

            if ("T1-oppo".equals(productId)) {
                json.put(key, value);
            } else {
                json.put(key, param);
            }
            TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                @Override
                public void onError(String errCode, String errMsg) {
                    Log.d(TAG, errCode + ":  " + errMsg);
                }

                @Override
                public void onSuccess() {
                    // Only the sensitivity (3005) and water (3006) labels are refreshed here. A
                    // 3007 washing-interval choice is published, but this callback leaves its row
                    // untouched. The label uses the option's value, not the param that was sent.
                    if (type == 3005) {
                        sensitivityValue = optionBean.getValue();
                        binding.itemSensitivity.setDesc(sensitivityValue);
                    } else if (type == 3006) {
                        waterChoice = optionBean.getValue();
                        binding.itemWater.setDesc(waterChoice);
                    }
                }
            });
        }
    }

    private void observeViewModels() {
        // Raw no-disturb data from the device is parsed by showNoDisturbTime into the state and
        // time-range texts.
        TuyaDeviceHandleUtils.getInstance().noDisturbData.observe(this, this::showNoDisturbTime);

        // The voice row shows when voiceEntryType is 2 or the app is branded, and its callback is
        // attached in both cases.
        if (2 == Config.AppType.voiceEntryType || Config.AppBrand.isBranded) {
            binding.itemVoice.setVisibility(View.VISIBLE);
        } else {
            binding.itemVoice.setVisibility(View.GONE);
        }
        binding.itemVoice.setOnCallback(this::openVoiceBinding);

        // Each detail load refreshes the rows and replaces the loading or error layout with
        // content. It also sets thirdDevId and lastHepaTime, which later clicks read.
        viewModel.deviceDetail.observe(this, new Observer<DeviceDetail>() {
            @Override
            public void onChanged(DeviceDetail deviceDetail) {
                thirdDevId = deviceDetail.getThird_dev_id();
                binding.stateLayout.showContent();
                binding.itemDeviceName.setDesc(deviceDetail.getName());
                binding.itemModel.setDesc(deviceDetail.getDevice_model_name_for_show());
                binding.itemDeviceId.setDesc(deviceDetail.getThird_dev_id());
                binding.itemDeviceId.setRightView(R.mipmap.ic_copy);
                binding.itemNetwork.setDesc(deviceDetail.getNetwork_ap_name());
                lastHepaTime = deviceDetail.getLastHepaTime();
            }
        });
        // The upgrade flag, version text and firmware version arrive separately. The flag toggles
        // the firmware row's dot and arrow, the text becomes its description, and the raw version
        // decides whether the mop row stays.
        viewModel.upgradeAvailable.observe(this, this::updateLabelState);
        viewModel.versionText.observe(this, this::setVersionDesc);
        viewModel.firmwareVersion.observe(this, this::checkVersion);
        // Status reports from the device are turned into toasts by handleStatusReport.
        TuyaDeviceHandleUtils.getInstance().statusReport.observe(this, this::handleStatusReport);
    }

    /**
     * Chooses the voice-binding destination. With stored platform 4 it opens config page 10018 for
     * branded apps and 10017 otherwise. On other platforms, app type 2 opens page 10016 for
     * country code "86" and the native fast-binding screen for any other code, and every other app
     * type opens page 10016.
     */
    private void openVoiceBinding(View view) {
        if (SharedPrefs.getInstance().getPlatform() == 4) {
            if (Config.AppBrand.isBranded) {
                //语音绑定
                H5PagesMapConfigsUitils.openPageFromConfig(mContext, null, 10018, null);
            } else {
                //语音绑定
                H5PagesMapConfigsUitils.openPageFromConfig(mContext, null, 10017, null);
            }
        } else {
            if (2 == Config.AppType.appType) {
                if ("86".equals(SharedPrefs.getInstance().getCountryCode())) {
                    H5PagesMapConfigsUitils.openPage(mContext, 10016);
                } else {
                    VoiceFastBindingActivity.start(mContext);
                }
            } else {
                H5PagesMapConfigsUitils.openPage(mContext, 10016);
            }
        }
    }

    /**
     * One flag drives both the dot and the arrow, so the firmware row looks tappable only when an
     * upgrade is available.
     */
    private void updateLabelState(Boolean isUpdated) {
        binding.itemFirmware.setDotVisible(isUpdated);
        binding.itemFirmware.setArrowVisible(isUpdated);
    }

    private void setVersionDesc(String version) {
        binding.itemFirmware.setDesc(version);
    }

    /**
     * Hides the mop row when the version splits into exactly three numeric parts with major at
     * most 1, minor at most 0 and patch at most 196, each part compared on its own. "1.0.150"
     * hides it; "1.0.200" and "0.5.10" keep it. A non-numeric part throws NumberFormatException,
     * and an empty version is skipped. LiveData delivers only after the activity starts, which is
     * after initView made the row visible, so this check has the final say.
     */
    private void checkVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            versionParts = version.split("\\.");
            if (versionParts != null && versionParts.length == 3
                    && Integer.parseInt(versionParts[0]) <= 1
                    && Integer.parseInt(versionParts[1]) <= 0
                    && Integer.parseInt(versionParts[2]) <= 196) {
                binding.itemMop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the extras written by start, fills rows from values cached per thirdDeviceId, resolves
     * deviceBean and starts the detail load. retryInit runs this again, so each step here runs
     * again on retry, including the useEventBus call.
     */
    private void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("dev_id");
        homeDeviceId = intent.getStringExtra("mHomeDeviceId");
        thirdDeviceId = intent.getStringExtra("third_device_id");
        robotType = intent.getIntExtra("robot_type", -1);
        modelName = intent.getStringExtra("device_model_name_for_show");
        isShareDevice = getIntent().getBooleanExtra("isShareDevice", false);

        // Home, MAC and bind time are cached in SharedPrefs per third-party device id.
        String home = SharedPrefs.getInstance().getDeviceHome(thirdDeviceId);
        String wifiMac = SharedPrefs.getInstance().getDeviceMac(thirdDeviceId);
        String time = SharedPrefs.getInstance().getDeviceTime(thirdDeviceId);

        // For the modelTwo robot type the MAC comes from the live device singleton and replaces
        // the cached value.
        if (robotType == IOTConfig.RobotType.modelTwo) {
            wifiMac = TuyaDeviceHandleUtils.getInstance().getWifiMac();
        }

        // The home, MAC and bind-time rows are made visible only when the cached value is
        // non-empty.
        if (!TextUtils.isEmpty(home)) {
            binding.itemHome.setVisibility(View.VISIBLE);
            binding.itemHome.setDesc(home);
            binding.itemHome.setArrowVisible(false);
        }
        if (!TextUtils.isEmpty(wifiMac)) {
            // Strips colons and then puts one back after every two characters, so "AABBCCDDEEFF"
            // and "AA:BB:CC:DD:EE:FF" both display as "AA:BB:CC:DD:EE:FF". An odd length such as
            // "ABC" gives "AB:C", with a short last group.
            String digits = wifiMac.replaceAll(":", "");

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < digits.length(); i += 2) {
                sb.append(digits.substring(i, Math.min(i + 2, digits.length())));

                // No separator follows the last pair: for length 12 the test i + 2 < 12 fails at i
                // = 10.
                if (i + 2 < digits.length()) {
                    sb.append(":");
                }
            }
            binding.itemMac.setVisibility(View.VISIBLE);

            binding.itemMac.setDesc(sb.toString());
            binding.itemMac.setRightView(R.mipmap.ic_copy);
        }

        if (!TextUtils.isEmpty(time)) {
            binding.itemBindTime.setVisibility(View.VISIBLE);
            binding.itemBindTime.setDesc(time);
            binding.itemBindTime.setArrowVisible(false);
        }

        // With stored platform 4 the firmware row is filled at once with "v" plus the cached
        // version, before any view-model version text arrives.
        if (SharedPrefs.getInstance().getPlatform() == 4) {
            String version = SharedPrefs.getInstance().getDeviceVersion(thirdDeviceId);
            binding.itemFirmware.setDesc("v" + version);
        }
        deviceBean = DeviceManagerUtils.getDeviceBean(
                thirdDeviceId
        );

        // A missing device shows the error layout, whose retry runs initData again. The detail
        // load below still starts, and its observer switches back to content when a detail is
        // posted.
        if (deviceBean == null) {
            binding.stateLayout.showError(this::retryInit);
        }

        viewModel.loadDeviceDetail(thirdDeviceId, devId);
        useEventBus();
    }

    /**
     * Lays out rows from feature flags and cached descriptions read from the device singleton, and
     * attaches click, callback and slide listeners. Must run after initData, because the
     * visibility rules and listeners read modelName, thirdDeviceId and isShareDevice.
     */
    private void initView() {


        // The delete button's text color and background are each picked from three brand variants
        // by app type.
        binding.btnDeleteDevice.setTextColor(ColorUtils.pickColorByAppType(
                UIUtils.getColor(com.quatator.library.R.color.colorRes3),
                UIUtils.getColor(com.quatator.library.R.color.colorRes4),
                UIUtils.getColor(com.quatator.library.R.color.colorRes5)));
        binding.btnDeleteDevice.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.bg_button_brand1, R.drawable.bg_button_brand2, R.drawable.bg_button_brand3));
        // 检查是否有免打扰功能
        if (TuyaDeviceHandleUtils.getInstance().isSupportDisturbTime()) {
            // The stored no-disturb bean sets the initial switch position and whether the time row
            // and its divider show. onEvent reads it again on "no_disturbing".
            DeviceNoDisturbingBean bean = SharePrefsUtils.getInstance().getDeviceNoDisturbingInfo();
            boolean modelStatus = bean.isModelStatus();
            binding.itemNoDisturb.setSwitchVisible(true);
            binding.itemNoDisturb.setVisibility(View.VISIBLE);
            binding.lineNoDisturb.setVisibility(View.VISIBLE);
            if (modelStatus) {
                binding.itemNoDisturb.setSwitchState(true);
                binding.itemNoDisturbTime.setVisibility(View.VISIBLE);
                binding.lineNoDisturbTime.setVisibility(View.VISIBLE);
                binding.itemNoDisturbTime.setDescText(bean.getShowTime());
            } else {
                binding.itemNoDisturb.setSwitchState(false);
                binding.itemNoDisturbTime.setVisibility(View.GONE);
                binding.lineNoDisturbTime.setVisibility(View.GONE);
            }
        } else {
            // 不支持免打扰功能，则隐藏相关视图
            binding.itemNoDisturb.setVisibility(View.GONE);
            binding.itemNoDisturbTime.setVisibility(View.GONE);
            binding.lineNoDisturb.setVisibility(View.GONE);
            binding.lineNoDisturbTime.setVisibility(View.GONE);
        }


        // The extra entry needs both support and the enabled flag; otherwise layoutExtra is left
        // as it is and gets no listener.
        if (TuyaDeviceHandleUtils.getInstance().supportsExtraEntry() && TuyaDeviceHandleUtils.getInstance().isExtraEntryEnabled()) {
            binding.layoutExtra.setVisibility(View.VISIBLE);
            binding.itemExtra.setOnClickListener(this);
        }

        binding.itemNoDisturb.setDividerVisible(true);
        binding.itemNoDisturbTime.setDividerVisible(true);
        binding.itemNoDisturb.setLeftImageVisible(true);
        binding.itemNoDisturbTime.setLeftImageVisible(false);
        binding.itemNoDisturbTime.setOnClickListener(this);
        binding.btnDeleteDevice.setOnClickListener(this);
        binding.btnRemoveShare.setOnClickListener(this);
        binding.itemMop.setOnClickListener(this);
        binding.itemMapManage.setOnClickListener(this);

        binding.itemCleanRecord.setOnClickListener(this);
        binding.itemVolume.setOnClickListener(this);
        binding.itemUnbindClear.setOnClickListener(this);
        binding.itemUnbindKeep.setOnClickListener(this);
        //设备名称
        binding.itemDeviceName.setDescMaxEmx(10);
        // Tapping the name opens the rename screen; the name text is limited through
        // setDescMaxEmx(10).
        binding.itemDeviceName.setOnCallback(this::openRenameActivity);

        binding.itemSensitivity.setOnClickListener(this);
        binding.itemWater.setOnClickListener(this);
        binding.itemWashingInterval.setOnClickListener(this);

        binding.itemBindControl.setOnClickListener(this);

        binding.itemReset.setOnClickListener(this);

        binding.itemResetMap.setOnClickListener(this);
        binding.itemFirmware.setArrowVisible(false);
        binding.itemModel.setArrowVisible(false);

        binding.itemNetwork.setArrowVisible(false);
        binding.itemDeviceId.setOnCallback(this::copyThirdDevId);
        binding.itemMac.setOnCallback(this::copyMacAddress);

        // These descriptions are read once here. Later changes arrive through onEvent or
        // applySelectOption, which overwrite the same fields.
        sensitivityValue = TuyaDeviceHandleUtils.getInstance().getSensitivityDesc();
        waterChoice = TuyaDeviceHandleUtils.getInstance().getWaterDesc();
        washingInterval = TuyaDeviceHandleUtils.getInstance().getWashIntervalDesc();
        cleanMode = TuyaDeviceHandleUtils.getInstance().getWorkModeValue();

        DeviceFunConfigBean volumeConfig = TuyaDeviceHandleUtils.getInstance().volumeConfig;
        DeviceFunConfigBean volumeRawConfig = TuyaDeviceHandleUtils.getInstance().volumeRawConfig;
        DeviceFunConfigBean carpetBoosterDeviceBean = TuyaDeviceHandleUtils.getInstance().getCarpetBoosterConfig();
        //当灵敏度设置，用水量设置不存在时，则不显示高级设置
        switchState = TuyaDeviceHandleUtils.getInstance().getSwitchState();
        hasVolumeControl = TuyaDeviceHandleUtils.getInstance().hasVolumeControl();
        hasMopFunction = TuyaDeviceHandleUtils.getInstance().hasMopFunction();
        hasMapFunction = TuyaDeviceHandleUtils.getInstance().isSupportMapManage();
        hasWaterChoice = TuyaDeviceHandleUtils.getInstance().isSupportWaterGear();


        // The map-reset row's visibility follows hasVolumeControl.
        if (hasVolumeControl) {
            binding.itemResetMap.setVisibility(View.VISIBLE);
        } else {
            binding.itemResetMap.setVisibility(View.GONE);
        }

        // This replaces the onClick listener set on the row earlier, so a map reset always goes
        // through this dialog and never reaches onClick.
        binding.itemResetMap.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = UIUtils.getStringRes(R.string.reset_map_confirm);
                        if (sweepDialog == null) {
                            sweepDialog = new NewConfimDialog(mContext);
                            sweepDialog.setButtonStyle(R.drawable.bg_dialog_confirm, Color.BLACK);
                        }
                        sweepDialog.showSimpleDialog(title, new NewConfimDialog.CallBack() {
                            @Override
                            public void onResult(boolean isConfirm) {
                                // Confirming publishes the reset. For any model other than "T1" it
                                // also starts clearing multi-map history straight away, without
                                // waiting for the reset result.
                                if (isConfirm) {
                                    sendResetMap();
                                    if (!"T1".equals(modelName)) {
                                        queryMultiMapHistory(thirdDeviceId);
                                    }
                                }
                            }
                        });
                    }
                }
        );
        if (TuyaDeviceHandleUtils.getInstance().isSupportCarpetDetection()) {
            binding.layoutDeepClean.setVisibility(View.VISIBLE);
        } else {
            binding.layoutDeepClean.setVisibility(View.GONE);
        }

        // The carpet booster row shows whenever a booster config exists; updateDeepClean may later
        // hide it while deep clean is off.
        if (carpetBoosterDeviceBean != null) {
            binding.layoutCarpet.setVisibility(View.VISIBLE);
        } else {
            binding.layoutCarpet.setVisibility(View.GONE);
        }


        if (hasMopFunction) {
            binding.itemMop.setVisibility(View.VISIBLE);
            // When mop is supported, a fixed map command goes out through sendMapCommand each time
            // the screen is built; failures are only logged.
            sendMapCommand("aa0002380038");
        } else {
            binding.itemMop.setVisibility(View.GONE);
        }

        if (!hasMapFunction) {
            binding.itemMapManage.setVisibility(View.GONE);
        } else {
            binding.itemMapManage.setVisibility(View.VISIBLE);
        }

        // Advanced settings are hidden only when all three values are null. An empty string counts
        // as present here, while the rows below treat empty as absent.
        if (sensitivityValue == null && waterChoice == null && switchState == null) {
            binding.layoutAdvanced.setVisibility(View.GONE);
        } else {
            binding.layoutAdvanced.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(sensitivityValue)) {
            binding.itemSensitivity.setVisibility(View.GONE);
        } else {
            binding.itemSensitivity.setVisibility(View.VISIBLE);
            binding.itemSensitivity.setDesc(sensitivityValue);
        }


        // The water row is hidden when there is no description and no water-gear support, and
        // always for model "T1". Otherwise it shows, with an empty description when only gear
        // support is reported.
        if (TextUtils.isEmpty(waterChoice) && !hasWaterChoice) {
            binding.itemWater.setVisibility(View.GONE);
        } else if ("T1".equals(modelName)) {
            binding.itemWater.setVisibility(View.GONE);
        } else {
            binding.itemWater.setVisibility(View.VISIBLE);
            binding.itemWater.setDesc(waterChoice);
        }

        if (TextUtils.isEmpty(switchState)) {
            binding.layoutStateSwitch.setVisibility(View.GONE);
        } else {
            binding.layoutStateSwitch.setVisibility(View.VISIBLE);
            // A value that matches neither localized string leaves the slide switch as it is.
            if (switchState.equals(getString(R.string.switch_on))) {
                binding.slideStateSwitch.setState(true);
            } else if (switchState.equals(getString(R.string.switch_off))) {
                binding.slideStateSwitch.setState(false);
            }
        }

        // The washing interval shows only for model "T1" with a non-empty description.
        if (TextUtils.isEmpty(washingInterval)) {
            binding.itemWashingInterval.setVisibility(View.GONE);
        } else {
            if ("T1".equals(modelName)) {
                binding.itemWashingInterval.setVisibility(View.VISIBLE);
                binding.itemWashingInterval.setDesc(washingInterval);
            } else {
                binding.itemWashingInterval.setVisibility(View.GONE);
            }
        }

        // The volume row shows for a volumeConfig whose func is "volume_set", or else for a
        // volumeRawConfig whose func is "volume_set_raw".
        if (volumeConfig != null && "volume_set".equals(volumeConfig.getFunc())) {
            binding.itemVolume.setVisibility(View.VISIBLE);
        } else if (volumeRawConfig != null && "volume_set_raw".equals(volumeRawConfig.getFunc())) {
            binding.itemVolume.setVisibility(View.VISIBLE);
        } else {
            binding.itemVolume.setVisibility(View.GONE);
        }
        // Each slide stores the localized on or off string before sending, so switchState matches
        // what was published; nothing restores it if publishing fails.
        binding.slideStateSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                switchState = getString(R.string.switch_on);
                sendSwitchState(switchState);
            }

            @Override
            public void close() {
                switchState = getString(R.string.switch_off);
                sendSwitchState(switchState);
            }
        });

        // The initial booster position comes from the singleton, and updateCarpetState keeps it
        // current afterwards.
        boolean carpetBoosterOn = TuyaDeviceHandleUtils.getInstance().isCarpetBooster();
        binding.switchCarpet.setState(carpetBoosterOn);

        binding.switchCarpet.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // With stored platform 4 the change goes through WebSocketUtils under the name
                // "carpetBooster". Otherwise it is published under the booster config's
                // func_dp_id, and nothing is sent when that config is null.
                if (SharedPrefs.getInstance().getPlatform() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(thirdDeviceId, "carpetBooster", true);
                } else {
                    if (carpetBoosterDeviceBean != null) {
                        sendBooleanProperty(String.valueOf(carpetBoosterDeviceBean.getFunc_dp_id()), true);
                    }
                }
            }

            @Override
            public void close() {
                if (SharedPrefs.getInstance().getPlatform() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(thirdDeviceId, "carpetBooster", false);
                } else {
                    if (carpetBoosterDeviceBean != null) {
                        sendBooleanProperty(String.valueOf(carpetBoosterDeviceBean.getFunc_dp_id()), false);
                    }
                }
            }
        });
        binding.switchDeepClean.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Deep clean uses the property "dp31" through WebSocketUtils on platform 4, and
                // setCarpetSwitch with the device's carpet-detection id elsewhere.
                if (SharedPrefs.getInstance().getPlatform() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(thirdDeviceId, "dp31", Boolean.TRUE);
                } else {
                    setCarpetSwitch(true);
                }
            }

            @Override
            public void close() {
                if (SharedPrefs.getInstance().getPlatform() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(thirdDeviceId, "dp31", Boolean.FALSE);
                } else {
                    setCarpetSwitch(false);
                }
            }
        });

        // Shared devices get only the remove-share button. Owned devices show the two unbind rows
        // when isServiceSupported is true, and otherwise the single delete button.
        if (isShareDevice) {
            binding.btnRemoveShare.setVisibility(View.VISIBLE);
            binding.btnDeleteDevice.setVisibility(View.GONE);
        } else {
            binding.btnRemoveShare.setVisibility(View.GONE);
            if (TuyaDeviceHandleUtils.getInstance().isServiceSupported()) {
                binding.btnDeleteDevice.setVisibility(View.GONE);
                binding.itemUnbindClear.setVisibility(View.VISIBLE);
                binding.itemUnbindKeep.setVisibility(View.VISIBLE);

            } else {
                binding.btnDeleteDevice.setVisibility(View.VISIBLE);
                binding.itemUnbindClear.setVisibility(View.GONE);
                binding.itemUnbindKeep.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Parses the device's hex no-disturb record, two characters per byte. Characters 8-10 hold the
     * switch, 10-12 the start hour, 12-14 the start minute, 14-16 the end hour and 16-18 the end
     * minute. Data shorter than 26 characters, or a finishing activity, is ignored. A non-hex pair
     * throws NumberFormatException.
     */
    private void showNoDisturbTime(String data) {
        if (TextUtils.isEmpty(data) || isFinishing()) {
            return;
        }
        //data长度不足26时不处理
        if (data.length() < 26) {
            return;
        }
        //开关状态
        int switchValue = Integer.parseInt(data.substring(8, 10), 16);
        // A switch of 1 reads as on and any other value as off. 0 selects the all-day text, while
        // other values still show a parsed range.
        binding.tvNoDisturbState.setText(getString(switchValue == 1 ? R.string.no_disturb_on : R.string.no_disturb_off));
        if (switchValue == 0) {
            binding.tvNoDisturbTime.setText(R.string.no_disturb_all_day);
        } else {
            //小时+时区
            int start_hour = Integer.parseInt(data.substring(10, 12), 16) + timeZoneOffset;
            // Hours shift to local time and wrap once. That is enough for hours 0-23 plus an
            // offset within a day, since the sum stays between -24 and 47.
            if (start_hour >= 24) {
                start_hour = start_hour - 24;
            } else if (start_hour < 0) {
                start_hour = start_hour + 24;
            }
            //补上0
            String startHour = start_hour > 9 ? String.valueOf(start_hour) : "0" + start_hour;
            // Minutes get no time-zone shift and are only padded to two digits.
            int start_minute = Integer.parseInt(data.substring(12, 14), 16);
            String startMinute = start_minute > 9 ? String.valueOf(start_minute) : "0" + start_minute;

            int end_hour = Integer.parseInt(data.substring(14, 16), 16) + timeZoneOffset;
            if (end_hour >= 24) {
                end_hour = end_hour - 24;
            } else if (end_hour < 0) {
                end_hour = end_hour + 24;
            }
            String endHour = end_hour > 9 ? String.valueOf(end_hour) :
                    "0" + end_hour;
            int end_minute = Integer.parseInt(data.substring(16, 18), 16);
            String endMinute = end_minute > 9 ? String.valueOf(end_minute) : "0" + end_minute;

            // Example: start "0E" (14) plus offset 8 gives 22, minute "1E" gives 30, end "16" (22)
            // plus 8 gives 30 and wraps to 6, minute "00" gives 0, so the range is "22:30-06:00".
            String timeRange = startHour + ":" + startMinute + "-" + endHour + ":" + endMinute;
            showTimeRange(timeRange);
        }
    }


    public final void updateCarpetState(Boolean carpetState) {
        binding.switchCarpet.setState(carpetState);
    }

    /**
     * Ignored unless carpet detection is supported. When a booster config exists, the booster row
     * shows only while deep clean is on and the tip layout is revealed; for example, isOpen false
     * hides layoutCarpet.
     */
    public final void updateDeepClean(DeviceFunConfigBean deepCleanDeviceBean, Boolean isOpen) {
        if (TuyaDeviceHandleUtils.getInstance().isSupportCarpetDetection()) {
            binding.switchDeepClean.setState(isOpen);
            if (deepCleanDeviceBean != null) {
                if (isOpen) {
                    binding.layoutCarpet.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutCarpet.setVisibility(View.GONE);
                }
                binding.layoutDeepCleanTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Retry handler for the error layout; it runs only initData again, not initView or the
     * observer setup.
     */
    public final void retryInit(View view) {
        initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 20001:
                String name = data.getStringExtra("data");
                DeviceDetail detail = viewModel.deviceDetail.getValue();
                if (detail != null) {
                    detail.setName(name);
                    viewModel.deviceDetail.setValue(detail);
                }
                break;
            case 40002:
                SelectOptionBean option = (SelectOptionBean) data.getSerializableExtra("data");
                if (option != null) {
                    int type = data.getIntExtra("type", -1);
                    if (type == 3005
                            || type == 3006
                            || type == 3007
                    ) {
                        applySelectOption(option, type);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtils.canClick(v)) {
            return;
        }
        if (v.getId() == R.id.btn_reset) {
            if (clickDialog == null) {
                clickDialog = new NewConfimDialog(mContext);
                clickDialog.setButtonStyle(R.drawable.bg_dialog_confirm, Color.BLACK);
            }
            clickDialog.showMessage(
                    UIUtils.getStringRes(R.string.reset_device_title),
                    UIUtils.getStringRes(R.string.reset_device_content),
                    UIUtils.getStringRes(R.string.cancel),
                    this::onResetConfirm);
        } else if (v.getId() == R.id.btn_delete || v.getId() == R.id.btn_remove_share) {
            if (clickDialog == null) {
                clickDialog = new NewConfimDialog(mContext);
                clickDialog.setButtonStyle(R.drawable.bg_dialog_confirm, Color.BLACK);
            }
            clickDialog.showMessage(
                    UIUtils.getStringRes(R.string.delete_device),
                    UIUtils.getStringRes(R.string.delete_device),
                    UIUtils.getStringRes(R.string.cancel),
                    this::onDeleteConfirm
            );
        } else if (v.getId() == R.id.item_sensitivity) {
            SelectOptionActivity.start(mContext,
                    3005,
                    robotType,
                    sensitivityValue
            );
        } else if (v.getId() == R.id.item_water) {
            SelectOptionActivity.start(mContext,
                    3006,
                    robotType,
                    waterChoice
            );
        } else if (v.getId() == R.id.item_washing_interval) {
            SelectOptionActivity.start(mContext,
                    3007,
                    robotType,
                    washingInterval
            );
        } else if (v.getId() == R.id.item_mop_bind) {
            BindSweepRobotActivity.start(mContext, robotType, devId, thirdDeviceId);
        } else if (v.getId() == R.id.item_clean_record) {
            // The clean-record screen gets both device ids, the robot type, lastHepaTime and the
            // model name; a "btn_click" event named "clean_record" is then reported.
            HistoryClearRecordListActivity.launch(mContext, devId,
                    thirdDeviceId, robotType, lastHepaTime, modelName);
            LogUploadUtils.reportEventBasic("btn_click",
                    "clean_record", "");
        } else if (v.getId() == R.id.item_map_manage) {
            // "T1" models go to the T1 map screen unless the product is "T1-oppo". The listed
            // products and models use the new map screen when isNewMapEnabled is set and the
            // standard screen otherwise, as does anything not listed.
            if (!"T1".equals(modelName) || "T1-oppo".equals(productId)) {
                if ("N3-03".equals(productId)
                        || "N3-04".equals(productId)
                        || "N3-05".equals(productId)
                        || "M1-02".equals(productId)
                        || "M1-03".equals(productId)
                        || "L5".equals(modelName)
                        || "L7".equals(modelName)
                        || "M2".equals(modelName)
                        || "M2 Pro".equals(modelName)
                        || "M2S".equals(modelName)
                        || "M2S Pro".equals(modelName)
                        || "M3".equals(modelName)
                        || "M330".equals(modelName)
                        || "L6".equals(modelName)
                        || "L6 Aqua".equals(modelName)
                ) {
                    if (SharedPrefs.getInstance().isNewMapEnabled()) {
                        MapManagementNewActivity.launchActivity(mContext, thirdDeviceId);
                    } else {
                        DeviceMapManagementActivity.launch(mContext, thirdDeviceId, modelName);
                    }
                } else {
                    DeviceMapManagementActivity.launch(mContext, thirdDeviceId, modelName);
                }
            } else {
                DeviceT1MapManagementActivity.start(mContext, thirdDeviceId, modelName);
            }
            LogUploadUtils.reportEventBasic("btn_click", "map_manage", "");
        } else if (v.getId() == R.id.item_bind_control) {
            // 设备绑定管理
            DeviceBindControlActivity.launch(mContext);
        } else if (v.getId() == R.id.item_history_map) {
            // 无操作
        } else if (v.getId() == R.id.item_sync_device_id) {
            // 下发第三方设备id
            if (TextUtils.isEmpty(thirdDevId)) {
                return;
            }

            // The detail's third-party id is hex-encoded by UIUtils.stringToHex and published
            // under key "111". A toast confirms success, while errors are only logged.
            JSONObject json = new JSONObject();
            json.put("111", UIUtils.stringToHex(thirdDevId));

            TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                @Override
                public void onError(String errCode, String errMsg) {
                    Log.d("onError", "code = " + errCode + "; error = " + errMsg);
                }

                @Override
                public void onSuccess() {
                    ToastUtils.showToast(getString(R.string.send_success));
                }
            });
        } else if (v.getId() == R.id.item_volume) {
            //音量设置
            DeviceVolumeControlActivity.start(mContext);
        } else if (v.getId() == R.id.item_no_disturb_mode) {
            new NoDisturbingModelDialog(this).showWithStatusBar();
        } else if (v.getId() == R.id.item_no_disturb_time) {
            // 免打扰设置
            DeviceNoDisturbActivity.launch(this);
        } else if (v.getId() == R.id.item_unbind_clear || v.getId() == R.id.item_unbind_keep) {
            //解除绑定
            if (resetDialog == null) {
                resetDialog = new NewConfimDialog(mContext);
                resetDialog.setButtonStyle(R.drawable.bg_dialog_confirm, Color.BLACK);
            }
            String title;
            String content;
            // The clear and keep rows share the dialog and differ only in title and content text.
            if (v.getId() == R.id.item_unbind_clear) {
                title = UIUtils.getStringRes(R.string.unbind_clear_title);
                content = UIUtils.getStringRes(R.string.unbind_clear_content);
            } else {
                title = UIUtils.getStringRes(R.string.unbind_keep_title);
                content = UIUtils.getStringRes(R.string.unbind_keep_content);
            }
            String confirmText = UIUtils.getStringRes(R.string.confirm);
            String cancelText = UIUtils.getStringRes(R.string.cancel);
            // The clicked view is captured so onUnbindConfirm can tell keep from clear.
            resetDialog.showDialog(title, content, confirmText, cancelText, (isConfirm) -> onUnbindConfirm(v, isConfirm));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_setting);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_robot_setting);
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(DeviceSettingViewModel.class);
        viewModel.setContext(this);
        observeViewModels();
        initData();
        initView();
        observeSettings();
    }

    @Override
    public void onEvent(EventBusBean busBean) {
        super.onEvent(busBean);
        String action = busBean.getName();
        switch (action) {
            case "action_device_sensitivity":
                sensitivityValue = busBean.getValue();
                if (!TextUtils.isEmpty(sensitivityValue)) {
                    binding.itemSensitivity.setDesc(sensitivityValue);
                }
                break;
            case "action_device_water_choice":
                waterChoice = busBean.getValue();
                if (!TextUtils.isEmpty(waterChoice)) {
                    binding.itemWater.setDesc(waterChoice);
                }
                break;
            case "action_device_washing_INTERVAL":
                washingInterval = busBean.getValue();
                if (!TextUtils.isEmpty(washingInterval)) {
                    binding.itemWashingInterval.setDesc(washingInterval);
                }
                break;
            case "close_activity":
                finish();
                break;
            case "no_disturbing": {
                DeviceNoDisturbingBean bean = SharePrefsUtils.getInstance().getDeviceNoDisturbingInfo();
                if (bean.isModelStatus()) {
                    binding.itemNoDisturbTime.setVisibility(View.VISIBLE);
                    binding.lineNoDisturbTime.setVisibility(View.VISIBLE);
                } else {
                    binding.itemNoDisturbTime.setVisibility(View.GONE);
                    binding.lineNoDisturbTime.setVisibility(View.GONE);
                }
                binding.itemNoDisturbTime.setDescText(bean.getShowTime());
            }
            break;
            default:
                break;
        }
    }

    // 重置确认回调 （参数：是否确认）
    public final void onResetConfirm(boolean isOK) {
        // Calls removeHomeDevice with its flag set to true; cancelling does nothing.
        if (isOK) {
            // 确认
            viewModel.removeHomeDevice(devId, thirdDeviceId, true);
        }
    }

    // 删除确认回调 （参数：是否确认）
    public final void onDeleteConfirm(boolean isOK) {
        // Only a confirmation deletes through deleteThirdPartyDevice; cancel leaves the device
        // bound.
        if (isOK) {
            // 确认
            viewModel.deleteThirdPartyDevice(devId, thirdDeviceId);
        }
    }

    // 解绑机器人 - 确认回调 （参数1：操作View，参数2：是否确认）
    public final void onUnbindConfirm(View view, boolean isOK) {
        // The flag passed to unbindDevice is true only for the keep row; the clear row passes
        // false.
        if (isOK) {
            // 确认
            viewModel.unbindDevice(
                    devId, thirdDeviceId,
                    view.getId() == R.id.item_unbind_keep
            );
        }
    }

    /**
     * Reads hex fields from a status string of at least 16 characters: characters 10-12 give a
     * reason code and 14-16 a report type. Reason codes of 2 and above raise a toast, using
     * report_type_one for type 1 and report_type_other otherwise; lower codes are ignored. A
     * non-hex field throws NumberFormatException.
     */
    public final void handleStatusReport(String status) {
        if (status.length() < 16) {
            return;
        }
        String reason = status.substring(10, 12);
        int reasonCode = Integer.valueOf(reason, 16);
        if (reasonCode >= 2) {
            String errMsg = getString(R.string.report_type_other);
            String typeHex = status.substring(14, 16);
            int reportType = Integer.valueOf(typeHex, 16);
            if (reportType == 1) {
                ToastUtils.showToast(getString(R.string.report_type_one));
            } else {
                ToastUtils.showToast(errMsg);
            }
            // Resetting the LiveData to "00", which is under 16 characters and ignored above,
            // keeps the same report from toasting again when the value is delivered again, for
            // example to an observer registered after recreation.
            TuyaDeviceHandleUtils.getInstance().statusReport.setValue("00");
        }
    }

    /**
     * Publishes {"13": true}. On success it shows a toast, posts "ACTION_UPDATE_MAP" on EventBus,
     * then sends the same map command used when the screen was built again. A failure only shows a
     * toast.
     */
    public final void sendResetMap() {
        JSONObject json = new JSONObject();
        json.put("13", true);

        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errCode, String errMsg) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.reset_map_failed));
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.reset_map_success));
                EventBus.getDefault().post(new EventBusBean("ACTION_UPDATE_MAP"));
                sendMapCommand("aa0002380038");
            }
        });
    }

    /**
     * Publishes the deep-clean state under the device's carpet-detection id; an empty id sends
     * nothing. On error the switch is set back to !isSwitch so it matches the unchanged device.
     */
    public final void setCarpetSwitch(boolean isSwitch) {
        String dpKey = TuyaDeviceHandleUtils.getInstance().getCarpetDetectionDpId();
        if (!TextUtils.isEmpty(dpKey)) {
            JSONObject json = new JSONObject();
            json.put(dpKey, isSwitch);

            TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                @Override
                public void onError(String errCode, String errMsg) {
                    binding.switchDeepClean.setState(!isSwitch);
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    /**
     * Sends a raw command string through sendDp15. Both outcomes are only logged, so callers get
     * no feedback.
     */
    private void sendMapCommand(String command) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(command, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errCode, String errMsg) {
                Log.d("useMap", "code = " + errCode + "; error = " + errMsg);
            }

            @Override
            public void onSuccess() {
                Log.d("useMap", "onSuccess()");
            }
        });
    }

    /**
     * Deletes the given map ids for the device through the sweeper SDK; the outcome is only
     * logged.
     */
    public final void deleteMapHistoryData(String devId, List<String> mapIds) {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .deleteSweeperHistoryData(devId, mapIds, new IThingDelHistoryCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.logDebugTagged("deleteMultiMap", "errorCode = " + errorCode + "； errorMessage = " + errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.logDebugTagged("deleteMultiMap", "onSuccess");
                    }
                });
    }

    /**
     * 查询多地图历史数据并全部删除
     */
    public final void queryMultiMapHistory(String devId) {
        // Calls the history query with arguments 50 and 0, collects each returned entry's id as a
        // string, and passes the whole list to deleteMapHistoryData. An empty result triggers no
        // delete, and errors are only logged.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperMultiMapHistoryData(devId, 50, 0,
                new IThingResultCallback<SweeperHistory>() {
                    @Override
                    public void onSuccess(SweeperHistory result) {
                        if (result != null && !result.getDatas().isEmpty()) {
                            List<String> idList = new ArrayList<>();
                            for (SweeperHistoryBean bean : result.getDatas()) {
                                idList.add(String.valueOf(bean.getId()));
                            }
                            deleteMapHistoryData(devId, idList);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.logDebugTagged("getMultiMapData", "errorCode = " + errorCode + "; errorMessage = " + errorMessage);
                    }
                });
    }

    /**
     * Maps the localized off and on strings to false and true under key "27". A string matching
     * neither still publishes an empty object "{}". Errors are only logged.
     */
    public final void sendSwitchState(String state) {
        JSONObject json = new JSONObject();
        if (state.equals(getString(R.string.switch_off))) {
            json.put("27", false);
        } else if (state.equals(getString(R.string.switch_on))) {
            json.put("27", true);
        }

        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errCode, String errMsg) {
                Log.d(TAG, errCode + ":  " + errMsg);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 开关控制
     */
    public final void sendBooleanProperty(String key, boolean isSwitch) {
        // Publishes {key: isSwitch}, where key is a data-point id such as the booster's
        // func_dp_id. Errors are only logged, and the switch is not set back.
        JSONObject json = new JSONObject();
        json.put(key, isSwitch);

        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errCode, String errMsg) {
                Log.d(TAG, errCode + ":  " + errMsg);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 展示时间段文案
     */
    public final void showTimeRange(String timeStr) {
        // Fills in the format string, then colors the first occurrence of timeStr in the result
        // with the app-type color. For example, "22:30-06:00" is highlighted inside the sentence
        // while the words around it keep the default color.
        String text = String.format(getString(R.string.no_disturb_time_format), timeStr);
        SpannableString spannable = new SpannableString(text);
        int timeStart = text.indexOf(timeStr);
        int timeEnd = timeStart + timeStr.length();
        spannable.setSpan(new ForegroundColorSpan(ColorUtils.pickColorByAppType(
                getColor(com.quatator.library.R.color.colorRes3),
                getColor(com.quatator.library.R.color.colorRes4),
                getColor(com.quatator.library.R.color.colorRes5)
        )), timeStart, timeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvNoDisturbTime.setText(spannable);
    }

    /**
     * 重命名
     */
    private void openRenameActivity(View view) {
        String title = UIUtils.getStringRes(R.string.device_name);
        // Passes the current name, both device ids and request code 10001. onActivityResult
        // applies a name returned with result code 20001.
        UpdateTextActivity.startForResult(mContext, title, binding.itemDeviceName.getDesc(), devId, thirdDeviceId, 10001);
    }

    /**
     * 复制第三方Id
     */
    private void copyThirdDevId(View view) {
        // Copies the displayed id text, which the detail observer set from getThird_dev_id.
        UIUtils.copyToClipboard(binding.itemDeviceId.getDesc());
        ToastUtils.showToast(getString(R.string.copy_success));
    }

    /**
     * 复制mac地址
     */
    private void copyMacAddress(View view) {
        // Copies the MAC as displayed, in the colon-separated form built in initData.
        UIUtils.copyToClipboard(binding.itemMac.getDesc());
        ToastUtils.showToast(getString(R.string.copy_success));
    }
}
