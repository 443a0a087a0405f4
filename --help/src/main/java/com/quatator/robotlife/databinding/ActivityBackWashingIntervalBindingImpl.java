package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.TitleView;

public class ActivityBackWashingIntervalBindingImpl extends ActivityBackWashingIntervalBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        viewIdIndexMap.put(R.id.Ma, 1);
        viewIdIndexMap.put(R.id.y2, 2);
        viewIdIndexMap.put(R.id.x, 3);
    }

    public final LinearLayoutCompat rootLayout;

    /**
     * All bits stay set until the first executeBindings(), so hasPendingBindings() reports pending work.
     */
    public long dirtyFlags = -1L;

    public ActivityBackWashingIntervalBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Four slots: the root at 0 and the three mapped views at 1 to 3.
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

    public ActivityBackWashingIntervalBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The slots are passed in reverse order: button is slot 3, recyclerView is slot 2 and
        // titleView is slot 1.
        super(dataBindingComponent, view, 0, (AppCompatButton) bindings[3], (RecyclerView) bindings[2], (TitleView) bindings[1]);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
