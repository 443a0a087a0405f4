package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds final references to the id-bearing views of the index layout. There are no variables, so
 * subclasses only resolve views.
 */
public abstract class FragmentIndexBinding extends ViewDataBinding {

    /**
     * The parameter order must match the cast arguments in FragmentIndexBindingImpl. Many
     * parameters share a type: there are six ConstraintLayouts, six ImageViews and many TextViews.
     * Swapping two of them still compiles but wires the wrong view. For example, topBanner must
     * come from slot 41 and bottomBanner from slot 44.
     */
    public FragmentIndexBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.youth.banner.Banner topBanner
        , android.widget.ImageView headerImage
        , androidx.constraintlayout.widget.ConstraintLayout sectionOneLayout
        , androidx.constraintlayout.widget.ConstraintLayout sectionTwoLayout
        , androidx.constraintlayout.widget.ConstraintLayout sectionThreeLayout
        , androidx.constraintlayout.widget.ConstraintLayout sectionFourLayout
        , androidx.constraintlayout.widget.ConstraintLayout sectionFiveLayout
        , androidx.constraintlayout.widget.ConstraintLayout sectionSixLayout
        , android.widget.ImageView iconOne
        , android.widget.ImageView iconTwo
        , android.widget.ImageView iconThree
        , android.widget.ImageView iconFour
        , android.widget.ImageView iconFive
        , android.widget.ImageView iconSix
        , android.widget.LinearLayout linearLayoutOne
        , android.widget.LinearLayout linearLayoutTwo
        , android.widget.LinearLayout linearLayoutThree
        , android.widget.LinearLayout linearLayoutFour
        , android.widget.LinearLayout linearLayoutFive
        , android.widget.LinearLayout linearLayoutSix
        , android.widget.RelativeLayout relativeLayoutMain
        , com.quatator.library.base.LoadingLayout loadingLayout
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.LinearLayout linearLayoutSeven
        , android.widget.LinearLayout linearLayoutEight
        , com.quatator.robotlife.widget.MyRecyclerView recyclerList
        , com.youth.banner.Banner bottomBanner
        , android.widget.TextView titleText
        , com.quatator.robotlife.widget.MediumTextView mediumTitleText
        , android.widget.TextView labelText
        , android.widget.TextView valueText
        , android.widget.TextView subtitleText
        , android.widget.TextView captionText
        , android.widget.TextView footerText
        , android.widget.LinearLayout linearLayoutNine
        , android.widget.TextView countText
        , android.widget.TextView timeText
        , android.widget.TextView dateText
        , com.quatator.robotlife.widget.MediumTextView mediumCountText
        , com.quatator.robotlife.widget.MediumTextView mediumValueText
        , android.widget.TextView statusText
        , com.quatator.robotlife.widget.MediumTextView mediumStatusText
        , android.widget.TextView detailText
        , android.widget.TextView summaryText
        , android.widget.TextView hintText
        , android.widget.TextView noteText
        , com.quatator.robotlife.widget.HomeListView homeList
        , android.widget.ProgressBar loadingProgress
        , android.widget.ProgressBar refreshProgress
    ) {
        // _localFieldCount sizes the table of observed fields. FragmentIndexBindingImpl passes 0
        // because it observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.topBanner = topBanner;
        this.headerImage = headerImage;
        this.sectionOneLayout = sectionOneLayout;
        this.sectionTwoLayout = sectionTwoLayout;
        this.sectionThreeLayout = sectionThreeLayout;
        this.sectionFourLayout = sectionFourLayout;
        this.sectionFiveLayout = sectionFiveLayout;
        this.sectionSixLayout = sectionSixLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.linearLayoutOne = linearLayoutOne;
        this.linearLayoutTwo = linearLayoutTwo;
        this.linearLayoutThree = linearLayoutThree;
        this.linearLayoutFour = linearLayoutFour;
        this.linearLayoutFive = linearLayoutFive;
        this.linearLayoutSix = linearLayoutSix;
        this.relativeLayoutMain = relativeLayoutMain;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
        this.linearLayoutSeven = linearLayoutSeven;
        this.linearLayoutEight = linearLayoutEight;
        this.recyclerList = recyclerList;
        this.bottomBanner = bottomBanner;
        this.titleText = titleText;
        this.mediumTitleText = mediumTitleText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.footerText = footerText;
        this.linearLayoutNine = linearLayoutNine;
        this.countText = countText;
        this.timeText = timeText;
        this.dateText = dateText;
        this.mediumCountText = mediumCountText;
        this.mediumValueText = mediumValueText;
        this.statusText = statusText;
        this.mediumStatusText = mediumStatusText;
        this.detailText = detailText;
        this.summaryText = summaryText;
        this.hintText = hintText;
        this.noteText = noteText;
        this.homeList = homeList;
        this.loadingProgress = loadingProgress;
        this.refreshProgress = refreshProgress;
    }

    // views
    public final com.youth.banner.Banner topBanner;
    /**
     * Each field is assigned once in the constructor and never reassigned. Reading one tells
     * nothing about later layout changes made by other code.
     */
    public final android.widget.ImageView headerImage;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionOneLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionTwoLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionThreeLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionFourLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionFiveLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionSixLayout;
    public final android.widget.ImageView iconOne;
    public final android.widget.ImageView iconTwo;
    public final android.widget.ImageView iconThree;
    public final android.widget.ImageView iconFour;
    public final android.widget.ImageView iconFive;
    public final android.widget.ImageView iconSix;
    public final android.widget.LinearLayout linearLayoutOne;
    public final android.widget.LinearLayout linearLayoutTwo;
    public final android.widget.LinearLayout linearLayoutThree;
    public final android.widget.LinearLayout linearLayoutFour;
    public final android.widget.LinearLayout linearLayoutFive;
    public final android.widget.LinearLayout linearLayoutSix;
    public final android.widget.RelativeLayout relativeLayoutMain;
    /**
     * This field and refreshLayout come from outside this package; they are cast from slots 5 and
     * 1.
     */
    public final com.quatator.library.base.LoadingLayout loadingLayout;
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    public final android.widget.LinearLayout linearLayoutSeven;
    public final android.widget.LinearLayout linearLayoutEight;
    /**
     * recyclerList from slot 45 and homeList from slot 46 are separate list views. Don't confuse
     * one with the other when editing.
     */
    public final com.quatator.robotlife.widget.MyRecyclerView recyclerList;
    public final com.youth.banner.Banner bottomBanner;
    public final android.widget.TextView titleText;
    public final com.quatator.robotlife.widget.MediumTextView mediumTitleText;
    public final android.widget.TextView labelText;
    public final android.widget.TextView valueText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView captionText;
    public final android.widget.TextView footerText;
    /**
     * This is one of nine LinearLayout fields. It is taken from slot 26, and its name gives no
     * hint of position in the layout.
     */
    public final android.widget.LinearLayout linearLayoutNine;
    public final android.widget.TextView countText;
    public final android.widget.TextView timeText;
    public final android.widget.TextView dateText;
    public final com.quatator.robotlife.widget.MediumTextView mediumCountText;
    public final com.quatator.robotlife.widget.MediumTextView mediumValueText;
    public final android.widget.TextView statusText;
    public final com.quatator.robotlife.widget.MediumTextView mediumStatusText;
    public final android.widget.TextView detailText;
    public final android.widget.TextView summaryText;
    public final android.widget.TextView hintText;
    public final android.widget.TextView noteText;
    public final com.quatator.robotlife.widget.HomeListView homeList;
    /**
     * loadingProgress comes from slot 31 and refreshProgress from slot 28. Both are plain
     * ProgressBars, so their order in the constructor is the only thing telling them apart.
     */
    public final android.widget.ProgressBar loadingProgress;
    public final android.widget.ProgressBar refreshProgress;

}
