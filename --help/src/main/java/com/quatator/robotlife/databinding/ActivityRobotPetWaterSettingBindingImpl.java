package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

/**
 * Caches the setting screen's views. There are no bound expressions, so executeBindings only
 * clears the flags.
 */
public class ActivityRobotPetWaterSettingBindingImpl extends ActivityRobotPetWaterSettingBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * 22 id-mapped views fill slots 1 to 22, and slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.b7, 2);
        sViewsWithIds.put(R.id.N7, 3);
        sViewsWithIds.put(R.id.L7, 4);
        sViewsWithIds.put(R.id.Y7, 5);
        sViewsWithIds.put(R.id.g8, 6);
        sViewsWithIds.put(R.id.m8, 7);
        sViewsWithIds.put(R.id.q7, 8);
        sViewsWithIds.put(R.id.z7, 9);
        sViewsWithIds.put(R.id.F7, 10);
        sViewsWithIds.put(R.id.t7, 11);
        sViewsWithIds.put(R.id.Ub, 12);
        sViewsWithIds.put(R.id.X7, 13);
        sViewsWithIds.put(R.id.k8, 14);
        sViewsWithIds.put(R.id.U7, 15);
        sViewsWithIds.put(R.id.C5, 16);
        sViewsWithIds.put(R.id.D9, 17);
        sViewsWithIds.put(R.id.c8, 18);
        sViewsWithIds.put(R.id.r7, 19);
        sViewsWithIds.put(R.id.I7, 20);
        sViewsWithIds.put(R.id.O7, 21);
        sViewsWithIds.put(R.id.u0, 22);
    }
    public final ConstraintLayout rootLayout;

    public ActivityRobotPetWaterSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 23 slots = root + 22 id-mapped views.
        // Slots 23 to 38 (tags binding_23 to binding_38) hold the 15 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so clearing the flags under the lock is the entire pass.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    public long dirtyFlags = 0xffffffffffffffffL;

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
    public void invalidateAll() {
        synchronized (this) {
            // One bit stands for a full rebind; it overwrites the all-ones initial value.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public ActivityRobotPetWaterSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the table, e.g. R.id.r7 → 19 → mSLabelview12, and follow the
        // base constructor's parameter order.
        super(bindingComponent, root, 0
            , (MediumButton) bindings[22]
            , (LinearLayout) bindings[16]
            , (LoadingLayout) bindings[2]
            , (LabelView) bindings[8]
            , (LabelView) bindings[19]
            , (LabelView) bindings[11]
            , (LabelView) bindings[9]
            , (LabelView) bindings[10]
            , (LabelView) bindings[20]
            , (LabelView) bindings[4]
            , (LabelView) bindings[3]
            , (LabelView) bindings[21]
            , (LabelView) bindings[15]
            , (LabelView) bindings[13]
            , (LabelView) bindings[5]
            , (LabelView) bindings[18]
            , (LabelView) bindings[6]
            , (LabelView) bindings[14]
            , (LabelView) bindings[7]
            , (SlideSwitch) bindings[17]
            , (TitleView) bindings[1]
            , (TextView) bindings[12]
            );
        this.soundLabel = (LabelView) bindings[23];
        this.volumeLabel = (LabelView) bindings[24];
        this.timeLabel = (LabelView) bindings[25];
        this.endLabel = (LabelView) bindings[26];
        this.resetLabel = (LabelView) bindings[27];
        this.alarmLabel = (LabelView) bindings[28];
        this.unitLabel = (LabelView) bindings[29];
        this.ledLabel = (LabelView) bindings[30];
        this.waterGoalLabel = (LabelView) bindings[31];
        this.startLabel = (LabelView) bindings[32];
        this.vibrateLabel = (LabelView) bindings[33];
        this.modeLabel = (LabelView) bindings[34];
        this.deviceNameLabel = (LabelView) bindings[35];
        this.reminderLabel = (LabelView) bindings[36];
        this.contentLayout = (LinearLayout) bindings[38];
        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the initial pass, and hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
