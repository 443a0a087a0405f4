package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.device.bind_process.DeviceConnetViewModel;
import com.quatator.robotlife.widget.HorizontalProgressBarWithNumber;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumRadioButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.SampleVideo;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the views of the Wi-Fi connect step: name and password inputs, step images, progress, tips
 * and the agree toggle. It also holds the view model that supplies the texts, watchers and clicks.
 */
public abstract class ActivityConnectBinding extends ViewDataBinding {
  public final MediumButton btnConnect;

  public final AppCompatButton btnNext;

  public final ConstraintLayout clContent;

  public final EditText etWifiName;

  public final EditText etWifiPassword;

  public final ImageView ivStepFour;

  public final ImageView ivStepOne;

  public final ImageView ivStepThree;

  public final ImageView ivStepTwo;

  public final LinearLayout llTips;

  public final ScrollView svContent;

  public final SampleVideo svVideo;

  public final TitleView titleView;

  public final MediumTextView tvConnectDesc;

  public final MediumRadioButton rbAgree;

  public final TextView tvConnectStatus;

  public final HorizontalProgressBarWithNumber progressBar;

  public final TextView tvConnectTip;

  /**
   * Stays null until setViewModel runs. The click handlers skip their call while it is null.
   */
  public DeviceConnetViewModel mViewModel;

  public LinearLayout layoutContent;

  public EditText etPassword;

  public ImageView ivPasswordEye;

  public TextView tvSwitchWifi;

  public TextView tvHelp;

  /**
   * Fields are assigned by parameter name. The caller must follow this order exactly, since many
   * parameters share a type (for example four ImageViews).
   */
  public ActivityConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MediumButton btnConnect, AppCompatButton btnNext, ConstraintLayout clContent,
      EditText etWifiName, EditText etWifiPassword, ImageView ivStepOne, ImageView ivStepTwo,
      ImageView ivStepThree, ImageView ivStepFour, LinearLayout llTips, ScrollView svContent,
      SampleVideo svVideo, TitleView titleView, TextView tvConnectTip, MediumTextView tvConnectDesc,
      MediumRadioButton rbAgree,
      TextView tvConnectStatus, HorizontalProgressBarWithNumber progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnect = btnConnect;
    this.btnNext = btnNext;
    this.clContent = clContent;
    this.etWifiName = etWifiName;
    this.etWifiPassword = etWifiPassword;
    this.ivStepOne = ivStepOne;
    this.ivStepTwo = ivStepTwo;
    this.ivStepThree = ivStepThree;
    this.ivStepFour = ivStepFour;
    this.llTips = llTips;
    this.svContent = svContent;
    this.svVideo = svVideo;
    this.titleView = titleView;
    this.tvConnectTip = tvConnectTip;
    this.tvConnectDesc = tvConnectDesc;
    this.rbAgree = rbAgree;
    this.tvConnectStatus = tvConnectStatus;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(DeviceConnetViewModel viewModel);
}
