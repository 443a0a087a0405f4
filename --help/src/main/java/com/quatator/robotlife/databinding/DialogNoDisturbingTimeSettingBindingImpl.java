package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binding for a dialog layout with no bound expressions. Views are reached only through the id
 * table below, so the update pass has nothing to apply.
 */
public class DialogNoDisturbingTimeSettingBindingImpl extends DialogNoDisturbingTimeSettingBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots 1 to 14 are filled here and
        // slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mf, 1);
        sViewsWithIds.put(R.id.Q4, 2);
        sViewsWithIds.put(R.id.r8, 3);
        sViewsWithIds.put(R.id.w1, 4);
        sViewsWithIds.put(R.id.Of, 5);
        sViewsWithIds.put(R.id.Sf, 6);
        sViewsWithIds.put(R.id.q8, 7);
        sViewsWithIds.put(R.id.u1, 8);
        sViewsWithIds.put(R.id.Nf, 9);
        sViewsWithIds.put(R.id.Rf, 10);
        sViewsWithIds.put(R.id.n8, 11);
        sViewsWithIds.put(R.id.t9, 12);
        sViewsWithIds.put(R.id.mb, 13);
        sViewsWithIds.put(R.id.zb, 14);
    }
    public final LinearLayout mboundView0;

    public DialogNoDisturbingTimeSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 is the root slot plus the 14 id slots. The size must exceed the largest slot index,
        // or views past the end are lost.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public DialogNoDisturbingTimeSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is tracked, which is why A always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (com.quatator.robotlife.widget.LabelViewOPPO) bindings[7]
            , (com.quatator.robotlife.widget.LabelViewOPPO) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[1]
            , (com.contrarywind.view.WheelView) bindings[9]
            , (com.contrarywind.view.WheelView) bindings[5]
            , (com.contrarywind.view.WheelView) bindings[10]
            , (com.contrarywind.view.WheelView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's own tag is cleared once mapping is done, and setRootTag then attaches this
        // binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, the pass only clears the pending flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists while any bit is set. The field starts as all ones, so a fresh
        // instance counts as dirty even before v runs.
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
            // This assigns rather than ORs, leaving only bit 0x1 set before J runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
