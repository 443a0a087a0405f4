package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.TitleView;

/**
 * Base binding with a loading layout, a list and a title, and no view model. The constructor
 * parameter order must match the slot casts in the subclass.
 */
public abstract class ActivityBindSweepRobotBinding extends ViewDataBinding {
    public final LoadingLayout loadingLayout;

    public final RecyclerView recyclerView;

    public final TitleView titleView;

    public ActivityBindSweepRobotBinding(Object obj, View view, int localFieldCount, LoadingLayout loadingLayout, RecyclerView recyclerView, TitleView titleView) {
        super(obj, view, localFieldCount);
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
