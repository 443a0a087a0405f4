package com.quatator.robotlife.databinding;

import android.widget.LinearLayout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * The root ConstraintLayout is exposed as constraintLayout in slot 0, so there is no separate root
 * field. No variables are declared.
 */
public class ViewHomeListBindingImpl extends ViewHomeListBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.f1, 1);
        viewsWithIds.put(R.id.Q6, 2);
        viewsWithIds.put(R.id.y3, 3);
        viewsWithIds.put(R.id.p9, 4);
        viewsWithIds.put(R.id.C, 5);
    }

    public long dirtyFlags;

    public ViewHomeListBindingImpl(DataBindingComponent component, View root) {
        // 6 is the root plus the five ids in the table.
        // Slots 6 to 8 (tags binding_6 to binding_8) hold the 3 views that code reads by name.
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, includedLayouts, viewsWithIds));
    }

    public ViewHomeListBindingImpl(DataBindingComponent component, View root, Object[] objs) {
        // The mapping is out of field order. button takes slot 5, imageView slot 3 and
        // constraintLayout slot 0.
        super(component, root, 0
                , (android.widget.Button) objs[5]
                , (android.widget.LinearLayout) objs[1]
                , (android.widget.ImageView) objs[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) objs[0]
                , (android.widget.LinearLayout) objs[2]
                , (androidx.recyclerview.widget.RecyclerView) objs[4]
        );
        this.rootLayout = (LinearLayout) objs[6];
        this.secondLayout = (LinearLayout) objs[7];
        this.firstLayout = (LinearLayout) objs[8];
        this.dirtyFlags = -1L;
        // The tag is cleared on constraintLayout because that field is the root.
        this.constraintLayout.setTag(null);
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
