/*
 * Draws the items of an ItemList on a vertical wheel and tracks the centred one. A drag in
 * onTouchEvent adds the finger's travel to totalScrollY, clamped to the items unless the wheel
 * loops. onDraw places rows from initPosition plus the whole rows scrolled, shifted by the
 * leftover pixels. When the finger lifts and the gesture detector did not take the event,
 * smoothScroll runs FlingTask every 10 ms on a single-thread executor, with the offset that brings
 * the nearest item to the centre. The executor is shut down on detach and rebuilt on attach or
 * before scheduling.
 */
package com.dorsarel.lib.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.list.model.ItemList;
import com.dorsarel.wheel.FlingTask;
import com.dorsarel.wheel.OnItemSelectedListener2;
import com.dorsarel.wheel.ScrollHandler;
import com.dorsarel.wheel.WheelGestureListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wheel picker: the items of an ItemList on a vertical wheel, the centred one selected.
 * totalScrollY is the scroll offset from initPosition in pixels; FlingTask, SmoothScrollTask and
 * ScrollHandler move it and report the selection.
 */
public class WheelView extends View {

    public enum Action {
        CLICK, FLING, DAGGLE
    }

    public static final int VISIBLE_ITEMS = 7;

    public Handler handler;
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> future;
    public OnItemSelectedListener2 onItemSelectedListener;
    public ItemList adapter;
    public boolean isLoop;
    public int initPosition;
    /**
     * Positive when the finger has moved up, which brings later items to the centre.
     */
    public int totalScrollY;
    public float itemHeight;
    public float lineSpacingMultiplier = 1.6f;
    public GestureDetector gestureDetector;
    public Paint centerPaint;
    public Paint outerPaint;
    public Paint linePaint;
    public float previousY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextSize(textSize * 0.85f);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.LTGRAY);
        updateItemHeight();
    }

    public final void updateItemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // For example, an ascent of -38 and a descent of 10 give 48 px of text; times 1.6 that is
        // a row of 76.8 px.
        itemHeight = (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    public void setAdapter(ItemList adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.isLoop = cyclic;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Zero or negative multipliers are ignored, because the row height divides scroll offsets.
        if (multiplier > 0) {
            this.lineSpacingMultiplier = multiplier;
            updateItemHeight();
            requestLayout();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener2 listener) {
        this.onItemSelectedListener = listener;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.items.size();
    }

    public void setCurrentItem(int index) {
        cancelFuture();
        // The index becomes the new origin and the scroll restarts at 0. The index is not checked
        // here; getCurrentItem and onDraw wrap or bound it.
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The item at the centre: the loop wraps around, otherwise the index stays within the items.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Float division, then rounding: initPosition 3, totalScrollY 190 and rows of 76.8 px give
        // 3 + round(2.47) = 5.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            index %= count;
            // Java's remainder keeps the sign, so -2 % 5 is -2, which is shifted to 3.
            if (index < 0) {
                index += count;
            }
            return index;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Moves the wheel so that an item sits exactly at the centre.
     */
    public void smoothScroll(Action action) {
        cancelFuture();
        if (executor.isShutdown()) {
            // The executor is shut down on detach; creating a new one avoids a rejected schedule
            // when the view scrolls again.
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        int offset = 0;
        if (action == Action.FLING || action == Action.DAGGLE) {
            // The double remainder keeps rest in [0, itemHeight) for negative scrolls too. A
            // scroll of -100 with 76.8 px rows gives a rest of 53.6, which is past half a row, so
            // the offset is +23 and the wheel ends near -77, exactly one row up.
            float rest = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
            offset = (int) (rest > itemHeight / 2 ? itemHeight - rest : -rest);
        }
        // Runs FlingTask at once and again 10 ms after each run ends, until the future is
        // cancelled or a run throws.
        future = executor.scheduleWithFixedDelay(new FlingTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
        // shutdownNow drops pending runs and interrupts a running one, so a detached view is not
        // kept moving.
        executor.shutdownNow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows of height; resolveSize lets an exact parent height win and caps the
        // height under an at-most limit.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        // floor, not a cast, so a negative scroll counts the row above: -100 / 76.8 is -1.30,
        // which gives change -2 and a leftover of 53.6 px.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        // Four rows on each side of the centre, one more than the seven visible rows need, so a
        // row only partly scrolled in at the edge is still drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // Only the row within half a row of the centre uses the larger centre paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(String.valueOf(adapter.getItemAt(index)), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                // Only whole pixels are added; the fraction moves into previousY so it counts on
                // the next move: dy 3.7 adds 3 and keeps 0.7.
                previousY = event.getRawY() + (dy - (int) dy);
                totalScrollY += (int) dy;
                if (!isLoop) {
                    // With 10 items, initPosition 3 and 76.8 px rows, the scroll stays between
                    // -230 and 460.
                    float min = -initPosition * itemHeight;
                    float max = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Up, cancel and every other action land here: when the detector did not take the
                // event, the wheel snaps to the nearest row.
                if (!fling) {
                    smoothScroll(Action.DAGGLE);
                }
                break;
        }
        return true;
    }
}
