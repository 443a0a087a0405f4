package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * This binding has a LinearLayout root and seven mapped TextViews.
 */
public class ActivityInviteEmailShowBindingImpl extends ActivityInviteEmailShowBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    // The ids fill slots 1 to 7, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fd, 1);
    sViewsWithIds.put(R.id.fc, 2);
    sViewsWithIds.put(R.id.dc, 3);
    sViewsWithIds.put(R.id.gc, 4);
    sViewsWithIds.put(R.id.ec, 5);
    sViewsWithIds.put(R.id.gd, 6);
    sViewsWithIds.put(R.id.hd, 7);
  }

  public final LinearLayout rootLayout;

  // pending-binding flags
  public long dirtyFlags = -1L;

  public ActivityInviteEmailShowBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 8 slots means the root plus seven mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public ActivityInviteEmailShowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // All seven arguments are TextViews, so a wrong slot index still casts without error but fills
    // the wrong field. Indices must follow the mapping above.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the mapping tag. setRootTag then attaches this binding to the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll(); // 初始化数据绑定
  }
  @Override
  public boolean onFieldChange(int localFieldId, Object bindData, int bindType) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A nonzero value means pending until executeBindings resets it to 0.
      dirtyFlags = 1;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
