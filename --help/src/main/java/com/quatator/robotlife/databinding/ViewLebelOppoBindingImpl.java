package com.quatator.robotlife.databinding;

import com.quatator.robotlife.widget.SlideSwitch;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.SlideSwitchNew;

public class ViewLebelOppoBindingImpl extends ViewLebelOppoBinding{

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to bindings-array indices 1 to 7. Index 0 is the root, which here is
     * layoutOne.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.s3, 1);
        sViewsWithIds.put(R.id.Ae, 2);
        sViewsWithIds.put(R.id.xe, 3);
        sViewsWithIds.put(R.id.ye, 4);
        sViewsWithIds.put(R.id.x3, 5);
        sViewsWithIds.put(R.id.D9, 6);
        sViewsWithIds.put(R.id.t3, 7);
    }
    /**
     * Starts nonzero, and invalidateAll in the constructor sets it to 0x1. Any nonzero value means
     * a rebind is pending.
     */
    public long mDirtyFlags = -1L;
    public ViewLebelOppoBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eight slots: seven mapped ids plus the root at index 0.
        // Slots 8 to 9 (tags binding_8 to binding_9) hold the 2 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ViewLebelOppoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[7]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[0]
                , (SlideSwitchNew) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        this.layoutContainer = (LinearLayout) bindings[8];
        this.slideSwitch = (SlideSwitch) bindings[9];
        // Runs after super, so layoutOne, the root at index 0, is already assigned.
        this.layoutOne.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps flag reads and writes consistent across threads.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so this only clears the pending state that hasPendingBindings
            // reports.
            mDirtyFlags = 0;
        }
    }
}
