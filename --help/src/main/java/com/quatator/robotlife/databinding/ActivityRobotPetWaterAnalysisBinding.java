package com.quatator.robotlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.quatator.library.base.LoadingLayout;
import com.quatator.robotlife.R;
import com.quatator.robotlife.widget.BarView;
import com.quatator.robotlife.widget.BarView1;
import com.quatator.robotlife.widget.TitleView;

/**
 * Abstract binding for the pet water analysis layout. The layout declares no variables, so this
 * class only exposes view references, each assigned once in the constructor.
 */
abstract public class ActivityRobotPetWaterAnalysisBinding extends ViewDataBinding {
    public final BarView barView;
    public final BarView1 barView1;
    public final HorizontalScrollView horizontalScrollView;
    public final LoadingLayout loadingLayout;
    public final FrameLayout mSToolbar;
    public final SuperTextView mSToolbar10;
    public final SuperTextView mSToolbar11;
    public final SuperTextView mSToolbar12;
    public final SuperTextView mSToolbar13;
    public final SuperTextView mSToolbar14;
    public final SuperTextView mSToolbar15;
    public final SuperTextView mSToolbar16;
    public final SuperTextView mSToolbar17;
    public final SuperTextView mSToolbar18;
    public final SuperTextView mSToolbar19;
    public final SuperTextView mSToolbar2;
    public final TitleView titleView;
    public final TextView title2;
    public final TextView totals;

    public final HorizontalScrollView chartScroll;

    public final BarView barChart;

    public final BarView1 compactChart;

    public SuperTextView tabDay;

    public SuperTextView tabWeek;

    public SuperTextView tabMonth;

    public SuperTextView tabYear;

    public TextView dateText;

    public TextView nextButton;

    public TextView averageText;

    public TextView currentTotalText;

    public TextView previousTotalText;

    public TextView summaryTitleText;

    public SuperTextView currentLabelText;

    public SuperTextView previousLabelText;

    public TextView previousButton;

    public View statusBarView;

    public ActivityRobotPetWaterAnalysisBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BarView barView
        , BarView1 barView1
        , HorizontalScrollView horizontalScrollView
        , LoadingLayout loadingLayout
        , FrameLayout mSToolbar
        , SuperTextView mSToolbar10
        , SuperTextView mSToolbar11
        , SuperTextView mSToolbar12
        , SuperTextView mSToolbar13
        , SuperTextView mSToolbar14
        , SuperTextView mSToolbar15
        , SuperTextView mSToolbar16
        , SuperTextView mSToolbar17
        , SuperTextView mSToolbar18
        , SuperTextView mSToolbar19
        , SuperTextView mSToolbar2
        , TitleView titleView
        , TextView title2
        , TextView totals
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barView = barView;
        this.barView1 = barView1;
        this.horizontalScrollView = horizontalScrollView;
        this.loadingLayout = loadingLayout;
        this.mSToolbar = mSToolbar;
        this.mSToolbar10 = mSToolbar10;
        this.mSToolbar11 = mSToolbar11;
        this.mSToolbar12 = mSToolbar12;
        this.mSToolbar13 = mSToolbar13;
        this.mSToolbar14 = mSToolbar14;
        this.mSToolbar15 = mSToolbar15;
        this.mSToolbar16 = mSToolbar16;
        this.mSToolbar17 = mSToolbar17;
        this.mSToolbar18 = mSToolbar18;
        this.mSToolbar19 = mSToolbar19;
        this.mSToolbar2 = mSToolbar2;
        this.titleView = titleView;
        this.title2 = title2;
        this.totals = totals;
        this.chartScroll = this.horizontalScrollView;
        this.barChart = this.barView;
        this.compactChart = this.barView1;
    }

    /**
     * Delegates using the process-wide default DataBindingComponent, which stays null unless one
     * has been set.
     */
    public static ActivityRobotPetWaterAnalysisBinding inflate(LayoutInflater inflater) {
        return ActivityRobotPetWaterAnalysisBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRobotPetWaterAnalysisBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates R.layout.j0 with no parent and attachToParent false. The caller must place the
        // returned root into a hierarchy itself.
        return (ActivityRobotPetWaterAnalysisBinding) ViewDataBinding.inflateInternal(inflater, R.layout.j0, null, false, bindingComponent);
    }
}
