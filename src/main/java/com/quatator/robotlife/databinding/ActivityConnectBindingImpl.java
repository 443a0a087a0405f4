package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.generated.callback.OnClickListener;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnetViewModel;
import com.quatator.robotlife.widget.HorizontalProgressBarWithNumber;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumRadioButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.SampleVideo;
import com.quatator.robotlife.widget.TitleView;

/**
 * Concrete binding for the network-setup layout. It pushes two LiveData strings from the view
 * model into the Wi-Fi name and password fields, attaches the view model's text watchers to those
 * fields, and routes two clicks back to the view model. setViewModel and the LiveData change
 * callbacks set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears
 * the flags under the lock and updates only the views whose bits are set. Attached watchers are
 * remembered so the next pass can detach them before adding new ones.
 */
public class ActivityConnectBindingImpl extends ActivityConnectBinding implements OnClickListener.Listener {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * All bits are set at first. invalidateAll() narrows this to 0x8 in the constructor.
   */
  public long mDirtyFlags = -1L;

  public final ConstraintLayout rootLayout;

  /**
   * Shared click listener built with id 1, which _internalCallbackOnClickWithId routes to
   * toggleAgreement().
   */
  public final View.OnClickListener mCallback1;

  /**
   * Built with id 2 and routed to submit(). executeBindings attaches it to btnConnect.
   */
  public final View.OnClickListener mCallback2;

  /**
   * The watcher last added to etWifiName. executeBindings removes it before adding the view
   * model's current one, so swapping view models does not leave both watchers firing.
   */
  private SimpleTextWatcher mOldViewModelAddWifiName;

