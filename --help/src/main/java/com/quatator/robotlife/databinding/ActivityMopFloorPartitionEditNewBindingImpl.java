package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.MapEditSettingSurface;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.TouchDragLineView;

public class ActivityMopFloorPartitionEditNewBindingImpl extends ActivityMopFloorPartitionEditNewBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayoutCompat rootLayout;
    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work until executeBindings() clears it.
     */
    public long dirtyFlags = -1L;

    @Override
    public void executeBindings() {
        // Access under the lock on this, since a long field is not written atomically otherwise.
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
     * No observed fields exist, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public ActivityMopFloorPartitionEditNewBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 9 is root slot 0 plus the eight indices in sViewsWithIds.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    public ActivityMopFloorPartitionEditNewBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 2 must hold a MapEditSettingSurface; any other view type there throws
        // ClassCastException during construction.
        super(dataBindingComponent, view, 0, (TextView) objArr[7], (TextView) objArr[8], (LinearLayout) objArr[6], (TouchDragLineView) objArr[5], (MapEditSettingSurface) objArr[2], (LinearLayout) objArr[3], (TextView) objArr[4], (TitleView) objArr[1]);
        // objArr[0] is the root and is not listed in sViewsWithIds.
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) objArr[0];
        this.rootLayout = linearLayoutCompat;
        linearLayoutCompat.setTag((Object) null);
        setRootTag(view);
        // Called last, once every field is set, so requestRebind() runs with dirtyFlags at 1.
        invalidateAll();
    }

    // View ids mapped to their index in the bound views array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each id needs its own index from 1 to 8; putting the same id twice keeps only the later
        // index.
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
