package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binding for a layout with no variables. It only hands out typed references to 54 id'd views and
 * the root RelativeLayout, and never sets any view state itself.
 */
public class ActivityDeviceN3DetailBindingImpl extends ActivityDeviceN3DetailBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, so ids
        // take slots 1 to 54, each used once.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Na, 1);
        sViewsWithIds.put(R.id.Ma, 2);
        sViewsWithIds.put(R.id.E2, 3);
        sViewsWithIds.put(R.id.D8, 4);
        sViewsWithIds.put(R.id.Wb, 5);
        sViewsWithIds.put(R.id.g9, 6);
        sViewsWithIds.put(R.id.a9, 7);
        sViewsWithIds.put(R.id.ad, 8);
        sViewsWithIds.put(R.id.nf, 9);
        sViewsWithIds.put(R.id.M1, 10);
        sViewsWithIds.put(R.id.tb, 11);
        sViewsWithIds.put(R.id.wb, 12);
        sViewsWithIds.put(R.id.Zb, 13);
        sViewsWithIds.put(R.id.g3, 14);
        sViewsWithIds.put(R.id.d5, 15);
        sViewsWithIds.put(R.id.Q8, 16);
        sViewsWithIds.put(R.id.ze, 17);
        sViewsWithIds.put(R.id.jc, 18);
        sViewsWithIds.put(R.id.F9, 19);
        sViewsWithIds.put(R.id.Xb, 20);
        sViewsWithIds.put(R.id.ac, 21);
        sViewsWithIds.put(R.id.h3, 22);
        sViewsWithIds.put(R.id.qb, 23);
        sViewsWithIds.put(R.id.g5, 24);
        sViewsWithIds.put(R.id.e3, 25);
        sViewsWithIds.put(R.id.H0, 26);
        sViewsWithIds.put(R.id.xa, 27);
        sViewsWithIds.put(R.id.L0, 28);
        sViewsWithIds.put(R.id.D0, 29);
        sViewsWithIds.put(R.id.B1, 30);
        sViewsWithIds.put(R.id.J0, 31);
        sViewsWithIds.put(R.id.E, 32);
        sViewsWithIds.put(R.id.e0, 33);
        sViewsWithIds.put(R.id.A, 34);
        sViewsWithIds.put(R.id.X0, 35);
        sViewsWithIds.put(R.id.I, 36);
        sViewsWithIds.put(R.id.x0, 37);
        sViewsWithIds.put(R.id.y8, 38);
        sViewsWithIds.put(R.id.c5, 39);
        sViewsWithIds.put(R.id.C0, 40);
        sViewsWithIds.put(R.id.D, 41);
        sViewsWithIds.put(R.id.z0, 42);
        sViewsWithIds.put(R.id.j0, 43);
        sViewsWithIds.put(R.id.d0, 44);
        sViewsWithIds.put(R.id.N, 45);
        sViewsWithIds.put(R.id.W8, 46);
        sViewsWithIds.put(R.id.M6, 47);
        sViewsWithIds.put(R.id.Fe, 48);
        sViewsWithIds.put(R.id.G2, 49);
        sViewsWithIds.put(R.id.n6, 50);
        sViewsWithIds.put(R.id.N8, 51);
        sViewsWithIds.put(R.id.K3, 52);
        sViewsWithIds.put(R.id.Qc, 53);
        sViewsWithIds.put(R.id.m9, 54);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then leaves it at 1, so a rebind
     * stays pending until executeBindings clears it.
     */
    public long mDirtyFlags = -1L;
    public final android.widget.RelativeLayout mboundView0;

    public ActivityDeviceN3DetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 55 is the array size: the root in slot 0 plus slots 1 to 54. A slot added above 54 also
        // needs a larger size here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Each cast assumes that view class sits at that slot, or construction throws
     * ClassCastException. Arguments follow the base constructor's parameter order, not slot order:
     * the first comes from slot 34.
     */
    public ActivityDeviceN3DetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[41]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[40]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[30]
            , (com.quatator.robotlife.widget.drag.DragView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[38]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[4]
            , (android.widget.ProgressBar) bindings[51]
            , (android.widget.ProgressBar) bindings[16]
            , (com.quatator.robotlife.widget.RobotHandleView) bindings[46]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.quatator.robotlife.widget.RobotMopMapSurfaceView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[54]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[2]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[11]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[13]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[48]
            , (android.view.View) bindings[9]
            );
        // Clears the tag that marked the root for mapBindings.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root so it can be looked up from the view.
        setRootTag(root);
        // Runs last, so the first rebind request sees every field assigned.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
