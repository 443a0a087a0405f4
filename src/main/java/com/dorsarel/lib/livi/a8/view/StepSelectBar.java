/*
 * Draws a horizontal track with stepCount evenly spaced ticks and an optional thumb, and lets the
 * user pick a step by dragging or tapping. The thumb position is a float (animatedPosition, in
 * step units); currentStep holds the whole-number target. A press on the thumb drags it within
 * minStep..min(maxStep, stepCount-1). A quick, short touch jumps to the tapped step. On release, a
 * ValueAnimator moves the thumb to currentStep. touchState is shared by the touch handler and the
 * animator listeners, and StepListener receives the pressed, changed and stopped events.
 */
package com.dorsarel.lib.livi.a8.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.locale.AppContext;

public class StepSelectBar extends View {
    public int stepCount;

    public int lineColor = -2236963;

    /**
     * In pixels, set as the paint stroke width once in initAttrs.
     */
    public int lineWidth = 1;

    /**
     * Ticks rise this many pixels above the track line.
     */
    public int tickHeight = DisplayHelper.dpToPx(7);

    public Drawable thumbDrawable;

    /**
     * Moves the thumb's centre vertically away from the track line.
     */
    public int thumbOffsetY;

    /**
     * Mirroring needs both this flag and AppContext.isRtl(). It defaults to true when attributes
     * are given and false when the view is built without them.
     */
    public boolean rtl;

    public Paint paint;

    public float centerY;

    /**
     * Written by draw and read by the ACTION_DOWN hit test, so hits are checked against the last
     * drawn thumb position.
     */
    public float thumbCenterX;

    public int viewWidth;

    public int viewHeight;

    // 0 idle, 1 tap pending, 2 thumb pressed, 3 dragging, 4 animating
    public int touchState = 0;

    /**
     * Stored in mirrored coordinates, which lets drag and tap distances work in RTL.
     */
    public float downX;

    /**
     * The thumb position when the drag began. Drag offsets are added to this value.
     */
    public float startPosition;

    public long downTime;

    /**
     * The position that is actually drawn. It can be fractional while dragging or animating.
     */
    public float animatedPosition;

    public int currentStep;

    /**
     * Milliseconds used when the thumb moves to a step.
     */
    public int animDuration = 150;

    public ValueAnimator animator;

    public StepListener stepListener;

    /**
     * A touch that moves less than 10 dp and lasts under 500 ms counts as a tap.
     */
    public int tapSlop = DisplayHelper.dpToPx(10);

    public int minStep = 0;

