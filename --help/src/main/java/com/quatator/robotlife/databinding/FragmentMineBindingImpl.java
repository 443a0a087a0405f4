package com.quatator.robotlife.databinding;

import android.widget.ImageView;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.ui.mine.MineViewModel;

/**
 * Shows the nickname from the view model's userInfo LiveData in mediumTextThree, re-observing that
 * LiveData whenever the view model changes.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps ids to slots 2 to 48. Slot 0 (the root LoadingLayout) and slot 1 (mediumTextThree) are
     * not listed; the constructor clears their tags.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.I3, 2);
        viewIds.put(R.id.c4, 3);
        viewIds.put(R.id.i1, 4);
        viewIds.put(R.id.tf, 5);
        viewIds.put(R.id.uf, 6);
        viewIds.put(R.id.bb, 7);
        viewIds.put(R.id.cb, 8);
        viewIds.put(R.id.fb, 9);
        viewIds.put(R.id.gb, 10);
        viewIds.put(R.id.db, 11);
        viewIds.put(R.id.eb, 12);
        viewIds.put(R.id.d1, 13);
        viewIds.put(R.id.x6, 14);
        viewIds.put(R.id.Vd, 15);
        viewIds.put(R.id.U6, 16);
        viewIds.put(R.id.Xe, 17);
        viewIds.put(R.id.f6, 18);
        viewIds.put(R.id.id, 19);
        viewIds.put(R.id.V4, 20);
        viewIds.put(R.id.Lb, 21);
        viewIds.put(R.id.m1, 22);
        viewIds.put(R.id.V6, 23);
        viewIds.put(R.id.z8, 24);
        viewIds.put(R.id.Ye, 25);
        viewIds.put(R.id.X4, 26);
        viewIds.put(R.id.B8, 27);
        viewIds.put(R.id.Dd, 28);
        viewIds.put(R.id.S3, 29);
        viewIds.put(R.id.y6, 30);
        viewIds.put(R.id.A8, 31);
        viewIds.put(R.id.e, 32);
        viewIds.put(R.id.f, 33);
        viewIds.put(R.id.c6, 34);
        viewIds.put(R.id.e8, 35);
        viewIds.put(R.id.i8, 36);
        viewIds.put(R.id.v7, 37);
        viewIds.put(R.id.p7, 38);
        viewIds.put(R.id.b8, 39);
        viewIds.put(R.id.h8, 40);
        viewIds.put(R.id.e7, 41);
        viewIds.put(R.id.h7, 42);
        viewIds.put(R.id.d6, 43);
        viewIds.put(R.id.e5, 44);
        viewIds.put(R.id.b6, 45);
        viewIds.put(R.id.yf, 46);
        viewIds.put(R.id.Ta, 47);
        viewIds.put(R.id.W4, 48);
    }
    public long mDirtyFlags = -1L;

    public FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 49 is the array size, covering slots 0 to 48.
        // Slot 49 (tag binding_49) holds the view that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, includes, viewIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the userInfo LiveData registered in executeBindings. Any other id is
        // ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelUserInfo((MutableLiveData) object, fieldId);
    }

    @Override
    public void setViewModel(MineViewModel ViewModel) {
        // The field is stored before the dirty bit is set, so the rebind reads the new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public final boolean onChangeViewModelUserInfo(MutableLiveData ViewModelUserInfo, int fieldId) {
        // Only fieldId 0 marks the nickname dirty. Other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MineViewModel viewModel = mViewModel;
        // bits: 0x1 user info, 0x2 view model, 0x4 full rebind
        long changedFlags = dirtyFlags & 0x7L;
        String userInfoNickname = null;
        if (changedFlags != 0) {
            LiveData viewModelUserInfo;
            if (viewModel != null) {
                viewModelUserInfo = viewModel.userInfo;
            } else {
                viewModelUserInfo = null;
            }
            // This runs even when the LiveData is null, so observation moves off the old view
            // model's LiveData when the view model is replaced or cleared.
            updateLiveDataRegistration(0, viewModelUserInfo);
            UserInfoBean.DataEntity userInfo;
            if (viewModelUserInfo != null) {
                userInfo = (UserInfoBean.DataEntity) viewModelUserInfo.getValue();
            } else {
                userInfo = null;
            }
            // If the view model, the LiveData or its value is missing, the nickname stays null and
            // null is still passed to the text call below.
            if (userInfo != null) {
                userInfoNickname = userInfo.getNickname();
            }
        }
        if (changedFlags != 0) {
            TextViewBindingAdapter.setText(this.mediumTextThree, userInfoNickname);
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
                // 0x4 is the full-rebind bit, which falls inside the 0x7 mask checked in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: the userInfo LiveData, observed under id 0.
        super(bindingComponent, root, 1
            , (com.youth.banner.Banner) bindings[32]
            , (com.youth.banner.Banner) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[23]
            , (com.quatator.library.base.LoadingLayout) bindings[0]
            , (com.quatator.robotlife.widget.LabelView) bindings[41]
            , (com.quatator.robotlife.widget.LabelView) bindings[42]
            , (com.quatator.robotlife.widget.LabelView) bindings[38]
            , (com.quatator.robotlife.widget.LabelView) bindings[37]
            , (com.quatator.robotlife.widget.LabelView) bindings[39]
            , (com.quatator.robotlife.widget.LabelView) bindings[35]
            , (com.quatator.robotlife.widget.LabelView) bindings[40]
            , (com.quatator.robotlife.widget.LabelView) bindings[36]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[47]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[1]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[25]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[46]
            );
        this.unreadDot = (ImageView) bindings[49];
        // Tags are cleared on the two views found without an id mapping: the root and the nickname
        // text.
        this.loadingLayout.setTag(null);
        this.mediumTextThree.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.quatator.robotlife.ui.mine.MineViewModel) variable);
            return true;
        }
        return false;
    }
}
