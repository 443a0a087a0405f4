package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.library.view.CircularProgressView;
import com.quatator.robotlife.ui.device.bind.BindDeviceViewModel;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.TitleView;

/**
 * Base binding for the robot binding layout, with two buttons and a circular progress view. The
 * subclass casts from its slot array in this constructor's parameter order, so both must change
 * together.
 */
public abstract class ActivityBindRobotBinding extends ViewDataBinding {
    public final MediumButton primaryButton;

    public final MediumButton secondaryButton;

    public final ImageView image;

    public final LinearLayout container;

    public final TitleView titleView;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final TextView textView5;

    public final CircularProgressView progressView;

    /**
     * Assigned only by setViewModel; null until then.
     */
    public BindDeviceViewModel viewModel;

    /**
     * Each view is stored once here and never reassigned.
     */
    public ActivityBindRobotBinding(Object obj, View view, int localFieldCount, MediumButton mediumButton, MediumButton mediumButton2, ImageView imageView, LinearLayout linearLayout, TitleView titleView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, CircularProgressView circularProgressView) {
        super(obj, view, localFieldCount);
        this.primaryButton = mediumButton;
        this.secondaryButton = mediumButton2;
        this.image = imageView;
        this.container = linearLayout;
        this.titleView = titleView;
        this.textView1 = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.progressView = circularProgressView;
    }

    public abstract void setViewModel(BindDeviceViewModel bindDeviceViewModel);
}
