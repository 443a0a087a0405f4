package com.quatator.robotlife.databinding;

import android.widget.ImageView;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * View references for the mine layout plus the MineViewModel variable. Only the nickname text is
 * filled from data; the other views are only looked up.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {

    public ImageView unreadDot;

    /**
     * The parameter order must match the cast arguments in FragmentMineBindingImpl. There are
     * fifteen LinearLayouts, eight LabelViews and many TextViews of the same type, so a swap
     * compiles silently. For example, mediumTextThree must come from slot 1, the only bound view.
     */
    public FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.youth.banner.Banner topBanner
        , com.youth.banner.Banner bottomBanner
        , androidx.constraintlayout.widget.ConstraintLayout sectionOneLayout
        , androidx.constraintlayout.widget.ConstraintLayout sectionTwoLayout
        , androidx.constraintlayout.widget.ConstraintLayout sectionThreeLayout
        , com.google.android.material.imageview.ShapeableImageView avatarImage
        , android.widget.ImageView iconOne
        , android.widget.ImageView iconTwo
        , android.widget.LinearLayout linearLayoutOne
        , android.widget.LinearLayout linearLayoutTwo
        , android.widget.LinearLayout linearLayoutThree
        , android.widget.LinearLayout linearLayoutFour
        , android.widget.LinearLayout linearLayoutFive
        , android.widget.LinearLayout linearLayoutSix
        , android.widget.LinearLayout linearLayoutSeven
        , android.widget.LinearLayout linearLayoutEight
        , android.widget.LinearLayout linearLayoutNine
        , android.widget.LinearLayout linearLayoutTen
        , android.widget.LinearLayout linearLayoutEleven
        , android.widget.LinearLayout linearLayoutTwelve
        , com.quatator.library.base.LoadingLayout loadingLayout
        , com.quatator.robotlife.widget.LabelView labelOne
        , com.quatator.robotlife.widget.LabelView labelTwo
        , com.quatator.robotlife.widget.LabelView labelThree
        , com.quatator.robotlife.widget.LabelView labelFour
        , com.quatator.robotlife.widget.LabelView labelFive
        , com.quatator.robotlife.widget.LabelView labelSix
        , com.quatator.robotlife.widget.LabelView labelSeven
        , com.quatator.robotlife.widget.LabelView labelEight
        , android.widget.LinearLayout linearLayoutThirteen
        , android.widget.LinearLayout linearLayoutFourteen
        , android.widget.LinearLayout linearLayoutFifteen
        , android.widget.TextView nicknameText
        , com.quatator.robotlife.widget.MediumTextView mediumNicknameText
        , android.widget.TextView textOne
        , com.quatator.robotlife.widget.MediumTextView mediumTextOne
        , android.widget.TextView textTwo
        , com.quatator.robotlife.widget.MediumTextView mediumTextTwo
        , android.widget.TextView textThree
        , android.widget.TextView textFour
        , android.widget.TextView textFive
        , com.quatator.robotlife.widget.MediumTextView mediumTextThree
        , android.widget.TextView textSix
        , android.widget.TextView textSeven
        , android.widget.TextView textEight
        , android.widget.TextView textNine
        , android.view.View dividerOne
        , android.view.View dividerTwo
        , android.view.View dividerThree
    ) {
        // _localFieldCount is 1 in FragmentMineBindingImpl, which leaves room for observing the
        // userInfo LiveData at local id 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.topBanner = topBanner;
        this.bottomBanner = bottomBanner;
        this.sectionOneLayout = sectionOneLayout;
        this.sectionTwoLayout = sectionTwoLayout;
        this.sectionThreeLayout = sectionThreeLayout;
        this.avatarImage = avatarImage;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.linearLayoutOne = linearLayoutOne;
        this.linearLayoutTwo = linearLayoutTwo;
        this.linearLayoutThree = linearLayoutThree;
        this.linearLayoutFour = linearLayoutFour;
        this.linearLayoutFive = linearLayoutFive;
        this.linearLayoutSix = linearLayoutSix;
        this.linearLayoutSeven = linearLayoutSeven;
        this.linearLayoutEight = linearLayoutEight;
        this.linearLayoutNine = linearLayoutNine;
        this.linearLayoutTen = linearLayoutTen;
        this.linearLayoutEleven = linearLayoutEleven;
        this.linearLayoutTwelve = linearLayoutTwelve;
        this.loadingLayout = loadingLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.linearLayoutThirteen = linearLayoutThirteen;
        this.linearLayoutFourteen = linearLayoutFourteen;
        this.linearLayoutFifteen = linearLayoutFifteen;
        this.nicknameText = nicknameText;
        this.mediumNicknameText = mediumNicknameText;
        this.textOne = textOne;
        this.mediumTextOne = mediumTextOne;
        this.textTwo = textTwo;
        this.mediumTextTwo = mediumTextTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.mediumTextThree = mediumTextThree;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
    }

    /**
     * Set the view model through this method, not by assigning mViewModel. The implementation also
     * marks bit 0x2 and requests a rebind, and a plain field write does neither.
     */
    public abstract void setViewModel(com.quatator.robotlife.ui.mine.MineViewModel viewModel);

    // variables
    public com.quatator.robotlife.ui.mine.MineViewModel mViewModel;
    // views
    public final com.youth.banner.Banner topBanner;
    /**
     * The two banners share a type. topBanner comes from slot 32 and bottomBanner from slot 33.
     */
    public final com.youth.banner.Banner bottomBanner;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionOneLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionTwoLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionThreeLayout;
    /**
     * The avatar uses ShapeableImageView rather than a plain ImageView, so its cast in the
     * subclass must use that type.
     */
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    public final android.widget.ImageView iconOne;
    public final android.widget.ImageView iconTwo;
    public final android.widget.LinearLayout linearLayoutOne;
    public final android.widget.LinearLayout linearLayoutTwo;
    public final android.widget.LinearLayout linearLayoutThree;
    public final android.widget.LinearLayout linearLayoutFour;
    public final android.widget.LinearLayout linearLayoutFive;
    public final android.widget.LinearLayout linearLayoutSix;
    public final android.widget.LinearLayout linearLayoutSeven;
    public final android.widget.LinearLayout linearLayoutEight;
    public final android.widget.LinearLayout linearLayoutNine;
    public final android.widget.LinearLayout linearLayoutTen;
    public final android.widget.LinearLayout linearLayoutEleven;
    public final android.widget.LinearLayout linearLayoutTwelve;
    /**
     * Comes from slot 0, so this is the root view of the layout, not a nested child.
     */
    public final com.quatator.library.base.LoadingLayout loadingLayout;
    public final com.quatator.robotlife.widget.LabelView labelOne;
    public final com.quatator.robotlife.widget.LabelView labelTwo;
    public final com.quatator.robotlife.widget.LabelView labelThree;
    public final com.quatator.robotlife.widget.LabelView labelFour;
    public final com.quatator.robotlife.widget.LabelView labelFive;
    public final com.quatator.robotlife.widget.LabelView labelSix;
    public final com.quatator.robotlife.widget.LabelView labelSeven;
    public final com.quatator.robotlife.widget.LabelView labelEight;
    public final android.widget.LinearLayout linearLayoutThirteen;
    public final android.widget.LinearLayout linearLayoutFourteen;
    public final android.widget.LinearLayout linearLayoutFifteen;
    public final android.widget.TextView nicknameText;
    public final com.quatator.robotlife.widget.MediumTextView mediumNicknameText;
    public final android.widget.TextView textOne;
    public final com.quatator.robotlife.widget.MediumTextView mediumTextOne;
    public final android.widget.TextView textTwo;
    public final com.quatator.robotlife.widget.MediumTextView mediumTextTwo;
    public final android.widget.TextView textThree;
    public final android.widget.TextView textFour;
    public final android.widget.TextView textFive;
    /**
     * The only view written by executeBindings, which puts the user's nickname here.
     */
    public final com.quatator.robotlife.widget.MediumTextView mediumTextThree;
    public final android.widget.TextView textSix;
    public final android.widget.TextView textSeven;
    public final android.widget.TextView textEight;
    public final android.widget.TextView textNine;
    /**
     * The three dividers are plain Views from slots 5, 6 and 46.
     */
    public final android.view.View dividerOne;
    public final android.view.View dividerTwo;
    public final android.view.View dividerThree;
}
