package com.quatator.robotlife.databinding;

import android.widget.TextView;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.round_widgts.RoundedTextView;

/**
 * Views of this layout, filled once by the subclass.
 */
public abstract class ActivityEnterpriceWechatBinding extends ViewDataBinding {
    public final RoundedTextView roundedTextView;
    public final TitleView tb;

    public TextView wechatText;

    /**
     * The order must match the subclass: roundedTextView first, then tb.
     */
    public ActivityEnterpriceWechatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.quatator.robotlife.widget.round_widgts.RoundedTextView roundedTextView, com.quatator.robotlife.widget.TitleView tb) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roundedTextView = roundedTextView;
        this.tb = tb;
    }

}
