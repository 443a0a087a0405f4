package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.MediumButton;

/**
 * Holds the dialog's views. Every field is final and set once in the constructor, and the subclass
 * decides which mapped view fills each one.
 */
public abstract class DialogCleaningCustomBinding extends ViewDataBinding {
  @NonNull
  public final MediumButton button;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final RecyclerView recyclerView3;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final View view;

  /**
   * The order of the view parameters must match the arguments the subclass passes, because a swap
   * of two parameters of the same type would compile and still bind the wrong view.
   */
  public DialogCleaningCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MediumButton button, LinearLayout layout, RecyclerView recyclerView1,
      RecyclerView recyclerView2, RecyclerView recyclerView3, TextView textView1,
      TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.layout = layout;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.recyclerView3 = recyclerView3;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.view = view;
  }
}
