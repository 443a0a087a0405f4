package com.dorsarel.ui.callback;

import com.dorsarel.dialog2.SettingsDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceLocationZoneActivity;

/**
 * Settings host bound to one activity; it overrides no methods itself.
 */
public class LocationZoneCallback implements SettingsDialog.SettingsHost {

    public final DeviceLocationZoneActivity activity;

    public LocationZoneCallback(DeviceLocationZoneActivity activity) {
        this.activity = activity;
    }
}
