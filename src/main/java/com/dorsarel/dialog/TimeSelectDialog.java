/*
 * Bottom dialog for picking an hour and a minute on two cyclic wheels. initViews builds the
 * options, setTime moves the wheels to given values, and btn2 reads the current options back into
 * a RepeatRule for the listener.
 */
package com.dorsarel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.dialog3.BottomDialog;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.lib.view.wheelview.WheelView;
import com.dorsarel.list.model.ItemList;
import com.dorsarel.list.model.ListOption;
import com.dorsarel.list.model.SelectionListener;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.ArrayList;

public class TimeSelectDialog extends BottomDialog {
    public ItemList hourAdapter;
    public WheelView hourWheel;
    public ItemList minuteAdapter;
    public WheelView minuteWheel;
    public SelectionListener listener;
    public TextView titleView;

    /**
     * Moves both wheels; a value with no matching option leaves that wheel where it was.
     */
    public void setTime(int hour, int minute) {
        selectWheelItem(this.hourWheel, this.hourAdapter, hour);
        selectWheelItem(this.minuteWheel, this.minuteAdapter, minute);
    }

    /**
     * Scans the options for the first one whose value equals time, e.g. minute 45 is found at
     * index 45 because minutes start at 0; with no match, e.g. hour 24, nothing changes.
     */
    public final void selectWheelItem(WheelView wheel, ItemList adapter, int time) {
        int count = adapter.items.size();
        for (int i = 0; i < count; i++) {
            if (adapter.getItem(i).value == time) {
                wheel.setCurrentItem(i);
                return;
            }
        }
    }

    public TimeSelectDialog(Context context) {
        super(context, R.style.LiviCustomButtonDialog, R.layout.device_dialog_select_time_hm);
        initViews();
    }

    public final void initViews() {
        String hunit = this.context.getString(R.string.a8_time_unit_hour);
        String munit = this.context.getString(R.string.a8_time_unit_minute);
        ArrayList<ListOption> hours = new ArrayList<>();
        // Hours 0 to 23 and minutes 0 to 59, each option holding its value and unit label, so an
        // option's index equals its value.
        for (int hour = 0; hour < 24; hour++) {
            hours.add(new ListOption(hour, hunit));
        }
        ArrayList<ListOption> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            minutes.add(new ListOption(minute, munit));
        }
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.titleView.getPaint().setFakeBoldText(true);
        this.hourWheel = (WheelView) findViewById(R.id.wvHour);
        // Cyclic wheels wrap around, so 23 sits next to 0 on the hour wheel and 59 next to 0 on
        // the minute wheel.
        this.hourWheel.setCyclic(true);
        this.hourAdapter = new ItemList(hours);
        this.hourWheel.setAdapter(this.hourAdapter);
        this.hourWheel.setCurrentItem(0);
        this.hourWheel.setLineSpacingMultiplier(3.0f);
        this.minuteWheel = (WheelView) findViewById(R.id.wvMinute);
        this.minuteWheel.setCyclic(true);
        this.minuteAdapter = new ItemList(minutes);
        this.minuteWheel.setAdapter(this.minuteAdapter);
        this.minuteWheel.setCurrentItem(0);
        this.minuteWheel.setLineSpacingMultiplier(3.0f);
        findViewById(R.id.btn1).setOnClickListener(this.clickListener);
        findViewById(R.id.btn2).setOnClickListener(this.clickListener);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            if (id == R.id.btn1) {
                TimeSelectDialog.this.dismiss();
            } else if (id == R.id.btn2 && TimeSelectDialog.this.listener != null) {
                int hour = TimeSelectDialog.this.hourAdapter.getItem(TimeSelectDialog.this.hourWheel.getCurrentItem()).value;
                int minute = TimeSelectDialog.this.minuteAdapter.getItem(TimeSelectDialog.this.minuteWheel.getCurrentItem()).value;
                RepeatRule time = new RepeatRule();
                time.hour = hour;
                time.minute = minute;
                TimeSelectDialog.this.listener.onSelected(time);
            }
        }
    };
}
