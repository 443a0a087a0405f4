package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.quatator.robotlife.widget.MyTabLayout;

/**
 * Holds the image, tab layout and pager of the second product list layout.
 */
public abstract class ActivityProductList2Binding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final MyTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The argument order must match the subclass call: slots 1, 2, 3.
     */
    public ActivityProductList2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView, MyTabLayout tabLayout, ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
