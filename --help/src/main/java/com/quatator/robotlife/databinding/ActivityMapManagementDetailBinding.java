package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.RobotMopMapSurfaceView;

/**
 * Holds three bound views as final fields; each is assigned once in the constructor and never
 * reassigned.
 */
public abstract class ActivityMapManagementDetailBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final RobotMopMapSurfaceView mapView;
    public final TextView titleText;

    /**
     * Arguments are positional, so callers must pass the views in exactly this order.
     */
    public ActivityMapManagementDetailBinding(Object obj, View view, int i, LinearLayout linearLayout, RobotMopMapSurfaceView robotMopMapSurfaceView, TextView textView) {
        super(obj, view, i);
        this.contentLayout = linearLayout;
        this.mapView = robotMopMapSurfaceView;
        this.titleText = textView;
    }
}
