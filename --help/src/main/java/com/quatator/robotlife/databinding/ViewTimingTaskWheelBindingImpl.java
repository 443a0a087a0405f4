package com.quatator.robotlife.databinding;

import androidx.recyclerview.widget.RecyclerView;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.contrarywind.view.WheelView;
import com.quatator.robotlife.R;

public class ViewTimingTaskWheelBindingImpl extends ViewTimingTaskWheelBinding{

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Four ids take indices 1 to 4. The root ConstraintLayout sits at index 0.
     */
    public static final SparseIntArray sViewsWithIds;
    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.I, 1);
        sViewsWithIds.put(R.id.Me, 2);
        sViewsWithIds.put(R.id.Q, 3);
        sViewsWithIds.put(R.id.Pf, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;
    public ViewTimingTaskWheelBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        // There are five slots: the highest index, 4, plus one.
        // Slot 5 (tag binding_5) holds the view that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ViewTimingTaskWheelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // okBtn comes from index 3 and textTitle from index 2, so the casts do not follow map
        // order.
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (Button) bindings[3]
                , (TextView) bindings[2]
                , (WheelView) bindings[4]
        );
        this.wheelPicker = (WheelView) bindings[5];
        this.rootLayout =  (androidx.constraintlayout.widget.ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks a pending rebind, and 0x1 is the only bit used.
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables, and true is returned for any id.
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
            // There is nothing to bind. Clearing the flags makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
