/*
 * Keeps two text inputs in step with the view model's ssidLive and passwordLive LiveData, attaches
 * the view model's text watchers to them, and routes clicks on the connect button to submit.
 * LiveData changes arrive through onFieldChange, which sets one dirty bit and lets the runtime
 * schedule a pass. executeBindings then takes and clears the flags under the lock and touches only
 * the views whose bits are set. The view model is read from mViewModel at each pass and at click
 * time, never cached.
 */
package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnetViewModel;

public class FragmentConnectWifiBindingImpl extends FragmentConnectWifiBinding implements com.quatator.robotlife.generated.callback.OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Ids start at slot 4: slots 1 to 3 (the two inputs and the connect button) carry
        // bindings, so mapBindings finds them by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.J3, 4);
        sViewsWithIds.put(R.id.g1, 5);
        sViewsWithIds.put(R.id.je, 6);
        sViewsWithIds.put(R.id.P3, 7);
        sViewsWithIds.put(R.id.Bb, 8);
        sViewsWithIds.put(R.id.q0, 9);
    }
    public final ConstraintLayout mboundView0;
    public final View.OnClickListener mCallback1;

    public FragmentConnectWifiBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public FragmentConnectWifiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-field slots: 0 for ssidLive and 1 for passwordLive, the
        // indices executeBindings passes to updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (com.quatator.robotlife.widget.MediumButton) bindings[3]
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[6]
            );
        // Exactly the views found by binding tag, plus the root, have their tags cleared once
        // mapBindings has read them.
        this.mConnectButton.setTag(null);
        this.mSsidInput.setTag(null);
        this.mPasswordInput.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // listeners
        mCallback1 = new com.quatator.robotlife.generated.callback.OnClickListener(this, 1);
        // Sets only bit 0x8, and every mask in executeBindings includes it, so the first pass
        // attaches the click callback and both watchers and writes both text values.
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration (0 is ssidLive, 1 is
        // passwordLive); any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSsid((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelPassword((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSsid(MutableLiveData ViewModelSsid, int fieldId) {
        // LiveData observers report fieldId 0, so only that case sets bit 0x1; returning true
        // makes the base class request a rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPassword(MutableLiveData ViewModelPassword, int fieldId) {
        // Works like the ssid handler but sets bit 0x2, which only the password mask 0xe tests.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    // Watchers attached in the last binding pass.
    private SimpleTextWatcher boundSsidWatcher;
    private SimpleTextWatcher boundPasswordWatcher;

    @Override
    public void executeBindings() {
        // Flags are copied and reset inside the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelSsidLiveDataValue = null;
        SimpleTextWatcher viewModelSsidWatcher = null;
        SimpleTextWatcher viewModelPasswordWatcher = null;
        DeviceConnetViewModel viewModel = mViewModel;
        String viewModelPasswordLiveDataValue = null;
        LiveData viewModelSsidLiveData = null;
        LiveData viewModelPasswordLiveData = null;

        // 0xf covers every bit, so an all-clear snapshot skips all reads; each inner mask picks
        // just the values its views need.
        if ((dirtyFlags & 0xfL) != 0) {
            // For example, after only ssidLive changes the flags are 0x1: this block and the
            // setText under 0xd run, while the watcher and password blocks are skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelSsidLiveData = viewModel.ssidLive;
                }
                // Registering again for slot 0 moves the observer to the current LiveData; with a
                // null view model this passes null and the previous observation is dropped.
                updateLiveDataRegistration(0, viewModelSsidLiveData);
                if (viewModelSsidLiveData != null) {
                    viewModelSsidLiveDataValue = (String) viewModelSsidLiveData.getValue();
                }
            }
            // Watchers are read only when bit 0x8 or 0x4 is set, so a plain LiveData change (0x1
            // or 0x2) leaves the attached watchers as they are.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    viewModelSsidWatcher = viewModel.ssidWatcher;
                    viewModelPasswordWatcher = viewModel.passwordWatcher;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelPasswordLiveData = viewModel.passwordLive;
                }
                updateLiveDataRegistration(1, viewModelPasswordLiveData);
                if (viewModelPasswordLiveData != null) {
                    viewModelPasswordLiveDataValue = (String) viewModelPasswordLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only in the pass after invalidateAll; later passes keep the same listener.
            this.mConnectButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null value, from a null view model or an unset LiveData, leaves the input empty.
            TextViewBindingAdapter.setText(this.mSsidInput, viewModelSsidLiveDataValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The watchers of the last pass are taken off first.
            this.mSsidInput.removeTextChangedListener(boundSsidWatcher);
            // Without this removal, a second pass under bit 0x8 or 0x4 would attach each watcher
            // again, and every keystroke would reach it twice.
            this.mPasswordInput.removeTextChangedListener(boundPasswordWatcher);
            // The new watchers are remembered even when null, so the next pass removes exactly
            // what this pass attached.
            boundSsidWatcher = viewModelSsidWatcher;
            boundPasswordWatcher = viewModelPasswordWatcher;
            if (viewModelSsidWatcher != null) {
                this.mSsidInput.addTextChangedListener(viewModelSsidWatcher);
            }
            if (viewModelPasswordWatcher != null) {
                this.mPasswordInput.addTextChangedListener(viewModelPasswordWatcher);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The ssid text is written before the watchers are swapped and the password text
            // after. A text change in this pass therefore reaches the old ssid watcher but the new
            // password watcher.
            TextViewBindingAdapter.setText(this.mPasswordInput, viewModelPasswordLiveDataValue);
        }
    }

    @Override
    public final void _internalCallbackOnClickWithId(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        DeviceConnetViewModel viewModel = mViewModel;
        // sourceId is not checked because the only callback, id 1, sits on the connect button;
        // with no view model the click is dropped.
        if (viewModel != null) {
            viewModel.submit();
        }
    }
    // dirty flag bits: 0x1 ssidLive changed, 0x2 passwordLive changed, 0x8 initial bind
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused here.
        return false;
    }
}
