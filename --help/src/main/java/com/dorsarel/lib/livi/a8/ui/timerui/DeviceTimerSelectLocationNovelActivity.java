package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model2.QueryResult;
import com.dorsarel.app.TimerManager;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.ui.DebouncedClickListener;

import com.dorsarel.device.DeviceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works only on the current module's map. Its paint locations are the candidates, and the chosen
 * ones are kept as labels.
 */
public class DeviceTimerSelectLocationNovelActivity extends BaseDeviceActivity {

    public QueryResult savedTimer;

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
    public int getLayoutId() {
        return R.layout.r;
    }

    @Override
    public void onDeviceReady() {
        setTitleRes(R.string.d0);
        mapView = findViewById(R.id.w1);
        mapView.setMapType(25);

        multiplierView = findViewById(R.id.t2);
        countView = findViewById(R.id.o3);
        countView.setText(R.string.t4);

        confirmView = findViewById(R.id.S);
        emptyView = findViewById(R.id.R0);
        errorView = findViewById(R.id.X2);

        mapView.setMapTouchListener(mapTouchListener);

        bindClickListenerByIds(clickListener, this, confirmView, multiplierView);

        mode = getIntent().getStringExtra("String");
        dpsMap = (HashMap) getIntent().getSerializableExtra("Serializable");
        Logger.logInfoObjects("mode:", mode);
        Logger.logInfoObjects("dps:", dpsMap);

        // Saved data is restored only when its cleanMode matches the incoming mode.
        if (dpsMap != null) {
            String dpsMode = (String) DeviceManager.getInstance().getStringValue(dpsMap,
                    "101", "cleanMode", "");
            if (TextUtils.equals(mode, dpsMode)) {
                savedTimer = DeviceManager.getInstance().parseQueryResult(dpsMap);
            }
        }

        MapBean mapBean = DeviceManager.getInstance().getCurrentModule();
        Logger.logInfoObjects("setMap:", mapBean);
        if (mapBean == null || mapBean.isInvalid()) {
            setViewSelectedFlag(true, emptyView);
            setViewSelectedFlag(false, mapView);
            errorView.setText(R.string.t1);
        } else {
            setViewSelectedFlag(false, emptyView);
            setViewSelectedFlag(true, mapView);
            MapBean oldMap = mapView.getMapParms().mapInfo;
            if (oldMap == null
                    || oldMap.width != mapBean.width
                    || oldMap.height != mapBean.height
                    || !mapBean.isSameMapData(oldMap)) {
                mapView.setResetRoom(true);
            }
            mapView.setMap(mapBean);

            // Points are always replaced by the map's paint locations, whatever was set before.
            mapView.getMapParms().getPoints().clear();
            mapView.getMapParms().getPoints().addAll(mapBean.getPaintLocations());


            // Saved item counts pick which paint locations become labels. The multiplier comes
            // from the map's paintCleanTimes, not from the saved timer.
            if (savedTimer != null) {
                int[] weights = savedTimer.itemCounts;
                mapView.getMapParms().getLabels().clear();
                List<LocationZone> zoneList = TimerManager.getInstance().filterTimers(mapBean.getPaintLocations(), weights);
                mapView.getMapParms().getLabels().addAll(zoneList);
                multiplier = mapBean.paintCleanTimes;
            }

            // Stops a zero clean count from showing, keeping the value in the 1..3 cycle.
            if (multiplier == 0) {
                multiplier = 1;
            }
        }
        updateCountLabel();
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            // Confirm needs a valid map, at least one point and at least one label. Both empty
            // cases show the same tip.
            if (id == R.id.S) {
                //确认保存
                MapBean mapInfo = mapView.getMapParms().mapInfo;
                if (mapInfo == null || mapInfo.isInvalid()) {
                    showTip(R.string.q1);
                    return;
                }
                List<LocationZone> locations = mapView.getMapParms().getPoints();
                if (locations.size() == 0) {
                    showTip(R.string.G1);
                    return;
                }
                List<LocationZone> labels = mapView.getMapParms().getLabels();
                if (labels.size() == 0) {
                    showTip(R.string.G1);
                    return;
                }

                Map dps = DeviceManager.getInstance().buildTimerMapWithZones("timer", mapInfo.id, multiplier, locations, labels);
                // If the built map is not a HashMap, the screen finishes without setting a result.
                if (dps instanceof HashMap) {
                    Bundle bundle = new Bundle();
                    bundle.putString("String", mode);
                    bundle.putSerializable("Serializable", (HashMap) dps);
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                }
                finish();

            } else if (id == R.id.t2) {
                //清扫次数
                multiplier += 1;
                if (multiplier > 3) {
                    multiplier = 1;
                }
                updateCountLabel();
            }
        }
    };

    public final void updateCountLabel() {
        multiplierView.setText("\u00d7" + multiplier);
        // The count shows selected labels, not all points.
        int placeCount = mapView.getMapParms().getLabels().size();
        if (placeCount > 0) {
            countView.setText(getString(R.string.a, placeCount));
        } else {
            countView.setText(R.string.G1);
        }
    }

    public com.dorsarel.map.MapListener mapTouchListener = new com.dorsarel.map.MapListener() {

        @Override
        public void clearMap() {
            updateCountLabel();
        }
    };
}
