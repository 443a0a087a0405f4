package com.quatator.robotlife.databinding;

import android.widget.EditText;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.RobotMapEditCommonSurfaceView;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

/**
 * Locates the map edit screen's views and binds no data, so executeBindings only clears the flags.
 */
public class ActivityMapEditCommonBindingImpl extends ActivityMapEditCommonBinding  {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        // Ids map to slots 1–28. Slot 0 is the root RelativeLayout, which is found without an id
        // entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Ka, 1);
        sViewsWithIds.put(R.id.g9, 2);
        sViewsWithIds.put(R.id.X8, 3);
        sViewsWithIds.put(R.id.J4, 4);
        sViewsWithIds.put(R.id.D9, 5);
        sViewsWithIds.put(R.id.I4, 6);
        sViewsWithIds.put(R.id.A3, 7);
        sViewsWithIds.put(R.id.k5, 8);
        sViewsWithIds.put(R.id.X, 9);
        sViewsWithIds.put(R.id.V0, 10);
        sViewsWithIds.put(R.id.W0, 11);
        sViewsWithIds.put(R.id.E1, 12);
        sViewsWithIds.put(R.id.X0, 13);
        sViewsWithIds.put(R.id.I, 14);
        sViewsWithIds.put(R.id.x0, 15);
        sViewsWithIds.put(R.id.O1, 16);
        sViewsWithIds.put(R.id.l0, 17);
        sViewsWithIds.put(R.id.W, 18);
        sViewsWithIds.put(R.id.n0, 19);
        sViewsWithIds.put(R.id.w0, 20);
        sViewsWithIds.put(R.id.C6, 21);
        sViewsWithIds.put(R.id.zf, 22);
        sViewsWithIds.put(R.id.Qc, 23);
        sViewsWithIds.put(R.id.B6, 24);
        sViewsWithIds.put(R.id.Kc, 25);
        sViewsWithIds.put(R.id.A6, 26);
        sViewsWithIds.put(R.id.Cb, 27);
        sViewsWithIds.put(R.id.Q, 28);
    }

    public final android.widget.RelativeLayout rootLayout;

    public ActivityMapEditCommonBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 29 is the array size: the highest slot, 28, plus one. It must stay in step with the
        // table above.
        // Slots 29 to 47 (tags binding_29 to binding_47) hold the 19 views that code reads by name.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 48, includedLayouts, sViewsWithIds));
    }

    public ActivityMapEditCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot in the layout. A mismatch throws
        // ClassCastException when the binding is created.
        super(bindingComponent, root, 0
                , (TextView) bindings[14]
                , (TextView) bindings[28]
                , (TextView) bindings[18]
                , (MediumButton) bindings[9]
                , (TextView) bindings[17]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[15]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (LinearLayout) bindings[13]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[16]
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[26]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[21]
                , (RelativeLayout) bindings[3]
                , (RobotMapEditCommonSurfaceView) bindings[2]
                , (SlideSwitch) bindings[5]
                , (TitleView) bindings[1]
                , (TextView) bindings[27]
                , (TextView) bindings[25]
                , (TextView) bindings[23]
                , (ProgressBar) bindings[22]
        );
        this.tvMopTipConfirm = (TextView) bindings[29];
        this.tvClear = (TextView) bindings[30];
        this.tvCancel = (TextView) bindings[31];
        this.tvSave = (TextView) bindings[32];
        this.layoutFail = (LinearLayout) bindings[33];
        this.tvFailConfirm = (TextView) bindings[34];
        this.tvMergeRoom = (TextView) bindings[35];
        this.tvAreaEdit = (EditText) bindings[36];
        this.tvResetMap = (TextView) bindings[37];
        this.slideSwitch = (SlideSwitch) bindings[38];
        this.tvCustomEdit = (EditText) bindings[39];
        this.layoutMopTip = (LinearLayout) bindings[40];
        this.layoutEditActions = (LinearLayout) bindings[41];
        this.tvLoading = (TextView) bindings[42];
        this.layoutLoading = (LinearLayout) bindings[43];
        this.tvTip = (TextView) bindings[44];
        this.tvSubTip = (TextView) bindings[45];
        this.layoutEditEntries = (LinearLayout) bindings[46];
        this.layoutCustomSwitch = (LinearLayout) bindings[47];
        // The root's tag is cleared, then setRootTag stores this binding on it.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag. No data is bound, so a full rebind just clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound. Clearing the flags makes hasPendingBindings return false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, so hasPendingBindings is true until invalidateAll in the
     * constructor resets it to 0x1.
     */
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
