package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.mine.cancel_account.CancelAccountVerifyViewModel;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the views of the verification step plus the view model that the layout may refer to.
 */
public abstract class ActivityCancelAccountVerifyBinding extends ViewDataBinding {
  public final MediumButton btnSubmit;

  public final EditText etVerifyCode;

  public final TitleView titleView;

  public final TextView tvVerifyHint;

  public final TextView tvVerifyPhone;

  public final TextView tvVerifyTip;

  /**
   * This field is null until setViewModel is called.
   */
  public CancelAccountVerifyViewModel mViewModel;

  /**
   * Views are assigned by parameter name. Passing two same-typed views in swapped order compiles
   * but puts them in the wrong fields.
   */
  public ActivityCancelAccountVerifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MediumButton btnSubmit, EditText etVerifyCode, TitleView titleView,
      TextView tvVerifyTip, TextView tvVerifyPhone, TextView tvVerifyHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etVerifyCode = etVerifyCode;
    this.titleView = titleView;
    this.tvVerifyTip = tvVerifyTip;
    this.tvVerifyPhone = tvVerifyPhone;
    this.tvVerifyHint = tvVerifyHint;
  }

  public abstract void setViewModel(CancelAccountVerifyViewModel viewModel);
}
