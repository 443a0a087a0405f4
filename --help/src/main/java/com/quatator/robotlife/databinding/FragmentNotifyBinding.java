package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the tab layout and view pager of the notify layout. It has no variables, so there is
 * nothing to bind.
 */
public abstract class FragmentNotifyBinding extends ViewDataBinding {

    public FragmentNotifyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.tabs.TabLayout tabLayout
        , androidx.viewpager.widget.ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    // views
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.viewpager.widget.ViewPager viewPager;
}
