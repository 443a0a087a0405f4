package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.HorizontalProgressBarWithNumber;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Base binding for the app upgrade layout, with no view model. The subclass casts views from its
 * slot array in this constructor's parameter order, so the two must change together.
 */
public abstract class ActivityAppUpgradeBinding extends ViewDataBinding {
    public final MediumButton button;

    public final TitleView titleView;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final MediumTextView mediumTextView;

    public final HorizontalProgressBarWithNumber progressBar;

    /**
     * Each view is stored once and never reassigned.
     */
    public ActivityAppUpgradeBinding(Object obj, View view, int localFieldCount, MediumButton mediumButton, TitleView titleView, TextView textView, TextView textView2, TextView textView3, TextView textView4, MediumTextView mediumTextView, HorizontalProgressBarWithNumber horizontalProgressBarWithNumber) {
        super(obj, view, localFieldCount);
        this.button = mediumButton;
        this.titleView = titleView;
        this.textView1 = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.mediumTextView = mediumTextView;
        this.progressBar = horizontalProgressBarWithNumber;
    }
}
