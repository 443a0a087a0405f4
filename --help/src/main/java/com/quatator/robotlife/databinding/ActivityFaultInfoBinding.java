package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the loading layout, list and title bar as final references, set once at construction. No
 * bound variables are declared.
 */
public abstract class ActivityFaultInfoBinding extends ViewDataBinding {
    public final LoadingLayout loadingLayout;
    public final RecyclerView recyclerView;
    public final TitleView titleView;


    public ActivityFaultInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LoadingLayout loadingLayout
        , RecyclerView recyclerView
        , TitleView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
