/*
 * Binds the password-retrieval screen to a RetrievePasswordViewModel: four text fields get the
 * model's watchers, and the submit button passes clicks to the model. setViewModel and
 * invalidateAll set bits in dirtyFlags under the object lock and request a rebind; executeBindings
 * takes and clears the bits and does the selected work. Each attach goes through swapWatcher,
 * which remembers the watcher on each field, so a later model change removes the old watcher
 * before adding the new one. The constructor wires the alias fields before invalidateAll schedules
 * the first pass.
 */
package com.quatator.robotlife.databinding;

import android.widget.Button;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.generated.callback.OnClickListener;
import com.quatator.robotlife.ui.retrieve_password.RetrievePasswordViewModel;
import com.quatator.robotlife.widget.CountdownButton;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

public class ActivityRetrievePasswordBindingImpl extends ActivityRetrievePasswordBinding implements OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Layout ids map to slots 6 to 16. Slots 1 to 5 are tagged views, and slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.Ma, 6);
        sViewsWithIds.put(R.id.Id, 7);
        sViewsWithIds.put(R.id.B2, 8);
        sViewsWithIds.put(R.id.e4, 9);
        sViewsWithIds.put(R.id.S, 10);
        sViewsWithIds.put(R.id.M3, 11);
        sViewsWithIds.put(R.id.m3, 12);
        sViewsWithIds.put(R.id.Fd, 13);
        sViewsWithIds.put(R.id.N3, 14);
        sViewsWithIds.put(R.id.a4, 15);
        sViewsWithIds.put(R.id.K, 16);
    }
    public final LinearLayout rootLayout;
    public final View.OnClickListener onClickListener;

    public ActivityRetrievePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 slots cover indices 0 to 16, the highest being R.id.K at 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * If the first pass has not run, the flags become 0x2 | 0x1 = 0x3. After that, a call adds
     * only 0x1, which re-attaches the watchers but not the click listener.
     */
    @Override
    public void setViewModel(RetrievePasswordViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Flags are copied and zeroed under the lock, so a setViewModel arriving mid-pass sets new
     * bits and triggers another pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final RetrievePasswordViewModel viewModel = this.viewModel;

        // Pairings, through the original field names below: captchaWatcher goes to codeEdit,
        // accountWatcher to accountEdit, newPasswordWatcher to passwordEdit and
        // confirmPasswordWatcher to confirmPasswordEdit.
        final SimpleTextWatcher secondInputWatcher = (viewModel != null) ? viewModel.captchaWatcher : null;
        final SimpleTextWatcher firstInputWatcher = (viewModel != null) ? viewModel.accountWatcher : null;
        final SimpleTextWatcher fourthInputWatcher = (viewModel != null) ? viewModel.confirmPasswordWatcher : null;
        final SimpleTextWatcher thirdInputWatcher = (viewModel != null) ? viewModel.newPasswordWatcher : null;

        // This button is submitButton. The listener is set on each full rebind and reads the
        // current model at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.usernameMcu.setOnClickListener(onClickListener);
        }
        // Watchers are attached on a full rebind or a model change; with no model, each field
        // has its previous watcher removed and none attached.
        if ((dirtyFlags & 0x3L) != 0) {
            boundFirstWatcher = swapWatcher(this.usernameMcu2, boundFirstWatcher, firstInputWatcher);
            boundSecondWatcher = swapWatcher(this.usernameMcu3, boundSecondWatcher, secondInputWatcher);
            boundThirdWatcher = swapWatcher(this.usernameMcuENd2, boundThirdWatcher, thirdInputWatcher);
            boundFourthWatcher = swapWatcher(this.usernameMcuENd4, boundFourthWatcher, fourthInputWatcher);
        }
    }

    // Bit 0: view model changed, bit 1: full rebind
    public long dirtyFlags = 0xffffffffffffffffL;

    /**
     * The watchers swapWatcher currently has attached to each field. They start null, so the first
     * swap only adds, and only executeBindings changes them.
     */
    private SimpleTextWatcher boundFirstWatcher;
    private SimpleTextWatcher boundSecondWatcher;
    private SimpleTextWatcher boundThirdWatcher;
    private SimpleTextWatcher boundFourthWatcher;

    /**
     * Removes old if it is non-null, adds next if it is non-null, and returns next for the caller
     * to store. Example: model A then model B removes A's watcher and adds B's; a later null model
     * removes B's and stores null. Passing the same watcher as old and next removes and re-adds
     * it, so the field keeps one copy.
     */
    private static SimpleTextWatcher swapWatcher(EditText edit, SimpleTextWatcher old, SimpleTextWatcher next) {
        if (old != null) {
            edit.removeTextChangedListener(old);
        }
        if (next != null) {
            edit.addTextChangedListener(next);
        }
        return next;
    }

    /**
     * True from construction until the first pass, and again after every setViewModel or
     * invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flags to exactly 0x2, which passes both checks in executeBindings because 0x2 lies
     * within the 0x3 mask.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Only one callback, id 1, exists, so sourceId is ignored. With no model set, the click is
     * dropped.
     */
    @Override
    public final void _internalCallbackOnClickWithId(int sourceId, View callbackArg_0) {
        final RetrievePasswordViewModel viewModel = this.viewModel;


        if (viewModel != null) {
            viewModel.onSubmit();
        }
    }

    /**
     * Slot casts must match the layout's view types, or construction throws ClassCastException.
     * The aliases below give descriptive names to the same view objects; no view is duplicated.
     */
    public ActivityRetrievePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MediumButton) bindings[16]
            , (MediumButton) bindings[5]
            , (CountdownButton) bindings[10]
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (EditText) bindings[4]
            , (ImageView) bindings[8]
            , (ImageView) bindings[12]
            , (ImageView) bindings[11]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[9]
            , (TitleView) bindings[6]
            , (TextView) bindings[13]
            , (MediumTextView) bindings[7]
            );
        this.submitButton = this.usernameMcu;
        this.accountEdit = this.usernameMcu2;
        this.nextButton = this.countdownCode200;
        this.passwordToggleIcon = this.usernameMcu301;
        this.confirmToggleIcon = this.usernameMcu308;
        this.passwordClearIcon = this.usernameMcu302;
        this.confirmClearIcon = this.usernameMcu303;
        this.accountClearIcon = this.usernameMcu300;
        this.helpIcon = this.usernameMcu309;
        this.passwordEdit = this.usernameMcuENd2;
        this.confirmPasswordEdit = this.usernameMcuENd4;
        this.tipText = this.usernameMcuENd;
        this.codeEdit = this.usernameMcu3;
        // These five tagged views lose their binding tags after mapping.
        this.usernameMcu.setTag(null);
        this.usernameMcu2.setTag(null);
        this.usernameMcu3.setTag(null);
        this.usernameMcuENd2.setTag(null);
        this.usernameMcuENd4.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root so it can be looked up from that view.
        setRootTag(root);
        // Callback id 1 routes clicks back to _internalCallbackOnClickWithId.
        this.onClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Handles only BR.viewModel and returns false for any other id. A value of another type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((RetrievePasswordViewModel) variable);
            return true;
        }
        return false;
    }
}
