package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.quatator.robotlife.widget.MediumTextView;

/**
 * Holds the middle tip dialog's six views. Each is final and non-null, and it is assigned once
 * from the subclass's slot mapping.
 */
public abstract class DialogMiddleTipDialogBinding extends ViewDataBinding {
  @NonNull
  public final MediumTextView textView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayoutCompat layoutCompat;

  @NonNull
  public final SuperTextView superTextView1;

  @NonNull
  public final SuperTextView superTextView2;

  @NonNull
  public final SuperTextView superTextView3;

  /**
   * The subclass passes views by position, so the three SuperTextView parameters must keep their
   * order or they bind to each other's views.
   */
  public DialogMiddleTipDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MediumTextView textView, LinearLayout layout, LinearLayoutCompat layoutCompat,
      SuperTextView superTextView1, SuperTextView superTextView2, SuperTextView superTextView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.layout = layout;
    this.layoutCompat = layoutCompat;
    this.superTextView1 = superTextView1;
    this.superTextView2 = superTextView2;
    this.superTextView3 = superTextView3;
  }
}
