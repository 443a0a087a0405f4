/*
 * Lets the user drag the endpoints of a line segment stored in MapState.scaleValues, or the whole
 * segment, and then rebuilds the division path group for the new line. onTouch hit-tests the
 * touch-down point against the segment's canvas position and records a drag mode and a snapshot of
 * the handles. It then moves the handles with moveHandle on each move event and calls
 * DivisionPathFinder.buildGroup when the touch ends. onDraw draws the segment with its two
 * endpoint knobs, plus dashed reference lines for the selected division paths while a group is
 * present. The group is set to null during a drag, so the reference lines vanish until the line is
 * released.
 */
package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.contour.DivisionPath;
import com.dorsarel.contour.DivisionPathFinder;
import com.dorsarel.contour.DivisionPathGroup;
import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.contour.MapPainter;
import com.dorsarel.contour.MapPoint;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.toast.Toaster;
import com.dorsarel.util2.MiscUtil;

import java.util.List;

/**
 * 线段端点拖动调节
 */
public class LineHandleOverlay extends BaseOverlay {

    /**
     * One Paint is shared by every shape drawn here, so each block in onDraw sets style, path
     * effect, width and colour again before it draws.
     */
    public Paint handlePaint;
    public float innerHandleWidth;
    public int innerHandleColor;
    public float selectedLineWidth;
    public int selectedLineColor;
    public float outerHandleWidth;
    public float pointHandleWidth;
    public int outerHandleColor;
    public int pointHandleColor;
    /**
     * Radius in pixels around each endpoint within which a touch-down grabs that endpoint.
     */
    public float hitTolerance;
    /**
     * Half-width in pixels of the band around the segment in which a touch-down grabs the whole
     * line.
     */
    public float perpendicularOffset;
    public Path tempPath;
    public float dashedLineWidth;
    public PathEffect dashEffect;
    /**
     * Touch-down point as returned by getTouchPoint; moveHandle measures every drag from here, not
     * from the previous move.
     */
    public float downX, downY;
    /**
     * 0 means no drag, 0x01 the start point, 0x02 the end point and 0x03 the whole segment; it is
     * set on each touch-down.
     */
    public int dragMode;
    /**
     * Copy of the handles taken at touch-down; moveHandle adds the drag offset to these values, so
     * the offsets never pile up.
     */
    public float[] savedHandles;

    @Override
    public void onDraw(Canvas canvas) {
        MapState ms = getMapState();
        float[] values = ms.getMatrixValues(false);
        float originX = values[Matrix.MTRANS_X];
        float originY = values[Matrix.MTRANS_Y];
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];


        // Holds x1, y1, x2, y2 in map units; with scale 2 and translation (10, 5), a start of (3,
        // 4) is drawn at (16, 13).
        float[] handles = ms.scaleValues;
        if (handles == null) {
            return;
        }

        // 将线的端点坐标转换为画布坐标
        float x1 = scaleX * handles[0] + originX;
        float y1 = scaleY * handles[1] + originY;
        float x2 = scaleX * handles[2] + originX;
        float y2 = scaleY * handles[3] + originY;

        // 画线
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setPathEffect(null);

        // A 6dp white line with a 4dp black line on top gives a black line with a thin white edge.
        handlePaint.setStrokeWidth(selectedLineWidth);
        handlePaint.setColor(selectedLineColor);
        canvas.drawLine(x1, y1, x2, y2, handlePaint);

        handlePaint.setStrokeWidth(innerHandleWidth);
        handlePaint.setColor(innerHandleColor);
        canvas.drawLine(x1, y1, x2, y2, handlePaint);

        // With the round stroke cap, drawPoint draws a disc; 12dp white under 10dp black gives
        // each endpoint a white ring.
        handlePaint.setStrokeWidth(pointHandleWidth);
        handlePaint.setColor(pointHandleColor);
        canvas.drawPoint(x1, y1, handlePaint);

        handlePaint.setStrokeWidth(outerHandleWidth);
        handlePaint.setColor(outerHandleColor);
        canvas.drawPoint(x1, y1, handlePaint);

        handlePaint.setStrokeWidth(pointHandleWidth);
        handlePaint.setColor(pointHandleColor);
        canvas.drawPoint(x2, y2, handlePaint);

        handlePaint.setStrokeWidth(outerHandleWidth);
        handlePaint.setColor(outerHandleColor);
        canvas.drawPoint(x2, y2, handlePaint);

