package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.ui.home.home_detail.HomeDetailViewModel;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.RadiuImageView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the view references and view model for the home detail layout. Each view field is final
 * and set once in the constructor.
 */
public abstract class ActivityHomeDetailBinding extends ViewDataBinding {
  public final AppCompatButton buttonFirst;

  public final AppCompatButton buttonSecond;

  public final AppCompatButton buttonThird;

  public final RadiuImageView avatarImage;

  public final ImageView iconImage;

  public final LinearLayout contentLayout;

  public final LoadingLayout loadingLayout;

  public final LabelView labelFirst;

  public final LabelView labelSecond;

  public final TitleView titleView;

  public final TextView descriptionText;

  /**
   * Stays null until setViewModel is called.
   */
  public HomeDetailViewModel mViewModel;

  public final LoadingLayout G;

  public final LabelView I;

  public final TitleView J;

  public final RadiuImageView D;

  public final LabelView H;

  public final AppCompatButton B;

  public final AppCompatButton C;

  public final AppCompatButton A;

  public final LinearLayout F;

  public final ImageView E;

  /**
   * Arguments are assigned by position only. The three AppCompatButton and two LabelView
   * parameters share types, so swapping them still compiles but binds the wrong views.
   */
  public ActivityHomeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonFirst, AppCompatButton buttonSecond, AppCompatButton buttonThird,
      RadiuImageView avatarImage, ImageView iconImage, LinearLayout contentLayout,
      LoadingLayout loadingLayout, LabelView labelFirst, LabelView labelSecond, TitleView titleView,
      TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.buttonThird = buttonThird;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.loadingLayout = loadingLayout;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.titleView = titleView;
    this.descriptionText = descriptionText;
    this.G = this.loadingLayout;
    this.I = this.labelSecond;
    this.J = this.titleView;
    this.D = this.avatarImage;
    this.H = this.labelFirst;
    this.B = this.buttonSecond;
    this.C = this.buttonThird;
    this.A = this.buttonFirst;
    this.F = this.contentLayout;
    this.E = this.iconImage;
  }

  public abstract void setViewModel(HomeDetailViewModel viewModel);
}
