package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.device.bind_process.DeviceBindProcessViewModel;
import com.quatator.robotlife.widget.HorizontalProgressBarWithNumber;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumRadioButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.SampleVideo;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the view references for this layout. Unlike the fields, the view model can be replaced
 * later through setViewModel.
 */
public abstract class FragmentDistributionNetworkGuideBinding extends ViewDataBinding {

    public final ConstraintLayout mContentLayout;

    public final MediumButton mBackButton;

    public final MediumButton mNextButton;

    public final ImageView mIconImage1;

    public final ImageView mIconImage2;

    public final LinearLayout mLayout1;

    public final LinearLayout mLayout2;

    public final LinearLayout mLayout3;

    public final SampleVideo mVideoView;

    public final LinearLayout mLayout4;

    public final TitleView mTitleView;

    public final TextView mTextView;

    public final MediumTextView mDescriptionText;

    public final MediumRadioButton mRadioButton;

    public final HorizontalProgressBarWithNumber mProgressBar;

    /**
     * Not final; it is assigned through setViewModel. The subclass reads it on every click, so
     * while it is null the radio button's click has no effect.
     */
    public DeviceBindProcessViewModel mViewModel;

    /**
     * There are four LinearLayouts, two ImageViews and two MediumButtons with the same type, so
     * the argument order in the subclass call must follow this parameter order exactly.
     */
    public FragmentDistributionNetworkGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout mContentLayout, MediumButton mBackButton, MediumButton mNextButton
        , ImageView mIconImage1, ImageView mIconImage2, LinearLayout mLayout1, LinearLayout mLayout2
        , LinearLayout mLayout3, SampleVideo mVideoView, LinearLayout mLayout4
        , TitleView mTitleView, TextView mTextView, MediumTextView mDescriptionText
        , MediumRadioButton mRadioButton, HorizontalProgressBarWithNumber mProgressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mContentLayout = mContentLayout;
        this.mBackButton = mBackButton;
        this.mNextButton = mNextButton;
        this.mIconImage1 = mIconImage1;
        this.mIconImage2 = mIconImage2;
        this.mLayout1 = mLayout1;
        this.mLayout2 = mLayout2;
        this.mLayout3 = mLayout3;
        this.mVideoView = mVideoView;
        this.mLayout4 = mLayout4;
        this.mTitleView = mTitleView;
        this.mTextView = mTextView;
        this.mDescriptionText = mDescriptionText;
        this.mRadioButton = mRadioButton;
        this.mProgressBar = mProgressBar;
    }

    /**
     * Declared abstract so callers can bind a view model without knowing the implementing class.
     */
    public abstract void setViewModel(DeviceBindProcessViewModel viewModel);

}
