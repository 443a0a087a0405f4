/*
 * Horizontal progress bar drawn by hand: a rounded reached bar, the percentage text right after
 * it, and a rounded unreached bar filling the rest. Sizes and colours come from XML attributes
 * with dp/sp defaults. The drawable width is recomputed in onMeasure and onSizeChanged, and onDraw
 * lays the three parts out along that width. When the text would run past the end, it is pinned to
 * the right edge and the unreached bar is dropped, so a full bar does not overflow.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ColorUtils;

/**
 * <h1>
 * ProgressBar+文字+一段背景
 * <h1/>
 * <p>
 * <h2>
 * 1 可以显示在ProgressBar上的文字。
 * <h2/>
 * <h2>
 * 可以不显示。
 * <h2/>
 * <h2>
 * 可以自定义显示在文字右边的ProgressBar背景尺寸、颜色。
 * <h2/>
 * <p>
 * <h2>
 * 2 满格progress时，不会溢出显示.
 * <h2/>
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
    private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
    private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2;
    private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;
    private static final int DEFAULT_SIZE_TEXT_OFFSET = 10;
    /**
     * painter of all drawing things
     */
    public Paint paint = new Paint();
    public int progressColor = DEFAULT_TEXT_COLOR;
    /**
     * Width between the left and right padding in px; zero until the first measure or size change.
     */
    public int drawWidth;
    /**
     * These defaults call getResources(), which works because field initializers run after the
     * ProgressBar constructor.
     */
    public int textSize = sp2px(DEFAULT_TEXT_SIZE);
    public int textMargin = dp2px(DEFAULT_SIZE_TEXT_OFFSET);
    public int reachedBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
    public int textColor = DEFAULT_TEXT_COLOR;
    public int unreachedColor = DEFAULT_COLOR_UNREACHED_COLOR;
    public int unreachedBarHeight = dp2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);
    public boolean textVisible = true;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        paint.setTextSize(textSize);
        paint.setColor(progressColor);
    }

    /**
     * dp to px
     */
    public int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }

    /**
     * sp to px
     */
    public int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                getResources().getDisplayMetrics());
    }

    /**
     * get progress bar height
     */
    public final int measureHeight(int measureSpec) {
        int result = 0;
        int modeHeight = MeasureSpec.getMode(measureSpec);
        int sizeHeight = MeasureSpec.getSize(measureSpec);
        if (modeHeight == MeasureSpec.EXACTLY) {
            result = sizeHeight;
        } else {
            // Without an exact height, the view is as tall as its padding plus the larger of the
            // two bar heights and the text's ascent-to-descent height, then limited to the spec
            // size under AT_MOST.
            float textHeight = paint.descent() - paint.ascent();
            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(
                    Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
            if (modeHeight == MeasureSpec.AT_MOST) {
                result = Math.min(result, sizeHeight);
            }
        }
        return result;
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.a);
        progressColor = typedArray.getColor(R.styleable.d, DEFAULT_TEXT_COLOR);
        textSize = (int) typedArray.getDimension(R.styleable.f, textSize);
        // Text colour falls back to progressColor when its own attribute is absent.
        textColor = typedArray.getColor(R.styleable.c, progressColor);
        unreachedColor = typedArray.getColor(R.styleable.i, DEFAULT_COLOR_UNREACHED_COLOR);
        reachedBarHeight = (int) typedArray.getDimension(R.styleable.b, reachedBarHeight);
        unreachedBarHeight = (int) typedArray.getDimension(R.styleable.h, unreachedBarHeight);
        textMargin = (int) typedArray.getDimension(R.styleable.e, textMargin);
        // Any non-zero value of this int attribute hides the text; 0, the default, keeps it.
        int textVisible = typedArray.getInt(R.styleable.g, 0);
        if (textVisible != 0) {
            this.textVisible = false;
        }
        typedArray.recycle();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Only with text shown is the origin moved to the vertical centre. Without text the bars
        // are drawn from the top, after the left padding.
        if (textVisible) {
            canvas.translate(getPaddingLeft(), getHeight() / 2);
        } else {
            canvas.translate(getPaddingLeft(), 0);
        }
        boolean noNeedBg = false;
        // For example, progress 50 of 100 with drawWidth 300 gives radio 0.5 and progressPosX 150.
        float radio = getProgress() * 1.0f / getMax();
        float progressPosX = (int) (drawWidth * radio);
        String text = getProgress() + "%";
        float textWidth = 0;
        if (textVisible) {
            textWidth = paint.measureText(text);
        } else {
            // Hiding the text zeroes the textMargin field itself, so both bars meet at the
            // progress point and the margin stays zero on later draws.
            textMargin = 0;
        }
        // (descent + ascent) / 2 is the offset from the baseline to the middle of the glyphs;
        // drawing at its negation centres the text on y = 0.
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        // At 100 of 100, progressPosX 300 plus a text width of, say, 24 exceeds 300, so the text
        // moves to 276 and no unreached bar is drawn.
        if (progressPosX + textWidth > drawWidth) {
            progressPosX = drawWidth - textWidth;
            noNeedBg = true;
        }
        // The reached bar ends half a margin before the text and is skipped when that end is at or
        // before 0, as at progress 0.
        if (progressPosX - (textMargin / 2) > 0) {
            // The reached-bar colour is chosen from three library colours by ColorUtils on each
            // draw.
            paint.setColor(ColorUtils.pickColorByAppType(
                    getResources().getColor(com.quatator.library.R.color.colorRes3),
                    getResources().getColor(com.quatator.library.R.color.colorRes4),
                    getResources().getColor(com.quatator.library.R.color.colorRes5)));
            // Bars hang down from y = 0, so with text shown their top edge sits on the vertical
            // centre.
            RectF rect = new RectF(0f,
                    0f,
                    progressPosX - (textMargin / 2),
                    reachedBarHeight);
            canvas.drawRoundRect(rect,
                    UIUtils.dp2px(4),
                    UIUtils.dp2px(4),
                    paint);
        }
        if (textVisible) {
            paint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(R.color.Y),
                    getResources().getColor(R.color.Z),
                    getResources().getColor(com.quatator.library.R.color.colorRes5)));
            canvas.drawText(text, progressPosX, -textHeight, paint);
        }
        if (!noNeedBg) {
            // Continuing the 50% example with text width 24, the unreached bar runs from 150 +
            // textMargin/2 + 24 to 300.
            float start = progressPosX + (textMargin / 2) + textWidth;
            paint.setColor(unreachedColor);
            RectF rect = new RectF(start,
                    0f,
                    drawWidth,
                    unreachedBarHeight);
            canvas.drawRoundRect(rect,
                    UIUtils.dp2px(4),
                    UIUtils.dp2px(4),
                    paint);
        }
        canvas.restore();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Width is always the spec size whatever the mode; drawWidth is derived here and again in
        // onSizeChanged with the same padding formula.
        drawWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawWidth = w - getPaddingRight() - getPaddingLeft();
    }
}
