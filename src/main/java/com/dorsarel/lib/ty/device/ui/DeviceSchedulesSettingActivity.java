/*
 * Edits one device schedule entry. With no timer extra it starts a new entry at 12:00 with no
 * repeat days, notifications off and the device's first mode; otherwise it loads the time, days,
 * mode, extras and push flag from the given timer. Taps on the time, repeat and mode rows open
 * dialogs that are built on first use and seeded with the current state each time, and
 * refreshTexts redraws the row texts. The confirm button runs saveSchedule, which rejects a time
 * already used by another timer in the passed list, sends the schedule through the device API, and
 * closes with RESULT_OK only when the callback reports true.
 */
package com.dorsarel.lib.ty.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.device.listener.RepeatDaysListener;
import com.dorsarel.device.listener.ScheduleSaveListener;
import com.dorsarel.device.listener.ZoneSelectListener;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.ItemClickListener;
import com.dorsarel.dialog.LoopSelectDialog;
import com.dorsarel.dialog.TimeSelectDialog;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.model.SelectOption;
import com.dorsarel.timezone.TimeZoneItem;
import com.dorsarel.timezone.TimeZoneProvider;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.DeviceApiHolder;
import app.api.DeviceTransferUtil;
import app.schedule.TimerFormatter;

/**
 * 设置设备预约时间信息的界面
 */
public class DeviceSchedulesSettingActivity extends BaseDeviceActivity {
    /**
     * Timers passed in by the caller; saveSchedule reads them only to look for a time clash.
     */
    public List timers;
    /**
     * The timer being edited, or null when a new entry is being created; this choice sets the
     * defaults and which API request is sent.
     */
    public Timer timer;
    public TextView timeView, loopView, modeView, timeZoneView;
    public SelectOption[] modes;
    public SelectOption mode;
    public SwitchView notificationSwitch;
    public LoopSelectDialog loopDialog;
    public TimeSelectDialog timePicker;
    public BottomListDialog modeDialog;
    public View timeZoneLayout, lineView;
    public RepeatRule time;
    /**
     * One flag per day, seven entries, formatted by TimerFormatter for display and for the
     * request.
     */
    public boolean[] weekDays;
    /**
     * Extra data-point values sent with the schedule; they come from the device defaults for the
     * chosen mode, from the timer, or from a result returned to onActivityResult.
     */
    public Map extras;
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            if (id == R.id.llTime) {
                // Each dialog is built once and reused; its result comes back through a listener
                // object that is given this activity.
                if (timePicker == null) {
                    timePicker = new TimeSelectDialog(DeviceSchedulesSettingActivity.this);
                    timePicker.titleView.setText(getString(R.string.a8_open_time));
                    timePicker.listener = new ZoneSelectListener(DeviceSchedulesSettingActivity.this);
                }
                // Reseeded on every show so the dialog opens at the current time rather than at
                // its last position.
                timePicker.setTime(time.hour, time.minute);
                timePicker.show();
            } else if (id == R.id.llLoop) {
                if (loopDialog == null) {
                    loopDialog = new LoopSelectDialog(DeviceSchedulesSettingActivity.this);
                    loopDialog.callback = new RepeatDaysListener(DeviceSchedulesSettingActivity.this);
                }
                loopDialog.setSelectedDays(weekDays);
                loopDialog.show();
            } else if (id == R.id.llMode) {
                if (modeDialog == null) {
                    modeDialog = new BottomListDialog<>(DeviceSchedulesSettingActivity.this);
                    modeDialog.setTitleRes(R.string.a8_clean_mode);
                    modeDialog.adapter.setData(Arrays.asList(modes));
                    ScheduleSaveListener listener = new ScheduleSaveListener(DeviceSchedulesSettingActivity.this);
                    modeDialog.listView.setOnItemClickListener(new ItemClickListener(modeDialog, listener));
                }
                modeDialog.setSelected(mode);
                modeDialog.show();
            } else if (id == R.id.ivOK) {
                saveSchedule();
            } else if (id == R.id.swichNotification) {
                // The switch click is handled here by flipping its own state, which setOpen
                // animates.
                notificationSwitch.setOpen(!notificationSwitch.open);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_schedules_setting;
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();
        setTitleRes(R.string.a8_set_schedule);
        // The "timers" extra must be present, because saveSchedule loops over this list.
        timers = getIntent().getParcelableArrayListExtra("timers");
        timer = getIntent().getParcelableExtra("Parcelable");
        timeView = findViewById(R.id.tvTime);
        loopView = findViewById(R.id.tvLoop);
        modeView = findViewById(R.id.tvMode);
        notificationSwitch = findViewById(R.id.swichNotification);
        timeZoneLayout = findViewById(R.id.llTimeZone);
        lineView = findViewById(R.id.line);
        timeZoneView = findViewById(R.id.tvTimeZone);
        modes = DeviceTransferUtil.getTransferTarget(deviceBean).getModes();
        if (timer == null) {
            time = new RepeatRule();
            time.hour = 12;
            time.minute = 0;
            weekDays = new boolean[7];
            Arrays.fill(weekDays, false);
            notificationSwitch.setOpen(false);
            // The first mode is the default, so the device must report at least one mode.
            mode = modes[0];
            extras = DeviceTransferUtil.getTransferTarget(deviceBean).getDefaultDps(mode.key);
        } else {
            // The time, days and mode are rebuilt from the stored timer through the same formatter
            // policy that saveSchedule uses.
            time = TimerFormatter.getDefaultPolicy().toRule(timer);
            weekDays = TimerFormatter.getDefaultPolicy().toDays(timer);
            mode = SelectOption.findByKey(modes, timer.getCleanMode());
            extras = timer.getDps();
            notificationSwitch.setOpen(timer.isAppPush());
        }
        TimeZoneItem zone = TimeZoneProvider.getInstance().getCurrentZone();
        TimeZoneItem dZone = TimeZoneProvider.getInstance().getZone(deviceBean.timezoneId);
        // The time-zone row and its divider appear only when the device's zone differs from the
        // phone's current zone, so the user knows which clock the time refers to.
        if (dZone.isSameZone(zone)) {
            setViewsVisibleState(false, timeZoneLayout, lineView);
        } else {
            setViewsVisibleState(true, timeZoneLayout, lineView);
            timeZoneView.setText(dZone.name);
        }
        bindClickListenerByIds(clickListener, this, R.id.llTime, R.id.llLoop, R.id.llMode, R.id.ivOK, notificationSwitch);
        // Runs last because it reads time, weekDays and mode, which must all be set by this point.
        refreshTexts();
    }

