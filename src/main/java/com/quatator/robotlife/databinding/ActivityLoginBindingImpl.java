/*
 * Ties the login layout's views to a LoginViewModel. The constructor collects the views from the
 * inflated layout, builds twelve click callbacks that forward to view model actions by id, and
 * marks everything dirty. Changes are recorded as bits in dirtyFlags under a lock (0x1 new mode
 * value, 0x2 new view model, 0x4 full rebind), and executeBindings takes and clears them, redoing
 * only the work those bits cover. The view model's loginMode LiveData is observed as local field
 * 0, so each new value sets 0x1 through onFieldChange and leads to a pass that shows the password
 * or SMS panel. Until setViewModel gets a non-null model, clicks do nothing and no text watchers
 * are attached.
 */
package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.generated.callback.OnClickListener;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.login.LoginViewModel;
import com.quatator.robotlife.widget.CountdownButton;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.round_widgts.RoundedLinearLayout;

/**
 * Implements OnClickListener.Listener so the twelve callbacks built in the constructor can hand
 * each click back here with its id.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements OnClickListener.Listener {

    public static final IncludedLayouts includedLayouts;
    /**
     * Maps view ids to bindings slots 21 to 45; mapBindings stores the view carrying each id at
     * its slot, and slots not listed here are filled from the views' binding tags.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Ma, 21);
        sViewsWithIds.put(R.id.Rc, 22);
        sViewsWithIds.put(R.id.d9, 23);
        sViewsWithIds.put(R.id.a1, 24);
        sViewsWithIds.put(R.id.ib, 25);
        sViewsWithIds.put(R.id.H6, 26);
        sViewsWithIds.put(R.id.T, 27);
        sViewsWithIds.put(R.id.Q3, 28);
        sViewsWithIds.put(R.id.ce, 29);
        sViewsWithIds.put(R.id.v4, 30);
        sViewsWithIds.put(R.id.Za, 31);
        sViewsWithIds.put(R.id.Va, 32);
        sViewsWithIds.put(R.id.Bd, 33);
        sViewsWithIds.put(R.id.u3, 34);
        sViewsWithIds.put(R.id.Fb, 35);
        sViewsWithIds.put(R.id.B2, 36);
        sViewsWithIds.put(R.id.L3, 37);
        sViewsWithIds.put(R.id.P3, 38);
        sViewsWithIds.put(R.id.S, 39);
        sViewsWithIds.put(R.id.Sc, 40);
        sViewsWithIds.put(R.id.f2, 41);
        sViewsWithIds.put(R.id.h2, 42);
        sViewsWithIds.put(R.id.g2, 43);
        sViewsWithIds.put(R.id.s4, 44);
        sViewsWithIds.put(R.id.p9, 45);
    }

    /**
     * Twelve listeners, one for each id from 1 to 12, created once in the constructor and never
     * replaced; executeBindings attaches them and _internalCallbackOnClickWithId turns each id
     * into a view model action.
     */
    public final android.view.View.OnClickListener mCallback6;
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback9;
    public final android.view.View.OnClickListener mCallback7;
    public final android.view.View.OnClickListener mCallback3;
    public final android.view.View.OnClickListener mCallback11;
    public final android.view.View.OnClickListener mCallback10;
    public final android.view.View.OnClickListener mCallback4;
    public final android.view.View.OnClickListener mCallback12;
    public final android.view.View.OnClickListener mCallback8;
    public final android.view.View.OnClickListener mCallback5;
    public final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks root once, filling each slot from the id table or from the view's binding
     * tag, and the three-argument constructor unpacks the result.
     */
    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 46 is the size of the bindings array: the highest slot used, 45, plus one. It must grow
        // whenever a slot is added.
        // Slots 46 to 81 (tags binding_46 to binding_81) hold the 36 views that code reads by name.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 82, includedLayouts, sViewsWithIds));
    }

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: this binding observes one LiveData, registered as field
        // 0 in executeBindings. Views must be passed in the base constructor's parameter order,
        // not slot order; every slot from 0 to 45 is used once, with bindings[0] the root, cast
        // here to LinearLayout.
        super(bindingComponent, root, 1
                , (MediumButton) bindings[14]
                , (CountdownButton) bindings[39]
                , (CountdownButton) bindings[27]
                , (Button) bindings[1]
                , (MediumButton) bindings[19]
                , (MediumButton) bindings[13]
                , (MediumButton) bindings[6]
                , (MediumButton) bindings[15]
                , (MediumButton) bindings[20]
                , (MediumButton) bindings[7]
                , (MediumButton) bindings[8]
                , (ConstraintLayout) bindings[24]
                , (ConstraintLayout) bindings[9]
                , (ConstraintLayout) bindings[2]
                , (EditText) bindings[16]
                , (EditText) bindings[10]
                , (EditText) bindings[17]
                , (EditText) bindings[5]
                , (EditText) bindings[3]
                , (EditText) bindings[11]
                , (ConstraintLayout) bindings[41]
                , (RoundedLinearLayout) bindings[43]
                , (TextView) bindings[42]
                , (ImageView) bindings[36]
                , (ImageView) bindings[34]
                , (ImageView) bindings[37]
                , (ImageView) bindings[38]
                , (ImageView) bindings[28]
                , (LinearLayout) bindings[44]
                , (LinearLayout) bindings[30]
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[26]
                , (RelativeLayout) bindings[23]
                , (RecyclerView) bindings[45]
                , (TitleView) bindings[21]
                , (TextView) bindings[32]
                , (CheckBox) bindings[31]
                , (TextView) bindings[25]
                , (TextView) bindings[35]
                , (MediumTextView) bindings[4]
                , (MediumButton) bindings[12]
                , (TextView) bindings[18]
                , (MediumTextView) bindings[22]
                , (TextView) bindings[40]
                , (TextView) bindings[33]
                , (TextView) bindings[29]
        );
        // Slots 46 to 81 fill the fields the base constructor does not take; a slot with no view
        // leaves its field null, and a view of another type throws ClassCastException here.
        this.ivClearAccount = (ImageView) bindings[66];
        this.btnNext = (TextView) bindings[67];
        this.ivClearPassword = (ImageView) bindings[68];
        this.layoutContent = (LinearLayout) bindings[69];
        this.btnSecondary = (TextView) bindings[70];
        this.tvSwitchMode = (TextView) bindings[71];
        this.tvCountry = (TextView) bindings[72];
        this.layoutCountry = (LinearLayout) bindings[73];
        this.layoutSwitch = (LinearLayout) bindings[74];
        this.tvPhoneCode = (TextView) bindings[75];
        this.btnCountdown = (CountdownButton) bindings[76];
        this.ivPasswordEye = (ImageView) bindings[77];
        this.layoutRecordAccounts = (LinearLayout) bindings[78];
        this.ivHelp = (ImageView) bindings[79];
        this.layoutPasswordOptions = (LinearLayout) bindings[80];
        this.ivUnreadDot = (ImageView) bindings[81];
        this.registerTabButton = (Button) bindings[46];
        this.confirmButton = (Button) bindings[47];
        this.primaryLoginButton = (Button) bindings[48];
        this.secondaryLoginButton = (Button) bindings[49];
        this.smsModeButton = (Button) bindings[50];
        this.openRegisterButton = (Button) bindings[51];
        this.registerModeButton = (Button) bindings[52];
        this.passwordModeButton = (Button) bindings[53];
        this.clearButton = (Button) bindings[54];
        this.passwordPanel = (ConstraintLayout) bindings[55];
        this.smsPanel = (ConstraintLayout) bindings[56];
        // accountInput and passwordInput are the same objects as the inherited accountEdit and
        // passwordEdit, so the watchers attached to these inputs land on those views.
        this.accountInput = this.accountEdit;
        this.smsAccountInput = (EditText) bindings[58];
        this.passwordInput = this.passwordEdit;
        this.smsPasswordInput = (EditText) bindings[60];
        this.registerAccountInput = (EditText) bindings[61];
        this.registerPasswordInput = (EditText) bindings[62];
        this.agreementLayout = (LinearLayout) bindings[63];
        this.forgotPasswordLink = (TextView) bindings[64];
        this.retrievePasswordLink = (TextView) bindings[65];
        // Clears the tags on every view this binding writes to, plus agreementLayout; setRootTag
        // then stores this binding on root so it can be looked up from the view.
        registerTabButton.setTag(null);
        loginButton.setTag(null);
        confirmButton.setTag(null);
        primaryLoginButton.setTag(null);
        secondaryLoginButton.setTag(null);
        smsModeButton.setTag(null);
        openRegisterButton.setTag(null);
        registerModeButton.setTag(null);
        passwordModeButton.setTag(null);
        passwordPanel.setTag(null);
        smsPanel.setTag(null);
        accountInput.setTag(null);
        smsAccountInput.setTag(null);
        passwordInput.setTag(null);
        smsPasswordInput.setTag(null);
        registerAccountInput.setTag(null);
        registerPasswordInput.setTag(null);
        agreementLayout.setTag(null);
        clearButton.setTag(null);
        forgotPasswordLink.setTag(null);
        retrievePasswordLink.setTag(null);
        setRootTag(root);
        // Each callback keeps its id; the id, not the field name, decides the action in
        // _internalCallbackOnClickWithId.
        mCallback6 = new OnClickListener(this, 6);
        mCallback2 = new OnClickListener(this, 2);
        mCallback9 = new OnClickListener(this, 9);
        mCallback7 = new OnClickListener(this, 7);
        mCallback3 = new OnClickListener(this, 3);
        mCallback11 = new OnClickListener(this, 11);
        mCallback10 = new OnClickListener(this, 10);
        mCallback4 = new OnClickListener(this, 4);
        mCallback12 = new OnClickListener(this, 12);
        mCallback8 = new OnClickListener(this, 8);
        mCallback5 = new OnClickListener(this, 5);
        mCallback1 = new OnClickListener(this, 1);
        // Runs after the callbacks exist, so the 0x4 pass it requests has non-null listeners to
        // attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelType((MutableLiveData<Integer>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * fieldId 0 means the observed value itself changed; the 0x1 bit then makes the next pass
     * recompute panel visibility, and returning true tells the base class a rebind is needed.
     */
    public final boolean onChangeViewModelType(MutableLiveData<Integer> ViewModelType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    // Watchers attached in the last binding pass.
    private SimpleTextWatcher boundAccountWatcher;
    /**
     * Null before the first pass that reads watchers, and again after a pass with a null view
     * model.
     */
    private SimpleTextWatcher boundPasswordWatcher;

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginViewModel viewModel = this.mViewModel;
        SimpleTextWatcher viewModelAccountWatcher = null;
        SimpleTextWatcher viewModelPasswordWatcher = null;
        int passwordPanelVisibility = 0;
        int smsPanelVisibility = 0;
        // A new mode value, a new view model and a full rebind can each change the mode, so any of
        // the three bits leads here.
        if ((dirtyFlags & 0x7L) != 0) {
            int typeSmsCode = LoginActivity.TYPE_SMS_CODE;
            int typePassword = LoginActivity.TYPE_PASSWORD;
            LiveData<Integer> viewModelLoginMode = null;
            if (viewModel != null) {
                viewModelLoginMode = viewModel.loginMode;
            }

            // Re-registers field 0 on the current LiveData, replacing any earlier one; with a null
            // view model it passes null, so the old model's LiveData stops starting passes.
            updateLiveDataRegistration(0, viewModelLoginMode);

            // safeUnbox turns a null LiveData or unset value into 0; panels then show only where
            // their type constant equals 0.
            int loginMode = safeUnbox(viewModelLoginMode != null ? viewModelLoginMode.getValue() : null);
            boolean isSmsCodeMode = loginMode == typeSmsCode;
            boolean isPasswordMode = loginMode == typePassword;

            if ((dirtyFlags & 0x7L) != 0) {
                if (isSmsCodeMode) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            if ((dirtyFlags & 0x7L) != 0) {
                if (isPasswordMode) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Example: loginMode equal to TYPE_PASSWORD but not TYPE_SMS_CODE gives passwordPanel
            // VISIBLE and smsPanel GONE; a value matching neither hides both.
            smsPanelVisibility = (isSmsCodeMode) ? (View.VISIBLE) : (View.GONE);
            passwordPanelVisibility = (isPasswordMode) ? (View.VISIBLE) : (View.GONE);

            // Watchers are fetched only for 0x2 or 0x4; a mode change alone leaves them null here,
            // and the 0x6 check below then skips the swap so the attached watchers stay.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                viewModelPasswordWatcher = viewModel.passwordWatcher;
                viewModelAccountWatcher = viewModel.accountWatcher;
            }
        }
        // Set only on a full rebind, since the callbacks never change. Ids: loginButton 1,
        // clearButton 2, secondaryLoginButton 3, registerModeButton 4, passwordModeButton 5,
        // forgotPasswordLink 6, primaryLoginButton 7, registerTabButton 8, smsModeButton 9,
        // retrievePasswordLink 10, confirmButton 11, openRegisterButton 12.
        if ((dirtyFlags & 0x4L) != 0) {
            this.registerTabButton.setOnClickListener(mCallback8);
            this.loginButton.setOnClickListener(mCallback1);
            this.confirmButton.setOnClickListener(mCallback11);
            this.primaryLoginButton.setOnClickListener(mCallback7);
            this.secondaryLoginButton.setOnClickListener(mCallback3);
            this.smsModeButton.setOnClickListener(mCallback9);
            this.openRegisterButton.setOnClickListener(mCallback12);
            this.registerModeButton.setOnClickListener(mCallback4);
            this.passwordModeButton.setOnClickListener(mCallback5);
            this.clearButton.setOnClickListener(mCallback2);
            this.forgotPasswordLink.setOnClickListener(mCallback6);
            this.retrievePasswordLink.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.passwordPanel.setVisibility(passwordPanelVisibility);
            this.smsPanel.setVisibility(smsPanelVisibility);
        }
        // Removing first matters because addTextChangedListener keeps duplicates; without it each
        // 0x2 or 0x4 pass would add the same watcher again, and one keystroke would fire it
        // several times.
        if ((dirtyFlags & 0x6L) != 0) {
            // The account watcher is shared by the three account inputs, and the password watcher
            // by the three password inputs. The watchers of the last pass are taken off first.
            for (EditText input : new EditText[]{accountInput, smsAccountInput, registerAccountInput}) {
                input.removeTextChangedListener(boundAccountWatcher);
                if (viewModelAccountWatcher != null) input.addTextChangedListener(viewModelAccountWatcher);
            }
            for (EditText input : new EditText[]{passwordInput, smsPasswordInput, registerPasswordInput}) {
                input.removeTextChangedListener(boundPasswordWatcher);
                if (viewModelPasswordWatcher != null) input.addTextChangedListener(viewModelPasswordWatcher);
            }
            // Recorded so the next swap removes exactly the watchers added here.
            boundAccountWatcher = viewModelAccountWatcher;
            boundPasswordWatcher = viewModelPasswordWatcher;
        }
    }

    @Override
    public final void _internalCallbackOnClickWithId(int flag, android.view.View callbackArg_0) {
        switch (flag) {
            case 1: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.onLoginClick();
                }
                break;
            }
            case 2: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.clearState();
                }
                break;
            }
            case 3: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.onLoginClick();
                }
                break;
            }
            case 4: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.setSelectedTab(LoginActivity.TYPE_REGISTER);
                }
                break;
            }
            case 5: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.setSelectedTab(LoginActivity.TYPE_PASSWORD);
                }
                break;
            }
            case 6: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.openRetrievePassword();
                }
                break;
            }
            case 7: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.onLoginClick();
                }
                break;
            }
            case 8: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.setSelectedTab(LoginActivity.TYPE_REGISTER);
                }
                break;
            }
            case 9: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.setSelectedTab(LoginActivity.TYPE_SMS_CODE);
                }
                break;
            }
            case 10: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.openRetrievePassword();
                }
                break;
            }
            case 11: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.onLoginClick();
                }
                break;
            }
            case 12: {
                boolean viewModelNotNull = false;
                LoginViewModel viewModel = this.mViewModel;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {
                    viewModel.openRegister();
                }
                break;
            }
        }
    }

    // 0x1: login mode changed, 0x2: view model set, 0x4: full rebind
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }
}
