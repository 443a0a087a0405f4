package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.TitleView;

/**
 * Base binding with a button, a list and a title, and no view model. The constructor parameter
 * order must match the slot casts in the subclass.
 */
public abstract class ActivityBackWashingIntervalBinding extends ViewDataBinding {
    public final AppCompatButton button;

    public final RecyclerView recyclerView;

    public final TitleView titleView;

    public ActivityBackWashingIntervalBinding(Object obj, View view, int localFieldCount, AppCompatButton appCompatButton, RecyclerView recyclerView, TitleView titleView) {
        super(obj, view, localFieldCount);
        this.button = appCompatButton;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
