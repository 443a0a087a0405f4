package com.quatator.robotlife.databinding;

import android.widget.TextView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityEnterpriceWechatBindingImpl extends ActivityEnterpriceWechatBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 and 2 hold the mapped views, with slot 0 for the root, so mapBindings gets size 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.La, 1);
        sViewsWithIds.put(R.id.x9, 2);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityEnterpriceWechatBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 3 (tag binding_3) holds the view that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivityEnterpriceWechatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // roundedTextView reads slot 2 and tb reads slot 1, the reverse of the parameter order.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.round_widgts.RoundedTextView) bindings[2]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            );
        this.wechatText = (TextView) bindings[3];
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapping is done. setRootTag then links this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * This also runs from the constructor, replacing the all-ones starting value with 1 so that
     * one pass is pending.
     */
    @Override
    public void invalidateAll() {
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
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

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
