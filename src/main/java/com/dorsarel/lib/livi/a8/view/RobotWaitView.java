package com.dorsarel.lib.livi.a8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.dorsarel.lib.livi.a8.R;

/**
 * Busy indicator: two child views spin in opposite directions, one turn per 800 ms.
 */
public class RobotWaitView extends FrameLayout {
    public View clockwiseView;

    public View counterClockwiseView;

    public boolean attached;

    public boolean animating;

    public RobotWaitView(Context context) {
        this(context, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        updateAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        updateAnimation();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    // Spins only while attached and this view and all its ancestors are visible
    public final void updateAnimation() {
        boolean ready = attached;
        View view = this;
        // Walks up until a parent that is not a View, the window root; any non-visible view on the
        // way stops the spin.
        if (attached)
            while (true) {
                if (view.getVisibility() != View.VISIBLE) {
                    ready = false;
                    break;
                }
                ViewParent v = view.getParent();
                if (v == null || !(v instanceof View)) {
                    break;
                }
                view = (View)v;
            }
        if (ready) {
            // Restarting here would reset the rotation on every visibility callback.
            if (this.animating)
                return;
            this.animating = true;
            // Pivot type 1 is RELATIVE_TO_SELF, so 0.5/0.5 spins each view about its own centre;
            // repeat count -1 is INFINITE.
            Animation a = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            a.setDuration(800L);
            a.setRepeatCount(-1);
            a.setRepeatMode(Animation.RESTART);
            a.setInterpolator(new LinearInterpolator());
            Animation b = new RotateAnimation(360.0F, 0.0F, 1, 0.5F, 1, 0.5F);
            b.setDuration(800L);
            b.setRepeatCount(-1);
            b.setRepeatMode(Animation.RESTART);
            b.setInterpolator(new LinearInterpolator());
            this.clockwiseView.startAnimation(a);
            this.counterClockwiseView.startAnimation(b);
        } else if (animating) {
            animating = false;
            // The next start begins again from 0°.
            clockwiseView.clearAnimation();
            counterClockwiseView.clearAnimation();
        }
    }

    public RobotWaitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Layout f0 must contain H and I; updateAnimation uses them without null checks.
        View.inflate(context, R.layout.f0, this);
        this.clockwiseView = findViewById(R.id.H);
        this.counterClockwiseView = findViewById(R.id.I);
    }
}
