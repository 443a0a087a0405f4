/*
 * Declares typed handles for the views of a newer robot settings layout, filled by the generated
 * subclass from mapBindings' slot array. Views with an id slot arrive through the constructor in
 * one fixed order and become final fields. The non-final public fields are assigned by the
 * subclass afterwards, some from tag slots 48 and above and others from id slots already held
 * here. In the second case, two fields name the same view. loadingView becomes usable only once
 * the constructor finishes, because it copies loadingLayout last.
 */
package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

// View fields are named after their type and their index in the layout's binding array.
public abstract class ActivityRobotSettingNewBinding extends ViewDataBinding {

    /**
     * Same object as loadingLayout from slot 2, copied as the constructor's final step.
     */
    public final LoadingLayout loadingView;

    /**
     * Non-final fields below stay null until the subclass assigns them. Several reuse an id slot:
     * for example, llEditName is the same view as linearLayout4, and itemCleanRecord the same as
     * labelView13. A change made through one name shows through the other.
     */
    public TextView tvMac;

    public TextView llSendText;

    public TextView tvCopyInfo;

    public LinearLayout llEditName;

    public View itemOwnerEntry;

    public LinearLayout llOwnerOnly;

    public LinearLayout llLinkSection;

    public LinearLayout llLinkEntry;

    /**
     * Slot 15, so the same view as labelView15, held here as a plain View.
     */
    public View itemMapManage;

    public View itemVolume;

    public View btnRemoveDevice;

    public View btnResetDevice;

    /**
     * Slot 32, the same LabelView as labelView32.
     */
    public LabelView itemSensitivity;

    public LabelView itemWaterChoice;

    public LabelView itemWashingInterval;

    public View itemTimingTask;

    public View itemResetMap;

    public LabelView itemCleanRecord;

    public View itemFindRobot;

    /**
     * Read from tag slot 67, so it is null when no view carries the tag binding_67.
     */
    public TextView tvDeviceId;

    public TextView tvModel;

    public LinearLayout llSuctionBoost;

    public LinearLayout llCarpetBoost;

    public LinearLayout llFuncConfig;

    public SlideSwitch switchFuncConfig;

    public SlideSwitch switchCarpetBoost;

    public SlideSwitch switchSuctionBoost;

    public TextView tvRemoveDevice;

    public View viewResetLine;

    public LinearLayout llFunctionGroup;

    public LabelView itemVoiceHelp;

    public TextView tvDeviceName;

    public ImageView ivDevice;

    /**
     * Slot 19, the same view as textView19. Likewise, tvNoDisturbTime is textView20.
     */
    public TextView tvNoDisturbStatus;

    public TextView tvNoDisturbTime;

    public View viewCarpetBoostLine;

