// Stand-in for AVLoadingIndicatorView's BallClipRotateMultipleIndicator: two pairs of arcs turning in opposite directions while they breathe.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.wang.avi.Indicator;

public class BallClipRotateMultipleIndicator extends Indicator {
    private final RectF oval = new RectF();

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        Rect bounds = getBounds();
        float stroke = 3;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float outer = Math.min(bounds.width(), bounds.height()) / 2f - stroke;
        float scale = 0.6f + 0.4f * Math.abs(1 - 2 * progress);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);

        float r = outer * scale;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float angle = progress * 360;
        canvas.drawArc(oval, angle + 135, 90, false, paint);
        canvas.drawArc(oval, angle - 45, 90, false, paint);

        r = outer / 2 * scale;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, -angle + 225, 90, false, paint);
        canvas.drawArc(oval, -angle + 45, 90, false, paint);
    }
}
