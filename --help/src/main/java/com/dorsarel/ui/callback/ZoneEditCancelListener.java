package com.dorsarel.ui.callback;

import android.content.DialogInterface;

import com.dorsarel.lib.livi.a8.ui.DeviceZoneEditActivity;

/**
 * This is a dismiss listener, so it runs on every dismissal, not only on cancel.
 */
public class ZoneEditCancelListener implements DialogInterface.OnDismissListener {
    private final DeviceZoneEditActivity activity;

    public ZoneEditCancelListener(DeviceZoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mapView.getMapParms().getLabels().clear();
        activity.showMap(activity.mapBean);
    }
}
