package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

public class ActivityMapManagementNewBindingImpl extends ActivityMapManagementNewBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout rootLayout;
    /**
     * -1 sets all 64 bits, so hasPendingBindings() stays true until executeBindings() resets it to zero.
     */
    public long dirtyFlags = -1L;

    @Override
    public void executeBindings() {
        // Reads and writes of dirtyFlags share the lock on this, since a long write is not
        // guaranteed atomic.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * No observed fields exist here, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public ActivityMapManagementNewBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 11 is slot 0 for the root plus indices 1 to 10 below; it must grow when an id is added.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    public ActivityMapManagementNewBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Indices are not in parameter order: slot 4 becomes contentLayout and slot 3
        // bottomLayout. Each cast must fit the view bound at that id.
        super(dataBindingComponent, view, 0, (LinearLayout) objArr[4], (LinearLayout) objArr[3], (ScrollView) objArr[7], (SmartRefreshLayout) objArr[2], (RecyclerView) objArr[8], (SlideSwitch) objArr[5], (TitleView) objArr[1], (TextView) objArr[10], (TextView) objArr[9], (View) objArr[6]);
        // Slot 0 is the root and has no entry in sViewsWithIds.
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag((Object) null);
        setRootTag(view);
        // Called last so every field is set before requestRebind() runs.
        invalidateAll();
    }

    // View ids mapped to their index in the bound views array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each id needs a distinct index; SparseIntArray.put on an existing key replaces the
        // earlier index.
        sparseIntArray.put(R.id.Ja, 1);
        sViewsWithIds.put(R.id.s8, 2);
        sViewsWithIds.put(R.id.R5, 3);
        sViewsWithIds.put(R.id.P5, 4);
        sViewsWithIds.put(R.id.D9, 5);
        sViewsWithIds.put(R.id.sf, 6);
        sViewsWithIds.put(R.id.T5, 7);
        sViewsWithIds.put(R.id.q9, 8);
        sViewsWithIds.put(R.id.Zc, 9);
        sViewsWithIds.put(R.id.Ib, 10);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
