package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the icon, hint and device list of the bind-control screen. No view model is declared.
 */
public abstract class ActivityDeviceBindControlBinding extends ViewDataBinding {
  public final ImageView ivIcon;

  public final RecyclerView rvDevices;

  public final TextView tvHint;

  /**
   * Parameters come in the order icon, list, hint, which differs from the slot order used by the
   * subclass.
   */
  public ActivityDeviceBindControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, RecyclerView rvDevices, TextView tvHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.rvDevices = rvDevices;
    this.tvHint = tvHint;
  }
}
