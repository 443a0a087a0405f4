package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.SlideSwitch;

/**
 * Locates the map management screen's views without binding data. The flags exist only so
 * hasPendingBindings has something to report.
 */
public class ActivityMapManagementBindingImpl extends ActivityMapManagementBinding  {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1–16. Slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.P5, 1);
        sViewsWithIds.put(R.id.D9, 2);
        sViewsWithIds.put(R.id.U5, 3);
        sViewsWithIds.put(R.id.ta, 4);
        sViewsWithIds.put(R.id.T5, 5);
        sViewsWithIds.put(R.id.S5, 6);
        sViewsWithIds.put(R.id.V5, 7);
        sViewsWithIds.put(R.id.X5, 8);
        sViewsWithIds.put(R.id.W5, 9);
        sViewsWithIds.put(R.id.Y5, 10);
        sViewsWithIds.put(R.id.Z5, 11);
        sViewsWithIds.put(R.id.Y4, 12);
        sViewsWithIds.put(R.id.T1, 13);
        sViewsWithIds.put(R.id.U1, 14);
        sViewsWithIds.put(R.id.N5, 15);
        sViewsWithIds.put(R.id.x8, 16);
    }

    public long dirtyFlags = 0xffffffffffffffffL;
    public final android.widget.LinearLayout rootLayout;

    public ActivityMapManagementBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 is the array size: slots 0–16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, sViewsWithIds));
    }

    public ActivityMapManagementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast must match the layout's view type at that slot, or
        // construction fails.
        super(bindingComponent, root, 0
                , (ImageView) bindings[13]
                , (TextView) bindings[14]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[11]
                , (RecyclerView) bindings[16]
                , (SlideSwitch) bindings[2]
                , (ScrollView) bindings[4]
        );
        // The root's tag is cleared before setRootTag stores this binding on it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit in use.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // No views depend on data, so clearing the flags is all executeBindings does.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
