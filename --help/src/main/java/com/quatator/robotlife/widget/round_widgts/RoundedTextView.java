package com.quatator.robotlife.widget.round_widgts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quatator.robotlife.R;

/**
 * 圆角半圆形控件
 */
public class RoundedTextView extends AppCompatTextView {
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public boolean circle;

    public Paint strokePaint;
    /**
     * Without attributes the color stays 0 (transparent) and the width stays 0.
     */
    public int strokeColor;
    public float strokeWidth;
    public GradientDrawable background;
    /**
     * Corner radii for the stroke path. They are set only in applyRipple, so they stay null until
     * it runs.
     */
    public float[] radii;
    public Path path = new Path();
    public RectF rect = new RectF();

    public RoundedTextView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.W);
            topLeftRadius = array.getDimension(R.styleable.d0, 0);
            topRightRadius = array.getDimension(R.styleable.e0, 0);
            bottomLeftRadius = array.getDimension(R.styleable.a0, 0);
            bottomRightRadius = array.getDimension(R.styleable.b0, 0);
            circle = array.getBoolean(R.styleable.c0, false);
            int color = array.getColor(R.styleable.X, Color.WHITE);

            strokeWidth = array.getDimension(R.styleable.Z, 0);
            strokeColor = array.getColor(R.styleable.Y, 0);

            background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});

            if (!circle)
                applyRipple();
            array.recycle();
        }

        // The paint is created even without attributes, so onDraw never sees a null paint.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * The pressed overlay is lighter here than in RoundedLinearLayout (alpha 50). Radii are
     * rebuilt from the current corner fields, so callers must set those fields first.
     */
    public final void applyRipple() {
        setBackground(new RippleDrawable(new ColorStateList(
                new int[][]{{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}},
                new int[]{0, Color.argb(50, 0, 0, 0)}
        ), background, null));

        radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Calling super first draws the stroke over the text and background.
        super.onDraw(canvas);

        float halfStroke;
        int width = getWidth();
        int height = getHeight();

        // The rectangle is inset by half the stroke so the stroke stays inside the view. For
        // example, a 4px stroke on a 100x40 view gives a rect from 2,2 to 98,38.
        halfStroke = strokeWidth / 2;
        rect.left = halfStroke;
        rect.top = halfStroke;
        rect.right = width - halfStroke;
        rect.bottom = height - halfStroke;
        // no radii yet when created without attributes
        if (radii == null) {
            return;
        }
        // Without reset, shapes from earlier draws would pile up in the path.
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // All corners become half the height, e.g. 40px gives 20. The fields are updated before
        // applyRipple so the stroke radii match the background.
        if (circle) {
            float radius = getMeasuredHeight() / 2f;
            topLeftRadius = bottomLeftRadius = topRightRadius = bottomRightRadius = radius;
            background.setCornerRadius(radius);
            applyRipple();
        }
        super.onLayout(changed, l, t, r, b);
    }

    public RoundedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
