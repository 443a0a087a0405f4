package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessViewModel;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the bind-success screen's views for the subclass to bind. Every view field is set once in
 * the constructor.
 */
public abstract class ActivityDeviceBindSuccessBinding extends ViewDataBinding {
  @NonNull
  public final MediumButton actionButton;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final MediumTextView messageTextView;

  /**
   * The subclass reads this at bind time and again on each click. It may be null: the name field
   * then gets null text, and clicks do nothing.
   */
  public DeviceBindSuccessViewModel mViewModel;

  public ActivityDeviceBindSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MediumButton actionButton, EditText nameEditText,
      ImageView firstImageView, ImageView secondImageView, TitleView titleView,
      TextView statusTextView, MediumTextView messageTextView) {
    // _localFieldCount is the number of observable slots. The subclass passes 1, for nameLive.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.nameEditText = nameEditText;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.titleView = titleView;
    this.statusTextView = statusTextView;
    this.messageTextView = messageTextView;
  }

  /**
   * The subclass marks the view-model bit dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable DeviceBindSuccessViewModel viewModel);
}
