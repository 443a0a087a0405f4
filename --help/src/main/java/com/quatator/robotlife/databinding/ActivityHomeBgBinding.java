package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.TitleView;

/**
 * Holds a list and a title bar, both set once, with no bound variables.
 */
public abstract class ActivityHomeBgBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final TitleView titleView;


    public ActivityHomeBgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , TitleView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
