/*
 * Shows a picker for a device's do-not-disturb schedule: a start time, an end time and a set of
 * weekdays. When it opens, it loads its starting state from the stored DeviceNoDisturbingBean, and
 * on confirm it sends the schedule as a hex command through TuyaDeviceHandleUtils.sendDp15.
 * onCreate inflates the layout. initView then copies the stored hours, minutes and week mask into
 * string fields and builds the four wheels, and the weekday grid is filled from the same stored
 * mask. Wheel and weekday changes write into startHour, startMin, endHour, endMin and loopValue,
 * which validation, command building and the success callback all read. The stored bean is
 * updated, saved and announced over EventBus only after the device reports success.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.quatator.library.EventBusBean;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDateBean;
import com.quatator.robotlife.bean.DeviceNoDisturbingBean;
import com.quatator.robotlife.ui.device.setting.ArrayWheelAdapter;
import com.quatator.robotlife.ui.device.setting.DeviceDateAdapter;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.LabelViewOPPO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The dialog is its own click listener for confirm, cancel, the background view and both time
 * labels. Each label shows or hides one wheel panel.
 */
public class NoDisturbingModelDialog extends AlertDialog implements View.OnClickListener {

    public TextView mCancelTv, mConfirmTv;
    /**
     * The names are crossed: mEndTimeLabel displays the start time and toggles the start wheels,
     * while mStartTimeLabel displays the end time, with any next-day prefix, and toggles the end
     * wheels.
     */
    public LabelViewOPPO mEndTimeLabel, mStartTimeLabel;
    public ConstraintLayout mStartTimeLayout, mEndTimeLayout;
    /**
     * Each wheel's item index equals its hour or minute value, so an index can be used directly as
     * the number.
     */
    public WheelView wv_hour_start, wv_min_start;
    public WheelView wv_hour_end, wv_min_end;
    public LinearLayout rl_root;
    public RecyclerView rvRepeat;

    /**
     * Holds DeviceDateBean entries in the order Sunday, Monday through Saturday, so a list index
     * matches the position passed to updateWeekBit.
     */
    public List weekDayList; //重复内容

    /**
     * Read once, when the dialog object is constructed.
     */
    public String savedPrefValue = SharedPrefs.getInstance().getDeviceId();

    // 7位星期选择，第0位表示星期日
    public String loopValue = "0000000";

    /**
     * Set only by updateLoopText, and formatTimeRange prepends it to the time range, so it must be
     * refreshed before that call.
     */
    public String loopText;//跟loopValue对应的字符串描述

    /**
     * Kept as zero-padded two-digit strings such as "07". Several methods parse them back with
     * Integer.parseInt, so they must stay numeric.
     */
    public String startHour, startMin;
    public String endHour, endMin;

    public View vBgBottomSheet;

    /**
     * These flags track which wheel panel the click handler has shown. The initial values treat
     * the start panel as open and the end panel as closed.
     */
    public boolean isStartPage = true; //开始时间
    public boolean isEndPage; //结束时间

    // 转化为7位二进制字符串，不足位在前面补0
    public final String toWeekBinary(int value) {
        // Integer.toBinaryString drops leading zeros, so 65 becomes "1000001" and 1 becomes "1".
        String strValue = Integer.toBinaryString(value);
        String strZero = "";
        // For values up to 127 this is the padding needed to reach seven characters. Larger values
        // give a zero or negative count, so no padding is added and the result is longer than
        // seven.
        int strLen = 7 - strValue.length();
        for (int i = 0; i < strLen; i++) {
            strZero += "0";
        }
        // Example: 1 gives "1" plus six zeros in front, so "0000001", meaning only character 6
        // (Monday) is set.
        strValue = strZero + strValue;
        Log.d("timeList", "loops: " + strValue);
        return strValue;
    }

