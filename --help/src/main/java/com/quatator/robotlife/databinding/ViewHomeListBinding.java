package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds six views of the home list. The constraintLayout field is the layout's root view.
 */
public abstract class ViewHomeListBinding extends ViewDataBinding {

    public final Button button;
    public final LinearLayout linearLayout;
    public final ImageView imageView;
    public final ConstraintLayout constraintLayout;
    public final LinearLayout linearLayout2;
    public final RecyclerView recyclerView;

    public LinearLayout rootLayout;

    public LinearLayout secondLayout;

    public LinearLayout firstLayout;

    /**
     * The argument order must match the subclass casts. The two LinearLayouts share a type, so
     * swapping them compiles but exchanges the views.
     */
    public ViewHomeListBinding(Object obj, View view, int i, Button button, LinearLayout linearLayout, ImageView imageView, ConstraintLayout constraintLayout, LinearLayout linearLayout2, RecyclerView recyclerView) {
        super(obj, view, i);
        this.button = button;
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        this.constraintLayout = constraintLayout;
        this.linearLayout2 = linearLayout2;
        this.recyclerView = recyclerView;
    }
}
