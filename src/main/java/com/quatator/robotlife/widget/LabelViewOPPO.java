/*
 * Shows one settings row (label, description, two images and a slide switch), styled from XML
 * attributes in the constructor and inflated through data binding in initView. Once
 * bindSlideListener has been called, sliding the switch makes setNoDisturbingModel build a hex
 * command from the stored no-disturbing bean, using 22:00 - 06:00 every day when the bean was
 * never configured, and pass it to sendNoDisturbingCommand. On success the callback saves the bean
 * with a display string and posts a "no_disturbing" EventBus event. The display string is built by
 * toPaddedBinary, then getLoopText, then formatTimeRange. getLoopText leaves its result in the
 * shared loopText field, which formatTimeRange reads, so it must run first. Row clicks reach the
 * CallBack from the whole view and, after setOnCallback, also from layoutContainer.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.quatator.library.EventBusBean;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceNoDisturbingBean;
import com.quatator.robotlife.databinding.ViewLebelOppoBinding;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

import org.greenrobot.eventbus.EventBus;

public class LabelViewOPPO extends LinearLayout implements View.OnClickListener {


    public ViewLebelOppoBinding binding;

    public String labelText;
    public String descText;
    /**
     * Written by getLoopText and read by formatTimeRange as the start of the time text, so it
     * reflects whichever loop string was decoded last.
     */
    public String loopText;
    public int labelColor;
    public int labelTextSize;
    public int descColor;
    public int descTextSize;
    public int leftImageRes;
    public int rightImageRes;
    public int backgroundRes;
    public Context context;
    public CallBack callBack;

    /**
     * Mirrors the switch state given to setSwitchState.
     */
    public boolean noDisturbingOn;

    public String userId= SharedPrefs.getInstance().getDeviceId();

    /**
     * Field initializers run before the constructor body, so these colors already hold their
     * values when they serve as fallbacks for the styled attributes.
     */
    public int defaultLabelColor = UIUtils.getColor(R.color.l0);
    public int defaultDescColor = UIUtils.getColor(R.color.k0);

    public SwitchCallBack switchCallBack;

    /** A bean with no days, all times 00:00 and the mode off has never been configured. */
    private static boolean neverConfigured(DeviceNoDisturbingBean deviceNoDisturbingBean) {
        // Shared by setNoDisturbingModel and the success callback, so the sent command and the
        // saved bean get the same default schedule.
        return deviceNoDisturbingBean.getWeekLoop()==0
                &&deviceNoDisturbingBean.getStartHour()==0
                &&deviceNoDisturbingBean.getStartMinute()==0
                &&deviceNoDisturbingBean.getEndHour()==0
                &&deviceNoDisturbingBean.getEndMinute()==0
                &&!deviceNoDisturbingBean.isModelStatus();
    }

    /**
     * Builds and sends the no-disturbing command for switch state on. The body is nine bytes, two
     * hex digits each: 00, the on/off flag, week loop, start hour, start minute, 00, end hour, end
     * minute, 00. The "aa0009" prefix is not part of the checksum input, and the checksum byte
     * goes last.
     */
    private void setNoDisturbingModel(boolean on) {
        DeviceNoDisturbingBean deviceNoDisturbingBean = SharePrefsUtils.getInstance().getDeviceNoDisturbingInfo();
        // 从未配置过时，使用默认时段 22:00 - 06:00，每天循环
        if (neverConfigured(deviceNoDisturbingBean)){
            // Only this branch sets the bean's status. For a configured bean the status keeps its
            // stored value, and the flag byte below comes from on either way.
            deviceNoDisturbingBean.setModelStatus(on);
            deviceNoDisturbingBean.setStartHour(22);
            deviceNoDisturbingBean.setStartMinute(0);
            deviceNoDisturbingBean.setEndHour(6);
            deviceNoDisturbingBean.setEndMinute(0);
            // 127 is 1111111 in binary, so toPaddedBinary gives the all-days pattern that
            // getLoopText matches first.
            deviceNoDisturbingBean.setWeekLoop(127);
        }

        StringBuilder command=new StringBuilder();
        command.append("00");
        if(on){
            command.append("01");
        }else {
            command.append("00");
        }

        // Masking and casting keep the low eight bits, so each field is exactly two hex digits.
        // With the defaults and on = true the body reads 00 01 7f 16 00 00 06 00 00.
        command.append(toHexString(new byte[]{(byte) (deviceNoDisturbingBean.getWeekLoop() & 0xFF)}));

        command.append(toHexString(new byte[]{(byte) (deviceNoDisturbingBean.getStartHour() & 0xFF)}));

        command.append(toHexString(new byte[]{(byte) (deviceNoDisturbingBean.getStartMinute() & 0xFF)}));
        command.append("00");
        command.append(toHexString(new byte[]{(byte) (deviceNoDisturbingBean.getEndHour() & 0xFF)}));
        command.append(toHexString(new byte[]{(byte) (deviceNoDisturbingBean.getEndMinute() & 0xFF)}));
        command.append("00");

        String result= "aa0009"+command.toString();
        String checksum = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(command.toString()));
        result=result+checksum;
        // on is passed along so the callbacks can restore the switch on error or save this status
        // on success.
        sendNoDisturbingCommand(result,on);

        LogUtil.logDebugTagged("noDisturbingData","; status = "+deviceNoDisturbingBean.isModelStatus()+
                "; week = "+deviceNoDisturbingBean.getWeekLoop()+
                "; fromHour = "+deviceNoDisturbingBean.getStartHour()+"; fromMinute = "+deviceNoDisturbingBean.getStartMinute()+
                "; toHour = "+deviceNoDisturbingBean.getEndHour()+"; toMinute = "+deviceNoDisturbingBean.getEndMinute()
        );

    }

    /**
     * Left-pads with zeros to seven digits, for example 5 gives 0000101. A value that needs more
     * than seven bits comes back unpadded and longer.
     */
    public final String toPaddedBinary(int value) {
        // 将整数转换为二进制字符串
        String binaryString = Integer.toBinaryString(value);
        int padding = 7 - binaryString.length();
        String paddingString = "";
        for (int i = 0; i < padding; i++) {
            paddingString += "0";
        }
        binaryString = paddingString + binaryString;
        Log.d("timeList", "loops: " + binaryString);
        return binaryString;
    }

    /**
     * Each byte becomes two lowercase hex digits, with a zero prepended below 16. For example {22,
     * 6} gives 1606.
     */
    public String toHexString(byte[] bytes) {
        String hexString = "";
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        hexString = stringBuilder.toString().trim();
        return hexString;
    }

    /**
     * Reads the seven-character string from toPaddedBinary, where the leftmost character is bit 64
     * and the rightmost is bit 1. Listed patterns map to a single string resource. Any other
     * pattern joins the single-day strings for every set character, and the result is also stored
     * in loopText.
     */
    public String getLoopText(String loops) {
        loopText = "";
        switch (loops) {
            case "1111111":
                loopText = UIUtils.getStringRes(R.string.U2);
                break;
            case "0000001":
                loopText = UIUtils.getStringRes(R.string.W2);
                break;
            case "0000010":
                loopText = UIUtils.getStringRes(R.string.a3);
                break;
            case "0000100":
                loopText = UIUtils.getStringRes(R.string.b3);
                break;
            case "0001000":
                loopText = UIUtils.getStringRes(R.string.Z2);
                break;
            case "0010000":
                loopText = UIUtils.getStringRes(R.string.V2);
                break;
            case "0100000":
                loopText = UIUtils.getStringRes(R.string.X2);
                break;
            case "1000000":
                loopText = UIUtils.getStringRes(R.string.Y2);
                break;
            case "1100000":
                loopText = UIUtils.getStringRes(R.string.e3);
                break;
            case "0011111":
                loopText = UIUtils.getStringRes(R.string.c3);
                break;
            case "0000000":
                loopText = UIUtils.getStringRes(R.string.d3);
                break;
            default:
                // 处理其他情况
                for (int i = 6; i >= 0; i--) {
                    // loops needs at least seven characters here, or substring throws.
                    String currentLoop = loops.substring(i, i + 1);
                    if ("1".equals(currentLoop)) {
                        switch (i) {
                            case 0:
                                loopText += UIUtils.getStringRes(R.string.Y2);
                                break;
                            case 1:
                                loopText += UIUtils.getStringRes(R.string.X2);
                                break;
                            case 2:
                                loopText += UIUtils.getStringRes(R.string.V2);
                                break;
                            case 3:
                                loopText += UIUtils.getStringRes(R.string.Z2);
                                break;
                            case 4:
                                loopText += UIUtils.getStringRes(R.string.b3);
                                break;
                            case 5:
                                loopText += UIUtils.getStringRes(R.string.a3);
                                break;
                            case 6:
                                loopText += UIUtils.getStringRes(R.string.W2);
                                break;
                        }
                    }
                }
                break;
        }
        Log.d("timeList", "loopValue: " + loopText);
        return loopText;
    }

    /**
     * Produces loopText, a space, the start as HH:MM, " - ", and the end as HH:MM, padding single
     * digits with a leading zero.
     */
    public String formatTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        String timeText;

        timeText = loopText+" "+(startHour < 10? ("0"+startHour) : (startHour))+":"+(startMinute <10?("0"+ startMinute) : (startMinute))+" - ";
        // 结束时间不晚于开始时间时，结束时间前加上标记
        if (endHour <= startHour && (endHour != startHour || endMinute <= startMinute)) {
            timeText+=UIUtils.getStringRes(R.string.M9) + " ";
        }
        timeText+=(endHour < 10? ("0"+endHour) : (endHour))+":"+(endMinute <10?("0"+ endMinute) : (endMinute));
        return timeText;
    }

    public LabelViewOPPO(Context context) {
        this(context, null);
    }

    public LabelViewOPPO(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelViewOPPO(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Missing attributes fall back to label size 16 and description size 12 (applied as sp in
        // initView) and to the default colors. The three resource ids fall back to -1, which
        // initView treats as no image or background.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.v, defStyleAttr, com.quatator.library.R.style.styleRes1);
        labelColor = typedArray.getColor(R.styleable.z, defaultLabelColor);
        labelTextSize = typedArray.getInteger(R.styleable.B, 16);
        labelText = typedArray.getString(R.styleable.A);
        descColor = typedArray.getColor(R.styleable.w, defaultDescColor);
        descTextSize = typedArray.getInteger(R.styleable.y, 12);
        descText = typedArray.getString(R.styleable.x);
        leftImageRes = typedArray.getResourceId(R.styleable.C, -1);
        rightImageRes = typedArray.getResourceId(R.styleable.D, -1);
        backgroundRes = typedArray.getResourceId(R.styleable.E, -1);
        typedArray.recycle();
        // Must follow the attribute reads, because initView applies the fields they fill.
        initView();
    }

    public final void initView() {
        // Attaches the inflated layout as children of this LinearLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.R1, this, true);

        // Text is set only when the attribute was given, so otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(labelText)) {
            setLabelText(labelText);
        }
        if (!TextUtils.isEmpty(descText)) {
            setDescText(descText);
        }
        binding.textThree.setTextColor(labelColor);
        binding.textThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize);
        binding.textOne.setTextColor(descColor);
        binding.textOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, descTextSize);

        if (leftImageRes != -1) {
            binding.imageOne.setImageResource(leftImageRes);
        }
        if (rightImageRes != -1) {
            binding.imageTwo.setImageResource(rightImageRes);
        }
        if (backgroundRes != -1) {
            binding.layoutContainer.setBackground(getResources().getDrawable(backgroundRes));
        }

        setGravity(Gravity.CENTER_VERTICAL);
        // This whole-view listener calls the callback without the isValidClick check that onClick
        // applies.
        this.setOnClickListener(v -> onLabelClick(v));
    }

    public final void onLabelClick(View v) {
        // With no callback set, the click does nothing.
        if (callBack != null)
            callBack.onCallBack(this);
    }

    public void setSwitchState(boolean slideSwitch) {
        if (slideSwitch){
            noDisturbingOn=true;
            binding.slideSwitch.setState(true);
        }else {
            noDisturbingOn=false;
            binding.slideSwitch.setState(false);
        }


    }

    /**
     * 发送免打扰指令，失败时恢复开关状态
     */
    public final void sendNoDisturbingCommand(String command, boolean on) {


            // On success, the stored bean is read again (with the 22:00 - 06:00 daily defaults if
            // never configured), its display text is rebuilt and its status set to on, then it is
            // saved and announced. On error, only the switch is flipped back to !on and a toast is
            // shown, so stored settings stay as they were.
            TuyaDeviceHandleUtils.getInstance().sendDp15(command, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                @Override
                public void onError(String code, String error) {
                    binding.slideSwitch.setState(!on);
                    if (on){
                        ToastUtils.showToast("开启失败");
                    }else {
                        ToastUtils.showToast("关闭失败");
                    }
                }

                @Override
                public void onSuccess() {
                    DeviceNoDisturbingBean deviceNoDisturbingBean = SharePrefsUtils.getInstance().getDeviceNoDisturbingInfo();
                    // 从未配置过时，保存与指令相同的默认时段 22:00 - 06:00，每天循环
                    if (neverConfigured(deviceNoDisturbingBean)){
                        deviceNoDisturbingBean.setStartHour(22);
                        deviceNoDisturbingBean.setStartMinute(0);
                        deviceNoDisturbingBean.setEndHour(6);
                        deviceNoDisturbingBean.setEndMinute(0);
                        deviceNoDisturbingBean.setWeekLoop(127);
                    }
                    String loops = toPaddedBinary(deviceNoDisturbingBean.getWeekLoop());
                    // Must run before formatTimeRange, because it fills loopText, which
                    // formatTimeRange reads.
                    getLoopText(loops);
                    String timeText = formatTimeRange(deviceNoDisturbingBean.getStartHour(),
                            deviceNoDisturbingBean.getStartMinute(),
                            deviceNoDisturbingBean.getEndHour(),
                            deviceNoDisturbingBean.getEndMinute());

                    // Saves the status carried by this command, not the one read from storage.
                    deviceNoDisturbingBean.setModelStatus(on);
                    deviceNoDisturbingBean.setShowTime(timeText);
                    SharePrefsUtils.getInstance().setDeviceNoDisturbingInfo(deviceNoDisturbingBean);

                    /**
                     * 通知更新
                     */
                    EventBus.getDefault().post(new EventBusBean("no_disturbing"));

                }
            });

    }


    /**
     * Until this is called, sliding the switch sends no command from this view. open sends the on
     * command and close sends the off command.
     */
    public void bindSlideListener(){
        binding.slideSwitch.setSlideListener(new SlideSwitchNew.SlideListener() {


            @Override
            public void open() {
                setNoDisturbingModel(true);
            }

            @Override
            public void close() {
                setNoDisturbingModel(false);
            }
        });
    }



    /**
     * @param visible
     * 是否显示描述文字
     */
    public void setDescVisible(boolean visible) {
        if (visible) {
            binding.textOne.setVisibility(VISIBLE);
        } else {
            binding.textOne.setVisibility(GONE);
        }
    }

    /**
     * A one-pixel light grey line under the row.
     */
    public void setDividerVisible(boolean visible) {
        // The divider drawable is created only on the first visible call and reused afterwards.
        if (visible && getDividerDrawable() == null) {
            android.graphics.drawable.GradientDrawable line = new android.graphics.drawable.GradientDrawable();
            line.setColor(0xFFEEEEEE);
            line.setSize(1, 1);
            setDividerDrawable(line);
        }
        // SHOW_DIVIDER_END draws the divider only after the last child.
        setShowDividers(visible ? SHOW_DIVIDER_END : SHOW_DIVIDER_NONE);
    }

    public void setSwitchVisible(boolean visible) {
        if (visible) {
            binding.slideSwitch.setVisibility(VISIBLE);
        } else {
            binding.slideSwitch.setVisibility(GONE);
        }
    }


    /**
     * @param visible
     * 是否显示左图
     */
    public void setLeftImageVisible(boolean visible) {
        if (visible) {
            binding.imageOne.setVisibility(VISIBLE);
        } else {
            binding.imageOne.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtils.isValidClick(v)) {
            return;
        }
        // The callback runs only for a view whose id is R.id.W6, and only after
        // ViewUtils.isValidClick lets the click through.
        switch (v.getId()) {
            case R.id.W6:
                if (callBack != null) {
                    callBack.onCallBack(this);
                }
                break;
        }
    }

    public interface CallBack {
        void onCallBack(View view);
    }

    public void setDescColor(int color) {
        binding.textOne.setTextColor(color);
    }

    public void setDescText(String text) {
        binding.textOne.setText(text);
    }

    public void setLabelColor(int color) {
        binding.textThree.setTextColor(color);
    }

    public void setLabelText(String text) {
        binding.textThree.setText(text);
    }

    public void setLeftImage(Bitmap bitmap) {
        binding.imageOne.setImageBitmap(bitmap);
    }

    /**
     * Routes layoutContainer clicks through onClick and its filters. The whole-view listener set
     * in initView stays in place as well.
     */
    public void setOnCallback(CallBack callback) {
        binding.layoutContainer.setOnClickListener(this);
        this.callBack = callback;
    }

    public void setSwitchCallBack(SwitchCallBack switchCallBack) {
        this.switchCallBack = switchCallBack;
    }

    public interface SwitchCallBack {
    }


}
