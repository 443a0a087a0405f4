package com.quatator.robotlife.databinding;

import com.quatator.robotlife.ui.select_country_or_language.SelectCountryOrLanguageViewModel;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.LinearLayout;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binds the country or language selection layout. Its single variable is stored but never read
 * while binding.
 */
public class ActivitySelectCountryOrLanguageBindingImpl extends ActivitySelectCountryOrLanguageBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts.
    sIncludes = null;
    // Slot 0 is the root, and the ids fill slots 1 to 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.Ma, 1);
    sViewsWithIds.put(R.id.c7, 2);
    sViewsWithIds.put(R.id.l2, 3);
    sViewsWithIds.put(R.id.X9, 4);
    sViewsWithIds.put(R.id.d2, 5);
    sViewsWithIds.put(R.id.s2, 6);
    sViewsWithIds.put(R.id.t2, 7);
    sViewsWithIds.put(R.id.p9, 8);
    sViewsWithIds.put(R.id.d7, 9);
  }

  public final ConstraintLayout rootLayout;

  public ActivitySelectCountryOrLanguageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 10 is the root slot 0 plus the 9 id slots.
    // Slots 10 to 14 (tags binding_10 to binding_14) hold the 5 views that code reads by name.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  public ActivitySelectCountryOrLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The observable field count is 0, and the casts follow the abstract constructor's order.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[5]
        , (android.widget.FrameLayout) bindings[3]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (com.quatator.library.base.LoadingLayout) bindings[2]
        , (com.quatator.robotlife.widget.QuickLocationBar) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (com.coorchice.library.SuperTextView) bindings[4]
        , (com.quatator.robotlife.widget.TitleView) bindings[1]
        );
    this.headerLayout = (LinearLayout) bindings[10];
    this.secondOptionList = (RecyclerView) bindings[11];
    this.quickLocationLayout = (LinearLayout) bindings[12];
    this.confirmText = (TextView) bindings[13];
    this.optionList = (RecyclerView) bindings[14];
    // The root ConstraintLayout always sits in slot 0.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Requests the first rebind so executeBindings runs once after construction.
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    return false;
  }

  @Override
  public void setViewModel(com.quatator.robotlife.ui.select_country_or_language.SelectCountryOrLanguageViewModel Variable) {
    // Only stores the reference. It sets no dirty flag and requests no rebind, so a new view model
    // changes nothing on screen by itself.
    this.viewModel = Variable;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Nothing reads viewModel here. Clearing the flags is the whole binding pass.
        mDirtyFlags = 0;
    }
  }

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
    synchronized(this) {
        // This layout uses 0x2L instead of 0x1L. Any non-zero value keeps hasPendingBindings true
        // until executeBindings clears it.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((SelectCountryOrLanguageViewModel) variable);
            return true;
        }
        return false;
    }
}
