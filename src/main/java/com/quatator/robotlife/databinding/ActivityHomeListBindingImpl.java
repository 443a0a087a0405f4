/*
 * Wires the home list layout: four ids map to slots 1 to 4, the root goes to slot 0, and the
 * constructor casts those slots into the base fields. It keeps one dirty flag, which invalidateAll
 * sets to 1 and executeBindings clears. No binding variables exist, so setVariable refuses every
 * id.
 */
package com.quatator.robotlife.databinding;

import android.widget.ImageView;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.TitleView;

public class ActivityHomeListBindingImpl extends ActivityHomeListBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.Ma, 1);
    sViewsWithIds.put(R.id.b7, 2);
    sViewsWithIds.put(R.id.p9, 3);
    sViewsWithIds.put(R.id.z, 4);
  }

  public final ConstraintLayout rootLayout;

  // pending-binding flags
  public long dirtyFlags = -1L;

  public ActivityHomeListBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 5 slots means the root plus 4 mapped ids. This count must grow along with sViewsWithIds.
    // Slots 0 to 5 (tags binding_0 to binding_5) hold the 2 views that code reads by name.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ActivityHomeListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Reads slots 0 to 4: slot 4 is the back button, slot 2 the LoadingLayout, slot 3 the
    // RecyclerView and slot 1 the TitleView.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[4]
        , (LoadingLayout) bindings[2]
        , (RecyclerView) bindings[3]
        , (TitleView) bindings[1]
        );
    // Must follow super(...) because backButton is assigned in the base constructor; ivAddHome
    // then refers to that same ImageButton, which is an ImageView subclass.
    this.ivAddHome = this.backButton;
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves dirtyFlags at 1 and requests the first rebind.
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
      dirtyFlags = 1;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
