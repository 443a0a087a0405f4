/*
 * Lets the user place up to five rectangular zones on a chosen map and returns a timer command map
 * to the caller. onDeviceReady wires the views, reads the mode and the incoming command map from
 * the intent, and parses saved zones when that map's "101"/"cleanMode" value equals the mode.
 * onMapListLoaded shows the saved map, or id 0, with its zones restored. onActivityResult switches
 * maps after DeviceTimerSelectMapActivity returns, and applyMap shows either the map or the empty
 * view. Confirm builds the command map, adds a setMap entry, sets it as the result and finishes.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.timer.BaseMapActivity;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapState;
import com.dorsarel.map.Sizes;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model2.QueryResult;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.IntentBuilder;

import com.dorsarel.device.DeviceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceTimerSelectLocationActivity extends BaseMapActivity {

    /**
     * Set only when the incoming command map was built for this mode. pageIndex is read as the map
     * id, items as the zones and pageSize as the multiplier.
     */
    public QueryResult savedZone;

    public MapView mapView;
    public TextView multiplierView;
    public TextView countView;
    public View confirmView;
    public View emptyView;
    public TextView errorView;

    /**
     * Cycles 1, 2, 3 on the multiplier button. It is restored from the saved zone and passed to
     * buildTimerMap on confirm.
     */
    public int multiplier = 1; //倍数
    public HashMap dpsMap; //定时指令
    public String mode; //模式

    @Override
    public void onDeviceReady() {
        setTitleRes(R.string.d0);
        mapView = findViewById(R.id.w1);
        mapView.setMapType(23);

        multiplierView = findViewById(R.id.t2);
        countView = findViewById(R.id.o3);
        countView.setText(R.string.t4);

        confirmView = findViewById(R.id.S);
        emptyView = findViewById(R.id.R0);
        errorView = findViewById(R.id.X2);

        mapView.setMapTouchListener(mapTouchListener);

        // Confirm, the map-choice button (Z0), the rectangle button (E) and the multiplier label
        // all share clickListener, which branches on the view id.
        bindClickListenerByIds(clickListener, this,
                confirmView, R.id.Z0, R.id.E, multiplierView);

        // The mode extra is compared with the mode stored in the incoming command map and is
        // handed back unchanged in the result.
        mode = getIntent().getStringExtra("String");
        dpsMap = (HashMap) getIntent().getSerializableExtra("Serializable");
        Logger.logInfoObjects("mode:", mode);
        Logger.logInfoObjects("dps:", dpsMap);

        // Saved zones are restored only when the command map exists and was built for this same
        // mode; otherwise the screen starts empty. TextUtils.equals treats two nulls as equal.
        if (dpsMap != null) {
            String dpsMode = (String) DeviceManager.getInstance().getStringValue(dpsMap,
                    "101", "cleanMode", "");
            if (TextUtils.equals(mode, dpsMode)) {
                savedZone = DeviceManager.getInstance().parseQueryResult(dpsMap);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.q;
    }

    @Override
    public void onMapListLoaded(List<MapBean> mapList) {
        // Once a map is shown, later list loads leave it alone, so the user's choice is kept and
        // saved zones are not added a second time.
        if (getSelectedMap() != null) {
            return;
        }
        MapBean mapInfo;
        if (savedZone == null) {
            // Without a saved zone, the map with id 0 is requested.
            mapInfo = findMapById(mapList, 0);
        } else {
            mapInfo = findMapById(mapList, savedZone.pageIndex);
            // Zones are restored only if the returned map really has the saved id, so saved
            // coordinates are never drawn on a different map. They are added before applyMap so
            // the count label includes them.
            if (mapInfo != null && mapInfo.id == savedZone.pageIndex) {
                mapView.getMapParms().getPoints().addAll(savedZone.items);
                multiplier = savedZone.pageSize;
            }
        }
        applyMap(mapInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the map list opened from the Z0 button. Its result carries the chosen
        // map id under "Mode", defaulting to 0.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            MapBean oldMap = getSelectedMap();
            int id = data.getIntExtra("Mode", 0);
            List<MapBean> mapList = DeviceManager.getInstance().getModuleList();
            MapBean selectedMap = mapList != null ? findMapInList(mapList, id) : null;
            // An id missing from the module list, or no list at all, leaves the present map and
            // zones untouched.
            if (selectedMap == null) {
                return;
            }
            // Switching to another map drops the zones and the current location, because their
            // coordinates belong to the old map. Picking the same map again keeps them.
            if (oldMap != null && oldMap.id != id) {
                mapView.getMapParms().getPoints().clear();
                mapView.getMapParms().location = null;
            }
            applyMap(selectedMap);
        }
    }

    /**
     * Shows the empty view with an error text for a null or invalid map, otherwise shows the map.
     * Either way the count label is refreshed.
     */
    public final void applyMap(MapBean mapInfo) {
        if (mapInfo == null || mapInfo.isInvalid()) {
            setViewSelectedFlag(true, emptyView);
            setViewSelectedFlag(false, mapView);
            errorView.setText(R.string.t1);
        } else {
            setViewSelectedFlag(false, emptyView);
            setViewSelectedFlag(true, mapView);
            MapBean oldMap = getSelectedMap();
            // setResetRoom(true) is requested when no map was shown yet, the size changed or the
            // map data differ; re-applying an identical map skips it. The old map must be read
            // before setMap replaces it.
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

    /**
     * The map held in the MapView's state; it is null until applyMap has set one.
     */
    public final MapBean getSelectedMap() {
        return mapView.getMapParms().mapInfo;
    }

    /**
     * Needs a valid map and at least one zone; otherwise it shows a tip and the screen stays open.
     */
    public static void confirmSelection(DeviceTimerSelectLocationActivity activity) {
        MapBean mapInfo = activity.getSelectedMap();
        if (mapInfo == null || mapInfo.isInvalid()) {
            activity.showTip(R.string.q1);
            return;
        }
        List<LocationZone> points = activity.mapView.getMapParms().getPoints();
        if (points.size() == 0) {
            activity.showTip(R.string.G1);
            return;
        }

        // The command map holds the zones and multiplier for the chosen map id, plus the setMap
        // request entry under its own key.
        Map dps = DeviceManager.getInstance().buildTimerMap("timer", mapInfo.id, activity.multiplier, points);
        ApiRequest apiRequest = DeviceManager.getInstance().getApiRequest("setMap", mapInfo.id);
        dps.put(apiRequest.key, apiRequest.value);

        // Only a HashMap can go into the Serializable extra. Otherwise the activity finishes
        // without setting a result, which Android reports to the caller as cancelled.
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
                confirmSelection(DeviceTimerSelectLocationActivity.this);
                return;
            } else if (id == R.id.Z0) {
                // The map list screen opens only once the module list has loaded.
                if (DeviceManager.getInstance().getModuleList() == null) return;
                navigateForResult(1, DeviceTimerSelectMapActivity.class);
                return;
            } else if (id == R.id.E) {
                //矩形房间
                MapBean mapInfo = mapView.getMapParms().mapInfo;
                if (mapInfo == null || mapInfo.isInvalid()) {
                    showTip(R.string.q1);
                } else {
                    MapState mapParms = mapView.getMapParms();
                    List<LocationZone> places = mapParms.getPoints();
                    int placeCount = places.size();
                    // At most five rectangles are allowed; a press with five already placed shows
                    // a tip instead.
                    if (placeCount >= 5) {
                        showTip(R.string.y1);
                    } else {
                        // Screen positions are converted to map coordinates using the view
                        // matrix's translation and scale.
                        float[] matrix = mapParms.getMatrixValues(false);
                        float tx = matrix[Matrix.MTRANS_X], ty = matrix[Matrix.MTRANS_Y];
                        float scaleX = matrix[Matrix.MSCALE_X], scaleY = matrix[Matrix.MSCALE_Y];
                        // width and height here hold the view's centre, not its size.
                        int width = mapView.getWidth() / 2, height = mapView.getHeight() / 2;
                        // delta offsets each new box diagonally by its index. With 0 or 1 existing
                        // boxes it is negative (up-left), with 2 it is zero, and after that it
                        // grows down-right, so successive boxes do not sit exactly on top of each
                        // other.
                        float delta = (placeCount - 2) * Sizes.SPACING_SMALL;
                        float halfPixel = Sizes.SPACING_MEDIUM;
                        // The half side in screen pixels is clamped so the full box spans 10 to
                        // 200 map units. With scaleX 2, halfPixel is kept between 10 and 200
                        // pixels.
                        float minPixel = 10 * scaleX / 2;
                        float maxPixel = 200 * scaleX / 2;
                        if (halfPixel < minPixel) {
                            halfPixel = minPixel;
                        } else if (halfPixel > maxPixel) {
                            halfPixel = maxPixel;
                        }
                        float left = width - halfPixel + delta, right = width + halfPixel + delta;
                        float top = height - halfPixel + delta, bottom = height + halfPixel + delta;
                        int mapX = mapParms.panX, mapY = mapParms.panY;
                        // Screen edges become map coordinates. For example, left 300, tx 100,
                        // scaleX 2 and panX 50 give (300 - 100) / 2 + 50 = 150. X uses scaleX and
                        // Y uses scaleY.
                        float finalLeft = (left - tx) / scaleX + mapX, finalRight = (right - tx) / scaleX + mapX;
                        float finalTop = (top - ty) / scaleY + mapY, finalBottom = (bottom - ty) / scaleY + mapY;
                        int tileX = mapParms.tileX, tileY = mapParms.tileY;
                        // The allowed area is the map tile extended by 200 units on every side.
                        int minY = mapY - 200, maxX = mapX + tileX + 200,
                                maxY = mapY + tileY + 200;
                        int minX = mapX - 200;
                        //校正框框沿着地图边框体验
                        if (finalLeft < minX) {
                            // Each correction slides the box back inside while keeping its size.
                            // For example, finalLeft -250 with minX -200 moves both edges right by
                            // 50.
                            finalRight = finalRight - finalLeft + minX;
                            finalLeft = minX;
                        }
                        if (finalTop < minY) {
                            finalBottom = finalBottom - finalTop + minY;
                            finalTop = minY;
                        }
                        // The right and bottom checks run after the left and top ones, so a box
                        // larger than the allowed area ends up aligned to the right or bottom
                        // limit.
                        if (finalRight > maxX) {
                            finalLeft = maxX - (finalRight - finalLeft);
                            finalRight = maxX;
                        }
                        if (finalBottom > maxY) {
                            finalTop = maxY - (finalBottom - finalTop);
                            finalBottom = maxY;
                        }
                        LocationZone rectPlace = new LocationZone();
                        rectPlace.type = 10;
                        // The path lists the corners as x,y pairs in the order top-left,
                        // top-right, bottom-right, bottom-left.
                        rectPlace.path = new float[]{finalLeft, finalTop, finalRight, finalTop, finalRight, finalBottom, finalLeft, finalBottom};
                        places.add(rectPlace);
                        // The new box becomes the current location, and postInvalidate schedules a
                        // redraw that may be requested from any thread.
                        mapView.getMapParms().location = rectPlace;
                        mapView.postInvalidate();
                    }
                }
            } else if (id == R.id.t2) {
                // Goes 1, 2, 3, then back to 1.
                multiplier += 1;
                if (multiplier > 3) {
                    multiplier = 1;
                }
            } else {
                // Clicks on other ids return without refreshing the label.
                return;
            }
            updateCountLabel();
        }
    };

    public final void updateCountLabel() {
        // Shows the multiplier as "×n" and the zone count through a format string, or a prompt
        // when no zone is placed.
        multiplierView.setText("\u00d7" + multiplier);
        int placeCount = mapView.getMapParms().getPoints().size();
        if (placeCount > 0) {
            countView.setText(getString(R.string.a, placeCount));
        } else {
            countView.setText(R.string.G1);
        }
    }

    public com.dorsarel.map.MapListener mapTouchListener = new com.dorsarel.map.MapListener() {

        // Refreshes the labels whenever the map view reports a clear, so the shown count matches
        // the remaining zones.
        @Override
        public void clearMap() {
            updateCountLabel();
        }
    };
}