    //重复内容
    private void initWeekDayList() {
        // The list is rebuilt from storage each time, so it reflects the last saved mask and not
        // edits made earlier in this dialog.
        weekDayList = new ArrayList<>();
        DeviceNoDisturbingBean deviceNoDisturbingBean = SharePrefsUtils
                .getInstance().getDeviceNoDisturbingInfo();
        // A zero or negative stored mask falls through to the all-unchecked list below.
        if (deviceNoDisturbingBean.getWeekLoop() > 0 ) {
            // Character 0 is Sunday and character 6 is Monday, then Tuesday through Saturday run
            // leftward from character 5 to 1. Example: 65 gives "1000001", so Sunday and Monday
            // are checked.
            String weekBits = toWeekBinary(deviceNoDisturbingBean.getWeekLoop());

            if (weekBits.substring(0, 1).equals("1")) {
                weekDayList.add(new DeviceDateBean("日", "1"));
            } else {
                weekDayList.add(new DeviceDateBean("日", "0"));
            }

            // Monday is the last character, the lowest bit (value 1), even though it is second in
            // the list.
            if (weekBits.substring(6, 7).equals("1")) {
                weekDayList.add(new DeviceDateBean("一", "1"));
            } else {
                weekDayList.add(new DeviceDateBean("一", "0"));
            }

            if (weekBits.substring(5, 6).equals("1")) {
                weekDayList.add(new DeviceDateBean("二", "1"));
            } else {
                weekDayList.add(new DeviceDateBean("二", "0"));
            }

            if (weekBits.substring(4, 5).equals("1")) {
                weekDayList.add(new DeviceDateBean("三", "1"));
            } else {
                weekDayList.add(new DeviceDateBean("三", "0"));
            }

            if (weekBits.substring(3, 4).equals("1")) {
                weekDayList.add(new DeviceDateBean("四", "1"));
            } else {
                weekDayList.add(new DeviceDateBean("四", "0"));
            }

            if (weekBits.substring(2, 3).equals("1")) {
                weekDayList.add(new DeviceDateBean("五", "1"));
            } else {
                weekDayList.add(new DeviceDateBean("五", "0"));
            }

            if (weekBits.substring(1, 2).equals("1")) {
                weekDayList.add(new DeviceDateBean("六", "1"));
            } else {
                weekDayList.add(new DeviceDateBean("六", "0"));
            }
        } else {
            // The same seven days in the same order as the branch above, all unchecked.
            DeviceDateBean sunday = new DeviceDateBean("日", "0");
            DeviceDateBean monday = new DeviceDateBean("一", "0");
            DeviceDateBean tuesday = new DeviceDateBean("二", "0");
            DeviceDateBean wednesday = new DeviceDateBean("三", "0");
            DeviceDateBean thursday = new DeviceDateBean("四", "0");
            DeviceDateBean friday = new DeviceDateBean("五", "0");
            DeviceDateBean saturday = new DeviceDateBean("六", "0");

            weekDayList.add(sunday);
            weekDayList.add(monday);
            weekDayList.add(tuesday);
            weekDayList.add(wednesday);
            weekDayList.add(thursday);
            weekDayList.add(friday);
            weekDayList.add(saturday);
        }
    }

    public DeviceDateAdapter weekDayAdapter; //重复内容

    private void initWeekDayRecycler() {
        // On Android 10 and later, this keeps the system's forced dark mode from recolouring the
        // weekday grid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) rvRepeat.setForceDarkAllowed(false);
        // Seven columns place the seven day entries in a single row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                7, StaggeredGridLayoutManager.VERTICAL);
        rvRepeat.setLayoutManager(staggeredGridLayoutManager);
        // The adapter gets the same list instance that initWeekDayList filled, so this must run
        // after it.
        weekDayAdapter = new DeviceDateAdapter(weekDayList);
        rvRepeat.setAdapter(weekDayAdapter);
        // 勾选星期时更新loopValue
        weekDayAdapter.setCallBack(new DeviceDateAdapter.CallBack() {
            @Override
            public void onSelectChanged(int index, String value, String select) {
                // The index is the list position (0 = Sunday, 1 = Monday, ..., 6 = Saturday), and
                // updateWeekBit maps it to the matching character of loopValue.
                updateWeekBit(index,value,select);
            }
        });
    }

