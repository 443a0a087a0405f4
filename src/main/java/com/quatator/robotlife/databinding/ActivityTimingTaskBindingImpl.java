/*
 * Builds the timing-task binding. Twenty-one ids give slots 1 to 21, slot 0 is the root, and a
 * tree walk fills a 39-slot array. The constructor passes slots to the parent's final fields, then
 * fills the seventeen plain fields, ten of which reread slots already passed. No data is bound, so
 * the flag methods only track a pending rebind.
 */
package com.quatator.robotlife.databinding;

import com.contrarywind.view.WheelView;

import android.widget.LinearLayout;

import android.widget.ImageView;

import com.quatator.robotlife.widget.LabelView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class ActivityTimingTaskBindingImpl extends ActivityTimingTaskBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids Ma and c7 take slots 1 and 2, which the constructor casts to TitleView and
        // LoadingLayout, as the option and list screens also do.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.c7, 2);
        sViewsWithIds.put(R.id.x1, 3);
        sViewsWithIds.put(R.id.Ob, 4);
        sViewsWithIds.put(R.id.Mf, 5);
        sViewsWithIds.put(R.id.Qf, 6);
        sViewsWithIds.put(R.id.Af, 7);
        sViewsWithIds.put(R.id.of, 8);
        sViewsWithIds.put(R.id.K7, 9);
        sViewsWithIds.put(R.id.l8, 10);
        sViewsWithIds.put(R.id.B7, 11);
        sViewsWithIds.put(R.id.D7, 12);
        sViewsWithIds.put(R.id.Lf, 13);
        sViewsWithIds.put(R.id.L6, 14);
        sViewsWithIds.put(R.id.d8, 15);
        sViewsWithIds.put(R.id.E7, 16);
        sViewsWithIds.put(R.id.m7, 17);
        sViewsWithIds.put(R.id.W7, 18);
        sViewsWithIds.put(R.id.l7, 19);
        sViewsWithIds.put(R.id.n7, 20);
        sViewsWithIds.put(R.id.D3, 21);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityTimingTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 = root plus 21 ids; the count must stay one above the highest slot index.
        // Slots 22 to 38 (tags binding_22 to binding_38) hold the 17 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    public ActivityTimingTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order is not slot order. For example, ivTimingTask reads slot 21 (id D3),
        // lvTaskCleanZone4 reads slot 9 (id K7) and wvRepeat reads slot 13 (id Lf). A wrong view
        // type at any slot throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[14]
            , (com.quatator.library.base.LoadingLayout) bindings[2]
            , (com.quatator.robotlife.widget.LabelView) bindings[19]
            , (com.quatator.robotlife.widget.LabelView) bindings[17]
            , (com.quatator.robotlife.widget.LabelView) bindings[20]
            , (com.quatator.robotlife.widget.LabelView) bindings[11]
            , (com.quatator.robotlife.widget.LabelView) bindings[12]
            , (com.quatator.robotlife.widget.LabelView) bindings[16]
            , (com.quatator.robotlife.widget.LabelView) bindings[9]
            , (com.quatator.robotlife.widget.LabelView) bindings[18]
            , (com.quatator.robotlife.widget.LabelView) bindings[15]
            , (com.quatator.robotlife.widget.LabelView) bindings[10]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[4]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[7]
            , (com.contrarywind.view.WheelView) bindings[13]
            , (com.contrarywind.view.WheelView) bindings[5]
            , (com.contrarywind.view.WheelView) bindings[6]
            );
        // Only ninthLabel, eighthLabel, firstImage, secondLabel, contentLayout, firstLabel and
        // thirdLabel read slots above 21. Each stays null when no view in the tree maps to its
        // slot.
        this.ninthLabel = (LabelView) bindings[22];
        this.eighthLabel = (LabelView) bindings[23];
        this.firstImage = (ImageView) bindings[24];
        this.secondLabel = (LabelView) bindings[25];
        // Slots 14, 16, 5, 6, 11, 12, 9 and 10 were already passed as llContent, lvTaskCleanZone3,
        // wvTime, wvZone, lvTaskCleanZone1, lvTaskCleanZone2, lvTaskCleanZone4 and
        // lvTaskCleanZone7, so these fields hold the same objects.
        this.rootLayout = (LinearLayout) bindings[14];
        this.contentLayout = (LinearLayout) bindings[27];
        this.sixthLabel = (LabelView) bindings[16];
        this.secondWheel = (WheelView) bindings[5];
        this.thirdWheel = (WheelView) bindings[6];
        this.fourthLabel = (LabelView) bindings[11];
        this.fifthLabel = (LabelView) bindings[12];
        this.seventhLabel = (LabelView) bindings[9];
        this.tenthLabel = (LabelView) bindings[10];
        // secondView is the view12 object (slot 7), and firstView is the view1 object (slot 8).
        this.secondView = (View) bindings[7];
        this.firstView = (View) bindings[8];
        this.firstLabel = (LabelView) bindings[37];
        this.thirdLabel = (LabelView) bindings[38];
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Slot 0 is the root. Its plain tag is cleared after mapping, and setRootTag then stores
        // this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; the scheduled pass later runs executeBindings, which clears the
        // flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The base consults this before a pass and skips executeBindings when it returns
            // false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no bound expression, clearing the flag is the whole pass, and no view is
            // written.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
