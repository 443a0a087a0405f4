package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.MyTabLayout;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the loading layout, title, tabs and pager of the product list layout.
 */
public abstract class ActivityProductListBinding extends ViewDataBinding {

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final MyTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The argument order must match the subclass call, which passes slots 2, 1, 3 and 4 in that
     * order.
     */
    public ActivityProductListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LoadingLayout loadingLayout, TitleView titleView, MyTabLayout tabLayout
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingLayout = loadingLayout;
        this.titleView = titleView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
