package com.quatator.robotlife.databinding;

import android.widget.TextView;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the six views of the select-option layout and declares no variables.
 */
public abstract class ActivitySelectOptionBinding extends ViewDataBinding {

    public final LoadingLayout LoadingLayout;

    public final RecyclerView optionList;

    public View modeTipView;

    public LinearLayout submitLayout;

    public TextView submitButton;

  /**
   * firstLinearLayout and secondLinearLayout share a type, so swapping these arguments compiles
   * but binds the wrong container.
   */
  public ActivitySelectOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, LinearLayout firstLinearLayout, LinearLayout secondLinearLayout,
      LoadingLayout loadingLayout, RecyclerView recyclerView, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.LoadingLayout = this.loadingLayout;
    this.optionList = this.recyclerView;
  }

  public final Button button;

  public final LinearLayout firstLinearLayout;

  public final LinearLayout secondLinearLayout;

  public final LoadingLayout loadingLayout;

  public final RecyclerView recyclerView;

  public final TitleView titleView;
}
