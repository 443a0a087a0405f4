package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class DialogCleaningCustomBindingImpl extends DialogCleaningCustomBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps view ids to slots 1 to 11 of the bindings array. Slot 0 is the root LinearLayout
        // and has no entry.
        sViewsWithIds.put(R.id.mf, 1);
        sViewsWithIds.put(R.id.Q4, 2);
        sViewsWithIds.put(R.id.rb, 3);
        sViewsWithIds.put(R.id.k9, 4);
        sViewsWithIds.put(R.id.qe, 5);
        sViewsWithIds.put(R.id.s9, 6);
        sViewsWithIds.put(R.id.gf, 7);
        sViewsWithIds.put(R.id.w9, 8);
        sViewsWithIds.put(R.id.I, 9);
        sViewsWithIds.put(R.id.mb, 10);
        sViewsWithIds.put(R.id.zb, 11);
    }
    /**
     * Starts with every bit set, and the constructor's call to invalidateAll() narrows it to one bit.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public DialogCleaningCustomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 is one more than the highest slot, 11, and it must grow with any new entry in the
        // map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public DialogCleaningCustomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes a fixed slot, for example button from slot 9 and view from slot 1. A
        // mismatched type throws ClassCastException while the binding is built.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.MediumButton) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once its slot has been read, and only then attaches this binding
        // to the root.
        this.rootLayout.setTag(null);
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
            // Returns true while any flag bit is set. No view is bound to data, so only executeBindings() clears
            // it.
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
