package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Same views as the clear record detail binding, plus a progress bar, with a mop map surface in
 * place of the plain map view. No variables are bound.
 */
public abstract class ActivityHistoryMopFloorRecordDetailBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final LinearLayout linearLayout;
    public final LoadingLayout loadingLayout;
    public final ProgressBar progressBar;
    public final RobotMopMapSurfaceView mapView;
    public final TitleView titleView;
    public final MediumTextView primaryMediumText;
    public final TextView firstText;
    public final TextView secondText;
    public final MediumTextView secondMediumText;
    public final TextView thirdText;
    public final TextView fourthText;
    /**
     * Declared as a plain View, so any view type can fill this slot.
     */
    public final View divider;


    /**
     * Argument order must match the subclass casts. TextView and MediumTextView arguments could be
     * swapped and still compile.
     */
    public ActivityHistoryMopFloorRecordDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , LinearLayout linearLayout
        , LoadingLayout loadingLayout
        , ProgressBar progressBar
        , RobotMopMapSurfaceView mapView
        , TitleView titleView
        , MediumTextView primaryMediumText
        , TextView firstText
        , TextView secondText
        , MediumTextView secondMediumText
        , TextView thirdText
        , TextView fourthText
        , View divider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.linearLayout = linearLayout;
        this.loadingLayout = loadingLayout;
        this.progressBar = progressBar;
        this.mapView = mapView;
        this.titleView = titleView;
        this.primaryMediumText = primaryMediumText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.secondMediumText = secondMediumText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.divider = divider;
    }
}
