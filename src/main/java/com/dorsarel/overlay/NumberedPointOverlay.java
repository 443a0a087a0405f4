/*
 * Draws the points of a visit order as numbered discs joined by a dashed polyline. onDraw picks
 * the list of labels by mapId and looks each label up in MapState.tileCache. It skips labels with
 * no entry and draws in list order. toScreenPoint scales each tile point and shifts it by
 * labelOffset in a direction set by the map rotation. The line and the discs therefore sit beside
 * the point, not on it.
 */
package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.SparseArray;

import com.dorsarel.map.MapState;
import com.dorsarel.screen.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示带编号的点及其虚线连线
 *
 */
public class NumberedPointOverlay extends BaseOverlay {

    public Paint labelPaint;
    public Paint circlePaint;
    public Paint linePaint;
    public Path linePath;
    public Rect textBounds;
    public int pointColor = 0x60000000;
    /**
     * Distance in pixels by which each marker is shifted away from its tile point.
     */
    public int labelOffset = DisplayHelper.spToPx(8) + DisplayHelper.dpToPx(12);
    public int pointRadius = DisplayHelper.dpToPx(10);

    /**
     * The last two parameters are multiplied into the point as scale factors; callers pass the
     * matrix scale, not the translation.
     */
    public final float[] toScreenPoint(int rotation, int[] point, float originX, float originY) {

        // The result goes into MapState.tmpPoint, so each call overwrites the previous one and
        // callers must read both values before the next call.
        float[] out = getMapState().tmpPoint;
        float x;
        float y;
        // The shift turns with rotation: 0 moves up, 90 left, 180 down and 270 right, and any
        // other value acts like 0. For example, rotation 90, point (10, 20) and scale 2 give (20 -
        // labelOffset, 40).
        switch (rotation) {
            case 90: {
                x = point[0] * originX - labelOffset;
                y = point[1] * originY;
                break;
            }
            case 180: {
                x = point[0] * originX;
                y = point[1] * originY + labelOffset;
                break;
            }
            case 270: {
                x = point[0] * originX + labelOffset;
                y = point[1] * originY;
                break;
            }
            case 0:
            default: {
                x = point[0] * originX;
                y = point[1] * originY - labelOffset;
                break;
            }
        }
        out[0] = x;
        out[1] = y;
        return out;
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState ms = delegate.getMapState();
        if (!ms.showTiles) {
            return;
        }

        SparseArray<int[]> tiles = ms.tileCache;
        if (tiles == null) {
            return;
        }
        List<Integer> labels;
        // Map ids 22 and 3 use getLabels, 5 uses the clean plans, and any other id uses the clean
        // order from mapInfo.
        switch (ms.mapId) {
            case 22: {
                labels = ms.getLabels();
                break;
            }
            case 3: {
                labels = ms.getLabels();
                break;
            }
            case 5: {
                // A missing plan list is replaced by an empty list stored on mapInfo, so the size
                // check below ends the draw.
                if (ms.mapInfo.cleanPlans == null) {
                    ms.mapInfo.cleanPlans = new ArrayList<>();
                }
                labels = ms.mapInfo.cleanPlans;
                break;
            }
            default: {
                labels = ms.mapInfo.getCleanOrder();
                break;
            }
        }
        int n = labels.size();
        if (n < 1) {
            return;
        }
        canvas.save();
        float[] values = ms.getMatrixValues(false);
        float originX = values[Matrix.MTRANS_X];
        float originY = values[Matrix.MTRANS_Y];
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        // Only the translation is applied to the canvas; toScreenPoint applies the scale.
        canvas.translate(originX, originY);
        int rotation = ms.getRotation();
        int m = 0;
        linePath.reset();
        for (int i = 0; i < n; ++i) {
            int label = labels.get(i);
            int[] point = tiles.get(label);
            if (point == null) {
                continue;
            }
            float[] screenPoint = toScreenPoint(rotation, point, scaleX, scaleY);
            float x = screenPoint[0];
            float y = screenPoint[1];

            // m counts the points actually placed, so the first point found starts the path even
            // when earlier labels have no tile.
            if (m++ == 0) {
                linePath.moveTo(x, y);
            } else {
                linePath.lineTo(x, y);
            }

        }
        canvas.drawPath(linePath, linePaint);

        int j = 0;
        for (int i = 0; i < n; ++i) {
            int label = labels.get(i);
            int[] point = tiles.get(label);
            if (point == null) {
                continue;
            }
            float[] screenPoint = toScreenPoint(rotation, point, scaleX, scaleY);
            float x = screenPoint[0];
            float y = screenPoint[1];
            canvas.drawCircle(x, y, pointRadius, circlePaint);
            // j counts only drawn points, so the numbers run 1, 2, 3 without gaps even when some
            // labels have no tile entry.
            String labelText = String.valueOf(++j);
            labelPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
            // Subtracting the centre of the text bounds centres the digits on the disc; bounds
            // from x 1 to 9 and from y -10 to 0 give an offset of (5, -5).
            float textOffsetX = (textBounds.left + textBounds.right) / 2;
            float textOffsetY = (textBounds.top + textBounds.bottom) / 2;
            if (rotation == 0) {
                canvas.drawText(labelText, x - textOffsetX, y - textOffsetY, labelPaint);
            } else {
                canvas.save();
                // The text is turned by minus the rotation about its own centre, so the digits
                // turn opposite to the map rotation.
                canvas.rotate(-rotation, x, y);
                canvas.drawText(labelText, x - textOffsetX, y - textOffsetY, labelPaint);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    public NumberedPointOverlay(OverlayHost host) {
        super(host);
        // The connecting line alternates 6dp dashes with 6dp gaps.
        int dashLength = DisplayHelper.dpToPx(6);
        // 定义一个数组设定短线和空隙
        float[] intervals = new float[]{dashLength, dashLength};

        DashPathEffect dash = new DashPathEffect(intervals, 0);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xffffffff);
        labelPaint.setTextSize(DisplayHelper.dpToPx(10));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(pointColor);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(pointColor);
        linePaint.setPathEffect(dash);

        linePaint.setStrokeWidth(DisplayHelper.dpToPx(1));

        linePath = new Path();

        textBounds = new Rect();
    }
}
