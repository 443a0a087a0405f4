package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;

/**
 * Holds a LoadingLayout root and the RecyclerView inside it. Both fields are fixed at
 * construction.
 */
public abstract class FragmentProductListBinding extends ViewDataBinding {

    public final LoadingLayout loadingLayout;
    public final RecyclerView recyclerView;

    public FragmentProductListBinding(Object obj, View view, int i, LoadingLayout loadingLayout, RecyclerView recyclerView) {
        super(obj, view, i);
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
    }
}
