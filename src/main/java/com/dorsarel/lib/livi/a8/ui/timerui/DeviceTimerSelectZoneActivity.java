/*
 * Lets the user pick rooms of a map by id and returns a zone timer command map. onDeviceReady
 * reads the mode and the incoming command map, and parses saved zones when its "101"/"cleanMode"
 * value matches the mode. onMapListLoaded selects the saved map, or id 0, and restores the saved
 * room ids only if the map still has every one of them. Tapping a room toggles its id in the
 * labels list, and Z0 opens DeviceTimerSelectMapActivity with request code 1 to switch maps.
 * Confirm builds the command map with buildZoneTimerMap plus a setMap entry.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.timer.BaseMapActivity;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.MapBean;
import com.dorsarel.model2.PageResult;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.IntentBuilder;

import com.dorsarel.device.DeviceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceTimerSelectZoneActivity extends BaseMapActivity {

    /**
     * offset is read as the map id, records as the room ids and limit as the multiplier.
     */
    public PageResult savedZone;

    public MapView mapView;
    public TextView multiplierView;
    public TextView countView;
    public View confirmView;
    public View emptyView;
    public TextView errorView;

    public int multiplier = 1; //倍数
    public HashMap dpsMap; //定时指令
    public String mode; //模式

    @Override
    public void onDeviceReady() {
        setTitleRes(R.string.o2);
        mapView = findViewById(R.id.w1);
        mapView.setMapType(22);

        multiplierView = findViewById(R.id.t2);
        countView = findViewById(R.id.o3);
        countView.setText(R.string.t4);

        confirmView = findViewById(R.id.S);
        emptyView = findViewById(R.id.R0);
        errorView = findViewById(R.id.X2);

        // Hides the E and g2 views of the layout, since rooms here are picked by tapping the map.
        setViewsVisibleState(false,
                findViewById(R.id.E),
                findViewById(R.id.g2));

        mapView.setMapTouchListener(mapTouchListener);

        bindClickListenerByIds(clickListener, this, confirmView,
                R.id.Z0, multiplierView);

        mode = getIntent().getStringExtra("String");
        dpsMap = (HashMap) getIntent().getSerializableExtra("Serializable");
        Logger.logInfoObjects("mode:", mode);
        Logger.logInfoObjects("dps:", dpsMap);

        if (dpsMap != null) {
            String dpsMode = (String) DeviceManager.getInstance().getStringValue(dpsMap,
                    "101", "cleanMode", "");
            if (TextUtils.equals(mode, dpsMode)) {
                savedZone = DeviceManager.getInstance().parsePageResult(dpsMap);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.q;
    }

    @Override
    public void onMapListLoaded(List<MapBean> mapList) {
        // A map already shown is kept when the list reloads, so saved rooms are not added twice.
        if (getSelectedMap() != null) {
            return;
        }
        MapBean mapInfo;
        if (savedZone == null) {
            mapInfo = findMapById(mapList, 0);
        } else {
            mapInfo = findMapById(mapList, savedZone.offset);
            // Every saved room id must be among the map's selected keys. For example, records [3,
            // 5] with keys {3, 4} fail on 5, so no room is restored and the multiplier stays 1.
            if (mapInfo != null && mapInfo.id == savedZone.offset) {
                List<Integer> zoneList = savedZone.records;
                Set<Integer> freeZones = mapInfo.getSelectedKeys();
                boolean isZoneOk = true;
                for (Integer zoneId : zoneList) {
                    if (!freeZones.contains(zoneId)) {
                        isZoneOk = false;
                        break;
                    }
                }
                if (isZoneOk) {
                    mapView.getMapParms().getLabels().addAll(zoneList);
                    multiplier = savedZone.limit;
                }
            }
        }
        applyMap(mapInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            MapBean oldMap = getSelectedMap();
            int id = data.getIntExtra("Mode", 0);
            List<MapBean> mapList = DeviceManager.getInstance().getModuleList();
            MapBean selectedMap = mapList != null ? findMapInList(mapList, id) : null;
            if (selectedMap == null) {
                return;
            }
            // Room ids belong to one map, so switching to another map clears them; choosing the
            // same map keeps them.
            if (oldMap != null && oldMap.id != id) {
                mapView.getMapParms().getLabels().clear();
            }
            applyMap(selectedMap);
        }
    }

    public final void applyMap(MapBean mapInfo) {
        if (mapInfo == null || mapInfo.isInvalid()) {
            setViewSelectedFlag(true, emptyView);
            setViewSelectedFlag(false, mapView);
            errorView.setText(R.string.t1);
        } else {
            setViewSelectedFlag(false, emptyView);
            setViewSelectedFlag(true, mapView);
            MapBean oldMap = getSelectedMap();
            // setResetRoom(true) is requested only when no map was shown yet or its size or data
            // changed.
            if (oldMap == null
                    || oldMap.width != mapInfo.width
                    || oldMap.height != mapInfo.height
                    || !mapInfo.isSameMapData(oldMap)) {
                mapView.setResetRoom(true);
            }
            mapView.setMap(mapInfo);
        }
        updateCountLabel();
    }

    public final MapBean getSelectedMap() {
        return mapView.getMapParms().mapInfo;
    }

    /**
     * Needs a valid map and at least one room; otherwise it shows a tip and the screen stays open.
     */
    public static void confirmSelection(DeviceTimerSelectZoneActivity activity) {
        MapBean mapInfo = activity.getSelectedMap();
        if (mapInfo == null || mapInfo.isInvalid()) {
            activity.showTip(R.string.q1);
            return;
        }
        List<Integer> zoneList = activity.mapView.getMapParms().getLabels();
        if (zoneList.size() == 0) {
            activity.showTip(R.string.H1);
            return;
        }

        Map dps = DeviceManager.getInstance().buildZoneTimerMap("timer", mapInfo.id, activity.multiplier, zoneList);
        ApiRequest apiRequest = DeviceManager.getInstance().getApiRequest("setMap", mapInfo.id);
        dps.put(apiRequest.key, apiRequest.value);
        // Only a HashMap fits the Serializable extra. Otherwise finish returns with no result set,
        // which Android reports as cancelled.
        if (dps instanceof HashMap) {
            IntentBuilder builder = new IntentBuilder().setStringExtra(activity.mode);
            builder.extras.putSerializable("Serializable", (HashMap) dps);
            activity.setResult(RESULT_OK, builder.build());
        }
        activity.finish();
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            if (id == R.id.S) {
                confirmSelection(DeviceTimerSelectZoneActivity.this);
                return;
            } else if (id == R.id.Z0) {
                // Opening the map list waits until the module list has loaded.
                if (DeviceManager.getInstance().getModuleList() == null) return;
                navigateForResult(1, DeviceTimerSelectMapActivity.class);
                return;
            } else if (id == R.id.t2) {
                // Cycles 1, 2, 3, then back to 1.
                multiplier += 1;
                if (multiplier > 3) {
                    multiplier = 1;
                }
            } else {
                return;
            }
            updateCountLabel();
        }
    };

    public final void updateCountLabel() {
        multiplierView.setText("\u00d7" + multiplier);
        int count = mapView.getMapParms().getLabels().size();
        if (count > 0) {
            countView.setText(getString(R.string.b, count));
        } else {
            countView.setText(R.string.H1);
        }
    }

    public com.dorsarel.map.MapListener mapTouchListener = new com.dorsarel.map.MapListener() {

        @Override
        public void setMapId(int id) {
            // Toggles the tapped room: the first tap adds its id, and a second tap removes it.
            List<Integer> zoneList = mapView.getMapParms().getLabels();
            if (zoneList.contains(id)) {
                // Integer.valueOf makes this remove the value, not an index. With labels [7, 2]
                // and id 2, remove(2) by index would go out of bounds, while this removes the
                // element 2.
                zoneList.remove(Integer.valueOf(id));
            } else {
                zoneList.add(id);
            }
            updateCountLabel();
            // Redraws the map so the toggled room shows its new state.
            mapView.updateMap();
        }
    };
}
