package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.quatator.library.base.LoadingLayout;
import com.quatator.library.view.CircularProgressView;
import com.quatator.library.view.WebviewTitleView;
import com.quatator.robotlife.R;

public class ActivityLoadH5BindingImpl extends ActivityLoadH5Binding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    // The ids fill slots 1 to 8, and slot 0 is the LinearLayout root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.Ma, 1);
    sViewsWithIds.put(R.id.N8, 2);
    sViewsWithIds.put(R.id.c7, 3);
    sViewsWithIds.put(R.id.Y8, 4);
    sViewsWithIds.put(R.id.P8, 5);
    sViewsWithIds.put(R.id.b9, 6);
    sViewsWithIds.put(R.id.wf, 7);
    sViewsWithIds.put(R.id.Ed, 8);
  }

  public final LinearLayout rootLayout;

  // pending-binding flags
  public long dirtyFlags = -1L;

  public ActivityLoadH5BindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 9 slots means the root plus eight mapped ids.
    // Slots 0 to 10 (tags binding_0 to binding_10) hold the 3 views that code reads by name.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  public ActivityLoadH5BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast index must equal the slot mapped for that id. A wrong index throws
    // ClassCastException at inflation, unless the two views happen to share a type.
    super(bindingComponent, root, 0
        , (LoadingLayout) bindings[3]
        , (ProgressBar) bindings[2]
        , (PDFView) bindings[5]
        , (FrameLayout) bindings[4]
        , (RelativeLayout) bindings[6]
        , (WebviewTitleView) bindings[1]
        , (TextView) bindings[8]
        , (CircularProgressView) bindings[7]
        );
    this.webContainer = (FrameLayout) bindings[9];
    this.tipLayout = (LinearLayout) bindings[10];
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the mapping tag. setRootTag then stores this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll(); // 初始化数据绑定
  }
  @Override
  public boolean onFieldChange(int localFieldId, Object bindData, int bindType) {
    // The local field count is 0, so nothing is observed and this always returns false.
    return false;
  }

  @Override
  public void executeBindings() {
    // Only resets the flags and writes to no view.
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
      // Any nonzero value marks bindings as pending. The initial -1 does the same before the first
      // run.
      dirtyFlags = 1;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
