/*
 * Runs a guided, step-by-step setup screen for one device and sends each setting the user changes
 * to that device. initData reads the current values from the TuyaDeviceHandleUtils singleton,
 * fills the controls, and counts the steps (one to four). refreshStepView then shows one step
 * panel at a time as currentStep moves forward or back. Every toggle, slider, or option choice
 * builds a small JSON object of data-point keys and values and publishes it. A failed publish puts
 * the control back to its earlier value and shows a toast. The fields selectedOption and
 * progressValue carry state from the moment a value is sent until its publish callback runs.
 */
package com.quatator.robotlife.ui.device.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.SelectOptionBean;
import com.quatator.robotlife.databinding.ActivityOperationGuidelineBinding;
import com.quatator.robotlife.ui.device.select_option.SelectOptionActivity;
import com.quatator.robotlife.ui.device.setting.DeviceNoDisturbActivity;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

import java.util.TimeZone;

/**
 * Keeps the step counters and last-confirmed device values as fields, because the publish
 * callbacks run after the user action and must read them to update or roll back the UI.
 */
public class OperationGuidelineActivity extends BaseActivity {
    private ActivityOperationGuidelineBinding binding;
    private String deviceId;
    private DeviceFunConfigBean deviceFunConfig;
    //当前选中的值
    private String selectedValue;
    //点选按钮的值
    private SelectOptionBean selectedOption;
    /**
     * Truncates the local UTC offset to whole hours by integer division: UTC+8 gives 28800000 /
     * 3600000 = 8. A half-hour zone such as +5:30 gives 19800000 / 3600000 = 5.
     * refreshScheduleText adds this to the device hour values.
     */
    private final int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    //当前步骤
    private int currentStep = 1;
    //总步骤数
    private int totalSteps = 1;
    /**
     * Holds the func_setting "data_type" entry. onStopTrackingTouch compares it to "raw" to choose
     * between a hex string payload and a plain integer.
     */
    private Object dataType;
    //产品ID
    private String productId;
    //型号id
    private String modelId;

    /**
     * Non-null only when the device exposes a progress function. The slider row is shown and type
     * 10006 publishes are keyed by its dp id only in that case.
     */
    private DeviceFunConfigBean progressFunConfig;

    /**
     * Last slider value the device accepted. A failed publish resets the slider to it, and a
     * successful one replaces it with the slider's position.
     */
    private int progressValue;

    /**
     * Stays 100 unless func_setting supplies "max". It is used both as the SeekBar maximum and as
     * the divisor for the percent label.
     */
    private int maxProgress = 100;

    /**
     * Reads productId and modelId when the object is constructed, before onCreate. The
     * saveBowlSwitch listeners compare these values, so they reflect the singleton's state at
     * construction time.
     */
    public OperationGuidelineActivity() {
        //判断是T1还是T2
        productId = TuyaDeviceHandleUtils.getInstance().getProductId();
        modelId = SharedPrefs.getInstance().getModelId();
    }

