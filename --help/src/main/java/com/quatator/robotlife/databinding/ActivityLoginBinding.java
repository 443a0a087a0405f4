package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.ui.login.LoginViewModel;
import com.quatator.robotlife.widget.CountdownButton;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.round_widgts.RoundedLinearLayout;

/**
 * Holds the view references and view model for the login layout. There are 46 views, each assigned
 * once in the constructor and never changed.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  public final MediumButton loginButton;

  public final CountdownButton sendCodeButton;

  public final CountdownButton retryCodeButton;

  public final Button actionButton;

  public final MediumButton accountTabButton;

  public final MediumButton phoneTabButton;

  public final MediumButton emailTabButton;

  public final MediumButton passwordTabButton;

  public final MediumButton switchButton;

  public final MediumButton forgotButton;

  public final MediumButton registerLinkButton;

  public final ConstraintLayout accountLayout;

  public final ConstraintLayout phoneLayout;

  public final ConstraintLayout emailLayout;

  public final EditText accountEdit;

  public final EditText passwordEdit;

  public final EditText codeEdit;

  public final EditText confirmEdit;

  public final EditText phoneEdit;

  public final EditText emailEdit;

  public final ConstraintLayout bottomLayout;

  public final RoundedLinearLayout cardLayout;

  public final TextView titleText;

  public final ImageView logoImage;

  public final ImageView iconImage;

  public final ImageView arrowImage;

  public final ImageView imageLeft;

  public final ImageView imageRight;

  public final LinearLayout tabLayout;

  public final LinearLayout formLayout;

  public final LinearLayout actionLayout;

  public final LinearLayout footerLayout;

  public final RelativeLayout headerLayout;

  public final RecyclerView recyclerView;

  public final TitleView titleView;

  public final TextView forgotText;

  public final CheckBox agreementCheck;

  public final TextView agreementText;

  public final TextView privacyText;

  public final MediumTextView registerText;

  public final MediumButton submitButton;

  public final TextView hintText;

  public final MediumTextView serviceText;

  public final TextView tipText;

  public final TextView linkText;

  public final TextView footerText;

  /**
   * Stays null until setViewModel is called. The view fields are usable before that.
   */
  public LoginViewModel mViewModel;

  public Button registerTabButton;

  public Button confirmButton;

  public Button primaryLoginButton;

  public Button secondaryLoginButton;

  public Button smsModeButton;

  public Button openRegisterButton;

  public Button registerModeButton;

  public Button passwordModeButton;

  public Button clearButton;

  public ConstraintLayout passwordPanel;

  public ConstraintLayout smsPanel;

  public EditText accountInput;

  public EditText smsAccountInput;

  public EditText passwordInput;

  public EditText smsPasswordInput;

  public EditText registerAccountInput;

  public EditText registerPasswordInput;

  public LinearLayout agreementLayout;

  public TextView forgotPasswordLink;

  public TextView retrievePasswordLink;

  public final EditText etAccount;

  public final EditText etPassword;

  public final MediumButton btnLogin;

  public final CheckBox cbAgreement;

  public final ImageView ivLogo;

  public final TextView tvTitle;

  public final TitleView titleBar;

  public final TextView tvAgreement;

  public final TextView tvPrivacy;

  public final RecyclerView rvRecordAccounts;

  public ImageView ivClearAccount;

  public TextView btnNext;

  public ImageView ivClearPassword;

  public LinearLayout layoutContent;

  public TextView btnSecondary;

  public TextView tvSwitchMode;

  public TextView tvCountry;

  public LinearLayout layoutCountry;

  public LinearLayout layoutSwitch;

  public TextView tvPhoneCode;

  public CountdownButton btnCountdown;

  public ImageView ivPasswordEye;

  public LinearLayout layoutRecordAccounts;

  public ImageView ivHelp;

  public LinearLayout layoutPasswordOptions;

  public ImageView ivUnreadDot;

  /**
   * Parameters are assigned by position only, and most types repeat: nine MediumButton, eight
   * TextView, six EditText, five ImageView, four ConstraintLayout and four LinearLayout.
   * Reordering still compiles but routes views into the wrong fields.
   */
  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MediumButton loginButton, CountdownButton sendCodeButton, CountdownButton retryCodeButton,
      Button actionButton, MediumButton accountTabButton, MediumButton phoneTabButton,
      MediumButton emailTabButton, MediumButton passwordTabButton, MediumButton switchButton,
      MediumButton forgotButton, MediumButton registerLinkButton, ConstraintLayout accountLayout,
      ConstraintLayout phoneLayout, ConstraintLayout emailLayout, EditText accountEdit,
      EditText passwordEdit, EditText codeEdit, EditText confirmEdit, EditText phoneEdit,
      EditText emailEdit, ConstraintLayout bottomLayout, RoundedLinearLayout cardLayout,
      TextView titleText, ImageView logoImage, ImageView iconImage, ImageView arrowImage,
      ImageView imageLeft, ImageView imageRight, LinearLayout tabLayout, LinearLayout formLayout,
      LinearLayout actionLayout, LinearLayout footerLayout, RelativeLayout headerLayout,
      RecyclerView recyclerView, TitleView titleView, TextView forgotText, CheckBox agreementCheck,
      TextView agreementText, TextView privacyText, MediumTextView registerText,
      MediumButton submitButton, TextView hintText, MediumTextView serviceText, TextView tipText,
      TextView linkText, TextView footerText) {
    // The local field count is passed through unchanged. The base class sizes its per-field
    // observer storage from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.sendCodeButton = sendCodeButton;
    this.retryCodeButton = retryCodeButton;
    this.actionButton = actionButton;
    this.accountTabButton = accountTabButton;
    this.phoneTabButton = phoneTabButton;
    this.emailTabButton = emailTabButton;
    this.passwordTabButton = passwordTabButton;
    this.switchButton = switchButton;
    this.forgotButton = forgotButton;
    this.registerLinkButton = registerLinkButton;
    this.accountLayout = accountLayout;
    this.phoneLayout = phoneLayout;
    this.emailLayout = emailLayout;
    this.accountEdit = accountEdit;
    this.passwordEdit = passwordEdit;
    this.codeEdit = codeEdit;
    this.confirmEdit = confirmEdit;
    this.phoneEdit = phoneEdit;
    this.emailEdit = emailEdit;
    this.bottomLayout = bottomLayout;
    this.cardLayout = cardLayout;
    this.titleText = titleText;
    this.logoImage = logoImage;
    this.iconImage = iconImage;
    this.arrowImage = arrowImage;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.tabLayout = tabLayout;
    this.formLayout = formLayout;
    this.actionLayout = actionLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.forgotText = forgotText;
    this.agreementCheck = agreementCheck;
    this.agreementText = agreementText;
    this.privacyText = privacyText;
    this.registerText = registerText;
    this.submitButton = submitButton;
    this.hintText = hintText;
    this.serviceText = serviceText;
    this.tipText = tipText;
    this.linkText = linkText;
    this.footerText = footerText;
    this.etAccount = this.accountEdit;
    this.etPassword = this.passwordEdit;
    this.btnLogin = this.loginButton;
    this.cbAgreement = this.agreementCheck;
    this.ivLogo = this.logoImage;
    this.tvTitle = this.titleText;
    this.titleBar = this.titleView;
    this.tvAgreement = this.agreementText;
    this.tvPrivacy = this.privacyText;
    this.rvRecordAccounts = this.recyclerView;
  }

  /**
   * Implemented by the concrete binding. This class fixes only the signature.
   */
  public abstract void setViewModel(LoginViewModel viewModel);
}
