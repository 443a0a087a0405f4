package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Final view references for one layout. The ordinal names follow parameter order, not the slot
 * order used by the subclass.
 */
public abstract class ActivityDeviceNoDisturbBinding extends ViewDataBinding {
    public final android.widget.CheckBox firstCheckBox;
    public final android.widget.CheckBox secondCheckBox;
    public final android.widget.CheckBox thirdCheckBox;
    public final android.widget.CheckBox fourthCheckBox;
    public final android.widget.LinearLayout firstLayout;
    public final android.widget.LinearLayout secondLayout;
    public final android.widget.LinearLayout thirdLayout;
    public final android.widget.LinearLayout fourthLayout;
    public final android.widget.LinearLayout fifthLayout;
    public final android.widget.LinearLayout sixthLayout;
    public final android.widget.LinearLayout seventhLayout;
    public final com.quatator.robotlife.widget.SlideSwitch slideSwitch;
    public final android.widget.TextView firstTextView;
    public final android.widget.TextView secondTextView;
    public final android.widget.TextView thirdTextView;

    /**
     * Parameters must arrive in exactly this order. Reordering two of the same type, such as two
     * CheckBoxes, still compiles and casts without error but hands each field the other's view.
     */
    public ActivityDeviceNoDisturbBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.CheckBox firstCheckBox, android.widget.CheckBox secondCheckBox,
        android.widget.CheckBox thirdCheckBox, android.widget.CheckBox fourthCheckBox,
        android.widget.LinearLayout firstLayout, android.widget.LinearLayout secondLayout,
        android.widget.LinearLayout thirdLayout, android.widget.LinearLayout fourthLayout,
        android.widget.LinearLayout fifthLayout, android.widget.LinearLayout sixthLayout,
        android.widget.LinearLayout seventhLayout, com.quatator.robotlife.widget.SlideSwitch slideSwitch,
        android.widget.TextView firstTextView, android.widget.TextView secondTextView,
        android.widget.TextView thirdTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.sixthLayout = sixthLayout;
        this.seventhLayout = seventhLayout;
        this.slideSwitch = slideSwitch;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

}
