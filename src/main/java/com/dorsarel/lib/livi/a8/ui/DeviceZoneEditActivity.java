/*
 * Lets the user edit the zones of one map: split a zone along a computed line, merge adjoining
 * zones, or pick a type for a zone from a list. An int mode drives the screen: 0 is the idle view,
 * 1 picks a zone to split, 2 shows the split line, 3 collects zones to merge and 4 picks a zone to
 * retype. updateModeView and showMap turn the mode into bar state, title, confirm button
 * visibility and map types 14 to 18. Each edit request starts a 10 second wait for a module info
 * event carrying key "124", and a successful answer starts a map reload guarded by a 5 second
 * timer. Reloaded maps come back through two observers, which copy the data and redraw it.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsarel.ui.callback.ZoneEditDismissListener;
import com.dorsarel.ui.callback.ZoneNameInputCallback;
import com.dorsarel.ui.callback.ZoneEditCancelListener;
import com.dorsarel.ui.callback.ZoneStepCallback;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.ItemClickListener;
import com.dorsarel.dialog.EditTextDialog;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.MapRegion;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.contour.DivisionPathFinder;
import com.dorsarel.contour.DivisionPathGroup;
import com.dorsarel.contour.PresetTables;
import com.dorsarel.contour.MapPainter;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.map2.OssPatchManager;
import com.dorsarel.app.TimerManager;
import com.dorsarel.text.ViewHelper;
import com.dorsarel.text.ByteLengthWatcher;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.util4.Logger;
import app.api.DeviceControlFacade;
import app.data.ResourceStrings;
import app.entity.DeviceCallbackStubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceZoneEditActivity extends BaseDeviceActivity {

    /**
     * Working copy of the map being edited; showMap replaces it with every map it draws, and its
     * id filters incoming updates.
     */
    public MapBean mapBean;
    public MapView mapView;
    public View defaultBar;
    public View editBar;
    public TextView titleView;
    public View backButton;
    public View confirmButton;
    /**
     * 0 idle, 1 choose zone to split, 2 split line shown, 3 choose zones to merge, 4 choose zone
     * to retype.
     */
    public int mode = 0;
    /**
     * Runs the 10 second timeout for an edit request; see startWaiting.
     */
    public Handler timeoutHandler;
    /**
     * True while the select list query is in flight, so requestSelectList does not start a second
     * one.
     */
    public boolean loading = false;
    /**
     * Set once a non-null select list has arrived; afterwards requestSelectList does nothing.
     */
    public boolean listLoaded;
    /**
     * Set while the map animates; clicks and back presses are ignored during that time.
     */
    public boolean touchLocked;

    /**
     * Runs the 5 second timeout for a map reload; see startRefreshTimeout.
     */
    public Handler refreshHandler;

    /**
     * Registered in onStart and removed in onStop, so it only redraws while the activity is
     * visible.
     */
    public TypedObserver<MapBean> dataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onObservableChanged(Observable o, MapBean data) {
            Logger.logInfo("dataUpdate");
            // Updates for any other map id are ignored.
            if (data == null || data.id != mapBean.id) {
                return;
            }
            // The map is copied before drawing, so the copy and not the observed object becomes
            // mapBean.
            MapBean newMap = data.copy(false);
            showMap(newMap);
        }
    };

    /**
     * Starts the split flow by counting zones in the tile cache, skipping keys 0, 1 and 2. With no
     * zones it shows an error. With one zone it selects it at once, going straight to mode 2. With
     * two or more it enters mode 1 so a tap picks the zone. Example: keys {0, 1, 5} select zone 5;
     * keys {0, 1, 5, 7} give mode 1.
     */
    public final void beginMerge() {
        int count = 0;
        int id = 0;
        MapState mapParms = mapView.getMapParms();
        SparseArray tileCache = mapParms.tileCache;
        if (tileCache == null) {
            return;
        }
        for (int i = 0, size = tileCache.size(); i < size; i++) {
            int key = tileCache.keyAt(i);
            if (key == 0 || key == 1 || key == 2) {
                continue;
            }
            count++;
            id = key;
        }
        if (count == 0) {
            showError(R.string.C0);
            return;
        }

        // Highlights from an earlier mode are cleared before a zone is picked.
        mapView.getMapParms().getLabels().clear();
        if (count == 1) {
            selectRegion(id);
        } else {
            mode = 1;
            updateModeView(true);
        }
    }

    /**
     * Listens on the device event observable from onDeviceReady until onDestroy, and handles the
     * map that arrives after an edit or a reload.
     */
    public TypedObserver<MapBean> mapObserver = new TypedObserver<MapBean>() {

        @Override
        public void onObservableChanged(Observable o, MapBean data) {
            handleMapData(data);
        }

        public void handleMapData(MapBean map) {
            Logger.logInfoObjects("anyoneMapObserver dataUpdate ", map);
            if (map == null) {
                return;
            }
            if (map.id != mapBean.id) {
                return;
            }
            // A matching map ends any progress dialog and the reload timer, even when it carries
            // no map data.
            dismiss();
            cancelRefreshTimeout();
            if (map.mapData == null) {
                Logger.logInfo("map.getMapData() == null");
                return;
            }
            // After a split (mode 2) or merge (mode 3), the screen goes back to the idle view.
            if (mode == 2 || mode == 3) {
                mode = 0;
                updateModeView(true);
            }
            // When the patch manager reports patched, a "onePic" query is sent and its answer is
            // ignored.
            if (OssPatchManager.getInstance().patched) {
                DeviceControlFacade.getDeviceControlApi().send(ResourceStrings.getCurrentDevice().buildQuery("onePic"), (code, msg, result) -> {
                });
            }
            // When the device's current module is this same map and the local copy already has map
            // data, nothing is redrawn here.
            MapBean curMap = DeviceManager.getInstance().getCurrentModule();
            if (curMap != null && curMap.id == mapBean.id && mapBean.mapData != null) {
                Logger.logInfo("curMap != null && curMap.getId() == mapBean.getId() && mapBean.getMapData() != null");
                return;
            }
            MapBean newMap = map.copy(false);
            showMap(newMap);
        }
    };

    /**
     * Turns map taps into the action of the current mode. Modes 0 and 2 ignore taps.
     */
    public MapListener mapTouchListener = new MapListener() {
        @Override
        public void setMapId(int regionId) {
            switch (mode) {
                case 1:
                    selectRegion(regionId);
                    break;
                case 3: {
                    // In merge mode a tap toggles the zone in the label list. New zones go to the
                    // front.
                    List<Integer> labels = mapView.getMapParms().getLabels();
                    if (labels.contains(regionId)) {
                        // The Integer cast makes remove work by value; with a plain int it would
                        // remove by index.
                        labels.remove((Integer) regionId);
                    } else {
                        labels.add(0, regionId);
                    }
                    updateModeView(true);
                }
                break;
                case 4: {
                    // The tapped zone is labelled first so it shows as highlighted while the
                    // dialog is open.
                    mapView.getMapParms().getLabels().add(regionId);
                    updateModeView(true);
                    // Entry 0 of the unit names is left out, so list position p shows name p + 1.
                    String[] typeNames = PresetTables.getUnitNames();
                    List<String> stringList = new ArrayList<>();
                    for (int i = 1; i < typeNames.length; i++) {
                        stringList.add(typeNames[i]);
                    }
                    int selectedIndex = -1;
                    SparseArray regions = mapBean.getRegions();
                    MapRegion mapRegion = regions == null ? null : (MapRegion) regions.get(regionId);
                    if (mapRegion != null) {
                        // Turns the zone's sortIndex into a list position. Example: 5 names give 4
                        // items; sortIndex 2 selects position 1. A sortIndex of 9 is out of range,
                        // becomes 4 and selects the last item, position 3. An unknown zone keeps
                        // -1.
                        int typeIndex = mapRegion.sortIndex;
                        if (typeIndex < 0 || typeIndex >= stringList.size()) {
                            typeIndex = stringList.size();
                        }
                        selectedIndex = typeIndex - 1;
                    }
                    BottomListDialog listDialog = new BottomListDialog<String>(DeviceZoneEditActivity.this)
                            .setTitleRes(R.string.O3)
                            .setItems(stringList);
                    // Sizes the list to a fixed 200dp height with 38dp side padding and 1dp
                    // dividers, and keeps the scrollbar visible.
                    ListView listView = listDialog.listView;
                    listView.setDivider(new ColorDrawable(0xFFF0F0F0));
                    listView.setDividerHeight(DisplayHelper.dpToPx(1));
                    ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                    layoutParams.height = DisplayHelper.dpToPx(200);
                    listView.setLayoutParams(layoutParams);
                    int px = DisplayHelper.dpToPx(38);
                    listView.setPadding(px, 0, px, 0);
                    listView.setScrollbarFadingEnabled(false);
                    listDialog.setSelectedIndex(selectedIndex);
                    // The step callback receives the list, the dialog, the zone and the
                    // preselected index. Dismissing the dialog goes to ZoneEditCancelListener.
                    ZoneStepCallback listener = new ZoneStepCallback(DeviceZoneEditActivity.this, stringList, listDialog, regionId, selectedIndex);
                    listDialog.listView.setOnItemClickListener(new ItemClickListener(listDialog, listener));
                    listDialog.setOnDismissListener(new ZoneEditCancelListener(DeviceZoneEditActivity.this));
                    listDialog.show();
                }
                break;
            }
        }

        @Override
        public void onChanged() {
            DeviceCallbackStubs.onReset(this);
        }

        @Override
        public void onZoneChanged(LocationZone zone) {
            DeviceCallbackStubs.onDataUpdated(this, zone);
        }

        @Override
        public void onFlagChanged(byte flag) {
            DeviceCallbackStubs.onByteValue(this, flag);
        }

        @Override
        public void setAnimating(boolean animating) {
            // Touch input is locked for the whole animation. When it ends, bars and buttons are
            // refreshed without redrawing the map.
            setTouchLocked(DeviceZoneEditActivity.this, animating);
            if (!animating) {
                updateModeView(false);
            }
        }
    };

    /**
     * Computes a split line for one zone and enters mode 2. It counts the zone's cells and finds
     * the middle one in scan order. Rows are scanned, or columns when rotation is 90 or 270. It
     * then spans that row or column from the zone's first cell to its last. Example: width 4, zone
     * cells at (1,0), (2,0) and all of row 1 gives 6 cells. Halving gives 3, and the third match
     * is (0,1). Row 1 runs from column 0 to 3, so the points are [0, 1, 3, 1].
     */
    public final void selectRegion(Integer selectedId) {
        MapState mapParms = mapView.getMapParms();
        MapState newMapState = mapView.getMapParms();
        byte[] tileData = newMapState.tileData;
        int width = newMapState.tileX;
        int height = newMapState.tileY;
        int count = 0;
        // Cells are compared as bytes, so only zone ids that fit in a byte can match.
        for (byte cell : tileData) {
            if (cell == selectedId) {
                count++;
            }
        }
        // A zone of fewer than two cells gets no split line.
        if (count < 2) {
            newMapState.scaleValues = null;
        } else {
            // The halved count is the index, starting at 1, of the middle matching cell.
            count = count / 2;
            int rotation = newMapState.getRotation();
            boolean found = false;
            int x = 0;
            int y = 0;
            if (rotation != 90 && rotation != 270) {
                int index = 0;
                int matched = 0;
                for (int k = 0; k < height; k++) {
                    for (int j = 0; j < width; j++) {
                        if (tileData[index] == selectedId) {
                            matched++;
                            if (matched == count) {
                                found = true;
                                x = j;
                                y = k;
                                // This break leaves only the inner loop. matched then grows past
                                // count, so later rows cannot overwrite x and y.
                                break;
                            }
                        }
                        index++;
                    }
                }
            } else {
                int matched = 0;
                for (int j = 0; j < width; j++) {
                    for (int k = 0; k < height; k++) {
                        if (tileData[k * width + j] == selectedId && ++matched == count) {
                            found = true;
                            x = j;
                            y = k;
                            break;
                        }
                    }
                }
            }
            float[] points = null;
            if (found) {
                // first and last cell of the region on the chosen row or column
                int first = -1;
                int last = -1;
                if (rotation != 90 && rotation != 270) {
                    // Scans the chosen row left to right for the zone's first column.
                    for (int j = y * width, k = 0; k < width; j++, k++) {
                        if (tileData[j] == selectedId) {
                            first = k;
                            break;
                        }
                    }
                    int column = width - 1;
                    // Scans the same row right to left for the zone's last column.
                    for (int j = (y + 1) * width - 1; column >= 0; j--, column--) {
                        if (tileData[j] == selectedId) {
                            last = column;
                            break;
                        }
                    }
                    // points hold x0, y0, x1, y1 in tile coordinates for a horizontal segment.
                    if (first >= 0 && last >= 0) {
                        points = new float[4];
                        points[0] = first;
                        points[1] = y;
                        points[2] = last;
                        points[3] = y;
                    }
                } else {
                    // Rotated maps use a vertical segment: the column is scanned downward, then
                    // upward, stepping by width.
                    for (int j = x, k = 0; k < height; j += width, k++) {
                        if (tileData[j] == selectedId) {
                            first = k;
                            break;
                        }
                    }
                    int row = height - 1;
                    for (int j = width * row + x; row >= 0; j -= width, row--) {
                        if (tileData[j] == selectedId) {
                            last = row;
                            break;
                        }
                    }
                    if (first >= 0 && last >= 0) {
                        points = new float[4];
                        points[0] = x;
                        points[1] = first;
                        points[2] = x;
                        points[3] = last;
                    }
                }
            }
            newMapState.scaleValues = points;
        }

        // The value is read back through mapParms. With no split line, the mode stays as it was.
        if (mapParms.scaleValues == null) {
            return;
        }
        mapParms.getLabels().clear();
        mapParms.getLabels().add(selectedId);
        // The path group built from the current map state is stored on the finder singleton. The
        // mode 2 confirm refuses to run without it.
        DivisionPathGroup group = DivisionPathFinder.getInstance().buildGroup(mapParms);
        DivisionPathFinder.getInstance().group = group;
        mode = 2;
        updateModeView(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.a8_w;
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();
        // The intent extra "Mode" holds the module id, not a screen mode. A missing map closes the
        // activity.
        int moduleId = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceManager.getInstance().findModuleById(moduleId);
        if (mapBean == null) {
            Logger.logInfo("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }
        setTitleRes(R.string.M3);

        mapView = findViewById(R.id.w1);
        mapView.setMapTouchListener(mapTouchListener);
        defaultBar = findViewById(R.id.a1);
        editBar = findViewById(R.id.h1);
        titleView = findViewById(R.id.o3);
        backButton = findViewById(R.id.J);
        confirmButton = findViewById(R.id.S);

        findViewById(R.id.m1).setOnClickListener(clickListener);
        findViewById(R.id.o1).setOnClickListener(clickListener);
        findViewById(R.id.p1).setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // Map type 14 matches what showMap uses for mode 0.
        mapView.setMapType(14);
        // Edits work on a copy made with copy(true), not on the object held by DeviceManager.
        mapBean = mapBean.copy(true);
        mapView.applyMap(mapBean, false);

        DeviceManager.getInstance().deviceEventObservable.addObserver(mapObserver);
    }

    /**
     * Debounced handler for the three mode buttons, back and confirm. Every click is dropped while
     * touchLocked is set.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            if (touchLocked) {
                return;
            }
            int id = v.getId();
            if (id == R.id.m1) {
                MapState mapParms = mapView.getMapParms();
                SparseArray tileCache = mapParms.tileCache;
                if (tileCache == null) {
                    return;
                }
                int count = 0;
                for (int i = 0, size = tileCache.size(); i < size; i++) {
                    int key = tileCache.keyAt(i);
                    // Only keys 3 to 127 count here. Sixteen or more such zones block the split
                    // flow with an error.
                    if (key > 2 && key < 128) {
                        count++;
                    }
                }
                if (count >= 16) {
                    showError(R.string.g2);
                    return;
                }
                beginMerge();
            } else if (id == R.id.o1) {
                MapState mapParms = mapView.getMapParms();
                SparseArray tileCache = mapParms.tileCache;
                if (tileCache == null) {
                    return;
                }
                int count = 0;
                for (int i = 0, size = tileCache.size(); i < size; i++) {
                    int key = tileCache.keyAt(i);
                    // Unlike beginMerge, this count includes key 2. Merging needs at least two
                    // counted keys.
                    if (key == 0 || key == 1) {
                        continue;
                    }
                    count++;
                }
                if (count < 2) {
                    showError(R.string.D0);
                    return;
                }
                mode = 3;
                mapView.getMapParms().getLabels().clear();
                updateModeView(true);
            } else if (id == R.id.p1) {
                mode = 4;
                mapView.getMapParms().getLabels().clear();
                updateModeView(true);
            } else if (id == R.id.J) {
                // The bar's back button only acts in the editing modes, and then does the same as
                // the system back key.
                if (mode == 1 || mode == 2 || mode == 3 || mode == 4) {
                    onBackPressed();
                }
            } else if (id == R.id.S) {
                switch (mode) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2: {
                        Logger.logInfo("doDivision");
                        MapState mapParms = mapView.getMapParms();
                        // A split needs the path group, four points and exactly one labelled zone.
                        // Any missing piece stops silently, except the group, which shows an
                        // error.
                        if (DivisionPathFinder.getInstance().group == null) {
                            showError(R.string.g0);
                            return;
                        }
                        if (mapParms.scaleValues == null) {
                            return;
                        }
                        if (mapParms.scaleValues.length < 4) {
                            return;
                        }
                        Logger.logInfoObjects("points:", Arrays.toString(mapParms.scaleValues));
                        List<Integer> labels = mapParms.getLabels();
                        if (labels.size() != 1) {
                            break;
                        }
                        Integer partId = labels.get(0);
                        int[] points = new int[4];
                        // Tile coordinates become map coordinates by adding the pan offsets.
                        // Example: point (3.0, 1.0) with panX 10 and panY 20 sends (13, 21).
                        points[0] = (int) mapParms.scaleValues[0] + mapParms.panX;
                        points[1] = (int) mapParms.scaleValues[1] + mapParms.panY;
                        points[2] = (int) mapParms.scaleValues[2] + mapParms.panX;
                        points[3] = (int) mapParms.scaleValues[3] + mapParms.panY;
                        Logger.logInfoObjects("x0:", points[0], ", y0:", points[1], ", x1:", points[2], ", y1:", points[3]);
                        submitDivision(partId, points);
                    }
                    break;
                    case 3: {
                        MapState mapParms = mapView.getMapParms();
                        List<Integer> labels = mapParms.getLabels();
                        int count = labels.size();
                        // A merge needs two or more labelled zones that all adjoin in the tile
                        // grid. Otherwise error W0 is shown and nothing is sent.
                        if (count >= 2) {
                            if (MapPainter.getInstance2().allZonesAdjoin(mapParms.tileData, mapParms.tileX, mapParms.tileY,
                                    mapParms.getLabels())) {
                                int[] regions = new int[count];
                                for (int i = 0; i < count; i++) {
                                    regions[i] = labels.get(i);
                                }
                                submitMerge(regions);
                                break;
                            }
                        }
                        showError(R.string.W0);
                    }
                    break;
                    case 4:
                        break;
                }
            }
        }
    };


    /**
     * The title back arrow leaves the screen whatever the mode, but not during an animation.
     */
    @Override
    public void titleBack(View view) {
        if (touchLocked) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Back steps out of the editing modes before leaving the screen. Modes 1, 3 and 4 return to
     * idle.
     */
    @Override
    public void onBackPressed() {
        if (touchLocked) {
            return;
        }
        switch (mode) {
            default:
                super.onBackPressed();
                break;
            case 1:
            case 3:
            case 4:
                mode = 0;
                updateModeView(true);
                break;
            // From mode 2, back returns to zone picking (mode 1) when there is more than one zone,
            // using the same key filter as beginMerge. Otherwise it returns to idle.
            case 2: {
                MapState mapParms = mapView.getMapParms();
                SparseArray tileCache = mapParms.tileCache;
                int regionCount = 0;
                if (tileCache != null) {
                    for (int i = 0, count = tileCache.size(); i < count; i++) {
                        int key = mapParms.tileCache.keyAt(i);
                        if (key == 0 || key == 1 || key == 2) {
                            continue;
                        }
                        regionCount++;
                    }
                }
                if (regionCount > 1) {
                    beginMerge();
                } else {
                    mode = 0;
                    updateModeView(true);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeouts and the load observer are removed so no callback runs after the
        // activity is gone.
        cancelWaiting();
        cancelRefreshTimeout();
        DeviceManager.getInstance().deviceEventObservable.deleteObserver(mapObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws for the current mode each time the activity becomes visible.
        updateModeView(true);
        DeviceManager.getInstance().observeModuleChange(dataObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the observer from currentModuleObservable, the counterpart of the
        // observeModuleChange call in onStart.
        DeviceManager.getInstance().currentModuleObservable.deleteObserver(dataObserver);
    }

    /**
     * Static helper that sets the lock and returns the value passed in.
     */
    public static boolean setTouchLocked(DeviceZoneEditActivity activity, boolean animating) {
        activity.touchLocked = animating;
        return animating;
    }

    public static void onWaitCancelled(DeviceZoneEditActivity activity) {
        activity.cancelWaiting();
    }

    /**
     * Sends a zone edit (zone id, sort index, name) for this map. Its outcome arrives through the
     * wait set up by startWaiting.
     */
    public final void requestSave(int regionId, int sortIndex, String name) {
        startWaiting();
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this).send(ResourceStrings.getCurrentDevice().buildZoneEdit(mapBean.id, regionId, sortIndex, name), (code, msg, resultMap) -> onSaveResult(code, msg, (Boolean) resultMap)));
    }

    /**
     * Starts waiting for an edit to finish: any earlier pending timeout is cleared, a new 10
     * second timeout is armed and the load observer is registered. The observer is created once
     * and reused.
     */
    public final void startWaiting() {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler.postDelayed(() -> onLoadTimeout(), 10000);
        if (loadObserver == null) {
            loadObserver = new TypedObserver<Map<String, Object>>() {
                @Override
                public void onObservableChanged(Observable o, Map<String, Object> receiveData) {
                    // Only events carrying key "124" end the wait; others are ignored.
                    if (receiveData.get("124") == null) {
                        return;
                    }
                    // Result code -7 is set, then the timeout and this observer are removed before
                    // the reply is read.
                    setResult(-7);
                    onWaitCancelled(DeviceZoneEditActivity.this);

                    Map result = ResourceStrings.getCurrentDevice().getMap(receiveData, "124");
                    // A missing "resp" reads as 0. For 0, the select list is queried and a fresh
                    // map is requested; otherwise the progress dialog closes and E4 is shown.
                    int resp = ResourceStrings.getCurrentDevice().getInt(result, "resp", 0);
                    if (resp == 0) {
                        requestSelectList();
                        startRefreshTimeout();
                    } else {
                        dismiss();
                        showMessage(R.string.E4);
                    }
                }
            };
        }
        DeviceManager.getInstance().moduleInfoObservable.addObserver(loadObserver);
    }

    public TypedObserver<Map<String, Object>> loadObserver;

    /**
     * With no "124" event within 10 seconds, shows a2, sets result -7, and still requests a fresh
     * map so the view matches the device.
     */
    private void onLoadTimeout() {
        dismiss();
        cancelWaiting();
        showMessage(R.string.a2);
        setResult(-7);
        startRefreshTimeout();
    }

    public final void cancelWaiting() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (loadObserver != null) {
            DeviceManager.getInstance().moduleInfoObservable.deleteObserver(loadObserver);
        }
    }

    /**
     * A true result means the request went out, so the progress stays until the "124" event or the
     * timeout. False or null ends the wait.
     */
    private void onSaveResult(final int code, final String msg, Boolean data) {
        if (data != null && data) {
            return;
        }
        dismiss();
        cancelWaiting();
    }

    /**
     * Sends the merge of the given zone ids for this map, in label order with the newest first.
     */
    public final void submitMerge(int[] regions) {
        startWaiting();
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this).send(ResourceStrings.getCurrentDevice().buildMerge(mapBean.id, regions), (code, msg, resultMap) -> onMergeResult(code, msg, (Boolean) resultMap)));
    }

    private void onMergeResult(int code, String msg, Boolean data) {
        if (data != null && data) {
            return;
        }
        dismiss();
        cancelWaiting();
    }

    /**
     * Sends a split of one zone along two map points, given as x0, y0, x1, y1.
     */
    public final void submitDivision(int partId, int[] points) {
        startWaiting();
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this).send(ResourceStrings.getCurrentDevice().buildDivision(mapBean.id, partId, points), (code, msg, resultMap) -> onDivisionResult(code, msg, (Boolean) resultMap)));
    }

    private void onDivisionResult(int code, String msg, Boolean data) {
        if (data != null && data) {
            return;
        }
        dismiss();
        cancelWaiting();
    }

    /**
     * Requests this map again and arms a 5 second timeout that replaces any pending one.
     * mapObserver cancels the timeout when the map arrives.
     */
    public final void startRefreshTimeout() {
        if (refreshHandler == null) {
            refreshHandler = new Handler(Looper.getMainLooper());
        } else {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        refreshHandler.postDelayed(() -> onRefreshTimeout(), 5000);
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this).send(ResourceStrings.getCurrentDevice().buildMapRequest(mapBean.id), (code, msg, data) -> {
            onLoadResult(code, msg, (Boolean) data);
        }));
    }

    public final void cancelRefreshTimeout() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A true result leaves the progress up until the map arrives or the timeout fires.
     */
    private void onLoadResult(int code, String msg, Boolean data) {
        if (data != null && data) {
            return;
        }
        dismiss();
        cancelRefreshTimeout();
    }

    private void onRefreshTimeout() {
        dismiss();
        cancelRefreshTimeout();
        showMessage(R.string.a2);
    }

    /**
     * The query runs at most once at a time and stops being made after a non-null reply.
     */
    public final void requestSelectList() {
        if (listLoaded || loading) {
            return;
        }
        loading = true;
        TimerManager.getInstance().queryTypes(mapBean.id, (code, msg, result) -> {
            onSelectResult(code, msg, (List) result);
        }, "select");
    }

    /**
     * A null list keeps listLoaded false, so a later request tries again.
     */
    private void onSelectResult(int code, String msg, List list) {
        loading = false;
        if (list == null) {
            return;
        }
        listLoaded = true;
        // An empty list counts as loaded but shows nothing. A non-empty one shows a tip naming
        // this map.
        if (list.size() == 0) {
            return;
        }
        new TipsDialog(DeviceZoneEditActivity.this)
                .setContent(getString(R.string.V0, ResourceStrings.getCurrentDevice().getMapName(mapBean)))
                .setRightButton(R.string.q4, null)
                .show();
    }

    /**
     * Draws a map in the map type of the current mode (0 to 14 through 4 to 18) and makes it the
     * working mapBean. An unknown mode returns without drawing.
     */
    public final void showMap(MapBean newMap) {
        int mapType;
        switch (mode) {
            case 0:
                mapType = 14;
                break;
            case 1:
                mapType = 15;
                break;
            case 2:
                mapType = 16;
                break;
            case 3:
                mapType = 17;
                break;
            case 4:
                mapType = 18;
                break;
            default:
                return;
        }
        mapView.setMapType(mapType);
        // Labels are turned on when the new map has the same size or is at least as wide or as
        // tall as the current one. Otherwise the flag keeps its earlier value.
        if (newMap.isSameSize(mapBean) || (mapBean != null && newMap.width >= mapBean.width) || newMap.height >= mapBean.height) {
            mapView.getMapParms().showLabels = true;
        }
        mapView.setMap(newMap);
        mapBean = newMap;
    }

    /**
     * Opens the name editor for one zone. The entered name is handled by ZoneNameInputCallback,
     * and dismissal by ZoneEditDismissListener.
     */
    public static void showEditDialog(DeviceZoneEditActivity activity, int regionId) {
        EditTextDialog editTextDialog = new EditTextDialog(activity, true, new ZoneNameInputCallback(activity, regionId));
        editTextDialog.titleView.setText(R.string.O3);
        ViewHelper viewHelper = ViewHelper.getInstance();
        EditText inputView = editTextDialog.inputView;
        // The watcher gets a limit of 63 and the "utf-8" charset name for the input field.
        inputView.addTextChangedListener(new ByteLengthWatcher(viewHelper, 63, "utf-8", inputView));
        SparseArray regions = activity.mapBean.getRegions();
        // The field starts with the zone's display text. The zone may be null when the map has no
        // region table.
        MapRegion mapRegion = regions == null ? null : (MapRegion) regions.get(regionId);
        String defaultName = PresetTables.getDisplayText(mapRegion, false);
        editTextDialog.inputView.setText(defaultName);
        editTextDialog.setOnDismissListener(new ZoneEditDismissListener(activity));
        editTextDialog.show();
    }

    /**
     * Shows the default bar in mode 0 and the edit bar otherwise, then sets the title and confirm
     * button for the mode.
     */
    public final void updateModeView(boolean updateMap) {
        if (mode == 0) {
            setViewSelectedFlag(true, defaultBar);
            setViewSelectedFlag(false, editBar);
        } else {
            setViewSelectedFlag(false, defaultBar);
            setViewSelectedFlag(true, editBar);
            switch (mode) {
                case 1:
                    titleView.setText(R.string.h0);
                    // Modes 1 and 4 act on tap, so there is nothing to confirm.
                    confirmButton.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    titleView.setText(R.string.f0);
                    // The split can only be confirmed once selectRegion has produced a line.
                    confirmButton.setVisibility(mapView.getMapParms().scaleValues == null ? View.INVISIBLE : View.VISIBLE);
                    break;
                case 3:
                    titleView.setText(R.string.W0);
                    // A merge can only be confirmed with at least two zones picked.
                    confirmButton.setVisibility(mapView.getMapParms().getLabels().size() < 2 ? View.INVISIBLE : View.VISIBLE);
                    break;
                case 4:
                    titleView.setText(R.string.X1);
                    confirmButton.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // With updateMap, the current mapBean is redrawn so the map type follows the new mode.
        if (updateMap) {
            showMap(mapBean);
        }
    }
}
