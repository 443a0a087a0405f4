package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binding for the index layout with no variables and no listeners. It only resolves views, and
 * executeBindings just clears the dirty flags.
 */
public class FragmentIndexBindingImpl extends FragmentIndexBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps 49 layout ids to slots 1 to 49. Slot 0 is the root FrameLayout, which the constructor
     * casts and whose tag it clears.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.s8, 1);
        viewIds.put(R.id.P6, 2);
        viewIds.put(R.id.yc, 3);
        viewIds.put(R.id.Wa, 4);
        viewIds.put(R.id.c7, 5);
        viewIds.put(R.id.g1, 6);
        viewIds.put(R.id.g6, 7);
        viewIds.put(R.id.B, 8);
        viewIds.put(R.id.j1, 9);
        viewIds.put(R.id.Tb, 10);
        viewIds.put(R.id.Qb, 11);
        viewIds.put(R.id.d3, 12);
        viewIds.put(R.id.ie, 13);
        viewIds.put(R.id.Zb, 14);
        viewIds.put(R.id.bc, 15);
        viewIds.put(R.id.c3, 16);
        viewIds.put(R.id.i4, 17);
        viewIds.put(R.id.o1, 18);
        viewIds.put(R.id.w3, 19);
        viewIds.put(R.id.Oc, 20);
        viewIds.put(R.id.Nc, 21);
        viewIds.put(R.id.t1, 22);
        viewIds.put(R.id.j4, 23);
        viewIds.put(R.id.oe, 24);
        viewIds.put(R.id.ne, 25);
        viewIds.put(R.id.sc, 26);
        viewIds.put(R.id.K4, 27);
        viewIds.put(R.id.zf, 28);
        viewIds.put(R.id.sb, 29);
        viewIds.put(R.id.s6, 30);
        viewIds.put(R.id.xf, 31);
        viewIds.put(R.id.Sd, 32);
        viewIds.put(R.id.b5, 33);
        viewIds.put(R.id.fe, 34);
        viewIds.put(R.id.Td, 35);
        viewIds.put(R.id.U4, 36);
        viewIds.put(R.id.M8, 37);
        viewIds.put(R.id.O8, 38);
        viewIds.put(R.id.q1, 39);
        viewIds.put(R.id.yd, 40);
        viewIds.put(R.id.e, 41);
        viewIds.put(R.id.s1, 42);
        viewIds.put(R.id.be, 43);
        viewIds.put(R.id.B9, 44);
        viewIds.put(R.id.m9, 45);
        viewIds.put(R.id.qf, 46);
        viewIds.put(R.id.v3, 47);
        viewIds.put(R.id.F5, 48);
        viewIds.put(R.id.zb, 49);
    }
    /**
     * Every bit starts set, so hasPendingBindings reports true until the first pass runs.
     */
    public long mDirtyFlags = -1L;
    // views
    public final android.widget.FrameLayout rootFrame;

    public FragmentIndexBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 50 is the array size: slot 0 for the root plus slots 1 to 49 from viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, includes, viewIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no change can ever dirty this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, but clearing the flags makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0L;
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
                // Only nonzero matters here, because hasPendingBindings is the sole reader of
                // these flags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public FragmentIndexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must follow the FragmentIndexBinding parameters exactly. The first
        // argument, slot 41, becomes topBanner.
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[41]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.quatator.library.base.LoadingLayout) bindings[5]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[38]
            , (com.quatator.robotlife.widget.MyRecyclerView) bindings[45]
            , (com.youth.banner.Banner) bindings[44]
            , (android.widget.TextView) bindings[4]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[29]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[40]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[32]
            , (android.widget.TextView) bindings[35]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[43]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (com.quatator.robotlife.widget.HomeListView) bindings[46]
            , (android.widget.ProgressBar) bindings[31]
            , (android.widget.ProgressBar) bindings[28]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // Ties this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Runs last so every final field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
