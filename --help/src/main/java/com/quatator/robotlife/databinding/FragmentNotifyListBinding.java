package com.quatator.robotlife.databinding;

import android.widget.LinearLayout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quatator.library.base.LoadingLayout;

/**
 * Holds the eight views of the notify-list layout. Each field is assigned once, in the
 * constructor. The subclass decides which mapped slot feeds each parameter.
 */
public abstract class FragmentNotifyListBinding extends ViewDataBinding {

    public final TextView textView;
    public final LoadingLayout loadingLayout;
    public final SmartRefreshLayout smartRefreshLayout;
    public final RelativeLayout relativeLayout;
    public final RecyclerView recyclerView;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;

    public final SmartRefreshLayout refreshLayout;

    public LinearLayout contentLayout;

    public TextView firstText;

    public TextView secondText;

    public TextView thirdText;

    public TextView titleText;

    /**
     * The argument order must match the casts in the subclass constructor. Four parameters are
     * TextViews, so swapping them still compiles but wires the wrong view to a field.
     */
    public FragmentNotifyListBinding(Object obj, View view, int i, TextView textView, LoadingLayout loadingLayout, SmartRefreshLayout smartRefreshLayout, RelativeLayout relativeLayout, RecyclerView recyclerView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, i);
        this.textView = textView;
        this.loadingLayout = loadingLayout;
        this.smartRefreshLayout = smartRefreshLayout;
        this.relativeLayout = relativeLayout;
        this.recyclerView = recyclerView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.refreshLayout = this.smartRefreshLayout;
    }
}
