package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

/**
 * Binding for a layout with no expressions. It has one dirty bit, and executeBindings only clears
 * it.
 */
public class ActivityDeviceDetailBindingImpl extends ActivityDeviceDetailBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids fill slots 1 to 34. Each must keep its slot, because the constructor casts by
        // index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.g9, 2);
        sViewsWithIds.put(R.id.nf, 3);
        sViewsWithIds.put(R.id.M1, 4);
        sViewsWithIds.put(R.id.qb, 5);
        sViewsWithIds.put(R.id.g5, 6);
        sViewsWithIds.put(R.id.e3, 7);
        sViewsWithIds.put(R.id.C1, 8);
        sViewsWithIds.put(R.id.D1, 9);
        sViewsWithIds.put(R.id.F9, 10);
        sViewsWithIds.put(R.id.Wb, 11);
        sViewsWithIds.put(R.id.Zb, 12);
        sViewsWithIds.put(R.id.g3, 13);
        sViewsWithIds.put(R.id.H0, 14);
        sViewsWithIds.put(R.id.xa, 15);
        sViewsWithIds.put(R.id.L0, 16);
        sViewsWithIds.put(R.id.C0, 17);
        sViewsWithIds.put(R.id.B1, 18);
        sViewsWithIds.put(R.id.J0, 19);
        sViewsWithIds.put(R.id.D, 20);
        sViewsWithIds.put(R.id.d0, 21);
        sViewsWithIds.put(R.id.A, 22);
        sViewsWithIds.put(R.id.X0, 23);
        sViewsWithIds.put(R.id.I, 24);
        sViewsWithIds.put(R.id.x0, 25);
        sViewsWithIds.put(R.id.W8, 26);
        sViewsWithIds.put(R.id.M6, 27);
        sViewsWithIds.put(R.id.Fe, 28);
        sViewsWithIds.put(R.id.G2, 29);
        sViewsWithIds.put(R.id.n6, 30);
        sViewsWithIds.put(R.id.N8, 31);
        sViewsWithIds.put(R.id.K3, 32);
        sViewsWithIds.put(R.id.Qc, 33);
        sViewsWithIds.put(R.id.m9, 34);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ActivityDeviceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count is 35: root slot 0 plus the 34 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's field order, not slot order. For example,
        // textView1 comes from slot 22, titleView from slot 1 and view from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.quatator.robotlife.widget.drag.DragView) bindings[4]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ProgressBar) bindings[31]
            , (com.quatator.robotlife.widget.RobotHandleView) bindings[26]
            , (com.quatator.robotlife.widget.RobotMapSurfaceView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[28]
            , (android.view.View) bindings[3]
            );
        // The root here is a RelativeLayout, and this cast must match the layout's root type.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones starting value with a single pending bit, so
                // hasPendingBindings stays true until the next executeBindings.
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
        // Nothing is bound, so this pass only marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
