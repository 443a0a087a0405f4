package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.LabelViewOPPO;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

// View fields are named after their type and their index in the layout's binding array.
public abstract class ActivityRobotSettingBinding extends ViewDataBinding {

    public final LoadingLayout stateLayout;

    public LabelView itemNetwork;

    public LabelView itemProductName;

    public LabelView itemRobotName;

    public LabelView itemShowName;

    public LabelView itemSensitivity;

    public LabelView itemWater;

    public LabelViewOPPO itemVoice;

    public LabelView itemDeviceName;

    public LabelView itemModel;

    public LabelView itemDeviceId;

    public LabelView itemFirmware;

    public View itemMop;

    public LabelView itemHome;

    public LabelView itemMac;

    public LabelView itemBindTime;

    public TextView btnDeleteDevice;

    public LabelViewOPPO itemNoDisturb;

    public View lineNoDisturb;

    public LabelViewOPPO itemNoDisturbTime;

    public View lineNoDisturbTime;

    public LinearLayout layoutExtra;

    public View itemExtra;

    public TextView btnRemoveShare;

    public View itemMapManage;

    public View itemCleanRecord;

    public View itemVolume;

    public View itemUnbindClear;

    public View itemUnbindKeep;

    public LabelView itemWashingInterval;

    public View itemBindControl;

    public View itemReset;

    public View itemResetMap;

    public LinearLayout layoutDeepClean;

    public LinearLayout layoutCarpet;

    public LinearLayout layoutAdvanced;

    public LinearLayout layoutStateSwitch;

    public SlideSwitch slideStateSwitch;

    public SlideSwitch switchCarpet;

    public SlideSwitch switchDeepClean;

    public TextView tvNoDisturbState;

    public TextView tvNoDisturbTime;

    public LinearLayout layoutDeepCleanTip;

