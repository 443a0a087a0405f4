package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.contrarywind.view.WheelView;
import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

/**
 * View references for the timing-task layout. Every field is final and non-null, so the
 * implementation must pass a view for each of the 21 parameters after _localFieldCount.
 */
public abstract class ActivityTimingTaskBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMain;

  @NonNull
  public final android.widget.ImageView ivTimingTask;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LoadingLayout loadMain;

  @NonNull
  public final com.quatator.robotlife.widget.LabelView lvTaskCleanAll;

  @NonNull
  public final com.quatator.robotlife.widget.LabelView lvTaskCleanArea;

  @NonNull
  public final com.quatator.robotlife.widget.LabelView lvTaskCleanZone;

  /**
   * The numbered zone labels are separate views whose numbers do not follow their slot indexes in
   * the implementation: zone 1 is slot 11, zone 4 is slot 9.
   */
  @NonNull
  public final LabelView lvTaskCleanZone1;

  @NonNull
  public final LabelView lvTaskCleanZone2;

  @NonNull
  public final LabelView lvTaskCleanZone3;

  @NonNull
  public final LabelView lvTaskCleanZone4;

  @NonNull
  public final LabelView lvTaskCleanZone5;

  @NonNull
  public final LabelView lvTaskCleanZone6;

  @NonNull
  public final LabelView lvTaskCleanZone7;

  @NonNull
  public final com.quatator.robotlife.widget.TitleView tvTitle;

  @NonNull
  public final MediumTextView tvTitleRight;

  @NonNull
  public final View view1;

  @NonNull
  public final View view12;

  /**
   * The three wheels share one type, so swapping two of them in the constructor call still
   * compiles and binds the wrong wheel.
   */
  @NonNull
  public final com.contrarywind.view.WheelView wvRepeat;

  @NonNull
  public final com.contrarywind.view.WheelView wvTime;

  @NonNull
  public final com.contrarywind.view.WheelView wvZone;

  public final TitleView titleView;

  public final LoadingLayout loadingLayout;

  public LabelView ninthLabel;

  public LabelView eighthLabel;

  public ImageView firstImage;

  public LabelView secondLabel;

  public LinearLayout rootLayout;

  public LinearLayout contentLayout;

  public LabelView sixthLabel;

  public WheelView secondWheel;

  public WheelView thirdWheel;

  public LabelView fourthLabel;

  public LabelView fifthLabel;

  public LabelView seventhLabel;

  public LabelView tenthLabel;

  public View secondView;

  public View firstView;

  public LabelView firstLabel;

  public LabelView thirdLabel;

  /**
   * Parameter order is the contract with the implementation's super call.
   */
  public ActivityTimingTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMain, ImageView ivTimingTask, LinearLayout llContent,
      LoadingLayout loadMain, LabelView lvTaskCleanAll, LabelView lvTaskCleanArea,
      LabelView lvTaskCleanZone, LabelView lvTaskCleanZone1, LabelView lvTaskCleanZone2,
      LabelView lvTaskCleanZone3, LabelView lvTaskCleanZone4, LabelView lvTaskCleanZone5,
      LabelView lvTaskCleanZone6, LabelView lvTaskCleanZone7, TitleView tvTitle,
      MediumTextView tvTitleRight, View view1, View view12, WheelView wvRepeat, WheelView wvTime,
      WheelView wvZone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMain = clMain;
    this.ivTimingTask = ivTimingTask;
    this.llContent = llContent;
    this.loadMain = loadMain;
    this.lvTaskCleanAll = lvTaskCleanAll;
    this.lvTaskCleanArea = lvTaskCleanArea;
    this.lvTaskCleanZone = lvTaskCleanZone;
    this.lvTaskCleanZone1 = lvTaskCleanZone1;
    this.lvTaskCleanZone2 = lvTaskCleanZone2;
    this.lvTaskCleanZone3 = lvTaskCleanZone3;
    this.lvTaskCleanZone4 = lvTaskCleanZone4;
    this.lvTaskCleanZone5 = lvTaskCleanZone5;
    this.lvTaskCleanZone6 = lvTaskCleanZone6;
    this.lvTaskCleanZone7 = lvTaskCleanZone7;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
    this.view1 = view1;
    this.view12 = view12;
    this.wvRepeat = wvRepeat;
    this.wvTime = wvTime;
    this.wvZone = wvZone;
    this.titleView = this.tvTitle;
    this.loadingLayout = this.loadMain;
  }

}
