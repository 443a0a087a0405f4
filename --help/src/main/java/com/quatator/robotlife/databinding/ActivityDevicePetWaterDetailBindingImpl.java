package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Unlike the other bindings here, the root is exposed as the linearLayout field from slot 0, so
 * there is no separate mboundView0.
 */
public class ActivityDevicePetWaterDetailBindingImpl extends ActivityDevicePetWaterDetailBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.Ma takes slot 1, passed as titleView. Slots 1 to 17 must stay unique
        // within the array size of 18.
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.T9, 2);
        sViewsWithIds.put(R.id.ra, 3);
        sViewsWithIds.put(R.id.ic, 4);
        sViewsWithIds.put(R.id.E8, 5);
        sViewsWithIds.put(R.id.F8, 6);
        sViewsWithIds.put(R.id.G8, 7);
        sViewsWithIds.put(R.id.o2, 8);
        sViewsWithIds.put(R.id.Bf, 9);
        sViewsWithIds.put(R.id.Cf, 10);
        sViewsWithIds.put(R.id.Df, 11);
        sViewsWithIds.put(R.id.G9, 12);
        sViewsWithIds.put(R.id.H9, 13);
        sViewsWithIds.put(R.id.U9, 14);
        sViewsWithIds.put(R.id.V9, 15);
        sViewsWithIds.put(R.id.M9, 16);
        sViewsWithIds.put(R.id.W9, 17);
    }
    public long mDirtyFlags = -1L;

    public ActivityDevicePetWaterDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 is the root in slot 0 plus slots 1 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the local field count is 0.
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

    public ActivityDevicePetWaterDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // linearLayout receives bindings[0], the root itself, while frameLayout comes from slot 8.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (com.scwang.wave.MultiWaveHeader) bindings[5]
            , (com.scwang.wave.MultiWaveHeader) bindings[6]
            , (com.scwang.wave.MultiWaveHeader) bindings[7]
            , (com.quatator.robotlife.widget.SlideTextSwitch) bindings[12]
            , (com.quatator.robotlife.widget.SlideTextSwitch) bindings[13]
            , (com.coorchice.library.SuperTextView) bindings[16]
            , (com.coorchice.library.SuperTextView) bindings[2]
            , (com.coorchice.library.SuperTextView) bindings[14]
            , (com.coorchice.library.SuperTextView) bindings[15]
            , (com.coorchice.library.SuperTextView) bindings[17]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[3]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (com.coorchice.library.SuperTextView) bindings[11]
            );
        // Clears the root's binding tag through the field, since the root has no separate
        // reference.
        this.linearLayout.setTag(null);
        setRootTag(root);
        // Runs last, so a rebind is pending once construction finishes.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
