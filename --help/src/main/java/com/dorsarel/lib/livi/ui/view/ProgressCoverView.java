package com.dorsarel.lib.livi.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.screen.DisplayHelper;

/**
 * Shows the same text twice: baseText on the base background, and white coverText inside
 * coverLayout on the cover background. coverLayout is added last, so it draws on top. Its width
 * follows the progress, so the white text shows over the filled part only.
 */
public class ProgressCoverView extends FrameLayout {
    public TextView baseText;
    public FrameLayout coverLayout;
    public TextView coverText;

    public ProgressCoverView(Context context) {
        this(context, null);
    }

    public ProgressCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Drawable baseBackground = null;
        Drawable coverBackground = null;
        int textSize = DisplayHelper.spToPx(18);
        // Views built in code pass null attrs and keep the 18sp default text size and the default
        // drawables below.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.LiviProgressCoverView, defStyleAttr, defStyleRes);
            baseBackground = a.getDrawable(R.styleable.LiviProgressCoverView_pcv_base_background);
            coverBackground = a.getDrawable(R.styleable.LiviProgressCoverView_pcv_cover_background);
            textSize = a.getDimensionPixelSize(R.styleable.LiviProgressCoverView_pcv_textSize, textSize);
            a.recycle();
        }

        Resources res = context.getResources();
        if (baseBackground == null) {
            baseBackground = res.getDrawable(R.drawable.livi_shape_corners_8dp_stroke_1dp_blue1_white);
        }

        if (coverBackground == null) {
            coverBackground = res.getDrawable(R.drawable.livi_shape_corners_8dp_blue1);
        }

        setBackground(baseBackground);

        baseText = new TextView(context);
        baseText.setGravity(Gravity.CENTER);
        // textSize is already in pixels, so PX avoids scaling it a second time.
        baseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        baseText.setTextColor(res.getColor(R.color.livi_mainc));
        FrameLayout.LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(baseText, textLayoutParams);

        coverLayout = new FrameLayout(context);
        // Starts with zero width, so nothing of the cover shows until setProgress is called.
        FrameLayout.LayoutParams coverLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);


        coverText = new TextView(context);
        coverText.setBackground(coverBackground);
        coverText.setGravity(Gravity.CENTER);
        coverText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        coverText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams coverTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverLayout.addView(coverText, coverTextLayoutParams);

        addView(coverLayout, coverLayoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // coverText spans the whole view, not just coverLayout, so its text stays centered on the
        // view while coverLayout clips it. The new size applies on the next layout pass, such as
        // the one setProgress triggers.
        ViewGroup.LayoutParams layoutParams = coverText.getLayoutParams();
        layoutParams.width = measureWidth;
        layoutParams.height = measureHeight;
        coverText.invalidate();
    }

    public void setProgress(int progress) {
        int viewWidth = getWidth();
        ViewGroup.LayoutParams coverLayoutParams = coverLayout.getLayoutParams();
        // Multiplying before dividing keeps precision: a width of 300 and progress 40 give 120.
        // getWidth() is 0 before the first layout, so the cover stays empty until then. Values
        // above 100 make the cover wider than the view.
        int coverWidth = viewWidth * progress / 100;
        coverLayoutParams.width = coverWidth;
        coverLayout.setLayoutParams(coverLayoutParams);
    }

    public void setText(CharSequence text) {
        baseText.setText(text);
        coverText.setText(text);
    }
}
