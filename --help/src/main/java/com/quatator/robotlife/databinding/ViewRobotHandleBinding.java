package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MediumTextView;

/**
 * Exposes the layout's views. The subclass supplies them in constructor order.
 */
public abstract class ViewRobotHandleBinding extends ViewDataBinding{
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutBottom;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutTop;
    @NonNull
    public final android.widget.ImageView imageIcon;
    @NonNull
    public final com.quatator.robotlife.widget.LabelView labelView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerOne;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerTwo;
    @NonNull
    public final MediumTextView titleText;
    @NonNull
    public final android.widget.TextView textOne;
    @NonNull
    public final MediumTextView titleTextTwo;
    @NonNull
    public final android.widget.TextView textTwo;
    @NonNull
    public final android.view.View dividerOne;
    @NonNull
    public final android.view.View dividerTwo;
    /**
     * Parameters are positional, from layoutBottom first to dividerTwo last. Reordering them
     * without changing the subclass casts assigns the wrong views or throws a ClassCastException.
     */
    public ViewRobotHandleBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout layoutBottom, androidx.constraintlayout.widget.ConstraintLayout layoutTop, android.widget.ImageView imageIcon, com.quatator.robotlife.widget.LabelView labelView, androidx.recyclerview.widget.RecyclerView recyclerOne, androidx.recyclerview.widget.RecyclerView recyclerTwo, MediumTextView titleText, android.widget.TextView textOne, MediumTextView titleTextTwo, android.widget.TextView textTwo, android.view.View dividerOne, android.view.View dividerTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is assigned exactly once, here. The fields are final, so nothing can replace
        // them later.
        this.layoutBottom = layoutBottom;
        this.layoutTop = layoutTop;
        this.imageIcon = imageIcon;
        this.labelView = labelView;
        this.recyclerOne = recyclerOne;
        this.recyclerTwo = recyclerTwo;
        this.titleText = titleText;
        this.textOne = textOne;
        this.titleTextTwo = titleTextTwo;
        this.textTwo = textTwo;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
    }
}
