package com.quatator.robotlife.databinding;

import android.widget.TextView;

import android.widget.LinearLayout;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.ui.select_country_or_language.SelectCountryOrLanguageViewModel;
import com.quatator.robotlife.widget.QuickLocationBar;
import com.quatator.robotlife.widget.TitleView;

/**
 * Unlike the robot setting bindings, this layout declares one variable, a
 * SelectCountryOrLanguageViewModel.
 */
public abstract class ActivitySelectCountryOrLanguageBinding extends ViewDataBinding {

  /**
   * This field is null until setViewModel assigns it.
   */
  public SelectCountryOrLanguageViewModel viewModel;

  public final EditText searchEditText;

  public LinearLayout headerLayout;

  public RecyclerView secondOptionList;

  public LinearLayout quickLocationLayout;

  public TextView confirmText;

  public RecyclerView optionList;

  public ActivitySelectCountryOrLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, FrameLayout frameLayout, LinearLayoutCompat linearLayoutCompat,
      RecyclerView recyclerView7, LoadingLayout loadingLayout, QuickLocationBar quickLocationBar,
      RecyclerView recyclerView8, SuperTextView superTextView, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.frameLayout = frameLayout;
    this.linearLayoutCompat = linearLayoutCompat;
    this.recyclerView7 = recyclerView7;
    this.loadingLayout = loadingLayout;
    this.quickLocationBar = quickLocationBar;
    this.recyclerView8 = recyclerView8;
    this.superTextView = superTextView;
    this.titleView = titleView;
    this.searchEditText = this.editText;
  }

  public final EditText editText;

  public final FrameLayout frameLayout;

  public final LinearLayoutCompat linearLayoutCompat;

  // Named after their index in the layout's binding array.
  public final RecyclerView recyclerView7;

  public final LoadingLayout loadingLayout;

  /**
   * Filled from slot 9.
   */
  public final QuickLocationBar quickLocationBar;

  /**
   * recyclerView7 comes from slot 7 and recyclerView8 from slot 8. Only this number tells them
   * apart.
   */
  public final RecyclerView recyclerView8;

  public final SuperTextView superTextView;

  public final TitleView titleView;

  /**
   * The Impl only stores the reference.
   */
  public abstract void setViewModel(SelectCountryOrLanguageViewModel vm);
}
