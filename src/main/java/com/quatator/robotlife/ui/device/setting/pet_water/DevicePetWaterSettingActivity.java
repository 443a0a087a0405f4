/*
 * Runs the settings screen for one device. initData reads the launch extras and fills the IP, MAC
 * and zone rows from SharedPrefs. It then asks the view model for the device detail and upgrade
 * info, whose LiveData results initListeners binds into rows. initView fills the option rows and
 * light switch from values cached in the device-handle singleton. Picks made on
 * SelectOptionActivity come back through onActivityResult and are published as a one-key dp JSON;
 * only on success do they replace the sensitivity or waterChoice fields and labels. The reset row
 * confirms first and then hands device removal to the view model.
 */
package com.quatator.robotlife.ui.device.setting.pet_water;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseRxActivity;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.bean.SelectOptionBean;
import com.quatator.robotlife.databinding.ActivityRobotPetWaterSettingBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.UpdateTextActivity;
import com.quatator.robotlife.ui.device.select_option.SelectOptionActivity;
import com.quatator.robotlife.ui.device.setting.DeviceUpgradeActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.widget.SlideSwitch;

public class DevicePetWaterSettingActivity extends BaseRxActivity<DevicePetWaterSettingViewModel, ActivityRobotPetWaterSettingBinding> implements View.OnClickListener {
    /**
     * Sent as the device id for the detail request, the rename screen and removal (as
     * home_device_id).
     */
    public String devId;
    /**
     * Key for the SharedPrefs lookups, the cached DeviceBean, the upgrade check and the copyable
     * id row.
     */
    public String thirdDeviceId;
    public int robotType;
    public NewConfimDialog confirmDialog;
    /**
     * Current sensitivity text: preselected when the picker opens, and replaced by a successful
     * publish or an "action_device_sensitivity" event.
     */
    public String sensitivity;

    /**
     * Current water-choice text, kept the same way as sensitivity through type 3006 and
     * "action_device_water_choice".
     */
    public String waterChoice;
    public String extraSetting;
    public boolean switchOn;
    public DeviceBean deviceBean;
    /**
     * Read from an "electricity" extra, which start() does not put, so a launch through start()
     * leaves it 0; it is only forwarded to the upgrade screen.
     */
    public int electricity;

    /**
     * The extra keys here must match the ones initData reads back.
     */
    public static void start(Context context, String devId, String thirdDeviceId, int robotType) {
        Intent intent = new Intent(context, DevicePetWaterSettingActivity.class);
        intent.putExtra("dev_id", devId);
        intent.putExtra("robot_type", robotType);
        intent.putExtra("third_device_id", thirdDeviceId);
        context.startActivity(intent);
    }

