package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RobotMapSurfaceView;
import com.quatator.robotlife.widget.TitleView;

/**
 * No variables, so binding only clears the dirty flag.
 */
public class ActivityHistoryClearRecordDetailBindingImpl extends ActivityHistoryClearRecordDetailBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Twelve mapped views use slots 1 to 12. With the root at 0, that gives the 13 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.c7, 2);
        sViewsWithIds.put(R.id.q9, 3);
        sViewsWithIds.put(R.id.c1, 4);
        sViewsWithIds.put(R.id.vb, 5);
        sViewsWithIds.put(R.id.wb, 6);
        sViewsWithIds.put(R.id.xb, 7);
        sViewsWithIds.put(R.id.sf, 8);
        sViewsWithIds.put(R.id.tb, 9);
        sViewsWithIds.put(R.id.ub, 10);
        sViewsWithIds.put(R.id.K5, 11);
        sViewsWithIds.put(R.id.Qc, 12);
    }
    public final ConstraintLayout mboundView0;

    public ActivityHistoryClearRecordDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityHistoryClearRecordDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rootLayout comes from slot 4, not slot 0; the outer root is kept in mboundView0. The
        // casts read slots out of order, so each one must stay paired with its id in the map
        // above.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[4]
            , (LinearLayout) bindings[11]
            , (LoadingLayout) bindings[2]
            , (RobotMapSurfaceView) bindings[3]
            , (TitleView) bindings[1]
            , (MediumTextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[5]
            , (MediumTextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[12]
            , (View) bindings[8]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag once mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass. This must come after every field
        // is set.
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
    /**
     * All bits start set, and the constructor's invalidateAll narrows this to 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
