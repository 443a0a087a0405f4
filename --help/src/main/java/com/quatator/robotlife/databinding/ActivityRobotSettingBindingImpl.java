package com.quatator.robotlife.databinding;

import com.quatator.robotlife.widget.SlideSwitch;

import android.widget.LinearLayout;

import android.widget.TextView;

import com.quatator.robotlife.widget.LabelViewOPPO;

import com.quatator.robotlife.widget.LabelView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binds the robot setting layout without variables. Nothing is observed, and executeBindings only
 * clears the dirty flags.
 */
public class ActivityRobotSettingBindingImpl extends ActivityRobotSettingBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts, so mapBindings resolves only the ids listed below.
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids fill
    // slots 1 to 49. A new id needs a new slot number and a larger array size below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.Ma, 1);
    sViewsWithIds.put(R.id.b7, 2);
    sViewsWithIds.put(R.id.N7, 3);
    sViewsWithIds.put(R.id.L7, 4);
    sViewsWithIds.put(R.id.Y7, 5);
    sViewsWithIds.put(R.id.Ub, 6);
    sViewsWithIds.put(R.id.h6, 7);
    sViewsWithIds.put(R.id.j6, 8);
    sViewsWithIds.put(R.id.qd, 9);
    sViewsWithIds.put(R.id.od, 10);
    sViewsWithIds.put(R.id.k6, 11);
    sViewsWithIds.put(R.id.rd, 12);
    sViewsWithIds.put(R.id.G7, 13);
    sViewsWithIds.put(R.id.U7, 14);
    sViewsWithIds.put(R.id.X7, 15);
    sViewsWithIds.put(R.id.k8, 16);
    sViewsWithIds.put(R.id.E4, 17);
    sViewsWithIds.put(R.id.P0, 18);
    sViewsWithIds.put(R.id.D4, 19);
    sViewsWithIds.put(R.id.O0, 20);
    sViewsWithIds.put(R.id.ob, 21);
    sViewsWithIds.put(R.id.S4, 22);
    sViewsWithIds.put(R.id.D9, 23);
    sViewsWithIds.put(R.id.p8, 24);
    sViewsWithIds.put(R.id.tf, 25);
    sViewsWithIds.put(R.id.o8, 26);
    sViewsWithIds.put(R.id.uf, 27);
    sViewsWithIds.put(R.id.T7, 28);
    sViewsWithIds.put(R.id.j8, 29);
    sViewsWithIds.put(R.id.i7, 30);
    sViewsWithIds.put(R.id.k7, 31);
    sViewsWithIds.put(R.id.j7, 32);
    sViewsWithIds.put(R.id.H7, 33);
    sViewsWithIds.put(R.id.P7, 34);
    sViewsWithIds.put(R.id.i8, 35);
    sViewsWithIds.put(R.id.m8, 36);
    sViewsWithIds.put(R.id.q7, 37);
    sViewsWithIds.put(R.id.z7, 38);
    sViewsWithIds.put(R.id.F7, 39);
    sViewsWithIds.put(R.id.t7, 40);
    sViewsWithIds.put(R.id.R7, 41);
    sViewsWithIds.put(R.id.S7, 42);
    sViewsWithIds.put(R.id.c8, 43);
    sViewsWithIds.put(R.id.r7, 44);
    sViewsWithIds.put(R.id.I7, 45);
    sViewsWithIds.put(R.id.O7, 46);
    sViewsWithIds.put(R.id.g8, 47);
    sViewsWithIds.put(R.id.u0, 48);
    sViewsWithIds.put(R.id.b0, 49);
  }

  public final ConstraintLayout rootLayout;

  public ActivityRobotSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 50 is the root slot 0 plus the 49 id slots. This count must stay above the highest slot
    // used, which is 49.
    // Slots 50 to 91 (tags binding_50 to binding_91) hold the 42 views that code reads by name.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 92, sIncludes, sViewsWithIds));
  }

  public ActivityRobotSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 for the observable field count, matching onFieldChange, which always returns false.
    // The casts must follow the abstract constructor's parameter order.
    super(bindingComponent, root, 0
        , (com.quatator.robotlife.widget.MediumButton) bindings[49]
        , (com.quatator.robotlife.widget.MediumButton) bindings[48]
        , (com.quatator.robotlife.widget.SlideSwitch) bindings[20]
        , (com.quatator.robotlife.widget.SlideSwitch) bindings[18]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[11]
        , (com.quatator.library.base.LoadingLayout) bindings[2]
        , (com.quatator.robotlife.widget.LabelView) bindings[30]
        , (com.quatator.robotlife.widget.LabelView) bindings[32]
        , (com.quatator.robotlife.widget.LabelView) bindings[31]
        , (com.quatator.robotlife.widget.LabelView) bindings[37]
        , (com.quatator.robotlife.widget.LabelView) bindings[44]
        , (com.quatator.robotlife.widget.LabelView) bindings[40]
        , (com.quatator.robotlife.widget.LabelView) bindings[38]
        , (com.quatator.robotlife.widget.LabelView) bindings[39]
        , (com.quatator.robotlife.widget.LabelView) bindings[13]
        , (com.quatator.robotlife.widget.LabelView) bindings[33]
        , (com.quatator.robotlife.widget.LabelView) bindings[45]
        , (com.quatator.robotlife.widget.LabelView) bindings[4]
        , (com.quatator.robotlife.widget.LabelView) bindings[3]
        , (com.quatator.robotlife.widget.LabelView) bindings[46]
        , (com.quatator.robotlife.widget.LabelView) bindings[34]
        , (com.quatator.robotlife.widget.LabelView) bindings[41]
        , (com.quatator.robotlife.widget.LabelView) bindings[42]
        , (com.quatator.robotlife.widget.LabelView) bindings[28]
        , (com.quatator.robotlife.widget.LabelView) bindings[14]
        , (com.quatator.robotlife.widget.LabelView) bindings[15]
        , (com.quatator.robotlife.widget.LabelView) bindings[5]
        , (com.quatator.robotlife.widget.LabelView) bindings[43]
        , (com.quatator.robotlife.widget.LabelView) bindings[47]
        , (com.quatator.robotlife.widget.LabelView) bindings[35]
        , (com.quatator.robotlife.widget.LabelView) bindings[29]
        , (com.quatator.robotlife.widget.LabelView) bindings[16]
        , (com.quatator.robotlife.widget.LabelView) bindings[36]
        , (com.quatator.robotlife.widget.LabelViewOPPO) bindings[26]
        , (com.quatator.robotlife.widget.LabelViewOPPO) bindings[24]
        , (com.quatator.robotlife.widget.SlideSwitch) bindings[23]
        , (com.quatator.robotlife.widget.TitleView) bindings[1]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[12]
        , (android.view.View) bindings[25]
        , (android.view.View) bindings[27]
        );
    this.itemNetwork = (LabelView) bindings[50];
    this.itemProductName = (LabelView) bindings[51];
    this.itemRobotName = (LabelView) bindings[52];
    this.itemShowName = (LabelView) bindings[53];
    this.itemSensitivity = (LabelView) bindings[54];
    this.itemWater = (LabelView) bindings[55];
    this.itemVoice = (LabelViewOPPO) bindings[56];
    this.itemDeviceName = (LabelView) bindings[57];
    this.itemModel = (LabelView) bindings[58];
    this.itemDeviceId = (LabelView) bindings[59];
    this.itemFirmware = (LabelView) bindings[60];
    this.itemMop = (View) bindings[61];
    this.itemHome = (LabelView) bindings[62];
    this.itemMac = (LabelView) bindings[63];
    this.itemBindTime = (LabelView) bindings[64];
    this.btnDeleteDevice = (TextView) bindings[65];
    this.itemNoDisturb = (LabelViewOPPO) bindings[66];
    this.lineNoDisturb = (View) bindings[67];
    this.itemNoDisturbTime = (LabelViewOPPO) bindings[68];
    this.lineNoDisturbTime = (View) bindings[69];
    this.layoutExtra = (LinearLayout) bindings[70];
    this.itemExtra = (View) bindings[71];
    this.btnRemoveShare = (TextView) bindings[72];
    this.itemMapManage = (View) bindings[73];
    this.itemCleanRecord = (View) bindings[74];
    this.itemVolume = (View) bindings[75];
    this.itemUnbindClear = (View) bindings[76];
    this.itemUnbindKeep = (View) bindings[77];
    this.itemWashingInterval = (LabelView) bindings[78];
    this.itemBindControl = (View) bindings[79];
    this.itemReset = (View) bindings[80];
    this.itemResetMap = (View) bindings[81];
    this.layoutDeepClean = (LinearLayout) bindings[82];
    this.layoutCarpet = (LinearLayout) bindings[83];
    this.layoutAdvanced = (LinearLayout) bindings[84];
    this.layoutStateSwitch = (LinearLayout) bindings[85];
    this.slideStateSwitch = (SlideSwitch) bindings[86];
    this.switchCarpet = (SlideSwitch) bindings[87];
    this.switchDeepClean = (SlideSwitch) bindings[88];
    this.tvNoDisturbState = (TextView) bindings[89];
    this.tvNoDisturbTime = (TextView) bindings[90];
    this.layoutDeepCleanTip = (LinearLayout) bindings[91];
    // The root ConstraintLayout always sits in slot 0.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding as the root view's tag so it can be looked up from the view later.
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so executeBindings runs once after
    // construction.
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    // No observable fields exist, so no change is ever reported.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // There is nothing to bind. Clearing the flags is what makes hasPendingBindings return
        // false.
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The flags start with every bit set, so this is true from construction until the first
      // executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1L is the only bit this layout uses. Any non-zero value keeps hasPendingBindings true.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
