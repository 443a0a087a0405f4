package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.TitleView;

public class ActivityCustomerCenterBindingImpl extends ActivityCustomerCenterBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  public final LinearLayout rootLayout;

  static {
    // No included layouts, so only ids are resolved.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Nine ids fill slots 1 to 9, with slot 0 for the root.
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.ll_account, 2);
    sViewsWithIds.put(R.id.tv_account, 3);
    sViewsWithIds.put(R.id.iv_arrow, 4);
    sViewsWithIds.put(R.id.ll_row_two, 5);
    sViewsWithIds.put(R.id.tv_row_two, 6);
    sViewsWithIds.put(R.id.iv_customer_arrow, 7);
    sViewsWithIds.put(R.id.tv_version, 8);
    sViewsWithIds.put(R.id.tv_version_code, 9);
  }

  public ActivityCustomerCenterBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 10 slots: the root plus the nine mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public ActivityCustomerCenterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match the type of the view at that slot in the layout, otherwise construction
    // throws ClassCastException.
    super(bindingComponent, root, 0, (LinearLayout) bindings[5], (TextView) bindings[6], (LinearLayout) bindings[2], (TextView) bindings[3], (TitleView) bindings[1], (ImageView) bindings[7], (TextView) bindings[4], (TextView) bindings[9], (LinearLayout) bindings[8]);
    this.rootLayout = (LinearLayout)bindings[0];
    // Clears the root's layout tag so setRootTag can attach this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing is bound, so a pass only clears the flags.
    synchronized(this) {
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
        // A single dirty bit. hasPendingBindings() reports pending work until executeBindings() clears it.
        this.mDirtyFlags = 0x1L;
    }

    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
