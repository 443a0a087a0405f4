/*
 * Edits a device's do-not-disturb settings: a mode switch, a start and end time, and four on/off
 * rules. The device reports state as a hex string through TuyaDeviceHandleUtils.dp15Live.
 * parseStatus decodes it into the fields, shifting hours by the local offset, and refreshUi pushes
 * the fields into the views. Each user change goes through sendSetting, which applies the change
 * to one field, re-encodes every field into a command, publishes it and restores the old value on
 * error. The dataLoaded flag keeps programmatic view updates from being sent back to the device.
 */
package com.quatator.robotlife.ui.device.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceNoDisturbBinding;
import com.quatator.robotlife.dialog.NoDisturbNewDialog;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.SlideSwitch;

import java.util.TimeZone;

public class DeviceNoDisturbActivity extends BaseActivity {

    /**
     * 1 means enabled; refreshUi and the publish callback show the time row and the related views
     * only when this equals 1.
     */
    public int noDisturbMode;
    /**
     * Each rule flag comes from one byte of the status, and 1 checks its box. The boxes do not
     * follow the field order: two maps to fourthCheckBox and three maps to secondCheckBox.
     */
    public int ruleOneEnabled;
    public int ruleTwoEnabled;
    public int ruleThreeEnabled;
    public int ruleFourEnabled;
    /**
     * Times are kept as two-digit local-time strings; they show 22:00 to 08:00 until the first
     * status arrives.
     */
    public String startHour = "22";
    public String startMinute = "00";
    public String endHour = "08";
    public String endMinute = "00";
    /**
     * The local UTC offset in whole hours, truncated toward zero by integer division, so +5:30
     * gives 5 and -3:30 gives -3. parseStatus adds it to device hours and sendSetting subtracts it
     * again.
     */
    public int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;

    public ActivityDeviceNoDisturbBinding binding;
    /**
     * Stays false until refreshUi finishes and is set back to false after each successful publish.
     * Every listener returns early while it is false, so the setState and setChecked calls in
     * refreshUi send nothing.
     */
    public boolean dataLoaded;

