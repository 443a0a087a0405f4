package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.quatator.robotlife.ui.personal_center.account_manager.AccountManagerViewModel;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.TitleView;

/**
 * Base binding for the account manager layout. The subclass passes each view from its slot array
 * in this constructor's parameter order, so reordering the parameters needs the matching change to
 * the subclass casts.
 */
public abstract class ActivityAccountManagerBinding extends ViewDataBinding {
    public final MediumButton button;

    public final LinearLayout container;

    public final ShapeableImageView avatar;

    public final LabelView labelItem1;

    public final LabelView labelItem2;

    public final LabelView labelItem3;

    public final LabelView labelItem4;

    public final LabelView labelItem5;

    public final LabelView labelItem6;

    public final LabelView labelItem7;

    public final TextView textValue;

    public final TitleView titleView;

    /**
     * Unlike the view fields, this is mutable and is only assigned through setViewModel; it is
     * null until then.
     */
    public AccountManagerViewModel viewModel;

    /**
     * Each view is stored once here and never reassigned.
     */
    public ActivityAccountManagerBinding(Object obj, View view, int localFieldCount, MediumButton mediumButton, LinearLayout linearLayout, ShapeableImageView shapeableImageView, LabelView labelView, LabelView labelView2, LabelView labelView3, LabelView labelView4, LabelView labelView5, LabelView labelView6, LabelView labelView7, TextView textView, TitleView titleView) {
        super(obj, view, localFieldCount);
        this.button = mediumButton;
        this.container = linearLayout;
        this.avatar = shapeableImageView;
        this.labelItem1 = labelView;
        this.labelItem2 = labelView2;
        this.labelItem3 = labelView3;
        this.labelItem4 = labelView4;
        this.labelItem5 = labelView5;
        this.labelItem6 = labelView6;
        this.labelItem7 = labelView7;
        this.textValue = textView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(AccountManagerViewModel accountManagerViewModel);
}
