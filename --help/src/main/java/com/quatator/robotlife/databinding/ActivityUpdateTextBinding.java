package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.TitleView;

/**
 * View references for the text-editing layout; the four fields are final, non-null and fixed at
 * construction, so replacing a view means building a new binding.
 */
public abstract class ActivityUpdateTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText metLabel;

  @NonNull
  public final android.widget.ImageView mivClear;

  @NonNull
  public final com.quatator.robotlife.widget.TitleView tvTitle;

  @NonNull
  public final android.widget.TextView tvTitleRight;

  public final EditText editText;

  public final TitleView titleView;

  public View imageView;

  public ActivityUpdateTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText metLabel, ImageView mivClear, TitleView tvTitle, TextView tvTitleRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.metLabel = metLabel;
    this.mivClear = mivClear;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
    this.editText = this.metLabel;
    this.titleView = this.tvTitle;
  }

}
