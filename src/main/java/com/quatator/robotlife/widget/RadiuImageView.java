/*
 * Image view that clips its content to a rounded rectangle whose four corners can each have their
 * own radius. The radii come from layout attributes, the size is cached on each layout pass, and
 * each draw builds a clip path from both before the image is drawn. No clip is applied before the
 * first layout or when the view is too small for the corners.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quatator.robotlife.R;

public class RadiuImageView extends AppCompatImageView {
    /**
     * Common radius in pixels, used for any corner whose own attribute is absent or zero.
     */
    public int radius;
    /**
     * Cached in onLayout; both stay 0 until the first layout, which keeps onDraw from clipping.
     */
    public float width;
    public float height;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;
    public int bottomLeftRadius;
    /**
     * Default for every corner attribute; it also serves as the marker meaning that no per-corner
     * value was given.
     */
    public int defaultRadius = 0;

    public RadiuImageView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public RadiuImageView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
        initAttributes(context, attributeset);
    }

    public RadiuImageView(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        initAttributes(context, attributeset);
    }

    private void initAttributes(Context context, AttributeSet attributeset) {
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.RadiuImageView);
        radius = typedarray.getDimensionPixelOffset(R.styleable.RadiuImageView_radius, defaultRadius);
        topLeftRadius = typedarray.getDimensionPixelOffset(R.styleable.RadiuImageView_left_top_radius, defaultRadius);
        topRightRadius = typedarray.getDimensionPixelOffset(R.styleable.RadiuImageView_right_top_radius, defaultRadius);
        bottomRightRadius = typedarray.getDimensionPixelOffset(R.styleable.RadiuImageView_right_bottom_radius, defaultRadius);
        bottomLeftRadius = typedarray.getDimensionPixelOffset(R.styleable.RadiuImageView_left_bottom_radius, defaultRadius);
        // corners without their own value fall back to the common radius
        if (defaultRadius == topLeftRadius) {
            // Example: with radius 16 and only left_top_radius 8, the corners become 8, 16, 16,
            // 16. A corner explicitly set to 0 is also replaced by the common radius.
            topLeftRadius = radius;
        }
        if (defaultRadius == topRightRadius) {
            topRightRadius = radius;
        }
        if (defaultRadius == bottomRightRadius) {
            bottomRightRadius = radius;
        }
        if (defaultRadius == bottomLeftRadius) {
            bottomLeftRadius = radius;
        }
        typedarray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each side must fit the larger corner at each of its ends; for example, top-left 8,
        // bottom-left 16, top-right 16 and bottom-right 4 give a minWidth of 16+16=32.
        int minWidth = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        int minHeight = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);
        // clip to rounded corners only when the view is large enough for them
        if (width >= minWidth && height > minHeight) {
            Path path = new Path();
            path.moveTo(topLeftRadius, 0.0F);
            path.lineTo(width - topRightRadius, 0.0F);
            float w1 = width;
            // Each corner is a quadratic curve whose control point is the rectangle's own corner,
            // so the curve bends from one edge into the next.
            path.quadTo(w1, 0.0F, w1, (float) topRightRadius);
            path.lineTo(width, height - bottomRightRadius);
            float w2 = width;
            float h2 = height;
            path.quadTo(w2, h2, w2 - bottomRightRadius, h2);
            path.lineTo(bottomLeftRadius, height);
            float h3 = height;
            path.quadTo(0.0F, h3, 0.0F, h3 - bottomLeftRadius);
            path.lineTo(0.0F, topLeftRadius);
            path.quadTo(0.0F, 0.0F, (float) topLeftRadius, 0.0F);
            // The clip has to be set before super.onDraw so the image is drawn inside it.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = (float) getWidth();
        height = (float) getHeight();
    }
}
