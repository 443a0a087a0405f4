package com.quatator.robotlife.ui.device;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.List;
import java.util.Set;

/**
 * Robolectric's LE scanner, safe across threads as the platform's is: the app starts its scan on a
 * pool thread while the main thread may stop it (registered in robolectric.properties).
 */
@Implements(BluetoothLeScanner.class)
public class ShadowSyncLeScanner extends ShadowBluetoothLeScanner {

    @Implementation
    @Override
    protected synchronized void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
    }

    @Implementation
    @Override
    protected synchronized void stopScan(ScanCallback callback) {
        super.stopScan(callback);
    }

    @Override
    public synchronized void addScanResult(ScanResult result) {
        super.addScanResult(result);
    }

    @Override
    public synchronized Set<ScanCallback> getScanCallbacks() {
        return super.getScanCallbacks();
    }
}
