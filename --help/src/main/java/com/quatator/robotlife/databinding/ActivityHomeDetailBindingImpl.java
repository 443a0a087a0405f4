package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.home_detail.HomeDetailViewModel;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.RadiuImageView;
import com.quatator.robotlife.widget.TitleView;

public class ActivityHomeDetailBindingImpl extends ActivityHomeDetailBinding {
  /**
   * This layout has no included layouts, so mapBindings receives null here.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids fill slots
   * 1 to 11.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.Ma, 1);
    sViewsWithIds.put(R.id.c7, 2);
    sViewsWithIds.put(R.id.y7, 3);
    sViewsWithIds.put(R.id.x4, 4);
    sViewsWithIds.put(R.id.uc, 5);
    sViewsWithIds.put(R.id.p3, 6);
    sViewsWithIds.put(R.id.V3, 7);
    sViewsWithIds.put(R.id.x7, 8);
    sViewsWithIds.put(R.id.i0, 9);
    sViewsWithIds.put(R.id.a0, 10);
    sViewsWithIds.put(R.id.V, 11);
  }

  public final ConstraintLayout rootLayout;

  // pending-binding flags
  public long dirtyFlags = -1L;

  public ActivityHomeDetailBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 12 slots means the root plus the 11 mapped ids. An id added without raising this count gets
    // a slot past the end of the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  public ActivityHomeDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observables are watched. Each cast index must equal the
    // slot that id was given in sViewsWithIds.
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[11]
        , (AppCompatButton) bindings[10]
        , (AppCompatButton) bindings[9]
        , (RadiuImageView) bindings[6]
        , (ImageView) bindings[7]
        , (LinearLayout) bindings[4]
        , (LoadingLayout) bindings[2]
        , (LabelView) bindings[8]
        , (LabelView) bindings[3]
        , (TitleView) bindings[1]
        , (TextView) bindings[5]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag read while mapping. setRootTag then stores this binding on the root so it can
    // be looked up from that view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll(); // 初始化数据绑定
  }
  @Override
  public boolean onFieldChange(int localFieldId, Object bindData, int bindType) {
    return false;
  }

  @Override
  public void setViewModel(HomeDetailViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }
  @Override
  public void executeBindings() {
    // Resetting the flags to 0 is the whole bind step, so hasPendingBindings is false afterwards.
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
    // Any nonzero value reports pending bindings. The initial -1 does the same until the first
    // execution.
    synchronized(this) {
      dirtyFlags = 2;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((HomeDetailViewModel) variable);
            return true;
        }
        return false;
    }
}
