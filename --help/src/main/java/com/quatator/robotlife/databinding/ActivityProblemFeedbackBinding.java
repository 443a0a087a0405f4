package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds final view references for the problem feedback layout, set once by the subclass
 * constructor.
 */
public abstract class ActivityProblemFeedbackBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayout layout2;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    /**
     * Arguments are positional, in groups of three ImageView, two LinearLayout and three TextView.
     * Their order must match the subclass call exactly.
     */
    public ActivityProblemFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView1, ImageView imageView2, ImageView imageView3, LinearLayout layout1
        , LinearLayout layout2, TextView textView1, TextView textView2, TextView textView3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

}
