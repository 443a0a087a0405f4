/*
 * Builds the home member binding: nine ids map to slots 1 to 9, and mapBindings returns a 15-slot
 * array with the root in slot 0. The constructor casts slots 1 to 9 into the base fields and then
 * sets five extra names. dirtyFlags goes to 2 in invalidateAll and back to 0 in executeBindings,
 * which touches no views. The view model is accepted only under BR.viewModel and is stored without
 * a rebind.
 */
package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.home_member.HomeMemberViewModel;
import com.quatator.robotlife.widget.TitleView;

public class ActivityHomeMemberBindingImpl extends ActivityHomeMemberBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.Ma, 1);
    sViewsWithIds.put(R.id.b7, 2);
    sViewsWithIds.put(R.id.p9, 3);
    sViewsWithIds.put(R.id.t4, 4);
    sViewsWithIds.put(R.id.V1, 5);
    sViewsWithIds.put(R.id.Fe, 6);
    sViewsWithIds.put(R.id.h0, 7);
    sViewsWithIds.put(R.id.E5, 8);
    sViewsWithIds.put(R.id.Bc, 9);
  }

  public final ConstraintLayout rootLayout;

  // pending-binding flags
  public long dirtyFlags = -1L;

  public ActivityHomeMemberBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 10 slots means the root plus nine mapped ids.
    // Slots 0 to 14 (tags binding_0 to binding_14) hold the 6 views that code reads by name.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  public ActivityHomeMemberBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // For example, slot 7 becomes submitButton, slot 5 searchEdit and slot 9 firstText.
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[7]
        , (EditText) bindings[5]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[8]
        , (LoadingLayout) bindings[2]
        , (RecyclerView) bindings[3]
        , (TitleView) bindings[1]
        , (TextView) bindings[9]
        , (TextView) bindings[6]
        );
    // These must follow super(...) because they read fields the base constructor assigns:
    // btnInvite gets the submit button, btnDismiss gets firstText and tvInviteTip gets secondText.
    this.btnInvite = this.submitButton;
    this.btnDismiss = this.firstText;
    this.tvInviteTip = this.secondText;
    this.layoutInviteSuccess = this.secondLayout;
    this.layoutInvite = this.firstLayout;
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets dirtyFlags to 2 and asks for the first rebind.
    invalidateAll(); // 初始化数据绑定
  }
  @Override
  public boolean onFieldChange(int localFieldId, Object bindData, int bindType) {
    return false;
  }

  @Override
  public void setViewModel(HomeMemberViewModel ViewModel) {
    // No dirty bit is set, so replacing the model does not by itself schedule a rebind.
    this.mViewModel = ViewModel;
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
      dirtyFlags = 2;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other ids return false; a non-null value of another type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((HomeMemberViewModel) variable);
            return true;
        }
        return false;
    }
}
