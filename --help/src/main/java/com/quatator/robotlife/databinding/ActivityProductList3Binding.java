package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the views of the third product list layout, including two RecyclerViews.
 */
public abstract class ActivityProductList3Binding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final TextView textView;

    /**
     * recyclerView1 and recyclerView2 share a type. Swapping them in this list or in the subclass
     * call compiles but exchanges the two lists.
     */
    public ActivityProductList3Binding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layout, LoadingLayout loadingLayout, RecyclerView recyclerView1
        , RecyclerView recyclerView2, ProgressBar progressBar, TitleView titleView
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.loadingLayout = loadingLayout;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.textView = textView;
    }

}
