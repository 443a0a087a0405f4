package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanModeActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class ZoneCleanModeClickListener extends DebouncedClickListener {

    private final DeviceZoneCleanModeActivity activity;
    private final byte[] data;

    /**
     * The byte array is held by reference and handed unchanged to uploadZonesFor on each click.
     */
    public ZoneCleanModeClickListener(DeviceZoneCleanModeActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void handleClick(View v) {
        DeviceZoneCleanModeActivity.uploadZonesFor(activity,data );
    }
}
