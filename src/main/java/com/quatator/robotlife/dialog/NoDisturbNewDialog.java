/*
 * A time-range picker dialog with four cyclic wheels for the start hour, start minute, end hour
 * and end minute, defaulting to 22:00 to 08:00. On creation it inflates the layout, looks up the
 * views and fills each wheel with zero-padded values, starting at the index parsed from the
 * matching string field. Each wheel's selection listener writes the chosen index back into that
 * field as a two-digit string. Pressing save hands the four strings to the registered CallBack and
 * closes the dialog; cancel and the close area only close it.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.setting.ArrayWheelAdapter;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The four time fields are shared by the setters, the wheel listeners and the save handler, so
 * whatever they hold at the moment save is pressed is what the callback receives.
 */
public class NoDisturbNewDialog extends AlertDialog implements View.OnClickListener {

    public WheelView startHourWheel;
    public WheelView startMinuteWheel;
    public WheelView endHourWheel;
    public WheelView endMinuteWheel;
    public Button saveButton;
    public Button cancelButton;
    public View closeArea;

    /**
     * Values are kept as two-digit strings and parsed with Integer.parseInt when the wheels are
     * set up, so anything non-numeric passed in here fails there with a NumberFormatException.
     */
    public String startHour = "22";
    public String startMinute = "00";
    public String endHour = "08";
    public String endMinute = "00";

    /**
     * May stay null, in which case save simply dismisses without reporting the times.
     */
    public CallBack callBack;

    /**
     * 构造函数
     */
    public NoDisturbNewDialog(Context context) {
        // Uses the platform translucent, title-less theme rather than a normal dialog frame.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quatator.robotlife.R.layout.dialog_no_disturb_new);
        // The wheels read the time fields only here, during onCreate, so setTimes has to run
        // before the dialog is first shown for the wheels to start at those values.
        initView();
    }


