package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanOrderActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class ZoneCleanOrderClickListener extends DebouncedClickListener {

    private final DeviceZoneCleanOrderActivity activity;
    private final int[] order;

    /**
     * The order array is kept by reference, so changes made to it before the click are used.
     */
    public ZoneCleanOrderClickListener(DeviceZoneCleanOrderActivity activity, int[] order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void handleClick(View v) {
        DeviceZoneCleanOrderActivity.startCleanStatic(activity, order);
    }
}
