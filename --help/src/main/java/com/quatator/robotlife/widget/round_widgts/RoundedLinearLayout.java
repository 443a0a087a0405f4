package com.quatator.robotlife.widget.round_widgts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

/**
 * 圆形控件
 */

public class RoundedLinearLayout extends LinearLayout {
    public GradientDrawable background;
    public boolean circle;

    public RoundedLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Reads the corner radii, circle flag and fill color (white by default). Without attributes
     * nothing is read, background stays null and no ripple is set.
     */
    public final void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.P);
            float topLeftRadius = array.getDimension(R.styleable.U, 0);
            float topRightRadius = array.getDimension(R.styleable.V, 0);
            float bottomLeftRadius = array.getDimension(R.styleable.R, 0);
            float bottomRightRadius = array.getDimension(R.styleable.S, 0);
            circle = array.getBoolean(R.styleable.T, false);
            int color = array.getColor(R.styleable.Q, Color.WHITE);

            background = new GradientDrawable();
            background.setColor(color);
            // GradientDrawable wants eight values as x/y pairs clockwise from top-left: top-left,
            // top-right, bottom-right, bottom-left. For example, 8px top-left only gives
            // {8,8,0,0,0,0,0,0}.
            background.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});

            // A circle needs the measured height, so its ripple is set in onLayout instead.
            if (!circle)
                applyRipple();
            array.recycle();
        }
    }

    /**
     * Transparent when not pressed and black at alpha 128 when pressed. With a null mask the
     * ripple is clipped to the background's shape.
     */
    public final void applyRipple() {
        setBackground(new RippleDrawable(new ColorStateList(
                new int[][]{{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}},
                new int[]{0, Color.argb(128, 0, 0, 0)}
        ), background, null));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // Half the height gives fully round ends, e.g. height 48px gives radius 24. This replaces
        // all four corner radii and rebuilds the ripple on every layout pass.
        if (circle) {
            float radius = getMeasuredHeight() / 2f;
            background.setCornerRadius(radius);
            applyRipple();
        }
        super.onLayout(changed, l, t, r, b);
    }

    public RoundedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
