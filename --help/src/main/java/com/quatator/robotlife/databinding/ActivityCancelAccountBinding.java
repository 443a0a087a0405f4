package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the views of the cancel-account screen. There is no view model, so these views are filled
 * only from code.
 */
public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
  public final MediumButton btnConfirm;

  public final TextView tvCancelContent;

  public final TextView tvCancelLabel;

  public final TextView tvCancelNotice;

  public final TextView tvCancelTip;

  public final TextView tvCancelWarning;

  public final TitleView titleView;

  /**
   * Each view is assigned by parameter name. The caller must pass views in this exact order,
   * because six share the TextView type and a swap still compiles.
   */
  public ActivityCancelAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancelTip, MediumButton btnConfirm, TextView tvCancelLabel, TitleView titleView,
      TextView tvCancelContent, TextView tvCancelWarning, TextView tvCancelNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancelTip = tvCancelTip;
    this.btnConfirm = btnConfirm;
    this.tvCancelLabel = tvCancelLabel;
    this.titleView = titleView;
    this.tvCancelContent = tvCancelContent;
    this.tvCancelWarning = tvCancelWarning;
    this.tvCancelNotice = tvCancelNotice;
  }
}
