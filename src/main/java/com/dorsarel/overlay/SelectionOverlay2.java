/*
 * Shows the zones in the map state's overlay list as translucent blue quadrilaterals with a
 * centred handle icon, and lets the user toggle zones in or out of that list with a short tap.
 * onDraw reads the overlay list through getSelectedItems and draws each zone with drawItemHandle,
 * leaving the active zone for last. onTouch records the time and point on ACTION_DOWN and checks
 * them on ACTION_UP. If the gesture was a quick tap, findHitZone maps the down point back into map
 * coordinates and tests it against every zone. A hit adds or removes that zone from the same list
 * onDraw reads, then triggers a redraw and notifies the map listener.
 */
package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.util2.MiscUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Touch handling depends on ACTION_DOWN arriving before ACTION_UP, since the up branch reads the
 * down time and point stored in the fields below.
 */
public class SelectionOverlay2 extends BaseOverlay {

    public long touchDownTime;
    public float touchDownX;
    public float touchDownY;

    public Paint fillPaint;
    public Paint textPaint;
    public Path outlinePath;
    /**
     * Hit margin of 10dp in screen pixels; findHitZone converts it to map units before widening
     * each zone.
     */
    public float hitRadius;
    /**
     * The handle drawable is loaded once, when the overlay is constructed, and is reused for every
     * zone.
     */
    public Drawable handleIcon = AppContext.getApplication().getResources().getDrawable(R.drawable.G0);

