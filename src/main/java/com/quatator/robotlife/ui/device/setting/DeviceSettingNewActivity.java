/*
 * Drives a device settings screen. It reads the device ids and robot type from the launching
 * intent, asks DeviceSettingViewModel for device detail, and shows or hides each settings row from
 * capability flags held by the TuyaDeviceHandleUtils singleton. Changes made on the screen go out
 * as single-key JSON data-point maps through TuyaDeviceHandleUtils.publishDps, or through
 * WebSocketUtils updates when SharedPrefs reports IoT platform 4. Values come back through
 * LiveData observers registered in observeViewModel and observeDeviceData, through
 * onActivityResult for the name and option pickers, and through EventBus names handled in onEvent.
 * The data binding must exist before any of these steps, since each writes to binding views. The
 * online flag set by the online observer drives both control enabling and the back button.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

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
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.SelectOptionBean;
import com.quatator.robotlife.databinding.ActivityRobotSettingNewBinding;
import com.quatator.robotlife.dialog.MiddleDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.dialog.NoDisturbingModelDialog;
import com.quatator.robotlife.ui.UpdateTextActivity;
import com.quatator.robotlife.ui.device.history_clear_record_list.HistoryClearRecordListActivity;
import com.quatator.robotlife.ui.device.select_option.SelectOptionActivity;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceMapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceT1MapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.MapManagementNewActivity;
import com.quatator.robotlife.ui.device.setting.mop_floor.BindSweepRobotActivity;
import com.quatator.robotlife.ui.device.timing_task_list.TimingTaskListActivity;
import com.quatator.robotlife.ui.device.volume_control.DeviceVolumeControlActivity;
import com.quatator.robotlife.ui.mine.VoiceFastBindingActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.Utils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备设置页
 */
public class DeviceSettingNewActivity extends BaseActivity implements View.OnClickListener {
    private ActivityRobotSettingNewBinding binding;
    private DeviceSettingViewModel viewModel;
    private String deviceId;
    private String homeDeviceId;
    private String thirdDeviceId;
    /**
     * Holds the third-party device id from the latest deviceDetail emission; sendTextValue sends
     * nothing while it is still null or empty.
     */
    private String pendingValue;
    private DeviceBean deviceBean;
    /**
     * Copied from device detail and handed to HistoryClearRecordListActivity when the clean-record
     * entry opens; stays 0 until detail arrives.
     */
    private long lastHepaTime;
    private boolean mapUpdateSupported;
    private boolean showWaterChoice;
    private MiddleDialog middleDialog;
    private int robotType;
    private NewConfimDialog confirmDialog;
    private NewConfimDialog resetDialog;
    private String deviceModel;
    private String sensitivity;
    private String waterChoice;

    private String washingInterval;
    private boolean mapResetSupported;
    /**
     * False until onlineLive first emits; decides whether the title back button only finishes or
     * starts MainActivity instead.
     */
    private boolean online;
    /**
     * Read once when the activity object is constructed, so the model checks in
     * checkFirmwareFeatures, applySelectedOption and onClick compare against this fixed value for
     * the whole lifetime of the screen.
     */
    private final String productKey = TuyaDeviceHandleUtils.getInstance().getProductKey();
    final String robotModel = SharedPrefs.getInstance().getRobotModel();
    // 获取本机时区偏移（小时）
    int timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
    /**
     * Containers whose direct children setControlsEnabled toggles whenever the online state
     * changes.
     */
    final List<Integer> groupIds = Arrays.asList(R.id.s5, R.id.t5, R.id.u5, R.id.v5);
    /**
     * Children with these ids keep their enabled state and alpha when the device goes offline;
     * onClick routes U7 to the clean-record list and p6 to device removal, so those stay usable
     * offline.
     */
    final List<Integer> exemptIds = Arrays.asList(R.id.U7, R.id.i8, R.id.p6);
    /**
     * Non-null means the function-config row and its switch, which writes data point 27, are
     * shown.
     */
    private DeviceFunConfigBean funcConfigBean;
    private String extraInfo;

    /**
     * 页面启动入口
     */
    public static void launch(Context context, String homeDeviceId, String devId, String thirdDeviceId, int robotType) {
        // Packs the extras under the same keys initData reads back; a missing robot_type falls
        // back to -1 on the receiving side.
        Intent intent = new Intent(context, DeviceSettingNewActivity.class);
        intent.putExtra("mHomeDeviceId", homeDeviceId);
        intent.putExtra("dev_id", devId);
        intent.putExtra("robot_type", robotType);
        intent.putExtra("third_device_id", thirdDeviceId);
        intent.putExtra("third_device_id", thirdDeviceId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the binding must exist before observeViewModel, initData and initView
        // run, because each writes to binding views, and the deviceDetail observer is registered
        // before initData triggers loadDeviceDetail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(UIUtils.getColor(R.color.m));
        getWindow().setNavigationBarColor(UIUtils.getColor(R.color.m));
        // The binding returned here replaces the content view and is what every later method
        // writes to.
        binding = (ActivityRobotSettingNewBinding) DataBindingUtil.setContentView(this,
                R.layout.m0
        );
        binding.setLifecycleOwner(this);
        // NewInstanceFactory builds the ViewModel with its no-argument constructor; scoped to this
        // activity, it survives configuration changes until the activity finishes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceSettingViewModel.class);
        viewModel.setContext(this);
        observeViewModel();
        initData();
        initView();
        observeDeviceData();
    }

    /**
     * Reads the launch extras, fills the MAC line and requests device detail; onRetryInit runs it
     * again, so everything here repeats, including the detail request and the useEventBus call.
     */
    private void initData() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("dev_id");
        homeDeviceId = intent.getStringExtra("mHomeDeviceId");
        thirdDeviceId = intent.getStringExtra("third_device_id");
        robotType = intent.getIntExtra("robot_type", -1);
        deviceModel = robotModel;
        SharedPrefs.getInstance().getIpAddress(thirdDeviceId);
        // 获取设备 MAC 地址（格式化显示）
        String macAddress = SharedPrefs.getInstance().getMacAddress(thirdDeviceId);
        SharedPrefs.getInstance().getDeviceZone(thirdDeviceId);
        // For the modelTwo robot type the MAC held by TuyaDeviceHandleUtils replaces the stored
        // one.
        if (robotType == IOTConfig.RobotType.modelTwo) {
            macAddress = TuyaDeviceHandleUtils.getInstance().getDeviceMac();
        }
        if (!TextUtils.isEmpty(macAddress)) {
            // Strips any colons and regroups the characters into pairs, so 'abcdef' and 'ab:cd:ef'
            // both print as 'ab:cd:ef'; an odd length leaves one trailing character, as 'abcde'
            // gives 'ab:cd:e'.
            String originalMac = macAddress.replaceAll(":", "");
            StringBuilder macBuilder = new StringBuilder();
            for (int i = 0; i < originalMac.length(); i += 2) {
                String segment = originalMac.substring(i, Math.min(i + 2, originalMac.length()));
                // A colon is appended only when another pair follows, so the text never ends with
                // a colon.
                macBuilder.append(segment).append(i + 2 < originalMac.length() ? ":" : "");
            }
            // When no MAC is known the line keeps its layout state and is not made visible here.
            binding.tvMac.setVisibility(View.VISIBLE);
            binding.tvMac.setText(String.format("%s: %s", UIUtils.getStringRes(R.string.q6), macBuilder));
        }
        deviceBean = DeviceManagerUtils.getDeviceBean(thirdDeviceId);
        // Without a cached device bean the loading view offers a retry, which reruns initData.
        if (deviceBean == null) {
            binding.loadingView.setOnRetryClickListener(this::onRetryInit);
        }
        // The result arrives through the deviceDetail observer registered in observeViewModel,
        // which fills the header and dismisses the loading view.
        viewModel.loadDeviceDetail(thirdDeviceId, deviceId);
        useEventBus();
    }

