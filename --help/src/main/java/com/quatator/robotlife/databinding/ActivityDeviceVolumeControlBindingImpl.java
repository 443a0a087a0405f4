package com.quatator.robotlife.databinding;

import android.widget.TextView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityDeviceVolumeControlBindingImpl extends ActivityDeviceVolumeControlBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 hold the mapped views, with slot 0 for the root. mapBindings is sized 6 to
     * match.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.ff, 2);
        sViewsWithIds.put(R.id.y9, 3);
        sViewsWithIds.put(R.id.Gf, 4);
        sViewsWithIds.put(R.id.ef, 5);
    }
    public final android.widget.LinearLayout mboundView0;

    public ActivityDeviceVolumeControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots 6 to 7 (tags binding_6 to binding_7) hold the 2 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceVolumeControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of field order: seek from slot 3, tv from slot 1, and noteText from
        // slot 5.
        super(bindingComponent, root, 0
            , (android.widget.SeekBar) bindings[3]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.maxText = (TextView) bindings[6];
        this.minText = (TextView) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once mapping is done. setRootTag then links this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The call from the constructor turns the all-ones starting value into 1, leaving one pass
     * pending.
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

    /**
     * Nothing is observed, so no change is ever reported.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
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
