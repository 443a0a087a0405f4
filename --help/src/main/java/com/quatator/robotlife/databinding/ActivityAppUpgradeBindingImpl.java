package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.HorizontalProgressBarWithNumber;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

public class ActivityAppUpgradeBindingImpl extends ActivityAppUpgradeBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        viewIdIndexMap.put(R.id.Ma, 1);
        viewIdIndexMap.put(R.id.af, 2);
        viewIdIndexMap.put(R.id.Se, 3);
        viewIdIndexMap.put(R.id.Re, 4);
        viewIdIndexMap.put(R.id.Kb, 5);
        viewIdIndexMap.put(R.id.ld, 6);
        viewIdIndexMap.put(R.id.G0, 7);
        viewIdIndexMap.put(R.id.wf, 8);
    }

    public final ConstraintLayout rootLayout;

    /**
     * All bits stay set until the first executeBindings(), so hasPendingBindings() reports pending work.
     */
    public long dirtyFlags = -1L;

    public ActivityAppUpgradeBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Nine slots: the root at 0 and the eight mapped views at 1 through 8.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, includedLayouts, viewIdIndexMap));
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
        // Resets the flags to 1, discarding any other pending bits, then calls requestRebind().
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    public ActivityAppUpgradeBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The cast indexes must agree with viewIdIndexMap. textView1 is slot 5 and textView4 is
        // slot 3, so the field numbers do not follow slot order.
        super(dataBindingComponent, view, 0, (MediumButton) bindings[7], (TitleView) bindings[1], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[3], (MediumTextView) bindings[2], (HorizontalProgressBarWithNumber) bindings[8]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
