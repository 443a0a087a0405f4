/*
 * Edits per-region cleaning settings (suction, spray and, in one device mode, direction) on a copy
 * of a stored map and uploads them to the device. onDeviceReady finds the map by the "Mode" extra
 * and shows a copy in MapView. Tapping a region opens a dialog whose confirm callback writes into
 * that region. Saving encodes the regions with encodeZoneBytes and starts a five-second wait for
 * module-info key "123"; when that key arrives, either a second five-second wait for the matching
 * map begins via startRefresh, or the screen closes. Back compares the encoding of the edited copy
 * against that of the original mapBean, while mapDataObserver swaps in newer maps and keeps the
 * current edits.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import app.api.DeviceControlFacade;
import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.ui.callback.ZoneCleanModeCallback;
import com.dorsarel.ui.callback.ZoneCleanModeClickListener;
import com.dorsarel.ui.callback.ZoneCleanModeCloseListener;
import com.dorsarel.contour.PresetTables;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.dialog2.ControlClickListener;
import com.dorsarel.dialog2.ScanRangeDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapListener;
import com.dorsarel.map2.SettingsContract;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.MapRegion;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util2.MiscUtil;
import app.data.ConfigHolder;
import app.data.ResourceStrings;
import app.entity.DeviceCallbackStubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceZoneCleanModeActivity extends BaseDeviceActivity {
    public MapView mapView;
    public View saveButton;
    /**
     * Unedited map and the baseline for the back check; mapDataObserver replaces it when a newer
     * version of the same map id arrives.
     */
    public MapBean mapBean;
    /**
     * True when flag 9 of the device flags equals 2; it adds two bytes per region to the encoding
     * and sends mode 2 instead of 0.
     */
    public boolean isAnyoneMode;
    /**
     * This timer and the observer below belong to the wait started by startRefresh and are torn
     * down by cancelRefresh.
     */
    public Handler refreshHandler;
    public TypedObserver refreshObserver;
    /**
     * This timer and the observer below belong to the wait started by startSaveWait and are torn
     * down by cancelSave.
     */
    public Handler saveTimeoutHandler;
    public TypedObserver saveObserver;

    /**
     * Walks the regions in SparseArray key order and writes key, suction and spray for each region
     * that has cleanInfo, plus 0 and direction in anyone mode; regions without cleanInfo are
     * skipped. For example, region 3 with suction 2 and spray 1 gives [3,2,1], or [3,2,1,0,1] with
     * direction 1. Values are cast to byte, so 200 becomes -56, and no regions give an empty
     * array.
     */
    public final byte[] encodeZoneBytes(MapBean info) {
        SparseArray<MapRegion> regionMap = info.getRegions();

        List<Byte> byteList = new ArrayList<>();
        if (regionMap != null && regionMap.size() > 0) {
            for (int i = 0; i < regionMap.size(); i++) {
                MapRegion tile = regionMap.valueAt(i);
                CleanInfo cleanInfo = tile.cleanInfo;
                if (cleanInfo != null) {
                    byteList.add((byte) regionMap.keyAt(i));
                    byteList.add((byte) cleanInfo.suction);
                    byteList.add((byte) cleanInfo.spray);

                    if (isAnyoneMode) {
                        byteList.add((byte) 0);
                        byteList.add((byte) cleanInfo.direction);
                    }
                }
            }
        }

        byte[] ret = new byte[byteList.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = byteList.get(i);
        }

        return ret;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a8_u;
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();

        // Without the extra the id is -1.
        int index = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceManager.getInstance().findModuleById(index);
        // If no map is found under that id the screen closes at once, since there is nothing to
        // edit.
        if (mapBean == null) {
            Logger.logInfo("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }

        setTitleText(R.string.Y);

        mapView = findViewById(R.id.w1);
        mapView.setMapTouchListener(mapTouchListener);

        saveButton = findViewById(R.id.S);
        View resetButton = findViewById(R.id.y0);

        resetButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        int mode = MiscUtil.getFlag(ResourceStrings.getCurrentDevice().getDeviceFlags(deviceBean), 9);
        isAnyoneMode = (mode == 2);
        mapView.setMapType(19);
        // Edits go to this copy, so mapBean stays the baseline that onBackPressed compares
        // against.
        MapBean map = mapBean.copy(true);
        mapView.applyMap(map, false);

        if (!MiscUtil.isFeature7On()) {
            ((TextView) findViewById(R.id.o3)).setText(R.string.Z);
        }
    }

    public MapListener mapTouchListener = new MapListener() {
        @Override
        public void setMapId(int tileId) {
            SparseArray<MapRegion> regionMap = mapView.getMapParms().mapInfo.getRegions();
            MapRegion regionMapInfo = regionMap.get(tileId);
            if (regionMapInfo == null) {
                regionMapInfo = new MapRegion();
                regionMap.put(tileId, regionMapInfo);
            }
            final MapRegion tileInfo = regionMapInfo;

            String tileName = PresetTables.getDisplayText(tileInfo, false);
            CleanInfo displayedTileInfo = tileInfo.cleanInfo;

            ScanRangeDialog multiSelectDialog = new ScanRangeDialog(DeviceZoneCleanModeActivity.this);
            multiSelectDialog.startEnabled = true;
            multiSelectDialog.startValueView.setOnClickListener(new ControlClickListener(multiSelectDialog));
            multiSelectDialog.state = 1;
            // The dialog's steps come from the config's item group when feature 7 is on, otherwise
            // from the fixed values 3, 4, 5 and 6.
            if (MiscUtil.isFeature7On()) {
                SettingsContract.ItemGroup group = ((SettingsModel) ConfigHolder.getConfig()).itemGroup;
                multiSelectDialog.setStartSteps(group.optionIds).setEndSteps(group.altIds);
            } else {
                multiSelectDialog.setStartSteps(3, 4, 5, 6);
            }

            if (isAnyoneMode) {
                // When the map is rotated by 90 degrees the two modes are listed in reverse order,
                // and the dialog is shown a copy whose direction is swapped (1 shows as 2, 2 as
                // 1). The stored region keeps its value, and direction 0 is left alone.
                if (mapView.getMapParms().isRotated90()) {
                    multiSelectDialog.setModes(2, 1);
                    if (displayedTileInfo != null && displayedTileInfo.direction != 0) {
                        displayedTileInfo = displayedTileInfo.copy();
                        displayedTileInfo.direction = (displayedTileInfo.direction == 1) ? 2 : 1;
                    }
                } else {
                    multiSelectDialog.setModes(1, 2);
                }
            }

            multiSelectDialog.selection = displayedTileInfo;
            // The callback gets the region itself rather than the displayed copy, so a confirmed
            // choice lands in the edited map.
            multiSelectDialog.confirmListener = new ZoneCleanModeCallback(DeviceZoneCleanModeActivity.this, tileInfo);
            // The title appears only when the region has display text.
            if (!TextUtils.isEmpty(tileName)) {
                multiSelectDialog.titleView.setVisibility(View.VISIBLE);
                multiSelectDialog.titleView.setText(tileName);
            } else {
                multiSelectDialog.setViewSelectedFlag(false, multiSelectDialog.titleView);
            }
            multiSelectDialog.show();
        }

        @Override
        public void setTileType(byte state) {
            // The other map events are handed to DeviceCallbackStubs.
            DeviceCallbackStubs.onByteValue(this, state);
        }

        @Override
        public void setAnimating(boolean animating) {
            DeviceCallbackStubs.onFlagChanged(this, animating);
        }

        @Override
        public void setMapPosition(LocationZone bean) {
            DeviceCallbackStubs.onDataUpdated(this, bean);
        }

        @Override
        public void clearMap() {
            DeviceCallbackStubs.onReset(this);
        }
    };

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.S) {
                // Save always encodes the displayed, edited map, never mapBean.
                byte[] tiles = encodeZoneBytes(mapView.getMapParms().mapInfo);
                uploadZones(tiles);
            } else if (viewId == R.id.y0) {
                // Reset clears the settings of every region on the local copy only; nothing
                // reaches the device until save.
                SparseArray<MapRegion> regions = mapView.getMapParms().mapInfo.getRegions();
                for (int i = 0; i < regions.size(); i++) {
                    MapRegion region = regions.valueAt(i);
                    if (region != null) {
                        region.cleanInfo = null;
                    }
                }
                mapView.invalidate();
            }
        }
    };

    @Override
    public void onBackPressed() {
        Logger.logInfo("checkChange");
        // Identical encodings leave at once; otherwise a dialog offers a close listener and a
        // listener that receives the new encoding.
        byte[] states = encodeZoneBytes(mapView.getMapParms().mapInfo);
        if (Arrays.equals(states, encodeZoneBytes(mapBean))) {
            super.onBackPressed();
        } else {
            new TipsDialog(this).setTitleResId(R.string.S)
                    .setLeftButton(R.string.z4, new ZoneCleanModeCloseListener(this))
                    .setRightButton(R.string.T4, new ZoneCleanModeClickListener(this, states))
                    .show();
        }
    }

    public final void uploadZones(byte[] tiles) {
        // The save wait starts before the request is sent, so its observer is registered before
        // the device can report the change.
        startSaveWait();
        int mode = isAnyoneMode ? 2 : 0;
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this).requestPage(ResourceStrings.getCurrentDevice().writeMapBlock(mapBean.id, tiles, mode), (code, message, result) -> onSaveResult(code, message, (Boolean) result)));
    }

    private void onSaveResult(int code, String msg, Boolean enabled) {
        // A failed or null result ends the wait at once; on success the screen keeps waiting for
        // key "123" or the timeout.
        if (enabled == null || !enabled) {
            dismiss();
            cancelSave();
        }
    }

    /**
     * Ignores maps with another id and takes the newer map as the baseline. Current edits are kept
     * unless the new map is smaller in both width and height: with 100x80 shown, 90x80 keeps them,
     * but 90x70 uses the new map's regions.
     */
    public TypedObserver mapDataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onObservableChanged(Observable o, MapBean bean) {
            Logger.logInfo("dataUpdate");
            if (bean == null || bean.id != mapBean.id) {
                return;
            }

            mapBean = bean;
            MapBean map = bean.copy(false);
            if (map == null) {
                return;
            }
            MapBean current = mapView.getMapParms().mapInfo;
            if (current != null && (map.isSameSize(current) || map.width >= current.width || map.height >= current.height)) {
                map.regions = current.getRegions();
                mapView.getMapParms().regionsRestored = true;
            }
            mapView.setMap(map);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Map updates are received only while the screen is started.
        DeviceManager.getInstance().observeModuleChange(mapDataObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        DeviceManager.getInstance().currentModuleObservable.deleteObserver(mapDataObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends both waits so no pending timeout or observer outlives the screen.
        cancelSave();
        cancelRefresh();
    }

    /**
     * Restarting clears any earlier pending timeout first, then arms a new five-second one. The
     * observer is created once and reused, and it closes the screen when an event for the same map
     * id arrives; the request then asks the device to set mapBean's id.
     */
    public final void startRefresh() {
        if (refreshHandler == null) {
            refreshHandler = new Handler(Looper.getMainLooper());
        } else {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        refreshHandler.postDelayed(this::onRefreshTimeout, 5000L);

        if (refreshObserver == null) {
            refreshObserver = new TypedObserver<MapBean>() {
                @Override
                public void onObservableChanged(Observable o, MapBean map) {
                    Logger.logInfoObjects("anyoneMapObserver dataUpdate ", map);
                    if (map == null || map.id != mapBean.id) {
                        return;
                    }
                    dismiss();
                    cancelRefresh();
                    finish();
                }
            };
        }
        DeviceManager.getInstance().deviceEventObservable.addObserver(refreshObserver);

        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this).requestPage(ResourceStrings.getCurrentDevice().buildSetMapCommand(mapBean.id), (code, message, result) -> onAnyoneResult(code, message, (Boolean) result)));
    }

    private void onAnyoneResult(int code, String msg, Boolean enabled) {
        // On a failed or null result the wait ends at once instead of running until the timeout.
        if (enabled == null || !enabled) {
            dismiss();
            cancelRefresh();
        }
    }

    /**
     * Ends the refresh wait and shows the a2 message after five seconds without a matching event.
     */
    private void onRefreshTimeout() {
        dismiss();
        cancelRefresh();
        showMessage(R.string.a2);
    }

    public final void cancelRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        if (refreshObserver != null) {
            DeviceManager.getInstance().deviceEventObservable.deleteObserver(refreshObserver);
        }
    }

    public final void startSaveWait() {
        if (saveTimeoutHandler == null) {
            saveTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            saveTimeoutHandler.removeCallbacksAndMessages(null);
        }
        saveTimeoutHandler.postDelayed(this::onSaveTimeout, 5000L);

        if (saveObserver == null) {
            saveObserver = new TypedObserver<Map<String, Object>>() {
                @Override
                public void onObservableChanged(Observable o, Map<String, Object> change) {
                    // When the change carries key "123", the save wait ends and the result is set
                    // to -7. The refresh wait follows if no current module is known or it matches
                    // the shown map; otherwise the screen closes.
                    if (change.get("123") != null) {
                        cancelSaveWait(DeviceZoneCleanModeActivity.this);
                        setResult(-7);
                        if (DeviceManager.getInstance().getCurrentModule() == null || DeviceManager.getInstance().getCurrentModule().id == mapView.getMapParms().mapInfo.id) {
                            startRefresh();
                        } else {
                            dismiss();
                            finish();
                        }
                    }
                }
            };
        }
        DeviceManager.getInstance().moduleInfoObservable.addObserver(saveObserver);
    }

    /**
     * Ends the save wait and shows the a2 message after five seconds without key "123".
     */
    private void onSaveTimeout() {
        dismiss();
        cancelSave();
        showMessage(R.string.a2);
    }

    public final void cancelSave() {
        if (saveTimeoutHandler != null) {
            saveTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (saveObserver != null) {
            DeviceManager.getInstance().moduleInfoObservable.deleteObserver(saveObserver);
        }
    }

    /**
     * Static entry points that let outside callbacks start an upload or end the save wait on a
     * given instance.
     */
    public static void uploadZonesFor(DeviceZoneCleanModeActivity self, byte[] tiles) {
        self.uploadZones(tiles);
    }

    public static void cancelSaveWait(DeviceZoneCleanModeActivity self) {
        self.cancelSave();
    }
}
