/*
 * Shows two inflated child views that spin in opposite directions while this view is actually on
 * screen. Attach, detach and visibility callbacks all call updateAnimation. That method works out
 * whether the view can be seen, then starts both rotations or clears them. The animating flag
 * keeps repeated callbacks from restarting a spin that is already running.
 */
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

public class RobotWaitView extends FrameLayout {
    public View clockwiseView;

    public View counterClockwiseView;

    /**
     * Set and cleared only by the window attach and detach callbacks.
     */
    public boolean attached;

    /**
     * Records that both rotations are running, so start and clear happen once per change of state.
     */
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
        // Android also calls this when an ancestor's visibility changes, so hiding a parent stops
        // the spin as well.
        updateAnimation();
    }

    // Spins only while attached and this view and all its ancestors are visible
    public final void updateAnimation() {
        // A detached view never spins, so the ancestor walk runs only when attached.
        boolean ready = attached;
        View view = this;
        if (attached)
            while (true) {
                if (view.getVisibility() != View.VISIBLE) {
                    ready = false;
                    break;
                }
                ViewParent parent = view.getParent();
                // The walk ends at the first parent that is not a View, such as the window root,
                // after every View ancestor has been checked.
                if (parent == null || !(parent instanceof View)) {
                    break;
                }
                view = (View)parent;
            }
        if (ready) {
            if (this.animating)
                return;
            this.animating = true;
            // A pivot of 0.5/0.5 relative to self spins each view about its own centre.
            Animation clockwise = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            // One full turn takes 800 ms and repeats forever at constant speed.
            clockwise.setDuration(800L);
            clockwise.setRepeatCount(Animation.INFINITE);
            clockwise.setRepeatMode(Animation.RESTART);
            clockwise.setInterpolator(new LinearInterpolator());
            // Turning from 360 to 0 gives the reverse direction with the same timing as the first
            // view.
            Animation counterClockwise = new RotateAnimation(360.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            counterClockwise.setDuration(800L);
            counterClockwise.setRepeatCount(Animation.INFINITE);
            counterClockwise.setRepeatMode(Animation.RESTART);
            counterClockwise.setInterpolator(new LinearInterpolator());
            this.clockwiseView.startAnimation(clockwise);
            this.counterClockwiseView.startAnimation(counterClockwise);
        } else if (animating) {
            animating = false;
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

    /**
     * Both child views must exist before the first attach, because updateAnimation uses them
     * without a null check.
     */
    public final void initViews(Context context) {
        View.inflate(context, R.layout.f0, this);
        this.clockwiseView = findViewById(R.id.H);
        this.counterClockwiseView = findViewById(R.id.I);
    }
}
