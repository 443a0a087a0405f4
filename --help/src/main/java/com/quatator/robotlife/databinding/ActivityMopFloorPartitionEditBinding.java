package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MapEditSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.TouchDragLineView;

/**
 * Holds eight bound views as final fields, each assigned once in the constructor.
 */
public abstract class ActivityMopFloorPartitionEditBinding extends ViewDataBinding {
    public final LinearLayout bottomLayout;
    public final TextView confirmText;
    public final TouchDragLineView dragLineView;
    public final TextView leftText;
    public final MapEditSurfaceView mapEditView;
    public final TextView rightText;
    public final TitleView titleView;
    public final LinearLayout toolLayout;

    /**
     * Three TextViews and two LinearLayouts are passed positionally; swapping same-typed arguments
     * compiles but binds the wrong view.
     */
    public ActivityMopFloorPartitionEditBinding(Object obj, View view, int i, TextView textView, TextView textView2, LinearLayout linearLayout, TouchDragLineView touchDragLineView, MapEditSurfaceView mapEditSurfaceView, LinearLayout linearLayout2, TextView textView3, TitleView titleView2) {
        super(obj, view, i);
        this.leftText = textView;
        this.rightText = textView2;
        this.bottomLayout = linearLayout;
        this.dragLineView = touchDragLineView;
        this.mapEditView = mapEditSurfaceView;
        this.toolLayout = linearLayout2;
        this.confirmText = textView3;
        this.titleView = titleView2;
    }
}
