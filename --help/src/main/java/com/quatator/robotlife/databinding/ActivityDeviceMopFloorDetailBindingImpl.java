package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.DragView;

public class ActivityDeviceMopFloorDetailBindingImpl extends ActivityDeviceMopFloorDetailBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final RelativeLayout rootLayout;

    public long dirtyFlags = -1L;

    public ActivityDeviceMopFloorDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, sIncludes, null));
    }

    private ActivityDeviceMopFloorDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (View) bindings[5], (ImageView) bindings[6], (TextView) bindings[7], (View) bindings[8], (View) bindings[9], (TextView) bindings[10], (View) bindings[11], (TextView) bindings[12], (ImageView) bindings[13], (View) bindings[14], (View) bindings[15], (View) bindings[16], (View) bindings[17], (View) bindings[18], (View) bindings[19], (DragView) bindings[20], (View) bindings[21], (View) bindings[22], (ImageView) bindings[23], (ImageView) bindings[24], (LinearLayout) bindings[25], (View) bindings[26], (RobotHandleView) bindings[27], (RobotMopMapSurfaceView) bindings[28], (RecyclerView) bindings[29], (View) bindings[30], (View) bindings[31], (TitleView) bindings[32], (TextView) bindings[33], (TextView) bindings[34], (TextView) bindings[35], (TextView) bindings[36], (View) bindings[37]);
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
