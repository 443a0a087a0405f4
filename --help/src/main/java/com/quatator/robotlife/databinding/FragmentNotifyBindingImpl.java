package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binding for a layout whose root ConstraintLayout holds a TabLayout and a ViewPager. It declares
 * no variables, so its dirty flag only records whether a pass is still pending.
 */
public class FragmentNotifyBindingImpl extends FragmentNotifyBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;

    static {
        // Each entry maps a view id to its slot in the array that mapBindings fills. Slot 0 is
        // always the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.za, 1);
        viewsWithIds.put(R.id.Ff, 2);
    }

    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    public FragmentNotifyBindingImpl(DataBindingComponent component, View root) {
        // The slot count of 3 is the root plus the two ids above. It must change whenever the
        // table does.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, includedLayouts, viewsWithIds));
    }

    public FragmentNotifyBindingImpl(DataBindingComponent component, View root, Object[] objs) {
        super(component, root, 0
                , (com.google.android.material.tabs.TabLayout) objs[1]
                , (androidx.viewpager.widget.ViewPager) objs[2]
        );
        // Every bit is set so the binding reads as dirty until invalidateAll() below replaces the value.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
