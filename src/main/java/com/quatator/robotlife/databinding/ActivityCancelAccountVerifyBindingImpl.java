/*
 * Concrete binding for the verification layout: ids map to slots 1 to 6, slot 0 is the root, and
 * the parent receives the views from those slots. The view model arrives through setVariable or
 * setViewModel and is stored in mViewModel. executeBindings reads nothing from it and only clears
 * the dirty flags, so this class sets no view text or listener.
 */
package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.mine.cancel_account.CancelAccountVerifyViewModel;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.TitleView;

public class ActivityCancelAccountVerifyBindingImpl extends ActivityCancelAccountVerifyBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  public final LinearLayout rootLayout;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.tvVerifyTip, 2);
    sViewsWithIds.put(R.id.et_verify_code, 3);
    sViewsWithIds.put(R.id.tv_verify_phone, 4);
    sViewsWithIds.put(R.id.tv_verify_hint, 5);
    sViewsWithIds.put(R.id.btn_submit, 6);
  }

  public ActivityCancelAccountVerifyBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Asks for 7 slots: the root plus the six ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public ActivityCancelAccountVerifyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (MediumButton) bindings[6], (EditText) bindings[3], (TitleView) bindings[1], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[5]);
    this.rootLayout = (LinearLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setViewModel(CancelAccountVerifyViewModel ViewModel) {
    // Only stores the reference. It sets no dirty bit and requests no rebind, so this call does
    // not refresh any view.
    this.mViewModel = ViewModel;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Once the flags are 0, hasPendingBindings() returns false until the next invalidateAll().
        this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Here the dirty bit is 0x4, not 0x1. hasPendingBindings() only checks for non-zero, so the exact bit makes
        // no difference.
        this.mDirtyFlags = 0x4L;
    }

    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, telling the caller that the variable does not
        // belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((CancelAccountVerifyViewModel) variable);
            return true;
        }
        return false;
    }
}