  /**
   * Receives every view already resolved from the layout. Several parameters share a type, so the
   * order must match the casts in ActivityRobotSettingBindingImpl exactly. A swap still compiles
   * but binds the wrong view to a field.
   */
  public ActivityRobotSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MediumButton mediumButton49, MediumButton mediumButton48, SlideSwitch slideSwitch20,
      SlideSwitch slideSwitch18, LinearLayoutCompat linearLayoutCompat19,
      LinearLayoutCompat linearLayoutCompat17, LinearLayout linearLayout22, LinearLayout linearLayout7,
      LinearLayout linearLayout8, LinearLayout linearLayout11, LoadingLayout loadingLayout,
      LabelView labelView30, LabelView labelView32, LabelView labelView31, LabelView labelView37,
      LabelView labelView44, LabelView labelView40, LabelView labelView38, LabelView labelView39,
      LabelView labelView13, LabelView labelView33, LabelView labelView45, LabelView labelView4,
      LabelView labelView3, LabelView labelView46, LabelView labelView34, LabelView labelView41,
      LabelView labelView42, LabelView labelView28, LabelView labelView14, LabelView labelView15,
      LabelView labelView5, LabelView labelView43, LabelView labelView47, LabelView labelView35,
      LabelView labelView29, LabelView labelView16, LabelView labelView36,
      LabelViewOPPO labelViewOppo26, LabelViewOPPO labelViewOppo24, SlideSwitch slideSwitch23,
      TitleView titleView, TextView textView21, TextView textView6, TextView textView10,
      TextView textView9, TextView textView12, View dividerView25, View dividerView27) {
    // _localFieldCount is the number of observable fields this binding tracks. The Impl always
    // passes 0 because the layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.mediumButton49 = mediumButton49;
    this.mediumButton48 = mediumButton48;
    this.slideSwitch20 = slideSwitch20;
    this.slideSwitch18 = slideSwitch18;
    this.linearLayoutCompat19 = linearLayoutCompat19;
    this.linearLayoutCompat17 = linearLayoutCompat17;
    this.linearLayout22 = linearLayout22;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.linearLayout11 = linearLayout11;
    this.loadingLayout = loadingLayout;
    this.labelView30 = labelView30;
    this.labelView32 = labelView32;
    this.labelView31 = labelView31;
    this.labelView37 = labelView37;
    this.labelView44 = labelView44;
    this.labelView40 = labelView40;
    this.labelView38 = labelView38;
    this.labelView39 = labelView39;
    this.labelView13 = labelView13;
    this.labelView33 = labelView33;
    this.labelView45 = labelView45;
    this.labelView4 = labelView4;
    this.labelView3 = labelView3;
    this.labelView46 = labelView46;
    this.labelView34 = labelView34;
    this.labelView41 = labelView41;
    this.labelView42 = labelView42;
    this.labelView28 = labelView28;
    this.labelView14 = labelView14;
    this.labelView15 = labelView15;
    this.labelView5 = labelView5;
    this.labelView43 = labelView43;
    this.labelView47 = labelView47;
    this.labelView35 = labelView35;
    this.labelView29 = labelView29;
    this.labelView16 = labelView16;
    this.labelView36 = labelView36;
    this.labelViewOppo26 = labelViewOppo26;
    this.labelViewOppo24 = labelViewOppo24;
    this.slideSwitch23 = slideSwitch23;
    this.titleView = titleView;
    this.textView21 = textView21;
    this.textView6 = textView6;
    this.textView10 = textView10;
    this.textView9 = textView9;
    this.textView12 = textView12;
    this.dividerView25 = dividerView25;
    this.dividerView27 = dividerView27;
    this.stateLayout = this.loadingLayout;
  }

  /**
   * The number suffix is the view's slot in the bindings array, not its position on screen. For
   * example, mediumButton49 comes from bindings[49] and mediumButton48 from bindings[48]. Fields
   * are final and assigned only in the constructor.
   */
  public final MediumButton mediumButton49;

  public final MediumButton mediumButton48;

  public final SlideSwitch slideSwitch20;

  public final SlideSwitch slideSwitch18;

  /**
   * linearLayoutCompat19 and linearLayoutCompat17 are LinearLayoutCompat, while the linearLayout
   * fields below are plain LinearLayout. They are not interchangeable without a cast.
   */
  public final LinearLayoutCompat linearLayoutCompat19;

  public final LinearLayoutCompat linearLayoutCompat17;

  public final LinearLayout linearLayout22;

  public final LinearLayout linearLayout7;

  public final LinearLayout linearLayout8;

  public final LinearLayout linearLayout11;

  /**
   * This field has no suffix and is filled from slot 2.
   */
  public final LoadingLayout loadingLayout;

  public final LabelView labelView30;

  public final LabelView labelView32;

  public final LabelView labelView31;

  public final LabelView labelView37;

  public final LabelView labelView44;

  public final LabelView labelView40;

  public final LabelView labelView38;

  public final LabelView labelView39;

  public final LabelView labelView13;

  public final LabelView labelView33;

  public final LabelView labelView45;

  public final LabelView labelView4;

  public final LabelView labelView3;

  public final LabelView labelView46;

  public final LabelView labelView34;

  public final LabelView labelView41;

  public final LabelView labelView42;

  public final LabelView labelView28;

  public final LabelView labelView14;

  public final LabelView labelView15;

  public final LabelView labelView5;

  public final LabelView labelView43;

  public final LabelView labelView47;

  public final LabelView labelView35;

  public final LabelView labelView29;

  public final LabelView labelView16;

  public final LabelView labelView36;

  /**
   * These fields keep the LabelViewOPPO type as named. They come from slots 26 and 24.
   */
  public final LabelViewOPPO labelViewOppo26;

  public final LabelViewOPPO labelViewOppo24;

  public final SlideSwitch slideSwitch23;

  /**
   * Filled from slot 1, the first slot after the root.
   */
  public final TitleView titleView;

  public final TextView textView21;

  public final TextView textView6;

  public final TextView textView10;

  public final TextView textView9;

  public final TextView textView12;

  /**
   * Both dividers are typed as plain View, so only View methods are available without a cast. They
   * come from slots 25 and 27.
   */
  public final View dividerView25;

  public final View dividerView27;
}
