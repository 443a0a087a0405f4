/*
 * Lets the user place and drag a single selection point on the map, and draws it along with an
 * optional polyline from MapState's pointBuffer. While pointBuffer is set, touches go straight to
 * the wrapped chain and no point can be placed. A press inside the map creates the point in
 * tilePoints if none exists, or grabs the existing one when it is within 15 map units. Moves then
 * shift it by the finger's travel divided by the zoom, clamped to the map. Stored points include
 * MapState's panX/panY offset, which onDraw subtracts before scaling to screen pixels.
 */
package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapState;
import com.dorsarel.screen.DisplayHelper;

/**
 * 选点覆盖层
 * <p>地图上显示/拖选定位点
 */
public class SelectionOverlay extends BaseOverlay {

    public float downX;
    public float downY;
    /**
     * Set only on ACTION_DOWN and kept until the next press, so the move and up events of a
     * grabbed gesture are all consumed.
     */
    public boolean dragging;
    /**
     * Point position at the start of the drag; each move is applied relative to this copy rather
     * than added step by step.
     */
    public float[] dragOrigin = new float[2];
    public Drawable handleDrawable;
    public float strokeWidth;
    public PathEffect dashEffect;
    public Paint fillPaint;
    public Paint linePaint;
    public Path path;
    /**
     * Pixel offsets of the handle image from the point center: 10 dp left and 6 dp down.
     */
    public int offsetX;
    public int offsetY;

