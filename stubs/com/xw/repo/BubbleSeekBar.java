// Stand-in for BubbleSeekBar (com.xw.repo): a seek bar with a bubble showing the value while it is dragged.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    /** Listener of the bar. */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final BubbleConfigBuilder configBuilder = new BubbleConfigBuilder(this);
    private float min = 0;
    private float max = 100;
    private float progress;
    private static final int TRACK_COLOR = 0xFFD5D5D5;
    private int bubbleColor = 0xFF3F8CFF;
    private boolean dragging;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    /**
     * No XML attributes are read; the library's bar takes min, max, colours, sections and more
     * from its own attributes.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public BubbleConfigBuilder getConfigBuilder() {
        configBuilder.min = min;
        configBuilder.max = max;
        configBuilder.progress = progress;
        return configBuilder;
    }

    void config(BubbleConfigBuilder builder) {
        min = builder.min;
        max = Math.max(builder.min, builder.max);
        progress = clamp(builder.progress);
        invalidate();
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(float value) {
        progress = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, false);
            listener.getProgressOnFinally(this, getProgress(), progress, false);
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float thumbX() {
        float fraction = max > min ? (progress - min) / (max - min) : 0;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - thumbRadius() - 4 * density;
        float x = thumbX();
        paint.setStrokeWidth(2 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(TRACK_COLOR);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(bubbleColor);
        canvas.drawLine(trackLeft(), y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius(), paint);
        // The bubble is drawn inside this view's own bounds, whereas the library shows it in a
        // separate floating window above the bar.
        if (dragging) {
            float bubbleRadius = 12 * density;
            float bubbleY = y - thumbRadius() - bubbleRadius - 2 * density;
            canvas.drawCircle(x, bubbleY, bubbleRadius, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(getProgress()), x, bubbleY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.getProgressOnFinally(this, getProgress(), progress, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width > 0 ? (x - trackLeft()) / width : 0;
        float value = clamp(min + fraction * (max - min));
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), progress, true);
            }
        }
        invalidate();
    }
}
