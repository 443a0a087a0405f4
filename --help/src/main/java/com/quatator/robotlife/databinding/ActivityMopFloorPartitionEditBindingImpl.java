package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.MapEditSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.TouchDragLineView;

public class ActivityMopFloorPartitionEditBindingImpl extends ActivityMopFloorPartitionEditBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayoutCompat rootLayout;
    /**
     * -1 sets every bit, so hasPendingBindings() returns true until executeBindings() resets it to zero.
     */
    public long dirtyFlags = -1L;

    @Override
    public void executeBindings() {
        // The lock on this keeps the 64-bit write visible and whole to other threads calling hasPendingBindings()
        // or invalidateAll().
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
     * Nothing is observed here, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public ActivityMopFloorPartitionEditBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 9 covers the root at slot 0 plus indices 1 to 8 below.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    public ActivityMopFloorPartitionEditBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 2 is cast to MapEditSurfaceView and slot 5 to TouchDragLineView; each cast must
        // match the view bound at that id.
        super(dataBindingComponent, view, 0, (TextView) objArr[7], (TextView) objArr[8], (LinearLayout) objArr[6], (TouchDragLineView) objArr[5], (MapEditSurfaceView) objArr[2], (LinearLayout) objArr[3], (TextView) objArr[4], (TitleView) objArr[1]);
        // The root is objArr[0], the one slot absent from sViewsWithIds.
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) objArr[0];
        this.rootLayout = linearLayoutCompat;
        linearLayoutCompat.setTag((Object) null);
        setRootTag(view);
        // Runs after all assignments so requestRebind() sees a fully built binding with dirtyFlags at 1.
        invalidateAll();
    }

    // View ids mapped to their index in the bound views array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Indices must stay distinct and contiguous from 1; a repeated id key overwrites its
        // earlier index.
        sparseIntArray.put(R.id.La, 1);
        sViewsWithIds.put(R.id.g9, 2);
        sViewsWithIds.put(R.id.F9, 3);
        sViewsWithIds.put(R.id.Fa, 4);
        sViewsWithIds.put(R.id.K1, 5);
        sViewsWithIds.put(R.id.X0, 6);
        sViewsWithIds.put(R.id.I, 7);
        sViewsWithIds.put(R.id.x0, 8);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
