package com.quatator.robotlife.databinding;

import com.quatator.robotlife.widget.SlideSwitch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.SlideSwitchNew;

/**
 * Holds the layout's views. The subclass fills them in constructor order, so the parameter order
 * must match its casts.
 */
public abstract class ViewLebelOppoBinding extends ViewDataBinding{

    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final LinearLayout layoutOne;
    @NonNull
    public final SlideSwitchNew sdInPage;

    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final TextView textThree;

    public LinearLayout layoutContainer;

    public SlideSwitch slideSwitch;

    /**
     * _localFieldCount is the number of observed fields, and the subclass passes 0.
     */
    public ViewLebelOppoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageOne, ImageView imageTwo, ImageView imageThree, LinearLayout layoutOne, SlideSwitchNew sdInPage, TextView textOne, TextView textTwo, TextView textThree) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.layoutOne = layoutOne;
        this.sdInPage = sdInPage;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
    }
}
