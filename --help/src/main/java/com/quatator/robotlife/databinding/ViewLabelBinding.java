package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds seven views of a label: two images, three texts and two plain Views. No variables are
 * declared.
 */
public abstract class ViewLabelBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final ImageView imageView2;
    public final TextView textView;
    public final TextView textView2;
    public final TextView textView3;
    public final View childView;
    public final View childView2;

    public TextView thirdText;

    public TextView secondText;

    public TextView firstText;

    public View secondDivider;

    public View firstDivider;

    public ImageView secondImage;

    public ImageView firstImage;

    /**
     * The argument order must match the subclass casts. Same-typed parameters can be swapped
     * without a compile error.
     */
    public ViewLabelBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, View childView, View childView2) {
        super(obj, view, i);
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.childView = childView;
        this.childView2 = childView2;
    }
}
