package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Final references to the views of one layout. banner is a BGABanner from an external library.
 */
public abstract class ActivityDevicePetWaterFilterBinding extends ViewDataBinding {
    public final cn.bingoogolapple.bgabanner.BGABanner banner;
    public final android.widget.LinearLayout linearLayout;
    public final com.coorchice.library.SuperTextView firstSuperTextView;
    public final com.coorchice.library.SuperTextView secondSuperTextView;
    public final com.quatator.robotlife.widget.TitleView titleView;
    public final com.quatator.robotlife.widget.MediumTextView mediumTextView;
    public final android.widget.TextView firstTextView;
    public final android.widget.TextView secondTextView;

    /**
     * Parameters must keep this order. The two SuperTextView and two TextView parameters share
     * types, so swapping either pair fails no cast.
     */
    public ActivityDevicePetWaterFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        cn.bingoogolapple.bgabanner.BGABanner banner, android.widget.LinearLayout linearLayout,
        com.coorchice.library.SuperTextView firstSuperTextView,
        com.coorchice.library.SuperTextView secondSuperTextView,
        com.quatator.robotlife.widget.TitleView titleView,
        com.quatator.robotlife.widget.MediumTextView mediumTextView, android.widget.TextView firstTextView,
        android.widget.TextView secondTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.linearLayout = linearLayout;
        this.firstSuperTextView = firstSuperTextView;
        this.secondSuperTextView = secondSuperTextView;
        this.titleView = titleView;
        this.mediumTextView = mediumTextView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }
    public static ActivityDevicePetWaterFilterBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDevicePetWaterFilterBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Inflates detached from any parent. The cast assumes R.layout.y is bound to this binding
        // type.
        return (ActivityDevicePetWaterFilterBinding)ViewDataBinding.inflateInternal(inflater, com.quatator.robotlife.R.layout.y, null, false, component);
    }

}