    /**
     * Decides row visibility once from capability flags read out of TuyaDeviceHandleUtils and
     * wires click and switch listeners; rows change afterwards only through the observers,
     * onActivityResult and onEvent.
     */
    private void initView() {
        if (TuyaDeviceHandleUtils.getInstance().isSendTextSupported() == false) {
            binding.llSendText.setVisibility(View.GONE);
        } else {
            binding.llSendText.setVisibility(View.VISIBLE);
        }
        binding.llSendText.setOnClickListener(this::onSendClick);
        binding.tvCopyInfo.setTextColor(ColorUtils.pickColorByAppType(
                UIUtils.getColor(R.color.Y),
                UIUtils.getColor(R.color.Z),
                UIUtils.getColor(com.quatator.library.R.color.colorRes5)
        ));
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                // online is false until onlineLive emits, so an offline or not-yet-reported device
                // sends the user to MainActivity with type 0 instead of just closing.
                if (online) {
                    finish();
                } else {
                    MainActivity.startWithType(mContext, 0);
                }

            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onTitleClick() {

            }
        });
        // Members without the current home role lose the name editing, owner entry and owner-only
        // rows.
        if (
                !SharedPrefs.getInstance().isCurrentHomeRole()) {
            binding.llEditName.setVisibility(View.GONE);
            binding.itemOwnerEntry.setVisibility(View.GONE);
            binding.llOwnerOnly.setVisibility(View.GONE);
        }
        // The link entry is wired to onClick only when the section is both supported and enabled.
        if (TuyaDeviceHandleUtils.getInstance().isLinkSectionSupported()
                && TuyaDeviceHandleUtils.getInstance().isLinkSectionEnabled()) {
            binding.llLinkSection.setVisibility(View.VISIBLE);
            binding.llLinkEntry.setOnClickListener(this);
        }
        // Only a member with whom the device is shared can leave the share.
        View leaveShare = findViewById(R.id.b0);
        leaveShare.setVisibility(SharedPrefs.getInstance().isShareDevice() ? View.VISIBLE : View.GONE);
        leaveShare.setOnClickListener(this);
        // These items all route to onClick, which picks the action by view id.
        binding.itemMapManage.setOnClickListener(this);
        binding.itemVolume.setOnClickListener(this);
        binding.btnRemoveDevice.setOnClickListener(this);
        binding.btnResetDevice.setOnClickListener(this);
        binding.llEditName.setOnClickListener(this::onEditNameClick);
        binding.itemSensitivity.setOnClickListener(this);
        binding.itemWaterChoice.setOnClickListener(this);
        binding.itemWashingInterval.setOnClickListener(this);
        binding.itemTimingTask.setOnClickListener(this);
        binding.itemResetMap.setOnClickListener(this);
        binding.itemCleanRecord.setOnClickListener(this);
        binding.itemOwnerEntry.setOnClickListener(this);
        binding.itemFindRobot.setOnClickListener(this);
        binding.linearLayout18.setOnClickListener(this);
        binding.labelView36.setOnClickListener(this);
        // Cached descriptions shown on the rows and passed to SelectOptionActivity as the current
        // choice; an empty description hides the matching row below.
        sensitivity = TuyaDeviceHandleUtils.getInstance().getSensitivityDesc();
        waterChoice = TuyaDeviceHandleUtils.getInstance().getWaterDesc();
        washingInterval = TuyaDeviceHandleUtils.getInstance().getWashIntervalDesc();
        extraInfo = TuyaDeviceHandleUtils.getInstance().getExtraInfo();
        // Either volume config can enable the volume row; the check further down matches them by
        // func name.
        DeviceFunConfigBean volumeConfigBean = TuyaDeviceHandleUtils.getInstance().volumeConfig;
        DeviceFunConfigBean volumeConfigBeanRaw = TuyaDeviceHandleUtils.getInstance().volumeRawConfig;
        // Captured here and reused by the carpet switch listeners; null hides the carpet row and
        // makes the non-WebSocket listeners send nothing.
        DeviceFunConfigBean carpetBoostConfig = TuyaDeviceHandleUtils.getInstance().getCarpetBoosterConfig();
        binding.tvCopyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotFastClick drops rapid repeat taps, so one tap copies once.
                if (ViewUtils.isNotFastClick(v)) {
                    // Builds five lines: the id, MAC and model texts as currently displayed, a
                    // fixed app version string, and the firmware version, which on platform 4
                    // comes from the device bean and otherwise from viewModel.versionText.
                    String deviceInfo = String.format("%s \n%s \n%s \n%s \n%s",
                            binding.tvDeviceId.getText().toString(),
                            binding.tvMac.getText().toString(),
                            binding.tvModel.getText().toString(),
                            getString(R.string.h1) + ":v3.2.1",
                            (SharedPrefs.getInstance().getIotPlatform() == 4) ? getString(R.string.K3) + ":" + TuyaDeviceHandleUtils.getInstance().getDeviceBean().getVerSw() : getString(R.string.K3) + ":" + viewModel.versionText.getValue()
                    );
                    UIUtils.copyToClipboard(deviceInfo);
                    ToastUtils.showToast(getString(R.string.G2));
                }
            }
        });

        funcConfigBean = TuyaDeviceHandleUtils.getInstance().getFuncConfig();
        mapResetSupported = TuyaDeviceHandleUtils.getInstance().isSupportMapReset();
        mapUpdateSupported = TuyaDeviceHandleUtils.getInstance().isMapUpdateSupported();
        showWaterChoice = TuyaDeviceHandleUtils.getInstance().isWaterChoiceShown();
        // This flag also counts among the nine rows checked before the whole function group is
        // hidden.
        if (mapResetSupported) {
            binding.itemResetMap.setVisibility(View.VISIBLE);
        } else {
            binding.itemResetMap.setVisibility(View.GONE);
        }
        // This listener replaces the activity listener attached to the same item above, so its
        // clicks come here rather than to onClick.
        binding.itemResetMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//弹出确认弹框
                String content = UIUtils.getStringRes(R.string.M3);
                // The dialog is built on the first tap and reused for later taps.
                if (resetDialog == null) {
                    // 初始化对话框并设置图标和颜色
                    resetDialog = new NewConfimDialog(mContext);
                    resetDialog.setButtonStyle(
                            R.drawable.G,
                            Color.BLACK
                    );
                }
                resetDialog.showSimpleDialog(content, new NewConfimDialog.CallBack() {
                    @Override
                    public void onResult(boolean confirm) {
                        if (confirm == true) {
                            // Sends data point 13 as true; for models other than T1 the stored map
                            // history is also queried and deleted, started right away without
                            // waiting for the publish result.
                            sendMapUpdateRequest();
                            if (!"T1".equals(deviceModel)) {
                                queryMapHistory(thirdDeviceId);
                            }

                        }
                    }
                });
            }
        });
        if (TuyaDeviceHandleUtils.getInstance().isSuctionBoostSupported() == true) {
            binding.llSuctionBoost.setVisibility(View.VISIBLE);
        } else {
            binding.llSuctionBoost.setVisibility(View.GONE);
        }

        if (carpetBoostConfig != null) {
            binding.llCarpetBoost.setVisibility(View.VISIBLE);
        } else {
            binding.llCarpetBoost.setVisibility(View.GONE);
        }
        // Map update support
        if (mapUpdateSupported) {
            binding.itemMapManage.setVisibility(View.VISIBLE);
            // The same command string is sent again after a successful map reset request in
            // sendMapUpdateRequest.
            sendUseMapCommand("aa0002380038");
        } else {
            binding.itemMapManage.setVisibility(View.GONE);
        }
        // Show/hide sensitivity view
        if (TextUtils.isEmpty(sensitivity)) {
            binding.itemSensitivity.setVisibility(View.GONE);
        } else {
            binding.itemSensitivity.setVisibility(View.VISIBLE);
            binding.itemSensitivity.setDesc(sensitivity);
        }
        // Show/hide water choice view
        if (TextUtils.isEmpty(waterChoice) && !showWaterChoice) {
            // Hidden only when there is no description and showWaterChoice is false; T1 always
            // hides it, and any other model shows it when showWaterChoice is true, even with an
            // empty description.
            binding.itemWaterChoice.setVisibility(View.GONE);
        } else if ("T1".equals(deviceModel)) {
            binding.itemWaterChoice.setVisibility(View.GONE);
        } else {
            binding.itemWaterChoice.setVisibility(View.VISIBLE);
            binding.itemWaterChoice.setDesc(waterChoice);
        }
        // Handle function configuration
        if (funcConfigBean == null) {
            binding.llFuncConfig.setVisibility(View.GONE);
        } else {
            binding.llFuncConfig.setVisibility(View.VISIBLE);
            // The switch starts from the state held by TuyaDeviceHandleUtils; later toggles
            // publish through sendPoint27Flag.
            binding.switchFuncConfig.setState(TuyaDeviceHandleUtils.getInstance().getFuncConfigState());
        }
        // Show/hide washing interval
        if (TextUtils.isEmpty(washingInterval)) {
            // The washing interval row appears only for the T1 model with a non-empty description;
            // every other model hides it.
            binding.itemWashingInterval.setVisibility(View.GONE);
        } else {
            if ("T1".equals(deviceModel)) {
                binding.itemWashingInterval.setVisibility(View.VISIBLE);
                binding.itemWashingInterval.setDesc(washingInterval);
            } else {
                binding.itemWashingInterval.setVisibility(View.GONE);
            }
        }
        // Example: a volumeConfig with func 'volume_set' shows the row even when the raw config is
        // null; the raw config counts only when its func is 'volume_set_raw'.
        if (volumeConfigBean != null && "volume_set".equals(volumeConfigBean.getFunc())) {
            binding.itemVolume.setVisibility(View.VISIBLE);
        } else if (volumeConfigBeanRaw != null && "volume_set_raw".equals(volumeConfigBeanRaw.getFunc())) {
            binding.itemVolume.setVisibility(View.VISIBLE);
        } else {
            binding.itemVolume.setVisibility(View.GONE);
        }
        binding.switchFuncConfig.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // The switch state is written to data point 27; a failed publish is only logged
                // and the switch keeps its new position.
                sendPoint27Flag(true);
            }

            @Override
            public void close() {
                sendPoint27Flag(false);
            }
        });
        boolean currentCarpetState = TuyaDeviceHandleUtils.getInstance().isCarpetBooster();
        // Initial position comes from the singleton; afterwards carpetBoosterLive keeps it in step
        // through updateCarpetSwitch.
        binding.switchCarpetBoost.setState(currentCarpetState);
        binding.switchCarpetBoost.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Platform 4 writes carpetBooster over the WebSocket; other platforms publish to
                // the carpet config's data point id, and nothing is sent when that config is null.
                if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(thirdDeviceId, "carpetBooster", true);
                } else if (carpetBoostConfig != null) {
                    sendBoolSetting(String.valueOf(carpetBoostConfig.getFunc_dp_id()), true);
                }
            }

            @Override
            public void close() {
                if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(thirdDeviceId, "carpetBooster", false);
                } else if (carpetBoostConfig != null) {
                    sendBoolSetting(String.valueOf(carpetBoostConfig.getFunc_dp_id()), false);
                }
            }
        });
        binding.switchSuctionBoost.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                    // Platform 4 writes dp31 over the WebSocket; other platforms look up the
                    // suction data point in sendToggleCommand, which moves the switch back if
                    // publishing fails.
                    WebSocketUtils.getInstance().sendUpdate(thirdDeviceId, "dp31", Boolean.TRUE);
                } else {
                    sendToggleCommand(true);
                }

            }

            @Override
            public void close() {
                if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                    WebSocketUtils.getInstance().sendUpdate(thirdDeviceId, "dp31", Boolean.FALSE);
                } else {
                    sendToggleCommand(false);
                }
            }
        });
        // With dual removal the remove button gets the n8 text and the reset button and its
        // separator appear; otherwise the remove button shows j8 and the reset button is hidden.
        if (TuyaDeviceHandleUtils.getInstance().isDualRemoveSupported()) {
            binding.tvRemoveDevice.setText(UIUtils.getStringRes(R.string.n8));
            binding.viewResetLine.setVisibility(View.VISIBLE);
            binding.btnResetDevice.setVisibility(View.VISIBLE);
        } else {
            binding.tvRemoveDevice.setText(UIUtils.getStringRes(R.string.j8));
            binding.btnResetDevice.setVisibility(View.GONE);
        }
        // The group hides only when all nine rows are gone; this runs once, so a row made visible
        // later, such as the carpet row in updateBoostSwitch, stays inside a hidden group.
        if (binding.llLinkSection.getVisibility() == View.GONE &&
                binding.llFuncConfig.getVisibility() == View.GONE &&
                binding.llSuctionBoost.getVisibility() == View.GONE &&
                binding.llCarpetBoost.getVisibility() == View.GONE &&
                binding.itemVolume.getVisibility() == View.GONE &&
                binding.itemWashingInterval.getVisibility() == View.GONE &&
                binding.itemSensitivity.getVisibility() == View.GONE &&
                binding.itemWaterChoice.getVisibility() == View.GONE &&
                binding.itemResetMap.getVisibility() == View.GONE
        ) {
            binding.llFunctionGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Observers are bound to this activity's lifecycle, so they stop after destroy and receive the
     * latest LiveData value when the activity becomes active.
     */
    private void observeViewModel() {
        TuyaDeviceHandleUtils.getInstance().cleanCount.observe(this, this::updateCleanCount);
        TuyaDeviceHandleUtils.getInstance().onlineLive.observe(this, this::onOnlineChanged);
        TuyaDeviceHandleUtils.getInstance().noDisturbData.observe(this, this::updateTimeRange);

        // The voice help row shows for channel type 2 or the type-one brand; its callback is set
        // either way.
        if (2 == Config.AppType.channelType || Config.AppBrand.isTypeOne) {
            binding.itemVoiceHelp.setVisibility(View.VISIBLE);
        } else {
            binding.itemVoiceHelp.setVisibility(View.GONE);
        }
        binding.itemVoiceHelp.setOnCallback(this::onHelpClick);
        viewModel.deviceDetail.observe(this, new Observer<DeviceDetail>() {
            @Override
            public void onChanged(DeviceDetail deviceDetail) {
                // Keeps the third-party id for sendTextValue, which sends nothing until this
                // observer has run.
                pendingValue = deviceDetail.getThird_dev_id();
                binding.loadingView.dismiss();
                binding.tvDeviceName.setText(deviceDetail.getName());
                binding.tvModel.setText(String.format("%s: %s", UIUtils.getStringRes(R.string.H8), deviceDetail.getDevice_model_name_for_show()));
                binding.tvDeviceId.setText(String.format("%s: \n%s", UIUtils.getStringRes(R.string.k9), deviceDetail.getThird_dev_id()));
                lastHepaTime = deviceDetail.getLastHepaTime();
                String imageUrl = deviceDetail.getPic();
                // An empty picture URL falls back to a placeholder image chosen by app type.
                if (!TextUtils.isEmpty(imageUrl)) {
                    GlideUtils.loadImageWithPlaceholder(imageUrl, binding.ivDevice, true);
                } else {
                    binding.ivDevice.setImageResource(ColorUtils.pickResIdByAppType(
                            com.quatator.library.R.mipmap.mipmapRes3,
                            com.quatator.library.R.mipmap.mipmapRes4,
                            com.quatator.library.R.mipmap.mipmapRes5
                    ));
                }
            }
        });
        // Firmware checks can hide the map row that initView showed, because this observer fires
        // after onCreate has finished.
        viewModel.firmwareVersion.observe(this, this::checkFirmwareFeatures);
        // Alert status observer
        TuyaDeviceHandleUtils.getInstance().alertStatus.observe(this, this::onAlertStatus);
    }

    /**
     * Stores the flag used by the back button, then enables or dims the controls to match.
     */
    private void onOnlineChanged(Boolean isOnline) {
        online = isOnline;
        // 在线时启用控件，离线时禁用
        setControlsEnabled(isOnline);
    }

    /**
     * Parses a hex payload: chars 8-10 hold the switch byte and chars 10-18 the start hour, start
     * minute, end hour and end minute, one byte each. Payloads shorter than 26 characters are
     * ignored. A switch byte of 1 selects status text d7 and any other value a7; only 0 stops
     * early with b7, so other nonzero values still show a range.
     */
    private void updateTimeRange(String data) {
        if (TextUtils.isEmpty(data) || isFinishing() || data.length() < 26) return;
        // Each pair is read as base 16, so '0A' is 10; parseInt throws if a pair is not hex
        // digits.
        int switchState = Integer.parseInt(data.substring(8, 10), 16);
        binding.tvNoDisturbStatus.setText(getString(switchState == 1 ? R.string.d7 : R.string.a7));

        if (switchState == 0) {
            binding.tvNoDisturbTime.setText(R.string.b7);
            return;
        }
        // 解析时间范围
        int startHour = Integer.parseInt(data.substring(10, 12), 16);
        int startMinute = Integer.parseInt(data.substring(12, 14), 16);
        int endHour = Integer.parseInt(data.substring(14, 16), 16);
        int endMinute = Integer.parseInt(data.substring(16, 18), 16);
        // Only hours are shifted, by timezoneOffset, the device zone offset in whole hours taken
        // when the activity was built; integer division truncates half-hour zones toward zero, so
        // +5:30 adds 5. Example: start byte 0x16 (22) with offset +8 gives 30, which wraps to 6.
        startHour = startHour + timezoneOffset;
        // For an hour of 0-23 plus an offset of less than a day, one wrap of 24 brings the result
        // back into 0-23.
        if (startHour >= 24) {
            startHour = startHour - 24;
        } else if (startHour < 0) {
            startHour = 24 + startHour; // 处理负数小时
        }
        // 格式化为 "08:09-18:08" 字符串
        String startHourStr = startHour > 9 ? String.valueOf(startHour) : "0" + startHour;
        String startMinuteStr = startMinute > 9 ? String.valueOf(startMinute) : "0" + startMinute;
        endHour = endHour + timezoneOffset;
        if (endHour >= 24) {
            endHour = endHour - 24;
        } else if (endHour < 0) {
            endHour = 24 + endHour; // 处理负数小时
        }
        String endHourStr = endHour > 9 ? String.valueOf(endHour) : "0" + endHour;
        String endMinuteStr = endMinute > 9 ? String.valueOf(endMinute) : "0" + endMinute;
        // Example: start 22:00 and end 08:00 with offset +8 give '06:00-16:00'.
        String rangeText = startHourStr + ":" + startMinuteStr + "-" + endHourStr + ":" + endMinuteStr;
        setTimeRangeText(rangeText);
    }

    // 封装 SpannableString 设置逻辑
    private void setTimeRangeText(String rangeText) {
        // Inserts the range into the e7 format string and colours its first occurrence with the
        // app-type colour; SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge
        // uncoloured.
        String fullText = String.format(getString(R.string.e7), rangeText);
        SpannableString spannable = new SpannableString(fullText);
        int startIndex = fullText.indexOf(rangeText);
        int endIndex = startIndex + rangeText.length();
        int highlightColor = ColorUtils.pickColorByAppType(
                getColor(com.quatator.library.R.color.colorRes3),
                getColor(com.quatator.library.R.color.colorRes4),
                getColor(com.quatator.library.R.color.colorRes5)
        );
        spannable.setSpan(
                new ForegroundColorSpan(highlightColor),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.tvNoDisturbTime.setText(spannable);
    }

    /**
     * Platform 4 opens configured page 10018 for the type-one brand and 10017 otherwise; for app
     * type 2, page 10016 opens only for country code '86' and other countries go to
     * VoiceFastBindingActivity; every other app type opens 10016.
     */
    private void onHelpClick(View view) {
        if (SharedPrefs.getInstance().getIotPlatform() == 4) {
            if (Config.AppBrand.isTypeOne) {
                H5PagesMapConfigsUitils.openPageFromConfig(mContext, null, 10018, null);
            } else {
                H5PagesMapConfigsUitils.openPageFromConfig(mContext, null, 10017, null);
            }
        } else {
            if (2 == Config.AppType.appType) {
                String countryCode = SharedPrefs.getInstance().getCountryCode();
                if ("86".equals(countryCode)) {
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
     * 根据固件版本检查功能开关，有哪些功能是特定版本开启的功能也在这里控制
     */
    private void checkFirmwareFeatures(String firmwareVersion) {
        // Empty versions are skipped, and each threshold reads the sign returned by
        // Utils.compareVersion. Every branch only turns optimization on, so a lower version leaves
        // whatever TuyaDeviceHandleUtils already holds.
        if (TextUtils.isEmpty(firmwareVersion)) return;
        // M1 设备固件版本小于 1.0.196 时隐藏该入口
        if ("M1".equals(robotModel) &&
                TextUtils.isEmpty(productKey) &&
                Utils.compareVersion(firmwareVersion, "1.0.196") < 0) {
            // Applies to M1 only when no product key is set; this hides a row initView may have
            // shown.
            binding.itemMapManage.setVisibility(View.GONE);
        }
        if ("M2".equals(robotModel)
                || "M2 Pro".equals(robotModel)
                || "M2S".equals(robotModel)
                || "M2S Pro".equals(robotModel)
                || "L7".equals(robotModel)) {
            // Thresholds differ: L7 without a product key needs a version strictly above 1.8.10,
            // so exactly 1.8.10 does not qualify; L7 with a key needs 1.8.19 or higher; the M2
            // models need strictly above 1.8.230.
            if ("L7".equals(robotModel) && TextUtils.isEmpty(productKey)) {
                if (Utils.compareVersion(firmwareVersion, "1.8.10") > 0) {
                    TuyaDeviceHandleUtils.getInstance().setOptimizationEnabled(true);
                }
            } else if ("L7".equals(robotModel) && !TextUtils.isEmpty(productKey)) {
                if (Utils.compareVersion(firmwareVersion, "1.8.19") >= 0) {
                    TuyaDeviceHandleUtils.getInstance().setOptimizationEnabled(true);
                }
            } else {
                if (Utils.compareVersion(firmwareVersion, "1.8.230") > 0) {
                    TuyaDeviceHandleUtils.getInstance().setOptimizationEnabled(true);
                }
            }

        }
    }


    private void onSendClick(View v) {
        sendTextValue();
    }

    /**
     * Opens the text editor with request code 10001 and the current name; the new name comes back
     * in onActivityResult under result code 20001.
     */
    private void onEditNameClick(View view) {
        String title = UIUtils.getStringRes(R.string.ba);

        UpdateTextActivity.startForResult(mContext, title, String.valueOf(binding.tvDeviceName.getText()), deviceId, thirdDeviceId, 10001);
    }

    /**
     * 移除Home设备请求
     */
    private void onResetConfirm(boolean confirm) {
        // Confirmation always removes with the reset flag true; onClick uses this path for p6 when
        // dual removal is unsupported.
        if (confirm == true) {
            viewModel.removeHomeDevice(deviceId, thirdDeviceId, true);
        }
    }

    /**
     * Reads a hex payload of at least 16 characters: chars 10-12 give a type, and types below 2
     * are ignored; chars 14-16 choose toast Ca for 1 and Da for any other value.
     */
    private void onAlertStatus(String value) {
        if (value.length() < 16) {
            return;
        }
        int faultType = Integer.valueOf(value.substring(10, 12), 16);
        if (faultType < 2) {
            return;
        }
        int faultValue = Integer.valueOf(value.substring(14, 16), 16);
        if (faultValue == 1) {
            ToastUtils.showToast(getString(R.string.Ca));
        } else {
            ToastUtils.showToast(getString(R.string.Da));
        }
        // Resetting to '00' stops LiveData from replaying the same alert when the activity becomes
        // active again; the callback this triggers returns at the length check.
        TuyaDeviceHandleUtils.getInstance().alertStatus.setValue("00");
    }

    /**
     * 向设备发送布尔状态更新指令
     *
     * @param dataPointId 数据点ID
     * @param state       状态值
     */

    private void sendBoolSetting(String dataPointId, boolean state) {
        // Publishes a single-key JSON map, so id '5' with true gives {"5":true}; failures are only
        // logged, so the calling switch keeps its new position.
        JSONObject params = new JSONObject();
        params.put(dataPointId, state);
        String jsonParams = params.toJSONString();
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonParams, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.d(TAG, errorCode + ":  " + errorMessage);
            }

            @Override
            public void onSuccess() {

            }
        });
    }


    /**
     * 发送地图更新请求指令
     */
    private void sendMapUpdateRequest() {
        // Publishes {"13":true}. Success shows y6, posts ACTION_UPDATE_MAP on EventBus for other
        // subscribers and resends the map command also sent from initView; failure shows x6.
        JSONObject params = new JSONObject();
        params.put("13", true);
        String jsonParams = params.toJSONString();
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonParams, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.x6));
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.y6));
                EventBus.getDefault().post(new EventBusBean("ACTION_UPDATE_MAP"));
                sendUseMapCommand("aa0002380038");
            }
        });
    }

    /**
     * Passes the command string to sendDp15; both outcomes are only logged.
     */
    private void sendUseMapCommand(String commandByte) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(commandByte, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.d("useMap", "code = " + errorCode + "; error = " + errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.d("useMap", "onSuccess()");
            }
        });
    }

    /**
     * Publishes the new state to the suction data point id from TuyaDeviceHandleUtils; an empty id
     * sends nothing and leaves the switch where the user moved it.
     */
    private void sendToggleCommand(boolean enabled) {//enabled  新状态，false 表示关闭，true表示打开
        String dpId = TuyaDeviceHandleUtils.getInstance().getSuctionBoostDpId();
        if (!TextUtils.isEmpty(dpId)) {
            JSONObject params = new JSONObject();
            params.put(dpId, enabled);
            String jsonParams = params.toJSONString();
            TuyaDeviceHandleUtils.getInstance().publishDps(jsonParams, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    //设备接口调用失败后需要手动回复状态
                    binding.switchSuctionBoost.setState(!enabled);
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    /**
     * Publishes {"27":newState} for the function-config switch; errors are only logged.
     */
    private void sendPoint27Flag(boolean newState) {
        JSONObject params = new JSONObject();
        params.put("27", newState);
        String jsonParams = params.toJSONString();
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonParams, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.d(TAG, errorCode + ":  " + errorMessage);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Converts pendingValue with UIUtils.stringToHex and publishes it under data point 111;
     * success shows l6, and nothing is sent before device detail has set pendingValue.
     */
    private void sendTextValue() {
        if (TextUtils.isEmpty(pendingValue)) {
            return;
        }
        JSONObject params = new JSONObject();
        String hexString = UIUtils.stringToHex(pendingValue);
        params.put("111", hexString);// 发送字节数据
        String jsonParams = params.toJSONString();
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonParams, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.d("onError", "code = " + errorCode + "; error = " + errorMessage);
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(getString(R.string.l6));
            }
        });
    }

    /**
     * Offline dims direct children of each group to 0.3 alpha and disables them, except exempt
     * ids, which keep their state; online re-enables and restores every child, exempt or not.
     * Nested views are not visited, and the name row and three switches are handled after the
     * loop.
     */
    private void setControlsEnabled(boolean enabled) {
        // 1. 遍历所有 groupId，禁用/启用其直接子控件
        for (int groupId : groupIds) {
            ViewGroup group = findViewById(groupId);
            if (group == null) return;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                int id = child.getId();
                if (enabled) {
                    child.setEnabled(true);
                    child.setAlpha(1f);
                } else {
                    if (!exemptIds.contains(id)) {
                        child.setEnabled(false);
                        child.setAlpha(0.3f);
                    }
                }
            }
        }
        // 2. 单独处理设备名称编辑按钮
        binding.llEditName.setAlpha(enabled ? 1f : 0.3f);
        binding.llEditName.setEnabled(enabled);
        // The switches are locked through setSlideable rather than setEnabled.
        binding.switchFuncConfig.setSlideable(enabled);
        binding.switchSuctionBoost.setSlideable(enabled);
        binding.switchCarpetBoost.setSlideable(enabled);
    }

    /**
     * Fetches one page of at most 50 history records from offset 0 and passes all their ids to
     * deleteMapHistory, so one call leaves records beyond the first 50; an empty result deletes
     * nothing and errors are only logged.
     */
    private void queryMapHistory(String deviceId) {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .getSweeperMultiMapHistoryData(deviceId,
                        50,
                        0,
                        new IThingResultCallback<SweeperHistory>() {
                            @Override
                            public void onSuccess(SweeperHistory sweeperHistory) {
                                if (sweeperHistory == null || sweeperHistory.getDatas().isEmpty()) {
                                    return;
                                }
                                List<String> ids = new ArrayList<>();
                                for (SweeperHistoryBean sweeperHistoryBean : sweeperHistory.getDatas()) {
                                    ids.add(String.valueOf(sweeperHistoryBean.getId()));
                                }
                                deleteMapHistory(deviceId, ids);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                LogUtil.logDebugTagged("getMultiMapData", "errorCode = " + errorCode + "; errorMessage = " + errorMessage);
                            }
                        });
    }


    /**
     * Deletes the given record ids for the device; either outcome is only logged.
     */
    private void deleteMapHistory(String deviceId, List<String> ids) {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .deleteSweeperHistoryData(deviceId,
                        ids,
                        new IThingDelHistoryCallback() {
                            @Override
                            public void onSuccess() {
                                LogUtil.logDebugTagged("deleteMultiMap", "onSuccess");
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                LogUtil.logDebugTagged("deleteMultiMap", "errorCode = " + errorCode + "；" + " errorMessage" + " = " + errorMessage);
                            }
                        });
    }

    /**
     * 设备寻找功能
     */

    private void findDevice() {
        // Platform 4 sends call=1 over the WebSocket and others call sendSeek; both show toast la
        // on success through UIUtils.getCurrentContext, and errors are silent.
        if (SharedPrefs.getInstance().getIotPlatform() == 4) {
            WebSocketUtils.getInstance().sendIntUpdateWithCallback(thirdDeviceId, "call", 1, new WebSocketUtils.ResultCallback() {
                @Override
                public void onSuccess() {
                    Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.la), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String msg) {

                }
            });
        } else {
            TuyaDeviceHandleUtils.getInstance().sendSeek(new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                @Override
                public void onError(String errorCode, String errorMessage) {

                }

                @Override
                public void onSuccess() {
                    Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.la), Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Mirrors carpetBoosterLive into the switch.
     */
    private void updateCarpetSwitch(Boolean state) {
        binding.switchCarpetBoost.setState(state);
    }

    /**
     * Runs only when suction boost is supported. With a carpet config present, the carpet row is
     * shown while suction is on and hidden while it is off, and its separator is shown either way;
     * for example, suction false hides the carpet row.
     */
    private void updateBoostSwitch(DeviceFunConfigBean carpetBoostBean, Boolean on) {
        if (TuyaDeviceHandleUtils.getInstance().isSuctionBoostSupported() == true) {
            binding.switchSuctionBoost.setState(on);
            if (carpetBoostBean != null) {
                binding.llCarpetBoost.setVisibility(on ? View.VISIBLE : View.GONE);
                binding.viewCarpetBoostLine.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onRetryInit(View v) {
        initData();
    }

    /**
     * A positive count gets the P9 suffix, so 3 shows as 3 followed by that text; zero or less
     * clears the description.
     */
    private void updateCleanCount(Integer count) {
        binding.itemCleanRecord.setDesc(count > 0 ? count + getString(R.string.P9) : "");
    }

    /**
     * The carpet config is read once here and captured by the suction observer.
     */
    private void observeDeviceData() {
        DeviceFunConfigBean carpetBoostBean = TuyaDeviceHandleUtils.getInstance().getCarpetBoosterConfig();
        TuyaDeviceHandleUtils.getInstance().carpetBoosterLive.observe(this, this::updateCarpetSwitch);
        TuyaDeviceHandleUtils.getInstance().suctionBoostState.observe(this, on -> {
            updateBoostSwitch(carpetBoostBean, on);
        });
    }

    /**
     * Publishes under the option's key as the data point id. For product key T1-oppo the param is
     * converted to seconds: '5min' gives 300, '10min' 600, '15min' 900, and any other param sends
     * 0. Other product keys send the param string unchanged. An empty key or param sends nothing.
     */
    private void applySelectedOption(SelectOptionBean option, int type) {
        if (option == null) return;
        String dpId = option.getKey();
        String param = option.getParam();
        // 将时间转换为秒
        int seconds = 0;
        if ("T1-oppo".equals(productKey)) {
            switch (param) {
                case "5min":
                    seconds = 5 * 60;
                    break;
                case "10min":
                    seconds = 10 * 60;
                    break;
                case "15min":
                    seconds = 15 * 60;
                    break;
            }
        }
        if (TextUtils.isEmpty(dpId) || TextUtils.isEmpty(param)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        if ("T1-oppo".equals(productKey)) {
            jsonObject.put(dpId, seconds);
        } else {
            jsonObject.put(dpId, param);
        }
        String sendContent = jsonObject.toJSONString();
        TuyaDeviceHandleUtils.getInstance().publishDps(sendContent, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.d(TAG, errorCode + ":  " + errorMessage);
            }

            @Override
            public void onSuccess() {
                // Only 3005 and 3006 update a local field and label; a 3007 selection changes
                // nothing here, and washingInterval changes only in onEvent.
                if (type == 3005) {
                    sensitivity = option.getValue();
                    binding.itemSensitivity.setDesc(sensitivity);
                } else if (type == 3006) {
                    waterChoice = option.getValue();
                    binding.itemWaterChoice.setDesc(waterChoice);
                }
            }
        });
    }

    /**
     * Dispatches on the result code alone, not the request code: 20001 carries a new name, and
     * 40002 carries a SelectOptionBean and its type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 20001) {
            String newName = data.getStringExtra("data");
            // Writing the same detail object back through setValue reruns the deviceDetail
            // observer, which refreshes the name and the rest of the header.
            DeviceDetail detail = viewModel.deviceDetail.getValue();
            if (detail != null) {
                detail.setName(newName);
                viewModel.deviceDetail.setValue(detail);
            }
        } else if (resultCode == 40002) {
            SelectOptionBean option = (SelectOptionBean) data.getSerializableExtra("data");
            if (option == null) return;
            int type = data.getIntExtra("type", -1);
            // Only the three option types opened from onClick are applied; any other type is
            // ignored.
            if (type == 3005
                    || type == 3006
                    || type == 3007
            ) {
                applySelectedOption(option, type);
            }
        }
    }

    /**
     * Every branch sits behind isNotFastClick; the view id chooses which screen or dialog opens.
     */
    @Override
    public void onClick(View v) {
        if (ViewUtils.isNotFastClick(v)) {
            if (v.getId() == R.id.b0) {
                // confirmDialog is shared with the p6 branch and is built on first use by either
                // branch.
                if (confirmDialog == null) {
                    confirmDialog = new NewConfimDialog(mContext);
                    confirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);
                }
                // Confirming calls onUnbindConfirm, which asks the ViewModel to delete the
                // third-party device.
                confirmDialog.showConfirmDialog(
                        UIUtils.getStringRes(R.string.U4),
                        UIUtils.getStringRes(R.string.U4),
                        UIUtils.getStringRes(R.string.p4),
                        confirm -> onUnbindConfirm(confirm)
                );
            } else if (v.getId() == R.id.X7) {
                SelectOptionActivity.start(mContext, 3005, robotType, sensitivity);
            } else if (v.getId() == R.id.k8) {
                SelectOptionActivity.start(mContext, 3006, robotType, waterChoice);
            } else if (v.getId() == R.id.i7) {
                SelectOptionActivity.start(mContext, 3007, robotType, washingInterval);
            } else if (v.getId() == R.id.k7) {//扫拖关联
                BindSweepRobotActivity.start(mContext, robotType, deviceId, thirdDeviceId);
            } else if (v.getId() == R.id.U7) {//打扫记录
                HistoryClearRecordListActivity.launch(mContext, deviceId, thirdDeviceId, robotType, lastHepaTime, deviceModel);
                LogUploadUtils.reportEventBasic("btn_click", "clean_record", "");
            } else if (v.getId() == R.id.G7) {//地图清扫管理
                // Routing example: model T1 with any product key other than T1-oppo opens the T1
                // page; a listed product key or model opens the new page only while
                // isSupportMapFunc is true; everything else, including T1 with T1-oppo, opens
                // DeviceMapManagementActivity.
                if ("T1".equals(deviceModel) && !"T1-oppo".equals(productKey)) {
                    DeviceT1MapManagementActivity.start(mContext, thirdDeviceId, deviceModel);
                } else if (("N3-03".equals(productKey) || "N3-04".equals(productKey)
                        || "N3-05".equals(productKey) || "M1-02".equals(productKey)
                        || "M1-03".equals(productKey) || "L5".equals(deviceModel) ||
                        "L7".equals(deviceModel) || "M2".equals(deviceModel)
                        || "M2 Pro".equals(deviceModel) || "M2S".equals(deviceModel)
                        || "M2S Pro".equals(deviceModel) || "M3".equals(deviceModel) || "M330".equals(deviceModel) || "L6".equals(deviceModel) || "L6 Aqua".equals(deviceModel))
                        && SharedPrefs.getInstance().isSupportMapFunc()) {
                    //地图管理新页面
                    MapManagementNewActivity.launchActivity(mContext, thirdDeviceId);
                } else {
                    DeviceMapManagementActivity.launch(mContext, thirdDeviceId, deviceModel);
                }
                LogUploadUtils.reportEventBasic("btn_click", "map_manage", "");
            } else if (v.getId() == R.id.j7) {
                DeviceBindControlActivity.launch(mContext);
            } else if (v.getId() == R.id.j8) {//音量调节
                DeviceVolumeControlActivity.start(mContext);
            } else if (v.getId() == R.id.o8) {//免扰设置
                new NoDisturbingModelDialog(DeviceSettingNewActivity.this).showWithStatusBar();
            } else if (v.getId() == R.id.j6) {//勿扰设置
                DeviceNoDisturbActivity.launch(this);
            } else if (v.getId() == R.id.p6 || v.getId() == R.id.q6) {
                // p6 without dual removal asks for confirmation and always resets through
                // onResetConfirm; otherwise MiddleDialog shows the p6 or q6 texts and
                // onDialogConfirm resets only for q6, so p6 then removes without reset.
                if (v.getId() == R.id.p6 && TuyaDeviceHandleUtils.getInstance().isDualRemoveSupported() == false) {
                    if (confirmDialog == null) {
                        confirmDialog = new NewConfimDialog(mContext);
                        confirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);
                    }
                    confirmDialog.showConfirmDialog(
                            UIUtils.getStringRes(R.string.G4),
                            UIUtils.getStringRes(R.string.H4),
                            UIUtils.getStringRes(R.string.p4),
                            confirm -> onResetConfirm(confirm)
                    );
                } else {
                    // MiddleDialog is built once and reused for both ids.
                    if (middleDialog == null) {
                        middleDialog = new MiddleDialog(mContext);
                    }
                    String title, content;
                    if (v.getId() == R.id.p6) {
                        title = UIUtils.getStringRes(R.string.o8);
                        content = UIUtils.getStringRes(R.string.m8);
                    } else {
                        title = UIUtils.getStringRes(R.string.w8);
                        content = UIUtils.getStringRes(R.string.v8);
                    }
                    middleDialog.showWithTexts(
                            title,
                            content,
                            UIUtils.getStringRes(R.string.D5),
                            UIUtils.getStringRes(R.string.p4),
                            confirm -> onDialogConfirm(v, confirm)
                    );
                }
            } else if (v.getId() == R.id.f8) {
                TimingTaskListActivity.launch(mContext, deviceId, thirdDeviceId, robotModel, TuyaDeviceHandleUtils.getInstance().getSelectedGearIndex(), robotType);
            } else if (v.getId() == R.id.s7) {
                DeviceUpgradeActivity.launch(mContext, thirdDeviceId, TuyaDeviceHandleUtils.getInstance().getBattery());
            } else if (v.getId() == R.id.V7) {
                findDevice();
            }
        }
    }


    private void onUnbindConfirm(boolean confirm) {
        if (confirm) {
            viewModel.deleteThirdPartyDevice(deviceId, thirdDeviceId);
        }
    }


    /**
     * isReset is true only when the tapped view is q6.
     */
    private void onDialogConfirm(View v, boolean confirm) {
        if (confirm) {
            boolean isReset = v.getId() == R.id.q6;
            viewModel.removeHomeDevice(deviceId, thirdDeviceId, isReset);
        }
    }

    /**
     * Each description field takes the event value even when it is empty, but the label changes
     * only for a non-empty value, so the label can keep showing an older choice while the field is
     * empty; close_activity finishes the screen.
     */
    @Override
    public void onEvent(EventBusBean eventBusBean) {
        super.onEvent(eventBusBean);
        switch (eventBusBean.getName()) {
            case "close_activity":
                finish();
                break;
            case "action_device_sensitivity":
                sensitivity = eventBusBean.getValue();
                if (!TextUtils.isEmpty(sensitivity)) {
                    binding.itemSensitivity.setDesc(sensitivity);
                }
                break;
            case "action_device_water_choice":
                waterChoice = eventBusBean.getValue();
                if (!TextUtils.isEmpty(waterChoice)) {
                    binding.itemWaterChoice.setDesc(waterChoice);
                }
                break;
            case "action_device_washing_INTERVAL":
                washingInterval = eventBusBean.getValue();
                if (!TextUtils.isEmpty(washingInterval)) {
                    binding.itemWashingInterval.setDesc(washingInterval);
                }
                break;
        }
    }
}
