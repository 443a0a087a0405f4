package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.BarView;
import com.quatator.robotlife.widget.BarView1;
import com.quatator.robotlife.widget.TitleView;

/**
 * There are no variables and no bound expressions, so this binding only caches view references.
 * executeBindings just clears the pending flags.
 */
public class ActivityRobotPetWaterAnalysisBindingImpl extends ActivityRobotPetWaterAnalysisBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 0 is the root and every other view comes from this table, so slots run 1 through 19.
     * R.id.Ma → 1 is the TitleView.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.O9, 2);
        sViewsWithIds.put(R.id.P9, 3);
        sViewsWithIds.put(R.id.Q9, 4);
        sViewsWithIds.put(R.id.R9, 5);
        sViewsWithIds.put(R.id.la, 6);
        sViewsWithIds.put(R.id.na, 7);
        sViewsWithIds.put(R.id.ma, 8);
        sViewsWithIds.put(R.id.c7, 9);
        sViewsWithIds.put(R.id.K9, 10);
        sViewsWithIds.put(R.id.h, 11);
        sViewsWithIds.put(R.id.u2, 12);
        sViewsWithIds.put(R.id.g, 13);
        sViewsWithIds.put(R.id.f9, 14);
        sViewsWithIds.put(R.id.qa, 15);
        sViewsWithIds.put(R.id.oa, 16);
        sViewsWithIds.put(R.id.ve, 17);
        sViewsWithIds.put(R.id.pa, 18);
        sViewsWithIds.put(R.id.we, 19);
    }
    public final LinearLayout rootLayout;

    public ActivityRobotPetWaterAnalysisBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 20 slots = root + 19 id-mapped views; the count must stay above the highest index in the
        // table.
        // Slots 20 to 33 (tags binding_20 to binding_33) hold the 14 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so clearing the flags is the whole pass and makes hasPendingBindings
        // report false.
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
            // A single bit is used, meaning a full rebind.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public ActivityRobotPetWaterAnalysisBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BarView) bindings[13]
            , (BarView1) bindings[11]
            , (HorizontalScrollView) bindings[12]
            , (LoadingLayout) bindings[9]
            , (FrameLayout) bindings[14]
            , (SuperTextView) bindings[10]
            , (SuperTextView) bindings[2]
            , (SuperTextView) bindings[3]
            , (SuperTextView) bindings[4]
            , (SuperTextView) bindings[5]
            , (SuperTextView) bindings[6]
            , (SuperTextView) bindings[8]
            , (SuperTextView) bindings[7]
            , (SuperTextView) bindings[16]
            , (SuperTextView) bindings[18]
            , (SuperTextView) bindings[15]
            , (TitleView) bindings[1]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            );
        this.tabDay = (SuperTextView) bindings[20];
        this.tabWeek = (SuperTextView) bindings[21];
        this.tabMonth = (SuperTextView) bindings[22];
        this.tabYear = (SuperTextView) bindings[23];
        this.dateText = (TextView) bindings[24];
        this.nextButton = (TextView) bindings[25];
        this.averageText = (TextView) bindings[26];
        this.currentTotalText = (TextView) bindings[27];
        this.previousTotalText = (TextView) bindings[28];
        this.summaryTitleText = (TextView) bindings[29];
        this.currentLabelText = (SuperTextView) bindings[30];
        this.previousLabelText = (SuperTextView) bindings[31];
        this.previousButton = (TextView) bindings[32];
        this.statusBarView = (View) bindings[33];
        // The root must be a LinearLayout in the layout, or this cast throws ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This leaves one pending pass from construction, and hasPendingBindings reports true
        // until it runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
