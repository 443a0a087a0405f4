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
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * Bar chart drawn left to right. Each slot is a gap followed by barWidth, and labels sit in a
 * strip of textHeight plus padding at the bottom. Bar indices and selectedIndex are 1-based.
 */
public class BarView extends View {

    private static final int RADIUS = 5;
    private static final int TEXT_SIZE = 12;
    /**
     * Fill width in px; barWidth may grow past it to fit labels, but the fill stays this wide.
     */
    public final int minBarWidth;


    public int textColor = Color.parseColor("#999999");
    public int backgroundColor = Color.parseColor("#F6F6F6");
    public int barColor = Color.parseColor("#A3CAFF");
    public int selectColor = Color.parseColor("#8C84FB");
    public int selectedTextColor=Color.parseColor("#333333");
    public int lineColor=Color.parseColor("#E0E3ED");

    public Paint textPaint;
    public Paint avgLinePaint;
    public Paint backgroundPaint;
    public Paint barPaint;
    public int radius;
    public final int padding;
    public RectF barRect;
    public ArrayList<Float> ratios;
    public ArrayList<Float> animatedRatios;
    public Path path=new Path();
    public ArrayList<Integer> values;
    public float average;
    public boolean autoWidth=true;
    public boolean showBarBg = true;
    public boolean showAvgLine = false;

    public String endText = "";

    public int textHeight;

    /**
     * 1-based; -1 means nothing is selected.
     */
    public int selectedIndex=-1;

    public int maxValue;

    public int gap;

    public void setShowBottomTextNum(int showBottomTextNum) {
    }


    public void setShowAvgLine(boolean showAvgLine) {
        this.showAvgLine = showAvgLine;
    }
    public void setSELECT_GROUND_COLOR(int color){
        selectColor=color;
    }
    public void setEndText(String text){
        endText=text;
    }
    public void setShowBarDg(boolean show){
        showBarBg=show;
    }
    public void setAverage(float average) {
        this.average = average;
    }

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        // Copies backgroundPaint to keep its anti-aliasing, then changes the color.
        barPaint = new Paint(backgroundPaint);
        barPaint.setColor(barColor);

        barRect = new RectF();


        radius = ScreenUtils.dp2px(context,RADIUS);
        int textSize = ConvertUtil.sp2px(context,TEXT_SIZE);

        barWidth = ScreenUtils.dp2px(context,22);
        //bar最小宽度
        minBarWidth = ScreenUtils.dp2px(context,22);
        //bar间距
        gap = ScreenUtils.dp2px(context,22);

