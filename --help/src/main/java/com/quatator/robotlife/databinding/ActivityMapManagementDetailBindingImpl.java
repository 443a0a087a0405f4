package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;

public class ActivityMapManagementDetailBindingImpl extends ActivityMapManagementDetailBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout rootLayout;
    /**
     * -1 sets all 64 bits, so hasPendingBindings() reports pending work from construction until executeBindings() clears it.
     */
    public long dirtyFlags = -1L;

    @Override
    public void executeBindings() {
        // dirtyFlags is touched only under the lock on this, because a plain long write is not
        // guaranteed atomic across threads.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Only zero counts as clean; any set bit, including the initial -1, makes this return true.
     */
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
     * This binding has no observed fields, so it always returns false.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public ActivityMapManagementDetailBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 4 is the root slot 0 plus indices 1 to 3 in sViewsWithIds; the other constructor reads
        // objArr[0] through objArr[3].
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public ActivityMapManagementDetailBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each index must match the slot given to that id in the static block, and each cast must
        // fit that view's type, or construction throws ClassCastException.
        super(dataBindingComponent, view, 0, (LinearLayout) objArr[2], (RobotMopMapSurfaceView) objArr[1], (TextView) objArr[3]);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag((Object) null);
        setRootTag(view);
        // Runs after every field is assigned, leaving dirtyFlags at 1 before requestRebind() is reached.
        invalidateAll();
    }

    // View ids mapped to their index in the bound views array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.q9, 1);
        sViewsWithIds.put(R.id.K5, 2);
        sViewsWithIds.put(R.id.Qc, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
