/*
 * Draws stored zones as a map overlay, either as red lines with a white border or as filled
 * four-point shapes with a dashed white outline. onDraw reads the zone list and pan and scale from
 * the host's map state. It shifts the canvas by the translation, then calls drawSegment for each
 * zone, which maps zone coordinates to screen points. One Paint and one Path are shared by every
 * draw, so each pass sets the attributes it needs. Line widths are worked out on the first frame
 * after a map change.
 */
package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.dorsarel.model.LocationZone;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.map.MapState;
import com.quatator.okp.R;

import java.util.List;

public class SegmentOverlay extends BaseOverlay {
    /**
     * Set again by onMapChanged, so the widths are recomputed from the view size at the next draw.
     */
    public boolean firstFrame = true;
    public Paint paint;

    public float baseStrokeWidth;
    public Path path;
    public PathEffect dashEffect;
    public float unitWidth;
    public float strokeWidth;

    @Override
    public void onMapChanged() {
        super.onMapChanged();
        firstFrame = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();

        if (firstFrame) {
            // A view 1080 px wide gives unitWidth 10.8; strokeWidth adds 2 dp, so the white line
            // drawn first shows as a border around the narrower red line.
            unitWidth = mapState.mapView.getWidth() / 100f;
            strokeWidth = unitWidth + DisplayHelper.dpToPx(2);
            firstFrame = false;
        }

        List<LocationZone> segments = mapState.mapInfo.getForbiddenZones();
        int n = segments.size();
        // Returns before canvas.save(), so save and restore stay paired.
        if (n == 0) {
            return;
        }
        canvas.save();
        float tX, tY, hsF, vsF;
        // Only the translation goes onto the canvas; scale is applied to each point in
        // drawSegment, so stroke widths are not scaled with the map.
        float[] matrixValues = mapState.getMatrixValues(false);
        tX = matrixValues[Matrix.MTRANS_X];
        tY = matrixValues[Matrix.MTRANS_Y];
        hsF = matrixValues[Matrix.MSCALE_X];
        vsF = matrixValues[Matrix.MSCALE_Y];
        canvas.translate(tX, tY);

        // The current location zone is drawn after all others so it stays on top.
        LocationZone filteredLocation = mapState.location;
        boolean drawFilteredLocationLast = false;
        for (int i = 0; i < n; i++) {
            LocationZone segment = segments.get(i);
            // Compared by reference; a current location that is not in the list is not drawn.
            if (segment == filteredLocation) {
                drawFilteredLocationLast = true;
            } else {
                drawSegment(canvas, segment, hsF, vsF);
            }
        }
        if (drawFilteredLocationLast && filteredLocation != null) {
            drawSegment(canvas, filteredLocation, hsF, vsF);
        }
        canvas.restore();
    }

    public final void drawSegment(Canvas canvas, LocationZone lz, float hsF, float vsF) {
        final MapState mapState = delegate.getMapState();

        // Type 2 zones are drawn only while the grid is shown.
        if (!mapState.showGrid && lz.type == 2) {
            return;
        }

        // Each point is (coordinate − pan) × scale ÷ sampleSize, e.g. x 500, panX 100, scale 2,
        // sampleSize 4 gives (400 × 2) / 4 = 200.
        int sampleSize = mapState.computeSampleSize(mapState.tileX, mapState.tileY)[2];
        byte zoneType = lz.type;
        float[] vec = lz.getPath();
        int px = mapState.panX, py = mapState.panY;

        // Type 0 is a line segment; every other type is a four-point polygon.
        if (zoneType == 0) {
            float startX = (vec[0] - px) * hsF / sampleSize;
            float startY = (vec[1] - py) * vsF / sampleSize;
            float endX = (vec[2] - px) * hsF / sampleSize;
            float endY = (vec[3] - py) * vsF / sampleSize;
            // Clears the dash left by an earlier polygon outline on the shared paint.
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);

            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(startX, startY, endX, endY, paint);

            paint.setColor(Color.RED);
            paint.setStrokeWidth(unitWidth);
            canvas.drawLine(startX, startY, endX, endY, paint);

            return;
        }

        float startX = (vec[0] - px) * hsF / sampleSize;
        float startY = (vec[1] - py) * vsF / sampleSize;
        float topRightX = (vec[2] - px) * hsF / sampleSize;
        float topRightY = (vec[3] - py) * vsF / sampleSize;
        float bottomRightX = (vec[4] - px) * hsF / sampleSize;
        float bottomRightY = (vec[5] - py) * vsF / sampleSize;
        float bottomLeftX = (vec[6] - px) * hsF / sampleSize;
        float bottomLeftY = (vec[7] - py) * vsF / sampleSize;

        // The shared path is reset so earlier shapes do not add to this one.
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(topRightX, topRightY);
        path.lineTo(bottomRightX, bottomRightY);
        path.lineTo(bottomLeftX, bottomLeftY);
        path.close();

        // Type 1 zones use one fill color and the others use a second.
        int and = zoneType == 1 ? -R.anim.abc_fade_in : -2130771713;

        paint.setPathEffect(null);
        paint.setColor(and);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, paint);

        // A second pass over the same path draws a dashed white outline 1 dp wide.
        paint.setStrokeWidth(baseStrokeWidth);
        paint.setPathEffect(dashEffect);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    public SegmentOverlay(OverlayHost delegate) {
        super(delegate);
        paint = new Paint();
        paint.setAntiAlias(true);
        baseStrokeWidth = DisplayHelper.dpToPx(1);
        path = new Path();
        // Dashes and gaps are both 4 dp, starting with no phase offset.
        float dash = DisplayHelper.dpToPx(4);
        dashEffect = new DashPathEffect(new float[]{dash, dash}, 0);
    }
}
