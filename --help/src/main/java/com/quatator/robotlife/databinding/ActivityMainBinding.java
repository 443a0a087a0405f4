package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quatator.library.view.viewpager.SViewPager;

/**
 * Holds the main screen's bottom navigation bar and view pager. Both are set once in the
 * constructor.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    public final BottomNavigationBar navigationBar;
    public final SViewPager viewPager;

    /**
     * _localFieldCount is handed to the superclass as the number of observed fields.
     */
    public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
            , BottomNavigationBar navigationBar
            , SViewPager viewPager
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigationBar = navigationBar;
        this.viewPager = viewPager;
    }
}
