package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.RobotMapSettingSurfaceView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds seven bound views as final fields, each assigned once in the constructor.
 */
public abstract class ActivityMapSetttigEditCleanLaserBinding extends ViewDataBinding {
    public final LinearLayout buttonLayout;
    public final TextView firstLabel;
    public final RobotMapSettingSurfaceView mapSettingView;
    public final TextView saveText;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TitleView titleView;

    public final RobotMapSettingSurfaceView F;

    public final TitleView G;

    public final TextView E;

    public final TextView C;

    public final TextView A;

    public final TextView B;

    /**
     * Four TextView parameters are positional: the first three go to firstLabel, secondLabel and
     * thirdLabel, the fourth to saveText.
     */
    public ActivityMapSetttigEditCleanLaserBinding(Object obj, View view, int i, TextView textView, TextView textView2, TextView textView3, LinearLayout linearLayout, TextView textView4, RobotMapSettingSurfaceView robotMapSettingSurfaceView, TitleView titleView2) {
        super(obj, view, i);
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.thirdLabel = textView3;
        this.buttonLayout = linearLayout;
        this.saveText = textView4;
        this.mapSettingView = robotMapSettingSurfaceView;
        this.titleView = titleView2;
        this.F = this.mapSettingView;
        this.G = this.titleView;
        this.E = this.saveText;
        this.C = this.thirdLabel;
        this.A = this.firstLabel;
        this.B = this.secondLabel;
    }
}
