package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityDeviceT1MapManagementActivityBindingImpl extends ActivityDeviceT1MapManagementActivityBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each layout id to its slot in the bindings array. Slot 0 stays reserved for the
        // root, so slots run 1 to 11.
        sViewsWithIds.put(R.id.P5, 1);
        sViewsWithIds.put(R.id.D9, 2);
        sViewsWithIds.put(R.id.U5, 3);
        sViewsWithIds.put(R.id.V5, 4);
        sViewsWithIds.put(R.id.X5, 5);
        sViewsWithIds.put(R.id.Z5, 6);
        sViewsWithIds.put(R.id.Y4, 7);
        sViewsWithIds.put(R.id.T1, 8);
        sViewsWithIds.put(R.id.U1, 9);
        sViewsWithIds.put(R.id.N5, 10);
        sViewsWithIds.put(R.id.x8, 11);
    }
    public final android.widget.LinearLayout mboundView0;

    public ActivityDeviceT1MapManagementActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 12 must stay one above the highest slot in sViewsWithIds, or mapping would
        // write past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceT1MapManagementActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views reach the base constructor by position and are cast from their slot, so each cast
        // must match the view type in the layout. A mismatch throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.quatator.robotlife.widget.SwitchView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
     * No variables are bound, so a pass only clears the dirty flags.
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
