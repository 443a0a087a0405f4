package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * A binding for a layout with no variables, so the rebind steps below have nothing to bind.
 */
public class ViewLabelBindingImpl extends ViewLabelBinding{

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    //视图id对应bindings数组的下标
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.Lc, 1);
        sViewsWithIds.put(R.id.pf, 2);
        sViewsWithIds.put(R.id.Z2, 3);
        sViewsWithIds.put(R.id.Ob, 4);
        sViewsWithIds.put(R.id.td, 5);
        sViewsWithIds.put(R.id.V3, 6);
        sViewsWithIds.put(R.id.sf, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    public ViewLabelBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 8 is the highest index in sViewsWithIds plus one (7 + 1).
        // Slots 8 to 14 (tags binding_8 to binding_14) hold the 7 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public ViewLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that index, or construction throws a
        // ClassCastException.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
                , (View) bindings[2]
                , (View) bindings[7]
        );
        this.thirdText = (TextView) bindings[8];
        this.secondText = (TextView) bindings[9];
        this.firstText = (TextView) bindings[10];
        this.secondDivider = (View) bindings[11];
        this.firstDivider = (View) bindings[12];
        this.secondImage = (ImageView) bindings[13];
        this.firstImage = (ImageView) bindings[14];
        this.rootLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This is called last, so the first rebind is requested only after every field is set.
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
            // No variables are bound, so running bindings only clears the pending state.
            this.dirtyFlags = 0;
        }
    }
}
