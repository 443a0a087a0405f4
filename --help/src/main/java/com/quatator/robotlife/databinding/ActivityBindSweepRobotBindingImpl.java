package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.TitleView;

public class ActivityBindSweepRobotBindingImpl extends ActivityBindSweepRobotBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        viewIdIndexMap.put(R.id.Ma, 1);
        viewIdIndexMap.put(R.id.c7, 2);
        viewIdIndexMap.put(R.id.p9, 3);
    }

    public final LinearLayout rootLayout;

    /**
     * All bits stay set until the first executeBindings().
     */
    public long dirtyFlags = -1L;

    public ActivityBindSweepRobotBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Four slots: the root at 0, then titleView, loadingLayout and recyclerView at 1 to 3.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, includedLayouts, viewIdIndexMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with 1, then calls requestRebind().
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    public ActivityBindSweepRobotBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // titleView is the last constructor parameter but comes from slot 1, ahead of
        // loadingLayout at slot 2.
        super(dataBindingComponent, view, 0, (LoadingLayout) bindings[2], (RecyclerView) bindings[3], (TitleView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
