package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class DialogCustomizedDataViewBindingImpl extends DialogCustomizedDataViewBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps view ids to slots 1 to 12. The root is slot 0 and needs no entry, because it is
        // reached through the root view itself.
        sViewsWithIds.put(R.id.Ia, 1);
        sViewsWithIds.put(R.id.L8, 2);
        sViewsWithIds.put(R.id.lf, 3);
        sViewsWithIds.put(R.id.Ha, 4);
        sViewsWithIds.put(R.id.q2, 5);
        sViewsWithIds.put(R.id.If, 6);
        sViewsWithIds.put(R.id.K8, 7);
        sViewsWithIds.put(R.id.kf, 8);
        sViewsWithIds.put(R.id.Ga, 9);
        sViewsWithIds.put(R.id.p2, 10);
        sViewsWithIds.put(R.id.Q, 11);
        sViewsWithIds.put(R.id.I, 12);
    }
    public long mDirtyFlags = -1L;

    public DialogCustomizedDataViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 sizes the bindings array for slots 0 through 12, so it must track the largest
        // value in the map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public DialogCustomizedDataViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed on as layout, so this binding keeps no separate root field.
        // The radio buttons come from scattered slots, for example radioButton1 from slot 10.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.MediumButton) bindings[12]
            , (com.quatator.robotlife.widget.MediumButton) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioGroup) bindings[6]
            );
        // layout is the root here, so clearing its tag comes before setRootTag claims the root for
        // this binding.
        this.layout.setTag(null);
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
            // One bit stays set until executeBindings() runs, and hasPendingBindings() reports true for that whole time.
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
