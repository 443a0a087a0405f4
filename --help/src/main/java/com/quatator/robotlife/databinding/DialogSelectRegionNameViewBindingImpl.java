package com.quatator.robotlife.databinding;

import android.widget.RadioGroup;

import android.widget.RadioButton;

import android.widget.TextView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class DialogSelectRegionNameViewBindingImpl extends DialogSelectRegionNameViewBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 12 come from view ids. Slot 0 is the root, which here is mRootLayout itself,
        // so no separate root field is kept.
        sViewsWithIds.put(R.id.Q4, 1);
        sViewsWithIds.put(R.id.R8, 2);
        sViewsWithIds.put(R.id.q4, 3);
        sViewsWithIds.put(R.id.i, 4);
        sViewsWithIds.put(R.id.I9, 5);
        sViewsWithIds.put(R.id.S8, 6);
        sViewsWithIds.put(R.id.J1, 7);
        sViewsWithIds.put(R.id.o4, 8);
        sViewsWithIds.put(R.id.J8, 9);
        sViewsWithIds.put(R.id.Cb, 10);
        sViewsWithIds.put(R.id.Q, 11);
        sViewsWithIds.put(R.id.I, 12);
    }

    public DialogSelectRegionNameViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the root slot plus the 12 id slots.
        // Slots 13 to 23 (tags binding_13 to binding_23) hold the 11 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public DialogSelectRegionNameViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks its slot by index, not by field order. For example, mOptionButton2 takes
        // slot 4 and mRootLayout takes slot 0.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[4]
            , (com.quatator.robotlife.widget.MediumButton) bindings[12]
            , (com.quatator.robotlife.widget.MediumButton) bindings[11]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.EditText) bindings[10]
            );
        this.mCancelButton = (TextView) bindings[13];
        this.mConfirmButton = (TextView) bindings[14];
        this.mDismissView = (View) bindings[15];
        this.mRadioFourth = (RadioButton) bindings[16];
        this.mRadioFirst = (RadioButton) bindings[17];
        this.mRadioSixth = (RadioButton) bindings[18];
        this.mRadioSecond = (RadioButton) bindings[19];
        this.mRadioThird = (RadioButton) bindings[20];
        this.mRadioFifth = (RadioButton) bindings[21];
        this.mGroupPrimary = (RadioGroup) bindings[22];
        this.mGroupSecondary = (RadioGroup) bindings[23];
        // The root's tag is cleared through mRootLayout because that field holds the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (count 0), so every change notification is ignored.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 remains set after this, replacing the all-ones start value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
