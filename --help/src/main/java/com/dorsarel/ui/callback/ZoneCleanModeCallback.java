package com.dorsarel.ui.callback;

import com.dorsarel.dialog2.ScanRangeDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanModeActivity;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.MapRegion;

public class ZoneCleanModeCallback implements ScanRangeDialog.OnConfirmListener {

    private final DeviceZoneCleanModeActivity activity;
    private final MapRegion region;

    public ZoneCleanModeCallback(DeviceZoneCleanModeActivity activity, MapRegion region) {
        this.activity = activity;
        this.region = region;
    }

    @Override
    public void onConfirm(CleanInfo cleanInfo) {
        Logger.logInfoObjects(cleanInfo);
        // A null cleanInfo skips the swap but is still stored on the region.
        if (activity.mapView.getMapParms().isRotated90() && cleanInfo != null) {
            // on a mirrored map directions 1 and 2 swap
            if (cleanInfo.direction != 0) {
                // Direction 0 stays 0. Any other value except 1 becomes 1, so for example 3 maps
                // to 1.
                cleanInfo.direction = cleanInfo.direction == 1 ? 2 : 1;
            }
        }
        region.cleanInfo = cleanInfo;
        // Redraws so the region shows its new settings.
        activity.mapView.invalidate();
    }
}