    public SelectionOverlay2(OverlayHost delegate) {
        super(delegate);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setTextSize(DisplayHelper.spToPx(12));
        this.textPaint.setAntiAlias(true);
        DisplayHelper.dpToPx(1);
        this.outlinePath = new Path();
        float dash = DisplayHelper.dpToPx(4);
        new DashPathEffect(new float[]{dash, dash}, 0);
        this.hitRadius = DisplayHelper.dpToPx(10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState state = this.delegate.getMapState();
        // The list returned here is the map state's own overlay list, which onTouch changes in
        // place.
        List<LocationZone> items = getSelectedItems();
        int itemCount = items.size();

        if (itemCount == 0) {
            return;
        }

        canvas.save();
        float[] matrixValues = state.getMatrixValues(false);
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        canvas.translate(translateX, translateY);

        LocationZone activeItem = state.location;
        for (int i = 0; i < itemCount; i++) {
            LocationZone item = items.get(i);
            if (item == activeItem) {
                continue;
            }
            drawItemHandle(canvas, item, scaleX, scaleY);
        }
        // 活跃项
        if (activeItem != null && items.contains(activeItem)) {
            drawItemHandle(canvas, activeItem, scaleX, scaleY);
        }
        canvas.restore();
    }

    public final List<LocationZone> getSelectedItems() {
        return this.delegate.getMapState().getOverlays();
    }

    public final void drawItemHandle(Canvas canvas, LocationZone item, float scaleX, float scaleY) {
        MapState state = this.delegate.getMapState();
        // Map coordinates are converted as (coordinate - pan) * scale / element 2 of the
        // sample-size result, the same mapping the dimension overlay uses.
        int scaleFactor = state.computeSampleSize(state.tileX, state.tileY)[2];
        int panX = state.panX;
        int panY = state.panY;
        float[] corners = item.getPath();

        float left = (corners[0] - panX) * scaleX / scaleFactor;
        float top = (corners[1] - panY) * scaleY / scaleFactor;
        float right = (corners[2] - panX) * scaleX / scaleFactor;
        float bottom = (corners[3] - panY) * scaleY / scaleFactor;
        float farLeft = (corners[4] - panX) * scaleX / scaleFactor;
        float farTop = (corners[5] - panY) * scaleY / scaleFactor;
        float farRight = (corners[6] - panX) * scaleX / scaleFactor;
        float farBottom = (corners[7] - panY) * scaleY / scaleFactor;

        this.outlinePath.reset();
        this.outlinePath.moveTo(left, top);
        this.outlinePath.lineTo(right, bottom);
        this.outlinePath.lineTo(farLeft, farTop);
        this.outlinePath.lineTo(farRight, farBottom);
        this.outlinePath.close();
        this.fillPaint.setPathEffect(null);
        this.fillPaint.setColor(0x200080FF);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(this.outlinePath, this.fillPaint);

        // The cast applies before the division, so the sum is truncated first. For example, 101.6
        // + 50.0 becomes 151, and 151 / 2 gives 75.
        int handleCenterX = (int) (left + farLeft) / 2;
        int handleCenterY = (int) (top + farTop) / 2;

        // The handle keeps its intrinsic size at any zoom and is centred on the midpoint of the
        // point 0 to point 2 diagonal.
        int handleHalfW = this.handleIcon.getIntrinsicWidth() / 2;
        int handleHalfH = this.handleIcon.getIntrinsicHeight() / 2;
        this.handleIcon.setBounds(handleCenterX - handleHalfW, handleCenterY - handleHalfH, handleCenterX + handleHalfW, handleCenterY + handleHalfH);
        int rotation = state.getRotation();
        // On a rotated map the handle is counter-rotated about its centre inside its own save and
        // restore.
        if (rotation == 0) {
            this.handleIcon.draw(canvas);
        } else {
            canvas.save();
            canvas.rotate(-rotation, handleCenterX, handleCenterY);
            this.handleIcon.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The wall-clock time and the touch point are stored so ACTION_UP can tell a tap
                // from a long press or a drag.
                this.touchDownTime = System.currentTimeMillis();
                float[] pt = getTouchPoint(view, event);
                this.touchDownX = pt[0];
                this.touchDownY = pt[1];
                break;
            case MotionEvent.ACTION_UP:
                long pressDuration = System.currentTimeMillis() - this.touchDownTime;
                // Only presses shorter than 500 ms whose end point lies less than 20 units from
                // the start point count as taps.
                if (pressDuration < 500L) {
                    float[] upPoint = getTouchPoint(view, event);
                    float curX = upPoint[0];
                    float curY = upPoint[1];
                    double dragDist = MapLayerRouter.getInstance().distance(touchDownX, touchDownY, curX, curY);
                    if (dragDist < 20.0d) {
                        // The hit test uses the down point, not the up point.
                        LocationZone hit = findHitZone(this.touchDownX, this.touchDownY);
                        if (hit != null) {
                            // A tap on a zone that is already selected removes it; a tap on any
                            // other zone adds it.
                            if (getSelectedItems().contains(hit)) {
                                getSelectedItems().remove(hit);
                            } else {
                                getSelectedItems().add(hit);
                            }
                            // Invalidating makes onDraw run again with the changed list; the
                            // listener is then told to clear the map.
                            view.invalidate();
                            MapListener listener = getMapState().listener;
                            if (listener != null) {
                                listener.clearMap();
                            }
                        }
                    }
                }
                break;
        }
        // Every event, tap or not, is still passed to the base overlay, and its return value is
        // returned.
        return super.onTouch(view, event);
    }

    private LocationZone findHitZone(float x, float y) {
        MapState state = this.delegate.getMapState();
        // All map zones are searched, not only the selected ones, so an unselected zone can be
        // added by a tap.
        List<LocationZone> zones = state.getPoints();
        if (zones.size() == 0) {
            return null;
        }
        float[] matrixValues = state.getMatrixValues(false);
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        int scaleFactor = state.computeSampleSize(state.tileX, state.tileY)[2];
        // Reverses the drawing transform. For example, x 250, translateX 50, scaleFactor 4 and
        // scaleX 2 give (250 - 50) * 4 / 2 = 400 map units before the pan is added.
        float mapX = (x - translateX) * scaleFactor / scaleX;
        float mapY = (y - translateY) * scaleFactor / scaleY;
        // The active zone is skipped in the loop below, so a tap can never toggle it.
        LocationZone active = state.location;

        Iterator<LocationZone> it = zones.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                return null;
            }
            LocationZone zone = it.next();
            if (zone != active) {
                MapState state2 = this.delegate.getMapState();
                MapBean map = state2.mapInfo;
                float curScaleX = state2.getMatrixValues(false)[Matrix.MSCALE_X];
                int panX = state2.panX;
                int panY = state2.panY;
                float[] shape = zone.getPath();
                float refDist = this.hitRadius;
                // Converts the screen-pixel hit margin into map units. For example, 10 px * 4 / 2
                // = 20 units at scale 2.
                float delta = refDist * scaleFactor / curScaleX;
                float left = shape[0] - delta;
                float top = shape[1] - delta;
                float right = shape[2] + delta;
                float bottom = shape[3] - delta;
                float farLeft = shape[4] + delta;
                float farTop = shape[5] + delta;
                float farRight = shape[6] - delta;
                float farBottom = shape[7] + delta;
                // Pan is added back so the point is in the same space as the stored corner values.
                // The first zone in list order that contains the point is returned.
                if (MiscUtil.isPointInQuad(left, top, right, bottom, farLeft, farTop, farRight, farBottom, (mapX + panX), (mapY + panY))) {
                    return zone;
                }
            }
        }
    }
}
