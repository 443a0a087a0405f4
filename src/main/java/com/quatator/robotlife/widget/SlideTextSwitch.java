/*
 * Keeps two related values: state, the logical on/off, and position, the thumb's place from 0
 * (left) to 1 (right), which onDraw uses. setState sets both at once and stops any running
 * animation. setStateAnim sets state at once and animates position over 200 ms, so the colour and
 * text switch immediately while the thumb slides. A tap calls setStateAnim with the opposite state
 * and then reports the new state to the listener.
 */
package com.quatator.robotlife.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-state switch that shows its open or close text inside the track. A tap toggles it while it is
 * slideable and reports the new state through SlideListener.
 */
public class SlideTextSwitch extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int colorTheme = Color.parseColor("#3A7BFF");
    /**
     * -1 means no radius has been set, and onDraw then uses half the height for fully round ends.
     */
    private int radius = -1;
    private String openText = "";
    private String closeText = "";
    private boolean state;
    private boolean slideable = true;
    private float position;
    private SlideListener listener;
    private ValueAnimator animator;

    public SlideTextSwitch(Context context) {
        this(context, null);
    }

    public SlideTextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public void setColor_theme(int color) {
        this.colorTheme = color;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setOpenText(String openText) {
        // null is stored as an empty string, so drawText always gets a String.
        this.openText = openText == null ? "" : openText;
        invalidate();
    }

    public void setCloseText(String closeText) {
        this.closeText = closeText == null ? "" : closeText;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setSideAble(boolean slideable) {
        this.slideable = slideable;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        if (animator != null) {
            animator.cancel();
        }
        this.state = state;
        // Jumps the thumb straight to its end without any animation.
        position = state ? 1f : 0f;
        invalidate();
    }

    /** Moves the thumb to the new state with a short animation. */
    public void setStateAnim(boolean state) {
        this.state = state;
        // Starts from the current position, so a tap during a slide sends the thumb back from
        // where it is rather than from an end.
        animator = ValueAnimator.ofFloat(position, state ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(72 * density), widthMeasureSpec),
                resolveSize(Math.round(30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A set radius is capped at half the height; for example 40 on a 30 px track gives 15.
        float r = radius >= 0 ? Math.min(radius, h / 2f) : h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(state ? colorTheme : Color.parseColor("#D5D8DE"));
        canvas.drawRoundRect(rect, r, r, paint);
        // The thumb is as tall as the track minus 4 px and inset 2 px from it, and position scales
        // its left edge across the free width. With w 72 and h 30 the thumb is 26 px and its left
        // edge runs from 2 to 2 + 42 = 44.
        float thumb = h - 4;
        float left = 2 + position * (w - thumb - 4);
        rect.set(left, 2, left + thumb, h - 2);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, Math.max(r - 2, 0), Math.max(r - 2, 0), paint);
        textPaint.setColor(Color.WHITE);
        // Text is centred in the space beside the thumb: over the left part when on (thumb at the
        // right), and over the right part when off.
        float textX = state ? (w - thumb) / 2f : thumb + (w - thumb) / 2f;
        // Subtracting half of descent plus ascent centres the glyphs vertically on the middle of
        // the track.
        float textY = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(state ? openText : closeText, textX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && slideable) {
            // setStateAnim has already flipped state before the listener runs, so onSlide receives
            // the new value.
            setStateAnim(!state);
            if (listener != null) {
                listener.onSlide(state);
            }
        }
        super.onTouchEvent(event);
        return true;
    }

    public interface SlideListener {
        void onSlide(boolean state);
    }
}