    /**
     * 启动界面
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, DeviceNoDisturbActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w);
        // The binding replaces the content set just above and is the handle every later method
        // uses for the views.
        binding = DataBindingUtil.setContentView(this, R.layout.w);
        binding.setLifecycleOwner(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.m));   //设置状态栏背景色
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.m));  //设置导航栏背景色
        // The observer is registered here, but LiveData delivers only once the activity is
        // started. initView therefore attaches its listeners before the first parseStatus call.
        initData();

        initView();
    }

    /**
     * Maps each control to a sendSetting type: the switch sends 2, and the first, fourth, second
     * and third checkboxes send 3, 4, 5 and 6. Each sends 1 or 0 for on or off.
     */
    private void initView() {
        //复选框背景设置
        binding.firstCheckBox.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.r, R.drawable.q, R.drawable.q));
        binding.fourthCheckBox.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.r, R.drawable.q, R.drawable.q));
        binding.secondCheckBox.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.r, R.drawable.q, R.drawable.q));
        binding.thirdCheckBox.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.r, R.drawable.q, R.drawable.q));
        binding.fifthLayout.setOnClickListener((View v) -> {
            showTimeDialog(v);
        });
        binding.slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if (!dataLoaded) return;
                //开始
                sendSetting(2,1,"","","","");
            }

            @Override
            public void close() {
                if (!dataLoaded) return;
                //关闭
                sendSetting(2,0,"","","","");
            }
        });
        binding.firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!dataLoaded) return;
                sendSetting(3, isChecked ? 1 : 0,"","","","");
            }
        });
        binding.fourthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!dataLoaded) return;
                sendSetting(4, isChecked ? 1 : 0,"","","","");
            }
        });
        binding.secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!dataLoaded) return;
                sendSetting(5, isChecked ? 1 : 0,"","","","");
            }
        });
        binding.thirdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!dataLoaded) return;
                sendSetting(6, isChecked ? 1 : 0,"","","","");
            }
        });
    }

    /**
     * Pre-fills the dialog with the current local times and passes the user's choice to
     * saveTimeRange. The lambda parameters shadow the fields of the same name.
     */
    private void showTimeDialog(View v) {
        NoDisturbNewDialog dialog = new NoDisturbNewDialog(this);
        dialog.setTimes(startHour, startMinute, endHour, endMinute);
        dialog.showWithCallback((String startHour, String startMinute, String endHour, String endMinute) -> {
            saveTimeRange(startHour, startMinute, endHour, endMinute);
        });
    }

    /**
     * Each emission of the device status is decoded and drawn, including repeats after a
     * successful publish.
     */
    private void initData() {
        TuyaDeviceHandleUtils.getInstance().dp15Live.observe(this, value -> {
            parseStatus(value);
        });
    }

    /**
     * Reads nine two-hex-digit fields from characters 8 to 25: mode, start hour, start minute, end
     * hour, end minute and four rules. Anything before character 8 is ignored. Strings shorter
     * than 26 characters are dropped, and non-hex characters throw NumberFormatException.
     */
    public final void parseStatus(String value) {
        if (TextUtils.isEmpty(value) || isFinishing() || value.length() < 26) {
            return;
        }
        noDisturbMode = Integer.parseInt(value.substring(8, 10), 16);
        // The hour is shifted into local time and wrapped into 0 to 23. For example, with an
        // offset of 8, the byte 0x14 (20) becomes 28 and then 4, shown as "04". Minutes are not
        // shifted because the offset is whole hours.
        int hour = Integer.parseInt(value.substring(10, 12), 16) + timeZoneOffset;
        if (hour >= 24) {
            hour -= 24;
        }else if(hour<0){
            hour += 24;
        }
        // Pads to two decimal digits, so 7 becomes "07"; these strings are what sendSetting later
        // parses back with Integer.parseInt.
        startHour = hour > 9 ? String.valueOf(hour) : "0" + hour;
        int minute = Integer.parseInt(value.substring(12, 14), 16);
        startMinute = minute > 9 ? String.valueOf(minute) : "0" + minute;
        hour = Integer.parseInt(value.substring(14, 16), 16) + timeZoneOffset;
        if (hour >= 24) {
            hour -= 24;
        }else if(hour<0){
            hour += 24;
        }
        endHour = hour > 9 ? String.valueOf(hour) : "0" + hour;
        minute = Integer.parseInt(value.substring(16, 18), 16);
        endMinute = minute > 9 ? String.valueOf(minute) : "0" + minute;
        ruleOneEnabled = Integer.parseInt(value.substring(18, 20), 16);
        ruleTwoEnabled = Integer.parseInt(value.substring(20, 22), 16);
        ruleThreeEnabled = Integer.parseInt(value.substring(22, 24), 16);
        ruleFourEnabled = Integer.parseInt(value.substring(24, 26), 16);
        refreshUi();
    }

    /**
     * A mode of 1 shows the time row, both text views and secondLayout and hides fourthLayout; any
     * other mode does the reverse. The flag is set last so the state changes above do not trigger
     * sends.
     */
    private void refreshUi() {
        binding.slideSwitch.setState(noDisturbMode == 1);
        binding.fifthLayout.setVisibility(noDisturbMode == 1 ? View.VISIBLE : View.GONE);
        binding.secondTextView.setVisibility(noDisturbMode == 1 ? View.VISIBLE : View.GONE);
        binding.firstTextView.setVisibility(noDisturbMode == 1 ? View.VISIBLE : View.GONE);
        binding.secondLayout.setVisibility(noDisturbMode == 1 ? View.VISIBLE : View.GONE);
        binding.fourthLayout.setVisibility(noDisturbMode == 1 ? View.GONE: View.VISIBLE);
        binding.thirdTextView.setText(startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
        binding.firstCheckBox.setChecked(ruleOneEnabled == 1);
        binding.fourthCheckBox.setChecked(ruleTwoEnabled == 1);
        binding.secondCheckBox.setChecked(ruleThreeEnabled == 1);
        binding.thirdCheckBox.setChecked(ruleFourEnabled == 1);
        dataLoaded = true;


    }

    /**
     * The value -1 is ignored because type 1 only replaces the four time fields.
     */
    public final void saveTimeRange(String startHour, String startMinute, String endHour, String endMinute) {
        sendSetting(1, -1,startHour,startMinute,endHour,endMinute);
    }

    /**
     * Applies the change to its field first, keeping the previous value for rollback. It then
     * encodes the whole current state, not just the changed field. An unknown type changes nothing
     * but still sends the current state.
     */
    public synchronized void sendSetting(int type, int value, String startHour, String startMinute, String endHour, String endMinute) {
        int oldMode = 0;
        int oldRuleOne = 0;
        int oldRuleTwo = 0;
        int oldRuleThree = 0;
        int oldRuleFour = 0;
        String oldStartHour = "";
        String oldStartMinute = "";
        String oldEndHour = "";
        String oldEndMinute = "";
        switch (type){
            case 1:
                oldStartHour = this.startHour;
                oldStartMinute = this.startMinute;
                oldEndHour = this.endHour;
                oldEndMinute = this.endMinute;
                this.startHour = startHour;
                this.startMinute = startMinute;
                this.endHour = endHour;
                this.endMinute = endMinute;
                break;
            case 2:
                oldMode = this.noDisturbMode;
                this.noDisturbMode = value;
                break;
            case 3:
                oldRuleOne = this.ruleOneEnabled;
                this.ruleOneEnabled = value;
                break;
            case 4:
                oldRuleTwo = this.ruleTwoEnabled;
                this.ruleTwoEnabled = value;
                break;
            case 5:
                oldRuleThree = this.ruleThreeEnabled;
                this.ruleThreeEnabled = value;
                break;
            case 6:
                oldRuleFour = this.ruleFourEnabled;
                this.ruleFourEnabled = value;
                break;
        }
        // Each field becomes exactly two lowercase hex digits; values above 15 need no padding.
        // For example, 10 becomes "0a" and 22 becomes "16". The fixed width holds only for values
        // 0 to 255.
        String modeStr = "";
        if (this.noDisturbMode > 15) {
            modeStr = Integer.toHexString(noDisturbMode);
        } else {
            modeStr = "0" + Integer.toHexString(noDisturbMode);
        }
        String startHourStr = "";
        // Reverses the parse shift: local "22" with an offset of 8 gives 14, sent as "0e". The
        // hour and minute strings must be decimal integers, or parseInt throws.
        int deviceStartHour = Integer.parseInt(this.startHour) - timeZoneOffset;
        if (deviceStartHour >= 24) {
            deviceStartHour -= 24;
        }else if(deviceStartHour<0){
            deviceStartHour += 24;
        }
        if (deviceStartHour > 15) {
            startHourStr = Integer.toHexString(deviceStartHour);
        } else {
            startHourStr = "0" + Integer.toHexString(deviceStartHour);
        }
        String startMinuteStr = "";
        if (Integer.parseInt(this.startMinute) > 15) {
            startMinuteStr = Integer.toHexString(Integer.parseInt(this.startMinute));
        } else {
            startMinuteStr = "0" + Integer.toHexString(Integer.parseInt(this.startMinute));
        }
        String endHourStr = "";
        int deviceEndHour = Integer.parseInt(this.endHour) - timeZoneOffset;
        if (deviceEndHour >= 24) {
            deviceEndHour -= 24;
        }else if(deviceEndHour<0){
            deviceEndHour += 24;
        }
        if (deviceEndHour > 15) {
            endHourStr = Integer.toHexString(deviceEndHour);
        } else {
            endHourStr = "0" + Integer.toHexString(deviceEndHour);
        }
        String endMinuteStr = "";
        if (Integer.parseInt(this.endMinute) > 15) {
            endMinuteStr = Integer.toHexString(Integer.parseInt(this.endMinute));
        } else {
            endMinuteStr = "0" + Integer.toHexString(Integer.parseInt(this.endMinute));
        }
        String ruleOneStr = "";
        if (this.ruleOneEnabled > 15) {
            ruleOneStr = Integer.toHexString(ruleOneEnabled);
        } else {
            ruleOneStr = "0" + Integer.toHexString(ruleOneEnabled);
        }
        String ruleTwoStr = "";
        if (this.ruleTwoEnabled > 15) {
            ruleTwoStr = Integer.toHexString(this.ruleTwoEnabled);
        } else {
            ruleTwoStr = "0" + Integer.toHexString(ruleTwoEnabled);
        }
        String ruleThreeStr = "";
        if (this.ruleThreeEnabled > 15) {
            ruleThreeStr = Integer.toHexString(ruleThreeEnabled);
        } else {
            ruleThreeStr = "0" + Integer.toHexString(ruleThreeEnabled);
        }
        String ruleFourStr = "";
        if (this.ruleFourEnabled > 15) {
            ruleFourStr = Integer.toHexString(ruleFourEnabled);
        } else {
            ruleFourStr = "0" + Integer.toHexString(ruleFourEnabled);
        }
        // The payload is 18 hex characters in the same field order that parseStatus reads. It is
        // prefixed and followed by a checksum, which ByteDataUtils computes over "00" plus the
        // payload.
        String hexString = modeStr + startHourStr + startMinuteStr + endHourStr + endMinuteStr + ruleOneStr + ruleTwoStr + ruleThreeStr + ruleFourStr;
        // 构建完整指令
        String command = "AA000a" + "00" +hexString + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("00"+hexString));
        // 发送指令
        JSONObject jsonObject = new JSONObject();
        // The whole command is sent as the value of key "156" in a JSON object.
        jsonObject.put("156", command);
        String dps = jsonObject.toJSONString();
        // The old values are reassigned in the switch, so they are not effectively final; these
        // copies let the anonymous callback capture them.
        String restoreStartHour = oldStartHour;
        String restoreStartMinute = oldStartMinute;
        String restoreEndHour = oldEndHour;
        String restoreEndMinute = oldEndMinute;
        int restoreMode = oldMode;
        int restoreRuleOne = oldRuleOne;
        int restoreRuleTwo = oldRuleTwo;
        int restoreRuleThree = oldRuleThree;
        int restoreRuleFour = oldRuleFour;
        TuyaDeviceHandleUtils.getInstance().publishDps(dps, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                // Clearing the flag lets the next device status redraw the screen without its
                // state changes echoing back as sends. Checkbox and switch changes need no extra
                // work here because the control already shows the new state.
                dataLoaded = false;
                if (type == 1) {
                    DeviceNoDisturbActivity.this.binding.thirdTextView.setText(DeviceNoDisturbActivity.this.startHour + ":" + DeviceNoDisturbActivity.this.startMinute + "-" + DeviceNoDisturbActivity.this.endHour + ":" + DeviceNoDisturbActivity.this.endMinute);
                }else if (type == 2) {
                    DeviceNoDisturbActivity.this.binding.fifthLayout.setVisibility(value == 1 ? View.VISIBLE : View.GONE);
                    DeviceNoDisturbActivity.this.binding.secondTextView.setVisibility(value == 1 ? View.VISIBLE : View.GONE);
                    DeviceNoDisturbActivity.this.binding.firstTextView.setVisibility(value == 1 ? View.VISIBLE : View.GONE);
                    DeviceNoDisturbActivity.this.binding.secondLayout.setVisibility(value == 1 ? View.VISIBLE : View.GONE);
                    DeviceNoDisturbActivity.this.binding.fourthLayout.setVisibility(value == 1 ? View.GONE : View.VISIBLE);
                }
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Restores only the field the failed command changed. For types 2 to 6 it also
                // resets the control; for type 1 the label needs no reset because it is rewritten
                // only on success.
                switch (type){
                    case 1:
                        DeviceNoDisturbActivity.this.startHour = restoreStartHour;
                        DeviceNoDisturbActivity.this.startMinute = restoreStartMinute;
                        DeviceNoDisturbActivity.this.endHour = restoreEndHour;
                        DeviceNoDisturbActivity.this.endMinute = restoreEndMinute;
                        break;
                    case 2:
                        noDisturbMode = restoreMode;
                        binding.slideSwitch.setState(noDisturbMode == 1);
                        break;
                    case 3:
                        ruleOneEnabled = restoreRuleOne;
                        binding.firstCheckBox.setChecked(ruleOneEnabled == 1);
                        break;
                    case 4:
                        ruleTwoEnabled = restoreRuleTwo;
                        binding.fourthCheckBox.setChecked(ruleTwoEnabled == 1);
                        break;
                    case 5:
                        ruleThreeEnabled = restoreRuleThree;
                        binding.secondCheckBox.setChecked(ruleThreeEnabled == 1);
                        break;
                    case 6:
                        ruleFourEnabled = restoreRuleFour;
                        binding.thirdCheckBox.setChecked(ruleFourEnabled == 1);
                        break;
                }
                ToastUtils.showToast(UIUtils.getStringRes(R.string.b2));
            }
        });
    }
}
