package com.quatator.robotlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

/**
 * Abstract binding for the pet water setting layout. It exposes view references only, with no
 * variables or view model.
 */
abstract public class ActivityRobotPetWaterSettingBinding extends ViewDataBinding {
    public final MediumButton mButton;
    public final LinearLayout mLayout8;
    public final LoadingLayout mMLoadingLayout;
    public final LabelView mSLabelview;
    public final LabelView mSLabelview12;
    public final LabelView mSLabelview4;
    public final LabelView mSLabelview5;
    public final LabelView mSLabelview6;
    public final LabelView mSLabelview7;
    public final LabelView mSlabelview10;
    public final LabelView mSlabelview11;
    public final LabelView mSlabelview14;
    public final LabelView mSlabelview2;
    public final LabelView mSlabelview3;
    public final LabelView mSlabelview8;
    public final LabelView mSlabelview9;
    public final LabelView mSlabelviewLabelView;
    public final LabelView mSlabelviewLabelView2;
    public final LabelView mSlabelviewLabelView3;
    public final SlideSwitch mSlideSwitch;
    public final TitleView mSwitch16;
    public final TextView textView77;

    public final LoadingLayout loadingLayout;

    public final MediumButton saveButton;

    public final TextView tipText;

    public final SlideSwitch enableSwitch;

    public LabelView soundLabel;

    public LabelView volumeLabel;

    public LabelView timeLabel;

    public LabelView endLabel;

    public LabelView resetLabel;

    public LabelView alarmLabel;

    public LabelView unitLabel;

    public LabelView ledLabel;

    public LabelView waterGoalLabel;

    public LabelView startLabel;

    public LabelView vibrateLabel;

    public LabelView modeLabel;

    public LabelView deviceNameLabel;

    public LabelView reminderLabel;

    public final TitleView titleView;

    public LinearLayout contentLayout;

    public ActivityRobotPetWaterSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MediumButton mButton
        , LinearLayout mLayout8
        , LoadingLayout mMLoadingLayout
        , LabelView mSLabelview
        , LabelView mSLabelview12
        , LabelView mSLabelview4
        , LabelView mSLabelview5
        , LabelView mSLabelview6
        , LabelView mSLabelview7
        , LabelView mSlabelview10
        , LabelView mSlabelview11
        , LabelView mSlabelview14
        , LabelView mSlabelview2
        , LabelView mSlabelview3
        , LabelView mSlabelview8
        , LabelView mSlabelview9
        , LabelView mSlabelviewLabelView
        , LabelView mSlabelviewLabelView2
        , LabelView mSlabelviewLabelView3
        , SlideSwitch mSlideSwitch
        , TitleView mSwitch16
        , TextView textView77
    ) {
        // These assignments fill final fields. The implementation passes views in this parameter
        // order, so reordering parameters means reordering its casts.
        super(_bindingComponent, _root, _localFieldCount);
        this.mButton = mButton;
        this.mLayout8 = mLayout8;
        this.mMLoadingLayout = mMLoadingLayout;
        this.mSLabelview = mSLabelview;
        this.mSLabelview12 = mSLabelview12;
        this.mSLabelview4 = mSLabelview4;
        this.mSLabelview5 = mSLabelview5;
        this.mSLabelview6 = mSLabelview6;
        this.mSLabelview7 = mSLabelview7;
        this.mSlabelview10 = mSlabelview10;
        this.mSlabelview11 = mSlabelview11;
        this.mSlabelview14 = mSlabelview14;
        this.mSlabelview2 = mSlabelview2;
        this.mSlabelview3 = mSlabelview3;
        this.mSlabelview8 = mSlabelview8;
        this.mSlabelview9 = mSlabelview9;
        this.mSlabelviewLabelView = mSlabelviewLabelView;
        this.mSlabelviewLabelView2 = mSlabelviewLabelView2;
        this.mSlabelviewLabelView3 = mSlabelviewLabelView3;
        this.mSlideSwitch = mSlideSwitch;
        this.mSwitch16 = mSwitch16;
        this.textView77 = textView77;
        this.loadingLayout = this.mMLoadingLayout;
        this.saveButton = this.mButton;
        this.tipText = this.textView77;
        this.enableSwitch = this.mSlideSwitch;
        this.titleView = this.mSwitch16;
    }

    /**
     * Same as the two-argument form, using the default DataBindingComponent, which is null unless
     * one has been set.
     */
    public static ActivityRobotPetWaterSettingBinding inflate(LayoutInflater inflater) {
        return ActivityRobotPetWaterSettingBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRobotPetWaterSettingBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates R.layout.k0 with no parent and attachToParent false, so the returned binding's
        // root is not yet in any hierarchy.
        return (ActivityRobotPetWaterSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.k0, null, false, bindingComponent);
    }
}
