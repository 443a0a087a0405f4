package com.quatator.robotlife.databinding;

import android.widget.EditText;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.RobotMapEditCommonSurfaceView;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the views of the map edit screen; it declares no data variables. Every field is final and
 * assigned only in the constructor.
 */
public abstract class ActivityMapEditCommonBinding extends ViewDataBinding {
    public final TextView leftLabel;
    public final TextView centerLabel;
    public final TextView rightLabel;
    public final MediumButton confirmButton;
    public final TextView hintText;
    public final TextView valueText;
    public final TextView nameText;
    public final TextView statusText;
    public final TextView unitText;
    public final TextView subtitleText;
    public final LinearLayout topContainer;
    public final TextView summaryText;
    public final LinearLayout bottomContainer;
    public final ImageView iconImage;
    public final LinearLayout contentContainer;
    public final LinearLayout listContainer;
    public final LinearLayout toolbarContainer;
    public final LinearLayout footerContainer;
    public final LinearLayout rowContainer;
    public final LinearLayout actionContainer;
    public final RelativeLayout mapContainer;
    public final RobotMapEditCommonSurfaceView mapSurfaceView;
    public final SlideSwitch modeSwitch;
    public final TitleView titleBar;
    public final TextView footerLabel;
    public final TextView footerValue;
    public final TextView noteText;
    public final ProgressBar loadingProgress;

    public final TitleView titleView;

    public final RobotMapEditCommonSurfaceView mapView;

    public TextView tvMopTipConfirm;

    public TextView tvClear;

    public TextView tvCancel;

    public TextView tvSave;

    public LinearLayout layoutFail;

    public TextView tvFailConfirm;

    public TextView tvMergeRoom;

    public EditText tvAreaEdit;

    public TextView tvResetMap;

    public SlideSwitch slideSwitch;

    public EditText tvCustomEdit;

    public LinearLayout layoutMopTip;

    public LinearLayout layoutEditActions;

    public TextView tvLoading;

    public LinearLayout layoutLoading;

    public TextView tvTip;

    public TextView tvSubTip;

    public LinearLayout layoutEditEntries;

    public LinearLayout layoutCustomSwitch;

    /**
     * The parameter order is the contract with ActivityMapEditCommonBindingImpl, which passes
     * fixed slots in this order. For example, leftLabel comes from slot 14 and loadingProgress
     * from slot 22. Reordering or inserting a parameter here means changing that argument list to
     * match, or the wrong view, or a ClassCastException, results.
     */
    public ActivityMapEditCommonBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView leftLabel
            , TextView centerLabel
            , TextView rightLabel
            , MediumButton confirmButton
            , TextView hintText
            , TextView valueText
            , TextView nameText
            , TextView statusText
            , TextView unitText
            , TextView subtitleText
            , LinearLayout topContainer
            , TextView summaryText
            , LinearLayout bottomContainer
            , ImageView iconImage
            , LinearLayout contentContainer
            , LinearLayout listContainer
            , LinearLayout toolbarContainer
            , LinearLayout footerContainer
            , LinearLayout rowContainer
            , LinearLayout actionContainer
            , RelativeLayout mapContainer
            , RobotMapEditCommonSurfaceView mapSurfaceView
            , SlideSwitch modeSwitch
            , TitleView titleBar
            , TextView footerLabel
            , TextView footerValue
            , TextView noteText
            , ProgressBar loadingProgress
            ) {
        // The superclass constructor must run first. Its third argument is the number of observed
        // fields, which the subclass passes as 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftLabel = leftLabel;
        this.centerLabel = centerLabel;
        this.rightLabel = rightLabel;
        this.confirmButton = confirmButton;
        this.hintText = hintText;
        this.valueText = valueText;
        this.nameText = nameText;
        this.statusText = statusText;
        this.unitText = unitText;
        this.subtitleText = subtitleText;
        this.topContainer = topContainer;
        this.summaryText = summaryText;
        this.bottomContainer = bottomContainer;
        this.iconImage = iconImage;
        this.contentContainer = contentContainer;
        this.listContainer = listContainer;
        this.toolbarContainer = toolbarContainer;
        this.footerContainer = footerContainer;
        this.rowContainer = rowContainer;
        this.actionContainer = actionContainer;
        this.mapContainer = mapContainer;
        this.mapSurfaceView = mapSurfaceView;
        this.modeSwitch = modeSwitch;
        this.titleBar = titleBar;
        this.footerLabel = footerLabel;
        this.footerValue = footerValue;
        this.noteText = noteText;
        this.loadingProgress = loadingProgress;
        this.titleView = this.titleBar;
        this.mapView = this.mapSurfaceView;
    }
}
