// Stand-in for MultiWaveHeader (com.scwang.wave): a view that draws moving waves filled with a gradient from the start colour to the close colour.
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MultiWaveHeader extends ViewGroup {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int startColor = 0xFF056CD0;
    private int closeColor = 0xFF31AFFE;
    private long startTime;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        startTime = System.currentTimeMillis();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setCloseColor(int color) {
        closeColor = color;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        paint.setShader(new LinearGradient(0, 0, 0, h, startColor, closeColor, Shader.TileMode.CLAMP));
        float phase = (System.currentTimeMillis() - startTime) / 1000f;
        // Two waves of different length and speed, the back one half transparent.
        drawWave(canvas, w, h, 1.0f * w, phase * 0.6f, 0x80);
        drawWave(canvas, w, h, 1.4f * w, -phase * 0.4f, 0xFF);
        postInvalidateOnAnimation();
    }

    private void drawWave(Canvas canvas, int w, int h, float length, float phase, int alpha) {
        float amplitude = h * 0.12f;
        float base = h * 0.3f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 8) {
            double angle = 2 * Math.PI * (x / length + phase);
            path.lineTo(x, (float) (base + amplitude * Math.sin(angle)));
        }
        path.lineTo(w, h);
        path.close();
        paint.setAlpha(alpha);
        canvas.drawPath(path, paint);
    }
}
