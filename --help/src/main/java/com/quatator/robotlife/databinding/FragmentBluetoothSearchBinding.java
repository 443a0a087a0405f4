package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the view references for this layout. The fields are final, so every view must be passed at
 * construction.
 */
public abstract class FragmentBluetoothSearchBinding extends ViewDataBinding {

    public final LinearLayout mSearchLayout;

    public final LinearLayout mLoadingLayout;

    public final LinearLayout mEmptyLayout;

    public final ImageView mIconImage;

    public final ImageView mRefreshImage;

    public final ProgressBar mProgressBar;

    public final RecyclerView mDeviceList;

    public final TextView mTitleText;

    /**
     * Three LinearLayouts and two ImageViews share types, so the argument order in the subclass
     * call must follow this parameter order exactly.
     */
    public FragmentBluetoothSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout mSearchLayout, LinearLayout mLoadingLayout, LinearLayout mEmptyLayout
        , ImageView mIconImage, ImageView mRefreshImage, ProgressBar mProgressBar
        , RecyclerView mDeviceList, TextView mTitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mSearchLayout = mSearchLayout;
        this.mLoadingLayout = mLoadingLayout;
        this.mEmptyLayout = mEmptyLayout;
        this.mIconImage = mIconImage;
        this.mRefreshImage = mRefreshImage;
        this.mProgressBar = mProgressBar;
        this.mDeviceList = mDeviceList;
        this.mTitleText = mTitleText;
    }

}
