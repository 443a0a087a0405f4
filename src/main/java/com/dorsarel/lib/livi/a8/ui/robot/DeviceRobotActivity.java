/*
 * Drives the robot cleaning screen. initViews resolves the device from the launch intent, tunes
 * the shared SettingsModel by the module's style, binds the views and routes taps to a map touch
 * listener and a debounced click handler. The cleaning mode lives in robotState as mode, subState
 * and count. setMode and updateModeUi turn that state into a map type, a mode label and counter
 * visibility, and the start methods prepare the map parameters before switching. Map updates reach
 * applyMapUpdate through observers added in onStart and removed in onStop, and onDestroy tears
 * down the patch manager, handlers, observers and device control API.
 */
package com.dorsarel.lib.livi.a8.ui.robot;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarel.app.TimerManager;
import com.dorsarel.ui.base.BaseLoadingActivity;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.ItemClickListener;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.dialog2.DeviceMapDialog;
import com.dorsarel.dialog2.ScanRangeDialog;
import com.dorsarel.dialog3.BottomDialog;
import com.dorsarel.lifecycle.ForegroundTracker;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.DeviceForbiddenZoneActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceLocationZoneActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.locale.AppContext;
import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.map.Sizes;
import com.dorsarel.map2.CleaningState;
import com.dorsarel.map2.OssPatchManager;
import com.dorsarel.map2.SettingsContract;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.LabeledValue;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.model.ValuePair;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.pending.PendingModeHolder;
import com.dorsarel.robot.DeviceRobotPresenter;
import com.dorsarel.robot.DeviceRobotSource;
import com.dorsarel.robot.DismissAndCancelClick;
import com.dorsarel.robot.DismissAndConfirmClick;
import com.dorsarel.robot.LevelSelectListener;
import com.dorsarel.robot.PresenterState;
import com.dorsarel.robot.RobotTabListener;
import com.dorsarel.robot.RobotView;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.IntentBuilder;
import com.dorsarel.util2.MiscUtil;

