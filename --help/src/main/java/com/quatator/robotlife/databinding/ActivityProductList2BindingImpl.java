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
 * Binds the second product list layout by id. Its root is a ConstraintLayout, not a LinearLayout.
 */
public class ActivityProductList2BindingImpl extends ActivityProductList2Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 1 is imageView, 2 is tabLayout and 3 is viewPager. Slot 0 is the root and is not
     * listed.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.G, 1);
        sViewsWithIds.put(R.id.Oa, 2);
        sViewsWithIds.put(R.id.Ff, 3);
    }

    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityProductList2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the highest slot (3) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivityProductList2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If a view under these ids changes type in the layout, the casts throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1], (com.quatator.robotlife.widget.MyTabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
        );
        // This cast fails if the layout root stops being a ConstraintLayout.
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
        // Nothing is observed, so field changes are ignored.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
