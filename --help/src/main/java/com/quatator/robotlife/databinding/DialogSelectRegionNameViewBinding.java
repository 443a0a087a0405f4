package com.quatator.robotlife.databinding;

import android.widget.TextView;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MediumButton;

/**
 * Holds the view references for this layout. Every field is final and set once in the constructor,
 * so a subclass must supply every view at construction.
 */
public abstract class DialogSelectRegionNameViewBinding extends ViewDataBinding {

    public final RadioButton mOptionButton2;

    public final MediumButton mSecondButton;

    public final MediumButton mFirstButton;

    public final RadioButton mOptionButton4;

    public final RadioButton mOptionButton5;

    public final RadioButton mOptionButton1;

    public final LinearLayoutCompat mContentLayout;

    public final ConstraintLayout mRootLayout;

    public final RadioButton mOptionButton6;

    public final RadioGroup mOptionGroup1;

    public final RadioGroup mOptionGroup2;

    public final RadioButton mOptionButton3;

    public final EditText mNameEdit;

    public final EditText mNameInput;

    public TextView mCancelButton;

    public TextView mConfirmButton;

    public View mDismissView;

    public RadioButton mRadioFourth;

    public RadioButton mRadioFirst;

    public RadioButton mRadioSixth;

    public RadioButton mRadioSecond;

    public RadioButton mRadioThird;

    public RadioButton mRadioFifth;

    public RadioGroup mGroupPrimary;

    public RadioGroup mGroupSecondary;

    /**
     * The parameter order must match the argument order in the subclass call. Six RadioButtons,
     * two MediumButtons and two RadioGroups share types, so swapping two of them still compiles
     * but binds the wrong view.
     */
    public DialogSelectRegionNameViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioButton mOptionButton2, MediumButton mSecondButton, MediumButton mFirstButton
        , RadioButton mOptionButton4, RadioButton mOptionButton5, RadioButton mOptionButton1
        , LinearLayoutCompat mContentLayout, ConstraintLayout mRootLayout, RadioButton mOptionButton6
        , RadioGroup mOptionGroup1, RadioGroup mOptionGroup2, RadioButton mOptionButton3
        , EditText mNameEdit
    ) {
        // The base constructor runs first, so no field here is readable until it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.mOptionButton2 = mOptionButton2;
        this.mSecondButton = mSecondButton;
        this.mFirstButton = mFirstButton;
        this.mOptionButton4 = mOptionButton4;
        this.mOptionButton5 = mOptionButton5;
        this.mOptionButton1 = mOptionButton1;
        this.mContentLayout = mContentLayout;
        this.mRootLayout = mRootLayout;
        this.mOptionButton6 = mOptionButton6;
        this.mOptionGroup1 = mOptionGroup1;
        this.mOptionGroup2 = mOptionGroup2;
        this.mOptionButton3 = mOptionButton3;
        this.mNameEdit = mNameEdit;
        this.mNameInput = this.mNameEdit;
    }

}
