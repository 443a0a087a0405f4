package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.DragView;

public class ActivityDeviceM1DetailBindingImpl extends ActivityDeviceM1DetailBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final View rootLayout;

    public long dirtyFlags = -1L;

    public ActivityDeviceM1DetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots 51 to 85 (tags binding_51 to binding_85) hold the 35 views that code reads by name.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 86, sIncludes, null));
    }

    private ActivityDeviceM1DetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (TextView) bindings[2],
                (ImageView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (ImageView) bindings[9],
                (TextView) bindings[10],
                (ImageView) bindings[11],
                (ImageView) bindings[12],
                (LinearLayout) bindings[13],
                (RelativeLayout) bindings[14],
                (DragView) bindings[15],
                (ImageView) bindings[16],
                (ImageView) bindings[17],
                (ImageView) bindings[18],
                (ImageView) bindings[19],
                (ImageView) bindings[20],
                (ImageView) bindings[21],
                (LinearLayout) bindings[22],
                (LinearLayout) bindings[23],
                (LinearLayout) bindings[24],
                (LinearLayout) bindings[25],
                (LinearLayout) bindings[26],
                (MediumTextView) bindings[27],
                (ProgressBar) bindings[28],
                (ProgressBar) bindings[29],
                (RobotHandleView) bindings[30],
                (RelativeLayout) bindings[31],
                (RobotMopMapSurfaceView) bindings[32],
                (RecyclerView) bindings[33],
                (LinearLayout) bindings[34],
                (RelativeLayout) bindings[35],
                (LinearLayout) bindings[36],
                (TitleView) bindings[37],
                (TextView) bindings[38],
                (MediumTextView) bindings[39],
                (MediumTextView) bindings[40],
                (TextView) bindings[41],
                (TextView) bindings[42],
                (MediumTextView) bindings[43],
                (TextView) bindings[44],
                (TextView) bindings[45],
                (TextView) bindings[46],
                (TextView) bindings[47],
                (TextView) bindings[48],
                (TextView) bindings[49],
                (View) bindings[50]);
        this.deviceNameText = (TextView) bindings[51];
        this.mapManageButton = (TextView) bindings[52];
        this.videoButton = (TextView) bindings[53];
        this.statusText = (TextView) bindings[54];
        this.batteryText = (TextView) bindings[55];
        this.loadingLayout = (LinearLayout) bindings[56];
        this.buildMapTip = (View) bindings[57];
        this.positioningLayout = (LinearLayout) bindings[58];
        this.progressBar = (ProgressBar) bindings[59];
        this.loadingImage = (ImageView) bindings[60];
        this.loadingText = (TextView) bindings[61];
        this.batteryIcon = (ImageView) bindings[62];
        this.forbidButton = (TextView) bindings[63];
        this.wallLayout = (LinearLayout) bindings[64];
        this.extraFuncLayout = (LinearLayout) bindings[65];
        this.pointButton = (TextView) bindings[66];
        this.planButton = (TextView) bindings[67];
        this.cancelEditButton = (TextView) bindings[68];
        this.addButton = (TextView) bindings[69];
        this.confirmEditButton = (TextView) bindings[70];
        this.secondProgressBar = (ProgressBar) bindings[71];
        this.overlayLayout = (LinearLayout) bindings[72];
        this.backButton = (TextView) bindings[73];
        this.areaTipLayout = (LinearLayout) bindings[74];
        this.cancelPointButton = (TextView) bindings[75];
        this.cancelPlanButton = (TextView) bindings[76];
        this.editTitleText = (TextView) bindings[77];
        this.normalTipLayout = (LinearLayout) bindings[78];
        this.areaTipBar = (LinearLayout) bindings[79];
        this.areaTipText = (TextView) bindings[80];
        this.bottomLayout = (LinearLayout) bindings[81];
        this.editActionLayout = (LinearLayout) bindings[82];
        this.cleanAreaText = (MediumTextView) bindings[83];
        this.cleanTimeText = (MediumTextView) bindings[84];
        this.overlayImage = (ImageView) bindings[85];
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        this.rootLayout = (View) bindings[0];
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
