package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.personal_center.account_manager.AccountManagerViewModel;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.TitleView;

public class ActivityAccountManagerBindingImpl extends ActivityAccountManagerBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each layout view id to its slot in the bindings array. Slot 0 is the root and has no
     * entry here.
     */
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        viewIdIndexMap.put(R.id.Ma, 1);
        viewIdIndexMap.put(R.id.o, 2);
        viewIdIndexMap.put(R.id.Da, 3);
        viewIdIndexMap.put(R.id.r3, 4);
        viewIdIndexMap.put(R.id.M7, 5);
        viewIdIndexMap.put(R.id.f7, 6);
        viewIdIndexMap.put(R.id.J7, 7);
        viewIdIndexMap.put(R.id.u7, 8);
        viewIdIndexMap.put(R.id.C7, 9);
        viewIdIndexMap.put(R.id.A7, 10);
        viewIdIndexMap.put(R.id.Q7, 11);
        viewIdIndexMap.put(R.id.n, 12);
    }

    public final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until executeBindings() first clears it.
     */
    public long dirtyFlags = -1L;

    public ActivityAccountManagerBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The slot count 13 is one more than the highest index in viewIdIndexMap (12), so every
        // mapped view has a slot.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 13, includedLayouts, viewIdIndexMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with 4, then calls requestRebind().
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(AccountManagerViewModel accountManagerViewModel) {
        this.viewModel = accountManagerViewModel;
    }

    public ActivityAccountManagerBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Each cast index must match viewIdIndexMap. For example, button comes from slot 12, the
        // slot mapped to R.id.n.
        super(dataBindingComponent, view, 0, (MediumButton) bindings[12], (LinearLayout) bindings[2], (ShapeableImageView) bindings[4], (LabelView) bindings[6], (LabelView) bindings[8], (LabelView) bindings[10], (LabelView) bindings[9], (LabelView) bindings[7], (LabelView) bindings[5], (LabelView) bindings[11], (TextView) bindings[3], (TitleView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((AccountManagerViewModel) variable);
            return true;
        }
        return false;
    }
}
