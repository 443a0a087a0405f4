package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * The root here is the LoadingLayout itself, in slot 0, so there is no separate root field.
 */
public class FragmentProductListBindingImpl extends FragmentProductListBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;

    static {
        // Only the RecyclerView is listed by id. The root always takes slot 0.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.p9, 1);
    }

    public long dirtyFlags;

    public FragmentProductListBindingImpl(DataBindingComponent component, View root) {
        // 2 is the root plus the single id above.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, includedLayouts, viewsWithIds));
    }

    public FragmentProductListBindingImpl(DataBindingComponent component, View root, Object[] objs) {
        super(component, root, 0
                , (com.quatator.library.base.LoadingLayout) objs[0]
                , (androidx.recyclerview.widget.RecyclerView) objs[1]
        );
        this.dirtyFlags = -1L;
        // The tag is cleared on loadingLayout because that field is the root view.
        this.loadingLayout.setTag(null);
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
