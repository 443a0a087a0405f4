package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MediumTextView;

/**
 * rootLayout is held in this base class rather than in the subclass. The subclass passes index 0
 * for it.
 */
public abstract class ViewTitleBinding extends ViewDataBinding{
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final TextView textTitle;

    @NonNull
    public final MediumTextView titleText;
    /**
     * The parameter order must match the subclass casts. imageTwo and imageThree come from indices
     * 5 and 4.
     */
    public ViewTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, ImageView imageOne, ImageView imageTwo, ImageView imageThree, TextView textTitle, MediumTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.textTitle = textTitle;
        this.titleText = titleText;

    }
}
