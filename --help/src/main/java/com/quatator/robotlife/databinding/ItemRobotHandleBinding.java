package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the five views of one robot-handle list item. Each field is assigned once, in the
 * constructor.
 */
public abstract class ItemRobotHandleBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final LinearLayout linearLayout;
    public final TextView textView;
    public final View childView;
    public final ProgressBar progressBar;

    /**
     * The argument order must match the casts in the subclass. childView is a plain View, so any
     * view type would fit there.
     */
    public ItemRobotHandleBinding(Object obj, View view, int i, ImageView imageView, LinearLayout linearLayout, TextView textView, View childView, ProgressBar progressBar) {
        super(obj, view, i);
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.textView = textView;
        this.childView = childView;
        this.progressBar = progressBar;
    }
}
