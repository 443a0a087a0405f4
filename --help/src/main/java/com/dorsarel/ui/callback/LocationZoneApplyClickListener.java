package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.lib.livi.a8.ui.DeviceLocationZoneActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class LocationZoneApplyClickListener extends DebouncedClickListener {

    private final DeviceLocationZoneActivity activity;
    private final String name;
    private final int[] ranges;
    private final int[] values;

    /**
     * The arrays are stored without copying, so changes made to them before the click reach
     * saveZone.
     */
    public LocationZoneApplyClickListener(DeviceLocationZoneActivity activity, String name, int[] ranges, int[] values) {
        this.activity = activity;
        this.name = name;
        this.ranges = ranges;
        this.values = values;
    }

    @Override
    public void handleClick(View v) {
        DeviceLocationZoneActivity.saveZone(activity,name ,ranges ,values );
    }
}
