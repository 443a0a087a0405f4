package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the loading layout, the refresh container, the list and the title bar. All are set once,
 * and no variables are bound.
 */
public abstract class ActivityHistoryClearRecordListBinding extends ViewDataBinding {
    public final LoadingLayout loadingLayout;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TitleView titleView;


    /**
     * Argument order must match the casts in the subclass constructor.
     */
    public ActivityHistoryClearRecordListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LoadingLayout loadingLayout
        , SmartRefreshLayout refreshLayout
        , RecyclerView recyclerView
        , TitleView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
