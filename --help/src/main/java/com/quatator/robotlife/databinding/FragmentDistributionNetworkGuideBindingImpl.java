package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.bind_process.DeviceBindProcessViewModel;

/**
 * Implements Listener so that the radio button's click returns through onClickWithId.
 */
public class FragmentDistributionNetworkGuideBindingImpl extends FragmentDistributionNetworkGuideBinding implements com.quatator.robotlife.generated.callback.OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 15 come from ids. Slot 1 is the radio button, which has a bound listener, and
        // slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Ma, 2);
        sViewsWithIds.put(R.id.Ja, 3);
        sViewsWithIds.put(R.id.E2, 4);
        sViewsWithIds.put(R.id.D6, 5);
        sViewsWithIds.put(R.id.Ob, 6);
        sViewsWithIds.put(R.id.a, 7);
        sViewsWithIds.put(R.id.E9, 8);
        sViewsWithIds.put(R.id.J3, 9);
        sViewsWithIds.put(R.id.je, 10);
        sViewsWithIds.put(R.id.N6, 11);
        sViewsWithIds.put(R.id.M6, 12);
        sViewsWithIds.put(R.id.o0, 13);
        sViewsWithIds.put(R.id.q0, 14);
        sViewsWithIds.put(R.id.wf, 15);
    }
    public final ConstraintLayout mboundView0;
    public final View.OnClickListener mCallback1;

    public FragmentDistributionNetworkGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 is the root slot, plus the radio button, plus the 14 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public FragmentDistributionNetworkGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing inside the view model is observed, so changes to
        // its contents never trigger a rebind here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.quatator.robotlife.widget.MediumButton) bindings[13]
            , (com.quatator.robotlife.widget.MediumButton) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (com.quatator.robotlife.widget.SampleVideo) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (com.quatator.robotlife.widget.TitleView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[10]
            , (com.quatator.robotlife.widget.MediumRadioButton) bindings[1]
            , (com.quatator.robotlife.widget.HorizontalProgressBarWithNumber) bindings[15]
            );
        // The radio button's tag is cleared because it is mapped as a bound view, not through the
        // id table.
        this.mRadioButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // listeners
        mCallback1 = new com.quatator.robotlife.generated.callback.OnClickListener(this, 1);
        // This must follow the callback's creation, so that the initial pass (bit 0x2) attaches a
        // non-null mCallback1.
        invalidateAll();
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
            // Only bit 0x2 is set here, so v alone never marks the view model as changed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so every change notification is ignored.
        return false;
    }

    @Override
    public void setViewModel(DeviceBindProcessViewModel ViewModel) {
        // The field is assigned before the dirty bit is set and before J runs, so any pass that
        // follows sees the new value.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared under one lock, so bits set during the pass are kept
            // for the next one.
            mDirtyFlags = 0;
        }

        // Only the initial-bind bit affects the views. A new view model sets 0x1 but needs no
        // re-attach, because the click reads mViewModel each time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mRadioButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClickWithId(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        DeviceBindProcessViewModel viewModel = mViewModel;
        // With no view model, the click is ignored.
        if (viewModel != null) {
            viewModel.toggleChecked();
        }
    }
    // dirty flag bits: 0x1 view model, 0x2 initial bind
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((DeviceBindProcessViewModel) variable);
            return true;
        }
        return false;
    }
}
