/*
 * Builds the newer robot settings binding. A static table maps 47 view ids to slots 1 to 47, and
 * mapBindings fills an 84-entry array in one tree walk, adding views tagged binding_48 to
 * binding_83. The array constructor casts id slots into the superclass fields, then sets the named
 * fields, partly from those tag slots and partly from id slots already passed up. It then detaches
 * the root's tag, attaches this binding to the root, and marks everything dirty. With no variables
 * or observed fields, executeBindings only clears the flags.
 */
package com.quatator.robotlife.databinding;

import android.widget.ImageView;

import com.quatator.robotlife.widget.SlideSwitch;

import com.quatator.robotlife.widget.LabelView;

import android.widget.LinearLayout;

import android.widget.TextView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityRobotSettingNewBindingImpl extends ActivityRobotSettingNewBinding {

  /**
   * Null, as the layout includes no other binding layouts.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * View id to slot. All 47 keys are distinct, and each maps to its own slot from 1 to 47.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Built once at class load, before any constructor hands it to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.Ma, 1);
    sViewsWithIds.put(R.id.b7, 2);
    sViewsWithIds.put(R.id.Q4, 3);
    sViewsWithIds.put(R.id.t6, 4);
    sViewsWithIds.put(R.id.o3, 5);
    sViewsWithIds.put(R.id.nd, 6);
    sViewsWithIds.put(R.id.f3, 7);
    sViewsWithIds.put(R.id.ed, 8);
    sViewsWithIds.put(R.id.Zd, 9);
    sViewsWithIds.put(R.id.Uc, 10);
    sViewsWithIds.put(R.id.Eb, 11);
    sViewsWithIds.put(R.id.s5, 12);
    sViewsWithIds.put(R.id.U7, 13);
    sViewsWithIds.put(R.id.f8, 14);
    sViewsWithIds.put(R.id.G7, 15);
    sViewsWithIds.put(R.id.t5, 16);
    sViewsWithIds.put(R.id.h6, 17);
    sViewsWithIds.put(R.id.j6, 18);
    sViewsWithIds.put(R.id.qd, 19);
    sViewsWithIds.put(R.id.od, 20);
    sViewsWithIds.put(R.id.k6, 21);
    sViewsWithIds.put(R.id.rd, 22);
    sViewsWithIds.put(R.id.S4, 23);
    sViewsWithIds.put(R.id.D9, 24);
    sViewsWithIds.put(R.id.E4, 25);
    sViewsWithIds.put(R.id.P0, 26);
    sViewsWithIds.put(R.id.D4, 27);
    sViewsWithIds.put(R.id.O0, 28);
    sViewsWithIds.put(R.id.ob, 29);
    sViewsWithIds.put(R.id.j8, 30);
    sViewsWithIds.put(R.id.i7, 31);
    sViewsWithIds.put(R.id.X7, 32);
    sViewsWithIds.put(R.id.k8, 33);
    sViewsWithIds.put(R.id.H7, 34);
    sViewsWithIds.put(R.id.u5, 35);
    sViewsWithIds.put(R.id.s7, 36);
    sViewsWithIds.put(R.id.V7, 37);
    sViewsWithIds.put(R.id.i8, 38);
    sViewsWithIds.put(R.id.P7, 39);
    sViewsWithIds.put(R.id.v5, 40);
    sViewsWithIds.put(R.id.p6, 41);
    sViewsWithIds.put(R.id.R7, 42);
    sViewsWithIds.put(R.id.Kd, 43);
    sViewsWithIds.put(R.id.Ld, 44);
    sViewsWithIds.put(R.id.q6, 45);
    sViewsWithIds.put(R.id.S7, 46);
    sViewsWithIds.put(R.id.Nd, 47);
  }

  /**
   * Slot 0 cast to ConstraintLayout. A root of another class throws ClassCastException during
   * construction.
   */
  public final ConstraintLayout rootLayout;

  /**
   * The array size must exceed the highest tag index in use: 84 leaves 83 as the last slot, so any
   * tag past binding_83 needs a larger count.
   */
  public ActivityRobotSettingNewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 48 is the root slot 0 plus the 47 id slots. This count must stay above the highest slot,
    // which is 47.
    // Slots 48 to 83 (tags binding_48 to binding_83) hold the views that code reads by name.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 84, sIncludes, sViewsWithIds));
  }

  /**
   * Passes id slots to the superclass in its parameter order, then assigns the named fields. A
   * wrong cast throws ClassCastException here, while an empty slot yields null without error.
   */
  public ActivityRobotSettingNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.quatator.robotlife.widget.SlideSwitch) bindings[28]
        , (com.quatator.robotlife.widget.SlideSwitch) bindings[26]
        , (android.widget.ImageView) bindings[7]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[27]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[25]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.LinearLayout) bindings[35]
        , (android.widget.LinearLayout) bindings[40]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.LinearLayout) bindings[18]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[41]
        , (android.widget.LinearLayout) bindings[45]
        , (android.widget.LinearLayout) bindings[4]
        , (com.quatator.library.base.LoadingLayout) bindings[2]
        , (com.quatator.robotlife.widget.LabelView) bindings[31]
        , (com.quatator.robotlife.widget.LabelView) bindings[36]
        , (com.quatator.robotlife.widget.LabelView) bindings[15]
        , (com.quatator.robotlife.widget.LabelView) bindings[34]
        , (com.quatator.robotlife.widget.LabelView) bindings[39]
        , (android.widget.LinearLayout) bindings[42]
        , (android.widget.LinearLayout) bindings[46]
        , (com.quatator.robotlife.widget.LabelView) bindings[13]
        , (com.quatator.robotlife.widget.LabelView) bindings[37]
        , (com.quatator.robotlife.widget.LabelView) bindings[32]
        , (com.quatator.robotlife.widget.LabelView) bindings[14]
        , (com.quatator.robotlife.widget.LabelView) bindings[38]
        , (com.quatator.robotlife.widget.LabelView) bindings[30]
        , (com.quatator.robotlife.widget.LabelView) bindings[33]
        , (com.quatator.robotlife.widget.SlideSwitch) bindings[24]
        , (com.quatator.robotlife.widget.TitleView) bindings[1]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[43]
        , (android.widget.TextView) bindings[44]
        , (android.widget.TextView) bindings[47]
        , (android.widget.TextView) bindings[9]
        );
    // Tag slots from 48 on are filled only when the layout has a view with that tag. Otherwise the
    // field is null.
    this.tvMac = (TextView) bindings[48];
    this.llSendText = (TextView) bindings[49];
    this.tvCopyInfo = (TextView) bindings[50];
    // Slot 4 is an id slot, so this field and linearLayout4 refer to one view.
    this.llEditName = (LinearLayout) bindings[4];
    this.itemOwnerEntry = (View) bindings[52];
    this.llOwnerOnly = (LinearLayout) bindings[53];
    this.llLinkSection = (LinearLayout) bindings[54];
    this.llLinkEntry = (LinearLayout) bindings[55];
    // Id slots 15, 30, 41 and 45 are shared with labelView15, labelView30, linearLayout41 and
    // linearLayout45. The LabelView fields that follow likewise reuse slots 31 to 34, 13, 37 and
    // 38.
    this.itemMapManage = (View) bindings[15];
    this.itemVolume = (View) bindings[30];
    this.btnRemoveDevice = (View) bindings[41];
    this.btnResetDevice = (View) bindings[45];
    this.itemSensitivity = (LabelView) bindings[32];
    this.itemWaterChoice = (LabelView) bindings[33];
    this.itemWashingInterval = (LabelView) bindings[31];
    this.itemTimingTask = (View) bindings[14];
    this.itemResetMap = (View) bindings[34];
    this.itemCleanRecord = (LabelView) bindings[13];
    this.itemFindRobot = (View) bindings[37];
    this.tvDeviceId = (TextView) bindings[67];
    this.tvModel = (TextView) bindings[68];
    this.llSuctionBoost = (LinearLayout) bindings[69];
    this.llCarpetBoost = (LinearLayout) bindings[70];
    this.llFuncConfig = (LinearLayout) bindings[71];
    this.switchFuncConfig = (SlideSwitch) bindings[72];
    this.switchCarpetBoost = (SlideSwitch) bindings[73];
    this.switchSuctionBoost = (SlideSwitch) bindings[74];
    this.tvRemoveDevice = (TextView) bindings[43];
    this.viewResetLine = (View) bindings[76];
    this.llFunctionGroup = (LinearLayout) bindings[77];
    this.itemVoiceHelp = (LabelView) bindings[38];
    this.tvDeviceName = (TextView) bindings[79];
    this.ivDevice = (ImageView) bindings[80];
    this.tvNoDisturbStatus = (TextView) bindings[19];
    this.tvNoDisturbTime = (TextView) bindings[20];
    this.viewCarpetBoostLine = (View) bindings[83];
    // mapBindings places the root itself at index 0.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Removes the tag the inflated root carried, so setRootTag can attach this binding in its
    // place for later lookup through DataBindingUtil.getBinding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets a nonzero flag and schedules executeBindings, so hasPendingBindings reports true until
    // that pass runs.
    invalidateAll();
  }

  /**
   * Always false, since a field count of 0 means no observable is registered for changes.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    return false;
  }

  /**
   * Nothing is bound, so the pass only zeroes the flags under the lock.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  /**
   * Reads under the same lock that writes the flags. Only zero means nothing is pending.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Overwrites the flags with 0x1, and the later requestRebind runs outside the lock.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * No variables exist in this layout, so every id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
