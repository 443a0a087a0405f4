package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.MediumTextView;

public class ViewRobotHandleBindingImpl extends ViewRobotHandleBinding{

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twelve ids take indices 1 to 12. Index 0 is the root, which is kept in rootLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.v1, 1);
        sViewsWithIds.put(R.id.sf, 2);
        sViewsWithIds.put(R.id.tb, 3);
        sViewsWithIds.put(R.id.ub, 4);
        sViewsWithIds.put(R.id.wb, 5);
        sViewsWithIds.put(R.id.xb, 6);
        sViewsWithIds.put(R.id.o7, 7);
        sViewsWithIds.put(R.id.vf, 8);
        sViewsWithIds.put(R.id.o9, 9);
        sViewsWithIds.put(R.id.e1, 10);
        sViewsWithIds.put(R.id.M2, 11);
        sViewsWithIds.put(R.id.l9, 12);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;
    public ViewRobotHandleBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are thirteen slots: the highest index, 12, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ViewRobotHandleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices do not follow parameter order: layoutBottom is 10 and layoutTop is 1. Keep
        // each index tied to its id in sViewsWithIds.
        super(bindingComponent, root, 0
                ,(ConstraintLayout) bindings[10],(ConstraintLayout) bindings[1]
                , (ImageView) bindings[11]
                , (LabelView) bindings[7]
                , (RecyclerView) bindings[12]
                , (RecyclerView) bindings[9]
                , (MediumTextView) bindings[3]
                , (TextView) bindings[4]
                , (MediumTextView) bindings[5]
                , (TextView) bindings[6]
                , (View) bindings[2]
                , (View) bindings[8]
        );
        this.rootLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        // Clears the root's plain tag. The binding itself is attached separately by setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This is the last step, so a rebind is never requested before rootLayout is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so the value is ignored for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields (count 0), so no change needs a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
