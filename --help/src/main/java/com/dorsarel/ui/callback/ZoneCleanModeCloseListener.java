package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanModeActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class ZoneCleanModeCloseListener extends DebouncedClickListener {

    private final DeviceZoneCleanModeActivity activity;

    public ZoneCleanModeCloseListener(DeviceZoneCleanModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleClick(View v) {
        // Finishes the activity without calling uploadZonesFor, unlike ZoneCleanModeClickListener.
        activity.finish();
    }
}