    /**
     * The effective upper limit is also capped at stepCount-1 wherever it is applied.
     */
    public int maxStep = Integer.MAX_VALUE;

    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
            // State 4 makes ACTION_DOWN ignore touches until the animation finishes.
            StepSelectBar.this.touchState = 4;
        }

        public void onAnimationEnd(Animator animator) {
            StepSelectBar.this.touchState = 0;
        }

        // Cancel does not reset the state. cancelAnimator removes this listener and resets
        // touchState itself.
        public void onAnimationCancel(Animator animator) {}

        public void onAnimationRepeat(Animator animator) {}
    };

    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            StepSelectBar.this.animatedPosition = 
            		((Float)valueAnimator.getAnimatedValue()).floatValue();
            StepSelectBar.this.invalidate();
        }
    };

    /**
     * Under RTL, x is mirrored; for example, getWidth() 300 and x 50 give 250.
     */
    public final float getEventX(MotionEvent event) {
        if (this.rtl && AppContext.isRtl())
            return getWidth() - event.getX();
        return event.getX();
    }

    public StepSelectBar(Context context) {
        this(context, null);
    }

    public StepSelectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepSelectBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A default style resource of 0 means only the theme attribute and the XML attributes
        // apply.
        initAttrs(context, attrs, defStyle, 0);
    }

    public final void initAttrs(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
            		R.styleable.d2, defStyle, defStyleRes);
            this.stepCount = a.getInteger(R.styleable.d2_k2,
            		this.stepCount);
            this.lineColor = a.getColor(R.styleable.d2_h2,
            		this.lineColor);
            this.lineWidth = a.getDimensionPixelSize(R.styleable.d2_i2,
            		this.lineWidth);
            this.tickHeight = a.getDimensionPixelSize(R.styleable.d2_j2,
            		this.tickHeight);
            // The thumb comes only from attributes. Without one, onTouchEvent passes events to
            // View's default handling and draw shows only the track.
            this.thumbDrawable = a.getDrawable(R.styleable.d2_f2);
            this.thumbOffsetY = a.getDimensionPixelSize(R.styleable.d2_g2,
            		this.thumbOffsetY);
            this.rtl = a.getBoolean(R.styleable.d2_e2, true);
            a.recycle();
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.lineWidth);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // Stored at layout time so that draw does not recompute it.
        this.centerY = this.viewHeight / 2.0F;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With no steps there is nothing to divide the width by, so only the base view is drawn.
        if (this.stepCount == 0)
            return;
        // count is half the width of one step slot. Example: width 300 and 3 steps give count 50,
        // a track from 50 to 250, and ticks at 50, 150 and 250. Integer division leaves any
        // remainder unused at the right.
        int count = this.viewWidth / (this.stepCount * 2);
        this.paint.setColor(this.lineColor);
        canvas.drawLine(count, this.centerY, ((this.stepCount * 2 - 1) * count),
                this.centerY, this.paint);
        // Odd multiples of count are the slot centres, so each step's tick sits in the middle of
        // its slot.
        for (int i = 1; i < this.stepCount * 2; i += 2) {
            canvas.drawLine((i * count), this.centerY - this.tickHeight, (i *
                    count), this.centerY, this.paint);
        }
        if (this.thumbDrawable != null) {
            float pos;
            if (this.rtl && AppContext.isRtl()) {
                // In RTL the step index is counted from the right. Example: 3 steps, count 50 and
                // position 0 give pos 200, so the thumb is at 250.
                pos = (count * 2) * (this.stepCount - 1 - this.animatedPosition);
            } else {
                pos = (count * 2) * this.animatedPosition;
            }
            this.thumbCenterX = count + pos;
            int width = this.thumbDrawable.getIntrinsicWidth();
            int height = this.thumbDrawable.getIntrinsicHeight();
            // Centres the thumb's intrinsic size on the computed x, and on the track line plus
            // thumbOffsetY.
            this.thumbDrawable.setBounds((int)(this.thumbCenterX - width / 2),
                    (int)(this.centerY + this.thumbOffsetY - height / 2), (int)(this.thumbCenterX + width / 2),
                    (int)(this.centerY + this.thumbOffsetY + height / 2));
            this.thumbDrawable.draw(canvas);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends any running animation so it no longer updates a detached view.
        cancelAnimator();
    }

    /**
     * Animates from the current, possibly fractional, position to currentStep. Cancelling first
     * makes sure only one animator drives animatedPosition.
     */
    public final void startAnimator() {
        cancelAnimator();
        this.animator = ValueAnimator.ofFloat(new float[] { this.animatedPosition,
                this.currentStep }).setDuration(this.animDuration);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addListener(this.animatorListener);
        this.animator.addUpdateListener(this.animatorUpdateListener);
        this.animator.start();
    }

    public final void cancelAnimator() {
        if (this.animator != null && this.animator.isRunning()) {
            // The listeners are removed before end() so that end() neither jumps animatedPosition
            // to the target nor runs onAnimationEnd. touchState is then reset here.
            this.animator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            this.animator.end();
            this.touchState = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume touches, so they fall through to views behind it.
        if (!isEnabled())
            return false;
        if (this.thumbDrawable == null)
            return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches that start while the thumb is animating are not tracked. The method then
                // returns false, and the rest of the gesture goes elsewhere.
                if (this.touchState != 4) {
                    this.downX = getEventX(event);
                    // Compares the raw x because thumbCenterX is stored in drawn, unmirrored
                    // coordinates. A hit means within half the thumb's intrinsic width.
                    if (Math.abs(this.thumbCenterX - event.getX()) < this.thumbDrawable
                            .getIntrinsicWidth() / 2) {
                        this.touchState = 2;
                        this.startPosition = this.animatedPosition;
                    } else {
                        this.touchState = 1;
                    }
                    this.downTime = System.currentTimeMillis();
                    if (this.stepListener != null)
                        this.stepListener.onStepPressed(this.currentStep);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a gesture that began on the thumb can drag; a state-1 touch stays a tap
                // candidate.
                if (this.touchState == 2 || this.touchState == 3) {
                    this.touchState = 3;
                    float x = getEventX(event);
                    // Pixels per step are computed as (viewWidth / stepCount) - 1 with integer
                    // division. Example: width 300 and 3 steps give 99, so moving 99 px shifts the
                    // thumb one step.
                    int step = this.viewWidth / this.stepCount - 1;
                    this.animatedPosition = this.startPosition + (x - this.downX) / step;
                    if (this.animatedPosition < this.minStep) {
                        this.animatedPosition = this.minStep;
                    }
                    int max = Math.min(this.maxStep, this.stepCount - 1);
                    if (this.animatedPosition > max) {
                        this.animatedPosition = max;
                    }
                    // The drag snaps currentStep to the nearest step; for example 1.5 rounds to 2.
                    // The listener hears only the changes.
                    int currStep = Math.round(this.animatedPosition);
                    if (this.stepListener != null && currStep != this.currentStep)
                        this.stepListener.onStepChanged(currStep);
                    this.currentStep = currStep;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.touchState == 2 || this.touchState == 3 || this.touchState == 1) {
                    // A short drag also counts as a tap when it ends within the time and distance
                    // limits.
                    if (System.currentTimeMillis() - this.downTime < 500L && 
                    		Math.abs(getEventX(event) - this.downX) < this.tapSlop) {
                        // Maps the mirrored x to a slot. Example: x 160, 3 steps and width 300
                        // give 480/300, truncated to step 1.
                        int step = (int)(getEventX(event) * this.stepCount /
                                this.viewWidth);
                        // Clamps touches that end outside the view's width.
                        if (step < 0) {
                            step = 0;
                        } else if (step > this.stepCount - 1) {
                            step = this.stepCount - 1;
                        }
                        int max = Math.min(this.maxStep, this.stepCount - 1);
                        // Taps outside minStep..max keep the current step.
                        if (step < this.minStep || step > max) {
                            step = this.currentStep;
                        }
                        if (step != this.currentStep) {
                            this.currentStep = step;
                            startAnimator();
                            if (this.stepListener != null)
                                this.stepListener.onStepChanged(step);
                        } else if (this.touchState == 3) {
                            startAnimator();
                        }
                    } else if (this.touchState == 3) {
                        // A long drag ends by easing the thumb onto the rounded step reached
                        // during the move.
                        startAnimator();
                    }
                    // Every tracked gesture reports stopped once, whether or not the step changed.
                    if (this.stepListener != null)
                        this.stepListener.onStepStopped(this.currentStep);
                    this.touchState = 0;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel skips tap handling and only settles a dragged thumb.
                if (this.touchState == 2 || this.touchState == 3 || this.touchState == 1) {
                    if (this.touchState == 3)
                        startAnimator();
                    if (this.stepListener != null)
                        this.stepListener.onStepStopped(this.currentStep);
                    this.touchState = 0;
                    return true;
                }
                break;
        }
        // Returns true while a gesture is tracked, so the following MOVE and UP events are
        // delivered.
        return (this.touchState == 2 || this.touchState == 3 || this.touchState == 1);
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    /**
     * Pulls currentStep into the new range and animates there. The clamp does not check stepCount.
     */
    public void setRange(int minStep, int maxStep) {
        this.minStep = minStep;
        this.maxStep = maxStep;
        if (this.currentStep < minStep) {
            this.currentStep = minStep;
            startAnimator();
        } else if (this.currentStep > maxStep) {
            this.currentStep = maxStep;
            startAnimator();
        }
    }

    public void setStepNo(int stepNo) {
        // Nothing is redrawn here; the new count is used by the next draw and touch.
        this.stepCount = stepNo;
    }

    public void setCurrentStep(int step, boolean anim) {
        // Resetting touchState drops any gesture in progress. The step is not clamped to the
        // range.
        this.currentStep = step;
        this.touchState = 0;
        if (anim) {
            startAnimator();
        } else {
            cancelAnimator();
            // Without animation the thumb jumps straight to the step after any running animator is
            // stopped.
            this.animatedPosition = step;
            invalidate();
        }
    }

    /**
     * Pressed is sent on each accepted ACTION_DOWN, changed on every new step from a drag or tap,
     * and stopped when a tracked gesture ends.
     */
    public static interface StepListener {
        void onStepStopped(int step);

        void onStepPressed(int step);

        void onStepChanged(int step);
    }
}
