package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.TitleView;

/**
 * Exposes the frame container and title view. No view model or other views are declared.
 */
public abstract class ActivityDeviceBindProcessBinding extends ViewDataBinding {
  public final FrameLayout flContainer;

  public final TitleView titleView;

  public ActivityDeviceBindProcessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flContainer, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.titleView = titleView;
  }
}
