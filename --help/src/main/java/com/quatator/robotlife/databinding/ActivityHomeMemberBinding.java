package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.ui.home.home_member.HomeMemberViewModel;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the view references and view model for the home member layout. The views are final and set
 * once.
 */
public abstract class ActivityHomeMemberBinding extends ViewDataBinding {
  public final AppCompatButton submitButton;

  public final EditText searchEdit;

  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  public final LoadingLayout loadingLayout;

  public final RecyclerView recyclerView;

  public final TitleView titleView;

  public final TextView firstText;

  public final TextView secondText;

  /**
   * Stays null until setViewModel runs.
   */
  public HomeMemberViewModel mViewModel;

  public final EditText etAccount;

  public final LoadingLayout stateLayout;

  public TextView btnInvite;

  public TextView btnDismiss;

  public TextView tvInviteTip;

  public LinearLayout layoutInviteSuccess;

  public LinearLayout layoutInvite;

  /**
   * Both LinearLayout parameters share a type, and so do both TextView parameters. Swapping either
   * pair compiles but binds the wrong views, so keep this order in step with the subclass casts.
   */
  public ActivityHomeMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton submitButton, EditText searchEdit, LinearLayout firstLayout,
      LinearLayout secondLayout, LoadingLayout loadingLayout, RecyclerView recyclerView,
      TitleView titleView, TextView firstText, TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.searchEdit = searchEdit;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.etAccount = this.searchEdit;
    this.stateLayout = this.loadingLayout;
  }

  public abstract void setViewModel(HomeMemberViewModel viewModel);
}
