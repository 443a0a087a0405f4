/*
 * Builds the list-screen binding. Nine ids give slots 1 to 9, and slot 0 is the root. The
 * constructor passes the mapped views to the parent, then reuses two of those slots for the plain
 * fields. The layout binds no data, so rebinds only clear the dirty flag.
 */
package com.quatator.robotlife.databinding;

import android.widget.LinearLayout;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class ActivityTimingTaskListBindingImpl extends ActivityTimingTaskListBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ma and c7 take slots 1 and 2, cast below to TitleView and LoadingLayout. Slot numbers
        // belong to this table only: p9 is slot 7 here but slot 3 on the option screen.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.c7, 2);
        sViewsWithIds.put(R.id.V8, 3);
        sViewsWithIds.put(R.id.J6, 4);
        sViewsWithIds.put(R.id.T1, 5);
        sViewsWithIds.put(R.id.U1, 6);
        sViewsWithIds.put(R.id.p9, 7);
        sViewsWithIds.put(R.id.u4, 8);
        sViewsWithIds.put(R.id.C2, 9);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityTimingTaskListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 10 to 11 (tags binding_10 to binding_11) hold the 2 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ActivityTimingTaskListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mbtnAddTimingTask reads slot 9 (id C2), and refreshLayout reads slot 3 (id V8). If the
        // view at slot 3 is not a SmartRefreshLayout, the cast throws.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.quatator.robotlife.widget.MediumButton) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (com.quatator.library.base.LoadingLayout) bindings[2]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            );
        // Slot 4 was passed as mllAddTimingTaskHint and slot 9 as mbtnAddTimingTask. So
        // secondLayout and button are those same objects, and a change made through either name
        // shows in the other.
        this.secondLayout = (LinearLayout) bindings[4];
        this.button = (View) bindings[9];
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain mapping tag, then setRootTag attaches this binding to the root
        // view.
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
