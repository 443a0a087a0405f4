/*
 * Lets the user place, clear and edit up to ten rectangular zones on one stored map, then sends
 * them to the device and waits for confirmation. onDeviceReady looks up the map module by the
 * "Mode" extra and loads its paint locations into the MapView's point list. The button handler and
 * the map touch listener then edit that list. Saving goes through requestSave, which has two
 * phases, each guarded by a 5-second main-thread timer. The first phase waits for a "133" entry on
 * moduleInfoObservable. The second sends an "onePic" query and waits for a currentModuleObservable
 * update with the same map id, then finishes the activity.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.DeviceControlFacade;
import app.data.ResourceStrings;
import app.entity.DeviceCallbackStubs;
import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.ui.callback.LocationZoneApplyClickListener;
import com.dorsarel.ui.callback.LocationZoneCallback;
import com.dorsarel.ui.callback.LocationZoneCloseListener;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.dialog2.SettingsDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.map.Sizes;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.Arrays;
import java.util.Map;
import java.util.Observable;

public class DeviceLocationZoneActivity extends BaseDeviceActivity {
    public MapView mapView;
    public MapBean mapBean;
    /**
     * Taken from the "count" extra, with 1 as the default, and passed unchanged into
     * buildLocationZonesCommand.
     */
    public int mapCount;
    public TextView countText;

    /**
     * The save phase's timer and observer are created once and reused, so repeated saves re-arm
     * them instead of allocating new ones.
     */
    public Handler saveTimeoutHandler;
    public TypedObserver<Map<String, Object>> saveObserver;

    /**
     * The second-phase timer and observer, used only after the save phase has seen "133".
     */
    public Handler waitTimeoutHandler;
    public TypedObserver<MapBean> waitObserver;

    @Override
    public int getLayoutId() {
        return R.layout.a8_g;
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();
        // The map id arrives in the "Mode" extra. -1 is used when it is absent, and then the
        // lookup below yields null.
        int mapId = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceManager.getInstance().findModuleById(mapId);
        // The log text ties a missing module to the process having been killed. Without the module
        // there is nothing to edit, so the screen closes.
        if (mapBean == null) {
            Logger.logInfo("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }
        mapCount = getIntent().getIntExtra("count", 1);

        setTitleRes(R.string.M3);
        mapView = findViewById(R.id.w1);
        mapView.setMapTouchListener(mapTouchListener);
        countText = findViewById(R.id.o3);
        bindClickListenerByIds(clickListener, this, R.id.y0, R.id.r0, R.id.S);
        mapView.setMapType(26);
        // The view receives the result of copy(true), not mapBean itself. mapBean's paint
        // locations stay the baseline that onBackPressed compares against.
        MapBean mapBeanCopy = mapBean.copy(true);
        // Points are seeded before applyMap so the zones are present when the map is first drawn.
        mapView.getMapParms().getPoints().addAll(mapBeanCopy.getPaintLocations());
        mapView.applyMap(mapBeanCopy, false);
        updateCount();
    }

    @Override
    public void onBackPressed() {
        Logger.logInfo("checkChange");
        // The edited points and the saved locations are each reduced to the same three forms:
        // joined names, a path array and a level array. Any difference among the three counts as
        // an unsaved change.
        final String counNames = ResourceStrings.getCurrentDevice().joinMapNames(mapView.getMapParms().getPoints());
        final int[] path = ResourceStrings.getCurrentDevice().toIntArray(mapView.getMapParms().getPoints());
        final int[] cleanLevel = ResourceStrings.getCurrentDevice().toIntArrayList(mapView.getMapParms().getPoints());
        final String savedNames = ResourceStrings.getCurrentDevice().joinMapNames(mapBean.getPaintLocations());
        final int[] savedPath = ResourceStrings.getCurrentDevice().toIntArray(mapBean.getPaintLocations());
        final int[] savedLevels = ResourceStrings.getCurrentDevice().toIntArrayList(mapBean.getPaintLocations());

        // TextUtils.equals also treats two null name strings as equal.
        if (TextUtils.equals(counNames, savedNames)
                && Arrays.equals(path, savedPath)
                && Arrays.equals(cleanLevel, savedLevels)) {
            super.onBackPressed();
        } else {
            // The dialog's buttons receive this activity, and the apply listener also gets the
            // three values just computed from the edited points.
            new TipsDialog(this)
                    .setTitleResId(R.string.S)
                    .setLeftButton(R.string.z4, new LocationZoneCloseListener(this))
                    .setRightButton(R.string.T4, new LocationZoneApplyClickListener(this, counNames, path, cleanLevel)).show();
        }
    }

    /**
     * Paired with the registration in onStart, so map updates reach this screen only while it is
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        DeviceManager.getInstance()
                .currentModuleObservable
                .deleteObserver(mapDataObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending timeout and detaches both observers. Otherwise a timer could still
        // call dismissLoading or showError after the activity is gone.
        cancelSave();
        cancelWait();
    }

    /**
     * For example, 3 zones shows R.string.a formatted with 3, while an empty list shows the fixed
     * R.string.G1 text.
     */
    public final void updateCount() {
        int size = mapView.getMapParms().getPoints().size();
        if (size > 0) {
            countText.setText(getString(R.string.a, size));
        } else {
            countText.setText(R.string.G1);
        }
    }

    public static void refreshCount(DeviceLocationZoneActivity activity) {
        activity.updateCount();
    }

    @Override
    public void onStart() {
        super.onStart();
        DeviceManager.getInstance().observeModuleChange(mapDataObserver);
    }

    /**
     * Accepts only updates for the map being edited. The raw update becomes the new baseline in
     * mapBean, while the view gets copy(false) of it. When the view has no map yet, the update's
     * paint locations also seed the point list. Otherwise the user's edited points are left as
     * they are.
     */
    public TypedObserver<MapBean> mapDataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onObservableChanged(final Observable observable, final MapBean map) {
            Logger.logInfo("dataUpdate");
            if (map != null && map.id == mapBean.id) {
                mapBean = map;
                MapBean mapBean = map.copy(false);
                if (mapBean == null) {
                    return;
                }
                MapBean oldMap = mapView.getMapParms().mapInfo;
                if (oldMap == null) {
                    mapView.getMapParms().getPoints().addAll(mapBean.getPaintLocations());
                    mapView.setMap(mapBean);
                } else {
                    // Labels are turned on unless the new map is smaller in both width and height.
                    // For example, old 100x100 and new 80x120 passes because the height is not
                    // smaller, while new 80x90 fails.
                    if (mapBean.isSameSize(oldMap) || mapBean.width >= oldMap.width || mapBean.height >= oldMap.height) {
                        mapView.getMapParms().showLabels = true;
                    }
                    mapView.setMap(mapBean);
                }
            }
        }

    };

    /**
     * Tapping a zone opens its settings dialog, and clearMap refreshes the zone count. The other
     * three callbacks are handed to DeviceCallbackStubs.
     */
    public MapListener mapTouchListener = new MapListener() {
        @Override
        public void setMapId(final int id) {
            DeviceCallbackStubs.onIntValue(this, id);
        }

        @Override
        public void setMapPosition(final LocationZone zone) {
            showZoneDialog(DeviceLocationZoneActivity.this, zone);
        }

        @Override
        public void setTileType(final byte mode) {
            DeviceCallbackStubs.onByteValue(this, mode);
        }

        @Override
        public void setAnimating(final boolean flag) {
            DeviceCallbackStubs.onFlagChanged(this, flag);
        }

        @Override
        public void clearMap() {
            refreshCount(DeviceLocationZoneActivity.this);
        }
    };

    public static void showZoneDialog(DeviceLocationZoneActivity activity, LocationZone loc) {
        new SettingsDialog(activity, loc, new LocationZoneCallback(activity)).show();
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(final View v) {
            int id = v.getId();
            if (id == R.id.S) { //保存
                saveCurrentZones(DeviceLocationZoneActivity.this);
            } else if (id == R.id.y0) { // 清空
                // Besides emptying the list, this drops the location reference that adding a zone
                // points at the newest zone.
                MapState state = mapView.getMapParms();
                state.getPoints().clear();
                state.location = null;
                mapView.invalidate();
                updateCount();
            } else if (id == R.id.r0) { //添加地点
                MapState state = mapView.getMapParms();
                // A zone is placed only once the map bitmap exists and both tile sizes are
                // non-zero. Otherwise nothing is added, but the count is still refreshed below.
                if (state.cachedBitmap != null && state.tileX != 0 && state.tileY != 0) {
                    int size = state.getPoints().size();
                    // Ten zones is the limit. An eleventh tap shows the R.string.y1 toast instead.
                    if (size < 10) {
                        // The scale and offset entries turn view pixels into map units.
                        float[] matrix = state.getMatrixValues(false);
                        float offX = matrix[Matrix.MTRANS_X];
                        float offY = matrix[Matrix.MTRANS_Y];
                        float scale = matrix[Matrix.MSCALE_X];
                        float scaleY = matrix[Matrix.MSCALE_Y];
                        float width = mapView.getWidth() / 2;
                        float height = mapView.getHeight() / 2;
                        // Each new zone is offset diagonally by (size - 4) spacing steps, so they
                        // do not stack exactly. With 0 to 3 existing zones the shift is negative
                        // (up-left), with 4 it is centred, and with 6 it is 2 * SPACING_SMALL
                        // down-right.
                        int zones = size - 4;
                        float shift = zones * Sizes.SPACING_SMALL;

                        // half side of the new zone on screen, kept between 10 and 200 map cells wide
                        float halfSide = Sizes.SPACING_MEDIUM;
                        // These limits are in screen pixels, half of 10 and 200 map cells at the
                        // current X scale. At scale 4, halfSide is raised to at least 20 and
                        // capped at 400.
                        float minOffset = 10.0F * scale / 2.0F;
                        float maxOffset = 200.0F * scale / 2.0F;
                        if (halfSide < minOffset) {
                            halfSide = minOffset;
                        } else if (halfSide > maxOffset) {
                            halfSide = maxOffset;
                        }
                        // This is a square of side 2 * halfSide around the view's centre, moved by
                        // the same shift on both axes.
                        float left = width - halfSide + shift;
                        float right = width + halfSide + shift;
                        float top = height - halfSide + shift;
                        float bottom = height + halfSide + shift;
                        // Converts screen pixels to map units by removing the matrix translation,
                        // dividing by scale and adding the pan origin. For example, left 300, offX
                        // 100, scale 2 and panX 10 gives 110. The X axis uses MSCALE_X and the Y
                        // axis uses MSCALE_Y.
                        float x0 = (((left - offX) / scale) + state.panX);
                        float y0 = (((top - offY) / scaleY) + state.panY);
                        float x1 = (((right - offX) / scale) + state.panX);
                        float y1 = (((bottom - offY) / scaleY) + state.panY);
                        int tileX = state.tileX;
                        int tileY = state.tileY;
                        // The allowed area is the tile region starting at the pan origin, widened
                        // by 200 units on every side.
                        int min_x = state.panX - 200;
                        int min_y = state.panY - 200;
                        int max_x = state.panX + tileX + 200;
                        int max_y = state.panY + tileY + 200;
                        // Out-of-range edges slide the whole rectangle back instead of cropping
                        // it. With panX 0, x0 -250 and x1 -200, min_x is -200, giving x0 -200 and
                        // x1 -150, so the 50-unit width is kept.
                        if (x0 < min_x) {
                            x1 = x1 - x0 + min_x;
                            x0 = min_x;
                        }
                        if (y0 < min_y) {
                            y1 = y1 - y0 + min_y;
                            y0 = min_y;
                        }
                        if (x1 > max_x) {
                            x0 = max_x - (x1 - x0);
                            x1 = max_x;
                        }
                        if (y1 > max_y) {
                            y0 = max_y - (y1 - y0);
                            y1 = max_y;
                        }
                        LocationZone point = new LocationZone();
                        point.type = 10;
                        point.index = 1;
                        // The corners go in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1), which
                        // with Y growing downward is top-left, top-right, bottom-right,
                        // bottom-left.
                        point.path = new float[]{x0, y0, x1, y0, x1, y1, x0, y1};
                        point.rangeMin = 14;
                        state.getPoints().add(point);
                        // The newly added zone becomes the view's current location.
                        mapView.getMapParms().location = point;
                        mapView.invalidate();
                    } else {
                        showToast(R.string.y1);
                    }
                }
                updateCount();
            }
        }
    };

    /**
     * Serializes the edited points with the same three helpers onBackPressed uses, then saves
     * them.
     */
    public static void saveCurrentZones(DeviceLocationZoneActivity activity) {
        String zoneNames = ResourceStrings.getCurrentDevice().joinMapNames(activity.mapView.getMapParms().getPoints());
        int[] currentPaths = ResourceStrings.getCurrentDevice().toIntArray(activity.mapView.getMapParms().getPoints());

        int[] zoneLevels = ResourceStrings.getCurrentDevice().toIntArrayList(activity.mapView.getMapParms().getPoints());

        activity.requestSave(zoneNames, currentPaths, zoneLevels);
    }

    /**
     * Saves values the caller has already serialized, skipping the read from the view.
     */
    public static void saveZone(DeviceLocationZoneActivity activity, final String zoneNames, final int[] zonePaths, final int[] zoneLevels) {
        activity.requestSave(zoneNames, zonePaths, zoneLevels);
    }

    /**
     * The timer and observer are armed before the command is sent, so a fast reply cannot be
     * missed. The command carries mapBean.id and mapCount along with the three serialized forms.
     */
    public final void requestSave(final String zoneNames, final int[] zonePaths, final int[] zoneLevels) {
        startSaveWait();
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this)
                .send(ResourceStrings.getCurrentDevice()
                        .buildLocationZonesCommand(mapBean.id, mapCount, zoneNames, zonePaths, zoneLevels), (code, message, result) -> onSaveResult(code, message, (Boolean) result)));
    }

    public final void startSaveWait() {
        // Reusing the handler means pending callbacks are removed first, so a second save restarts
        // the full 5-second window.
        if (saveTimeoutHandler == null) {
            saveTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            saveTimeoutHandler.removeCallbacksAndMessages(null);
        }
        saveTimeoutHandler.postDelayed(this::onSaveTimeout, 5000);
        if (saveObserver == null) {
            saveObserver = new TypedObserver<Map<String, Object>>() {

                @Override
                public void onObservableChanged(final Observable observable, final Map<String, Object> data) {
                    // Only the presence of the "133" entry matters, not its value. Its arrival
                    // ends the save phase and starts the picture wait.
                    if (data.get("133") != null) {
                        cancelSaveWait(DeviceLocationZoneActivity.this);
                        waitForPicture();
                    }
                }
            };
        }
        DeviceManager.getInstance()
                .moduleInfoObservable
                .addObserver(saveObserver);
    }

    /**
     * A true result does nothing, because completion is signalled by the observer or the timeout.
     * Null or false closes the progress and stops waiting, with no error shown.
     */
    private void onSaveResult(final int id, final String msg, final Boolean success) {
        if (success != null && success) {
            return;
        }
        dismissLoading();
        cancelSave();
    }

    /**
     * Reached only if "133" never arrived within 5 seconds.
     */
    private void onSaveTimeout() {
        dismissLoading();
        cancelSave();
        showError(R.string.a2);
    }

    /**
     * Fields are left non-null so the next save can reuse them. Calling this more than once is
     * harmless.
     */
    public final void cancelSave() {
        if (saveTimeoutHandler != null) {
            saveTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (saveObserver != null) {
            DeviceManager.getInstance()
                    .moduleInfoObservable
                    .deleteObserver(saveObserver);
        }
    }

    public static void cancelSaveWait(DeviceLocationZoneActivity activity) {
        activity.cancelSave();
    }

    /**
     * Follows the same re-arm pattern as startSaveWait, but on currentModuleObservable. The
     * observer finishes the activity only when an update for this map's id arrives.
     */
    public final void waitForPicture() {
        if (waitTimeoutHandler == null) {
            waitTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            waitTimeoutHandler.removeCallbacksAndMessages(null);
        }
        waitTimeoutHandler.postDelayed(this::onWaitTimeout, 5000);
        if (waitObserver == null) {
            waitObserver = new TypedObserver<MapBean>() {

                @Override
                public void onObservableChanged(final Observable observable, final MapBean map) {
                    Logger.logInfoObjects("waitbackObserver dataUpdate ", map);
                    if (map != null && map.id == mapBean.id) {
                        dismissLoading();
                        cancelWait();
                        finish();
                    }
                }
            };
        }
        DeviceManager.getInstance()
                .currentModuleObservable
                .addObserver(waitObserver);
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this)
                .send(ResourceStrings.getCurrentDevice().buildQuery("onePic"), (code, message, result) -> handleWaitResult(code, message, (Boolean) result)));
    }

    /**
     * Mirrors onSaveResult: success keeps waiting for the observer or the timeout, and failure
     * stops quietly.
     */
    private void handleWaitResult(final int id, final String msg, final Boolean success) {
        if (success == null || !success) {
            dismissLoading();
            cancelWait();
        }
    }

    private void onWaitTimeout() {
        dismissLoading();
        cancelWait();
        showError(R.string.a2);
    }

    /**
     * Like cancelSave, this only stops waiting. It does not clear the fields.
     */
    public final void cancelWait() {
        if (waitTimeoutHandler != null) {
            waitTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (waitObserver != null) {
            DeviceManager.getInstance()
                    .currentModuleObservable
                    .deleteObserver(waitObserver);
        }
    }
}
