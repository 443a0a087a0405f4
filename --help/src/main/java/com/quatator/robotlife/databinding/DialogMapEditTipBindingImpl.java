package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class DialogMapEditTipBindingImpl extends DialogMapEditTipBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps view ids to slots 1 to 14 of the bindings array. Slot 0, the root, is not listed.
        sViewsWithIds.put(R.id.h5, 1);
        sViewsWithIds.put(R.id.Me, 2);
        sViewsWithIds.put(R.id.Cb, 3);
        sViewsWithIds.put(R.id.E6, 4);
        sViewsWithIds.put(R.id.H4, 5);
        sViewsWithIds.put(R.id.O5, 6);
        sViewsWithIds.put(R.id.v6, 7);
        sViewsWithIds.put(R.id.u6, 8);
        sViewsWithIds.put(R.id.l6, 9);
        sViewsWithIds.put(R.id.G3, 10);
        sViewsWithIds.put(R.id.D9, 11);
        sViewsWithIds.put(R.id.Nb, 12);
        sViewsWithIds.put(R.id.pd, 13);
        sViewsWithIds.put(R.id.Q, 14);
    }
    /**
     * All bits set until the constructor's call to invalidateAll() leaves exactly one bit.
     */
    public long mDirtyFlags = -1L;

    public DialogMapEditTipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 must equal the highest slot plus one, here 14 + 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public DialogMapEditTipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // layout3 takes slot 0, so it is the root view, while layout1 and layout2 come from slots
        // 5 and 1. A type change in the layout makes the matching cast throw.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.MediumButton) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.quatator.robotlife.widget.SlideSwitch) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            );
        // layout3 is the root, so clearing its tag comes before this binding is attached to the
        // root.
        this.layout3.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Reports pending work whenever any flag bit is set, which holds from invalidateAll() until executeBindings().
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