    public final void saveSchedule() {
        for (Object item : timers) {
            Timer existing = (Timer) item;
            RepeatRule time = TimerFormatter.getDefaultPolicy().toRule(existing);
            // A clash means the same hour and minute; the days are not compared. Example: when
            // editing timer A at 08:30, A itself is skipped because its id matches, but another
            // timer B at 08:30 blocks the save. When timer is null, every match blocks.
            if (time.hour == this.time.hour && time.minute == this.time.minute && (this.timer == null || !TextUtils.equals(this.timer.getTimerId(), existing.getTimerId()))) {
                showError(R.string.a8_schedule_already_exists);
                return;
            }
        }
        String devId = deviceBean.devId;
        String days = TimerFormatter.getDefaultPolicy().formatDays(weekDays);
        String scheduleStr = DeviceTransferUtil.getTransferTarget(deviceBean).formatSchedule(time, extras);
        // New entries and edits call different API requests; only the edit passes the timer id.
        // The result object is cast to Boolean.
        if (timer == null) {
            showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this).requestModify(devId, scheduleStr, days, notificationSwitch.open, (code, message, result) -> onSaveResult(code, message, (Boolean) result)));
        } else {
            showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this).requestCreate(timer.getTimerId(), devId, scheduleStr, days, true, notificationSwitch.open, (code, message, result) -> onUpdateResult(code, message, (Boolean) result)));
        }
    }

    /**
     * Dismisses the progress first. A false or null result leaves the screen open with its state
     * kept; code and msg are not used.
     */
    private void onSaveResult(int code, String msg, Boolean data) {
        dismiss();
        if (data != null && data) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void onUpdateResult(int code, String msg, Boolean data) {
        dismiss();
        if (data != null && data) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public final void refreshTexts() {
        timeView.setText(time.format("HH:mm"));
        loopView.setText(TimerFormatter.getDefaultPolicy().formatDaysShort(weekDays));
        modeView.setText(mode.label);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a data-point map and a mode key. Both must be present, otherwise the
        // current mode and extras stay as they are.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Map dps = (HashMap) data.getSerializableExtra("Serializable");
            String modeKey = data.getStringExtra("String");
            if (dps != null && modeKey != null) {
                mode = SelectOption.findByKey(modes, modeKey);
                extras = dps;
                refreshTexts();
            }
        }
    }
}
