/*
 * Bottom sheet with up to three pickers: a start row whose value becomes CleanInfo.suction, an end
 * row for spray and a mode row for direction. The rows are filled from PresetTables by
 * setStartSteps, setEndSteps and setModes, which use views found in initViews and must precede
 * show. show preselects values from selection and starts observing the current device. After each
 * pick and each device change, updateView recomputes the allowed start window rangeMin..rangeMax
 * and pulls the start choice back into it. The confirm button dismisses and reports the picks to
 * confirmListener.
 */
package com.dorsarel.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.IconEntry;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.map2.SettingsContract.ItemGroup;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog3.BottomDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.view.StepSelectBar;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.ui.ResultCallback2;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.contour.PresetTables;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.util.ViewHelper;

import java.util.Observable;

import app.data.ConfigHolder;
import app.data.ResourceStrings;
import app.stepbar.StepSelectBarListeners;

public class ScanRangeDialog extends BottomDialog implements ViewHelper {
    public View listPanel;
    public TextView startValueView;
    public RecyclerView startRecycler;
    public StepSelectBar startStepBar;
    public View endPanel;
    public TextView endValueView;
    public RecyclerView endRecycler;
    public StepSelectBar endStepBar;
    public View modePanel;
    public View helpButton;
    public RecyclerView modeRecycler;
    public TextView hintView;
    public TextView titleView;

    /**
     * Read by updateView and the start listeners. State 1 opens every range, state 2 ties the
     * start window to the end choice, and any other value also depends on the device's
     * sprayAdjustable feature.
     */
    public int state = 0;
    /**
     * Initial values read by show. When null, suction, spray and direction all start at 0.
     */
    public CleanInfo selection;
    public TextImageAdapter modeAdapter;
    public ImageSelectAdapter startAdapter;
    public ImageSelectAdapter endAdapter;

    /**
     * Set true by the matching builder calls. They decide which rows show sets visible and which
     * adapters the listeners and updateView touch.
     */
    public boolean startEnabled;
    public boolean endEnabled;
    public boolean hintColored;
    public boolean modeEnabled;
    public OnConfirmListener confirmListener;
    public DeviceBean2 device;
    /**
     * Inclusive window of start positions allowed by the last updateView; Integer.MAX_VALUE means
     * no upper limit. Start taps outside it are ignored.
     */
    public int rangeMin;
    public int rangeMax;

    /**
     * Ignores null devices and any update before show has stored a device. Otherwise it adopts the
     * new device and reruns updateView, since sprayAdjustable is read from it.
     */
    public TypedObserver<DeviceBean2> deviceObserver = new TypedObserver<DeviceBean2>() {
        @Override
        public void onObservableChanged(Observable observable, DeviceBean2 arg) {
            if (arg != null && device != null) {
                device = arg;
                updateView(ScanRangeDialog.this);
            }
        }
    };

    public ScanRangeDialog(Context context) {
        super(context, R.style.m, R.layout.A);
    }

