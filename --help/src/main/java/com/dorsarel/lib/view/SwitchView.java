package com.dorsarel.lib.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.screen.DisplayHelper;

public class SwitchView extends View {
    /**
     * 0 is fully closed and 1 fully open. The value is read only while animating is true.
     */
    public float progress;
    public boolean open;
    public boolean animating;
    public boolean supportsRtl;
    /**
     * Read only when an animator is first built, so later changes don't reach existing animators.
     */
    public int animDuring = 300;
    public ValueAnimator openAnimator;
    public ValueAnimator closeAnimator;
    /**
     * Defaults are used when no attributes are given or an attribute is absent.
     */
    public int closeColor = 0xFFEEEEEE, openColor = Color.GREEN, thumbColor = Color.WHITE;
    public float thumbGap;
    public float whRate = 2.0f;
    public float radius;
    public float thumbRadius;
    public float centerY;
    public Paint paint;
    public RectF trackRect;
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {
            // animating makes draw use the progress-based colour and thumb position instead of the
            // fixed open or close state.
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            progress = (float) valueAnimator.getAnimatedValue();
            invalidate();
        }
    };

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        thumbGap = 1.0f * DisplayHelper.getInstance(context.getApplicationContext()).density;
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LiviSwitchView, defStyleAttr, defStyleRes);
            closeColor = array.getColor(R.styleable.LiviSwitchView_sv_closeColor, closeColor);
            openColor = array.getColor(R.styleable.LiviSwitchView_sv_openColor, openColor);
            thumbColor = array.getColor(R.styleable.LiviSwitchView_sv_thumbColor, thumbColor);
            thumbGap = array.getDimension(R.styleable.LiviSwitchView_sv_thumbGap, thumbGap);
            whRate = array.getFloat(R.styleable.LiviSwitchView_sv_whRate, whRate);
            animDuring = array.getInt(R.styleable.LiviSwitchView_sv_animDuring, animDuring);
            supportsRtl = array.getBoolean(R.styleable.LiviSwitchView_android_supportsRtl, false);
            array.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        trackRect = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int color;
        if (animating) {
            int open_a = Color.alpha(openColor);
            int open_r = Color.red(openColor);
            int open_g = Color.green(openColor);
            int open_b = Color.blue(openColor);
            int close_a = Color.alpha(closeColor);
            int close_r = Color.red(closeColor);
            int close_g = Color.green(closeColor);
            int close_b = Color.blue(closeColor);
            int a, r, g, b;
            // Linear mix weighted by progress. At 0.25, an open channel of 255 and a close channel
            // of 238 give 63.75 + 178.5, stored as 242.
            a = blendChannel(open_a, close_a, progress, 1 - progress);
            r = blendChannel(open_r, close_r, progress, 1 - progress);
            g = blendChannel(open_g, close_g, progress, 1 - progress);
            b = blendChannel(open_b, close_b, progress, 1 - progress);
            color = Color.argb(a, r, g, b);
        } else {
            color = open ? openColor : closeColor;
        }
        paint.setColor(color);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        paint.setColor(thumbColor);
        float cx;
        if (animating) {
            final float min = trackRect.left + radius;
            final float max = trackRect.right - radius;
            // With RTL support in an RTL layout the thumb travels the other way, so the open
            // position is on the left.
            cx = (supportsRtl && AppContext.isRtl()) ? min + (max - min) * (1.0f - progress) : min + (max - min) * progress;
        } else {
            cx = ((supportsRtl && AppContext.isRtl()) ? !open : open) ? trackRect.right - radius : trackRect.left + radius;
        }
        canvas.drawCircle(cx, centerY, thumbRadius, paint);
    }

    public final int blendChannel(int a, int b, float ar, float br) {
        // The result is truncated and clamped to 0..255, so a channel never leaves the colour
        // range.
        int c = (int) (a * ar + b * br);
        if (c < 0) c = 0;
        if (c > 255) c = 255;
        return c;

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() rather than cancel() jumps to the final value and fires onAnimationEnd, clearing
        // animating.
        if (closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.end();
        }
        if (openAnimator != null && openAnimator.isRunning()) {
            openAnimator.end();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        float h = getHeight();
        float x = 0;
        float y = 0;
        centerY = h / 2.0f;
        float n = w;
        // Fits a track of ratio whRate, centred in the view. 100x40 with ratio 2 gives x 10,
        // radius 20 and a track from 10 to 90. 60x40 gives y 5 and radius 15.
        if (n >= h * whRate) {
            x = (n - h * whRate) / 2.0f;
        } else {
            x = 0;
            y = (h - n / whRate) / 2.0f;
        }
        radius = centerY - y;
        // thumbGap is the band of track left visible around the thumb. It defaults to 1 dp.
        thumbRadius = radius - thumbGap;
        trackRect.left = x;
        trackRect.right = n - x;
        trackRect.top = y;
        trackRect.bottom = h - y;
    }

    public void setOpen(boolean open) {
        setOpenAnimated(open, true);
    }

    public void setOpenAnimated(boolean open, boolean animated) {
        // Setting the current state returns at once, without a redraw.
        if (this.open == open) {
            return;
        }
        this.open = open;
        if (animated) {
            // The opposite animator is ended first, so two animators never write progress at the
            // same time. A running animator in the same direction is not restarted.
            if (open) {
                if (closeAnimator != null && closeAnimator.isRunning()) {
                    closeAnimator.end();
                }
                if (openAnimator == null) {
                    openAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(animDuring);
                    openAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    openAnimator.addUpdateListener(updateListener);
                    openAnimator.addListener(animatorListener);
                } else {
                    if (openAnimator.isRunning()) {
                        return;
                    }
                }
                openAnimator.start();
            } else {
                if (openAnimator != null && openAnimator.isRunning()) {
                    openAnimator.end();
                }
                if (closeAnimator == null) {
                    closeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(animDuring);
                    closeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    closeAnimator.addUpdateListener(updateListener);
                    closeAnimator.addListener(animatorListener);
                } else {
                    if (closeAnimator.isRunning()) {
                        return;
                    }
                }
                closeAnimator.start();
            }
        } else {
            // Only a redraw is posted. When no animator is running, draw takes the end position
            // from the open flag.
            postInvalidate();
        }
    }
}
