/*
 * Lets the user place forbidden zones on a copy of a device map, and sends the zone list to the
 * device. Buttons add line zones (type 0) or box zones (types 1 and 2) near the view centre, and
 * createZone turns those screen coordinates into map coordinates. submitZones checks the zones,
 * builds parameters and starts startSendRequest, which waits for three reply codes or a 5-second
 * timeout. It may then start startExitWatch before leaving. While editing, sendPauseIfNeeded may
 * pause the device, which sets needConfirm; onBackPressed then sends a "continue" command before
 * closing.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.contour.MapPainter;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.map.Sizes;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util2.MiscUtil;
import com.dorsarel.util4.Logger;
import app.api.DeviceControlFacade;
import app.data.ResourceStrings;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class DeviceForbiddenZoneActivity extends BaseDeviceActivity {
    /**
     * The map being edited. It is replaced by a copy on load and by each matching update from
     * dataObserver.
     */
    public MapBean mapBean;

    /**
     * Time of the last pause or edit-state request, used by sendPauseIfNeeded to allow at most one
     * request per second.
     */
    public long lastSendTime;
    /**
     * Set once a pause or edit-state request completes, so leaving the screen first sends
     * "continue" to the device.
     */
    public boolean needConfirm;
    /**
     * True while the map view reports an animation; clicks, back and title-back are ignored
     * meanwhile.
     */
    public boolean locked;
    /**
     * Guards onBackPressed so the "continue" command is sent only once.
     */
    public boolean exitPending;
    public MapView mapView;
    public View progressView;

    /**
     * Runs onFinishTimeout if the three reply codes do not all arrive within 5 seconds after
     * sending zones.
     */
    public Handler timeoutHandler;
    public TypedObserver resultObserver;
    /**
     * Reply codes seen so far for the current send; it is cleared at the start of each send.
     */
    public Set receivedCodes;
    /**
     * The reply keys that must all appear before the send counts as done.
     */
    public String[] expectedCodes;

    /**
     * Runs onExitTimeout if no current-module change arrives within 5 seconds after the map
     * request.
     */
    public Handler exitHandler;
    public TypedObserver exitObserver;

    /**
     * Receives map-view events: tile-type errors and the start or end of animation. Starting an
     * animation also tries to pause the device.
     */
    public MapListener mapTouchListener = new MapListener() {

        @Override
        public void setTileType(byte type) {
            if (type == 0) {
                showError(R.string.G0);
            } else {
                showError(R.string.o1);
            }
        }

        @Override
        public void setAnimating(boolean animating) {
            locked = animating;
            if (animating) {
                sendPauseIfNeeded();
            }
        }
    };

    /**
     * Sends each button to its action: k1 adds a line zone, w0 and P0 add box zones of types 1 and
     * 2, and c3 submits with checks. Nothing happens while the map is animating.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            if (locked) {
                return;
            }
            int id = v.getId();
            if (id == R.id.k1) {
                addRect();
            } else if (id == R.id.w0) {
                addZone(DeviceForbiddenZoneActivity.this, (byte) 1);
            } else if (id == R.id.P0) {
                addZone(DeviceForbiddenZoneActivity.this, (byte) 2);
            } else if (id == R.id.c3) {
                submitZones(DeviceForbiddenZoneActivity.this, true);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.a8_f;
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();

        // The intent's "Mode" extra is the module id. If it is unknown, the screen closes at once.
        int id = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceManager.getInstance().findModuleById(id);
        if (mapBean == null) {
            Logger.logInfo("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }
        else{
            setTitleText(R.string.y0);
        }

        mapView = (MapView) findViewById(R.id.w1);
        mapView.setMapTouchListener(mapTouchListener);

        progressView = findViewById(R.id.R0);
        TextView tip = (TextView) findViewById(R.id.X2);
        tip.setText(R.string.q1);
        setViewSelectedFlag(mapBean.isInvalid(), progressView);

        findViewById(R.id.k1).setOnClickListener(clickListener);
        findViewById(R.id.w0).setOnClickListener(clickListener);
        findViewById(R.id.P0).setOnClickListener(clickListener);
        findViewById(R.id.c3).setOnClickListener(clickListener);

        mapView.setMapType(12);
        // Edits go to the object returned by copy(true), which is then shown with applyMap.
        mapBean = mapBean.copy(true);
        mapView.applyMap(mapBean, false);

        // With this feature off, the P0 button gets setViewSelectedFlag(false).
        if (!MiscUtil.isFeature7On()) {
            setViewSelectedFlag(false, findViewById(R.id.P0));
        }
    }

    /**
     * Builds a square box zone of the given type centred on the view. It returns early if the map
     * has no bitmap or a zero tile size, and shows an error once 10 zones of that type exist.
     * Otherwise it passes the screen corners to createZone.
     */
    public static void addZone(DeviceForbiddenZoneActivity activity, byte zoneType) {
        MapState info = activity.mapView.getMapParms();
        if (info.cachedBitmap == null || info.tileX == 0 || info.tileY == 0) {
            return;
        }
        // at most 10 zones of one kind
        int zones = activity.countZones(zoneType);
        if (zones >= 10) {
            activity.showError(R.string.x0);
            return;
        }

        // The map matrix X scale sets the zone's size on screen.
        float[] values = info.getMatrixValues(false);
        float scale = values[Matrix.MSCALE_X];
        int width = activity.mapView.getWidth() / 2;
        int height = activity.mapView.getHeight() / 2;
        // Each new zone of a kind is moved one SPACING_SMALL step further along, so zones do not
        // pile on one spot. With 0 zones the offset is -4 steps, with 4 it is 0, and with 9 it is
        // +5.
        int dis = Sizes.SPACING_SMALL * (zones - 4);
        float[] offsets = info.rotateScaleVector(dis);
        // drawR starts at SPACING_LARGE and is held between 5·scale and 80·scale. For example, at
        // scale 0.5 it is kept within 2.5 to 40 screen pixels.
        float r = 160 * scale;
        float drawR = Sizes.SPACING_LARGE;
        if (drawR < 10 * scale / 2) {
            drawR = 10 * scale / 2;
        } else if (drawR > r / 2) {
            drawR = r / 2;
        }
        float left, top, right, bottom;
        float side = drawR + drawR;
        // Each rotation branch puts one corner drawR away from the centre plus offset, and the
        // opposite corner side pixels away, flipping direction so the square covers the same
        // screen area.
        int orientation = info.getRotation();
        if (orientation == 90) {
            left = width - drawR + offsets[0];
            top = height + drawR + offsets[1];
            right = left + side;
            bottom = top - side;
        } else if (orientation == 180) {
            left = width + drawR + offsets[0];
            top = height + drawR + offsets[1];
            right = left - side;
            bottom = top - side;
        } else if (orientation == 270) {
            left = width + drawR + offsets[0];
            top = height - drawR + offsets[1];
            right = left - side;
            bottom = top + side;
        } else {
            left = width - drawR + offsets[0];
            top = height - drawR + offsets[1];
            right = left + side;
            bottom = top + side;
        }
        activity.createZone(zoneType, left, top, right, bottom, orientation);
    }

    /**
     * Same as addZone but for line zones (type 0). It makes a segment of length 2·drawR through
     * the offset view centre instead of a square.
     */
    private void addRect() {
        MapState info = mapView.getMapParms();
        if (info.cachedBitmap == null || info.tileX == 0 || info.tileY == 0) {
            return;
        }
        int zones = countZones((byte) 0);
        if (zones >= 10) {
            showError(R.string.w0);
            return;
        }
        float[] values = info.getMatrixValues(false);
        float scale = values[Matrix.MSCALE_X];
        int width = mapView.getWidth() / 2;
        int height = mapView.getHeight() / 2;
        int dis = Sizes.SPACING_SMALL * (zones - 4);
        float[] offsets = info.rotateScaleVector(dis);
        float r = 160 * scale;
        float drawR = Sizes.SPACING_LARGE;
        if (drawR < 10 * scale / 2) {
            drawR = 10 * scale / 2;
        } else if (drawR > r / 2) {
            drawR = r / 2;
        }
        float left, top, right, bottom;
        float side = drawR + drawR;
        int orientation = info.getRotation();
        // a line of length "side" running along the rotated screen's horizontal axis
        if (orientation == 90) {
            left = width + offsets[0];
            top = height + drawR + offsets[1];
            right = left;
            bottom = top - side;
        } else if (orientation == 180) {
            left = width + drawR + offsets[0];
            top = height + offsets[1];
            right = left - side;
            bottom = top;
        } else if (orientation == 270) {
            left = width + offsets[0];
            top = height - drawR + offsets[1];
            right = left;
            bottom = top + side;
        } else {
            left = width - drawR + offsets[0];
            top = height + offsets[1];
            right = left + side;
            bottom = top;
        }
        createZone((byte) 0, left, top, right, bottom, orientation);
    }

    /**
     * Converts screen corners to map coordinates, moves the zone back inside the map bounds plus a
     * 200-pixel margin, and adds it. The new zone becomes the selected location in the map state,
     * and the view is redrawn.
     */
    public final void createZone(byte type, float left, float top, float right, float bottom, int rotation) {
        // Adding a zone may pause a running device first, subject to the checks in
        // sendPauseIfNeeded.
        sendPauseIfNeeded();
        MapState info = mapView.getMapParms();
        float[] values = info.getMatrixValues(false);
        float offX = values[Matrix.MTRANS_X];
        float offY = values[Matrix.MTRANS_Y];
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];

        int panX = info.panX;
        int panY = info.panY;
        // Reverses the view matrix and then adds the pan. For example, left 300, offX 100 and
        // scaleX 2 with panX 10 give 300−100 = 200, 200/2 = 100, 100+10 = 110.
        float startX = (left - offX) / scaleX + panX;
        float startY = (top - offY) / scaleY + panY;
        float endX = (right - offX) / scaleX + panX;
        float endY = (bottom - offY) / scaleY + panY;

        int width = info.tileX;
        int height = info.tileY;
        // keep the zone within this margin around the map
        int marginPixel = 200;
        // The allowed area runs from pan−200 to pan+tile size+200 on each axis.
        int lLimit = panX - marginPixel;
        int tLimit = panY - marginPixel;
        int rLimit = panX + width + marginPixel;
        int bLimit = panY + height + marginPixel;

        float minX = Math.min(startX, endX);
        float minY = Math.min(startY, endY);
        float maxX = Math.max(startX, endX);
        float maxY = Math.max(startY, endY);
        // Rounding to an int and then dividing by 100 as integers truncates toward zero. For
        // example, 45.678 gives 4568/100 = 45 and −45.678 gives −45, so the sign keeps the
        // direction.
        int sideX = Math.round((endX - startX) * 100) / 100;
        int sideY = Math.round((endY - startY) * 100) / 100;

        // A zone past an edge is moved, not resized. For example, with lLimit −200, start −250 and
        // end −150 give sideX 100, so the zone becomes −200 to −100. The other branch does the
        // same when the end lies left of the start.
        if (minX < lLimit) {
            if (endX > startX) {
                endX = lLimit + sideX;
                startX = lLimit;
            } else {
                startX = lLimit - sideX;
                endX = lLimit;
            }
        }

        if (minY < tLimit) {
            if (endY > startY) {
                endY = tLimit + sideY;
                startY = tLimit;
            } else {
                startY = tLimit - sideY;
                endY = tLimit;
            }
        }

        // The right and bottom checks use maxX and maxY from before the left and top moves.
        if (maxX > rLimit) {
            if (endX > startX) {
                startX = rLimit - sideX;
                endX = rLimit;
            } else {
                endX = rLimit + sideX;
                startX = rLimit;
            }
        }

        if (maxY > bLimit) {
            if (endY > startY) {
                startY = bLimit - sideY;
                endY = bLimit;
            } else {
                endY = bLimit + sideY;
                startY = bLimit;
            }
        }

        LocationZone zone = new LocationZone();
        zone.type = type;
        // A line zone keeps just its two end points. A box keeps four corners in order around the
        // rectangle, with the opposite corners at indexes 0 and 4.
        if (type == 0) {
            zone.path = new float[] { startX, startY, endX, endY };
        } else {
            float[] path = new float[8];
            path[0] = startX;
            path[1] = startY;
            path[4] = endX;
            path[5] = endY;
            // At 90 or 270 degrees the second corner shares startX, so it follows the y edge.
            // Otherwise it shares startY.
            if (rotation == 90 || rotation == 270) {
                path[2] = startX;
                path[3] = endY;
                path[6] = endX;
                path[7] = startY;
            } else {
                path[2] = endX;
                path[3] = startY;
                path[6] = startX;
                path[7] = endY;
            }
            zone.path = path;
        }
        // Adds the zone to the list the view is showing, which is the same list submitZones and
        // countZones read.
        mapView.getMapParms().mapInfo.getForbiddenZones().add(zone);
        mapView.getMapParms().location = zone;
        mapView.invalidate();
    }

    /**
     * After a send succeeds, requests a map refresh ("onePic") and waits up to 5 seconds for the
     * current module to change. Either way the screen then leaves through onBackPressed, and the
     * timeout also shows a tip.
     */
    public final void startExitWatch() {
        if (exitHandler == null) {
            exitHandler = new Handler(Looper.getMainLooper());
        } else {
            // Clears any earlier pending timeout so only one exit timer is live.
            exitHandler.removeCallbacksAndMessages(null);
        }
        exitHandler.postDelayed(() -> onExitTimeout(), 5000L);

        if (exitObserver == null) {
            exitObserver = new TypedObserver<MapBean>() {
                @Override
                public void onObservableChanged(Observable observable, MapBean module) {
                    dismiss();
                    cancelExitWatch();
                    onBackPressed();
                }
            };
        }

        // The observer is created once and added on each call. cancelExitWatch removes it.
        DeviceManager.getInstance().currentModuleObservable.addObserver(exitObserver);

        Map params = ResourceStrings.getCurrentDevice().buildQueryParams("onePic");
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(DeviceForbiddenZoneActivity.this).requestMap(params, (flag, info, result) -> onExitRequestDone(flag, info, (Boolean) result)));
    }

    private void onExitTimeout() {
        dismiss();
        cancelExitWatch();
        onBackPressed();
        showTip(R.string.a2);
    }

    /**
     * A key press on the "continue" progress dialog leaves at once, without waiting for the reply.
     */
    public final boolean onExitDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        super.onBackPressed();
        return false;
    }

    /**
     * Runs when the "continue" command finishes, whatever its result, and leaves through the base
     * class so that the confirm step is skipped.
     */
    public final void onContinueExitDone(int flag, String info, Boolean result) {
        dismiss();
        super.onBackPressed();
    }

    /**
     * A failed or null map-request result stops the exit watch and dismisses the progress. A
     * success keeps waiting for the observer or the timeout.
     */
    public final void onExitRequestDone(int flag, String info, Boolean result) {
        if ((result == null) || (!result)) {
            cancelExitWatch();
            dismiss();
        }
    }

    /**
     * Counts zones of one type in the view's current map. The limit of 10 per type uses it.
     */
    public final int countZones(byte zoneType) {
        int zones = 0;
        List<LocationZone> list = mapView.getMapParms().mapInfo.getForbiddenZones();
        for (LocationZone zone : list) {
            if (zone.type != zoneType) {
                continue;
            }
            zones++;
        }
        return zones;
    }

    /**
     * Sends the zones to the device. With check true it first runs two map tests on every zone and
     * stops at the first hit, showing an error dialog. That dialog can call this again with check
     * false to skip the tests.
     */
    public static void submitZones(DeviceForbiddenZoneActivity activity, boolean check) {
        MapBean mapInfo = activity.mapView.getMapParms().mapInfo;
        if (check) {
            List<LocationZone> zones = mapInfo.getForbiddenZones();
            Bitmap bitmap = activity.mapView.getMapParms().getTileBitmap();
            if (bitmap != null && zones.size() > 0) {
                for (LocationZone zone : zones) {
                    // The first test, isChargeHit, needs the tile bitmap and runs only when zones
                    // exist.
                    if (MapPainter.getInstance2().isChargeHit(zone, mapInfo, bitmap)) {
                        String err = activity.getString(R.string.m1);
                        activity.showErrorDialog(err);
                        return;
                    }
                }
            }

            // The second test, isCircleHitRect, runs only after no zone hit the first one.
            zones = mapInfo.getForbiddenZones();
            bitmap = activity.mapView.getMapParms().getTileBitmap();
            if (bitmap != null && zones.size() > 0) {
                for (LocationZone zone : zones) {
                    if (MapPainter.getInstance2().isCircleHitRect(zone, mapInfo)) {
                        String err = activity.getString(R.string.n1);
                        activity.showErrorDialog(err);
                        return;
                    }
                }
            }
        }

        // Any parameter whose text is longer than 256 characters blocks the send with an error.
        // Null values are skipped.
        Map<String, Object> params = ResourceStrings.getCurrentDevice().buildForbiddenZoneParams(mapInfo);

        // the device rejects values longer than 256 characters
        boolean tooLong = false;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object rawValue = entry.getValue();
            if (rawValue == null) {
                continue;
            }
            String value = rawValue.toString();
            if ((value != null) && (value.length() > 256)) {
                tooLong = true;
                break;
            }
        }

        if (tooLong) {
            activity.showError(R.string.x0);
        } else {
            activity.startSendRequest(params);
        }
    }

    /**
     * Sends the zone data and waits for the device's replies. A 5-second timeout and a reply
     * observer run together, and whichever fires first clears the other through cancelTimeout.
     */
    public final void startSendRequest(Map data) {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        // If the three codes do not all arrive in time, onFinishTimeout leaves the screen with
        // result −7.
        timeoutHandler.postDelayed(() -> onFinishTimeout(), 5000L);

        // Codes collect across several updates, so one update only needs to carry some of them.
        if (receivedCodes == null) {
            receivedCodes = new HashSet();
        } else {
            receivedCodes.clear();
        }

        if (expectedCodes == null) {
            expectedCodes = new String[] {"119", "120", "121"};
        }

        if (resultObserver == null) {
            resultObserver = new TypedObserver<Map<String, Object>>() {

                @Override
                public void onObservableChanged(Observable observable, Map<String, Object> data) {
                    // Records each expected key that has a non-null value in this update. A
                    // repeated key counts once because receivedCodes is a set.
                    for (String info : expectedCodes) {
                        Object reply = data.get(info);
                        if (reply == null) {
                            continue;
                        }
                        receivedCodes.add(info);
                    }

                    // The code goes on only when all three keys have been seen.
                    int size = receivedCodes.size();
                    if (size != expectedCodes.length) {
                        return;
                    }

                    cancelTimeout();
                    setResult(-7);
                    DeviceManager deviceManager = DeviceManager.getInstance();
                    MapBean current = deviceManager.getCurrentModule();
                    // If the edited map is the device's current one, or no current module is
                    // known, the screen waits for a map refresh. Otherwise it leaves at once.
                    if ((current == null) || (current.id == mapView.getMapParms().mapInfo.id)) {
                        startExitWatch();
                    } else {
                        dismiss();
                        onBackPressed();
                    }
                }
            };
        }

        DeviceManager.getInstance().moduleInfoObservable.addObserver(resultObserver);

        // A failed send result is handled in onSendResult. A success only waits for the reply
        // codes.
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(DeviceForbiddenZoneActivity.this).sendMapData(data, (flag, info, result) -> onSendResult(flag, info,  (Boolean) result)));
    }

    /**
     * Timeout path for the send. It sets the same result −7 as the success path before going back.
     */
    private void onFinishTimeout() {
        dismiss();
        cancelTimeout();
        setResult(-7);
        onBackPressed();
        showTip(R.string.a2);
    }

    /**
     * Stops the send timeout and removes the reply observer. onDestroy also calls it.
     */
    public final void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        if (resultObserver != null) {
            DeviceManager.getInstance().moduleInfoObservable.deleteObserver(resultObserver);
        }
    }

    /**
     * Stops the exit timeout and removes the map-refresh observer. onDestroy also calls it.
     */
    public final void cancelExitWatch() {
        if (exitHandler != null) {
            exitHandler.removeCallbacksAndMessages(null);
        }

        if (exitObserver != null) {
            DeviceManager.getInstance().currentModuleObservable.deleteObserver(exitObserver);
        }
    }

    /**
     * Error dialog for a failed zone check. The left button leaves the screen, and the right one
     * sends anyway with check set to false.
     */
    public final void showErrorDialog(String msg) {
        TipsDialog dialog = new TipsDialog(DeviceForbiddenZoneActivity.this);
        dialog.setViewSelectedFlag(true, dialog.titleView);
        dialog.titleView.setText(msg);
        dialog.setLeftButton(R.string.z4, new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        })
        .setRightButton(R.string.T4, new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                submitZones(DeviceForbiddenZoneActivity.this, false);
            }
        })
        .show();
    }

    /**
     * A failed or null send result ends the wait at once by clearing the timeout and observer and
     * dismissing the progress.
     */
    public final void onSendResult(int flag, String info, Boolean result) {
        if ((result == null) || (!result)) {
            cancelTimeout();
            dismiss();
        }
    }

    /**
     * Applies device map updates for the module being edited. Updates for other ids, or null
     * updates, are ignored.
     */
    public TypedObserver dataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onObservableChanged(Observable observable, MapBean module) {
            Logger.logInfo("dataUpdate");
            if ((module == null) || (module.id != DeviceForbiddenZoneActivity.this.mapBean.id)) {
                return;
            }

            MapBean copy = module.copy(false);
            // If the update has a different size and is both narrower and shorter, its own zones
            // are kept and the selection is cleared. Otherwise the zones edited so far replace the
            // update's zones.
            if (!copy.isSameSize(mapBean) && ((mapBean == null) || (copy.width < mapBean.width)) && (copy.height < mapBean.height)) {
                mapView.getMapParms().location = null;
            } else {
                // keep the zones edited so far on the updated map
                List<LocationZone> list = copy.getForbiddenZones();
                list.clear();
                list.addAll(mapBean.getForbiddenZones());
                mapView.getMapParms().showLabels = true;
            }

            mapView.setMap(copy);
            mapBean = copy;
            setViewSelectedFlag(copy.isInvalid(), progressView);
        }
    };

    /**
     * Map updates are observed only while the screen is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        DeviceManager.getInstance().observeModuleChange(dataObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        DeviceManager.getInstance().currentModuleObservable.deleteObserver(dataObserver);
    }

    /**
     * Leaves the screen. After a pause or edit-state request (needConfirm) on a device that can
     * resume, it first sends "continue" and closes when that finishes or when a key is pressed on
     * the progress dialog.
     */
    @Override
    public void onBackPressed() {
        if (locked) {
            return;
        }

        if (needConfirm) {
            if (ResourceStrings.getCurrentDevice().canResume(deviceBean)) {
                if (exitPending) {
                    return;
                }

                // Set before sending, so a second back press during the request returns at once.
                exitPending = true;

                Map params = ResourceStrings.getCurrentDevice().buildModeParams("continue");
                showProgressWithKeyListener(DeviceControlFacade.getDeviceControlApiFor(DeviceForbiddenZoneActivity.this).sendControl(params, false, (flag, info,  result) -> onContinueExitDone(flag, info, (Boolean) result)), (dialog, keyCode, event) -> onExitDialogKey(dialog, keyCode, event));
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void titleBack(View v) {
        if (locked) {
            return;
        }
        onBackPressed();
    }

    /**
     * True while a pause or edit-state request is in flight. It blocks more requests until its
     * callback runs.
     */
    public boolean requestPending = false;

    /**
     * Asks the device to stop while zones are edited. It does nothing if a request is pending or
     * one was sent less than 1000 ms ago.
     */
    public final void sendPauseIfNeeded() {
        if (requestPending) {
            return;
        }

        long now = System.currentTimeMillis();
        if ((now - lastSendTime) < 1000L) {
            return;
        }

        // When the feature flag and device both call for it, the edit-state request is used in
        // place of the pause command.
        if ((MiscUtil.isFeature8On()) && (ResourceStrings.getCurrentDevice().needsEditPause(deviceBean))) {
            lastSendTime = System.currentTimeMillis();
            requestPending = true;

            Map params = ResourceStrings.getCurrentDevice().buildEditPauseParams();
            DeviceControlFacade.getDeviceControlApiFor(DeviceForbiddenZoneActivity.this).sendEditState(params, false, (flag, info,  result) -> onSendRequestDone(flag, info, (Boolean) result));
            return;
        }

        // The pause is sent only if the device is running on the same map being edited. A missing
        // current module or a missing mapBean skips it.
        if (ResourceStrings.getCurrentDevice().isRunning(deviceBean, false)) {
            MapBean current = DeviceManager.getInstance().getCurrentModule();
            MapBean earlier = mapBean;

            if ((earlier != null) && (current != null))  {
                if (earlier.id == current.id) {
                    lastSendTime = System.currentTimeMillis();
                    requestPending = true;

                    Map params = ResourceStrings.getCurrentDevice().buildModeParams("pause");
                    DeviceControlFacade.getDeviceControlApiFor(DeviceForbiddenZoneActivity.this).sendControl(params, false, (flag, info, result) ->  onPauseRequestDone(flag, info, (Boolean) result));
                }
            }
        }
    }

    /**
     * Whatever the result, marks that leaving must send "continue" and allows new requests.
     */
    private void onSendRequestDone(int flag, String message, Boolean result) {
        needConfirm = true;
        requestPending = false;
    }

    /**
     * Same as onSendRequestDone, for the pause command.
     */
    private void onPauseRequestDone(int flag, String message, Boolean result) {
        needConfirm = true;
        requestPending = false;
    }

    /**
     * Removes both timers and observers so that no callback runs after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimeout();
        cancelExitWatch();
    }
}