    /**
     * Every branch sets rangeMin and rangeMax; some branches also push them to the start bar and
     * adapter and then move the start choice into the window.
     */
    public static void updateView(ScanRangeDialog scanRangeDialog) {
        IconEntry selected;
        SettingsModel settingsModel;
        ItemGroup itemGroup;
        // State 1 opens all ranges. It uses startStepBar and startAdapter without a startEnabled
        // check, so this state needs setStartSteps to have run.
        if (scanRangeDialog.state == 1) {
            scanRangeDialog.endValueView.setTextColor(scanRangeDialog.getContext().getResources().getColor(R.color.C));
            scanRangeDialog.endStepBar.setAlpha(1);
            scanRangeDialog.refreshStartLabel();
            scanRangeDialog.refreshEndLabel();
            scanRangeDialog.rangeMin = 0;
            scanRangeDialog.rangeMax = Integer.MAX_VALUE;

            if (scanRangeDialog.endEnabled) {
                scanRangeDialog.endStepBar.setRange(0, Integer.MAX_VALUE);
                scanRangeDialog.endAdapter.setRange(0, Integer.MAX_VALUE);
            }

            scanRangeDialog.startStepBar.setRange(0, Integer.MAX_VALUE);
            scanRangeDialog.startAdapter.setRange(scanRangeDialog.rangeMin, scanRangeDialog.rangeMax);
        } else if (scanRangeDialog.state == 2) {
            if (!scanRangeDialog.endEnabled) {
                scanRangeDialog.rangeMin = 0;
                scanRangeDialog.rangeMax = Integer.MAX_VALUE;
            } else {
                scanRangeDialog.endValueView.setTextColor(scanRangeDialog.getContext().getResources().getColor(R.color.C));
                scanRangeDialog.endStepBar.setAlpha(1);
                scanRangeDialog.refreshEndLabel();
                scanRangeDialog.endAdapter.setRange(0, Integer.MAX_VALUE);

                settingsModel = (SettingsModel) ConfigHolder.getConfig();
                itemGroup = settingsModel.itemGroup;
                selected = scanRangeDialog.endAdapter.getSelectedItem();
                if (selected == null) {
                    scanRangeDialog.rangeMin = 0;
                    scanRangeDialog.rangeMax = Integer.MAX_VALUE;
                    scanRangeDialog.refreshStartLabel();
                    scanRangeDialog.startStepBar.setRange(scanRangeDialog.rangeMin, scanRangeDialog.rangeMax);
                    scanRangeDialog.startAdapter.setRange(scanRangeDialog.rangeMin, scanRangeDialog.rangeMax);
                } else {
                    if (selected.value > 1) {
                        scanRangeDialog.rangeMin = 0;
                        scanRangeDialog.rangeMax = itemGroup.selectionMode;
                    } else {
                        scanRangeDialog.rangeMin = itemGroup.defaultIndex;
                        scanRangeDialog.rangeMax = Integer.MAX_VALUE;
                    }

                    scanRangeDialog.startStepBar.setRange(scanRangeDialog.rangeMin, scanRangeDialog.rangeMax);
                    scanRangeDialog.startAdapter.setRange(scanRangeDialog.rangeMin, scanRangeDialog.rangeMax);
                    // Move the start selection back into the allowed range
                    ImageSelectAdapter adapter = scanRangeDialog.startAdapter;
                    // Example: with selectionMode 2 and the start at position 3, 3 > 2, so item 2
                    // is selected. A negative position (nothing chosen) is below any rangeMin of 0
                    // or more, so it also gets the item at rangeMin. A rangeMax of
                    // Integer.MAX_VALUE is never exceeded.
                    if (adapter.selectedPosition < scanRangeDialog.rangeMin) {
                        IconEntry entry = adapter.getItem(scanRangeDialog.rangeMin);
                        scanRangeDialog.startValueView.setText(entry.label);
                        scanRangeDialog.startAdapter.setSelectedItem(entry.value);
                    } else if (adapter.selectedPosition > scanRangeDialog.rangeMax) {
                        IconEntry entry = adapter.getItem(scanRangeDialog.rangeMax);
                        scanRangeDialog.startValueView.setText(entry.label);
                        scanRangeDialog.startAdapter.setSelectedItem(entry.value);
                    }
                }
            }
        } else {
            // Any other state asks the current device's features whether spray is adjustable,
            // using the device stored by show, and enables the end bar to match.
            boolean sprayAdjustable = ResourceStrings.getCurrentDevice().getFeatures(scanRangeDialog.device).sprayAdjustable;
            scanRangeDialog.endStepBar.setEnabled(sprayAdjustable);
            if (!scanRangeDialog.endEnabled) {
                scanRangeDialog.rangeMin = 0;
                scanRangeDialog.rangeMax = Integer.MAX_VALUE;
            } else if (sprayAdjustable) {
                scanRangeDialog.endValueView.setTextColor(scanRangeDialog.getContext().getResources().getColor(R.color.C));
                scanRangeDialog.endValueView.setText(scanRangeDialog.endAdapter.getSelectedItem() != null ? scanRangeDialog.endAdapter.getSelectedItem().label : "");
                scanRangeDialog.endStepBar.setAlpha(1);
                settingsModel = (SettingsModel) ConfigHolder.getConfig();
                itemGroup = settingsModel.itemGroup;
                if (scanRangeDialog.endAdapter.getSelectedItem() != null && scanRangeDialog.endAdapter.getSelectedItem().value > 1) {
                    scanRangeDialog.rangeMin = 0;
                    scanRangeDialog.rangeMax = itemGroup.selectionMode;
                } else {
                    scanRangeDialog.rangeMin = itemGroup.defaultIndex;
                    scanRangeDialog.rangeMax = Integer.MAX_VALUE;
                }

                scanRangeDialog.endAdapter.setRange(0, Integer.MAX_VALUE);
            } else {
                // Without adjustable spray, the end row is drawn at half opacity and labelled
                // R.string.r1, and its adapter range becomes -1..-1. The start window then starts
                // at itemGroup.defaultIndex whatever the end choice is.
                scanRangeDialog.endValueView.setTextColor(scanRangeDialog.getContext().getResources().getColor(R.color.i));
                scanRangeDialog.endValueView.setText(R.string.r1);
                scanRangeDialog.endStepBar.setAlpha(0.5f);
                scanRangeDialog.endAdapter.setRange(-1, -1);
                SettingsModel config = (SettingsModel) ConfigHolder.getConfig();
                scanRangeDialog.rangeMin = config.itemGroup.defaultIndex;
                scanRangeDialog.rangeMax = Integer.MAX_VALUE;
            }

            // startAdapter exists only when setStartSteps() was called.
            if (scanRangeDialog.startEnabled) {
                scanRangeDialog.startStepBar.setRange(scanRangeDialog.rangeMin, scanRangeDialog.rangeMax);
                scanRangeDialog.startAdapter.setRange(scanRangeDialog.rangeMin, scanRangeDialog.rangeMax);
                // Move the start selection back into the allowed range
                ImageSelectAdapter adapter = scanRangeDialog.startAdapter;
                // Example: the window starts at defaultIndex 1 and nothing is chosen (position
                // -1). Since -1 < 1, item 1 is selected and its label is shown.
                if (adapter.selectedPosition < scanRangeDialog.rangeMin) {
                    IconEntry entry = adapter.getItem(scanRangeDialog.rangeMin);
                    scanRangeDialog.startValueView.setText(entry.label);
                    scanRangeDialog.startAdapter.setSelectedItem(entry.value);
                } else if (adapter.selectedPosition > scanRangeDialog.rangeMax) {
                    IconEntry entry = adapter.getItem(scanRangeDialog.rangeMax);
                    scanRangeDialog.startValueView.setText(entry.label);
                    scanRangeDialog.startAdapter.setSelectedItem(entry.value);
                }
            }
        }

        // The hint takes color C once either row has a position of 0 or more, and color i
        // otherwise. It is left alone when hintColored is false.
        if (scanRangeDialog.hintColored) {
            if ((scanRangeDialog.endEnabled && scanRangeDialog.endAdapter.selectedPosition >= 0) || scanRangeDialog.startAdapter.selectedPosition >= 0) {
                scanRangeDialog.hintView.setTextColor(scanRangeDialog.getContext().getResources().getColor(R.color.C));
            } else {
                scanRangeDialog.hintView.setTextColor(scanRangeDialog.getContext().getResources().getColor(R.color.i));
            }
        }
    }

