package com.dorsarel.dialog2;

import com.dorsarel.ui.callback.LocationZoneCallback;
import com.dorsarel.dialog.BottomListDialog;

public class SelectionCallback implements BottomListDialog.ItemSelectListener<String> {
    public final SettingsDialog dialog;

    public SelectionCallback(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position, String item) {
        // Row 0 is stored as 14. The list opener maps 14 back to row 0, so that row shows as
        // selected when the list reopens.
        if (position == 0) {
            dialog.settings.rangeMin = 14;
        } else {
            dialog.settings.rangeMin = position;
        }
        // The map view is redrawn through the host, which must be a LocationZoneCallback.
        dialog.updateViews();
        ((LocationZoneCallback) dialog.host).activity.mapView.invalidate();
    }
}
