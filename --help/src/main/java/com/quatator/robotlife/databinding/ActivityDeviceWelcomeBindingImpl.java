package com.quatator.robotlife.databinding;

import android.widget.TextView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityDeviceWelcomeBindingImpl extends ActivityDeviceWelcomeBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 hold the mapped views, with slot 0 for the root. The mapBindings size of 6 must
     * grow with any new slot.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.Fe, 2);
        sViewsWithIds.put(R.id.J3, 3);
        sViewsWithIds.put(R.id.g0, 4);
        sViewsWithIds.put(R.id.E0, 5);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDeviceWelcomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots 6 to 8 (tags binding_6 to binding_8) hold the 3 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // b1 reads slot 4 and b2 reads slot 5. The casts must match the layout's types, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.MediumButton) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[2]
            );
        this.messageText = (TextView) bindings[6];
        this.startButton = (TextView) bindings[7];
        this.skipButton = (TextView) bindings[8];
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapping is done. setRootTag then links this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings first clears the flags.
     */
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
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    /**
     * No variables are bound, so a pass only resets the flags.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    //dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
