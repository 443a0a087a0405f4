package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MediumButton;

/**
 * View references for the password-update layout; every field is final, non-null and assigned
 * once.
 */
public abstract class ActivityUpdatePasswordBinding extends ViewDataBinding {
  @NonNull
  public final MediumButton mbtnCommit;

  /**
   * The two password fields are both EditText and the two show-password toggles both ImageView;
   * keep argument order in step with the implementation so the pairs don't swap.
   */
  @NonNull
  public final android.widget.EditText metPasswordNew;

  @NonNull
  public final android.widget.EditText metPasswordNewConfirm;

  @NonNull
  public final android.widget.ImageView mivLock;

  @NonNull
  public final android.widget.ImageView mivLock1;

  @NonNull
  public final android.widget.ImageView mivShowPasswordNew;

  @NonNull
  public final android.widget.ImageView mivShowPasswordNewConfirm;

  @NonNull
  public final android.widget.TextView mtvAccount;

  /**
   * A separate error hint from tvErrorHintTwo: this one comes from slot 10, the other from slot 5.
   */
  @NonNull
  public final android.widget.TextView mvPasswordErrorHintOne;

  @NonNull
  public final android.widget.TextView tvErrorHintTwo;

  public TextView firstText;

  public TextView button;

  public EditText firstEdit;

  public ImageView secondImage;

  public EditText secondEdit;

  public ImageView thirdImage;

  public TextView thirdText;

  public ImageView firstImage;

  public ImageView fourthImage;

  public TextView secondText;

  public ActivityUpdatePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MediumButton mbtnCommit, EditText metPasswordNew,
      EditText metPasswordNewConfirm, ImageView mivLock, ImageView mivLock1,
      ImageView mivShowPasswordNew, ImageView mivShowPasswordNewConfirm, TextView mtvAccount,
      TextView mvPasswordErrorHintOne, TextView tvErrorHintTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mbtnCommit = mbtnCommit;
    this.metPasswordNew = metPasswordNew;
    this.metPasswordNewConfirm = metPasswordNewConfirm;
    this.mivLock = mivLock;
    this.mivLock1 = mivLock1;
    this.mivShowPasswordNew = mivShowPasswordNew;
    this.mivShowPasswordNewConfirm = mivShowPasswordNewConfirm;
    this.mtvAccount = mtvAccount;
    this.mvPasswordErrorHintOne = mvPasswordErrorHintOne;
    this.tvErrorHintTwo = tvErrorHintTwo;
  }

}
