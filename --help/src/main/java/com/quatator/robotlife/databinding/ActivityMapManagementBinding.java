package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.SlideSwitch;

/**
 * Holds the map management screen's views; it declares no data variables. Fields are final and set
 * only in the constructor.
 */
public abstract class ActivityMapManagementBinding extends ViewDataBinding {
    public final ImageView iconImage;
    public final TextView titleText;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public final LinearLayout fourthRow;
    public final LinearLayout fifthRow;
    public final LinearLayout sixthRow;
    public final LinearLayout seventhRow;
    public final LinearLayout eighthRow;
    public final LinearLayout ninthRow;
    public final LinearLayout tenthRow;
    public final LinearLayout eleventhRow;
    public final RecyclerView listView;
    public final SlideSwitch modeSwitch;
    public final ScrollView scrollContainer;

    /**
     * The parameter order must match the argument order in ActivityMapManagementBindingImpl. For
     * example, iconImage comes from slot 13 and scrollContainer from slot 4.
     */
    public ActivityMapManagementBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView iconImage
            , TextView titleText
            , LinearLayout firstRow
            , LinearLayout secondRow
            , LinearLayout thirdRow
            , LinearLayout fourthRow
            , LinearLayout fifthRow
            , LinearLayout sixthRow
            , LinearLayout seventhRow
            , LinearLayout eighthRow
            , LinearLayout ninthRow
            , LinearLayout tenthRow
            , LinearLayout eleventhRow
            , RecyclerView listView
            , SlideSwitch modeSwitch
            , ScrollView scrollContainer
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.sixthRow = sixthRow;
        this.seventhRow = seventhRow;
        this.eighthRow = eighthRow;
        this.ninthRow = ninthRow;
        this.tenthRow = tenthRow;
        this.eleventhRow = eleventhRow;
        this.listView = listView;
        this.modeSwitch = modeSwitch;
        this.scrollContainer = scrollContainer;
    }
}
