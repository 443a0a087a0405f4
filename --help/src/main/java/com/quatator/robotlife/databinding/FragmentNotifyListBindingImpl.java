package com.quatator.robotlife.databinding;

import android.widget.TextView;

import android.widget.LinearLayout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binding for the notify-list layout with a ConstraintLayout root. It declares no variables, so
 * the flags only track whether a pass is pending.
 */
public class FragmentNotifyListBindingImpl extends FragmentNotifyListBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;

    static {
        // Slots 1 to 8 are listed here. Together with root slot 0, that makes the 9 passed to
        // mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.V8, 1);
        viewsWithIds.put(R.id.c7, 2);
        viewsWithIds.put(R.id.p9, 3);
        viewsWithIds.put(R.id.Z8, 4);
        viewsWithIds.put(R.id.l4, 5);
        viewsWithIds.put(R.id.Ge, 6);
        viewsWithIds.put(R.id.Ie, 7);
        viewsWithIds.put(R.id.He, 8);
    }

    public long dirtyFlags;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentNotifyListBindingImpl(DataBindingComponent component, View root) {
        // 9 equals the root plus the eight ids in the table. The two must stay in step, or a slot
        // is left null or out of range.
        // Slots 9 to 13 (tags binding_9 to binding_13) hold the 5 views that code reads by name.
        this(component, root, ViewDataBinding.mapBindings(component, root, 14, includedLayouts, viewsWithIds));
    }

    public FragmentNotifyListBindingImpl(DataBindingComponent component, View root, Object[] objs) {
        // Slots are not passed in field order. For example, textView takes slot 5, textView3 takes
        // slot 8 and textView4 takes slot 7. Renumbering the table therefore changes which view
        // each field holds.
        super(component, root, 0
                , (android.widget.TextView) objs[5]
                , (com.quatator.library.base.LoadingLayout) objs[2]
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) objs[1]
                , (android.widget.RelativeLayout) objs[4]
                , (androidx.recyclerview.widget.RecyclerView) objs[3]
                , (android.widget.TextView) objs[6]
                , (android.widget.TextView) objs[8]
                , (android.widget.TextView) objs[7]
        );
        this.contentLayout = (LinearLayout) objs[9];
        this.firstText = (TextView) objs[10];
        this.secondText = (TextView) objs[11];
        this.thirdText = (TextView) objs[12];
        this.titleText = (TextView) objs[13];
        // All bits stay set until invalidateAll() below overwrites them with 1.
        this.dirtyFlags = -1L;
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) objs[0];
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
