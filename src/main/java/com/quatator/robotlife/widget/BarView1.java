/*
 * Draws an animated vertical bar chart with x-axis labels, an optional dashed average line and a
 * tap-to-select value bubble. setData turns raw integers into target fractions of the drawable
 * height, resizes barValues to match and posts the animator runnable. The animator steps each
 * current fraction by 0.02 toward its target every 5 ms and invalidates until all bars match.
 * onDraw reads width, height, bottomTexts and barValues. setBottomTextList must run before
 * drawing, because the slot width is divided by the label count and labels are looked up by bar
 * index. Touch events set a 1-based selectedIndex and invalidate a region around the touched bar.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rich.oauth.util.ConvertUtil;
import com.quatator.library.utils.ScreenUtils;

import java.util.ArrayList;

public class BarView1 extends View {
    /**
     * Colour of the labels and dots under unselected bars; each loop pass in onDraw writes it back
     * onto textPaint.
     */
    public int textColor = Color.parseColor("#999999");

    public int backgroundColor = Color.parseColor("#F6F6F6");
    public int barColor = Color.parseColor("#A3CAFF");
    public int selectedColor = Color.parseColor("#8C84FB");
    public int selectedTextColor = Color.parseColor("#333333");
    public int averageLineColor = Color.parseColor("#E0E3ED");

    /**
     * linePaint strokes both the dashed average line and the L-shaped axis.
     */
    public Paint backgroundPaint, barPaint, textPaint,linePaint;

    public RectF barRect;
    /**
     * padding is the top inset and the bar corner radius; bottomTextHeight and bottomTextOffset
     * come from the tallest label in setBottomTextList and reserve room at the bottom.
     */
    public int padding, leftMargin, bottomTextHeight,bottomTextOffset;

    /**
     * barWidth is the per-slot width, recomputed on every draw and capped at maxBarWidth (42dp).
     */
    public int barWidth, maxBarWidth;
    public final int spacing;

    /**
     * Current Float fraction per bar, where 0 means full height and 1 means empty; the animator
     * moves it toward targetValues.
     */
    public ArrayList barValues;
    /**
     * The caller's integers, kept unscaled so the selection bubble can show them.
     */
    public ArrayList rawValues;


    /**
     * Scale denominator; setData turns 0 into 1 so the division never hits zero.
     */
    public int maxValue;
    public ArrayList targetValues;


    public ArrayList<String> bottomTexts = new ArrayList<>();
    /**
     * 1-based so it can be compared with itemCnt in onDraw; -1 means nothing is selected.
     */
    public int selectedIndex = -1;
    /**
     * Set on ACTION_DOWN; a release within 300 ms of it counts as a tap.
     */
    public long pressTime;
    public int width, height;
    /**
     * In the same raw units as the bar values and scaled against maxValue.
     */
    public float average;
    public Path path = new Path();


    public BarView1(Context context) {
        this(context, null);
    }

    public BarView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        barPaint = new Paint(backgroundPaint);
        barPaint.setColor(barColor);

        barRect = new RectF();
        padding = ScreenUtils.dp2px(context, 5);
        int textSize = ConvertUtil.sp2px(context, 10);

        barWidth = maxBarWidth = ScreenUtils.dp2px(context,42f);

        leftMargin = ScreenUtils.dp2px(context, 10);
        spacing = ScreenUtils.dp2px(context, 5);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        barValues = new ArrayList();


        // The stroke width uses integer division: at density 3, spacing is 15px, so the stroke is
        // 3px.
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        //设置非填充
        linePaint.setAntiAlias(true);
        //画笔宽度为间距的五分之一
        linePaint.setStrokeWidth(spacing/5);

        linePaint.setColor(averageLineColor);

    }

    /**
     * Each element of rawValues must unbox to an int. Example: maxValue 200 and value 50 give a
     * target of 0.75, so the bar top sits 75% down and the bar fills the bottom 25%.
     */
    public void setData(ArrayList rawValues, int maxValue) {
        this.rawValues = rawValues;
        this.targetValues = new ArrayList();
        if (maxValue == 0) {
            maxValue = 1;
        }
        this.maxValue = maxValue;
        // 目标值为柱顶距顶部占可绘制高度的比例，值越大柱越低
        for (Object it : rawValues) {
            int value = (int) it;
            targetValues.add(1.0f - (float) value / (float) maxValue);
        }

        // New bars start at 1.0 (empty) so they grow up from the baseline, surplus bars are
        // dropped from the end, and kept bars animate from their current height.
        if (barValues.isEmpty() || barValues.size() < targetValues.size()) {
            for (int i = 0, len = targetValues.size() - barValues.size(); i < len; i++) {
                barValues.add(1.0f);
            }
        } else if (barValues.size() > targetValues.size()) {
            for (int i = 0, len = barValues.size() - targetValues.size(); i < len; i++) {
                barValues.remove(barValues.size() - 1);
            }
        }
        // Removing the callback before posting keeps only one animation loop running.
        this.removeCallbacks(animator);
        this.post(animator);
    }
    /**
     * Example: a bar going from 1.0 to 0.75 moves 0.02 per pass and reaches 0.76 after 12 passes;
     * the gap of 0.01 is then under 0.02, so it snaps to 0.75.
     */
    public Runnable animator = new Runnable() {
        @Override
        public void run() {

            boolean keep = false;
            for(int i = 0; i < targetValues.size(); i++) {
                if ((Float) barValues.get(i) < (Float) targetValues.get(i)) {
                    keep = true;
                    barValues.set(i, (Float) barValues.get(i) + 0.02f);
                } else if ((Float) barValues.get(i) > (Float) targetValues.get(i)) {
                    keep = true;
                    barValues.set(i, (Float) barValues.get(i) - 0.02f);
                }
                // Snapping stops a bar from swinging around a target that is not a multiple of
                // 0.02 away.
                if ( Math.abs((Float) targetValues.get(i) - (Float) barValues.get(i)) < 0.02f) {
                    barValues.set(i, (Float) targetValues.get(i));
                }
            }
            // The runnable reposts only while some bar moved, and it invalidates on every pass so
            // the final snapped state is drawn.
            if (keep) {
                BarView1.this.postDelayed(this, 5);
            }
            invalidate();
        }
    };

    /**
     * Non-positive sizes are ignored, so a zero measure pass keeps the last known size.
     */
    public final void setSize(int w, int h) {
        if (w > 0 && h > 0) {
            this.width = w;
            this.height = h;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (barValues == null || barValues.isEmpty()) {
            return;
        }

        if (showAvgLine) {

            path.reset();
            // Uses the same mapping as a bar top, with fraction 1 - average/maxValue; dashes are
            // 10px long with a 10px gap, running from leftMargin to width - leftMargin.
            float fp =padding + (int) ((height - padding - bottomTextHeight - spacing) * (1.0f - average / maxValue)) ;
            for (int i = leftMargin; i < width - leftMargin; i+=20) {
                path.moveTo(i, fp); //起点坐标
                path.lineTo(i + 10, fp); //终点坐标
                canvas.drawPath(path, linePaint); //绘制路径
            }
        }

        path.reset();
        // The axis runs down from near the top to just below the bars' bottom (+2px), then right
        // to width - spacing.
        path.moveTo(spacing, padding + spacing * 4); //起点坐标
        path.lineTo(spacing, height - bottomTextHeight - spacing + 2); //终点坐标
        path.lineTo(width - spacing, height - bottomTextHeight - spacing + 2); //终点坐标
        canvas.drawPath(path, linePaint); //绘制路径


        // Example at density 3: width 1080 with a 30px margin on each side leaves 1020; divided by
        // 7 labels that is 145, capped to 126.
        barWidth = (width - leftMargin * 2) / bottomTexts.size() ;
        barWidth = Math.min(maxBarWidth, barWidth);

        int itemCnt = 1;
        for (Object it : barValues) {
            float value = (float) it;

            // The name says half, but the value is a third of the slot: the bar starts barWidth/3
            // into its slot and is barWidth/3 wide, e.g. 42px within a 126px slot.
            int barHalf = barWidth / 3;
            int barLeft = (itemCnt - 1) * barWidth + barHalf + leftMargin;

            // The background track spans the full drawable height behind the bar.
            if (showBarBackground) {
                barRect.set(barLeft, padding, barLeft + barHalf,
                        height - bottomTextHeight - spacing);
                canvas.drawRoundRect(barRect, padding, padding, backgroundPaint);
            }



            // The bar top is padding plus the drawable height times the current fraction, so
            // fraction 0 draws a full bar and 1 draws a zero-height bar.
            barRect.set(barLeft, padding + (int) ((height - padding - bottomTextHeight - spacing) * (float) barValues.get(itemCnt - 1)),
                    barLeft + barHalf, height - bottomTextHeight - spacing);

            if (selectedIndex == itemCnt) {
                barPaint.setColor(selectedColor);
                canvas.drawRoundRect(barRect, padding, padding, barPaint);


                // The bubble sits six spacings above the bar top and is clamped to 0 so it stays
                // inside the view.
                float bubbleTop = barRect.top - spacing*6;
                if (bubbleTop < 0) {
                    bubbleTop = 0;
                }
                if (rawValues != null) {
                    Rect bounds = new Rect();
                    // The label is the raw value plus endText; the bubble extends half the text
                    // width past each side of the bar.
                    String label =  rawValues.get(itemCnt - 1) + endText;
                    textPaint.getTextBounds(label, 0, label.length(), bounds);
                    textPaint.setColor(Color.WHITE);



                    canvas.drawRoundRect(barRect.left-bounds.width()/2, bubbleTop, barRect.right+bounds.width()/2 , bubbleTop + spacing*5, spacing,spacing, barPaint);

                    // textPaint is centre-aligned, so the label is centred on the bar, with its
                    // baseline 16dp below the bubble top plus bottomTextOffset.
                    canvas.drawText(label, barHalf / 2 + barLeft, bubbleTop+ScreenUtils.dp2px(getContext(),16) + bottomTextOffset, textPaint);

                    // 添加倒三角形
                    path.reset();
                    // Builds a downward triangle centred on the bar under the bubble, 2*padding
                    // wide and 4dp tall.
                    float x1 = barRect.left + (barRect.right-barRect.left)/2;
                    float y1 = bubbleTop + spacing*5;
                    path.moveTo(x1 - padding, y1);
                    path.lineTo(x1, y1 + ScreenUtils.dp2px(getContext(),4) );
                    path.lineTo(x1 + padding, y1);
                    canvas.drawPath(path, barPaint);

                    // Left at selectedTextColor so the dot and label drawn next for this bar use
                    // it.
                    textPaint.setColor(selectedTextColor);
                }

            } else {
                barPaint.setColor(barColor);
                canvas.drawRoundRect(barRect, padding, padding, barPaint);

                textPaint.setColor(textColor);
            }

            // bar下面的小圆点
            canvas.drawCircle(barRect.centerX(),barRect.bottom + 8,3,textPaint);


            // A step of -1 labels every bar; otherwise every step-th bar is labelled starting from
            // the first, e.g. step 3 labels bars 1, 4 and 7.
            if (bottomTextStep == -1 || (itemCnt-1)%bottomTextStep == 0) {
                canvas.drawText(bottomTexts.get(itemCnt - 1), barLeft + barHalf / 2, getHeight()-bottomTextOffset, textPaint);
            }


            path.reset();
            itemCnt++;
        }
    }

    /**
     * Stores the spec sizes directly, so under wrap_content the view records the available
     * maximum.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setSize(w, h);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setSize(w, h);
    }

    /**
     * Example for a move: x = 300, leftMargin 30 and barWidth 126 give index 2 and selectedIndex
     * 3; the dirty rectangle spans from one slot before the bar to three slots after it, wide
     * enough to cover the bubble.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            int index = (int) ((x - leftMargin) / barWidth);
            selectedIndex = index + 1;
            barRect.set((index - 1) * barWidth + leftMargin, padding
                    , leftMargin + barWidth * (index + 3),
                    getHeight() - bottomTextHeight - spacing);
            invalidate((int) barRect.left, (int) barRect.top, (int) barRect.right, (int) barRect.bottom);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A tap shorter than 300 ms toggles the selection: with none selected it selects the
            // tapped bar, otherwise it clears the selection wherever the tap lands. The redraw
            // covers two slots on each side of the affected bar.
            if (System.currentTimeMillis() - pressTime < 300) {
                float x = event.getX();
                int index = (int) ((x - leftMargin) / barWidth) + 1;
                int dirtyIndex = selectedIndex == -1 ? index : selectedIndex;
                if (selectedIndex == -1) {
                    selectedIndex = index;
                } else {
                    selectedIndex = -1;
                }

                barRect.set((dirtyIndex - 2) * barWidth + leftMargin, padding
                        , leftMargin + barWidth * (dirtyIndex + 2),
                        getHeight() - bottomTextHeight - spacing);
                invalidate((int) barRect.left, (int) barRect.top, (int) barRect.right, (int) barRect.bottom);
            }
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }


    /**
     * None of these setters invalidates, so the change shows on the next draw.
     */
    public void setAverage(float average) {
        this.average = average;
    }

    public boolean showAvgLine = false;
    public void setShowAvgLine(boolean showAvgLine) {
        this.showAvgLine  = showAvgLine;
    }

    public boolean showBarBackground= false;
    public void setShowBarDg(boolean show) {
        this.showBarBackground = show;
    }


    public int bottomTextStep = -1;
    public void setShowBottomTextNum(int step) {
        this.bottomTextStep = step;
    }

    public String endText = "";
    public void setEndText(String text) {
        endText = text;
    }

    /**
     * bottomTextHeight keeps the largest height seen, including from earlier calls, while
     * bottomTextOffset is recomputed from zero; the offset is the deepest descent below the
     * baseline.
     */
    public void setBottomTextList(ArrayList<String> xAxisVal) {
        this.bottomTexts = xAxisVal;
        Rect bounds = new Rect();
        bottomTextOffset = 0;
        for (String label : xAxisVal) {
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            bottomTextHeight = bottomTextHeight < bounds.height() ? bounds.height() : bottomTextHeight;
            bottomTextOffset = bottomTextOffset < Math.abs(bounds.bottom) ? Math.abs(bounds.bottom) : bottomTextOffset;
        }
        postInvalidate();
    }
    public void setSELECT_GROUND_COLOR(int selectedColor) {
        this.selectedColor = selectedColor;

    }

}