    @Override
    public ActivityRobotPetWaterSettingBinding createBinding(LayoutInflater inflater) {
        return ActivityRobotPetWaterSettingBinding.inflate(inflater);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("dev_id");
        thirdDeviceId = intent.getStringExtra("third_device_id");
        // -1 when the extra is missing; the value is only passed on to SelectOptionActivity.
        robotType = intent.getIntExtra("robot_type", -1);
        // May be null, in which case the retry hook below is installed and the name rows in
        // initView stay blank.
        deviceBean = DeviceManagerUtils.getDeviceBean(thirdDeviceId);
        electricity = intent.getIntExtra("electricity", 0);
        String ipAddress = SharedPrefs.getInstance().getIpAddress(thirdDeviceId);
        String mac = SharedPrefs.getInstance().getMacAddress(thirdDeviceId);
        String deviceZone = SharedPrefs.getInstance().getDeviceZone(thirdDeviceId);
        // The IP, MAC and zone rows are each made visible only when the stored value is non-empty;
        // otherwise their visibility is left as laid out.
        if (!TextUtils.isEmpty(ipAddress)) {
            binding.soundLabel.setVisibility(View.VISIBLE);
            binding.soundLabel.setDesc(ipAddress);
            binding.soundLabel.setRightViewVisible(false);
        }
        if (!TextUtils.isEmpty(mac)) {
            // Strips any colons and regroups the characters in pairs, so "aabb:cc" and "aa:bb:cc"
            // both display as "aa:bb:cc".
            String digits = mac.replaceAll(":", "");
            StringBuilder stringBuilder = new StringBuilder();

            // Re-insert a colon after every two characters
            int i = 0;
            while (i < digits.length()) {
                String part = "";

                // Java evaluates the arguments left to right, so the substring starts at the old i
                // before i advances by 2. Math.min clips an odd tail, so "abcde" yields "ab",
                // "cd", "e".
                part = digits.substring(i, Math.min(i += 2, digits.length()));
                stringBuilder.append(part);
                // A colon is added only while characters remain, so the result never ends in a
                // colon.
                part = i < digits.length() ? ":" : "";
                stringBuilder.append(part);
            }

            binding.volumeLabel.setVisibility(View.VISIBLE);
            binding.volumeLabel.setDesc(stringBuilder.toString());
            binding.volumeLabel.setRightView(R.mipmap.Z);
        }

        if (!TextUtils.isEmpty(deviceZone)) {
            binding.timeLabel.setVisibility(View.VISIBLE);
            binding.timeLabel.setDesc(deviceZone);
            binding.timeLabel.setRightViewVisible(false);

        }
        // Retry reruns initData, which reloads the prefs rows and both requests.
        if (deviceBean == null) {
            binding.loadingLayout.setOnRetryListener(this::onRefreshClick);
        }

        // Returns nothing directly; the results arrive through the LiveData observed in
        // initListeners.
        viewModel.loadDeviceDetail(thirdDeviceId, devId);

    }


