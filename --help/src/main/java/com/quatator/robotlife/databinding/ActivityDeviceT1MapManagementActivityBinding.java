package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Final references to the views of one layout. It has seven same-typed LinearLayout fields, set
 * once by the constructor.
 */
public abstract class ActivityDeviceT1MapManagementActivityBinding extends ViewDataBinding {
    public final android.widget.ImageView imageView;
    public final android.widget.TextView textView;
    public final android.widget.LinearLayout firstLayout;
    public final android.widget.LinearLayout secondLayout;
    public final android.widget.LinearLayout thirdLayout;
    public final android.widget.LinearLayout fourthLayout;
    public final android.widget.LinearLayout fifthLayout;
    public final android.widget.LinearLayout sixthLayout;
    public final android.widget.LinearLayout seventhLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.quatator.robotlife.widget.SwitchView switchView;

    public ActivityDeviceT1MapManagementActivityBinding(Object _bindingComponent, View _root,
        int _localFieldCount, android.widget.ImageView imageView, android.widget.TextView textView,
        android.widget.LinearLayout firstLayout, android.widget.LinearLayout secondLayout,
        android.widget.LinearLayout thirdLayout, android.widget.LinearLayout fourthLayout,
        android.widget.LinearLayout fifthLayout, android.widget.LinearLayout sixthLayout,
        android.widget.LinearLayout seventhLayout,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        com.quatator.robotlife.widget.SwitchView switchView) {
        // Parameter order fixes which view each field gets. A subclass that swaps two LinearLayout
        // arguments fails no cast and exposes the wrong views.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.sixthLayout = sixthLayout;
        this.seventhLayout = seventhLayout;
        this.recyclerView = recyclerView;
        this.switchView = switchView;
    }

}
