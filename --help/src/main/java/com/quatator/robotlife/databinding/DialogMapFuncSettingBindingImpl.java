package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class DialogMapFuncSettingBindingImpl extends DialogMapFuncSettingBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps view ids to slots 1 to 12. The root LinearLayout is slot 0 and is kept separately
        // as rootLayout.
        sViewsWithIds.put(R.id.mf, 1);
        sViewsWithIds.put(R.id.U8, 2);
        sViewsWithIds.put(R.id.M5, 3);
        sViewsWithIds.put(R.id.A3, 4);
        sViewsWithIds.put(R.id.Wc, 5);
        sViewsWithIds.put(R.id.sf, 6);
        sViewsWithIds.put(R.id.x5, 7);
        sViewsWithIds.put(R.id.d0, 8);
        sViewsWithIds.put(R.id.O, 9);
        sViewsWithIds.put(R.id.I0, 10);
        sViewsWithIds.put(R.id.N, 11);
        sViewsWithIds.put(R.id.Q, 12);
    }
    /**
     * Starts all ones. The constructor's call to invalidateAll() replaces it with a single bit that only executeBindings()
     * clears.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public DialogMapFuncSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 covers slots 0 through 12, so it is one more than the largest slot in the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public DialogMapFuncSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are read by fixed slot, for example textView1 from slot 11 and button from slot
        // 12. A slot holding another type fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (com.quatator.robotlife.widget.MediumButton) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after its slot is read, and then setRootTag attaches this
        // binding to it.
        this.rootLayout.setTag(null);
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
            // Any nonzero flag means pending, and nothing here sets a flag again after executeBindings() except
            // another call to invalidateAll().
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
