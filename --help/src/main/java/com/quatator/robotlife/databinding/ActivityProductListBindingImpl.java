package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binds the product list layout by id. It declares no variables.
 */
public class ActivityProductListBindingImpl extends ActivityProductListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 1 is titleView, 2 is loadingLayout, 3 is tabLayout and 4 is viewPager. Slot 0 is the
     * root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.c7, 2);
        sViewsWithIds.put(R.id.Oa, 3);
        sViewsWithIds.put(R.id.Ff, 4);
    }

    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityProductListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the highest slot (4) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityProductListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If a view changes type in the layout, its cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.quatator.library.base.LoadingLayout) bindings[2], (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (com.quatator.robotlife.widget.MyTabLayout) bindings[3], (androidx.viewpager.widget.ViewPager) bindings[4]
        );
        // The root must be a ConstraintLayout. Its tag is cleared before the binding is attached.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The initial -1L flags become 1L, and the first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no rebind is requested.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
