package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.device.bind_process.DeviceConnetViewModel;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;

/**
 * Holds the view references for this layout plus the view model used by the subclass.
 */
public abstract class FragmentConnectWifiBinding extends ViewDataBinding {

    public final MediumButton mConnectButton;

    public final Button mSkipButton;

    public final ConstraintLayout mFormLayout;

    public final EditText mSsidInput;

    public final EditText mPasswordInput;

    public final ImageView mShowPasswordIcon;

    public final ImageView mBackIcon;

    public final TextView mHintText;

    public final MediumTextView mTitleText;

    /**
     * Not final and not set in this class. The subclass reads it at every update pass and on every
     * click, so while it is null the inputs get no watchers or text and clicks do nothing.
     */
    public DeviceConnetViewModel mViewModel;

    /**
     * Two EditTexts and two ImageViews share types, so the argument order in the subclass call
     * must match this parameter order.
     */
    public FragmentConnectWifiBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MediumButton mConnectButton, Button mSkipButton, ConstraintLayout mFormLayout
        , EditText mSsidInput, EditText mPasswordInput, ImageView mShowPasswordIcon
        , ImageView mBackIcon, TextView mHintText, MediumTextView mTitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mConnectButton = mConnectButton;
        this.mSkipButton = mSkipButton;
        this.mFormLayout = mFormLayout;
        this.mSsidInput = mSsidInput;
        this.mPasswordInput = mPasswordInput;
        this.mShowPasswordIcon = mShowPasswordIcon;
        this.mBackIcon = mBackIcon;
        this.mHintText = mHintText;
        this.mTitleText = mTitleText;
    }

}
