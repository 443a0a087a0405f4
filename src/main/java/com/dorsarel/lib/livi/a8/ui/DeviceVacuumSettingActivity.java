/*
 * Settings screen for a robot vacuum. onDeviceReady binds the views, wires clicks and hides rows
 * by feature flags and resources. onDeviceChanged then copies the device's RobotInfo into the
 * switches, the quiet-hours range and the mode row, so it needs onDeviceReady to have run first or
 * the view fields are still null. All clicks go through one debounced listener: toggles flip the
 * switch and send a request through applyRequest, while the name, unit, time and mode rows open
 * dialogs that are built once and reused. startTime and endTime are shared by the parse in
 * onDeviceChanged, the time dialogs and updateTimeView.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.DeviceControlFacade;
import app.data.ConfigHolder;
import app.data.ResourceStrings;
import app.schedule.TimerFormatter;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.ui.callback.VacuumAreaUnitCallback;
import com.dorsarel.ui.callback.VacuumModeCallback;
import com.dorsarel.ui.callback.VacuumNameCallback;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.EditTextDialog;
import com.dorsarel.dialog.ItemClickListener;
import com.dorsarel.dialog.TimeSelectDialog;
import com.dorsarel.dialog2.OptionListDialog;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.util4.Logger;
import com.dorsarel.map2.AreaUnit;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.list.model.SelectionListener;
import com.dorsarel.text.MaxLengthWatcher;
import com.dorsarel.text.ViewHelper;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util2.MiscUtil;
import com.dorsarel.timezone.TimeZoneProvider;

public class DeviceVacuumSettingActivity extends BaseDeviceActivity {
    public TextView deviceNameView;
    public SwitchView ledSwitch;
    public SwitchView carpetBoostSwitch;
    public SwitchView breakPointSwitch;
    public SwitchView yCleanModeSwitch;
    public SwitchView childLockSwitch;
    public TextView timeZoneView;
    public SwitchView disturbModeSwitch;
    public View timeRangeLayout;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView areaUnitView;
    public TextView modeTitleView;
    public TextView modeSummaryView;
    /**
     * Quiet-hours bounds. They stay null until a disturbTime parse succeeds or the user picks a
     * time.
     */
    public RepeatRule startTime;
    public RepeatRule endTime;
    public EditTextDialog inputDialog;

    public BottomListDialog unitDialog;
    public OptionListDialog modeDialog;
    /**
     * Null means not read yet. onDeviceReady fills it once, and onDeviceChanged reuses it so both
     * methods judge row g0 by the same value.
     */
    public Boolean feature3Enabled;
    /**
     * Cache for isModeSupported. Once set it is never cleared for the life of the activity.
     */
    public Boolean modeSupported;

    @Override
    public int getLayoutId() {
        return R.layout.a8_s;
    }

    @Override
    public void onDeviceChanged() {
        Logger.logInfo("updateView");
        RobotInfo info = ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean);
        ledSwitch.setOpen(info.ledSwitch);
        carpetBoostSwitch.setOpen(info.carpetBoost);
        breakPointSwitch.setOpen(info.breakPoint);
        yCleanModeSwitch.setOpen(info.yCleanMode);
        childLockSwitch.setOpen(info.childLock);
        disturbModeSwitch.setOpen(info.disturbMode);
        // disturbTime is two times joined by "#", the same shape that TimeSelectionListener
        // writes. For example "22:00#07:00" splits into "22:00" and "07:00".
        String disturbTime = info.disturbTime;
        // A null string or a missing "#" ends up in the catch and keeps the earlier bounds. If
        // only the second segment is missing, startTime is already replaced while endTime is left
        // as it was.
        try {
            String[] segStr = disturbTime.split("#");
            this.startTime = TimerFormatter.getDefaultPolicy().parseRule(segStr[0]);
            this.endTime = TimerFormatter.getDefaultPolicy().parseRule(segStr[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The mode rows are touched only when the mode feature is supported. A null speed hides
        // the mode row, its summary and g0 together.
        if (isModeSupported()) {
            Integer speed = info.speed;
            if (speed == null) {
                setViewsVisibleState(false, findViewById(R.id.v0), findViewById(R.id.n2), findViewById(R.id.g0));
            } else {
                setViewsVisibleState(true, findViewById(R.id.v0), findViewById(R.id.n2));
                // g0 comes back only where onDeviceReady shows it, with feature 3 on.
                setViewSelectedFlag(feature3Enabled, findViewById(R.id.g0));
                // Maps the stored speed to a dialog option. A speed with no matching option blanks
                // both texts rather than leaving stale ones.
                OptionListDialog.OptionItem item = OptionListDialog.findOption(speed);
                if (item != null) {
                    modeTitleView.setText(item.titleRes);
                    modeSummaryView.setText(item.summaryRes);
                } else {
                    modeTitleView.setText("");
                    modeSummaryView.setText("");
                }
            }
        }

        // Runs last because updateTimeView reads disturbModeSwitch.open and the bounds, and both
        // were just refreshed above.
        updateTimeView();
    }

    @Override
    public void onDeviceReady() {
        hideLoading();
        setTitleRes(R.string.i3);
        deviceNameView = findViewById(R.id.V2);
        ledSwitch = findViewById(R.id.Y1);
        carpetBoostSwitch = findViewById(R.id.V1);
        breakPointSwitch = findViewById(R.id.U1);
        yCleanModeSwitch = findViewById(R.id.c2);
        childLockSwitch = findViewById(R.id.W1);
        timeZoneView = findViewById(R.id.n3);
        disturbModeSwitch = findViewById(R.id.X1);
        timeRangeLayout = findViewById(R.id.C0);
        startTimeView = findViewById(R.id.h3);
        endTimeView = findViewById(R.id.K2);
        areaUnitView = findViewById(R.id.h2);
        modeTitleView = findViewById(R.id.m2);
        modeSummaryView = findViewById(R.id.n2);
        // Shows the display name of the zone that matches the device's timezoneId.
        timeZoneView.setText(TimeZoneProvider.getInstance().getZone(deviceBean.timezoneId).name);
        areaUnitView.setText(AreaUnit.getCurrent().toString());
        // One listener serves the layout ids and the switch views. handleClick tells them apart by
        // view id.
        bindClickListenerByIds(clickListener, this, R.id.Q0, R.id.g1
                , R.id.c1, R.id.D0, R.id.s0, ledSwitch, carpetBoostSwitch
                , breakPointSwitch, yCleanModeSwitch, childLockSwitch, disturbModeSwitch, R.id.v0);
        deviceNameView.setText(deviceBean.name);
        // Devices without feature 1 lose the three rows h0, t and q2.
        if (!MiscUtil.isFeatureSupported(deviceBean, 1)) {
            setViewsVisibleState(false, findViewById(R.id.h0), findViewById(R.id.t), findViewById(R.id.q2));
        }
        // When the boolean resource is false, the selected flag is cleared on the rename row Q0.
        if (!getResources().getBoolean(R.bool.e)) {
            setViewSelectedFlag(false, findViewById(R.id.Q0));
        }
        // Resource integer values 1 and 2 both hide j0, B and A3. Any other value leaves them
        // shown.
        int customType = getResources().getInteger(R.integer.a);
        if (customType == 1 || customType == 2) {
            setViewsVisibleState(false,
                    findViewById(R.id.j0),
                    findViewById(R.id.B),
                    findViewById(R.id.A3));
        }
        // The flag is read only once per activity, so a later change in MiscUtil is not picked up
        // here.
        if (feature3Enabled == null) {
            feature3Enabled = MiscUtil.isFeature3On();
        }
        boolean feature3On = feature3Enabled;
        boolean showModeList = isModeSupported();
        // g0 stays only when feature 3 and the mode list are both on.
        if (!feature3On || !showModeList) {
            setViewSelectedFlag(false, findViewById(R.id.g0));
        }
        // Both off hides the mode row and s, o2 and f0. Only feature 3 off hides s and o2. Only
        // the mode list off hides the mode row v0 and n2. Both on hides nothing.
        if (!feature3On && !showModeList) {
            setViewsVisibleState(false, findViewById(R.id.v0), findViewById(R.id.n2));
            setViewsVisibleState(false, findViewById(R.id.s), findViewById(R.id.o2), findViewById(R.id.f0));
        } else if (!feature3On) {
            setViewsVisibleState(false, findViewById(R.id.s), findViewById(R.id.o2));
        } else if (!showModeList) {
            setViewsVisibleState(false, findViewById(R.id.v0), findViewById(R.id.n2));
        }

        TextView privacyPolicyView = findViewById(R.id.k2);
        TextView coppaView = findViewById(R.id.l2);
        TextView userPolicyView = findViewById( R.id.I2);
        // The three policy texts come from the global config, which is cast to SettingsModel.
        privacyPolicyView.setText(((SettingsModel) ConfigHolder.getConfig()).policyLinks.privacyPolicy);
        coppaView.setText(((SettingsModel) ConfigHolder.getConfig()).policyLinks.coppa);
        userPolicyView.setText(((SettingsModel) ConfigHolder.getConfig()).policyLinks.userPolicy);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void handleClick(final View view) {
            int id = view.getId();
            if (id == R.id.Q0) {
                // The dialog and its length watcher are created together once, so reopening never
                // adds a second watcher.
                if (inputDialog == null) {
                    inputDialog = new EditTextDialog(DeviceVacuumSettingActivity.this, false,
                            new VacuumNameCallback(DeviceVacuumSettingActivity.this));
                    ViewHelper viewHelper = ViewHelper.getInstance();
                    EditText inputField = inputDialog.inputView;
                    // limits the device name to 20 characters
                    inputField.addTextChangedListener(new MaxLengthWatcher(viewHelper, inputField, 20));
                }
                inputDialog.titleView.setText(R.string.l4);
                // Prefills the dialog with the name currently shown, not the name in deviceBean.
                inputDialog.inputView.setText(deviceNameView.getText().toString());
                inputDialog.show();
            } else if (id == R.id.c1) {
                showTimeDialog(DeviceVacuumSettingActivity.this, 0);
            } else if (id == R.id.D0) {
                showTimeDialog(DeviceVacuumSettingActivity.this, 1);
            } else if (id == R.id.s0) {
                // The unit list is built once from AreaUnit.getAll(). Each open re-marks the
                // current unit as selected.
                if (unitDialog == null) {
                    BottomListDialog dialog = new BottomListDialog<>(DeviceVacuumSettingActivity.this);
                    String title = getString(R.string.T2);
                    dialog.setViewsVisible(true, dialog.titleView);
                    dialog.titleView.setText(title);
                    dialog.titleView.getPaint().setFakeBoldText(true);
                    BottomListDialog listDialog = dialog.setItems(AreaUnit.getAll());
                    listDialog.listView.setOnItemClickListener(new ItemClickListener(listDialog,
                            new VacuumAreaUnitCallback(DeviceVacuumSettingActivity.this)));
                    unitDialog = listDialog;
                }
                unitDialog.setSelected(AreaUnit.getCurrent());
                unitDialog.show();
            } else if (id == R.id.Y1) {
                // Each toggle below flips the view first, then sends a request only if the new
                // state differs from the cached RobotInfo. For example, with a stored value of
                // true, one tap shows false and sends a request. A second tap shows true and,
                // while RobotInfo still says true, sends nothing.
                boolean open = !ledSwitch.open;
                ledSwitch.setOpen(open);
                if (open != ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean).ledSwitch) {
                    applyRequest(DeviceVacuumSettingActivity.this, ResourceStrings.getCurrentDevice().setLed(open));
                }
            } else if (id == R.id.V1) {
                boolean open = !carpetBoostSwitch.open;
                carpetBoostSwitch.setOpen(open);
                if (open != ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean).carpetBoost) {
                    applyRequest(DeviceVacuumSettingActivity.this, ResourceStrings.getCurrentDevice().setCarpetBoost(open));
                }
            } else if (id == R.id.U1) {
                boolean open = !breakPointSwitch.open;
                breakPointSwitch.setOpen(open);
                if (open != ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean).breakPoint) {
                    applyRequest(DeviceVacuumSettingActivity.this, ResourceStrings.getCurrentDevice().setBreakpointClean(open));
                }
            } else if (id == R.id.c2) {
                boolean open = !yCleanModeSwitch.open;
                yCleanModeSwitch.setOpen(open);
                if (open != ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean).yCleanMode) {
                    applyRequest(DeviceVacuumSettingActivity.this, ResourceStrings.getCurrentDevice().setYCleanMode(open));
                }
            } else if (id == R.id.W1) {
                boolean open = !childLockSwitch.open;
                childLockSwitch.setOpen(open);
                if (open != ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean).childLock) {
                    applyRequest(DeviceVacuumSettingActivity.this, ResourceStrings.getCurrentDevice().setChildLock(open));
                }
            } else if (id == R.id.X1) {
                boolean open = !disturbModeSwitch.open;
                disturbModeSwitch.setOpen(open);
                if (open != ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean).disturbMode) {
                    applyRequest(DeviceVacuumSettingActivity.this, ResourceStrings.getCurrentDevice().setDisturbMode(open));
                }
                // Refreshes the time range right away so it appears or hides with the switch,
                // before any device reply.
                updateTimeView();
            } else if (id == R.id.v0) {
                showModeDialog(DeviceVacuumSettingActivity.this);
            }
        }
    };

    /**
     * Hides the range while quiet mode is off. With the mode on but either bound null, it shows
     * empty texts.
     */
    public final void updateTimeView() {
        if (disturbModeSwitch.open) {
            timeRangeLayout.setVisibility(View.VISIBLE);
            if (startTime != null && endTime != null) {
                startTimeView.setText(startTime.format("HH:mm"));
                String text = endTime.format("HH:mm");
                // When startTime's date value is later than endTime's, R.string.l1 and a space are
                // put before the end time.
                if (startTime.toDate().getTime() > endTime.toDate().getTime()) {
                    text = getString(R.string.l1) + " " + text;
                }
                endTimeView.setText(text);
            } else {
                startTimeView.setText("");
                endTimeView.setText("");
            }
        } else {
            timeRangeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A single dialog serves both bounds. showTimeDialog swaps its title, time and listener before
     * each show.
     */
    public TimeSelectDialog timeDialog;
    public class TimeSelectionListener implements SelectionListener {
        public int index; // 0 : startTime, 1 : endTime

        public TimeSelectionListener(int index) {
            this.index = index;
        }

        @Override
        public void onSelected(RepeatRule time) {
            // The previous bounds are kept so a rejected choice can be rolled back.
            RepeatRule prevStart = startTime;
            RepeatRule prevEnd = endTime;
            if (index == 0) {
                startTime = time;
            } else if (index == 1) {
                endTime = time;
            }
            // Equal start and end are refused. State is restored, an error is shown and the dialog
            // stays open because dismiss is not reached.
            if (startTime != null && endTime != null && startTime.toDate().getTime() == endTime.toDate().getTime()) {
                startTime = prevStart;
                endTime = prevEnd;
                showError(R.string.D2);
                return;
            }
            timeDialog.dismiss();
            // A missing bound becomes a default RepeatRule, so both halves can be formatted into
            // the "HH:mm#HH:mm" string.
            if (startTime == null) {
                startTime = new RepeatRule();
            }
            if (endTime == null) {
                endTime = new RepeatRule();
            }
            String startTimeStr = startTime.format("HH:mm");
            String endTimeStr = endTime.format("HH:mm");
            String disturbTime = startTimeStr + "#" + endTimeStr;
            // The new bounds are already stored locally before the request is sent, and
            // controlCallback does not revert them.
            ApiRequest req = ResourceStrings.getCurrentDevice().setDisturbTime(disturbTime);
            applyRequest(DeviceVacuumSettingActivity.this, req);
        }
    }

    /**
     * Created lazily by showTimeDialog, one for each index, and reused on every open.
     */
    public SelectionListener startListener;
    public SelectionListener endListener;

    /**
     * Index 0 edits the start time and index 1 the end time. Any other index creates the dialog
     * but shows nothing.
     */
    public static void showTimeDialog(DeviceVacuumSettingActivity activity, int index) {
        if (activity.timeDialog == null) {
            activity.timeDialog = new TimeSelectDialog(activity);
        }
        switch (index) {
            case 0: {
                activity.timeDialog.titleView.setText(activity.getString(R.string.x1));
                // Without a stored bound the picker opens at 00:00.
                int hour = 0, minute = 0;
                if (activity.startTime != null) {
                    hour = activity.startTime.hour;
                    minute = activity.startTime.minute;
                }
                activity.timeDialog.setTime(hour, minute);
                if (activity.startListener == null) {
                    activity.startListener = activity.new TimeSelectionListener(0);
                }
                activity.timeDialog.listener = activity.startListener;
                activity.timeDialog.show();
                break;
            }
            case 1: {
                activity.timeDialog.titleView.setText(activity.getString(R.string.q0));
                int hour = 0, minute = 0;
                if (activity.endTime != null) {
                    hour = activity.endTime.hour;
                    minute = activity.endTime.minute;
                }
                activity.timeDialog.setTime(hour, minute);
                if (activity.endListener == null) {
                    activity.endListener = activity.new TimeSelectionListener(1);
                }
                activity.timeDialog.listener = activity.endListener;
                activity.timeDialog.show();
                break;
            }
        }
    }

    public static void onDeviceNameEntered(DeviceVacuumSettingActivity activity, String name) {
        activity.requestDeviceName(name);
    }

    public static DeviceBean2 getDeviceBean(DeviceVacuumSettingActivity activity) {
        return activity.deviceBean;
    }

    /**
     * The progress display is tied to the rename call. Its callback passes the typed name on to
     * onNameResult.
     */
    public final void requestDeviceName(final String name) {
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this).renameDevice(name, (code, tips, result) -> onNameResult(name, code, tips, (Boolean) result)));
    }

    /**
     * Only a non-null true result shows the new name. False or null keeps the old text after the
     * progress is dismissed.
     */
    private void onNameResult(String name, int code, String tips, Boolean success) {
        dismiss();
        if (success != null && success) {
            deviceNameView.setText(name);
        }
    }

    /**
     * Every toggle and quiet-hours request shares controlCallback.
     */
    public static void applyRequest(DeviceVacuumSettingActivity activity, ApiRequest req) {
        activity.showProgressWithOptions(false, DeviceControlFacade.getDeviceControlApiFor(activity).sendRequest(req, activity.controlCallback));
    }

    /**
     * The callback only clears the progress and logs. It reverts no switch on failure, so the
     * views keep what the user set.
     */
    public ResultCallback controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String tips, Boolean success) {
            getProgressDialog(false);
            Logger.logInfoObjects("controlCallback code:", code, ", tips:", tips, ", b:", success);
        }
    };

    /**
     * Does nothing when the device reports no speed.
     */
    public static void showModeDialog(DeviceVacuumSettingActivity activity) {
        RobotInfo info = ResourceStrings.getCurrentDevice().getRobotInfo(activity.deviceBean);
        if (info.speed != null) {
            if (activity.modeDialog == null) {
                activity.modeDialog = new OptionListDialog(activity);
            }
            activity.modeDialog.setSelected(OptionListDialog.findOption(info.speed));
            // A fresh item listener is attached on each open. It replaces the previous one on the
            // reused dialog.
            activity.modeDialog.listView.setOnItemClickListener(new ItemClickListener(activity.modeDialog,
                    new VacuumModeCallback(activity)));
            activity.modeDialog.show();
        }
    }

    /**
     * Reads the current device from DeviceManager, not deviceBean. MiscUtil.getFlag(info, 2) gives
     * -1, which defers to the config's speedModeEnabled and feature 7. A flag of 1 means
     * supported, and any other value or a null device means unsupported. The first answer is
     * cached.
     */
    public final boolean isModeSupported() {
        if (modeSupported == null) {
            DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
            boolean supported = false;
            if (device != null) {
                RobotInfo info = ResourceStrings.getCurrentDevice().getRobotInfo(device);
                int flag = MiscUtil.getFlag(info, 2);
                if (flag == -1) {
                    supported = ((SettingsModel) ConfigHolder.getConfig()).speedModeEnabled && MiscUtil.isFeature7On();
                } else if (flag == 1) {
                    supported = true;
                }
            }
            modeSupported = supported;
        }
        return  modeSupported;
    }
}