    /**
     * Passes the device id under the "thirdDeviceId" extra, which initData reads back.
     */
    public static void launch(Context context, String deviceId) {
        Intent intent = new Intent(context, OperationGuidelineActivity.class);
        intent.putExtra("thirdDeviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding-based setContentView on the next line is what gives the binding object used
        // by every later method.
        setContentView(R.layout.b0);
        binding = DataBindingUtil.setContentView(this, R.layout.b0);
        // initData must run first: it sets totalSteps and the initial control states that initView
        // and the step logic depend on.
        initData();
        initView();
        initListeners();
    }

    /**
     * Each feature's controls are shown only when the singleton reports that feature. The
     * combination of features found decides totalSteps.
     */
    private void initData() {
        deviceId = getIntent().getStringExtra("thirdDeviceId");
        String noDisturbCode = TuyaDeviceHandleUtils.getInstance().getNoDisturbCode();
        deviceFunConfig = TuyaDeviceHandleUtils.getInstance().getDeviceFunConfig();
        selectedValue = TuyaDeviceHandleUtils.getInstance().getSelectedValue();
        progressFunConfig = TuyaDeviceHandleUtils.getInstance().getProgressFunConfig();
        //禁洗开关
        if (deviceFunConfig != null) {
            boolean state = TuyaDeviceHandleUtils.getInstance().getDeviceFunState();
            // The state is applied before initView attaches the listeners for C, A, and W.
            binding.C.setState(state);
            binding.L.setVisibility(View.VISIBLE);
            binding.D0.setVisibility(View.VISIBLE);
        }
        // 免打扰
        if (!TextUtils.isEmpty(noDisturbCode)) {
            boolean state = TuyaDeviceHandleUtils.getInstance().getNoDisturbState();
            binding.A.setState(state);
            binding.K.setVisibility(View.VISIBLE);
            binding.C0.setVisibility(View.VISIBLE);
        }
        //点选按钮
        if (!TextUtils.isEmpty(selectedValue)) {
            binding.I0.setText(selectedValue);
            binding.V.setVisibility(View.VISIBLE);
        }
        //模块二的点选按钮
        if (deviceFunConfig != null || !TextUtils.isEmpty(noDisturbCode) || !TextUtils.isEmpty(selectedValue)) {
            binding.O.setVisibility(View.VISIBLE);
        }
        //进度条
        if(progressFunConfig != null){
            this.progressValue = TuyaDeviceHandleUtils.getInstance().getProgressValue();
            Object funcSetting = progressFunConfig.getFunc_setting();
            if(funcSetting != null){
                // Parses func_setting twice, once per key. A "max" that is missing or not an
                // integer fails at the cast, so this code expects a setting with an integer max.
                this.maxProgress = (Integer) JSON.parseObject(funcSetting.toString()).get("max");
                this.dataType = JSON.parseObject(funcSetting.toString()).get("data_type");
            }
            //设置进度条最大值
            binding.Z.setMax(this.maxProgress);
            // Converts the raw value to a percent using integer math: progress 30 with max 60
            // gives 30 * 100 / 60 = 50, shown as "50%".
            int pro = this.progressValue * 100 / this.maxProgress;
            binding.H0.setText(pro + "%");
            binding.Z.setProgress(this.progressValue);
            binding.U.setVisibility(View.VISIBLE);
        }
        //判断是一个步骤、二个步骤、三个步骤、四个步骤
        String saveBowlSwitch = TuyaDeviceHandleUtils.getInstance().saveBowlSwitch.getValue();
        if (!TextUtils.isEmpty(saveBowlSwitch)) {
            // Only the exact string "1" turns W on; any other non-empty value turns it off.
            binding.W.setState("1".equals(saveBowlSwitch));
            if (TuyaDeviceHandleUtils.getInstance().isSupportDisturbMode()) {
                totalSteps = 4;
            } else {
                totalSteps = 3;
            }
        } else {
            if (deviceFunConfig != null || !TextUtils.isEmpty(noDisturbCode) || !TextUtils.isEmpty(selectedValue) || progressFunConfig != null) {
                totalSteps = 2;
            } else {
                totalSteps = 1;
                // With a single step, the next button is already on the last step, so it gets the
                // z5 text that refreshStepView otherwise sets at the end.
                binding.B.setText(R.string.z5);
            }
        }
        // Hides the step-specific options right away, because refreshStepView (which also calls
        // this) runs only after the first button press.
        refreshOptionVisibility();
    }

    private void initView() {
        // ColorUtils picks one of three resources by app type. The second and third choices are
        // the same in most of these calls.
        binding.B.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
        binding.Z.setProgressDrawable(ColorUtils.selectDrawableByAppType(getDrawable(R.drawable.R), getDrawable(R.drawable.S), getDrawable(R.drawable.S)));
        binding.Z.setThumb(ColorUtils.selectDrawableByAppType(getDrawable(R.drawable.T), getDrawable(R.drawable.U), getDrawable(R.drawable.U)));
        binding.J.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.y0, R.mipmap.z0, R.mipmap.z0));
        binding.I.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.S2, R.mipmap.T2, R.mipmap.T2));
        binding.F.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.v, R.mipmap.w, R.mipmap.w));
        binding.H.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.h2, R.mipmap.g2, R.mipmap.g2));
        //文本颜色
        binding.o0.setThemeColor(ColorUtils.pickColorByAppType(this.getColor(com.quatator.library.R.color.colorRes3),
                this.getColor(com.quatator.library.R.color.colorRes4), this.getColor(com.quatator.library.R.color.colorRes5)));
        //文本颜色
        binding.u0.setThemeColor(ColorUtils.pickColorByAppType(this.getColor(com.quatator.library.R.color.colorRes3),
                this.getColor(com.quatator.library.R.color.colorRes4), this.getColor(com.quatator.library.R.color.colorRes5)));
        binding.x0.setThemeColor(ColorUtils.pickColorByAppType(this.getColor(com.quatator.library.R.color.colorRes3),
                this.getColor(com.quatator.library.R.color.colorRes4), this.getColor(com.quatator.library.R.color.colorRes5)));
        binding.A0.setThemeColor(ColorUtils.pickColorByAppType(this.getColor(com.quatator.library.R.color.colorRes3),
                this.getColor(com.quatator.library.R.color.colorRes4), this.getColor(com.quatator.library.R.color.colorRes5)));
        binding.B0.setTitle(UIUtils.getStringRes(R.string.La));
        binding.B0.setBackVisible(false);
        // Every press of B goes through onNextClick, which moves through the steps and finishes
        // the screen after the last one.
        binding.B.setOnClickListener(this::onNextClick);

        //saveBowlSwitch
        binding.W.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Models "T1" other than product "T1-oppo" get a boolean on dp "106" (type 10001).
                // Every other model gets a fixed hex string on dp "112" (type 10002).
                if("T1".equals(modelId) && (!"T1-oppo".equals(productId))){
                    sendDeviceValue(true, 10001);
                }else{
                    String data = "aa0002000103";
                    sendDeviceValue(data, 10002);
                }
            }

            @Override
            public void close() {
                if("T1".equals(modelId) && (!"T1-oppo".equals(productId))){
                    sendDeviceValue(false, 10001);
                }else{
                    String data = "aa0002000002";
                    sendDeviceValue(data, 10002);
                }
            }
        });
        //免打扰
        binding.A.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                sendDeviceValue(true, 10003);
            }

            @Override
            public void close() {
                sendDeviceValue(false, 10003);
            }
        });
        //防误识别开关
        binding.D.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Platform type 4 sends the update over WebSocketUtils under the "dp31" key and
                // does not go through publishDps, so sendDeviceValue's rollback does not run for
                // that path.
                if (SharedPrefs.getInstance().getPlatformType() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(deviceId, "dp31", true);
                } else {
                    sendDeviceValue(true, 10007);
                }
            }

            @Override
            public void close() {
                if (SharedPrefs.getInstance().getPlatformType() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(deviceId, "dp31", false);
                } else {
                    sendDeviceValue(false, 10007);
                }
            }
        });
        //禁洗
        binding.C.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // As with D, platform type 4 sends "carpetBooster" over the WebSocket. Other
                // platforms publish on the dp id from deviceFunConfig through type 10004.
                if (SharedPrefs.getInstance().getPlatformType() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(deviceId, "carpetBooster", true);
                } else {
                    sendDeviceValue(true, 10004);
                }
            }

            @Override
            public void close() {
                if (SharedPrefs.getInstance().getPlatformType() == 4) {
                    WebSocketUtils.getInstance().sendBoolUpdate(deviceId, "carpetBooster", false);
                } else {
                    sendDeviceValue(false, 10004);
                }
            }
        });
        binding.V.setOnClickListener(this::onSelectClick);
        binding.Z.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sends only when the drag ends, so one publish is made per gesture and not per
            // progress tick.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pro = seekBar.getProgress();
                if("raw".equals(dataType)){
                    // Pads the value to two hex digits: a progress of 5 becomes "05".
                    String hexValue = Integer.toHexString(pro);
                    if(pro < 16){
                        hexValue = "0" + hexValue;
                    }
                    // Adds 2 to the value for the trailing byte. For progress 50, the value is
                    // "32" and this byte is 52, giving "34", so the payload is "aa0002023234".
                    int checkVal = pro + 2;
                    String checkHex = Integer.toHexString(checkVal);
                    if(checkVal < 16){
                        checkHex = "0" + checkHex;
                    }
                    String data = "aa000202" + hexValue + checkHex;
                    sendDeviceValue(data, 10006);
                }else {
                    sendDeviceValue(pro, 10006);
                }
            }
        });
    }


    /**
     * With 2 steps, the s0, t0, y0, and z0 options are hidden. With 3 steps, t0, w0, and z0 are
     * hidden. With 4 steps, everything stays visible. P is hidden only in the single-step case.
     */
    private void refreshOptionVisibility() {
        binding.P.setVisibility(totalSteps == 1 ? View.GONE : View.VISIBLE);
        if (totalSteps == 2) {
            binding.s0.setVisibility(View.GONE);
            binding.t0.setVisibility(View.GONE);
            binding.y0.setVisibility(View.GONE);
            binding.z0.setVisibility(View.GONE);
        } else if (totalSteps == 3) {
            binding.t0.setVisibility(View.GONE);
            binding.w0.setVisibility(View.GONE);
            binding.z0.setVisibility(View.GONE);
        }
    }

    /**
     * isValidClick filters presses before the step moves, so a rejected click leaves currentStep
     * unchanged. Going past totalSteps closes the screen without any further publish.
     */
    private void onNextClick(View view) {
        if (ViewUtils.isValidClick(view)) {
            currentStep++;
            if (currentStep > totalSteps) {
                finish();
            } else {
                refreshStepView();
            }
        }
    }

    private void refreshStepView() {
        // Exactly one of S, R_2, N, and Q matches currentStep. The step-2 branch below may then
        // swap R_2 for N.
        binding.S.setVisibility(currentStep == 1 ? View.VISIBLE : View.GONE);
        binding.R_2.setVisibility(currentStep == 2 ? View.VISIBLE : View.GONE);
        binding.N.setVisibility(currentStep == 3 ? View.VISIBLE : View.GONE);
        binding.Q.setVisibility(currentStep == 4 ? View.VISIBLE : View.GONE);
        // In the 2-step flow (no saveBowlSwitch), step 2 shows the N panel with the m2 title, the
        // same panel and title that step 3 uses in longer flows. R_2 appears only when totalSteps
        // is 3 or 4.
        if (currentStep == 2) {
            //saveBowlSwitch
            binding.R_2.setVisibility(totalSteps == 2 ? View.GONE : View.VISIBLE);
            binding.N.setVisibility(totalSteps == 2 ? View.VISIBLE : View.GONE);
            String title = UIUtils.getStringRes(totalSteps == 2 ? R.string.m2 : R.string.G6);
            binding.B0.setTitle(title);
        }else if (currentStep == 3) {
            binding.B0.setTitle(UIUtils.getStringRes(R.string.m2));
        } else if (currentStep == 4) {
            binding.B0.setTitle(UIUtils.getStringRes(R.string.h7));
            // The schedule text is rebuilt each time step 4 is entered, so it reflects the latest
            // dp 156 value.
            refreshScheduleText();
        }
        // Re-applies the totalSteps-based hiding after the panel changes above.
        refreshOptionVisibility();
        binding.B0.setBackVisible(currentStep > 1);
        // On the final step the button shows z5, and the next press reaches finish in onNextClick.
        binding.B.setText(currentStep  >= totalSteps ? R.string.z5 : R.string.Z6);
    }

    /**
     * Reads the dp 156 hex string by fixed character positions. Characters 8 to 10 set X's state.
     * Characters 10 to 18 hold start hour, start minute, end hour, and end minute as two hex
     * digits each. If the string is empty or shorter than 18, the default "22:00-08:00" is shown.
     */
    private void refreshScheduleText() {
        String value = TuyaDeviceHandleUtils.getInstance().getDp156Value();
        String currentValue = "22:00-08:00";
        if (!TextUtils.isEmpty(value) && value.length() >= 18) {
            String switchValue = value.substring(8, 10);
            binding.X.setState("01".equals(switchValue));
            // Moves the device hour into local time, then wraps it into 0 to 23. For example, hex
            // "10" (16) plus an offset of 8 gives 24, which becomes 0. An hour of 2 with offset -5
            // gives -3, which becomes 21.
            int startHour = Integer.parseInt(value.substring(10, 12), 16) + timeZoneOffset;
            if (startHour >= 24) {
                startHour = startHour - 24;
            } else if (startHour < 0) {
                startHour = startHour + 24;
            }
            // Pads single-digit hours and minutes with a leading zero, so 7 becomes "07".
            String startValue = startHour > 9 ? startHour + "" : "0" + startHour;
            int startMin = Integer.parseInt(value.substring(12, 14), 16);
            startValue += ":" + (startMin > 9 ? startMin + "" : "0" + startMin);

            int endHour = Integer.parseInt(value.substring(14, 16), 16) + timeZoneOffset;
            if (endHour >= 24) {
                endHour = endHour - 24;
            } else if (endHour < 0) {
                endHour = endHour + 24;
            }
            // Builds the same zero-padded form as startValue, by concatenating to a string.
            String endValue = (endHour > 9 ? endHour : ("0" + endHour)) + "";
            int endMin = Integer.parseInt(value.substring(16, 18), 16);
            endValue += (":" + (endMin > 9 ? endMin + "" : "0" + endMin));
            currentValue = startValue + "-" + endValue;
        }
        String formatText = String.format(UIUtils.getStringRes(R.string.f7), currentValue);
        SpannableString timeRangeSpan = new SpannableString(formatText);
        // 设置字体颜色
        timeRangeSpan.setSpan(new ForegroundColorSpan(ColorUtils.pickColorByAppType(mContext.getColor(com.quatator.library.R.color.colorRes3),
                        mContext.getColor(com.quatator.library.R.color.colorRes4), mContext.getColor(com.quatator.library.R.color.colorRes5))),
                formatText.indexOf(currentValue), formatText.indexOf(currentValue) + currentValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.F0.setText(timeRangeSpan);

        String linkText = mContext.getString(R.string.c7);
        String noDisturbText = String.format(mContext.getString(R.string.g7), linkText);
        SpannableString noDisturbSpan = new SpannableString(noDisturbText);
        // 设置字体颜色
        noDisturbSpan.setSpan(new ForegroundColorSpan(ColorUtils.pickColorByAppType(mContext.getColor(com.quatator.library.R.color.colorRes3),
                        mContext.getColor(com.quatator.library.R.color.colorRes4), mContext.getColor(com.quatator.library.R.color.colorRes5))),
                noDisturbText.indexOf(linkText), noDisturbText.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加点击进入无干扰页面
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到勿扰模式
                DeviceNoDisturbActivity.launch(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        noDisturbSpan.setSpan(clickableSpan, noDisturbText.indexOf(linkText), noDisturbText.indexOf(linkText)
                + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the ClickableSpan to receive taps on G0.
        binding.G0.setMovementMethod(LinkMovementMethod.getInstance());
        binding.G0.setText(noDisturbSpan);

        //免打扰开关
        binding.X.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                sendSwitchCommand(true);
            }

            @Override
            public void close() {
                sendSwitchCommand(false);
            }
        });
    }

    /**
     * 设置免打扰开关
     */
    private void sendSwitchCommand(boolean checked) {
        // Works only when dp 156 holds at least 26 characters. It keeps everything from index 10
        // up to the last two characters, which preserves the stored schedule bytes while the
        // switch byte changes.
        String value = TuyaDeviceHandleUtils.getInstance().getDp156Value();
        if (!TextUtils.isEmpty(value) && value.length() >= 26) {
            String dateHex = value.substring(10, value.length() - 2);
            //计算校验和
            String crc = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(
                    "00" + (checked ? "01" : "00") + dateHex));
            String command = "AA000a00" + (checked ? "01" : "00") + dateHex + crc;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("156", command);
            TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Puts X back to its state before the toggle, because the device did not
                    // accept the change.
                    binding.X.setState(!checked);
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.b2));
                }
            });
        }
    }

    /**
     * Registers with `this` as the lifecycle owner, so the observer is tied to the activity's
     * lifecycle.
     */
    private void initListeners() {
        boolean isT2 = TuyaDeviceHandleUtils.getInstance().isT2();
        TuyaDeviceHandleUtils.getInstance().switchState.observe(this, state -> {
            // isT2 is read once at registration. On T2 devices, each switchState emission sets D
            // and shows or hides L and D0, even though initData may already have shown them.
            if (isT2) {
                binding.D.setState(state);
                binding.M.setVisibility(View.VISIBLE);
                binding.E0.setVisibility(View.VISIBLE);
                binding.L.setVisibility(state ? View.VISIBLE : View.GONE);
                binding.D0.setVisibility(state ? View.VISIBLE : View.GONE);
            }
        });
        binding.B0.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                // Moves back one step. The back control is visible only when currentStep > 1 (set
                // in refreshStepView).
                currentStep--;
                refreshStepView();
            }

            @Override
            public void onRightClick() {
                //no use
            }

            @Override
            public void onRightTextClick() {
                //no use
            }

            @Override
            public void onTitleClick() {
                //no use
            }
        });
    }

    private void onSelectClick(View v) {
        // Opens the option picker with code 3006 and the current value. onActivityResult accepts
        // the result only when the returned "type" extra equals that same 3006.
        SelectOptionActivity.start(mContext, 3006, IOTConfig.RobotType.modelTwo, selectedValue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 40002 marks a picked option. The option is stored in selectedOption first so
        // that sendDeviceValue's callbacks can apply its value or fall back to selectedValue.
        if (resultCode == 40002) {
            selectedOption = (SelectOptionBean) data.getSerializableExtra("data");
            if (selectedOption != null && data.getIntExtra("type", -1) == 3006) {
                String modelDp = selectedOption.getKey();
                String param = selectedOption.getParam();
                JSONObject jsonParam = new JSONObject();
                // Sends the option's key and param as one data point. The visible value changes
                // only after the publish succeeds.
                jsonParam.put(modelDp, param);
                sendDeviceValue(jsonParam, 10005);
            }
        }
    }

    /**
     * Maps each internal type code to a data-point key. 10001 maps to "106", 10002 to "112", 10003
     * to "27", 10004 to deviceFunConfig's dp id, 10006 to progressFunConfig's dp id, and 10007 to
     * the switch dp code. Type 10005 publishes the given JSON object as is. If a key source is
     * missing for 10004 or 10007, or 10005 is given a non-JSON value, the object stays empty and
     * "{}" is published.
     */
    private void sendDeviceValue(Object value, int type) {
        JSONObject jsonParam = new JSONObject();
        if (type == 10001) {
            jsonParam.put("106", value);
        }else if (type == 10002){
            jsonParam.put("112", value);
        }else if (type == 10003) {
            jsonParam.put("27", value);
        } else if (type == 10004) {
            if (deviceFunConfig != null) {
                jsonParam.put(String.valueOf(deviceFunConfig.getFunc_dp_id()), value);
            }
        } else if (type == 10005) {
            if (value instanceof JSONObject) {
                jsonParam = (JSONObject) value;
            }
        } else if (type == 10006){
            jsonParam.put(String.valueOf(progressFunConfig.getFunc_dp_id()), value);
        }else if (type == 10007) {
            String code = TuyaDeviceHandleUtils.getInstance().getSwitchDpCode();
            if (!TextUtils.isEmpty(code)) jsonParam.put(code, value);
        }
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonParam.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                // On success, a picked option becomes the new selectedValue. A slider send records
                // the slider's position and recomputes the percent label, for example 75 of 150
                // giving "50%".
                if (type == 10005 && selectedOption != null) {
                    selectedValue = selectedOption.getValue();
                    binding.I0.setText(selectedValue);
                }else if (type == 10006){
                    progressValue = binding.Z.getProgress();
                    int pro = progressValue * 100 / maxProgress;
                    binding.H0.setText(pro + "%");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Rollback flips only Boolean values. The hex strings sent for type 10002 are not
                // Booleans, so W keeps its new position after a failure on that path.
                if (type == 10001 || type == 10002) {
                    if (value instanceof Boolean) {
                        boolean originalValue = (boolean) value;
                        binding.W.setState(!originalValue);
                    }
                } else if (type == 10003) {
                    if (value instanceof Boolean) {
                        boolean originalValue = (boolean) value;
                        binding.A.setState(!originalValue);
                    }
                } else if (type == 10004) {
                    if (value instanceof Boolean) {
                        boolean originalValue = (boolean) value;
                        binding.C.setState(!originalValue);
                    }
                } else if (type == 10005) {
                    // Restores the label to the last accepted value. selectedValue is changed only
                    // in onSuccess.
                    if (selectedOption != null) {
                        binding.I0.setText(selectedValue);
                    }
                }else if (type == 10006){
                    // Moves the slider back to the last value the device accepted. The percent
                    // label is left unchanged here, because it changes only on success.
                    binding.Z.setProgress(progressValue);
                }else if (type == 10007) {
                    if (value instanceof Boolean) {
                        boolean originalValue = (boolean) value;
                        binding.D.setState(!originalValue);
                    }
                }
                ToastUtils.showToast(UIUtils.getStringRes(R.string.b2));
            }
        });
    }

}
