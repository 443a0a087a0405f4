package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binding with no variables for a LinearLayout root and 15 id'd views. It exposes references only
 * and applies no expressions.
 */
public class ActivityDeviceNoDisturbBindingImpl extends ActivityDeviceNoDisturbBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.D9 takes slot 1, which the constructor casts to SlideSwitch and passes
        // as slideSwitch.
        sViewsWithIds.put(R.id.D9, 1);
        sViewsWithIds.put(R.id.od, 2);
        sViewsWithIds.put(R.id.k6, 3);
        sViewsWithIds.put(R.id.Ce, 4);
        sViewsWithIds.put(R.id.i6, 5);
        sViewsWithIds.put(R.id.qc, 6);
        sViewsWithIds.put(R.id.w5, 7);
        sViewsWithIds.put(R.id.z4, 8);
        sViewsWithIds.put(R.id.Q0, 9);
        sViewsWithIds.put(R.id.X6, 10);
        sViewsWithIds.put(R.id.T0, 11);
        sViewsWithIds.put(R.id.J5, 12);
        sViewsWithIds.put(R.id.R0, 13);
        sViewsWithIds.put(R.id.K6, 14);
        sViewsWithIds.put(R.id.S0, 15);
    }
    public long mDirtyFlags = -1L;
    public final android.widget.LinearLayout mboundView0;

    public ActivityDeviceNoDisturbBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 is the root in slot 0 plus slots 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable fields are registered, so nothing triggers a rebind.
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

    public ActivityDeviceNoDisturbBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // firstCheckBox takes slot 9 and secondCheckBox slot 13. Swapping two same-typed slots
        // passes the casts but wires the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (com.quatator.robotlife.widget.SlideSwitch) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after all fields and tags are set, leaving one rebind pending.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
