package com.dorsarel.ui.callback;

import android.content.DialogInterface;

import com.dorsarel.lib.livi.a8.ui.DeviceZoneEditActivity;

public class ZoneEditDismissListener implements DialogInterface.OnDismissListener {

    private final DeviceZoneEditActivity activity;

    public ZoneEditDismissListener(DeviceZoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
            // Clears the selection before showMap, so the redraw starts with no selected items.
            activity.mapView.getMapParms().getLabels().clear();
            activity.showMap(activity.mapBean);
    }
}
