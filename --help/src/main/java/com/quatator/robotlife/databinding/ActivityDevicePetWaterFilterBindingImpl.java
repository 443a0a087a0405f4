package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binding with no variables for a LinearLayout root and eight id'd views. It exposes references
 * only.
 */
public class ActivityDevicePetWaterFilterBindingImpl extends ActivityDevicePetWaterFilterBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Ma, 1);
        // For example, R.id.c takes slot 2, cast to BGABanner and passed as banner.
        sViewsWithIds.put(R.id.c, 2);
        sViewsWithIds.put(R.id.r5, 3);
        sViewsWithIds.put(R.id.Pd, 4);
        sViewsWithIds.put(R.id.Od, 5);
        sViewsWithIds.put(R.id.Cc, 6);
        sViewsWithIds.put(R.id.Y9, 7);
        sViewsWithIds.put(R.id.Z9, 8);
    }
    public long mDirtyFlags = -1L;
    public final android.widget.LinearLayout mboundView0;

    public ActivityDevicePetWaterFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 is the root in slot 0 plus slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public ActivityDevicePetWaterFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // linearLayout comes from slot 3, a child view, separate from the root kept in
        // mboundView0.
        super(bindingComponent, root, 0
            , (cn.bingoogolapple.bgabanner.BGABanner) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.coorchice.library.SuperTextView) bindings[7]
            , (com.coorchice.library.SuperTextView) bindings[8]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // The root is kept here only so its binding tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
