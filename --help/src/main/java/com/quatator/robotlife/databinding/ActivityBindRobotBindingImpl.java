package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.view.CircularProgressView;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.bind.BindDeviceViewModel;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.TitleView;

public class ActivityBindRobotBindingImpl extends ActivityBindRobotBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        viewIdIndexMap.put(R.id.Ma, 1);
        viewIdIndexMap.put(R.id.wf, 2);
        viewIdIndexMap.put(R.id.j3, 3);
        viewIdIndexMap.put(R.id.Ed, 4);
        viewIdIndexMap.put(R.id.kb, 5);
        viewIdIndexMap.put(R.id.jb, 6);
        viewIdIndexMap.put(R.id.l5, 7);
        viewIdIndexMap.put(R.id.kc, 8);
        viewIdIndexMap.put(R.id.lc, 9);
        viewIdIndexMap.put(R.id.s0, 10);
        viewIdIndexMap.put(R.id.q0, 11);
    }

    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1L;

    public ActivityBindRobotBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Twelve slots: the root at 0 and the eleven mapped views at 1 through 11.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 12, includedLayouts, viewIdIndexMap));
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
        // Resets the flags to 2, discarding any other pending bits, then calls requestRebind().
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(BindDeviceViewModel bindDeviceViewModel) {
        this.viewModel = bindDeviceViewModel;
    }

    public ActivityBindRobotBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // primaryButton is slot 11 and secondaryButton is slot 10. textView1 and textView2 also
        // come from slots in reverse order (6, then 5).
        super(dataBindingComponent, view, 0, (MediumButton) bindings[11], (MediumButton) bindings[10], (ImageView) bindings[3], (LinearLayout) bindings[7], (TitleView) bindings[1], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[4], (CircularProgressView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((BindDeviceViewModel) variable);
            return true;
        }
        return false;
    }
}
