package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityAlterPasswordBindingImpl extends ActivityAlterPasswordBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * The four mapped views occupy slots 1 to 4; slot 0 is the root.
     */
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        viewIdIndexMap.put(R.id.r0, 1);
        viewIdIndexMap.put(R.id.c0, 2);
        viewIdIndexMap.put(R.id.y0, 3);
        viewIdIndexMap.put(R.id.Q, 4);
    }

    public final LinearLayout rootLayout;

    public long dirtyFlags = -1L;

    public ActivityAlterPasswordBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Slot count 5 equals the four mapped views plus the root.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, includedLayouts, viewIdIndexMap));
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
        // Sets the single flag bit 1. hasPendingBindings() then stays true until executeBindings() clears it.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    public ActivityAlterPasswordBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // editText1 comes from slot 2 and editText2 from slot 1, so the field numbers do not
        // follow slot order.
        super(dataBindingComponent, view, 0, (Button) bindings[4], (EditText) bindings[2], (EditText) bindings[1], (EditText) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
