package com.dorsarel.ui.callback;

import com.dorsarel.dialog2.DeviceMapDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.model.MapBean;

/**
 * Map source that always returns the map passed in at construction.
 */
public class ZoneTargetHolder implements DeviceMapDialog.MapSource {

    private final MapBean target;

    public ZoneTargetHolder(DeviceMapListActivity activity, MapBean target) {
        this.target = target;
    }

    @Override
    public MapBean getCurrentMap() {
        return target;
    }
}
