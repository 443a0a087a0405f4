// Stand-in for SuperTextView (com.coorchice.library): a TextView that paints a solid fill, a drawable and an outline behind its text.
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public enum ShaderMode {
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP,
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT
    }

    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int solid;
    private int strokeColor;
    private Drawable drawable;
    private ShaderMode shaderMode = ShaderMode.TOP_TO_BOTTOM;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The fill colour painted behind the text (0 paints none). */
    public SuperTextView setSolid(int color) {
        solid = color;
        invalidate();
        return this;
    }

    public SuperTextView setThemeColor(int color) {
        return setSolid(color);
    }

    /** The colour of the 1dp outline drawn around the view (0 draws none). */
    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
        return this;
    }

    /** A drawable resource painted over the fill, behind the text. */
    public SuperTextView setDrawable(int drawableRes) {
        drawable = getContext().getDrawable(drawableRes);
        invalidate();
        return this;
    }

    /** The direction of the gradient shader. */
    public SuperTextView setShaderMode(ShaderMode mode) {
        shaderMode = mode;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (solid != 0) {
            solidPaint.setColor(solid);
            canvas.drawRect(0, 0, getWidth(), getHeight(), solidPaint);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        if (strokeColor != 0) {
            float width = getResources().getDisplayMetrics().density;
            solidPaint.setColor(strokeColor);
            solidPaint.setStyle(Paint.Style.STROKE);
            solidPaint.setStrokeWidth(width);
            canvas.drawRect(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2, solidPaint);
            solidPaint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
