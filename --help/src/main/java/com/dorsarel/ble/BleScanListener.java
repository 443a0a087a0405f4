package com.dorsarel.ble;

import com.dorsarel.app.BleScanner;
import com.dorsarel.lib.livi.sdk.ble.BleDevice;

/**
 * The scanner's listener of a BleActivator: found devices go to the activator, and the scanner
 * reports its scan state to the activator's scan callback.
 */
public class BleScanListener implements BleScanner.ScanListener {
    public final BleActivator activator;

    public BleScanListener(BleActivator activator) {
        this.activator = activator;
    }

    @Override
    public void onDeviceFound(BleDevice device) {
        activator.onDeviceFound(device);
    }
}
