package com.quatator.robotlife.databinding;

import android.widget.ImageView;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the view references for the home list layout. There is no view model variable, so there is
 * no setViewModel.
 */
public abstract class ActivityHomeListBinding extends ViewDataBinding {
  public final ImageButton backButton;

  public final LoadingLayout loadingLayout;

  public final RecyclerView recyclerView;

  public final TitleView titleView;

  public final LoadingLayout stateLayout;

  public ImageView ivAddHome;

  /**
   * Argument order must match the casts made by the subclass constructor.
   */
  public ActivityHomeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, LoadingLayout loadingLayout, RecyclerView recyclerView,
      TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.stateLayout = this.loadingLayout;
  }
}