  /**
   * The same bookkeeping for the watcher on etWifiPassword.
   */
  private SimpleTextWatcher mOldViewModelAddPassword;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_view, 5);
    sViewsWithIds.put(R.id.iv_step_one, 6);
    sViewsWithIds.put(R.id.svVideo_, 7);
    sViewsWithIds.put(R.id.sv_content, 8);
    sViewsWithIds.put(R.id.tvConnectTip, 9);
    sViewsWithIds.put(R.id.tvConnectDesc, 10);
    sViewsWithIds.put(R.id.ll_tips, 11);
    sViewsWithIds.put(R.id.iv_step_two, 12);
    sViewsWithIds.put(R.id.iv_step_three, 13);
    sViewsWithIds.put(R.id.iv_step_four, 14);
    sViewsWithIds.put(R.id.tv_connect_status, 15);
    sViewsWithIds.put(R.id.progressBar, 16);
    sViewsWithIds.put(R.id.btn_next, 17);
    sViewsWithIds.put(R.id.progress, 18);
  }

  public ActivityConnectBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 19 slots: the root, the four tagged views in 1 to 4, and ids 5 to 18.
    // Slots 19 to 23 (tags binding_19 to binding_23) hold the 5 views that code reads by name.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  public ActivityConnectBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 must match the two updateLiveDataRegistration slots used in executeBindings().
    super(bindingComponent, root, 2, (MediumButton) bindings[4], (AppCompatButton) bindings[17], (ConstraintLayout) bindings[9], (EditText) bindings[1], (EditText) bindings[2], (ImageView) bindings[6], (ImageView) bindings[12], (ImageView) bindings[13], (ImageView) bindings[14], (LinearLayout) bindings[16], (ScrollView) bindings[8], (SampleVideo) bindings[7], (TitleView) bindings[5], (TextView) bindings[11], (MediumTextView) bindings[10], (MediumRadioButton) bindings[3], (TextView) bindings[15], (HorizontalProgressBarWithNumber) bindings[18]);
    this.layoutContent = (LinearLayout) bindings[19];
    this.etPassword = (EditText) bindings[20];
    this.ivPasswordEye = (ImageView) bindings[21];
    this.tvSwitchWifi = (TextView) bindings[22];
    this.tvHelp = (TextView) bindings[23];
    // These views carried binding tags so mapBindings could find them. The tags are cleared once
    // the slots have been read.
    this.btnConnect.setTag(null);
    this.etWifiName.setTag(null);
    this.etWifiPassword.setTag(null);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.rbAgree.setTag(null);
    setRootTag(root);
    // The ids 1 and 2 given here are the values _internalCallbackOnClickWithId switches on.
    this.mCallback1 = new OnClickListener(this, 1);
    this.mCallback2 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is firstText and slot 1 is secondText, matching the registrations in executeBindings().
    switch (localFieldId) {
      case 0: {
        return onChangeViewModelFirstText((MutableLiveData<String>)object, fieldId);
      }
      case 1: {
        return onChangeViewModelSecondText((MutableLiveData<String>)object, fieldId);
      }
      default: {
          return false;
      }
    }
  }

  @Override
  public void setViewModel(DeviceConnetViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Sets the view-model bit, so the next executeBindings() rereads the watchers and both texts.
        mDirtyFlags |= 0x4L;
    }

    notifyPropertyChanged(4);
    super.requestRebind();
  }

  public final boolean onChangeViewModelFirstText(MutableLiveData<String> ViewModelFirstText,
      int fieldId) {
    // Only fieldId 0 sets bit 0x1. Returning true tells the base class to schedule a rebind, and
    // false leaves the flags unchanged.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeViewModelSecondText(MutableLiveData<String> ViewModelSecondText,
      int fieldId) {
    // The same rule for the password LiveData, which sets bit 0x2.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void _internalCallbackOnClickWithId(int arg0, View arg1) {
    // arg0 is the id the OnClickListener was built with. A click that arrives while no view model
    // is set does nothing.
    switch(arg0) {
      case 1: {
        DeviceConnetViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModel.toggleAgreement();
        }
        break;
      }
      case 2: {
        DeviceConnetViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModel.submit();
        }
        break;
      }
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing the flags in one locked step means a change flagged during this pass
      // sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // dirty bits: 0x1 firstText, 0x2 secondText, 0x4 viewModel, 0x8 full rebind
    DeviceConnetViewModel viewModel = mViewModel;
    SimpleTextWatcher viewModelAddWifiName = null;
    SimpleTextWatcher viewModelAddPassword = null;
    String viewModelFirstTextValue = null;
    String viewModelSecondTextValue = null;

    // Example: after setViewModel only 0x4 is set, and 0x4 passes 0xc, 0xd and 0xe, so the
    // watchers and both texts are reread. After a password change only 0x2 is set, which passes
    // 0xe but not 0xc or 0xd, so only the password text is reread.
    if ((dirtyFlags & 0xfL) != 0) {
        if ((dirtyFlags & 0xcL) != 0) {
          if (viewModel != null) {
            // read viewModel.ssidWatcher
            viewModelAddWifiName = viewModel.ssidWatcher;
            // read viewModel.passwordWatcher
            viewModelAddPassword = viewModel.passwordWatcher;
          }
        }
        if ((dirtyFlags & 0xdL) != 0) {
          LiveData viewModelFirstText = null;
          if (viewModel != null) {
            // read viewModel.ssidLive
            viewModelFirstText = viewModel.ssidLive;
          }
          // Re-registering slot 0 stops observing the previous LiveData and observes this one, or
          // only drops the old one when this is null. Later firstText changes then reach
          // onFieldChange with localFieldId 0.
          updateLiveDataRegistration(0, viewModelFirstText);
          if (viewModelFirstText != null) {
            // With no view model or no value, the text stays null and is passed to setText as it
            // is.
            viewModelFirstTextValue = (String) viewModelFirstText.getValue();
          }
        }
        if ((dirtyFlags & 0xeL) != 0) {
          LiveData viewModelSecondText = null;
          if (viewModel != null) {
            // read viewModel.passwordLive
            viewModelSecondText = viewModel.passwordLive;
          }
          updateLiveDataRegistration(1, viewModelSecondText);
          if (viewModelSecondText != null) {
            viewModelSecondTextValue = (String) viewModelSecondText.getValue();
          }
        }
    }
    // Only a full rebind (0x8) attaches the listeners. They are final and do not depend on the
    // view model, so later passes leave them in place.
    if ((dirtyFlags & 0x8L) != 0) {
        this.btnConnect.setOnClickListener(mCallback2);
        this.rbAgree.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // TextViewBindingAdapter.setText skips the write when the content is unchanged, so echoing
        // the user's own typing back does not overwrite the field.
        TextViewBindingAdapter.setText(this.etWifiName, viewModelFirstTextValue);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // Old watchers are removed first. Removing null, or a watcher that is not attached, has no
        // effect.
        this.etWifiName.removeTextChangedListener(mOldViewModelAddWifiName);
        this.etWifiPassword.removeTextChangedListener(mOldViewModelAddPassword);
        if (viewModelAddWifiName != null) {
          this.etWifiName.addTextChangedListener(viewModelAddWifiName);
        }
        if (viewModelAddPassword != null) {
          this.etWifiPassword.addTextChangedListener(viewModelAddPassword);
        }
        // Stored even when null, so the next pass removes exactly what this pass added.
        mOldViewModelAddWifiName = viewModelAddWifiName;
        mOldViewModelAddPassword = viewModelAddPassword;
    }
    if ((dirtyFlags & 0xeL) != 0) {
        TextViewBindingAdapter.setText(this.etWifiPassword, viewModelSecondTextValue);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-rebind bit. It passes every mask in executeBindings() (0xf, 0xc, 0xd and 0xe), so the
        // first pass binds everything.
        this.mDirtyFlags = 0x8L;
    }

    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((DeviceConnetViewModel) variable);
            return true;
        }
        return false;
    }
}
