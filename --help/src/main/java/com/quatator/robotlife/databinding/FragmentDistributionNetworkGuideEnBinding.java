package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.device.bind_process.DeviceBindProcessViewModel;
import com.quatator.robotlife.widget.HorizontalProgressBarWithNumber;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumRadioButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the view references for this layout. The fields are final and are all passed at
 * construction.
 */
public abstract class FragmentDistributionNetworkGuideEnBinding extends ViewDataBinding {

    public final MediumButton mPrimaryButton;

    public final MediumButton mSecondaryButton;

    public final ImageView mGuideImage;

    public final LinearLayout mStepLayout1;

    public final LinearLayout mStepLayout2;

    public final TitleView mTitleView;

    public final MediumTextView mDescriptionText;

    public final MediumRadioButton mRadioButton;

    public final HorizontalProgressBarWithNumber mProgressBar;

    /**
     * Not final, and neither set nor given a setter in this class, so it stays null until
     * something outside assigns it.
     */
    public DeviceBindProcessViewModel mViewModel;

    /**
     * There are two MediumButtons and two LinearLayouts with the same type, so the argument order
     * in the subclass call must follow this parameter order.
     */
    public FragmentDistributionNetworkGuideEnBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MediumButton mPrimaryButton, MediumButton mSecondaryButton, ImageView mGuideImage
        , LinearLayout mStepLayout1, LinearLayout mStepLayout2, TitleView mTitleView
        , MediumTextView mDescriptionText, MediumRadioButton mRadioButton
        , HorizontalProgressBarWithNumber mProgressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mPrimaryButton = mPrimaryButton;
        this.mSecondaryButton = mSecondaryButton;
        this.mGuideImage = mGuideImage;
        this.mStepLayout1 = mStepLayout1;
        this.mStepLayout2 = mStepLayout2;
        this.mTitleView = mTitleView;
        this.mDescriptionText = mDescriptionText;
        this.mRadioButton = mRadioButton;
        this.mProgressBar = mProgressBar;
    }

}
