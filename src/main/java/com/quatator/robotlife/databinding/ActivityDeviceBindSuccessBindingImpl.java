/*
 * Connects a bind-success screen to its view model. It shows the model's nameLive value in the
 * name field, attaches the model's nameWatcher to that field, and sends one click to saveName and
 * another to clearName. Setting a model or a change in nameLive each sets a bit in mDirtyFlags and
 * schedules executeBindings. That pass takes the bits once under the lock and updates only the
 * views those bits affect. Each click reads mViewModel when it happens, so a model set after the
 * listeners were attached is still reached.
 */
package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class ActivityDeviceBindSuccessBindingImpl extends ActivityDeviceBindSuccessBinding implements com.quatator.robotlife.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Four views are found by id into slots 4 to 7. Slots 1 to 3 (name field, first image,
        // action button) are not in this table, and they are the only non-root views whose tags
        // are cleared below.
        sViewsWithIds.put(R.id.Ma, 4);
        sViewsWithIds.put(R.id.Fe, 5);
        sViewsWithIds.put(R.id.J3, 6);
        sViewsWithIds.put(R.id.Dc, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    public final android.view.View.OnClickListener mCallback2;
    @NonNull
    public final android.view.View.OnClickListener mCallback1;

    public ActivityDeviceBindSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, three views at 1 to 3 and four id views at 4 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceBindSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field, slot 0, which executeBindings registers nameLive
        // into.
        super(bindingComponent, root, 1
            , (com.quatator.robotlife.widget.MediumButton) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (com.quatator.robotlife.widget.TitleView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[5]
            );
        this.actionButton.setTag(null);
        this.nameEditText.setTag(null);
        this.firstImageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.quatator.robotlife.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.quatator.robotlife.generated.callback.OnClickListener(this, 1);
        // This must come after the listeners exist, because the pass it schedules is the one that
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, but it falls inside both the 0x7 and 0x6 masks. A full
                // invalidation therefore still rereads the name and the watcher, and it also
                // attaches the click listeners.
                mDirtyFlags = 0x4L;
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
    public void setViewModel(@Nullable com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessViewModel viewModel) {
        // The model is stored before its bit is set, so the scheduled pass reads the new model.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that property 5 changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so any other id falls through to false.
                return onChangeViewModelNameLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelNameLive(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNameLive, int fieldId) {
        // field id 0 stands for any change of the observed object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind for the 0x1 bit just set.
            return true;
        }
        return false;
    }

    // Watcher attached in the last binding pass.
    private com.quatator.library.view.SimpleTextWatcher boundNameWatcher;

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step. A change that arrives during this
            // pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNameLiveGetValue = null;
        com.quatator.library.view.SimpleTextWatcher viewModelNameWatcher = null;
        // mViewModel is read once, so every view in this pass reflects the same model even if
        // setViewModel runs meanwhile.
        com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelNameLive = null;

        // Worked case: a name change alone gives 0x1. That passes this 0x7 test but fails the 0x6
        // test below, so the watcher is not reread and the one already attached stays in place.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x6L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.nameWatcher
                            viewModelNameWatcher = viewModel.nameWatcher;
                        }
                }

                if (viewModel != null) {
                    // read viewModel.nameLive
                    viewModelNameLive = viewModel.nameLive;
                }
                // Registers slot 0 against the current LiveData and replaces any earlier
                // registration. A null model passes null, which leaves nothing observed. LiveData
                // is observed only once a lifecycle owner has been set on the binding.
                updateLiveDataRegistration(0, viewModelNameLive);

                if (viewModelNameLive != null) {
                    // read viewModel.nameLive.getValue()
                    viewModelNameLiveGetValue = viewModelNameLive.getValue();
                }
        }
        // Only a full invalidation sets 0x4, so the listeners are attached on the first pass and
        // not again on each model or name change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(mCallback2);
            this.firstImageView.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model, or a LiveData holding null, the text is set from null. The adapter
            // skips the write when the new text equals what the field already shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditText, viewModelNameLiveGetValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The watcher of the last pass is taken off first.
            this.nameEditText.removeTextChangedListener(boundNameWatcher);
            // Keeping the attached watcher lets the next pass remove exactly that one. Without it,
            // each new model would add another watcher to the field.
            boundNameWatcher = viewModelNameWatcher;
            if (viewModelNameWatcher != null) this.nameEditText.addTextChangedListener(viewModelNameWatcher);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClickWithId(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no model set, the click does nothing.
                if (viewModelJavaLangObjectNull) {
                    viewModel.saveName();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                // The same null check applies to clearing: no model means the click is ignored.
                if (viewModelJavaLangObjectNull) {
                    viewModel.clearName();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.nameLive
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 5 is the view model variable id, the same id that setViewModel notifies.
        if (5 == variableId) {
            // An object that is not a DeviceBindSuccessViewModel makes this cast throw
            // ClassCastException.
            setViewModel((com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessViewModel) variable);
            return true;
        }
        // Any other id returns false, so the caller knows the variable was not taken.
        return false;
    }
}
