package com.quatator.robotlife.databinding;

import android.widget.ImageView;

import android.widget.EditText;

import android.widget.TextView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

public class ActivityUpdatePasswordBindingImpl extends ActivityUpdatePasswordBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten ids at slots 1 to 10 with the root at 0, so mapBindings gets 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.Ua, 1);
        sViewsWithIds.put(R.id.b2, 2);
        sViewsWithIds.put(R.id.M3, 3);
        sViewsWithIds.put(R.id.m3, 4);
        sViewsWithIds.put(R.id.Fd, 5);
        sViewsWithIds.put(R.id.c2, 6);
        sViewsWithIds.put(R.id.N3, 7);
        sViewsWithIds.put(R.id.a4, 8);
        sViewsWithIds.put(R.id.A0, 9);
        sViewsWithIds.put(R.id.rc, 10);
    }
    /**
     * -1 sets all bits so the binding is pending from construction.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityUpdatePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 11 to 20 (tags binding_11 to binding_20) hold the 10 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    public ActivityUpdatePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass parameter order, not slot order. Four ImageViews come from slots 4, 3, 7 and
        // 8, so the lock and show-password views rely on this exact sequence.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.MediumButton) bindings[9]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        this.firstText = (TextView) bindings[11];
        this.button = (TextView) bindings[12];
        this.firstEdit = (EditText) bindings[13];
        this.secondImage = (ImageView) bindings[14];
        this.secondEdit = (EditText) bindings[15];
        this.thirdImage = (ImageView) bindings[16];
        this.thirdText = (TextView) bindings[17];
        this.firstImage = (ImageView) bindings[18];
        this.fourthImage = (ImageView) bindings[19];
        this.secondText = (TextView) bindings[20];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces one binding pass; executeBindings only clears the flags since nothing is bound by
        // expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
