package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.RockerView;
import com.quatator.robotlife.widget.TitleView;

public class ActivityNewManualOperationBindingImpl extends ActivityNewManualOperationBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    /**
     * -1 sets all bits, so hasPendingBindings() is true from construction until executeBindings() runs.
     */
    public long dirtyFlags = -1L;

    @Override
    public void executeBindings() {
        // dirtyFlags is shared under the lock on this because a long write is not guaranteed
        // atomic across threads.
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
     * This binding observes nothing, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public ActivityNewManualOperationBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 17 is slot 0 for the root plus indices 1 to 16 below; it must track the highest index.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 17, sIncludes, sViewsWithIds));
    }

    public ActivityNewManualOperationBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Indices are scattered, e.g. topIcon reads slot 5 and bottomIcon slot 3; each must match
        // its id in the static block, and each cast must fit that view.
        super(dataBindingComponent, view, 0, (ConstraintLayout) objArr[8], (ConstraintLayout) objArr[9], (ConstraintLayout) objArr[12], (ImageView) objArr[5], (ImageView) objArr[3], (ImageView) objArr[7], (ImageView) objArr[6], (ImageView) objArr[4], (ImageView) objArr[10], (ImageView) objArr[13], (LinearLayout) objArr[15], (RockerView) objArr[2], (TitleView) objArr[1], (TextView) objArr[11], (TextView) objArr[16], (TextView) objArr[14]);
        // Slot 0 is the root and has no id entry in sViewsWithIds.
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag((Object) null);
        setRootTag(view);
        // Placed after all assignments so requestRebind() sees every field set and dirtyFlags at 1.
        invalidateAll();
    }

    // View ids mapped to their index in the bound views array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Sixteen distinct indices from 1 to 16; SparseIntArray.put on a repeated id silently
        // replaces the earlier index.
        sparseIntArray.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.h9, 2);
        sViewsWithIds.put(R.id.P2, 3);
        sViewsWithIds.put(R.id.V2, 4);
        sViewsWithIds.put(R.id.N2, 5);
        sViewsWithIds.put(R.id.T2, 6);
        sViewsWithIds.put(R.id.R2, 7);
        sViewsWithIds.put(R.id.d1, 8);
        sViewsWithIds.put(R.id.k1, 9);
        sViewsWithIds.put(R.id.n3, 10);
        sViewsWithIds.put(R.id.oc, 11);
        sViewsWithIds.put(R.id.r1, 12);
        sViewsWithIds.put(R.id.R3, 13);
        sViewsWithIds.put(R.id.Hd, 14);
        sViewsWithIds.put(R.id.G5, 15);
        sViewsWithIds.put(R.id.Bc, 16);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
