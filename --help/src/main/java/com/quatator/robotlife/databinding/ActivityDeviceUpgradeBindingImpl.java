package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityDeviceUpgradeBindingImpl extends ActivityDeviceUpgradeBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 22 hold the layout's id'd views, and slot 0 holds the root. SparseIntArray.put
     * overwrites, so an id listed twice keeps only its last slot.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.c7, 2);
        sViewsWithIds.put(R.id.A1, 3);
        sViewsWithIds.put(R.id.n1, 4);
        sViewsWithIds.put(R.id.af, 5);
        sViewsWithIds.put(R.id.Se, 6);
        sViewsWithIds.put(R.id.Re, 7);
        sViewsWithIds.put(R.id.Kb, 8);
        sViewsWithIds.put(R.id.ld, 9);
        sViewsWithIds.put(R.id.G0, 10);
        sViewsWithIds.put(R.id.m6, 11);
        sViewsWithIds.put(R.id.Jb, 12);
        sViewsWithIds.put(R.id.sd, 13);
        sViewsWithIds.put(R.id.y1, 14);
        sViewsWithIds.put(R.id.wf, 15);
        sViewsWithIds.put(R.id.Ed, 16);
        sViewsWithIds.put(R.id.We, 17);
        sViewsWithIds.put(R.id.z1, 18);
        sViewsWithIds.put(R.id.U3, 19);
        sViewsWithIds.put(R.id.Ue, 20);
        sViewsWithIds.put(R.id.Ve, 21);
        sViewsWithIds.put(R.id.B0, 22);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDeviceUpgradeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 23 slots: the root plus 22 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceUpgradeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow sViewsWithIds, not parameter order. For example, actionButton reads
        // slot 22, actionButton2 reads slot 10, and tv reads slot 1.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.MediumButton) bindings[22]
            , (com.quatator.robotlife.widget.MediumButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[11]
            , (com.quatator.library.base.LoadingLayout) bindings[2]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[17]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[5]
            , (com.quatator.library.view.CircularProgressView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapping is done. setRootTag then links this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * This also runs at the end of the constructor, turning the all-ones starting value into 1. A
     * binding pass stays pending until executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        // The lock keeps flag writes from racing hasPendingBindings and executeBindings on other
        // threads.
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

    /**
     * Nothing is observed, since the local field count is 0. No change is ever reported, so no
     * rebind follows.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    //dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
