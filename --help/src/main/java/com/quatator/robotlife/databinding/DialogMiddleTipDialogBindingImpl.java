package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class DialogMiddleTipDialogBindingImpl extends DialogMiddleTipDialogBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps view ids to slots 1 to 5. The root LinearLayoutCompat is slot 0 and has no entry.
        sViewsWithIds.put(R.id.U0, 1);
        sViewsWithIds.put(R.id.L1, 2);
        sViewsWithIds.put(R.id.nb, 3);
        sViewsWithIds.put(R.id.Ab, 4);
        sViewsWithIds.put(R.id.C9, 5);
    }
    /**
     * All bits set until the constructor's call to invalidateAll() leaves one bit, which executeBindings() later clears.
     */
    public long mDirtyFlags = -1L;

    public DialogMiddleTipDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the highest slot plus one (5 + 1), and it must grow with the map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogMiddleTipDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // layoutCompat takes slot 0, so it is the root. superTextView1 comes from slot 5, not slot
        // 3, because the order follows the map rather than the field names.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.MediumTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (com.coorchice.library.SuperTextView) bindings[5]
            , (com.coorchice.library.SuperTextView) bindings[3]
            , (com.coorchice.library.SuperTextView) bindings[4]
            );
        // The root's tag is cleared once mapped, and only then does setRootTag attach this
        // binding.
        this.layoutCompat.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
