package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes only the list screen's RecyclerView. No view model is bound.
 */
public abstract class ActivityDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  public ActivityDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // This is set once and never reassigned.
    this.recyclerView = recyclerView;
  }
}
