package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Final references to the views of one layout. Here the root LinearLayout is itself a field, named
 * linearLayout.
 */
public abstract class ActivityDevicePetWaterDetailBinding extends ViewDataBinding {
    public final android.widget.FrameLayout frameLayout;
    public final android.widget.LinearLayout linearLayout;
    public final com.scwang.wave.MultiWaveHeader firstWaveHeader;
    public final com.scwang.wave.MultiWaveHeader secondWaveHeader;
    public final com.scwang.wave.MultiWaveHeader thirdWaveHeader;
    public final com.quatator.robotlife.widget.SlideTextSwitch firstSlideTextSwitch;
    public final com.quatator.robotlife.widget.SlideTextSwitch secondSlideTextSwitch;
    public final com.coorchice.library.SuperTextView firstSuperTextView;
    public final com.coorchice.library.SuperTextView secondSuperTextView;
    public final com.coorchice.library.SuperTextView thirdSuperTextView;
    public final com.coorchice.library.SuperTextView fourthSuperTextView;
    public final com.coorchice.library.SuperTextView fifthSuperTextView;
    public final com.quatator.robotlife.widget.MediumTextView mediumTextView;
    public final com.quatator.robotlife.widget.TitleView titleView;
    public final android.widget.TextView textView;
    public final android.view.View firstView;
    public final android.view.View secondView;
    public final com.coorchice.library.SuperTextView sixthSuperTextView;

    /**
     * Parameters must arrive in this exact order. Several share a type, such as the five
     * SuperTextView parameters before sixthSuperTextView, so a swap fails no cast and silently
     * exchanges views.
     */
    public ActivityDevicePetWaterDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout frameLayout, android.widget.LinearLayout linearLayout,
        com.scwang.wave.MultiWaveHeader firstWaveHeader, com.scwang.wave.MultiWaveHeader secondWaveHeader,
        com.scwang.wave.MultiWaveHeader thirdWaveHeader,
        com.quatator.robotlife.widget.SlideTextSwitch firstSlideTextSwitch,
        com.quatator.robotlife.widget.SlideTextSwitch secondSlideTextSwitch,
        com.coorchice.library.SuperTextView firstSuperTextView,
        com.coorchice.library.SuperTextView secondSuperTextView,
        com.coorchice.library.SuperTextView thirdSuperTextView,
        com.coorchice.library.SuperTextView fourthSuperTextView,
        com.coorchice.library.SuperTextView fifthSuperTextView,
        com.quatator.robotlife.widget.MediumTextView mediumTextView,
        com.quatator.robotlife.widget.TitleView titleView, android.widget.TextView textView,
        android.view.View firstView, android.view.View secondView,
        com.coorchice.library.SuperTextView sixthSuperTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.linearLayout = linearLayout;
        this.firstWaveHeader = firstWaveHeader;
        this.secondWaveHeader = secondWaveHeader;
        this.thirdWaveHeader = thirdWaveHeader;
        this.firstSlideTextSwitch = firstSlideTextSwitch;
        this.secondSlideTextSwitch = secondSlideTextSwitch;
        this.firstSuperTextView = firstSuperTextView;
        this.secondSuperTextView = secondSuperTextView;
        this.thirdSuperTextView = thirdSuperTextView;
        this.fourthSuperTextView = fourthSuperTextView;
        this.fifthSuperTextView = fifthSuperTextView;
        this.mediumTextView = mediumTextView;
        this.titleView = titleView;
        this.textView = textView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.sixthSuperTextView = sixthSuperTextView;
    }
    /**
     * Uses the default component held by DataBindingUtil.
     */
    public static ActivityDevicePetWaterDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attachToParent false, so the caller must add the returned root
     * to a container. The cast holds only if R.layout.x is bound to this binding type; otherwise
     * it throws ClassCastException.
     */
    public static ActivityDevicePetWaterDetailBinding inflate(android.view.LayoutInflater inflater, Object component) {
        return (ActivityDevicePetWaterDetailBinding)ViewDataBinding.inflateInternal(inflater, com.quatator.robotlife.R.layout.x, null, false, component);
    }

}