    private void initEndTimeWheels() {
        wv_hour_end.setDividerColor(UIUtils.getColor(R.color.s0));
        // Cyclic wheels wrap around, so scrolling past 23 returns to 00.
        wv_hour_end.setCyclic(true);
        // 设置文字大小
        wv_hour_end.setTextSize(18);
        // 可见项数
        wv_hour_end.setItemsVisibleCount(30);
        wv_hour_end.setLineSpacingMultiplier(2.5f);
        //设置当前值为默认值
        wv_hour_end.setCurrentItem(Integer.parseInt(endHour));
        // 设置数据
        List<String> items_day = new ArrayList<>();

        // Builds "00" to "23" so that item i shows hour i.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                items_day.add("0" + i);
            } else {
                items_day.add("" + i);
            }
        }
        wv_hour_end.setAdapter(new ArrayWheelAdapter(items_day));

        wv_hour_end.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Pads the index the same way initView does, so endHour stays two digits.
                if (index < 10) {
                    endHour = "0" + index;
                } else {
                    endHour = String.valueOf(index);
                }
                // Recomputed on each change because moving the end before the start flips the
                // next-day prefix on or off.
                String nextDateHour = nextDayHintOf(NoDisturbingModelDialog.this);
                // Only the end-time display changes here. The start-time display does not depend
                // on the end wheels.
                mStartTimeLabel.setDescText(nextDateHour + endHour + ":" + endMin);
            }
        });

        wv_min_end.setDividerColor(UIUtils.getColor(R.color.s0));
        wv_min_end.setCyclic(true);
        // 设置文字大小
        wv_min_end.setTextSize(18);
        // 可见项数
        wv_min_end.setItemsVisibleCount(30);
        wv_min_end.setLineSpacingMultiplier(2.5f);
        //设置当前值为默认值
        wv_min_end.setCurrentItem(Integer.parseInt(endMin));

        // 设置数据
        List<String> items_minute = new ArrayList<>();

        // Builds "00" to "59" so that item i shows minute i.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                items_minute.add("0" + i);
            } else {
                items_minute.add("" + i);
            }
        }
        wv_min_end.setAdapter(new ArrayWheelAdapter(items_minute));

        wv_min_end.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 10) {
                    endMin = "0" + index;
                } else {
                    endMin = String.valueOf(index);
                }
                // Same prefix rule as the hour wheel: an end earlier than the start gets the
                // next-day text.
                String nextDateHour = nextDayHintOf(NoDisturbingModelDialog.this);

                mStartTimeLabel.setDescText(nextDateHour + endHour + ":" + endMin);
            }
        });
    }

    private void initStartTimeWheels() {
        wv_hour_start.setDividerColor(UIUtils.getColor(R.color.s0));
        wv_hour_start.setCyclic(true);
        // 设置文字大小
        wv_hour_start.setTextSize(18);
        // 可见项数
        wv_hour_start.setItemsVisibleCount(30);
        wv_hour_start.setLineSpacingMultiplier(2.5f);
        //设置当前值为默认值
        wv_hour_start.setCurrentItem(Integer.parseInt(startHour));

        // 设置数据
        List<String> items = new ArrayList<>();
        // Same 24 padded hour items as the end-hour wheel.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                items.add("0" + i);
            } else {
                items.add("" + i);
            }
        }
        wv_hour_start.setAdapter(new ArrayWheelAdapter(items));
        // A new start time can turn the next-day prefix on the end display on or off, so both
        // labels are refreshed.
        wv_hour_start.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 10) {
                    startHour = "0" + index;
                } else {
                    startHour = String.valueOf(index);
                }
                // mEndTimeLabel is the label that shows the start time.
                mEndTimeLabel.setDescText(startHour + ":" + startMin);
                String nextDateHour = nextDayHintOf(NoDisturbingModelDialog.this);
                mStartTimeLabel.setDescText(nextDateHour + endHour + ":" + endMin);
            }
        });


        wv_min_start.setDividerColor(UIUtils.getColor(R.color.s0));
        wv_min_start.setCyclic(true);
        // 设置文字大小
        wv_min_start.setTextSize(18);
        // 可见项数
        wv_min_start.setItemsVisibleCount(30);
        wv_min_start.setLineSpacingMultiplier(2.5f);
        //设置当前值为默认值
        wv_min_start.setCurrentItem(Integer.parseInt(startMin));


        // 设置数据
        List<String> itemsMin = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                itemsMin.add("0" + i);
            } else {
                itemsMin.add("" + i);
            }
        }
        wv_min_start.setAdapter(new ArrayWheelAdapter(itemsMin));

        wv_min_start.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 10) {
                    startMin = "0" + index;
                } else {
                    startMin = String.valueOf(index);
                }
                // Same two-label refresh as the start-hour listener.
                mEndTimeLabel.setDescText(startHour + ":" + startMin);
                String nextDateHour = nextDayHintOf(NoDisturbingModelDialog.this);
                mStartTimeLabel.setDescText(nextDateHour + endHour + ":" + endMin);
            }
        });
    }

    public NoDisturbingModelDialog(Context context) {
        // Uses the platform's translucent, title-less theme, so the layout draws its own
        // background and sheet.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }


    private void initView() {
        // The IDs here must match R.layout.L0, which onCreate sets before calling this method.
        mEndTimeLabel = findViewById(R.id.r8);
        mStartTimeLabel = findViewById(R.id.q8);
        wv_hour_start = (WheelView) findViewById(R.id.Of);
        wv_min_start = (WheelView) findViewById(R.id.Sf);

        wv_hour_end = (WheelView) findViewById(R.id.Nf);
        wv_min_end = (WheelView) findViewById(R.id.Rf);
        rvRepeat = findViewById(R.id.t9);
        mConfirmTv = findViewById(R.id.zb);
        mCancelTv = findViewById(R.id.mb);

        mStartTimeLayout = findViewById(R.id.w1);
        mEndTimeLayout = findViewById(R.id.u1);

        rl_root = findViewById(R.id.Q4);
        vBgBottomSheet = findViewById(R.id.mf);

        // Both labels and the background view share the onClick handler with the confirm and
        // cancel buttons.
        mConfirmTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mEndTimeLabel.setOnClickListener(this);
        mStartTimeLabel.setOnClickListener(this);

        vBgBottomSheet.setOnClickListener(this);

        mEndTimeLabel.setDescVisible(true);
        mEndTimeLabel.setLeftImageVisible(false);

        mStartTimeLabel.setDescVisible(true);
        mStartTimeLabel.setLeftImageVisible(false);

        // The time strings and loopValue must be filled before the labels and wheels below read
        // them.
        DeviceNoDisturbingBean deviceNoDisturbingInfo = SharePrefsUtils.getInstance().getDeviceNoDisturbingInfo();

        // Pads single-digit values, so 7 becomes "07" and 22 stays "22". This matches the format
        // the wheel listeners produce.
        startHour = deviceNoDisturbingInfo.getStartHour() >= 10 ? deviceNoDisturbingInfo.getStartHour() + "" : "" + "0" + deviceNoDisturbingInfo.getStartHour();
        startMin = deviceNoDisturbingInfo.getStartMinute() >= 10 ? deviceNoDisturbingInfo.getStartMinute() + "" : "" + "0" + deviceNoDisturbingInfo.getStartMinute();
        endHour = deviceNoDisturbingInfo.getEndHour() >= 10 ? deviceNoDisturbingInfo.getEndHour() + "" : "" + "0" + deviceNoDisturbingInfo.getEndHour();
        endMin = deviceNoDisturbingInfo.getEndMinute() >= 10 ? deviceNoDisturbingInfo.getEndMinute() + "" : "" + "0" + deviceNoDisturbingInfo.getEndMinute();


        // A stored 0 gives "0000000", which validateInput rejects until at least one day is
        // toggled.
        loopValue = toWeekBinary(deviceNoDisturbingInfo.getWeekLoop());


        mEndTimeLabel.setDescText(startHour + ":" + startMin);
        // Needs all four time strings already set, because it parses them.
        String nextDateHour = nextDayHint();
        mStartTimeLabel.setDescText(nextDateHour + endHour + ":" + endMin);

        // The wheels call Integer.parseInt on the time strings to set their starting item, so they
        // are built only after those fields are filled.
        initStartTimeWheels();
        initEndTimeWheels();

        LogUtil.logDebugTagged("noDisturbingData", "startHour = " + startHour + "; startMin = " + startMin + "; endHour = " + endHour + "; endMin = " + endMin + "; dateSelect = " + loopValue);

    }

    public final String nextDayHint() {
        String nextHour = "";
        // Returns the next-day text only when the end is strictly earlier than the start. Example:
        // 22:30 to 07:00 gets it. 07:00 to 07:00 does not.
        if (Integer.parseInt(endHour) <= Integer.parseInt(startHour)) {
            if (Integer.parseInt(endHour) == Integer.parseInt(startHour)) {
                // Same hour: the text appears only if the end minute is smaller, so 07:30 to 07:10
                // gets it.
                if (Integer.parseInt(endMin) < Integer.parseInt(startMin)) {
                    nextHour = UIUtils.getStringRes(R.string.M9);
                }
            } else {
                // The end hour is smaller, so the range crosses midnight whatever the minutes are.
                nextHour = UIUtils.getStringRes(R.string.M9);
            }
        }
        return nextHour;
    }

    public final void updateWeekBit(int position,String value, String select){
        // Maps the list position to its character: 0 is character 0 (Sunday), 1 is character 6
        // (Monday), and each later position moves one character left. Positions outside 0 to 6
        // leave loopValue as it is. loopValue must be seven characters for these substrings to
        // work.
        switch (position){
            case 0:
                loopValue = select + loopValue.substring(1, 7);
                break;
            case 1:
                // Monday replaces the last character. Example: "1000000" with select "1" becomes
                // "1000001".
                loopValue = loopValue.substring(0, 6) + select;
                break;
            case 2:
                loopValue = loopValue.substring(0, 5) + select + loopValue.substring(6, 7);
                break;
            case 3:
                loopValue = loopValue.substring(0, 4) + select + loopValue.substring(5, 7);
                break;
            case 4:
                loopValue = loopValue.substring(0, 3) + select + loopValue.substring(4, 7);
                break;
            case 5:
                loopValue = loopValue.substring(0, 2) + select + loopValue.substring(3, 7);
                break;
            case 6:
                loopValue = loopValue.substring(0, 1) + select + loopValue.substring(2, 7);
                break;
        }
        // Refreshes loopText so it always matches loopValue after a toggle.
        updateLoopText(loopValue);
    }

    @Override
    public void onClick(View view) {
        // The ViewUtils.isValidClick gate screens each click before any branch runs.
        if (ViewUtils.isValidClick(view)) {
            // On confirm, the dialog closes only after validation passes. The command is sent
            // asynchronously, and its result arrives later through the callbacks in
            // sendDeviceCommand.
            if (view.getId() == R.id.zb) {
                if (validateInput()) {
                    sendNoDisturbingSettings();
                    dismiss();
                }
            } else if (view.getId() == R.id.mf || view.getId() == R.id.mb) {
                dismiss();
            } else if (view.getId() == R.id.r8) {
                if (isStartPage) {
                    isStartPage = false;
                    mStartTimeLayout.setVisibility(View.GONE);
                } else {
                    isStartPage = true;
                    mStartTimeLayout.setVisibility(View.VISIBLE);
                    if (isEndPage) {
                        isEndPage = false;
                        mEndTimeLayout.setVisibility(View.GONE);
                    }
                }
            } else if (view.getId() == R.id.q8) {
                // This mirrors the branch above for the end panel, closing the start panel when
                // the end panel opens.
                if (isEndPage) {
                    isEndPage = false;
                    mEndTimeLayout.setVisibility(View.GONE);
                } else {
                    isEndPage = true;
                    mEndTimeLayout.setVisibility(View.VISIBLE);
                    if (isStartPage) {
                        isStartPage = false;
                        mStartTimeLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views by ID.
        setContentView(R.layout.L0);
        initView();
        // The weekday list is built after initView and before the recycler that shows it.
        initWeekDayList();
        initWeekDayRecycler();
    }

    public void showWithStatusBar() {
        // Guards against showing twice. The window flag and status bar colour are set before show,
        // so the first frame already has them.
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
    }

    /**
     * Writes each byte as two lowercase hex digits. Example: {5, -1} gives "05ff". An empty array
     * gives "".
     */
    public String bytesToHex(byte[] data) {
        String hexStr = "";
        String tmp = "";
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF treats the byte as unsigned, so -1 becomes "ff" and not a
            // sign-extended value.
            tmp = Integer.toHexString(data[i] & 0xFF);
            if (tmp.length() == 1) {
                hexStr += "0" + tmp;
            } else {
                hexStr += tmp;
            }
        }
        return hexStr.trim();
    }

    /**
     * 发送免打扰设置命令
     */
    public final void sendDeviceCommand(String command) {
        // The stored settings change only inside onSuccess, so a failed send leaves the saved
        // schedule as it was.
        TuyaDeviceHandleUtils.getInstance().sendDp15(command, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                // Starts from the stored bean and overwrites its schedule fields with the dialog's
                // current values.
                DeviceNoDisturbingBean deviceNoDisturbingInfo = SharePrefsUtils.getInstance().getDeviceNoDisturbingInfo();
                // Converts the mask back to a number. Example: "1000001" becomes 65, the form that
                // initView and initWeekDayList read on the next open.
                deviceNoDisturbingInfo.setWeekLoop(Integer.parseInt(getWeekBits(NoDisturbingModelDialog.this),2));
                deviceNoDisturbingInfo.setStartHour(Integer.parseInt(getStartHour(NoDisturbingModelDialog.this)));
                deviceNoDisturbingInfo.setStartMinute(Integer.parseInt(getStartMinute(NoDisturbingModelDialog.this)));
                deviceNoDisturbingInfo.setEndHour(Integer.parseInt(getEndHour(NoDisturbingModelDialog.this)));
                deviceNoDisturbingInfo.setEndMinute(Integer.parseInt(getEndMinute(NoDisturbingModelDialog.this)));
                // Rebuilds loopText from the value just stored. formatTimeRange on the next line
                // prepends it, so the order matters.
                updateLoopText(toWeekBinary(deviceNoDisturbingInfo.getWeekLoop()));
                // Example: 22:30 to 07:00 with loopText L gives "L 22:30 - " followed by the
                // next-day text, a space and "07:00".
                deviceNoDisturbingInfo.setShowTime(formatTimeRange(deviceNoDisturbingInfo.getStartHour(),deviceNoDisturbingInfo.getStartMinute(),deviceNoDisturbingInfo.getEndHour(),deviceNoDisturbingInfo.getEndMinute()));
                SharePrefsUtils.getInstance().setDeviceNoDisturbingInfo(deviceNoDisturbingInfo);
                // After saving and showing the success toast, an EventBus event tagged
                // "no_disturbing" is posted so listeners can reload the stored settings.
                ToastUtils.showToast(UIUtils.getStringRes(R.string.U8));
                //发送广播刷新
                EventBus.getDefault().post(new EventBusBean("no_disturbing"));
            }

            @Override
            public void onError(String code, String error) {
                // The error is logged with its code, and the device's error text is shown to the
                // user as is.
                Log.e("noDisturbing", "sendDp15 failed: " + code + " " + error);
                ToastUtils.showToast(error);
            }
        });
    }

    public final void sendNoDisturbingSettings() {
        String flag = "0001";
        // The seven-character mask is sent as one byte. Example: "1000001" is 65, written as "41".
        String dateValue = bytesToHex(new byte[]{(byte) (Integer.parseInt(loopValue, 2) & 0xFF)}); //开始循环星期
        // Each time field becomes one byte of two hex digits. Example: 22 gives "16" and 30 gives
        // "1e".
        String startHourValue = bytesToHex(new byte[]{(byte) (Integer.parseInt(startHour) & 0xFF)});  //开始时间-小时
        String startMinuteValue = bytesToHex(new byte[]{(byte) (Integer.parseInt(startMin) & 0xFF)}); //开始时间-分钟
        // Seconds are always sent as zero, because the dialog only picks hours and minutes.
        String startSecondValue = "00"; //开始时间-秒
        String endHourValue = bytesToHex(new byte[]{(byte) (Integer.parseInt(endHour) & 0xFF)}); //结束时间-小时
        String endMinuteValue = bytesToHex(new byte[]{(byte) (Integer.parseInt(endMin) & 0xFF)}); //结束时间-分钟
        String endSecondValue = "00"; //结束时间-秒
        // The payload is 18 hex characters (9 bytes). Example: mask "1000001" and 22:30 to 07:00
        // give "000141161e00070000".
        String commandValue = flag + dateValue + startHourValue + startMinuteValue + startSecondValue + endHourValue + endMinuteValue + endSecondValue;
        // The checksum is computed over the payload only, not over the "aa0009" prefix added next.
        byte sumValue = ByteDataUtils.hexStringChecksum(commandValue);
        // The final command is "aa0009", then the payload, then the checksum byte as hex.
        commandValue = "aa" + "0009" + commandValue + "" + ByteDataUtils.byteToHexString(sumValue);
        sendDeviceCommand(commandValue);
    }

    public String updateLoopText(String replaceString) {
        // Reset first, because the default branch below builds the text by appending.
        loopText = "";
        // Exact whole-week patterns map to their own strings: none set, all set, Monday to Friday
        // ("0011111") and Saturday plus Sunday ("1100000"). Each single-day pattern maps to that
        // day's string.
        switch (replaceString) {
            case "0000000":
                loopText = UIUtils.getStringRes(R.string.d3);
                break;
            case "1111111":
                loopText = UIUtils.getStringRes(R.string.U2);
                break;
            case "0011111":
                loopText = UIUtils.getStringRes(R.string.c3);
                break;
            case "1100000":
                loopText = UIUtils.getStringRes(R.string.e3);
                break;
            case "0001000":
                loopText = UIUtils.getStringRes(R.string.Z2);
                break;
            case "0010000":
                loopText = UIUtils.getStringRes(R.string.V2);
                break;
            case "0000010":
                loopText = UIUtils.getStringRes(R.string.a3);
                break;
            case "0100000":
                loopText = UIUtils.getStringRes(R.string.X2);
                break;
            case "0000100":
                loopText = UIUtils.getStringRes(R.string.b3);
                break;
            case "0000001":
                loopText = UIUtils.getStringRes(R.string.W2);
                break;
            case "1000000":
                loopText = UIUtils.getStringRes(R.string.Y2);
                break;
            // Any other mix is built by joining the single-day strings for each set character.
            default:
                // Scans from character 6 down to 0, which lists Monday first, then Tuesday to
                // Saturday, and Sunday last. Example: "1000001" gives Monday's string followed by
                // Sunday's.
                for (int k = 6; k >= 0; k--) {
                    // The input must be at least seven characters, or substring throws for the
                    // higher positions.
                    if ("1".equals(replaceString.substring(k, k + 1))) {
                        switch (k) {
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

    public String formatTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        StringBuilder sb = new StringBuilder();
        // Uses whatever loopText holds at call time, so updateLoopText must run first.
        sb.append(loopText).append(" ");
        //开始时间
        if (startHour < 10){
            sb.append("0");
        }
        sb.append(startHour).append(":");
        if (startMinute < 10){
            sb.append("0");
        }
        sb.append(startMinute);
        sb.append(" - ");

        // Adds the next-day text when the end hour is earlier, or when the hours match and the end
        // minute is earlier or equal. This differs from nextDayHint, which leaves out the equal
        // case. validateInput blocks equal times before sending, so a saved range never reaches
        // that case.
        if (endHour <= startHour && (endHour != startHour || endMinute <= startMinute)){
            sb.append(UIUtils.getStringRes(R.string.M9)).append(" ");
        }
        //结束时间
        if (endHour < 10){
            sb.append("0");
        }
        sb.append(endHour).append(":");
        if (endMinute < 10){
            sb.append("0");
        }
        sb.append(endMinute);
        return sb.toString();
    }


    /**
     * 验证输入合法性
     */
    public boolean validateInput() {
        // Compares the padded strings directly. This works because every path that sets them pads
        // to two digits, so 7:05 to 7:05 is caught as "07"/"05" on both sides.
        if (startHour.equals(endHour) && startMin.equals(endMin)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.j7));
            return false;
        }
        // A mask with no day set parses to 0, so at least one weekday must be chosen.
        if (Integer.parseInt(loopValue, 2) == 0) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.i7));
            return false;
        }

        return true;
    }


    /**
     * These static accessors take the dialog as an argument and read or write its fields directly.
     * They are used from the anonymous callbacks above.
     */
    public static String getWeekBits(NoDisturbingModelDialog noDisturbingModelDialog) {
        return noDisturbingModelDialog.loopValue;
    }
    public static String getStartHour(NoDisturbingModelDialog noDisturbingModelDialog) {
        return noDisturbingModelDialog.startHour;
    }
    public static String getStartMinute(NoDisturbingModelDialog noDisturbingModelDialog) {
        return noDisturbingModelDialog.startMin;
    }
    public static String getEndHour(NoDisturbingModelDialog noDisturbingModelDialog) {
        return noDisturbingModelDialog.endHour;
    }
    public static String getEndMinute(NoDisturbingModelDialog noDisturbingModelDialog) {
        return noDisturbingModelDialog.endMin;
    }
    /**
     * These setters assign only the field. Labels and wheels are not refreshed, and the value must
     * stay a numeric string for later parsing.
     */
    public static void setStartHour(NoDisturbingModelDialog noDisturbingModelDialog, String startHour) {
        noDisturbingModelDialog.startHour = startHour;
    }
    public static void setStartMinute(NoDisturbingModelDialog noDisturbingModelDialog, String startMin) {
        noDisturbingModelDialog.startMin = startMin;
    }
    public static void setEndHour(NoDisturbingModelDialog noDisturbingModelDialog, String endHour) {
        noDisturbingModelDialog.endHour = endHour;
    }
    public static void setEndMinute(NoDisturbingModelDialog noDisturbingModelDialog, String endMin) {
        noDisturbingModelDialog.endMin = endMin;
    }
    public static LabelViewOPPO getStartTimeLabel(NoDisturbingModelDialog noDisturbingModelDialog) {
        return noDisturbingModelDialog.mStartTimeLabel;
    }
    public static LabelViewOPPO getEndTimeLabel(NoDisturbingModelDialog noDisturbingModelDialog) {
        return noDisturbingModelDialog.mEndTimeLabel;
    }
    /**
     * Returns the same result as calling nextDayHint on the given dialog, using that dialog's
     * current time strings.
     */
    public static String nextDayHintOf(NoDisturbingModelDialog noDisturbingModelDialog) {
        return noDisturbingModelDialog.nextDayHint();
    }

    /**
     * Returns the same result as calling toWeekBinary on the given dialog.
     */
    public static String toWeekBinary(NoDisturbingModelDialog noDisturbingModelDialog, int weekloop) {
        return noDisturbingModelDialog.toWeekBinary(weekloop);
    }
    /**
     * Applies the same position-to-character mapping as updateWeekBit and also refreshes loopText.
     */
    public static void onWeekDayChanged(NoDisturbingModelDialog noDisturbingModelDialog, int position,String value, String select) {
        noDisturbingModelDialog.updateWeekBit(position,value,select);
    }
}
