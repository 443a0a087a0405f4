package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.quatator.robotlife.widget.LabelViewOPPO;

/**
 * Holds the views of the no-disturbing time setting dialog, including four WheelViews and two
 * LabelViewOPPO labels. All are final and non-null and are set once in the constructor.
 */
public abstract class DialogNoDisturbingTimeSettingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final LabelViewOPPO labelView1;

  @NonNull
  public final LabelViewOPPO labelView2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final View view;

  @NonNull
  public final WheelView wheelView1;

  @NonNull
  public final WheelView wheelView2;

  @NonNull
  public final WheelView wheelView3;

  @NonNull
  public final WheelView wheelView4;

  /**
   * The fourteen view parameters are filled by position from a subclass. Neighbours of the same
   * type, such as the four WheelViews or the two ConstraintLayouts, would swap silently if
   * reordered.
   */
  public DialogNoDisturbingTimeSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout1, ConstraintLayout constraintLayout2,
      LinearLayout layout, TextView textView1, LabelViewOPPO labelView1, LabelViewOPPO labelView2,
      RecyclerView recyclerView, TextView textView2, TextView textView3, View view,
      WheelView wheelView1, WheelView wheelView2, WheelView wheelView3, WheelView wheelView4) {
    // The local field count is only handed to the base class, while every view reference below is
    // stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout2 = constraintLayout2;
    this.layout = layout;
    this.textView1 = textView1;
    this.labelView1 = labelView1;
    this.labelView2 = labelView2;
    this.recyclerView = recyclerView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.view = view;
    this.wheelView1 = wheelView1;
    this.wheelView2 = wheelView2;
    this.wheelView3 = wheelView3;
    this.wheelView4 = wheelView4;
  }
}
