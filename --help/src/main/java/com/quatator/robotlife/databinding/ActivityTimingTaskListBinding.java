package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.TitleView;

/**
 * View references for the timing-task list layout; each is final, non-null and set once in the
 * constructor.
 */
public abstract class ActivityTimingTaskListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivEmpty;

  /**
   * Held as a TextView; the implementation casts slot 6 to that type, so the layout view must be a
   * TextView.
   */
  @NonNull
  public final TextView ivEmptyHint;

  @NonNull
  public final com.quatator.robotlife.widget.MediumButton mbtnAddTimingTask;

  @NonNull
  public final LinearLayout mlEmptyView;

  @NonNull
  public final LinearLayout mllAddTimingTaskHint;

  @NonNull
  public final LoadingLayout mrlMain;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView tvTitle;

  public final TitleView titleView;

  public final LoadingLayout loadingLayout;

  public LinearLayout secondLayout;

  public View button;

  /**
   * Parameters must keep this order; the implementation passes slots positionally and two of them
   * are LinearLayout.
   */
  public ActivityTimingTaskListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEmpty, TextView ivEmptyHint, MediumButton mbtnAddTimingTask,
      LinearLayout mlEmptyView, LinearLayout mllAddTimingTaskHint, LoadingLayout mrlMain,
      SmartRefreshLayout refreshLayout, RecyclerView recyclerView, TitleView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEmpty = ivEmpty;
    this.ivEmptyHint = ivEmptyHint;
    this.mbtnAddTimingTask = mbtnAddTimingTask;
    this.mlEmptyView = mlEmptyView;
    this.mllAddTimingTaskHint = mllAddTimingTaskHint;
    this.mrlMain = mrlMain;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
    this.titleView = this.tvTitle;
    this.loadingLayout = this.mrlMain;
  }

}