    public SelectionOverlay(OverlayHost delegate) {
        super(delegate);

        handleDrawable = AppContext.getApplication().getResources().getDrawable(R.drawable.t);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        strokeWidth = DisplayHelper.dpToPx(1);
        float d = DisplayHelper.dpToPx(4);
        dashEffect = new DashPathEffect(new float[]{d, d}, 0);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(dashEffect);
        linePaint.setStrokeWidth(DisplayHelper.dpToPx(1));

        path = new Path();

        offsetX = DisplayHelper.dpToPx(-10);
        offsetY = DisplayHelper.dpToPx(6);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (delegate.getMapState().pointBuffer != null) {
            return super.onTouch(view, event);
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            long downTime = System.currentTimeMillis();

            MapState mapState = delegate.getMapState();

            float[] point = getTouchPoint(view, event);
            float touchX = point[0];
            float touchY = point[1];

            float[] matrix = mapState.getMatrixValues(false);
            float panX = matrix[Matrix.MTRANS_X];
            float panY = matrix[Matrix.MTRANS_Y];
            float scaleX = matrix[Matrix.MSCALE_X];
            float scaleY = matrix[Matrix.MSCALE_Y];

            downX = touchX;
            downY = touchY;

            // Screen to map units by undoing pan and scale; flooring keeps positions left of or
            // above the map negative.
            int mapX = (int) Math.floor((touchX - panX) / scaleX);
            int mapY = (int) Math.floor((touchY - panY) / scaleY);

            float[] pt = mapState.tilePoints;
            dragging = false;
            if (pt == null) {
                if (mapX < 0 || mapX >= mapState.tileX || mapY < 0 || mapY >= mapState.tileY) {
                    // out of area, do nothing
                } else {
                    // create new point
                    dragging = true;
                    // The new point is stored in offset map space, with panX/panY added.
                    mapState.tilePoints = new float[]{mapX + mapState.panX, mapY + mapState.panY};
                    pt = mapState.tilePoints;
                }
            } else {
                // Hit test: the touch must fall within 15 map units of the point on both axes, the
                // same half-size as the square drawn in onDraw.
                mapX = mapX + mapState.panX;
                mapY = mapY + mapState.panY;
                if (mapX >= pt[0] - 15 && mapX <= pt[0] + 15 && mapY >= pt[1] - 15 && mapY <= pt[1] + 15) {
                    dragging = true;
                }
            }

            if (dragging) {
                // Snapshot of the point, so that every move is computed from its original
                // position.
                System.arraycopy(pt, 0, dragOrigin, 0, pt.length);
            }
            view.invalidate();
        } else if (action == MotionEvent.ACTION_MOVE && dragging) {
            float[] point = getTouchPoint(view, event);
            float touchX = point[0];
            float touchY = point[1];

            MapState mapState = delegate.getMapState();
            float[] matrix = mapState.getMatrixValues(false);
            float scaleX = matrix[Matrix.MSCALE_X];
            float scaleY = matrix[Matrix.MSCALE_Y];

            // Finger travel converted to map units. Example at scale 2: moving 40 px right gives
            // dx = -20, so the point ends 20 units right of where it started.
            float dx = (downX - touchX) / scaleX;
            float dy = (downY - touchY) / scaleY;
            float[] pt = mapState.tilePoints;
            pt[0] = dragOrigin[0] - dx;
            pt[1] = dragOrigin[1] - dy;

            // Clamp to the map rectangle in offset space: panX to panX + tileX, and likewise for
            // y.
            pt[0] = Math.max(mapState.panX, pt[0]);
            pt[0] = Math.min(mapState.panX + mapState.tileX, pt[0]);

            pt[1] = Math.max(mapState.panY, pt[1]);
            pt[1] = Math.min(mapState.panY + mapState.tileY, pt[1]);

            view.invalidate();
        }

        // A drag consumes the event; otherwise the wrapped chain gets it.
        if (dragging || super.onTouch(view, event)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();
        float[] selectPt = mapState.tilePoints;
        float[] pointBuffer = mapState.pointBuffer;

        if (selectPt == null && pointBuffer == null) {
            return;
        }
        canvas.save();

        float[] matrix = mapState.getMatrixValues(false);
        float panX = matrix[Matrix.MTRANS_X];
        float panY = matrix[Matrix.MTRANS_Y];
        float scaleX = matrix[Matrix.MSCALE_X];
        float scaleY = matrix[Matrix.MSCALE_Y];

        //画布偏移到视图位置
        canvas.translate(panX, panY);

        if (selectPt != null) {
            // Converts back to pixels: remove the map offset, then scale, because the canvas is
            // only translated.
            int centerX = (int) ((selectPt[0] - mapState.panX) * scaleX);
            int centerY = (int) ((selectPt[1] - mapState.panY) * scaleY);
            int radius = 15;

            float cx = centerX;
            float cy = centerY;
            float edgeX = radius * scaleX;
            float edgeY = radius * scaleY;

            float left = cx - edgeX;
            float right = cx + edgeX;
            float top = cy - edgeY;
            float bottom = cy + edgeY;

            path.reset();
            path.moveTo(left, top);
            path.lineTo(right, top);
            path.lineTo(right, bottom);
            path.lineTo(left, bottom);
            path.close();

            // The paint is shared by the fill and dashed-outline passes and across frames, so the
            // dash effect left by the last outline pass must be cleared before filling.
            fillPaint.setPathEffect(null);
            fillPaint.setColor(0x8080FFFF);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPath(path, fillPaint);

            fillPaint.setStrokeWidth(strokeWidth);
            fillPaint.setPathEffect(dashEffect);
            fillPaint.setColor(0xFFFFFFFF);
            fillPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, fillPaint);

            int w = handleDrawable.getIntrinsicWidth();
            int h = handleDrawable.getIntrinsicHeight();
            // The bottom-left corner of the handle image sits at the offset from the point center,
            // so the image rises above the point.
            handleDrawable.setBounds(centerX + offsetX, centerY - h + offsetY, centerX + w + offsetX, centerY + offsetY);
            int angle = mapState.getRotation();
            if (angle == 0) {
                handleDrawable.draw(canvas);
            } else {
                canvas.save();
                // Rotated by the negative map angle about the point center.
                canvas.rotate(-angle, cx, cy);
                handleDrawable.draw(canvas);
                canvas.restore();
            }
        }


        if (pointBuffer != null && pointBuffer.length >= 2) {
            // pointBuffer holds x, y pairs in panned but unscaled pixels, and a trailing odd value
            // is ignored: with length 5 the line runs from elements 0-1 to 2-3, and element 4 is
            // unused.
            int len = pointBuffer.length - 1;
            path.reset();
            path.moveTo(pointBuffer[0], pointBuffer[1]);
            for (int i = 2; i < len; i += 2) {
                path.lineTo(pointBuffer[i], pointBuffer[i + 1]);
            }
            canvas.drawPath(path, linePaint);
        }

        canvas.restore();
    }

}
