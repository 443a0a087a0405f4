/*
 * Concrete binding for the account-cancellation layout. The static table maps each view id to a
 * slot, mapBindings fills an array of views, and the second constructor hands those slots to the
 * abstract parent. The layout declares no variables or observed fields, so setVariable and
 * onFieldChange always return false. The dirty flags only track whether the one rebind requested
 * by invalidateAll() has run.
 */
package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.TitleView;

public class ActivityCancelAccountBindingImpl extends ActivityCancelAccountBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * Starts with every bit set, so the binding counts as dirty until invalidateAll() runs in the constructor.
   */
  public long mDirtyFlags = -1L;

  public final RelativeLayout rootLayout;

  static {
    sIncludes = null;
    // Slot 0 is kept for the root layout and the ids fill slots 1 to 7, which is why mapBindings
    // is asked for 8 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.tvCancelTip, 2);
    sViewsWithIds.put(R.id.tv_cancel_title, 3);
    sViewsWithIds.put(R.id.tv_cancel_content, 4);
    sViewsWithIds.put(R.id.tv_cancel_warning, 5);
    sViewsWithIds.put(R.id.tv_cancel_notice, 6);
    sViewsWithIds.put(R.id.btn_confirm, 7);
  }

  public ActivityCancelAccountBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public ActivityCancelAccountBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[3], (MediumButton) bindings[7], (TextView) bindings[2], (TitleView) bindings[1], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
    this.rootLayout = (RelativeLayout)bindings[0];
    // Clearing the root's own tag leaves it free for setRootTag(root), which stores this binding
    // on the root view.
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
    synchronized(this) {
        // Nothing is bound here, so a binding pass only marks the binding clean.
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
        // 0x1 is the only dirty bit. Any non-zero value makes hasPendingBindings() report pending work until executeBindings()
        // clears it.
        this.mDirtyFlags = 0x1L;
    }

    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
