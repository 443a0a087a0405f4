/*
 * Binds the error screen's views to typed fields without binding any data. The two-argument
 * constructor has mapBindings gather views into an array, and the array constructor casts each
 * slot into a superclass field. Because no variables or observables exist, the dirty flag only
 * records whether the first binding pass has run. invalidateAll sets it, requestRebind schedules
 * the pass, and executeBindings clears it.
 */
package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityErrorBindingImpl extends ActivityErrorBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id names the array slot its view fills. Slot 0 is the root, so ids start at slot 1,
        // and the tagged views take slots 4 and 5.
        sViewsWithIds.put(R.id.v2, 1);
        sViewsWithIds.put(R.id.v0, 2);
        sViewsWithIds.put(R.id.Z, 3);
    }
    public final ConstraintLayout mboundView0;

    public ActivityErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 6 is the root, the three mapped views and the two views tagged binding_4 and
        // binding_5 (message and title). It must be larger than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ActivityErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapped slots reach the superclass in reverse order: slot 3 (id Z), then 2 (id v0),
        // then 1 (id v2). Each cast must match the view type in the layout, or inflation throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.messageText = (TextView) bindings[4];
        this.titleText = (TextView) bindings[5];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the pass never happens while this
        // binding is locked.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Only this binding's own flag is checked, because sIncludes is null and there are no
        // child bindings to ask.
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
    /**
     * The field starts with every bit set, but the constructor's invalidateAll replaces that with
     * 0x1. hasPendingBindings therefore reports true until executeBindings first runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
