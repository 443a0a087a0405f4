package com.quatator.robotlife.databinding;

import com.quatator.robotlife.widget.LabelView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class ActivityVoiceFastBindingBindingImpl extends ActivityVoiceFastBindingBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two ids at slots 1 and 2, plus the root at 0, hence 3 in mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.w7, 1);
        sViewsWithIds.put(R.id.g7, 2);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityVoiceFastBindingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 3 to 4 (tags binding_3 to binding_4) hold the 2 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityVoiceFastBindingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // lvVoiceFast takes slot 2 and lvVoiceSlow slot 1; both casts succeed either way, so the
        // pairing depends only on this order.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.LabelView) bindings[2]
            , (com.quatator.robotlife.widget.LabelView) bindings[1]
            );
        this.secondLabel = (LabelView) bindings[3];
        this.firstLabel = (LabelView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against hasPendingBindings and executeBindings on other
        // threads; requestRebind runs after it is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
