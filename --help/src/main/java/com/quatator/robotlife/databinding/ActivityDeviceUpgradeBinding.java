package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.base.LoadingLayout;
import com.quatator.library.view.CircularProgressView;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the views of the device upgrade layout as final fields, filled once by the subclass
 * constructor.
 */
public abstract class ActivityDeviceUpgradeBinding extends ViewDataBinding {
    public final MediumButton actionButton;
    public final MediumButton actionButton2;
    /**
     * Some fields are named apart from their parameters: rest becomes mRest and set becomes mSet.
     * Only argument position decides which view ends up in which field.
     */
    public final ConstraintLayout mRest;
    public final ConstraintLayout mOptions;
    public final ConstraintLayout mConsumables;
    public final ConstraintLayout mMain;
    public final ImageView imageView;
    public final LinearLayout mSet;
    public final LoadingLayout ll;
    public final TitleView tv;
    public final TextView tipText;
    public final TextView labelText;
    public final TextView valueText;
    public final MediumTextView headlineText;
    public final TextView progressText;
    public final TextView captionText;
    public final TextView detailText;
    public final MediumTextView resultTitleText;
    public final TextView resultText;
    public final MediumTextView progressTitleText;
    public final MediumTextView titleText;
    public final CircularProgressView progressView;

    public final TitleView J;

    public final MediumButton B;

    public final MediumButton A;

    public final LoadingLayout I;

    public final ConstraintLayout F;

    public final ConstraintLayout C;

    public final TextView L;

    public final LinearLayout H;

    public final TextView P;

    public final TextView K;

    public final TextView Q;

    public final MediumTextView U;

    public final ConstraintLayout D;

    public final ConstraintLayout E;

    public final CircularProgressView V;

    public final TextView O;

    public final ImageView G;

    public final MediumTextView R_2;

    public final TextView S;

    /**
     * The subclass passes views by position, so this parameter order must match its argument
     * order. There are four ConstraintLayouts and many TextViews, so a reorder still compiles but
     * silently swaps views.
     */
    public ActivityDeviceUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MediumButton actionButton, MediumButton actionButton2
        , ConstraintLayout rest, ConstraintLayout options, ConstraintLayout consumables, ConstraintLayout main
        , ImageView imageView
        , LinearLayout set
        , LoadingLayout ll
        , TitleView tv
        , TextView tipText
        , TextView labelText
        , TextView valueText
        , MediumTextView headlineText
        , TextView progressText
        , TextView captionText
        , TextView detailText
        , MediumTextView resultTitleText
        , TextView resultText
        , MediumTextView progressTitleText
        , MediumTextView titleText
        , CircularProgressView progressView) {
        // _localFieldCount sizes the base class's table of observed fields. The subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.actionButton2 = actionButton2;
        this.mRest = rest;
        this.mOptions = options;
        this.mConsumables = consumables;
        this.mMain = main;
        this.imageView = imageView;
        this.mSet = set;
        this.ll = ll;
        this.tv = tv;
        this.tipText = tipText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.headlineText = headlineText;
        this.progressText = progressText;
        this.captionText = captionText;
        this.detailText = detailText;
        this.resultTitleText = resultTitleText;
        this.resultText = resultText;
        this.progressTitleText = progressTitleText;
        this.titleText = titleText;
        this.progressView = progressView;
        this.J = this.tv;
        this.B = this.actionButton2;
        this.A = this.actionButton;
        this.I = this.ll;
        this.F = this.mMain;
        this.C = this.mRest;
        this.L = this.labelText;
        this.H = this.mSet;
        this.P = this.captionText;
        this.K = this.tipText;
        this.Q = this.detailText;
        this.U = this.titleText;
        this.D = this.mOptions;
        this.E = this.mConsumables;
        this.V = this.progressView;
        this.O = this.progressText;
        this.G = this.imageView;
        this.R_2 = this.resultTitleText;
        this.S = this.resultText;
    }

}
