package com.dorsarel.lib.livi.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.screen.DisplayHelper;

/**
 * Show the tag with progress from left to right.
 * The tag, the progress bar and the dot are updated together when calling {@link ProgressTagView#setProgress(int)}
 */
public class ProgressTagView extends FrameLayout {
    public TextView tagText;
    public View lineBase;
    public FrameLayout progressLayout;
    public View progressBar;
    public View dot;

    public int dotSize;
    public int tagWidth;
    public int tagHeight;
    public int lineHeight;
    public int progressWidth;

    public ProgressTagView(Context context) {
        this(context, null);
    }

    public ProgressTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        Resources resources = context.getResources();
        tagWidth = DisplayHelper.spToPx(30) + DisplayHelper.dpToPx(12);
        tagHeight = DisplayHelper.spToPx(12) + DisplayHelper.dpToPx(10);
        lineHeight = DisplayHelper.dpToPx(4);
        dotSize = DisplayHelper.dpToPx(14);

        // The track starts at half the tag width, so at 0% the tag's center sits over the track
        // start.
        int offsetDot = tagWidth / 2;
        //Add tag view to the first.
        tagText = new TextView(context);
        tagText.setTextSize(12);
        tagText.setTextColor(Color.WHITE);
        tagText.setBackgroundResource(R.drawable.livi_progress_tag);
        tagText.setBackgroundTintList(resources.getColorStateList(R.color.livi_mainc));
        tagText.setPadding(0, 0, 0, DisplayHelper.dpToPx(3));
        tagText.setGravity(Gravity.CENTER);
        LayoutParams tagLayoutParams = new LayoutParams(tagWidth, tagHeight);
        addView(tagText, tagLayoutParams);

        //add the base line view after tag view
        lineBase = new View(context);
        lineBase.setBackgroundResource(R.drawable.livi_shape_corners_5dp_e8);
        LayoutParams baseLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
        //Calculate the location based on the size of tag view.
        baseLayoutParams.topMargin = tagHeight + DisplayHelper.dpToPx(8);
        //The left margin is the center location of tag.
        baseLayoutParams.leftMargin = offsetDot;
        addView(lineBase, baseLayoutParams);

        progressLayout = new FrameLayout(context);
        LayoutParams coverLayoutParams = new LayoutParams(0, lineHeight);
        coverLayoutParams.topMargin = tagHeight + DisplayHelper.dpToPx(8);
        coverLayoutParams.leftMargin = offsetDot;

        progressBar = new View(context);
        progressBar.setBackgroundResource(R.drawable.livi_shape_corners_5dp_gradient_blue3_blue1);
        LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
        progressLayout.addView(progressBar, progressBarLayoutParams);

        addView(progressLayout, coverLayoutParams);

        dot = new View(context);
        dot.setBackgroundResource(R.drawable.livi_shape_circle_stroke_4dp_blue1_white);
        LayoutParams dotLayoutParams = new LayoutParams(dotSize, dotSize);
        //Calculate the location based on the size of tag view.
        dotLayoutParams.topMargin = tagHeight + DisplayHelper.dpToPx(3);
        //The left margin is the center location of tag.
        dotLayoutParams.leftMargin = offsetDot - DisplayHelper.dpToPx(7);
        addView(dot, dotLayoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        //get more accurate base place.
        progressWidth = measuredWidth - tagWidth;
        ViewGroup.LayoutParams baseLayoutParams = lineBase.getLayoutParams();
        baseLayoutParams.width = progressWidth;
        lineBase.invalidate();

        ViewGroup.LayoutParams progressBarLayoutParams = this.progressBar.getLayoutParams();
        // progressBar keeps the full track width while progressLayout clips it. The gradient
        // therefore stays fixed and is uncovered rather than stretched.
        progressBarLayoutParams.width = progressWidth;
        this.progressBar.invalidate();
    }

    public void setProgress(int progress) {
        // For example, progressWidth 600 and progress 25 give 150 px. progressWidth is 0 before
        // the first measure, so nothing moves until then.
        int width = progressWidth * progress / 100;
        ViewGroup.LayoutParams coverLayoutParams = progressLayout.getLayoutParams();
        coverLayoutParams.width = width;
        progressLayout.setLayoutParams(coverLayoutParams);
        //We calculate the location of tag and progress dot based on the left margin.
        tagText.setTranslationX(width);
        dot.setTranslationX(width);
        tagText.setText(progress + "%");
    }
}