  /**
   * Stores one view per id slot under its slot-numbered name. The order must match the subclass's
   * argument list exactly, since same-typed neighbours such as slideSwitch28 and slideSwitch26 can
   * be swapped without a compile error. _localFieldCount is passed through to the base class, and
   * the subclass gives 0.
   */
  public ActivityRobotSettingNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlideSwitch slideSwitch28, SlideSwitch slideSwitch26, ImageView imageView,
      ShapeableImageView shapeableImageView, LinearLayoutCompat linearLayoutCompat27,
      LinearLayoutCompat linearLayoutCompat25, LinearLayout linearLayout3,
      LinearLayoutCompat linearLayoutCompat23, LinearLayout linearLayout12, LinearLayout linearLayout16,
      LinearLayout linearLayout35, LinearLayout linearLayout40, LinearLayout linearLayout17,
      LinearLayout linearLayout18, LinearLayout linearLayout21, LinearLayout linearLayout41,
      LinearLayout linearLayout45, LinearLayout linearLayout4, LoadingLayout loadingLayout,
      LabelView labelView31, LabelView labelView36, LabelView labelView15, LabelView labelView34,
      LabelView labelView39, LinearLayout linearLayout42, LinearLayout linearLayout46,
      LabelView labelView13, LabelView labelView37, LabelView labelView32, LabelView labelView14,
      LabelView labelView38, LabelView labelView30, LabelView labelView33,
      SlideSwitch slideSwitch24, TitleView titleView, TextView textView29, TextView textView11,
      TextView textView10, TextView textView8, TextView textView6, TextView textView20,
      TextView textView19, TextView textView22, TextView textView43, TextView textView44,
      TextView textView47, TextView textView9) {
    // Java requires this first. It records the root and the observable-field count before any
    // field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.slideSwitch28 = slideSwitch28;
    this.slideSwitch26 = slideSwitch26;
    this.imageView = imageView;
    this.shapeableImageView = shapeableImageView;
    this.linearLayoutCompat27 = linearLayoutCompat27;
    this.linearLayoutCompat25 = linearLayoutCompat25;
    this.linearLayout3 = linearLayout3;
    this.linearLayoutCompat23 = linearLayoutCompat23;
    this.linearLayout12 = linearLayout12;
    this.linearLayout16 = linearLayout16;
    this.linearLayout35 = linearLayout35;
    this.linearLayout40 = linearLayout40;
    this.linearLayout17 = linearLayout17;
    this.linearLayout18 = linearLayout18;
    this.linearLayout21 = linearLayout21;
    this.linearLayout41 = linearLayout41;
    this.linearLayout45 = linearLayout45;
    this.linearLayout4 = linearLayout4;
    this.loadingLayout = loadingLayout;
    this.labelView31 = labelView31;
    this.labelView36 = labelView36;
    this.labelView15 = labelView15;
    this.labelView34 = labelView34;
    this.labelView39 = labelView39;
    this.linearLayout42 = linearLayout42;
    this.linearLayout46 = linearLayout46;
    this.labelView13 = labelView13;
    this.labelView37 = labelView37;
    this.labelView32 = labelView32;
    this.labelView14 = labelView14;
    this.labelView38 = labelView38;
    this.labelView30 = labelView30;
    this.labelView33 = labelView33;
    this.slideSwitch24 = slideSwitch24;
    this.titleView = titleView;
    this.textView29 = textView29;
    this.textView11 = textView11;
    this.textView10 = textView10;
    this.textView8 = textView8;
    this.textView6 = textView6;
    this.textView20 = textView20;
    this.textView19 = textView19;
    this.textView22 = textView22;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.textView47 = textView47;
    this.textView9 = textView9;
    // Must follow the loadingLayout assignment, or the final alias would be fixed at null.
    this.loadingView = this.loadingLayout;
  }

  public final SlideSwitch slideSwitch28;

  public final SlideSwitch slideSwitch26;

  /**
   * Slot 7 is typed as a plain ImageView, while slot 5 below is the ShapeableImageView.
   */
  public final ImageView imageView;

  public final ShapeableImageView shapeableImageView;

  public final LinearLayoutCompat linearLayoutCompat27;

  public final LinearLayoutCompat linearLayoutCompat25;

  public final LinearLayout linearLayout3;

  public final LinearLayoutCompat linearLayoutCompat23;

  public final LinearLayout linearLayout12;

  public final LinearLayout linearLayout16;

  public final LinearLayout linearLayout35;

  public final LinearLayout linearLayout40;

  public final LinearLayout linearLayout17;

  public final LinearLayout linearLayout18;

  public final LinearLayout linearLayout21;

  public final LinearLayout linearLayout41;

  public final LinearLayout linearLayout45;

  public final LinearLayout linearLayout4;

  /**
   * Slot 2, which loadingView also points to.
   */
  public final LoadingLayout loadingLayout;

  public final LabelView labelView31;

  public final LabelView labelView36;

  public final LabelView labelView15;

  public final LabelView labelView34;

  public final LabelView labelView39;

  public final LinearLayout linearLayout42;

  public final LinearLayout linearLayout46;

  public final LabelView labelView13;

  public final LabelView labelView37;

  public final LabelView labelView32;

  public final LabelView labelView14;

  public final LabelView labelView38;

  public final LabelView labelView30;

  public final LabelView labelView33;

  public final SlideSwitch slideSwitch24;

  public final TitleView titleView;

  public final TextView textView29;

  public final TextView textView11;

  public final TextView textView10;

  public final TextView textView8;

  public final TextView textView6;

  public final TextView textView20;

  public final TextView textView19;

  public final TextView textView22;

  public final TextView textView43;

  public final TextView textView44;

  public final TextView textView47;

  public final TextView textView9;
}
