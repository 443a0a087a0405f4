package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quatator.library.view.viewpager.SViewPager;
import com.quatator.robotlife.R;

/**
 * Binds no variables and evaluates no expressions. It only locates views, so executeBindings has
 * nothing to apply.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are found by id. Slot 0 is the root view.
        sViewsWithIds.put(R.id.Ff, 1);
        sViewsWithIds.put(R.id.H8, 2);
    }

    public long dirtyFlags = 0xffffffffffffffffL;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the bindings array size: slots 0–2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never receives a registered id.
        super(bindingComponent, root, 0
                , (BottomNavigationBar) bindings[2]
                , (SViewPager) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses.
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
        // Clearing the flags only makes hasPendingBindings report false, since no view depends on
        // data.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
