package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MediumButton;

/**
 * Holds the dialog's two buttons, two radio groups and eight radio buttons. All are final and
 * non-null, and they are assigned once from the subclass's slot mapping.
 */
public abstract class DialogCustomizedDataViewBinding extends ViewDataBinding {
  @NonNull
  public final MediumButton button1;

  @NonNull
  public final MediumButton button2;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioButton radioButton5;

  @NonNull
  public final RadioButton radioButton6;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton radioButton7;

  @NonNull
  public final RadioButton radioButton8;

  @NonNull
  public final RadioGroup radioGroup2;

  /**
   * The subclass passes views strictly by position, so reordering these parameters silently swaps
   * views of the same type, such as two RadioButtons or two RadioGroups.
   */
  public DialogCustomizedDataViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MediumButton button1, MediumButton button2, LinearLayout layout,
      RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3,
      RadioButton radioButton4, RadioButton radioButton5, RadioButton radioButton6,
      RadioGroup radioGroup1, RadioButton radioButton7, RadioButton radioButton8,
      RadioGroup radioGroup2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button1 = button1;
    this.button2 = button2;
    this.layout = layout;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.radioGroup1 = radioGroup1;
    this.radioButton7 = radioButton7;
    this.radioButton8 = radioButton8;
    this.radioGroup2 = radioGroup2;
  }
}
