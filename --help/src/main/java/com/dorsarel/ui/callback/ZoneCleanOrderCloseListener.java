package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanOrderActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class ZoneCleanOrderCloseListener extends DebouncedClickListener {

    private final DeviceZoneCleanOrderActivity activity;

    public ZoneCleanOrderCloseListener(DeviceZoneCleanOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleClick(View v) {
        // Finishes the activity without starting a clean, unlike ZoneCleanOrderClickListener.
        activity.finish();
    }
}
