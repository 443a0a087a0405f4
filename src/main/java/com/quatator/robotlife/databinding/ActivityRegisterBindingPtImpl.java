/*
 * Binds the register screen's layout to a RegisterViewModel. mapBindings collects 27 views from
 * the root, and the constructor hands them to the superclass. executeBindings puts the model's
 * four text watchers on the four edit texts and sets the click listener on one button.
 * mDirtyFlags, read and written under synchronized(this), records what must be rebound:
 * setViewModel sets bit 0x1 and invalidateAll sets bit 0x2. A click on that button reaches
 * _internalCallbackOnClickWithId, which calls onRegisterClick on the current model if one is set.
 */
package com.quatator.robotlife.databinding;

import com.quatator.robotlife.ui.register.RegisterViewModel;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityRegisterBindingPtImpl extends ActivityRegisterBinding implements com.quatator.robotlife.generated.callback.OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings fills; slots 6 to 26 are found by
     * these ids, and slots 0 to 5 are the views whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Ma, 6);
        sViewsWithIds.put(R.id.hc, 7);
        sViewsWithIds.put(R.id.o6, 8);
        sViewsWithIds.put(R.id.Fb, 9);
        sViewsWithIds.put(R.id.s4, 10);
        sViewsWithIds.put(R.id.B2, 11);
        sViewsWithIds.put(R.id.S1, 12);
        sViewsWithIds.put(R.id.e4, 13);
        sViewsWithIds.put(R.id.S, 14);
        sViewsWithIds.put(R.id.M3, 15);
        sViewsWithIds.put(R.id.m3, 16);
        sViewsWithIds.put(R.id.Fd, 17);
        sViewsWithIds.put(R.id.N3, 18);
        sViewsWithIds.put(R.id.a4, 19);
        sViewsWithIds.put(R.id.F, 20);
        sViewsWithIds.put(R.id.m0, 21);
        sViewsWithIds.put(R.id.v4, 22);
        sViewsWithIds.put(R.id.Va, 23);
        sViewsWithIds.put(R.id.Bd, 24);
        sViewsWithIds.put(R.id.Za, 25);
        sViewsWithIds.put(R.id.ab, 26);
    }

    // views
    public final LinearLayout rootLayout;
    public final android.view.View.OnClickListener clickListener;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 2.
     */
    public long mDirtyFlags = -1L;

    public ActivityRegisterBindingPtImpl(DataBindingComponent bindingComponent, View root) {
        // 27 is the array size: slots 0 through 26, so the highest index in sViewsWithIds fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    public ActivityRegisterBindingPtImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its widget type, so a view of another type at that slot throws
        // ClassCastException; the 0 means no observable fields are tracked.
        super(bindingComponent, root, 0, (com.quatator.robotlife.widget.MediumButton) bindings[20], (com.quatator.robotlife.widget.CountdownButton) bindings[14], (com.quatator.robotlife.widget.MediumButton) bindings[21], (com.quatator.robotlife.widget.MediumButton) bindings[5], (androidx.appcompat.widget.LinearLayoutCompat) bindings[12], (android.widget.EditText) bindings[1], (android.widget.EditText) bindings[2], (android.widget.EditText) bindings[3], (android.widget.EditText) bindings[4], (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[16], (android.widget.ImageView) bindings[15], (android.widget.ImageView) bindings[18], (android.widget.ImageView) bindings[19], (android.widget.ImageView) bindings[13], (android.widget.LinearLayout) bindings[10], (android.view.View) bindings[22], (android.widget.LinearLayout) bindings[8], (com.quatator.robotlife.widget.TitleView) bindings[6], (android.widget.TextView) bindings[23], (android.widget.CheckBox) bindings[25], (android.widget.TextView) bindings[26], (android.widget.TextView) bindings[9], (com.quatator.robotlife.widget.MediumTextView) bindings[7], (android.widget.TextView) bindings[24], (android.widget.TextView) bindings[17]);
        this.mediumButtonThree.setTag(null);
        this.editTextOne.setTag(null);
        this.editTextTwo.setTag(null);
        this.editTextThree.setTag(null);
        this.editTextFour.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        clickListener = new com.quatator.robotlife.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind, so the button listener and the watchers are set even if
        // setViewModel is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; bit 0x2 alone still passes the 0x3 test in executeBindings,
            // so the watchers are re-read too.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a bind is pending until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(com.quatator.robotlife.ui.register.RegisterViewModel ViewModel) {
        // The field is written outside the lock; executeBindings reads it once into a local.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked fields there is nothing here that could mark a binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a setViewModel that arrives
            // during binding sets a new bit and asks for another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.quatator.robotlife.ui.register.RegisterViewModel viewModel = mViewModel;
        com.quatator.library.view.SimpleTextWatcher viewModelPasswordWatcher = null;
        com.quatator.library.view.SimpleTextWatcher viewModelCodeWatcher = null;
        com.quatator.library.view.SimpleTextWatcher viewModelAccountWatcher = null;
        com.quatator.library.view.SimpleTextWatcher viewModelConfirmWatcher = null;
        // With a null viewModel every watcher stays null, and the edit texts then keep no watcher.
        if ((dirtyFlags & 0x3L) != 0) {
            // read viewModel != null ? viewModel.passwordWatcher : null
            viewModelPasswordWatcher = (viewModel != null) ? viewModel.passwordWatcher : null;
            // read viewModel != null ? viewModel.codeWatcher : null
            viewModelCodeWatcher = (viewModel != null) ? viewModel.codeWatcher : null;
            // read viewModel != null ? viewModel.accountWatcher : null
            viewModelAccountWatcher = (viewModel != null) ? viewModel.accountWatcher : null;
            // read viewModel != null ? viewModel.confirmWatcher : null
            viewModelConfirmWatcher = (viewModel != null) ? viewModel.confirmWatcher : null;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only after invalidateAll; clickListener never changes, so setViewModel alone
            // (bit 0x1) does not set it again.
            this.mediumButtonThree.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setViewModel the flags are 0x1, 0x1 & 0x3 is nonzero, so all four
            // watchers are rebound while the button is skipped.
            bindWatcher(this.editTextOne, viewModelAccountWatcher);
            bindWatcher(this.editTextTwo, viewModelCodeWatcher);
            bindWatcher(this.editTextThree, viewModelPasswordWatcher);
            bindWatcher(this.editTextFour, viewModelConfirmWatcher);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClickWithId(int __internalCallbackId, android.view.View __internalCallbackArg0) {
        com.quatator.robotlife.ui.register.RegisterViewModel viewModel = mViewModel;
        // A click before any model is set does nothing.
        boolean viewModelNotNull = (viewModel != null);
        if (viewModelNotNull) {
            viewModel.onRegisterClick();
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so the caller learns the variable is not part of this
        // layout.
        if (BR.viewModel == variableId) {
            setViewModel((RegisterViewModel) variable);
            return true;
        }
        return false;
    }
}
