package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.RockerView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds sixteen bound views as final fields, each assigned once in the constructor.
 */
public abstract class ActivityNewManualOperationBinding extends ViewDataBinding {
    public final LinearLayout bottomBar;
    public final ConstraintLayout centerPanel;
    public final ImageView firstIcon;
    public final TextView firstLabel;
    public final ImageView leftIcon;
    public final ConstraintLayout leftPanel;
    public final RockerView rockerView;
    public final ImageView rightIcon;
    public final ConstraintLayout rightPanel;
    public final ImageView secondIcon;
    public final TextView secondLabel;
    public final ImageView thirdIcon;
    public final TextView thirdLabel;
    public final TitleView titleView;
    public final ImageView topIcon;
    public final ImageView bottomIcon;

    /**
     * Seven consecutive ImageView parameters and three TextViews are positional, so a swapped pair
     * compiles but attaches the wrong icon or label. Parameter order does not follow field order.
     */
    public ActivityNewManualOperationBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ImageView imageView, ImageView imageView2, ImageView imageView3,
                                                ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, LinearLayout linearLayout, RockerView rockerView2, TitleView titleView2, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.leftPanel = constraintLayout;
        this.centerPanel = constraintLayout2;
        this.rightPanel = constraintLayout3;
        this.topIcon = imageView;
        this.bottomIcon = imageView2;
        this.leftIcon = imageView3;
        this.rightIcon = imageView4;
        this.firstIcon = imageView5;
        this.secondIcon = imageView6;
        this.thirdIcon = imageView7;
        this.bottomBar = linearLayout;
        this.rockerView = rockerView2;
        this.titleView = titleView2;
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.thirdLabel = textView3;
    }
}
