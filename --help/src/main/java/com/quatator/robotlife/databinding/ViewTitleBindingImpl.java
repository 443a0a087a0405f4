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

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.MediumTextView;

public class ViewTitleBindingImpl extends ViewTitleBinding{

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five ids take indices 1 to 5. Index 0 is the root, which the base class stores in
     * rootLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.E2, 1);
        sViewsWithIds.put(R.id.Me, 2);
        sViewsWithIds.put(R.id.Ud, 3);
        sViewsWithIds.put(R.id.Z3, 4);
        sViewsWithIds.put(R.id.W3, 5);
    }
    public long dirtyFlags = -1L;
    public ViewTitleBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: the highest index, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ViewTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (TextView) bindings[3]
                , (MediumTextView) bindings[2]
        );
        // Runs after super, which is where rootLayout gets assigned.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no bindings to run, so only the pending flag is cleared.
            this.dirtyFlags = 0;
        }
    }
}