    private void initView() {
        startHourWheel = findViewById(com.quatator.robotlife.R.id.wheel_start_hour);
        startMinuteWheel = findViewById(com.quatator.robotlife.R.id.wheel_start_minute);
        endHourWheel = findViewById(com.quatator.robotlife.R.id.wheel_end_hour);
        endMinuteWheel = findViewById(com.quatator.robotlife.R.id.wheel_end_minute);
        saveButton = findViewById(com.quatator.robotlife.R.id.btn_save);
        cancelButton = findViewById(com.quatator.robotlife.R.id.btn_cancel);
        closeArea = findViewById(com.quatator.robotlife.R.id.view_close);
        
        // 按应用类型选择按钮背景
        saveButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.bg_save_button, R.drawable.bg_save_button_second_theme, R.drawable.bg_save_button_third_theme));
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeArea.setOnClickListener(this);
        initStartWheels();
        initEndWheels();
    }

    /**
     * Configures both end wheels identically and binds them to endHour and endMinute; the hour
     * wheel has 24 entries and the minute wheel 60.
     */
    public final void initEndWheels() {
        endHourWheel.setDividerColor(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_divider));
        endHourWheel.setCyclic(true);
        endHourWheel.setTextSize(20);
        endHourWheel.setTextColorCenter(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_text_center));
        endHourWheel.setTextColorOut(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_text_out));
        endHourWheel.setItemsVisibleCount(30);
        endHourWheel.setLineSpacingMultiplier(2.5f);
        // The position is taken straight from the string, e.g. "08" becomes 8, which matches
        // because entry i of the list below is i itself.
        endHourWheel.setCurrentItem(Integer.parseInt(endHour));

        // Builds "00" through "23", padding single digits with a leading zero so each label is two
        // characters.
        List<String> hourList = new ArrayList();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(String.valueOf(i));
            }
        }
        ArrayWheelAdapter hourAdapter = new ArrayWheelAdapter(hourList);
        endHourWheel.setAdapter(hourAdapter);

        // The index equals the hour, so padding it gives the same label the wheel shows, e.g. 7
        // becomes "07" and 15 stays "15".
        endHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 10) {
                    endHour = "0" + index;
                } else {
                    endHour = String.valueOf(index);
                }
            }
        });
        endMinuteWheel.setDividerColor(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_divider));
        endMinuteWheel.setCyclic(true);
        endMinuteWheel.setTextSize(20);
        endMinuteWheel.setTextColorCenter(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_text_center));
        endMinuteWheel.setTextColorOut(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_text_out));
        endMinuteWheel.setItemsVisibleCount(30);
        endMinuteWheel.setLineSpacingMultiplier(2.5f);
        endMinuteWheel.setCurrentItem(Integer.parseInt(endMinute));

        // "00" through "59", padded the same way as the hours.
        List<String> minuteList = new ArrayList();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add(String.valueOf(i));
            }
        }
        ArrayWheelAdapter minuteAdapter = new ArrayWheelAdapter(minuteList);
        endMinuteWheel.setAdapter(minuteAdapter);
        // Stores the picked minute in the same two-digit form, e.g. 5 becomes "05".
        endMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 10) {
                    endMinute = "0" + index;
                } else {
                    endMinute = String.valueOf(index);
                }
            }
        });
    }

    /**
     * Mirrors initEndWheels exactly but reads and writes startHour and startMinute.
     */
    public final void initStartWheels() {
        startHourWheel.setDividerColor(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_divider));
        startHourWheel.setCyclic(true);
        startHourWheel.setTextSize(20);
        startHourWheel.setTextColorCenter(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_text_center));
        startHourWheel.setTextColorOut(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_text_out));
        startHourWheel.setItemsVisibleCount(30);
        startHourWheel.setLineSpacingMultiplier(2.5f);
        startHourWheel.setCurrentItem(Integer.parseInt(startHour));

        List<String> hourList = new ArrayList();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(String.valueOf(i));
            }
        }
        ArrayWheelAdapter hourAdapter = new ArrayWheelAdapter(hourList);
        startHourWheel.setAdapter(hourAdapter);

        startHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 10) {
                    startHour = "0" + index;
                } else {
                    startHour = String.valueOf(index);
                }
            }
        });
        startMinuteWheel.setDividerColor(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_divider));
        startMinuteWheel.setCyclic(true);
        startMinuteWheel.setTextSize(20);
        startMinuteWheel.setTextColorCenter(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_text_center));
        startMinuteWheel.setTextColorOut(UIUtils.getColor(com.quatator.robotlife.R.color.wheel_text_out));
        startMinuteWheel.setItemsVisibleCount(30);
        startMinuteWheel.setLineSpacingMultiplier(2.5f);
        startMinuteWheel.setCurrentItem(Integer.parseInt(startMinute));

        List<String> minuteList = new ArrayList();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add(String.valueOf(i));
            }
        }
        ArrayWheelAdapter minuteAdapter = new ArrayWheelAdapter(minuteList);
        startMinuteWheel.setAdapter(minuteAdapter);
        startMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 10) {
                    startMinute = "0" + index;
                } else {
                    startMinute = String.valueOf(index);
                }
            }
        });
    }

    /**
     * Only overwrites the fields; no range check is done and the wheels are not repositioned, so
     * it affects the display only before onCreate has run.
     */
    public void setTimes(String startHour, String startMinute, String endHour, String endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    /**
     * The callback is replaced on every call, even when the dialog is already visible.
     */
    public void showWithCallback(CallBack call) {
        callBack = call;
        if (!isShowing()) {
            // The status bar colour set next only takes effect when the window draws the system
            // bar backgrounds, so this flag must be added first.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.dialog_status_bar));
            // Showing for the first time triggers onCreate, which builds the wheels from the
            // current field values.
            show();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ViewUtils.isValidClick rejects are ignored entirely, so none of the branches
        // below run for them.
        if (ViewUtils.isValidClick(v)) {
            if (v.getId() == com.quatator.robotlife.R.id.btn_save) {
                if (callBack != null) {
                    // The strings are reported as they stand; start and end are not compared, so
                    // an end earlier than the start, as in the 22:00 to 08:00 default, is passed
                    // through unchanged.
                    callBack.onConfirm(startHour, startMinute, endHour, endMinute);
                }
                // Dismisses whether or not a callback was registered.
                dismiss();
            } else if (v.getId() == com.quatator.robotlife.R.id.view_close) {
                dismiss();
            } else if (v.getId() == com.quatator.robotlife.R.id.btn_cancel) {
                dismiss();
            }
        }
    }

    /**
     * Receives the chosen range as four two-digit strings when save is pressed.
     */
    public interface CallBack {
        void onConfirm(String startHour, String startMinute, String endHour, String endMinute);
    }
}
