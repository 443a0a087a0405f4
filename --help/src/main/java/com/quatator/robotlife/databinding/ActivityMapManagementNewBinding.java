package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds ten bound views as final fields; each is assigned once in the constructor.
 */
public abstract class ActivityMapManagementNewBinding extends ViewDataBinding {
    public final LinearLayout bottomLayout;
    public final LinearLayout contentLayout;
    public final View divider;
    public final TextView leftText;
    public final RecyclerView recyclerView;
    public final TextView rightText;
    public final SmartRefreshLayout refreshLayout;
    public final ScrollView scrollView;
    public final SlideSwitch slideSwitch;
    public final TitleView titleView;

    /**
     * Several parameters share a type (two LinearLayouts, two TextViews), so swapping a pair still
     * compiles but wires the wrong view. Parameter order differs from field order.
     */
    public ActivityMapManagementNewBinding(Object obj, View view, int i, LinearLayout linearLayout, LinearLayout linearLayout2, ScrollView scrollView2, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView2, SlideSwitch slideSwitch2, TitleView titleView2, TextView textView, TextView textView2, View view2) {
        super(obj, view, i);
        this.contentLayout = linearLayout;
        this.bottomLayout = linearLayout2;
        this.scrollView = scrollView2;
        this.refreshLayout = smartRefreshLayout;
        this.recyclerView = recyclerView2;
        this.slideSwitch = slideSwitch2;
        this.titleView = titleView2;
        this.leftText = textView;
        this.rightText = textView2;
        this.divider = view2;
    }
}
