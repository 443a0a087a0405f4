package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityColorSurveyBindingImpl extends ActivityColorSurveyBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  public final LinearLayout rootLayout;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_survey_title, 1);
    sViewsWithIds.put(R.id.view_divider, 2);
  }

  public ActivityColorSurveyBindingImpl(DataBindingComponent bindingComponent, View root) {
    // A size of 3 means the root at slot 0, the title at 1 and the divider at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public ActivityColorSurveyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slot numbers come from the id table above. Slot 1 must hold a TextView or the cast
    // fails.
    super(bindingComponent, root, 0, (TextView) bindings[1], (View) bindings[2]);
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
        // A single dirty bit. hasPendingBindings() reports pending work until executeBindings() resets it to 0.
        this.mDirtyFlags = 0x1L;
    }

    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
