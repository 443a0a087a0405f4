package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the account and second rows, labels, version and footer of the customer-center screen,
 * plus one arrow image.
 */
public abstract class ActivityCustomerCenterBinding extends ViewDataBinding {
  public final LinearLayout llAccount;

  public final LinearLayout llFooter;

  public final LinearLayout llRowTwo;

  public final TextView tvAccount;

  public final TextView tvLogout;

  public final TextView tvRowTwo;

  public final TextView tvVersion;

  public final TitleView titleView;

  public final ImageView ivArrow;

  /**
   * Views are assigned by parameter name. The caller's argument order decides which view lands in
   * which field, and several share a type, so a mix-up still compiles.
   */
  public ActivityCustomerCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llAccount, TextView tvAccount, LinearLayout llRowTwo,
      TextView tvRowTwo, TitleView titleView, ImageView ivArrow, TextView tvLogout,
      TextView tvVersion, LinearLayout llFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAccount = llAccount;
    this.tvAccount = tvAccount;
    this.llRowTwo = llRowTwo;
    this.tvRowTwo = tvRowTwo;
    this.titleView = titleView;
    this.ivArrow = ivArrow;
    this.tvLogout = tvLogout;
    this.tvVersion = tvVersion;
    this.llFooter = llFooter;
  }
}
