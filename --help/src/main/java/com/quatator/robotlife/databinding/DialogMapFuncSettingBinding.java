package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.MediumButton;

/**
 * Holds the map function setting dialog's views. All twelve are final and non-null, and they are
 * filled by position from the subclass.
 */
public abstract class DialogMapFuncSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final MediumButton button;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * The order must match the subclass's super call exactly. Several TextView and View parameters
   * share types, so a reorder would compile but bind the wrong view.
   */
  public DialogMapFuncSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView1, TextView textView2, MediumButton button, TextView textView3,
      TextView textView4, ImageView imageView, LinearLayout layout1, LinearLayout layout2,
      RecyclerView recyclerView, TextView textView5, View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.button = button;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.imageView = imageView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.recyclerView = recyclerView;
    this.textView5 = textView5;
    this.view1 = view1;
    this.view2 = view2;
  }
}