    @Override
    public void initView() {
        // Text color and background are each chosen from three candidates by app type.
        binding.saveButton.setTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.colorRes3), UIUtils.getColor(com.quatator.library.R.color.colorRes4),(UIUtils.getColor(com.quatator.library.R.color.colorRes5))));
        binding.saveButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j));
        binding.saveButton.setOnClickListener(this);
        binding.endLabel.setDescMaxEmx(10);
        binding.endLabel.setOnCallback(this::onNameClick);
        binding.volumeLabel.setOnCallback(this::onCopyAddressClick);
        binding.resetLabel.setOnClickListener(this);
        binding.alarmLabel.setOnClickListener(this);
        binding.unitLabel.setOnClickListener(this);
        binding.ledLabel.setOnClickListener(this);
        binding.waterGoalLabel.setRightViewVisible(false);
        binding.startLabel.setRightViewVisible(false);
        binding.vibrateLabel.setRightViewVisible(false);
        binding.modeLabel.setOnCallback(this::onCopyThirdIdClick);


        // These cached values are read once here. Later changes reach the screen only through
        // publish callbacks or EventBus events.
        sensitivity = TuyaDeviceHandleUtils.getInstance().getSensitivityDesc();
        waterChoice = TuyaDeviceHandleUtils.getInstance().getWaterDesc();
        extraSetting = TuyaDeviceHandleUtils.getInstance().getExtraSetting();
        switchOn = TuyaDeviceHandleUtils.getInstance().isLightPower();
        // The tip tests for null, while the rows below test for emptiness. An empty string
        // therefore shows the tip but hides its row; extraSetting affects only the tip.
        if (sensitivity != null || waterChoice != null || extraSetting != null) {
            binding.tipText.setVisibility(View.VISIBLE);
        } else {
            binding.tipText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(sensitivity)) {
            binding.resetLabel.setVisibility(View.GONE);
        } else {
            binding.resetLabel.setVisibility(View.VISIBLE);
            binding.resetLabel.setDesc(sensitivity);
        }

        if (TextUtils.isEmpty(waterChoice)) {
            binding.alarmLabel.setVisibility(View.GONE);
        } else {
            binding.alarmLabel.setVisibility(View.VISIBLE);
            binding.alarmLabel.setDesc(waterChoice);
        }

        if (switchOn) {
            binding.enableSwitch.setState(true);

        } else {
            binding.enableSwitch.setState(false);
        }
        // Each slide publishes at once; the switch is not moved back if the publish fails.
        binding.enableSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                sendLightPower(true);
            }

            @Override
            public void close() {
                sendLightPower(false);
            }

        });

        // vibrateLabel is later overwritten with the network AP name when the detail arrives.
        if (deviceBean != null) {
            binding.vibrateLabel.setDesc(deviceBean.getName());
            binding.deviceNameLabel.setDesc(deviceBean.getName());
            binding.reminderLabel.setDesc(deviceBean.getName());
        }

    }

    @Override
    public Class getViewModelClass() {
        return DevicePetWaterSettingViewModel.class;
    }

    @Override
    public View getStatusBarView() {
        return binding.titleView;
    }

    @Override
    public void initListeners() {
        // Runs on every detail emission, including the re-post after a rename. It reveals the
        // content, refreshes the rows and stores the model name in SharedPrefs; model "PF1" hides
        // contentLayout.
        viewModel.deviceDetailLiveData.observe(this, deviceDetail -> {
            binding.loadingLayout.showContent();
            binding.endLabel.setDesc(deviceDetail.getName());
            binding.startLabel.setDesc(deviceDetail.getDevice_model_name_for_show());
            binding.modeLabel.setDesc(deviceDetail.getThird_dev_id());
            binding.vibrateLabel.setDesc(deviceDetail.getNetwork_ap_name());
            SharedPrefs.getInstance().setDeviceModelName(deviceDetail.getDevice_model_name_for_show());
            if ("PF1".equals(deviceDetail.getDevice_model_name_for_show())) {
                binding.contentLayout.setVisibility(View.GONE);
            } else {
                binding.contentLayout.setVisibility(View.VISIBLE);
            }

        });
        // Carries the upgrading flag from the upgrade check, not the light switch state.
        viewModel.switchLiveData.observe(this, upgrading -> {
            binding.waterGoalLabel.setDotVisible(upgrading);
            binding.waterGoalLabel.setRightViewVisible(upgrading);
        });
        // Receives an empty string when either version part was missing.
        viewModel.versionLiveData.observe(this, version -> {
            binding.waterGoalLabel.setDesc(version);
        });

    }

    /**
     * Opens the rename screen with request code 10001; the new name is read in onActivityResult
     * under result code 20001.
     */
    private void onNameClick(View view) {
        String title = UIUtils.getStringRes(R.string.ba);
        UpdateTextActivity.startForResult(getActivity(), title, binding.endLabel.getDesc(), devId, thirdDeviceId, 10001);
    }

    /**
     * Copies the MAC exactly as formatted in initData, colons included.
     */
    private void onCopyAddressClick(View view) {
        UIUtils.copyToClipboard(binding.volumeLabel.getDesc());
        ToastUtils.showToast(getString(R.string.G2));
    }

    public final void onRefreshClick(View view) {
        initData();
    }

    public final void onCopyThirdIdClick(View view) {
        UIUtils.copyToClipboard(binding.modeLabel.getDesc());
        Toast.makeText(UIUtils.getCurrentContext(), R.string.G2, Toast.LENGTH_SHORT).show();
    }

    /**
     * Branches on the result code, not the request code. On 20001 the new name is written into the
     * loaded detail and re-posted so the observer refreshes the row; if no detail has loaded yet,
     * the name is dropped. On 40002 only option types 3005 and 3006 are published.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 20001:
                String nickname = data.getStringExtra("data");
                DeviceDetail detail = viewModel.deviceDetailLiveData.getValue();
                if (detail != null) {
                    detail.setName(nickname);
                    viewModel.deviceDetailLiveData.setValue(detail);
                }
                break;
            case 40002:
                SelectOptionBean selectedOption = (SelectOptionBean) data.getSerializableExtra("data");
                if (selectedOption == null) {
                    return;
                }
                int optionType = data.getIntExtra("type", -1);
                switch (optionType) {
                    case 3005:
                    case 3006:
                        sendSelectedOption(selectedOption, optionType);
                        break;
                }
                break;

            default:
        }

    }


    /**
     * Ignores clicks that fail ViewUtils.isValidClick. The confirm dialog is built once and
     * reused. Types 3005 and 3006 open the picker with the current text preselected.
     */
    @Override
    public void onClick(View v) {
        if (!ViewUtils.isValidClick(v)) {
            return;
        }
        if (v.getId() == R.id.u0) {
            if (confirmDialog == null) {
                confirmDialog = new NewConfimDialog(getActivity());
                confirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);
            }
            confirmDialog.showConfirmDialog(UIUtils.getStringRes(R.string.G4), UIUtils.getStringRes(R.string.H4),
                    UIUtils.getStringRes(R.string.p4), this::onResetConfirmed);

        } else if (v.getId() == R.id.X7) {

            SelectOptionActivity.start(getActivity(), 3005, robotType, sensitivity);

        } else if (v.getId() == R.id.k8) {
            SelectOptionActivity.start(getActivity(), 3006, robotType, waterChoice);

        } else if (v.getId() == R.id.g8) {
            DeviceUpgradeActivity.launch(getActivity(), thirdDeviceId, electricity);
        }
    }

    /**
     * Removal runs only when the user confirms; devId becomes the home device id and thirdDeviceId
     * the id removed locally.
     */
    public final void onResetConfirmed(boolean confirm) {
        if (confirm) {
            viewModel.removeHomeDevice(devId, thirdDeviceId);
        }
    }


    /**
     * The field is updated even with an empty value, but the label only with a non-empty one.
     */
    @Override
    public void onEvent(EventBusBean messageEvent) {
        super.onEvent(messageEvent);
        switch (messageEvent.getName()) {
            case "action_device_sensitivity":
                sensitivity = messageEvent.getValue();
                if (!TextUtils.isEmpty(sensitivity)) {
                    binding.resetLabel.setDesc(sensitivity);
                }
                break;
            case "action_device_water_choice":
                waterChoice = messageEvent.getValue();
                if (!TextUtils.isEmpty(waterChoice)) {
                    binding.alarmLabel.setDesc(waterChoice);
                }
                break;
        }
    }


    /**
     * Builds a one-key JSON from the option's key and param. For example, key "k" with param "2"
     * sends {"k":"2"}. If either is empty it returns before any loading dialog is shown. On
     * success the option's display value, not param, is stored and shown; the loading dialog
     * closes on both outcomes.
     */
    public final void sendSelectedOption(SelectOptionBean selectedOption, int optionType) {
        if (selectedOption == null) {
            return;
        }
        String key = selectedOption.getKey();
        String param = selectedOption.getParam();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(param)) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put(key, param);
        showLoadingDialog();
        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                Log.d(className, code + ":  " + error);

                closeLoadingDialog();
            }

            @Override
            public void onSuccess() {
                Log.d("sensitivityDps", json.toJSONString());
                if (optionType == 3005) {
                    sensitivity = selectedOption.getValue();
                    binding.resetLabel.setDesc(sensitivity);
                } else if (optionType == 3006) {
                    waterChoice = selectedOption.getValue();
                    binding.alarmLabel.setDesc(waterChoice);
                }
                closeLoadingDialog();
            }
        });

    }

    /**
     * Publishes {"104": power} with no loading dialog. Both outcomes are only logged, so the
     * switch and device can disagree after an error.
     */
    public final void sendLightPower(boolean power) {
        JSONObject json = new JSONObject();
        if (power) {
            json.put("104", true);

        } else {
            json.put("104", false);
        }

        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                Log.d(className, code + ":  " + error);

            }

            @Override
            public void onSuccess() {
                Log.d("lightPower", "指示灯dp点下发成功");

            }
        });

    }

}
