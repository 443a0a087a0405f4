/*
 * Edits an existing timer schedule or creates a new one, covering the start time, the weekdays,
 * the clean option with its data points, the suction and spray settings, and the app-push switch.
 * onDeviceReady reads the timer (null means create) and the other timers from the intent, seeds
 * the fields with defaults or with values decoded from the timer, and refreshDisplay renders them.
 * Dialogs are built once and given listener objects bound to this activity. submitSchedule rejects
 * a time already used by another timer, merges the clean settings into dps and sends a create or
 * update request, and success returns RESULT_OK to the caller.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.map2.MapService;
import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.app.TimerManager;
import com.dorsarel.contour.PresetTables;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.ItemClickListener;
import com.dorsarel.dialog.LoopSelectDialog;
import com.dorsarel.dialog.TimeSelectDialog;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.dialog2.ControlClickListener;
import com.dorsarel.dialog2.ScanRangeDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.DeviceLocationZoneActivity;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.map2.SettingsContract;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.IconEntry;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.model.SelectOption;
import com.dorsarel.timer.SettingActivityCallback;
import com.dorsarel.timer.SettingDataListener;
import com.dorsarel.timer.WeekdaysListener;
import com.dorsarel.timer.ZoneSelectListener;
import com.dorsarel.timezone.TimeZoneItem;
import com.dorsarel.timezone.TimeZoneProvider;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.IntentBuilder;
import com.dorsarel.util2.MiscUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.DeviceApiHolder;
import app.api.DeviceTransferUtil;
import app.data.ConfigHolder;
import app.data.ResourceStrings;
import app.schedule.TimerFormatter;

public class DeviceSchedulesSettingActivity extends BaseDeviceActivity {
    public TextView timeView;
    public TextView repeatView;
    public TextView labelView;
    public TextView zoneView;
    public SwitchView switchView;
    public Timer timer;
    public View groupA;
    public View groupB;
    public TextView hintView;
    public TimeSelectDialog timeDialog;
    public LoopSelectDialog weekDialog;
    /**
     * Holds the schedule's hour and minute, which are both shown in timeView and used in the
     * conflict check.
     */
    public RepeatRule repeatRule;
    /**
     * Seven weekday flags that formatDays turns into the repeat string sent to the device.
     */
    public boolean[] days;
    public BottomListDialog zoneDialog;
    /**
     * Taken from the transfer target; a new schedule starts on element 0, so the array must not be
     * empty.
     */
    public SelectOption[] options;
    public SelectOption selectedOption;
    /**
     * Data points sent with the timer; submitSchedule may add the clean option entry to it before
     * sending.
     */
    public Map dps;
    /**
     * Stays null for a new schedule, in which case submit adds no clean option and refreshDisplay
     * shows the default text.
     */
    public CleanInfo cleanInfo;
    /**
     * The list screen's timers, used only to detect a clash of times on save.
     */
    public List timers;
    /**
     * Each dialog is created on its first tap and reused afterwards, but it is re-seeded with the
     * current values before every show.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View view) {
            int id = view.getId();
            if (id == R.id.f1) {
                if (DeviceSchedulesSettingActivity.this.timeDialog == null) {
                    DeviceSchedulesSettingActivity.this.timeDialog = new TimeSelectDialog(DeviceSchedulesSettingActivity.this);
                    DeviceSchedulesSettingActivity.this.timeDialog.titleView.setText(DeviceSchedulesSettingActivity.this.getString(R.string.x1));
                    DeviceSchedulesSettingActivity.this.timeDialog.listener = new SettingDataListener(DeviceSchedulesSettingActivity.this);
                }

                DeviceSchedulesSettingActivity.this.timeDialog.setTime(DeviceSchedulesSettingActivity.this.repeatRule.hour, DeviceSchedulesSettingActivity.this.repeatRule.minute);
                DeviceSchedulesSettingActivity.this.timeDialog.show();
            } else if (id == R.id.K0) {
                if (DeviceSchedulesSettingActivity.this.weekDialog == null) {
                    DeviceSchedulesSettingActivity.this.weekDialog = new LoopSelectDialog(DeviceSchedulesSettingActivity.this);
                    DeviceSchedulesSettingActivity.this.weekDialog.callback = new WeekdaysListener(DeviceSchedulesSettingActivity.this);
                }

                DeviceSchedulesSettingActivity.this.weekDialog.setSelectedDays(DeviceSchedulesSettingActivity.this.days);
                DeviceSchedulesSettingActivity.this.weekDialog.show();
            } else if (id == R.id.N0) {
                if (DeviceSchedulesSettingActivity.this.zoneDialog == null) {
                    DeviceSchedulesSettingActivity.this.zoneDialog = new BottomListDialog<>(DeviceSchedulesSettingActivity.this);
                    DeviceSchedulesSettingActivity.this.zoneDialog.setTitleRes(R.string.F);
                    DeviceSchedulesSettingActivity.this.zoneDialog.adapter.setData(Arrays.asList(DeviceSchedulesSettingActivity.this.options));
                    DeviceSchedulesSettingActivity.this.zoneDialog.listView.setOnItemClickListener(new ItemClickListener(DeviceSchedulesSettingActivity.this.zoneDialog, new ZoneSelectListener(DeviceSchedulesSettingActivity.this)));
                }

                DeviceSchedulesSettingActivity.this.zoneDialog.setSelected(DeviceSchedulesSettingActivity.this.selectedOption);
                DeviceSchedulesSettingActivity.this.zoneDialog.show();
            } else if (id == R.id.x0) {
                DeviceSchedulesSettingActivity.showRangeDialog(DeviceSchedulesSettingActivity.this);
            } else if (id == R.id.S) {
                DeviceSchedulesSettingActivity.onSaveClicked(DeviceSchedulesSettingActivity.this);
            } else if (id == R.id.Z1) {
                // Tapping the switch row flips its state locally; the value is only sent to the
                // device when the schedule is saved.
                DeviceSchedulesSettingActivity.this.switchView.setOpen(!DeviceSchedulesSettingActivity.this.switchView.open);
            }

        }
    };

    public static void showZoneHint(DeviceSchedulesSettingActivity context) {
        context.showZoneHintDialog();
    }

    /**
     * Without feature 7 the start steps are the fixed list 3, 4, 5, 6; with it, the start and end
     * steps come from the config's option group. The dialog opens with the current cleanInfo
     * preselected.
     */
    public static void showRangeDialog(DeviceSchedulesSettingActivity context) {
        ScanRangeDialog dialog = new ScanRangeDialog(context);
        dialog.hintColored = true;
        dialog.hintView.setOnClickListener(new ControlClickListener(dialog));
        dialog.state = 2;
        if (false == MiscUtil.isFeature7On()) {
            dialog.setStartSteps(3, 4, 5, 6);
        } else {
            SettingsContract.ItemGroup zoneOptions = ((SettingsModel) ConfigHolder.getConfig()).optionGroup;
            dialog.setStartSteps(zoneOptions.optionIds).setEndSteps(zoneOptions.altIds);
        }

        dialog.selection = context.cleanInfo;
        dialog.confirmListener = new SettingActivityCallback(context);
        dialog.show();
    }

    public static void onSaveClicked(DeviceSchedulesSettingActivity context) {
        context.submitSchedule();
    }

    public static DeviceBean2 deviceBeanOf(DeviceSchedulesSettingActivity context) {
        return context.deviceBean;
    }

    public static DeviceBean2 getDeviceBean(DeviceSchedulesSettingActivity context) {
        return context.deviceBean;
    }

    public static DeviceBean2 currentDeviceBean(DeviceSchedulesSettingActivity context) {
        return context.deviceBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a8_o;
    }

    /**
     * timers and timer must be read before the branch below, because a null timer selects the
     * defaults for a new schedule.
     */
    @Override
    public void onDeviceReady() {
        this.setupToolbar();
        this.setTitleRes(R.string.t2);
        this.timers = this.getIntent().getParcelableArrayListExtra("timers");
        this.timer = (Timer)this.getIntent().getParcelableExtra("Parcelable");
        this.timeView = (TextView)this.findViewById(R.id.m3);
        this.repeatView = (TextView)this.findViewById(R.id.Q2);
        this.labelView = (TextView)this.findViewById(R.id.T2);
        this.zoneView = (TextView)this.findViewById(R.id.v2);
        this.switchView = (SwitchView)this.findViewById(R.id.Z1);
        this.groupA = this.findViewById(R.id.g1);
        this.groupB = this.findViewById(R.id.c0);
        this.hintView = (TextView)this.findViewById(R.id.n3);
        this.options = DeviceTransferUtil.getTransferTarget(this.deviceBean).getOptions();
        if (this.timer == null) {
            // A new schedule starts at 12:00, with no weekdays selected, push turned off and the
            // first clean option.
            this.repeatRule = new RepeatRule();
            this.repeatRule.hour = 12;
            this.repeatRule.minute = 0;
            this.days = new boolean[7];
            Arrays.fill(this.days, false);
            this.switchView.setOpen(false);
            this.selectedOption = this.options[0];
            this.dps = DeviceTransferUtil.getTransferTarget(this.deviceBean).getDpsForMode(this.selectedOption.key);
        } else {
            // An edited schedule decodes its time and weekdays with the same policy object that
            // formats them again when it is saved.
            this.repeatRule = TimerFormatter.getDefaultPolicy().toRule(this.timer);
            this.days = TimerFormatter.getDefaultPolicy().toDays(this.timer);
            this.selectedOption = SelectOption.findByKey(this.options, this.timer.getCleanMode());
            this.dps = this.timer.getDps();
            // cleanInfo is derived from dps before key "103" is removed, so the display name still
            // sees that entry; swapping the two lines would change the result.
            this.cleanInfo = ResourceStrings.getCurrentDevice().toDisplayName(this.dps);
            this.dps.remove("103");
            this.switchView.setOpen(this.timer.isAppPush());
        }

        // The time zone hint is only shown when the device zone differs from the local one
        TimeZoneItem localZone = TimeZoneProvider.getInstance().getCurrentZone();
        TimeZoneItem displayZone = TimeZoneProvider.getInstance().getZone(this.deviceBean.timezoneId);
        if (displayZone.isSameZone(localZone)) {
            this.setViewsVisibleState(false, this.groupA, this.groupB);
        } else {
            this.setViewsVisibleState(true, this.groupA, this.groupB);
            this.hintView.setText(displayZone.name);
        }

        this.bindClickListenerByIds(this.clickListener, this, R.id.f1, R.id.K0, R.id.N0, R.id.x0, R.id.S, this.switchView);
        this.refreshDisplay();
        // Hides the R.id.i0 and R.id.x0 views when the device does not support feature 5.
        if (!MiscUtil.isFeatureSupported(this.deviceBean, 5)) {
            this.setViewsVisibleState(false, this.findViewById(R.id.i0), this.findViewById(R.id.x0));
        }

    }

    /**
     * Requires timers to be non-null; the list screen always supplies it. The loop either breaks
     * on a conflict and shows k2 without sending anything, or runs out of timers and sends the
     * request.
     */
    public final void submitSchedule() {
        Iterator iterator = this.timers.iterator();

        Timer timer;
        do {
            if (!iterator.hasNext()) {
                String devId = this.deviceBean.devId;
                String repeat = TimerFormatter.getDefaultPolicy().formatDays(this.days);
                // The clean option is only merged when suction is above 0 and, with feature 7 on,
                // spray is also above 0; without feature 7, spray is passed as 1. For example,
                // suction 2 with spray 0 adds the option only when feature 7 is off.
                if (this.cleanInfo != null && this.cleanInfo.suction > 0 && (!MiscUtil.isFeature7On() || this.cleanInfo.spray > 0)) {
                    MapService profile = ResourceStrings.getCurrentDevice();
                    ApiRequest mode = profile.getCleanOption(this.cleanInfo.suction, MiscUtil.isFeature7On() ? this.cleanInfo.spray : 1, "timer");
                    this.dps.put(mode.key, mode.value);
                }

                String json = DeviceTransferUtil.getTransferTarget(this.deviceBean).buildTimerDps(this.repeatRule, this.dps);
                // A new schedule goes through requestModify, and an existing one goes through
                // requestCreate with its timer id. Both pass the current switch state.
                if (this.timer == null) {
                    this.showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this).requestModify(devId, json, repeat, this.switchView.open, (code, msg, data) -> {
                        this.onSaveResult(code, msg, (Boolean) data);
                    }));
                } else {
                    this.showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this).requestCreate(this.timer.getTimerId(), devId, json, repeat, true, this.switchView.open, (code, msg, data) -> {
                        this.onUpdateResult(code, msg, (Boolean) data);
                    }));
                }

                return;
            }

            // Another schedule at the same time is a conflict, unless it is the one being edited
            timer = (Timer)iterator.next();
            RepeatRule rule = TimerFormatter.getDefaultPolicy().toRule(timer);
            // Only hour and minute are compared and the weekdays are ignored. For example, editing
            // a 07:30 timer without changing its time finds only itself and passes, while a new
            // 07:30 schedule clashes with it.
            if (rule.hour == this.repeatRule.hour && rule.minute == this.repeatRule.minute) {
                if (this.timer == null) {
                    break;
                }

                if (!TextUtils.equals(this.timer.getTimerId(), timer.getTimerId())) {
                    break;
                }
            }
        } while(true);

        this.showError(R.string.k2);
    }

    /**
     * On failure the progress indicator is only dismissed and the screen stays open so the user
     * can retry; onUpdateResult handles an update the same way.
     */
    private void onSaveResult(int code, String msg, Boolean data) {
        this.dismiss();
        if (data != null && data) {
            this.setResult(RESULT_OK);
            this.finish();
        }

    }

    private void onUpdateResult(int code, String msg, Boolean data) {
        this.dismiss();
        if (data != null && data) {
            this.setResult(RESULT_OK);
            this.finish();
        }

    }

    /**
     * Reached through the static showZoneHint; only the right button leads on to the zone screen.
     */
    public final void showZoneHintDialog() {
        TipsDialog dialog = (new TipsDialog(this)).setTitleResId(R.string.p1);
        dialog.bindButton(dialog.leftButton, (String) null, (View.OnClickListener) null);
        dialog.bindButton(dialog.rightButton, (String) null, (view) -> {
            this.openZoneActivity(view);
        });
        dialog.show();
    }

    private void openZoneActivity(View view) {
        // Falls back to module id 1 when no current module is set.
        int moduleId = 1;
        MapBean module = DeviceManager.getInstance().getCurrentModule();
        if (module != null) {
            moduleId = module.id;
        }

        MapService profile = ResourceStrings.getCurrentDevice();
        // When isAvailable returns true, an error is shown and no navigation happens; otherwise
        // the zone screen starts with request code 1, which onActivityResult handles.
        if (ResourceStrings.isAvailable(profile, this.deviceBean, true, true)) {
            this.showError(R.string.o0);
        } else {
            this.navigateWithRequestCode(1, DeviceLocationZoneActivity.class, (new IntentBuilder()).setMode(moduleId).extras);
        }

    }

    /**
     * Called after setup and after every value change, so the text views always mirror the fields.
     */
    public final void refreshDisplay() {
        this.timeView.setText(this.repeatRule.format("HH:mm"));
        this.repeatView.setText(TimerFormatter.getDefaultPolicy().formatDaysShort(this.days));
        // With paint enabled and the "paint" option selected, the label shows the formatted dps
        // and falls back to the option label when that text is empty.
        if (((SettingsModel) ConfigHolder.getConfig()).paintEnabled && "paint".equals(this.selectedOption.key)) {
            String timersText = TimerManager.getInstance().formatTimers(this.dps);
            this.labelView.setText(TextUtils.isEmpty(timersText) ? this.selectedOption.label : timersText);
        } else {
            this.labelView.setText(this.selectedOption.label);
        }

        if (this.cleanInfo != null && this.cleanInfo.suction != 0 && (!MiscUtil.isFeature7On() || this.cleanInfo.spray != 0)) {
            // Labels are looked up in the preset tables using the suction value and, with feature
            // 7 on, the spray value as keys; "b0" is shown when the settings are unset.
            IconEntry suctionDefine = (IconEntry)PresetTables.getPresetsA().get(this.cleanInfo.suction);
            String desc;
            if (MiscUtil.isFeature7On()) {
                IconEntry sprayDefine = (IconEntry)PresetTables.getPresetsC().get(this.cleanInfo.spray);
                desc = suctionDefine.label + " | " + sprayDefine.label;
            } else {
                desc = suctionDefine.label;
            }

            this.zoneView.setText(desc);
        } else {
            this.zoneView.setText(R.string.b0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The option and dps are only replaced when both extras are present, and cleanInfo is left
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            HashMap map = (HashMap)data.getSerializableExtra("Serializable");
            String cleanMode = data.getStringExtra("String");
            if (map != null && cleanMode != null) {
                this.selectedOption = SelectOption.findByKey(this.options, cleanMode);
                this.dps = map;
                this.refreshDisplay();
            }
        }

    }
}