import app.api.DeviceControlFacade;
import app.api.DeviceTransferUtil;
import app.data.ConfigHolder;
import app.data.ResourceStrings;
import app.entity.DeviceCallbackStubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class DeviceRobotActivity extends BaseLoadingActivity {

    public View topPanel;
    public View idlePanel;
    public View workingPanel;
    public TextView statusText;
    public View panelView;

    public ImageView headerIcon;

    public TextView hintText;
    public TextView subtitleText;
    public TextView actionText;

    public TextView labelText;
    public TextView leftButtonText;
    public TextView rightButtonText;
    public TextView modeLabel;
    public View locateButton;
    public View recordButton;
    public View zoomButton;
    public View layersButton;
    public ImageView cameraIconA;
    public ImageView cameraIconB;
    public ImageView cameraIconC;
    public ImageView modeIcon;
    public TextView modeIconLabel;
    public ImageView zoneIcon;
    public View zoneContainer;
    public TextView countBadgeText;
    public TextView countLabelText;
    public TextView zoneCountText;
    public View bottomBar;
    public TextView progressText;
    public TextView percentText;
    public View noMapPanel;

    // --- State ---
    public DeviceRobotPresenter presenter;
    /**
     * Cleaning state that every handler and the RobotViewUpdater read: mode, subState, the clean
     * count, load and busy flags, stop and switch timestamps, and the MapView whose parameters
     * hold the current map and its selections.
     */
    public PresenterState robotState;

    /**
     * Last width passed to updatePanelWidth. It starts at 0, so the first real width always
     * triggers a recompute.
     */
    public int panelWidth;
    /**
     * Horizontal room beside the mode label, derived in updatePanelWidth. RobotViewUpdater uses it
     * as the wrap width for the left and right button texts.
     */
    public int panelOffset;
    /**
     * Set when a switch event for the current map arrives while the screen is not started. onStart
     * then sends the "onePic" query and clears it, and applyMapUpdate also clears it once a map is
     * applied.
     */
    public boolean pendingPhoto;
    /**
     * Created on the first tap of the header icon on the older map API, then reused for later
     * taps.
     */
    public DeviceMapDialog zonePopup;
    /**
     * True while the map reports an animation. onBackPressed ignores back presses until it is
     * false again.
     */
    public boolean backBlocked;

    public RobotView viewUpdater = new RobotViewUpdater(this);
    /**
     * Mode that updateModeUi last rendered. Starting at 1 means the initial setMode(1) leaves the
     * label text as the layout set it, because the label is only rewritten when the mode changes.
     */
    public int lastMode = 1;

    /**
     * Runs from the confirmModeSwitch dialog. It marks a switch in progress with a timestamp and
     * asks the device for its status before entering the chosen mode. Values 0, 1 and 2 map to
     * startAutoMode, startNormalMode and startPaint, and any other value only sends the status
     * request.
     */
    private void onModeSelected(int requestedMode, View view) {
        robotState.switching = true;
        robotState.switchTime = System.currentTimeMillis();
        DeviceControlFacade.getDeviceControlApiFor(presenter.activity).sendRequest(ResourceStrings.getCurrentDevice().buildStatusRequest(), presenter.commandCallback);
        if (requestedMode == 2) {
            startPaint();
        } else if (requestedMode == 1) {
            startNormalMode();
        } else if (requestedMode == 0) {
            startAutoMode();
        }
    }

    /**
     * Static entry point so the listeners and the presenter code can redraw the mode UI through an
     * activity reference.
     */
    public static void refreshView(DeviceRobotActivity self) {
        self.updateModeUi();
    }

    /**
     * Uses request code 1, so a map chosen or deleted there comes back through onActivityResult.
     */
    private void openMapList(View view) {
        navigateForResult(1, DeviceMapListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.a8_l;
    }

    @Override
    public void initViews() {
        DeviceManager.getInstance().deviceKey = "0.5.2";
        setTitleBarVisible(true, true);

        Intent launchIntent = getIntent();
        // The device arrives as a parcelable extra. Without it the screen closes before robotState
        // or presenter exist, which onCreate detects through its presenter null check.
        DeviceBean2 deviceBean = launchIntent.getParcelableExtra("LiviDeviceBean");
        if (deviceBean == null) {
            Logger.logInfo("deviceBean == null");
            finish();
            return;
        }
        // Prefers the instance the device manager already holds for this id, so later reads
        // through DeviceManager and through presenter.deviceInfo see the same object.
        DeviceBean2 cached = DeviceManager.getInstance().findDeviceInMap(deviceBean.devId);
        if (cached != null) {
            deviceBean = cached;
        }
        Logger.logInfoObjects("deviceBean:", deviceBean);

        // The state must exist before the presenter is built and before setMode below writes into
        // it.
        robotState = new PresenterState();
        presenter = new DeviceRobotPresenter(this, viewUpdater);

        ResourceStrings.getCurrentDevice().selectDevice(deviceBean.devId);
        presenter.deviceInfo = deviceBean;
        DeviceManager.getInstance().currentDeviceObservable.setValue(deviceBean);

        // A product without module info falls back to style 0 and model "A8", which leaves only
        // applyModel's defaults in effect.
        SettingsContract dc = ConfigHolder.getConfig();
        String productId = deviceBean.productId;
        SettingsModel config = (SettingsModel) dc;
        int styleType = 0;
        String model = "A8";
        ModuleInfo info = (ModuleInfo) DeviceTransferUtil.getDpTransfer().getModuleMap().get(productId);
        if (info != null) {
            styleType = info.getStyle();
            model = info.getModel();
        }
        config.modelName = model;
        // applyModel runs before the style switch, so any field the switch assigns ends with the
        // switch's value.
        config.applyModel();
        config.styleType = styleType;

        // Style 1 uses a step bar and the alternate mode group. Style 2 turns on the new map API,
        // zones and the new dialog, and replaces the dialog strings. Styles 3, 4 and 8 only clear
        // start or end flags, and any other style changes nothing here.
        switch (styleType) {
            case 1:
                SettingsContract.ItemGroup altGroup = config.altGroup;
                config.defaultWidth = 56;
                config.useStepBar = true;
                config.modeGroup = altGroup;
                if (TextUtils.equals(config.modelName, "A8")) {
                    config.startEnabledFlag = false;
                    config.endEnabledFlag = false;
                }
                break;
            case 2:
                config.defaultGroup = config.activeGroup;
                config.useNewMapApi = true;
                config.supportsZones = true;
                config.modeGroup = config.extraGroup;
                config.useNewDialog = true;
                config.startEnabledFlag = false;
                config.endEnabledFlag = false;
                SettingsContract.StringResIds strings = config.stringRes;
                strings.titleRes = R.string.k;
                strings.summaryRes = R.string.m;
                strings.hintRes = R.string.j0;
                strings.okRes = R.string.R0;
                strings.cancelRes = R.string.x2;
                break;
            case 3:
                config.supportsZones = true;
                config.endEnabledFlag = false;
                break;
            case 4:
                config.endEnabledFlag = false;
                break;
            case 8:
                config.startEnabledFlag = false;
                config.endEnabledFlag = false;
                break;
        }

        // robotState.mapView has to be set, and every view looked up, before setMode(1) below,
        // because updateModeUi reads the map parameters, modeLabel and the counter views.
        MapView mapView = findViewById(R.id.w1);
        robotState.mapView = mapView;
        mapView.setMapType(0);

        topPanel = findViewById(R.id.R0);
        idlePanel = findViewById(R.id.R);
        workingPanel = findViewById(R.id.z1);
        statusText = findViewById(R.id.X2);
        panelView = findViewById(R.id.E3);
        headerIcon = findViewById(R.id.Q);
        hintText = findViewById(R.id.j3);
        subtitleText = findViewById(R.id.x2);
        actionText = findViewById(R.id.s2);
        labelText = findViewById(R.id.Z2);
        leftButtonText = findViewById(R.id.r2);
        rightButtonText = findViewById(R.id.p2);
        modeLabel = findViewById(R.id.C3);
        locateButton = findViewById(R.id.H0);
        recordButton = findViewById(R.id.X0);
        zoomButton = findViewById(R.id.o);
        layersButton = findViewById(R.id.u);
        cameraIconA = findViewById(R.id.X);
        cameraIconB = findViewById(R.id.W);
        cameraIconC = findViewById(R.id.V);
        modeIcon = findViewById(R.id.Z);
        modeIconLabel = findViewById(R.id.B3);
        zoneIcon = findViewById(R.id.E);
        zoneContainer = findViewById(R.id.g2);
        countBadgeText = findViewById(R.id.t2);
        countLabelText = findViewById(R.id.u2);
        zoneCountText = findViewById(R.id.o3);
        bottomBar = findViewById(R.id.J1);
        progressText = findViewById(R.id.y3);
        percentText = findViewById(R.id.x3);
        noMapPanel = findViewById(R.id.e);

        mapView.setMapTouchListener(mapTouchListener);
        // Mixes raw ids with already-found views. Every one of these targets goes through
        // clickListener, which dispatches on view id.
        bindClickListenerByIds(clickListener, this, R.id.e3, leftButtonText, rightButtonText,
                modeLabel, modeIcon, layersButton, headerIcon, zoneIcon, countBadgeText, R.id.U, noMapPanel);
        setMode(1);
        updateButtonsEnabled(true);
        // Starts from a 50dp guess. The layout listener then feeds in the label's real width, and
        // updatePanelWidth ignores repeats of the same width, so later layout passes cost little.
        updatePanelWidth(DisplayHelper.dpToPx(50));
        modeLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int labelWidth = modeLabel.getWidth();
                updatePanelWidth(labelWidth);
            }
        });

        // The new map API changes the header button to a different icon and title, and the zone
        // button to a different icon and label.
        if (((SettingsModel) ConfigHolder.getConfig()).useNewMapApi) {
            headerIcon.setImageResource(R.drawable.g);
            TextView header = findViewById(R.id.R2);
            header.setText(R.string.y0);
            zoneIcon.setImageResource(R.drawable.q0);
            TextView zoneLabel = findViewById(R.id.g2);
            zoneLabel.setText(R.string.M3);
        }
    }

    /**
     * panelOffset is half of the screen width left over after the label, minus 33dp. For example,
     * a 1080 px screen, a 300 px label and 33dp = 99 px give (1080 - 300) / 2 - 99 = 291. The
     * presenter is redrawn only once the screen has started.
     */
    public final void updatePanelWidth(int newWidth) {
        if (newWidth == panelWidth) return;
        panelWidth = newWidth;
        DisplayHelper dm = DisplayHelper.getInstance(getApplicationContext());
        int screenWidth = dm.metrics.widthPixels;
        panelOffset = (screenWidth - panelWidth) / 2 - DisplayHelper.dpToPx(33);
        if (started) {
            presenter.updateView();
        }
    }

    /**
     * Receives map touch events. Room taps edit the label selection, animation toggles block back,
     * and tile and position events are handed to DeviceCallbackStubs.
     */
    public MapListener mapTouchListener = new MapListener() {

        @Override
        public void clearMap() {
            refreshView(DeviceRobotActivity.this);
        }

        @Override
        public void setMapId(int id) {
            // Id 2 is never selectable. Taps toggle labels only during room selection, that is
            // mode 0 with subState 1.
            if (id == 2) return;
            PresenterState state = robotState;
            if (state.mode != 0 || state.subState != 1) return;
            List flags = robotState.mapView.getMapParms().getLabels();
            // Boxing to Integer makes remove() drop the matching element rather than the element
            // at that index. For example, labels [3, 5] become [3] on a tap of 5, and [3, 5, 7] on
            // a tap of 7.
            Integer key = id;
            if (flags.contains(key)) flags.remove(key);
            else flags.add(key);
            // Refreshes the selected-room counter and the map styling after the toggle.
            updateModeUi();
            robotState.mapView.updateMap();
        }

        @Override
        public void setTileType(byte type) {
            DeviceCallbackStubs.onByteValue(this, type);
        }

        @Override
        public void setMapPosition(LocationZone position) {
            DeviceCallbackStubs.onDataUpdated(this, position);
        }

        @Override
        public void setAnimating(boolean animating) {
            setBackBlocked(DeviceRobotActivity.this, animating);
        }
    };

    @Override
    public void onActivityResult(int reqCode, int result, Intent data) {
        super.onActivityResult(reqCode, result, data);
        // Request code 1 covers the settings screen, the map list and both zone screens. A result
        // of 0xFFFFFFFC (-4) is passed on to this screen's caller before closing. A result of
        // 0xFFFFFFFA (-6) requests a fresh picture and returns to mode 1.
        if (reqCode == 1) {
            if (result == 0xFFFFFFFC) {
                setResult(result);
                finish();
            } else if (result == 0xFFFFFFFA) {
                presenter.sendControl(ResourceStrings.getCurrentDevice().buildQueryRequest("onePic"));
                startNormalMode();
            }
        }
    }

    /**
     * Dispatches every bound control by view id. The settings button always works, and every other
     * control first needs a loaded map, an online device and a robot that is not busy.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View view) {
            DeviceBean2 dev = DeviceManager.getInstance().getCurrentDevice();
            int id = view.getId();

            if (id != R.id.e3 && !(robotState.mapLoaded && dev != null && dev.isOnline() && !robotState.busy)) {
                return;
            }

            if (id == R.id.e3) {
                navigateForResult(1, DeviceRobotSettingActivity.class);
                return;
            }
            // Start, pause or continue button. For 5000 ms after a stop it does nothing: a stop at
            // time t blocks clicks until t + 5000.
            if (id == R.id.r2) {
                DeviceRobotPresenter robotPresenter = presenter;
                if (!robotPresenter.state.stopping || System.currentTimeMillis() - robotPresenter.state.stopTime >= 5000L) {
                    if (MiscUtil.isFeature8On()) {
                        PresenterState state = robotPresenter.state;
                        // Point-target mode when feature 8 is on. subState 1 means a target is
                        // being picked on the tile grid.
                        if (state.mode == 3) {
                            int subState = state.subState;
                            if (subState == 1) {
                                MapState mapParms = state.mapView.getMapParms();
                                int[] point = mapParms.getRoundedPoints();
                                MapBean mapInfo = mapParms.mapInfo;
                                if (point != null && mapInfo != null && !mapInfo.isInvalid()) {
                                    byte[] grid = mapParms.tileData;
                                    // Converts the rounded map point into a row-major tile index.
                                    // For example, point (120, 80) with panX 100, panY 50 and
                                    // tileX 200 gives (80 - 50) * 200 + 120 - 100 = 6020. An index
                                    // outside the grid counts as cell 0 and is rejected.
                                    int index = (point[1] - mapParms.panY) * mapParms.tileX + point[0] - mapParms.panX;
                                    byte cell;
                                    if (index >= 0 && index < grid.length) {
                                        cell = grid[index];
                                    } else {
                                        cell = 0;
                                    }
                                    // only cell values of 2 and above are accepted as a target
                                    if (cell >= 0 && cell != 0 && cell != 1) {
                                        robotPresenter.sendControl(ResourceStrings.getCurrentDevice().buildPointCleanRequest(point[0], point[1]));
                                        return;
                                    }
                                    robotPresenter.activity.showError(R.string.N3);
                                    return;
                                }
                                // With no point or no valid map, the robot is started in plain
                                // auto cleaning instead.
                                robotPresenter.sendCommand("auto");
                                return;
                            }
                            // subState 2 sends only a status request. No new target is sent.
                            if (subState == 2) {
                                DeviceControlFacade.getDeviceControlApiFor(robotPresenter.activity).sendRequest(ResourceStrings.getCurrentDevice().buildStatusRequest(), robotPresenter.commandCallback);
                            }
                            return;
                        }
                    }
                    // The command is chosen by CleaningState ordinal. Reordering the enum's
                    // constants changes which states pause, continue or start, and ordinals not
                    // listed do nothing.
                    CleaningState workMode = ResourceStrings.getCurrentDevice().getWorkMode(robotPresenter.deviceInfo);
                    if (workMode == null) {
                        Logger.logError("workMode == null");
                    } else {
                        String command;
                        switch (workMode.ordinal()) {
                            case 0:
                            case 6:
                            case 8:
                            case 11:
                            case 13:
                                command = "pause";
                                break;
                            case 1:
                            case 7:
                            case 9:
                                command = "continue";
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 10:
                            case 12: {
                                PresenterState current = robotPresenter.state;
                                int mode = current.mode;
                                // Zone mode. subState 3 is set right after a zone request goes
                                // out, so a second tap cannot resend it.
                                if (mode == 2) {
                                    if (current.subState == 3) {
                                        return;
                                    }
                                    MapView mapView = current.mapView;
                                    MapBean mapInfo = mapView.getMapParms().mapInfo;
                                    List points = mapView.getMapParms().getPoints();
                                    if (points.size() != 0 && mapInfo != null && !mapInfo.isInvalid()) {
                                        Map request;
                                        int cleanTimes;
                                        // Both builders send the drawn zones, the count and the
                                        // overlays. The new API also stores the selected overlays
                                        // on the map, so startPaint and applyMapUpdate can restore
                                        // them later.
                                        if (((SettingsModel) ConfigHolder.getConfig()).useNewMapApi) {
                                            request = ResourceStrings.getCurrentDevice().buildZoneCleanRequest("app", mapInfo.id, robotPresenter.state.count, points, mapView.getMapParms().getOverlays());
                                            mapInfo.getPaintLocations().clear();
                                            mapInfo.getPaintLocations().addAll(points);
                                            mapInfo.selectedPaintLocations.clear();
                                            mapInfo.selectedPaintLocations.addAll(mapView.getMapParms().getOverlays());
                                            cleanTimes = robotPresenter.state.count;
                                        } else {
                                            request = ResourceStrings.getCurrentDevice().buildLegacyZoneCleanRequest("app", mapInfo.id, robotPresenter.state.count, points, mapView.getMapParms().getOverlays());
                                            mapInfo.getPaintLocations().clear();
                                            mapInfo.getPaintLocations().addAll(points);
                                            cleanTimes = robotPresenter.state.count;
                                        }
                                        mapInfo.paintCleanTimes = cleanTimes;
                                        DeviceControlFacade.getDeviceControlApiFor(robotPresenter.activity).sendRequest(request, robotPresenter.commandCallback);
                                        // Clears the active zone and marks the request as sent
                                        // before redrawing.
                                        robotPresenter.state.mapView.getMapParms().location = null;
                                        robotPresenter.state.subState = 3;
                                        refreshView(((RobotViewUpdater) robotPresenter.view).owner);
                                        return;
                                    }
                                    // With no zones drawn or no valid map, the robot is started in
                                    // auto cleaning and the screen returns to mode 1.
                                    robotPresenter.sendCommand("auto");
                                    robotPresenter.state.mode = 1;
                                    refreshView(((RobotViewUpdater) robotPresenter.view).owner);
                                    return;
                                }
                                // Room mode. subState 2 marks a room request already sent, so a
                                // repeat tap is ignored.
                                if (mode == 0) {
                                    if (current.subState == 2) {
                                        return;
                                    }
                                    MapBean mapInfo = current.mapView.getMapParms().mapInfo;
                                    List labels = robotPresenter.state.mapView.getMapParms().getLabels();
                                    if (labels.size() != 0 && mapInfo != null && !mapInfo.isInvalid()) {
                                        Map request = ResourceStrings.getCurrentDevice().buildRoomCleanRequest("app", mapInfo.id, robotPresenter.state.count, labels);
                                        DeviceControlFacade.getDeviceControlApiFor(robotPresenter.activity).sendRequest(request, robotPresenter.commandCallback);
                                        robotPresenter.state.subState = 2;
                                        refreshView(((RobotViewUpdater) robotPresenter.view).owner);
                                        return;
                                    }
                                    robotPresenter.sendCommand("auto");
                                    robotPresenter.state.mode = 1;
                                    refreshView(((RobotViewUpdater) robotPresenter.view).owner);
                                    return;
                                }
                                // Modes 1 and 3 start auto cleaning.
                                robotPresenter.sendCommand("auto");
                                return;
                            }
                            default:
                                return;
                        }
                        robotPresenter.sendCommand(command);
                    }
                }
                return;
            }
            if (id == R.id.p2) {
                presenter.onStopButtonClick();
                return;
            }
            if (id == R.id.C3) {
                showModePicker(DeviceRobotActivity.this);
                return;
            }
            // On the new dialog, the option matching the robot's current yCleanMode gets the
            // highlight colour. Without the new dialog, the tap simply sends the opposite of
            // yCleanMode.
            if (id == R.id.Z) {
                DeviceRobotPresenter robotPresenter = presenter;
                if (((SettingsModel) ConfigHolder.getConfig()).useNewDialog) {
                    BottomDialog dialog = new BottomDialog(robotPresenter.activity, R.style.m, R.layout.a8_l_cap);
                    dialog.findViewById(R.id.l1).setOnClickListener(new DismissAndCancelClick(robotPresenter, dialog));
                    dialog.findViewById(R.id.t0).setOnClickListener(new DismissAndConfirmClick(robotPresenter, dialog));
                    TextView optionText;
                    int iconId;
                    if (ResourceStrings.getCurrentDevice().getRobotInfo(robotPresenter.deviceInfo).yCleanMode) {
                        optionText = (TextView) dialog.findViewById(R.id.B3);
                        iconId = R.id.Z;
                    } else {
                        optionText = (TextView) dialog.findViewById(R.id.j2);
                        iconId = R.id.G;
                    }
                    ImageView optionIcon = (ImageView) dialog.findViewById(iconId);
                    ColorStateList colors = robotPresenter.activity.getResources().getColorStateList(R.color.C);
                    optionText.setTextColor(colors);
                    optionIcon.setImageTintList(colors);
                    dialog.show();
                } else {
                    boolean newCleanMode = !ResourceStrings.getCurrentDevice().getRobotInfo(robotPresenter.deviceInfo).yCleanMode;
                    robotPresenter.sendControl(ResourceStrings.getCurrentDevice().buildCleanModeRequest(newCleanMode));
                }
                return;
            }
            if (id == R.id.u) {
                RobotInfo robotInfo = ResourceStrings.getCurrentDevice().getRobotInfo(presenter.deviceInfo);
                ScanRangeDialog rangeDialog = new ScanRangeDialog(presenter.activity);
                // A robot with no reported speed starts the picker at level 0. Without feature 3,
                // levels 3 to 6 are fixed. Otherwise the levels and their labels come from the
                // config's default group.
                rangeDialog.selectedLevel = robotInfo.speed != null ? robotInfo.speed : 0;
                rangeDialog.listener = new LevelSelectListener(presenter, robotInfo);
                if (!MiscUtil.isFeature3On()) {
                    rangeDialog.setLevels(3, 4, 5, 6);
                } else {
                    SettingsContract.ItemGroup levelGroup = ((SettingsModel) ConfigHolder.getConfig()).defaultGroup;
                    rangeDialog.setLevels(levelGroup.levels).setLevelLabels(levelGroup.labels);
                }
                rangeDialog.show();
                return;
            }
            // On the new API this opens the forbidden-zone screen for the current map id, or does
            // nothing without a map. Otherwise it shows the in-place map dialog in editable mode.
            if (id == R.id.Q) {
                if (((SettingsModel) ConfigHolder.getConfig()).useNewMapApi) {
                    MapBean map = currentMapData(DeviceRobotActivity.this);
                    if (map == null) return;
                    navigateWithRequestCode(1, DeviceForbiddenZoneActivity.class,
                            new IntentBuilder().setMode(map.id).extras);
                } else {
                    if (zonePopup == null) {
                        DeviceMapDialog zp = new DeviceMapDialog(DeviceRobotActivity.this, new DeviceRobotSource(DeviceRobotActivity.this));
                        zp.editable = true;
                        zonePopup = zp;
                    }
                    zonePopup.show();
                }
                return;
            }
            // On the new API this opens the location-zone screen with the map id and the current
            // clean count. Otherwise it adds a default zone square to the map and redraws.
            if (id == R.id.E) {
                if (((SettingsModel) ConfigHolder.getConfig()).useNewMapApi) {
                    MapBean map = currentMapData(DeviceRobotActivity.this);
                    if (map == null) return;
                    IntentBuilder intentBuilder = new IntentBuilder().setMode(map.id);
                    intentBuilder.extras.putInt("count", robotState.count);
                    navigateWithRequestCode(1, DeviceLocationZoneActivity.class, intentBuilder.extras);
                } else {
                    showDeleteZone(DeviceRobotActivity.this);
                }
                return;
            }
            if (id == R.id.t2) {
                PresenterState state = robotState;
                // The count can only change during room selection (mode 0, subState 1) or zone
                // drawing (mode 2, subState 2).
                boolean isPartMode = state.mode == 0 && state.subState == 1;
                boolean isPaintMode = state.mode == 2 && state.subState == 2;
                if (isPartMode || isPaintMode) {
                    PresenterState presenterState = presenter.state;
                    // the clean count cycles through 1..3
                    if (++presenterState.count > 3) {
                        presenterState.count = 1;
                    }
                    ((RobotViewUpdater) presenter.view).refreshStatus();
                }
                return;
            }
            // Steps the map rotation by 90 degrees and wraps 270 back to 0. The rotation is stored
            // per rotationKey in the device manager, and only when a map bitmap exists to redraw.
            if (id == R.id.U) {
                MapState mapParms = robotState.mapView.getMapParms();
                if (mapParms.cachedBitmap != null) {
                    int rotation = mapParms.getRotation();
                    if (rotation == 270) rotation = 0;
                    else rotation += 90;
                    DeviceManager.getInstance().rotationMap.put(mapParms.rotationKey, rotation);
                    mapParms.isDrawing = true;
                    mapParms.mapView.invalidate();
                }
                return;
            }
            if (id == R.id.e) {
                saveMapFromMenu(DeviceRobotActivity.this);
            }
        }
    };

    /**
     * Added with observeModuleChange in onStart and removed from currentModuleObservable in
     * onStop. Null maps are ignored.
     */
    public TypedObserver<MapBean> dataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onObservableChanged(Observable observable, MapBean data) {
            Logger.logInfo("dataUpdate");
            if (data != null) applyMapUpdate(DeviceRobotActivity.this, data);
        }
    };

    /**
     * Added in onCreate and removed in onDestroy, so it also sees events while the screen is
     * stopped. Only then does it set pendingPhoto, for a map whose id matches the current module.
     */
    public TypedObserver<MapBean> mapSwitchObserver = new TypedObserver<MapBean>() {
        @Override
        public void onObservableChanged(Observable observable, MapBean map) {
            MapBean current = DeviceManager.getInstance().getCurrentModule();
            if (map != null && current != null && map.id == current.id && !started) {
                pendingPhoto = true;
            }
        }
    };

    /**
     * Only the "map" key marks the map as received.
     */
    public TypedObserver<String> mapReceivedObserver = new TypedObserver<String>() {
        @Override
        public void onObservableChanged(Observable observable, String key) {
            Logger.logInfoObjects("mapReceivedObserver ", key);
            if ("map".equals(key)) {
                robotState.mapReceived = true;
            }
        }
    };

    public TypedObserver<Boolean> mapDrawObserver = new TypedObserver<Boolean>() {
        @Override
        public void onObservableChanged(Observable observable, Boolean data) {
            Logger.logInfo("MapDraw datUpdate");
            // postInvalidate lets the redraw be queued from whichever thread notified the
            // observable.
            robotState.mapView.postInvalidate();
        }
    };

    /**
     * Reconciles an incoming map with the one the MapView shows. current is read before setMap, so
     * every comparison below is against the previous map, and nothing runs while the device
     * manager has no current device.
     */
    public static void applyMapUpdate(DeviceRobotActivity activity, MapBean map) {
        Logger.logInfoObjects("updateMap:", map);
        if (map == null) return;

        MapBean current = activity.getCurrentMap();
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            // The first update marks the map loaded, which enables the controls, and dismisses the
            // presenter's load-timeout dialog if one is open.
            if (!activity.robotState.mapLoaded) {
                activity.robotState.mapLoaded = true;
                Dialog timeout = activity.presenter.timeoutDialog;
                if (timeout != null) {
                    timeout.dismiss();
                }
            }

            // An invalid map or a different map id drops every room, zone and overlay selection
            // and resets the stored pan and the scale animation.
            if (map.isInvalid() || current != null && map.id != current.id) {
                MapState parms = activity.robotState.mapView.getMapParms();
                parms.getLabels().clear();
                parms.getPoints().clear();
                parms.getOverlays().clear();
                parms.location = null;
                parms.lastPanX = -10000;
                parms.lastPanY = -10000;
                parms.cancelScaleAnimation();
                activity.updateModeUi();
            }

            // During room selection, only labels that the new map still lists in its selected keys
            // are kept.
            if (activity.robotState.mode == 0 && activity.robotState.subState == 1) {
                List cur = activity.robotState.mapView.getMapParms().getLabels();
                Set newKeys = map.getSelectedKeys();
                Iterator iter = cur.iterator();
                while (iter.hasNext()) {
                    Object k = iter.next();
                    if (!newKeys.contains(k)) {
                        iter.remove();
                    }
                }
            }

            // Runs for a saved map while the device does not report a map loaded. Zones and
            // overlays are reloaded only when the paint data or any of the three order arrays
            // differ from the previous map.
            if (map.saved && !ResourceStrings.getCurrentDevice().isMapLoaded(activity.presenter.deviceInfo)) {
                if (!TextUtils.equals(map.paintData, current != null ? current.paintData : null)
                        || !Arrays.equals(map.regionOrder, current != null ? current.regionOrder : null)
                        || !Arrays.equals(map.wallOrder, current != null ? current.wallOrder : null)
                        || !Arrays.equals(map.doorOrder, current != null ? current.doorOrder : null)) {
                    activity.robotState.mapView.getMapParms().getPoints().clear();
                    activity.robotState.mapView.getMapParms().getPoints().addAll(map.getPaintLocations());
                    activity.robotState.mapView.getMapParms().getOverlays().clear();
                    List sel = map.selectedPaintLocations;
                    if (sel != null && sel.size() > 0) {
                        activity.robotState.mapView.getMapParms().getOverlays().addAll(sel);
                    }
                }
                // A pending mode name is applied once and then cleared: paint switches to zone
                // drawing, auto switches to mode 1, and any other value only clears the name.
                if (PendingModeHolder.getInstance().name != null) {
                    CleaningState workMode = ResourceStrings.getCurrentDevice().getMapInfo(PendingModeHolder.getInstance().name);
                    if (workMode == CleaningState.paint) {
                        activity.robotState.subState = 2;
                        activity.robotState.mode = 2;
                    } else if (workMode == CleaningState.auto) {
                        activity.robotState.mode = 1;
                    }
                    PendingModeHolder.getInstance().name = null;
                }
                activity.robotState.mapView.setResetRoom(true);
            }

            // The MapView gets the map only when its data changed. Room layout is reset when there
            // was no previous map or its size differs.
            if (!map.isSameMapData(current)) {
                if (current == null || current.width != map.width || current.height != map.height) {
                    activity.robotState.mapView.setResetRoom(true);
                }
                activity.robotState.mapView.setMap(map);
            }

            activity.robotState.mapView.invalidate();
            activity.presenter.updateView();
            activity.pendingPhoto = false;
        }
    }

    /**
     * A true flag suppresses the dialog. Otherwise the dialog cannot be cancelled, and its right
     * button closes the screen.
     */
    private void showErrorDialog(int code, String msg, Boolean unused) {
        if (unused != null && unused.booleanValue()) return;
        TipsDialog dlg = new TipsDialog(this);
        dlg.setViewSelectedFlag(true, dlg.titleView);
        dlg.titleView.setText(msg);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        dlg.bindButton(dlg.rightButton, null, close);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Renders robotState. Overlays are cleared unless in mode 2. The map type comes from mode and
     * subState: mode 0 gives 5 for subState 3 and 3 otherwise; mode 2 gives 25 or 8 for subState 2
     * depending on the map API, 9 for subState 3 and 10 otherwise; mode 3 gives 24; everything
     * else gives 1.
     */
    public final void updateModeUi() {
        Logger.logInfoObjects("updateMapType data.mode:", robotState.mode, ", data.state:", robotState.subState);
        int mode = robotState.mode;
        robotState.modeIndex = mode;
        int subState = robotState.subState;
        if (mode != 2) {
            robotState.mapView.getMapParms().getOverlays().clear();
        }

        getCurrentMap();

        int mapType = 1;
        switch (mode) {
            case 0:
                if (subState == 3) {
                    mapType = 5;
                } else {
                    mapType = 3;
                }
                break;
            case 2:
                if (subState == 2) {
                    mapType = ((SettingsModel) ConfigHolder.getConfig()).useNewMapApi ? 25 : 8;
                } else if (subState == 3) {
                    mapType = 9;
                    break;
                } else {
                    mapType = 10;
                    break;
                }
                break;
            case 3:
                mapType = 24;
                break;
            default:
                mapType = 1;
                break;
        }

        // The label text is rewritten only when the mode differs from the last rendered one.
        if (lastMode != mode) {
            switch (mode) {
                case 2:
                    modeLabel.setText(R.string.c0);
                    break;
                case 3:
                    modeLabel.setText(R.string.z1);
                    break;
                default:
                    if (mode == 0) {
                        modeLabel.setText(R.string.n2);
                    } else {
                        modeLabel.setText(R.string.H3);
                    }
                    break;
            }
        }

        // For example, mode 2 with subState 2 and 3 overlays on the new API shows string a
        // formatted with 3. With no overlays the text is empty on the new API, while the old API
        // shows string G1.
        if (mode == 2) {
            if (subState == 2) {
                setViewSelectedFlag(true, zoneCountText);
                if (((SettingsModel) ConfigHolder.getConfig()).useNewMapApi) {
                    int sz = robotState.mapView.getMapParms().getOverlays().size();
                    if (sz <= 0) {
                        zoneCountText.setText(null);
                    } else {
                        zoneCountText.setText(getString(R.string.a, sz));
                    }
                } else {
                    int sz = robotState.mapView.getMapParms().getPoints().size();
                    if (sz <= 0) {
                        zoneCountText.setText(R.string.G1);
                    } else {
                        zoneCountText.setText(getString(R.string.a, sz));
                    }
                }
                setViewsVisibleState(true, zoneIcon, zoneContainer);
            } else {
                setViewsVisibleState(false, zoneCountText, zoneIcon, zoneContainer);
            }
            setViewsVisibleState(true, countBadgeText, countLabelText);
        } else if (mode == 0) {
            if (subState == 1) {
                setViewSelectedFlag(true, zoneCountText);
                int sz = robotState.mapView.getMapParms().getLabels().size();
                if (sz > 0) {
                    zoneCountText.setText(getString(R.string.b, sz));
                } else {
                    zoneCountText.setText(R.string.H1);
                }
            } else {
                setViewSelectedFlag(false, zoneCountText);
            }
            setViewsVisibleState(false, zoneIcon, zoneContainer);
            setViewsVisibleState(true, countBadgeText, countLabelText);
        } else {
            setViewsVisibleState(false, zoneCountText, zoneIcon, zoneContainer);
            setViewsVisibleState(false, countBadgeText, countLabelText);
        }

        robotState.mapView.setMapType(mapType);
        // The map is rebuilt when entering or leaving room mode, before lastMode is overwritten.
        if (robotState.mode == 0 || lastMode == 0) {
            robotState.mapView.updateMap();
        }
        robotState.mapView.invalidate();
        lastMode = mode;

        DeviceRobotPresenter router = presenter;
        // When the integer resource is 1, the mode icon follows the robot's mop and clean-mode
        // flags, except on the new API in zone or point mode or during a part clean. Otherwise the
        // icon is hidden.
        if (AppContext.application.getResources().getInteger(R.integer.a) == 1) {
            CleaningState workMode = ResourceStrings.getCurrentDevice().getWorkMode(router.deviceInfo);
            if (((SettingsModel) ConfigHolder.getConfig()).useNewMapApi && (router.state.mode == 2 || router.state.mode == 3 || workMode == CleaningState.part)) {
                ((RobotViewUpdater) router.view).setModeIcon(false, false);
            } else {
                RobotInfo robotInfo = ResourceStrings.getCurrentDevice().getRobotInfo(router.deviceInfo);
                ((RobotViewUpdater) router.view).setModeIcon(robotInfo.haveRag, robotInfo.yCleanMode);
            }
        } else {
            ((RobotViewUpdater) router.view).setModeIcon(false, false);
        }
    }

    /**
     * Sets both the pending and the current mode, then redraws, so every mode change goes through
     * updateModeUi.
     */
    public final void setMode(int mode) {
        robotState.pendingMode = mode;
        robotState.mode = mode;
        updateModeUi();
    }

    /**
     * Room cleaning needs a saved map. Without one, a dialog offers the map list. With one, the
     * count resets to 1, the room selection empties and the screen enters mode 0 in its selecting
     * state.
     */
    public final void startAutoMode() {
        if (!ResourceStrings.getCurrentDevice().getRobotInfo(presenter.deviceInfo).saveMap) {
            TipsDialog dlg = new TipsDialog(this).setTitleResId(R.string.w1);
            dlg.bindButton(dlg.leftButton, null, null);
            DeviceRobotActivity self = DeviceRobotActivity.this;
            dlg.setRightButton(R.string.Y4, view -> self.openMapList(view)).show();
        } else {
            robotState.count = 1;
            robotState.subState = 1;
            robotState.mapView.getMapParms().getLabels().clear();
            setMode(0);
            ((RobotViewUpdater) viewUpdater).refreshStatus();
        }
    }

    /**
     * On the new API, the map's stored zones, selected overlays and clean count are restored, with
     * a stored count of 0 becoming 1. On the old API, drawing starts from a single default zone.
     */
    public final void startPaint() {
        robotState.count = 1;
        robotState.subState = 2;
        if (((SettingsModel) ConfigHolder.getConfig()).useNewMapApi) {
            MapBean current = getCurrentMap();
            if (current != null) {
                robotState.mapView.getMapParms().getPoints().clear();
                robotState.mapView.getMapParms().getPoints().addAll(current.getPaintLocations());
                robotState.mapView.getMapParms().getOverlays().clear();
                List sel = current.selectedPaintLocations;
                if (sel != null && sel.size() > 0) {
                    robotState.mapView.getMapParms().getOverlays().addAll(sel);
                }
                robotState.count = current.paintCleanTimes;
                if (robotState.count == 0) {
                    robotState.count = 1;
                }
            }
        } else {
            robotState.mapView.getMapParms().getPoints().clear();
            addDefaultZone();
        }
        setMode(2);
        ((RobotViewUpdater) viewUpdater).refreshStatus();
    }

    /**
     * Seeds the point target at the map centre. For example, oX 10 and width 100 give x 60.
     * subState is set first, so an invalid or missing map leaves subState 1 without switching the
     * mode.
     */
    public final void startLocating() {
        robotState.subState = 1;
        MapBean current = getCurrentMap();
        if (current == null || current.isInvalid()) return;
        float[] centre = new float[2];
        centre[0] = current.oX + current.width / 2;
        centre[1] = current.oY + current.height / 2;
        robotState.mapView.getMapParms().tilePoints = centre;
        robotState.mapView.getMapParms().pointBuffer = null;
        setMode(3);
        ((RobotViewUpdater) viewUpdater).refreshStatus();
    }

    public final void startNormalMode() {
        setMode(1);
        ((RobotViewUpdater) viewUpdater).refreshStatus();
    }

    /**
     * Records the stop time and the mode before the stop, which the start button's 5 s guard
     * reads. It sends "stop" before entering the new mode. Unlike onModeSelected, it also accepts
     * mode 3.
     */
    public final void stopAndSwitch(int newMode, View view) {
        if (ResourceStrings.getCurrentDevice().getWorkMode(presenter.deviceInfo) == CleaningState.part) {
            robotState.switching = true;
            robotState.switchTime = System.currentTimeMillis();
        }
        robotState.stopping = true;
        robotState.modeBeforeStop = robotState.mode;
        robotState.stopTime = System.currentTimeMillis();
        presenter.sendCommand("stop");
        if (newMode == 2) {
            startPaint();
        } else if (newMode == 1) {
            startNormalMode();
        } else if (newMode == 0) {
            startAutoMode();
        } else if (newMode == 3) {
            startLocating();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes the screen when the device manager has no loaded data, or already holds a device
        // id. presenter is null only when initViews bailed out, and then nothing is started or
        // observed.
        if (!DeviceManager.getInstance().dataLoaded) {
            Logger.logInfoObjects("程序可能崩溃了，关闭清扫页返回首页重新获取家庭信息", this);
            finish();
            return;
        }
        if (DeviceManager.getInstance().deviceId != null) {
            finish();
            return;
        }
        if (presenter == null) return;

        // Errors reported by the presenter are shown through showErrorDialog, passing the flag
        // through as a Boolean.
        presenter.start((code, msg, flag) -> showErrorDialog(code, msg, (Boolean) flag));
        DeviceManager.getInstance().deviceEventObservable.addObserver(mapSwitchObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs only for a screen that got a presenter. It stops the patch manager, clears
        // the pending handler messages, removes the presenter's observers, records the leave event
        // when a device type and id exist, clears the current device, then stops and releases the
        // control API.
        if (presenter != null) {
            OssPatchManager patchManager = OssPatchManager.getInstance();
            patchManager.dataCallback = null;
            patchManager.running = false;
            patchManager.stopPatch();
            ForegroundTracker.getInstance().listeners.remove(patchManager.foregroundListener);
            patchManager.currentTask = null;
            Handler h = presenter.mapSaveHandler;
            if (h != null) {
                h.removeCallbacksAndMessages(null);
            }
            DeviceManager.getInstance().moduleInfoObservable.deleteObserver(presenter.dataUpdateObserver);
            DeviceManager.getInstance().currentDeviceObservable.deleteObserver(presenter.deviceNullObserver);
            DeviceManager.getInstance().deviceStatusObservable.deleteObserver(presenter.finishObserver);
            DeviceControlFacade.getDeviceControlApi().pause();
            presenter.attached = false;
            presenter.picturePollHandler.removeCallbacksAndMessages(null);
            presenter.mainHandler.removeCallbacksAndMessages(null);
            presenter.retryHandler.removeCallbacksAndMessages(null);
            String mapKey = DeviceManager.getInstance().deviceType;
            if (mapKey != null) {
                ValuePair pair = ResourceStrings.getCurrentDevice().buildLeavePair(false, mapKey);
                String deviceId = DeviceManager.getInstance().deviceId;
                if (deviceId != null) {
                    DeviceControlFacade.getDeviceControlApi().recordEvent(deviceId, pair.first, pair.second);
                }
            }
            DeviceManager.getInstance().currentDeviceObservable.setValue(null);
            int protocolType = ResourceStrings.getCurrentDevice().getProtocolType(presenter.deviceInfo.productId);
            // Protocol types 0 and 1 call stop before release. Other types are only released.
            if (protocolType == 0) {
                DeviceControlFacade.getDeviceControlApi().stop();
            } else if (protocolType == 1) {
                DeviceControlFacade.getDeviceControlApi().stop();
            }
            DeviceControlFacade.getDeviceControlApi().release();
            ResourceStrings.getCurrentDevice().reset();
            ForegroundTracker.getInstance().listeners.remove(presenter.foregroundListener);
        }
        DeviceManager.getInstance().deviceEventObservable.deleteObserver(mapSwitchObserver);
    }

    /**
     * Observers added here are removed in onStop. A picture request deferred while the screen was
     * stopped is sent now.
     */
    @Override
    public void onStart() {
        super.onStart();
        DeviceManager.getInstance().observeCurrentDevice(presenter.deviceInfoObserver);
        if (pendingPhoto) {
            presenter.sendControl(ResourceStrings.getCurrentDevice().buildQueryRequest("onePic"));
            pendingPhoto = false;
        }
        DeviceManager.getInstance().observeModuleChange(dataObserver);
        DeviceManager.getInstance().moduleStateObservable.addObserver(mapDrawObserver);
        DeviceManager.getInstance().deviceListObservable.addObserver(mapReceivedObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        DeviceManager.getInstance().currentDeviceObservable.deleteObserver(presenter.deviceInfoObserver);
        DeviceManager.getInstance().currentModuleObservable.deleteObserver(dataObserver);
        DeviceManager.getInstance().moduleStateObservable.deleteObserver(mapDrawObserver);
        DeviceManager.getInstance().deviceListObservable.deleteObserver(mapReceivedObserver);
    }

    /**
     * The right button stops the robot and then switches to the given mode through stopAndSwitch.
     */
    public final void confirmStop(int mode) {
        TipsDialog dlg = new TipsDialog(this).setTitleResId(R.string.p0);
        dlg.bindButton(dlg.leftButton, null, null);
        DeviceRobotActivity self = DeviceRobotActivity.this;
        View.OnClickListener ok = view -> self.stopAndSwitch(mode, view);
        dlg.bindButton(dlg.rightButton, null, ok);
        dlg.show();
    }

    /**
     * The right button hands the chosen mode to onModeSelected.
     */
    public final void confirmModeSwitch(int mode) {
        TipsDialog dlg = new TipsDialog(this).setTitleResId(R.string.p0);
        dlg.bindButton(dlg.leftButton, null, null);
        DeviceRobotActivity self = DeviceRobotActivity.this;
        View.OnClickListener ok = view -> self.onModeSelected(mode, view);
        dlg.bindButton(dlg.rightButton, null, ok);
        dlg.show();
    }

    /**
     * refreshStatus passes !mapLoaded, so the flag is true while no map is loaded. Firmware older
     * than 0.1.6 is treated as loaded and enabled. Controls are dimmed to 0.5 when the flag is
     * true, the device is offline or the robot is busy. For example, firmware "0.1.5" on an idle,
     * online device leaves alpha at 1.
     */
    public final void updateButtonsEnabled(boolean enableFlag) {
        DeviceBean2 dev = DeviceManager.getInstance().getCurrentDevice();
        if (dev == null) return;

        if (enableFlag) {
            RobotInfo info = ResourceStrings.getCurrentDevice().getRobotInfo(dev);
            if (MiscUtil.compareVersion(info.softwareVersion, "0.1.6") < 0) {
                robotState.mapLoaded = true;
                enableFlag = false;
            }
        }

        if (enableFlag) {
            setViewSelectedFlag(true, panelView);
        } else {
            setViewSelectedFlag(false, panelView);
        }

        // The flag also decides the panel's selected state above, independently of the alpha
        // chosen here.
        float alpha = (enableFlag || !dev.isOnline() || robotState.busy) ? 0.5f : 1.0f;

        locateButton.setAlpha(alpha);
        recordButton.setAlpha(alpha);
        modeLabel.setAlpha(alpha);
        leftButtonText.setAlpha(alpha);
        rightButtonText.setAlpha(alpha);
    }

    /**
     * Called from the map's animation callback. It returns the value it stored.
     */
    public static boolean setBackBlocked(DeviceRobotActivity activity, boolean value) {
        activity.backBlocked = value;
        return value;
    }

    public static boolean setPendingPhoto(DeviceRobotActivity activity, boolean value) {
        activity.pendingPhoto = value;
        return value;
    }

    public static void saveMapFromMenu(DeviceRobotActivity activity) {
        activity.saveMapAndClose();
    }

    public static void showDeleteZone(DeviceRobotActivity activity) {
        activity.addDefaultZone();
        activity.updateModeUi();
    }

    /**
     * Lists mode 1, then mode 0 (old API only), then mode 2, then mode 3 (feature 8 only). The
     * current mode's position is preselected, and 0 is used when the mode is not listed. For
     * example, new API with feature 8 on and mode 2 gives list [1, 2, 3] and index 1.
     */
    public static void showModePicker(DeviceRobotActivity activity) {
        ArrayList list = new ArrayList();
        list.add(new LabeledValue(activity.getString(R.string.I3), Integer.valueOf(1)));
        if (!((SettingsModel) ConfigHolder.getConfig()).useNewMapApi) {
            list.add(new LabeledValue(activity.getString(R.string.o2), Integer.valueOf(0)));
        }
        list.add(new LabeledValue(activity.getString(R.string.d0), Integer.valueOf(2)));
        if (MiscUtil.isFeature8On()) {
            list.add(new LabeledValue(activity.getString(R.string.A1), Integer.valueOf(3)));
        }

        int currentIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (activity.robotState.mode == ((Integer) ((LabeledValue) list.get(i)).value).intValue()) {
                currentIndex = i;
                break;
            }
        }

        BottomListDialog picker = new BottomListDialog(activity).setItems(list).setSelectedIndex(currentIndex);
        RobotTabListener listener = new RobotTabListener(activity, currentIndex);
        picker.listView.setOnItemClickListener(new ItemClickListener(picker, listener));
        picker.show();
    }

    public static MapBean currentMapData(DeviceRobotActivity activity) {
        return activity.getCurrentMap();
    }

    /**
     * Returns the map the MapView currently holds, which is null before any map arrives.
     */
    public final MapBean getCurrentMap() {
        return robotState.mapView.getMapParms().mapInfo;
    }

    /**
     * The request is sent without waiting, and a successful reply refreshes all timers.
     */
    public final void saveMapAndClose() {
        DeviceControlFacade.getDeviceControlApiFor(this).sendCommand(ResourceStrings.getCurrentDevice().buildSaveMapRequest(false), (code, msg, ok) -> {
            Logger.logInfo("closeSaveMap");
            if (Boolean.TRUE.equals(ok)) {
                TimerManager.getInstance().queryAll();
            }
        });
    }

    /**
     * Adds a square zone centred on the view. Nothing is added before a map bitmap and tile size
     * exist, and at most 5 zones are allowed. Each new square is offset by (count - 2) spacing
     * steps through rotateScaleVector, so the first sits two steps back and later ones stagger
     * forward.
     */
    public final void addDefaultZone() {
        MapView view = robotState.mapView;
        MapState state = view.getMapParms();
        if (state.cachedBitmap == null || state.tileX == 0 || state.tileY == 0) return;

        int prevCount = state.getPoints().size();
        if (prevCount >= 5) {
            showError(R.string.y1);
            return;
        }

        float[] matrix = state.getMatrixValues(false);
        float tx = matrix[Matrix.MTRANS_X];
        float ty = matrix[Matrix.MTRANS_Y];
        float sx = matrix[Matrix.MSCALE_X];
        float sy = matrix[Matrix.MSCALE_Y];
        float cx = view.getWidth() / 2;
        float cy = view.getHeight() / 2;
        int idx = prevCount - 2;

        float[] offset = state.rotateScaleVector(idx * Sizes.SPACING_SMALL);
        float halfSize = Sizes.SPACING_MEDIUM;

        // halfSize is clamped to cover 10 to 200 map units at the current x scale. For example, sx
        // 2 allows half sizes from 10 to 200 screen pixels.
        float minHalf = 10.0f * sx / 2.0f;
        float maxHalf = 200.0f * sx / 2.0f;
        if (halfSize < minHalf) {
            halfSize = minHalf;
        } else if (halfSize > maxHalf) {
            halfSize = maxHalf;
        }

        float left = cx - halfSize + offset[0];
        float right = cx + halfSize + offset[0];
        float top = cy - halfSize + offset[1];
        float bottom = cy + halfSize + offset[1];

        int px = state.panX;
        int py = state.panY;
        // Screen corners become map coordinates by removing the translation, dividing by the scale
        // and adding the pan origin. For example, left 500 with tx 0, sx 2 and panX 0 gives 250.
        float lx = (left - tx) / sx + px;
        float ly = (top - ty) / sy + py;
        float rx = (right - tx) / sx + px;
        float by = (bottom - ty) / sy + py;

        int maxTileX = state.tileX;
        int maxTileY = state.tileY;

        int minY = py - 200;
        int maxX = px + maxTileX + 200;
        int maxY = py + maxTileY + 200;

        // shift the zone back inside the map bounds plus a 200 unit margin
        float minX = px - 200;
        // Each shift keeps the zone's size. For example, lx -250 and rx -210 against a limit of
        // -200 become lx -200 and rx -160.
        if (lx < minX) {
            rx = rx - lx + minX;
            lx = minX;
        }
        if (ly < minY) {
            by = by - ly + minY;
            ly = minY;
        }
        if (rx > maxX) {
            lx = maxX - (rx - lx);
            rx = maxX;
        }
        if (by > maxY) {
            ly = maxY - (by - ly);
            by = maxY;
        }

        LocationZone zone = new LocationZone();
        zone.type = 10;
        // The path lists the corners top-left, top-right, bottom-right, bottom-left. The new zone
        // also becomes the active location.
        zone.path = new float[]{lx, ly, rx, ly, rx, by, lx, by};
        state.getPoints().add(zone);
        robotState.mapView.getMapParms().location = zone;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (backBlocked) return;
        super.onBackPressed();
    }
}
