package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.lib.livi.a8.ui.DeviceLocationZoneActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class LocationZoneCloseListener extends DebouncedClickListener {

    private final DeviceLocationZoneActivity activity;

    public LocationZoneCloseListener(DeviceLocationZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleClick(View v) {
        activity.finish();
    }
}
