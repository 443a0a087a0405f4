package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binding for one robot-handle item with a ConstraintLayout root. It has no variables, so the
 * flags only mark a pending pass.
 */
public class ItemRobotHandleBindingImpl extends ItemRobotHandleBinding {

    public static final IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.r3, 1);
        viewsWithIds.put(R.id.x4, 2);
        viewsWithIds.put(R.id.wf, 3);
        viewsWithIds.put(R.id.pf, 4);
        viewsWithIds.put(R.id.me, 5);
    }

    public long dirtyFlags;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemRobotHandleBindingImpl(DataBindingComponent component, View root) {
        // 6 is the root plus the five ids in the table above.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, includedLayouts, viewsWithIds));
    }

    public ItemRobotHandleBindingImpl(DataBindingComponent component, View root, Object[] objs) {
        // Fields are fed out of order. textView takes slot 5, childView slot 4 and progressBar
        // slot 3, so table positions and these casts must change together.
        super(component, root, 0
                , (android.widget.ImageView) objs[1]
                , (android.widget.LinearLayout) objs[2]
                , (android.widget.TextView) objs[5]
                , (android.view.View) objs[4]
                , (android.widget.ProgressBar) objs[3]
        );
        // All bits stay set until invalidateAll() below sets the value to 1.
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
