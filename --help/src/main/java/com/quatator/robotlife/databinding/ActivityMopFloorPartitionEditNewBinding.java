package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MapEditSettingSurface;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.TouchDragLineView;

/**
 * Same eight views as ActivityMopFloorPartitionEditBinding, except mapEditView is a
 * MapEditSettingSurface.
 */
public abstract class ActivityMopFloorPartitionEditNewBinding extends ViewDataBinding {
    public final LinearLayout bottomLayout;
    public final TextView confirmText;
    public final TouchDragLineView dragLineView;
    public final TextView leftText;
    public final MapEditSettingSurface mapEditView;
    public final TextView rightText;
    public final TitleView titleView;
    public final LinearLayout toolLayout;

    /**
     * Arguments are positional; the three TextViews and two LinearLayouts can be swapped without a
     * compile error.
     */
    public ActivityMopFloorPartitionEditNewBinding(Object obj, View view, int i, TextView textView, TextView textView2, LinearLayout linearLayout, TouchDragLineView touchDragLineView, MapEditSettingSurface mapEditSettingSurface, LinearLayout linearLayout2, TextView textView3, TitleView titleView2) {
        super(obj, view, i);
        this.leftText = textView;
        this.rightText = textView2;
        this.bottomLayout = linearLayout;
        this.dragLineView = touchDragLineView;
        this.mapEditView = mapEditSettingSurface;
        this.toolLayout = linearLayout2;
        this.confirmText = textView3;
        this.titleView = titleView2;
    }
}
