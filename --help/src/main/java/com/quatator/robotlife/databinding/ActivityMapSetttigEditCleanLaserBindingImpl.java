package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.RobotMapSettingSurfaceView;
import com.quatator.robotlife.widget.TitleView;

public class ActivityMapSetttigEditCleanLaserBindingImpl extends ActivityMapSetttigEditCleanLaserBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Filled from objArr[0]; the cast in the constructor must agree with this RelativeLayout type.
     */
    public final RelativeLayout rootLayout;
    /**
     * All bits start set, so hasPendingBindings() is true until executeBindings() clears them.
     */
    public long dirtyFlags = -1L;

    @Override
    public void executeBindings() {
        // Guarded by the lock on this so a concurrent hasPendingBindings() never sees a half-written long.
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

    public ActivityMapSetttigEditCleanLaserBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 8 is the root slot 0 plus the seven indices in sViewsWithIds.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    public ActivityMapSetttigEditCleanLaserBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // objArr[6], [7] and [3] feed the three labels and objArr[4] feeds saveText; reordering
        // the static block requires changing these indices too.
        super(dataBindingComponent, view, 0, (TextView) objArr[6], (TextView) objArr[7], (TextView) objArr[3], (LinearLayout) objArr[5], (TextView) objArr[4], (RobotMapSettingSurfaceView) objArr[2], (TitleView) objArr[1]);
        RelativeLayout relativeLayout = (RelativeLayout) objArr[0];
        this.rootLayout = relativeLayout;
        relativeLayout.setTag((Object) null);
        setRootTag(view);
        // Last step, so requestRebind() runs with every field already assigned and dirtyFlags at 1.
        invalidateAll();
    }

    // View ids mapped to their index in the bound views array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.Ka, 1);
        sViewsWithIds.put(R.id.g9, 2);
        sViewsWithIds.put(R.id.V0, 3);
        sViewsWithIds.put(R.id.w2, 4);
        sViewsWithIds.put(R.id.X0, 5);
        sViewsWithIds.put(R.id.I, 6);
        sViewsWithIds.put(R.id.x0, 7);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