        // 画分割区域
        DivisionPathGroup group = DivisionPathFinder.getInstance().group;
        if (null == group) {
            return;
        }
        List<MapPoint> ps = group.points;
        // Without a best path, no reference lines are drawn, even if a group exists.
        if (null == group.bestPath) {
            return;
        }

        // 画参考线
        canvas.save();
        // The canvas takes only the translation, so map points are scaled by hand to match the
        // line drawn above.
        canvas.translate(originX, originY);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(dashedLineWidth);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setPathEffect(dashEffect);
        for (DivisionPath p : (List<DivisionPath>) group.selectedPaths) {
            // startIndex and endIndex index into group.points.
            MapPoint start = ps.get(p.startIndex);
            MapPoint end = ps.get(p.endIndex);

            // The path is reset for each division path, so each one is drawn as a separate dashed
            // segment from its start point to its end point.
            tempPath.reset();
            tempPath.moveTo(start.pointX * scaleX, start.pointY * scaleY);
            tempPath.lineTo(end.pointX * scaleX, end.pointY * scaleY);
            canvas.drawPath(tempPath, handlePaint);
        }
        canvas.restore();
    }

    public final void moveHandle(float x, float y, int mode) {
        MapState ms = getMapState();
        float[] handles = ms.scaleValues;
        if (handles == null) {
            return;
        }
        float[] values = ms.getMatrixValues(false);
        // These locals hold the scale entries, not the translation, so the pixel offsets below are
        // turned into map units.
        float originX = values[Matrix.MSCALE_X];
        float originY = values[Matrix.MSCALE_Y];

        // dx is the touch-down position minus the current one, divided by scale; with scale 2 and
        // a finger moving from x 100 to x 140, dx is -20, and each moved handle becomes its saved
        // value plus 20.
        float dx = downX - x;
        float dy = downY - y;
        dx /= originX;
        dy /= originY;

        // Bit 0x01 moves the start and bit 0x02 the end; mode 0x03 moves both, which shifts the
        // whole line.
        if ((mode & 0x01) > 0) {
            handles[0] = savedHandles[0] - dx;
            handles[1] = savedHandles[1] - dy;
        }
        if ((mode & 0x02) > 0) {
            handles[2] = savedHandles[2] - dx;
            handles[3] = savedHandles[3] - dy;
        }
    }

    public final void saveHandles(float[] handles) {
        // A new array is allocated, so later writes to MapState.scaleValues leave the snapshot
        // unchanged.
        savedHandles = new float[handles.length];
        System.arraycopy(handles, 0, savedHandles, 0, handles.length);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MapState ms = getMapState();
        MapListener listener = ms.listener;
        // With no line to edit, every event goes to the base overlay.
        if (ms.scaleValues == null) {
            return super.onTouch(v, event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = getTouchPoint(v, event);
                downX = p[0];
                downY = p[1];

                // 0x01: 起点, 0x02: 终点, 0x03: 整条线段, 0: 未命中
                int mode = 0x03;
                MapState current = getMapState();
                float[] handles = current.scaleValues;
                if (handles != null) {
                    float[] values = current.getMatrixValues(false);
                    float originX = values[Matrix.MTRANS_X];
                    float originY = values[Matrix.MTRANS_Y];
                    float scaleX = values[Matrix.MSCALE_X];
                    float scaleY = values[Matrix.MSCALE_Y];
                    float lineX1 = originX + scaleX * handles[0];
                    float lineY1 = originY + scaleY * handles[1];

                    // The start point is tested first, so when both endpoints lie within tolerance
                    // the start wins.
                    if (MapLayerRouter.getInstance().distance(downX, downY, lineX1, lineY1) < hitTolerance) {
                        saveHandles(handles);
                        mode = 0x01;
                    } else {
                        lineX1 = originX + scaleX * handles[2];
                        lineY1 = originY + scaleY * handles[3];
                        if (MapLayerRouter.getInstance().distance(downX, downY, lineX1, lineY1) < hitTolerance) {
                            saveHandles(handles);
                            mode = 0x02;
                        } else {
                            // 计算线段两侧的矩形触摸范围
                            values = getMapState().getMatrixValues(false);
                            originX = values[Matrix.MTRANS_X];
                            originY = values[Matrix.MTRANS_Y];
                            scaleX = values[Matrix.MSCALE_X];
                            scaleY = values[Matrix.MSCALE_Y];

                            float lineX1Start = originX + scaleX * handles[0];
                            float lineY1Start = originY + scaleY * handles[1];

                            float lineX1End = originX + scaleX * handles[2];
                            float lineY1End = originY + scaleY * handles[3];

                            // The offset is perpendicularOffset along the angle from computeAngle
                            // turned a quarter turn back; adding and subtracting it at both ends
                            // gives the four corners of the band around the segment.
                            double rotationAngle = MapPainter.getInstance2().computeAngle(lineX1Start, lineY1Start, lineX1End, lineY1End) - Math.PI / 2;
                            float offsetX = (float) (perpendicularOffset * Math.cos(rotationAngle));
                            float offsetY = (float) (perpendicularOffset * Math.sin(rotationAngle));

                            float xLeftTop = lineX1Start + offsetX;
                            float yLeftTop = lineY1Start + offsetY;

                            float xLeftBottom = lineX1Start - offsetX;
                            float yLeftBottom = lineY1Start - offsetY;

                            float xRightBottom = lineX1End - offsetX;
                            float yRightBottom = lineY1End - offsetY;

                            float xRightTop = lineX1End + offsetX;
                            float yRightTop = lineY1End + offsetY;

                            // A touch inside the band keeps mode 0x03 and snapshots the handles; a
                            // touch outside sets mode 0, so the event falls through to the base
                            // overlay.
                            if (MiscUtil.isPointInQuad(
                                    xLeftTop, yLeftTop,
                                    xLeftBottom, yLeftBottom,
                                    xRightBottom, yRightBottom,
                                    xRightTop, yRightTop,
                                    downX, downY)) {
                                saveHandles(handles);
                            } else {
                                mode = 0;
                            }
                        }
                    }
                } else {
                    mode = 0;
                }
                dragMode = mode;

                // Clearing the group makes onDraw return before the reference lines during the
                // drag, and the listener is told an animation is running.
                if (dragMode != 0) {
                    DivisionPathFinder.getInstance().group = null;
                    if (listener != null) {
                        listener.setAnimating(true);
                    }
                }
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragMode != 0) {
                    float[] p = getTouchPoint(v, event);
                    // Each mode value passes its own bits through, so the start, the end or both
                    // are moved.
                    if (dragMode == 0x03) {
                        moveHandle(p[0], p[1], 0x03);
                    } else if (dragMode == 0x01) {
                        moveHandle(p[0], p[1], 0x01);
                    } else if (dragMode == 0x02) {
                        moveHandle(p[0], p[1], 0x02);
                    }
                    v.invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (dragMode != 0) {
                    // The group is rebuilt from the moved line; if that fails, an error toast is
                    // shown and the group stays null.
                    DivisionPathGroup group = DivisionPathFinder.getInstance().buildGroup(ms);
                    if (group == null) {
                        Toaster.instance.showError(R.string.g0);
                    }
                    DivisionPathFinder.getInstance().group = group;
                    if (listener != null) {
                        listener.setAnimating(false);
                    }
                }
                v.invalidate();
                break;
            }
        }
        // The event is consumed while a drag is active; otherwise the base overlay decides.
        return dragMode != 0 || super.onTouch(v, event);
    }

    public LineHandleOverlay(OverlayHost host) {
        super(host);
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        // The round cap is what makes drawPoint draw circles for the endpoint knobs.
        handlePaint.setStrokeCap(Paint.Cap.ROUND);

        innerHandleWidth = DisplayHelper.dpToPx(4);
        innerHandleColor = 0xff000000;

        selectedLineWidth = DisplayHelper.dpToPx(6);
        selectedLineColor = 0xffffffff;

        outerHandleWidth = DisplayHelper.dpToPx(10);
        pointHandleWidth = DisplayHelper.dpToPx(12);
        outerHandleColor = 0xff000000;

        pointHandleColor = 0xffffffff;
        hitTolerance = DisplayHelper.dpToPx(13);
        perpendicularOffset = DisplayHelper.dpToPx(10);
        dashedLineWidth = DisplayHelper.dpToPx(2);
        tempPath = new Path();

        // The reference lines alternate 3dp of dash with 3dp of gap.
        float dashWidth = DisplayHelper.dpToPx(3);
        float[] intervals = new float[]{dashWidth, dashWidth};
        dashEffect = new DashPathEffect(intervals, 0);
    }
}