    /**
     * The device is stored before the observer is registered, because the observer ignores updates
     * while device is null.
     */
    @Override
    public void show() {
        int preset = 0;
        int suction = 0;
        int spray = 0;
        CleanInfo configSelection = selection;
        if (configSelection != null) {
            suction = configSelection.suction;
            spray = configSelection.spray;
            preset = configSelection.direction;
        }

        SettingsModel settingsModel = (SettingsModel) ConfigHolder.getConfig();
        ItemGroup itemGroup = settingsModel.itemGroup;
        // Clamps spray between the first and last altIds. This always happens in state 0; in other
        // states only a nonzero value is clamped, so a 0 passes through. Example: altIds {1, 2,
        // 3}, state 0, spray 0: min(0, 3) = 0, then max(0, 1) = 1. An empty array throws
        // ArrayIndexOutOfBoundsException.
        if (this.state == 0 || spray != 0) {
            int[] altIds = itemGroup.altIds;
            spray = Math.max(Math.min(spray, altIds[altIds.length - 1]), altIds[0]);
        }

        // Suction is clamped in the same way against optionIds.
        if (this.state == 0 || suction != 0) {
            int[] optionIds = itemGroup.optionIds;
            suction = Math.max(Math.min(suction, optionIds[optionIds.length - 1]), optionIds[0]);
        }

        this.setViewsSelected(this.startEnabled, this.listPanel, this.startRecycler);
        if (this.startEnabled) {
            this.startAdapter.setSelectedItem(suction);
            // Selection is by value, and selectedPosition can be negative (see the >= 0 checks in
            // updateView). Here it is raised to 0 so the step bar always gets a valid step.
            this.startStepBar.setCurrentStep(Math.max(this.startAdapter.selectedPosition, 0), false);
            this.refreshStartLabel();
        }

        this.setViewsSelected(this.endEnabled, this.endPanel, this.endRecycler, this.endStepBar);
        if (this.endEnabled) {
            this.endAdapter.setSelectedItem(spray);
            this.endStepBar.setCurrentStep(Math.max(this.endAdapter.selectedPosition, 0), false);
            this.refreshEndLabel();
        }

        this.setViewsSelected(this.modeEnabled, this.modePanel, this.modeRecycler);
        if (this.modeEnabled) {
            this.modeAdapter.setSelectedItem(preset);
        }

        // The hint is visible only when hintColored is true.
        this.setViewSelectedFlag(this.hintColored, this.hintView);
        this.device = DeviceManager.getInstance().getCurrentDevice();
        DeviceManager.getInstance().observeCurrentDevice(this.deviceObserver);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the observer added in show, so a later device change cannot run updateView on
        // the closed dialog.
        DeviceManager.getInstance().currentDeviceObservable.deleteObserver(this.deviceObserver);
    }

