package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.foreign_guide.ForeignGuideViewModel;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds ten views and a view model. The subclass reads the model when a click arrives.
 */
public abstract class ActivityForeignGuideBinding extends ViewDataBinding {
    public final Button button;
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final TextView firstText;
    public final TitleView titleView;
    public final EditText firstEditText;
    public final TextView secondText;
    public final MediumTextView mediumText;
    public final EditText secondEditText;
    public final TextView thirdText;
    /**
     * May be null. Clicks on the bound views then do nothing, because each handler checks for null
     * first.
     */
    public ForeignGuideViewModel mViewModel;

    /**
     * Argument order must match the subclass call. Several arguments share a type, so a swap still
     * compiles but binds the wrong view.
     */
    public ActivityForeignGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button button
        , RelativeLayout firstLayout
        , RelativeLayout secondLayout
        , TextView firstText
        , TitleView titleView
        , EditText firstEditText
        , TextView secondText
        , MediumTextView mediumText
        , EditText secondEditText
        , TextView thirdText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstText = firstText;
        this.titleView = titleView;
        this.firstEditText = firstEditText;
        this.secondText = secondText;
        this.mediumText = mediumText;
        this.secondEditText = secondEditText;
        this.thirdText = thirdText;
    }
    /**
     * Implementations store the model and mark it dirty. A click uses whatever model is set at
     * that moment.
     */
    public abstract void setViewModel(ForeignGuideViewModel viewModel);
}