        padding = ScreenUtils.dp2px(context,5);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);


        //当前显示的比例
        animatedRatios = new ArrayList<>();
        avgLinePaint = new Paint();
        avgLinePaint.setStyle(Paint.Style.STROKE);
        avgLinePaint.setAntiAlias(true);
        // Integer division: 5 dp is 15 px at 3x density, giving a 3 px stroke.
        avgLinePaint.setStrokeWidth(padding / 5);
        avgLinePaint.setColor(lineColor);
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<Integer> data, int max) {
        this.values = data;
        this.ratios = new ArrayList<>();
        // Avoids division by zero; all-zero data then draws empty bars.
        if (max == 0) {
            max = 1;
        }
        this.maxValue = max;
        for (Integer i : data) {
            // Ratio is the share of bar height left empty at the top: value 4 with max 10 gives
            // 0.6, and 0 means a full bar.
            ratios.add(1 - (float) i / max);
        }
        // Existing entries keep their current position so bars animate from old to new height;
        // extra entries are dropped, and new ones start at 1.0 (empty) and grow upward.
        if (!animatedRatios.isEmpty() && animatedRatios.size() >= ratios.size()) {
            if (animatedRatios.size() > ratios.size()) {
                int gap = animatedRatios.size() - ratios.size();
                for (int i = 0; i < gap; i++) {
                    animatedRatios.remove(animatedRatios.size() - 1);
                }
            }
        } else {
            int gap = ratios.size() - animatedRatios.size();
            for (int i = 0; i < gap; i++) {
                animatedRatios.add(1.0f);
            }
        }
        setMinimumWidth(2);
        // Removing first keeps a single animation loop; two loops would move the bars at double
        // speed.
        removeCallbacks(animateRunnable);
        post(animateRunnable);
    }

    public Runnable animateRunnable = new Runnable() {
        @Override
        public void run() {
            boolean smooth = false;
            for (int i = 0; i < ratios.size(); i++) {
                if (animatedRatios.get(i) < ratios.get(i)) {
                    animatedRatios.set(i, animatedRatios.get(i) + 0.02f);
                    smooth = true;
                } else if (animatedRatios.get(i) > ratios.get(i)) {
                    animatedRatios.set(i, animatedRatios.get(i) - 0.02f);
                    smooth = true;
                }
                // Steps of 0.02 every 5 ms, snapping once within one step so the value cannot
                // oscillate around the target. A full 0 to 1 change takes 50 steps.
                if (Math.abs(ratios.get(i) - animatedRatios.get(i)) < 0.02f) {
                    animatedRatios.set(i, ratios.get(i));
                }
            }
            if (smooth) {
                postDelayed(this, 5);
            }
            invalidate();
        }
    };
    public int textDescent;
    public ArrayList<String> bottomTexts = new ArrayList<>();
    public int barWidth;

    @Override
    public void onDraw(Canvas canvas) {
        if (animatedRatios == null || animatedRatios.isEmpty()) {
            return;
        }

        //绘制平均值dash
        if(showAvgLine) {
            path.reset();
            // Same vertical mapping as the bars, using 1 - average/maxValue.
            float y =  radius + (int) ((getHeight() - radius - textHeight - padding) * (1 - average / maxValue));
            // Dashes 25 px long every 50 px, between the outer gaps.
            for (int i = gap; i < getWidth() - gap; i += 50) {
                path.moveTo(i, y);
                path.lineTo(i + 25, y);
                canvas.drawPath(path, avgLinePaint);
            }
        }

        // Centers the fill in a widened slot: barWidth 40 and minBarWidth 22 give offset 9, so bar
        // 1 with gap 22 is drawn from 31 to 53.
        int offset = (barWidth - minBarWidth) / 2;
        for (int i = 1; i <= animatedRatios.size(); i++) {
            //绘制背景bar
            if(showBarBg) {
               barRect.set(gap * i + (i - 1) * barWidth - 0 + offset,  radius, (gap + barWidth) * i - offset,
                        (getHeight() - textHeight - padding));
                canvas.drawRoundRect(barRect, radius, radius, backgroundPaint);
            }

            if(selectedIndex == i){
                barPaint.setColor(selectColor);
            } else {
                barPaint.setColor(barColor);
            }

            if(selectedIndex == i){
                    // Top is radius plus the ratio times the drawable height; the bottom leaves
                    // room for the labels.
                    barRect.set(gap * i + (i - 1) * barWidth + offset,
                            radius + (int) ((getHeight() -  radius - textHeight-padding) * animatedRatios.get(i - 1)),
                            (gap + barWidth) * i - offset, (getHeight() - textHeight-padding));
            } else {
                barRect.set(gap * i + (i - 1) * barWidth + offset,
                         radius + (int) ((getHeight()-  radius - textHeight-padding) * animatedRatios.get(i - 1)),
                        (gap + barWidth) * i - offset, (getHeight() - textHeight-padding));
            }

            if(selectedIndex == i){
                barPaint.setColor(selectColor);
            } else {
                barPaint.setColor(barColor);
            }



            if(selectedIndex == i){
                //绘制bar
                canvas.drawRoundRect(barRect, radius, radius, barPaint);

                // The tooltip box sits six paddings above the bar top and is five paddings tall;
                // clamping to 0 keeps it inside the view.
                float y=barRect.top- padding *6;
                y=y>0?y:0;

                if(values!=null) {
                    Rect r = new Rect();
                    String content = values.get(i - 1) + endText;
                    textPaint.getTextBounds(content, 0, content.length(), r);
                    textPaint.setColor(Color.WHITE);
                    // The box extends a third of the text width beyond each side of the bar.
                    float left = barRect.left-r.width()/3;
                    float right = barRect.right+r.width()/3;

                    canvas.drawRoundRect(left, y, right, y+padding *5,  padding ,  padding,
                            barPaint);

                    canvas.drawText(content, gap * i + barWidth * (i - 1) + barWidth / 2,
                            ScreenUtils.dp2px(getContext(),16) +y + textDescent, textPaint);

                    path.reset();
                    //绘制顶部箭头
                    float x=barRect.left+(barRect.right-barRect.left)/2;
                    path.moveTo(x- radius ,y+ padding *5);
                    // The arrow tip points 4 dp below the box, toward the bar.
                    path.lineTo(x,y+ padding *5+ScreenUtils.dp2px(getContext(),4));
                    path.lineTo(x+ radius ,y+ padding *5);
                    canvas.drawPath(path,barPaint);

                    // Restores the label color after the value was drawn in white.
                    textPaint.setColor(selectedTextColor);

                }
            } else {
                barPaint.setColor(barColor);
                canvas.drawRoundRect(barRect, radius, radius, barPaint);
                textPaint.setColor(textColor);
            }




            // bottomTexts must have at least as many entries as data, or this throws.
            String text = bottomTexts.get(i - 1);
            //绘制底部文字
            canvas.drawText(text, gap * i + (i - 1) * barWidth + barWidth / 2,
                    getHeight() - textDescent, textPaint);
            path.reset();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureDefaultHeight(heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }


    public final int measureDefaultHeight(int heightMeasureSpec) {
        // Default height in px when the parent does not fix it.
        int size = 222;

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int result ;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = MeasureSpec.getSize(heightMeasureSpec);
        }
        return result;
    }

    public final int measureWidth(int widthMeasureSpec) {
        int size = 0;
        if(bottomTexts!=null) {
            // One gap plus one bar per label, and a trailing gap: 3 labels with gap 22 and
            // barWidth 22 give 154 px.
            size = bottomTexts.size()*(barWidth+gap) + gap;
        }
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int result ;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, MeasureSpec.getSize(widthMeasureSpec));
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = MeasureSpec.getSize(widthMeasureSpec);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Slot index from x, with the gap before each bar counted as part of it: x = 50
                // with gap 22 and barWidth 22 gives 2. Taps past the last bar select an index no
                // bar has.
                selectedIndex= (int) (event.getX()/(gap+barWidth))+1;
                LogUtil.logError(selectedIndex+"---touch ACTION_DOWN:"+event.getX()+"---"+event.getY());
                barRect.set(gap * selectedIndex + (selectedIndex - 1) * barWidth,
                        radius, (gap + barWidth) * selectedIndex,
                        (getHeight() - textHeight - padding));
                invalidate((int)barRect.left,(int)barRect.top,(int)barRect.right,(int)barRect.bottom);
                // Consuming the down event keeps the rest of the gesture in this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setBottomTextList(ArrayList<String> texts) {
        bottomTexts = texts;
        Rect bound = new Rect();
        textDescent = 0;

        // Width is recomputed on each call: reset to the minimum, then widened to the widest label
        // when autoWidth is on.
        barWidth = minBarWidth;
        for (String text : bottomTexts) {
            textPaint.getTextBounds(text, 0, text.length(), bound);
            // textHeight is never reset, so it keeps the tallest label from any earlier call.
            if(textHeight<bound.height()) {
                textHeight = bound.height();
            }
            if (autoWidth && barWidth < bound.width()) {
                barWidth = bound.width();
            }
            if (textDescent < Math.abs(bound.bottom)) {
                textDescent = Math.abs(bound.bottom);
            }
        }
        setMinimumWidth(2);
        postInvalidate();
    }
}