    /**
     * Each mode is a key into PresetTables.getPresetsE(). The grid has one column per mode, so an
     * empty call gives GridLayoutManager a span count of 0, which it rejects.
     */
    public ScanRangeDialog setModes(int... modes) {
        this.modeEnabled = true;
        this.modeAdapter = new TextImageAdapter(this.context);
        for (int preset : modes) {
            BaseRecyclerAdapter adapter = this.modeAdapter;
            IconEntry item = (IconEntry) PresetTables.getPresetsE().get(preset);
            adapter.items.add(item);
        }

        this.modeRecycler.setAdapter(this.modeAdapter);
        this.modeRecycler.setLayoutManager(new GridLayoutManager(this.context, modes.length));
        // A tap selects by the tapped item's value. The mode row has no range rules and does not
        // call updateView.
        this.modeAdapter.selectionListener = new ResultCallback2<Integer>() {
            @Override
            public void accept(Integer position) {
                IconEntry item = modeAdapter.getItem(position);
                modeAdapter.setSelectedItem(item.value);
            }
        };
        this.helpButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View view) {
                TipsDialog dialog = new TipsDialog(ScanRangeDialog.this.context);
                dialog.setViewSelectedFlag(true, dialog.titleView);
                // The tip says that when an area is cleaned several times the device alternates
                // crosswise and lengthwise passes, and that this option sets the first direction.
                dialog.titleView.setText("当选区多次清扫时，设备会采取横竖交替的方式进行清扫；此处设置为首次清扫的方向。");
                dialog.setRightButton(R.string.q4, null).show();
            }
        });
        return this;
    }

    @Override
    public void initViews() {
        this.titleView = findViewById(R.id.q3);
        this.listPanel = findViewById(R.id.e1);
        this.startValueView = findViewById(R.id.k3);
        this.startRecycler = findViewById(R.id.O1);
        this.startStepBar = findViewById(R.id.R1);
        this.endPanel = findViewById(R.id.b1);
        this.endValueView = findViewById(R.id.f3);
        this.endRecycler = findViewById(R.id.N1);
        this.endStepBar = findViewById(R.id.Q1);
        this.modePanel = findViewById(R.id.B0);
        this.helpButton = findViewById(R.id.Y);
        this.modeRecycler = findViewById(R.id.M1);
        this.hintView = findViewById(R.id.z2);
        this.findViewById(R.id.A2).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                // Dismissing first unregisters the device observer. Each field falls back to 0
                // when its row was never configured or has nothing chosen. Direction reads the
                // mode item at selectedPosition.
                ScanRangeDialog.this.dismiss();
                if (ScanRangeDialog.this.confirmListener != null) {
                    CleanInfo info = new CleanInfo();
                    ImageSelectAdapter adapter = ScanRangeDialog.this.startAdapter;
                    info.suction = adapter != null && adapter.getSelectedItem() != null ? ScanRangeDialog.this.startAdapter.getSelectedItem().value : 0;
                    adapter = ScanRangeDialog.this.endAdapter;
                    info.spray = adapter != null && adapter.getSelectedItem() != null ? ScanRangeDialog.this.endAdapter.getSelectedItem().value : 0;
                    TextImageAdapter imageAdapter = ScanRangeDialog.this.modeAdapter;
                    info.direction = imageAdapter != null && imageAdapter.getItem(imageAdapter.selectedPosition) != null ? ScanRangeDialog.this.modeAdapter.getItem(ScanRangeDialog.this.modeAdapter.selectedPosition).value : 0;
                    ScanRangeDialog.this.confirmListener.onConfirm(info);
                }
            }
        });
    }

    /**
     * Each step is a key into PresetTables.getPresetsA(). The bar gets one step per item, so bar
     * step n and adapter position n name the same item.
     */
    public ScanRangeDialog setStartSteps(int... startSteps) {
        this.startEnabled = true;
        this.startAdapter = new ImageSelectAdapter(this.context);
        for (int preset : startSteps) {
            BaseRecyclerAdapter adapter = this.startAdapter;
            IconEntry item = (IconEntry) PresetTables.getPresetsA().get(preset);
            adapter.items.add(item);
        }

        this.startRecycler.setAdapter(this.startAdapter);
        this.startRecycler.setLayoutManager(new GridLayoutManager(this.context, startSteps.length));
        this.startStepBar.setStepNo(startSteps.length);
        this.startStepBar.setStepListener(new StepSelectBar.StepListener() {
            @Override
            public void onStepStopped(int step) {
            }

            @Override
            public void onStepPressed(int step) {
                StepSelectBarListeners.onStepSelected(this, step);
            }

            // In state 2, when an end row exists but has nothing chosen, a start value of 1 picks
            // end position 1 and any other value picks position 0. This gives updateView an end
            // value to size the start window from.
            @Override
            public void onStepChanged(int step) {
                IconEntry entry = startAdapter.getItem(step);
                startValueView.setText(entry.label);
                startAdapter.setSelectedItem(entry.value);
                if (state == 2 && endAdapter != null && endAdapter.getSelectedItem() == null) {
                    ScanRangeDialog.setEndStep(ScanRangeDialog.this, entry.value == 1 ? 1 : 0);
                    endStepBar.setCurrentStep(entry.value == 1 ? 1 : 0, true);
                }
                updateView(ScanRangeDialog.this);
            }
        });
        this.startAdapter.selectionListener = new ResultCallback2<Integer>() {
            @Override
            public void accept(Integer position) {
                // Taps outside the current window are dropped. Example: with rangeMin 1 and
                // rangeMax Integer.MAX_VALUE, a tap at position 0 changes nothing.
                if (position >= rangeMin && position <= rangeMax) {
                    IconEntry entry = startAdapter.getItem(position);
                    startValueView.setText(entry.label);
                    startAdapter.setSelectedItem(entry.value);
                    startStepBar.setCurrentStep(position, true);
                    if (state == 2 && endAdapter != null && endAdapter.getSelectedItem() == null) {
                        ScanRangeDialog.setEndStep(ScanRangeDialog.this, entry.value == 1 ? 1 : 0);
                        endStepBar.setCurrentStep(entry.value == 1 ? 1 : 0, true);
                    }

                    updateView(ScanRangeDialog.this);
                }
            }
        };
        return this;
    }

    /**
     * Selects the end item at a position and shows its label. It neither moves the bar nor calls
     * updateView, so callers do both.
     */
    public static void setEndStep(ScanRangeDialog inst, int position) {
        IconEntry entry = inst.endAdapter.getItem(position);
        inst.endValueView.setText(entry.label);
        inst.endAdapter.setSelectedItem(entry.value);
    }

    /**
     * Each step is a key into PresetTables.getPresetsC(). Unlike the start row, end taps are not
     * checked against a range, and every change reruns updateView.
     */
    public ScanRangeDialog setEndSteps(int... endSteps) {
        this.endEnabled = true;
        this.endAdapter = new ImageSelectAdapter(this.context);
        for (int preset : endSteps) {
            BaseRecyclerAdapter adapter = this.endAdapter;
            IconEntry item = (IconEntry) PresetTables.getPresetsC().get(preset);
            adapter.items.add(item);
        }

        this.endRecycler.setAdapter(this.endAdapter);
        this.endRecycler.setLayoutManager(new GridLayoutManager(this.context, endSteps.length));
        this.endStepBar.setStepNo(endSteps.length);
        this.endStepBar.setStepListener(new StepSelectBar.StepListener() {
            @Override
            public void onStepStopped(int step) {
            }

            @Override
            public void onStepPressed(int step) {
                StepSelectBarListeners.onStepSelected(this, step);
            }

            @Override
            public void onStepChanged(int step) {
                ScanRangeDialog.setEndStep(ScanRangeDialog.this, step);
                updateView(ScanRangeDialog.this);
            }
        });
        this.endAdapter.selectionListener = new ResultCallback2<Integer>() {
            @Override
            public void accept(Integer position) {
                ScanRangeDialog.setEndStep(ScanRangeDialog.this, position);
                endStepBar.setCurrentStep(position, true);
                updateView(ScanRangeDialog.this);
            }
        };
        return this;
    }

    /**
     * Shows the chosen start label, or the placeholder R.string.u1 when nothing is chosen. It does
     * nothing when the start row is absent.
     */
    public final void refreshStartLabel() {
        if (this.startEnabled) {
            IconEntry selected = this.startAdapter.getSelectedItem();
            if (selected != null) {
                this.startValueView.setText(selected.label);
            } else {
                this.startValueView.setText(R.string.u1);
            }
        }

    }

    /**
     * Same as refreshStartLabel, for the end row.
     */
    public final void refreshEndLabel() {
        if (this.endEnabled) {
            IconEntry selected = this.endAdapter.getSelectedItem();
            if (selected != null) {
                this.endValueView.setText(selected.label);
            } else {
                this.endValueView.setText(R.string.u1);
            }
        }

    }

    /**
     * Each override below forwards to a static ViewHelper method with this dialog first; the
     * "selected" variants change visibility.
     */
    @Override
    public void setViewsEnabled(boolean enabled, View... views) {
        ViewHelper.setViewsEnabledFlag(this, enabled, views);
    }

    @Override
    public void setViewSelectedFlag(boolean selected, View view) {
        ViewHelper.setViewVisibleFlag(this, selected, view);
    }

    @Override
    public void setEnabledWithLabels(boolean enabled, View view, TextView... views) {
        ViewHelper.enableIfTextsValid(this, enabled, view, views);
    }

    @Override
    public void bindClickListener(View.OnClickListener listener, ContentViewHost binder, Object... args) {
        ViewHelper.bindClickListeners(this, listener, binder, args);
    }

    @Override
    public void setViewEnabled(View view, boolean enabled) {
        ViewHelper.setViewEnabledFlag(this, view, enabled);
    }

    @Override
    public void setViewsSelected(boolean selected, View... views) {
        ViewHelper.setViewsVisible(this, selected, views);
    }

    @Override
    public void setViewVisibility(View view, int value) {
        ViewHelper.setVisibilityIfChanged(this, view, value);
    }

    @Override
    public void setClickListeners(View.OnClickListener listener, View... views) {
        ViewHelper.bindClickListenerToViews(this, listener, views);
    }

    @Override
    public void setViewActivated(boolean activated, View view) {
        ViewHelper.setViewActivatedFlag(this, activated, view);
    }

    /**
     * Called from the confirm button after the dialog has been dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm(CleanInfo cleanInfo);
    }

    /**
     * Receives the level picked when the dialog is used to choose a level.
     */
    public interface LevelListener {
        void onLevelSelected(int level);
    }

    /**
     * State for setLevels. selectedLevel is copied into selection when setLevels runs, so a later
     * change does not affect the preselection.
     */
    public int[] levels;
    public String[] levelLabels;
    public int selectedLevel;
    public LevelListener listener;

    /**
     * The levels are start steps; the robot's level (selectedLevel, set before) is preselected and
     * the confirmed one goes to the listener.
     */
    public ScanRangeDialog setLevels(int... levels) {
        // Replaces any earlier confirmListener. The listener field is read only when confirm
        // fires, so it may be assigned after this call but must be non-null by then. show clamps
        // the preselected level into optionIds only in state 0 or when it is nonzero.
        this.levels = levels;
        this.selection = new CleanInfo();
        this.selection.suction = selectedLevel;
        this.confirmListener = info -> listener.onLevelSelected(info.suction);
        return setStartSteps(levels);
    }

    public ScanRangeDialog setLevelLabels(String[] labels) {
        this.levelLabels = labels;
        return this;
    }
}
