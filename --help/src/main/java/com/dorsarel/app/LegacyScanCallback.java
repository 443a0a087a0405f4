package com.dorsarel.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorsarel.ble.BleScanListener;
import com.dorsarel.util3.MainThread;
import com.dorsarel.lib.livi.sdk.ble.BleDevice;

/**
 * Pre-Lollipop scan callback that feeds the same address-keyed device map and listener as
 * BleScanner.
 */
public class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
    public BleScanner scanner;

    public final void onDeviceFound(BleDevice device) {
        // Devices are keyed by hardware address. The first sighting adds the device and notifies
        // the listener; later sightings only update the stored record.
        BleDevice old = scanner.devices.get(device.getDevice().getAddress());
        if (old == null) {
            scanner.devices.put(device.getDevice().getAddress(), device);
            BleScanner.ScanListener listener = scanner.listener;
            if (listener != null) {
                listener.onDeviceFound(device);
            }
        } else {
            old.copyFrom(device);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        BleDevice record = new BleDevice(device, rssi, scanRecord, true, null);
        // onLeScan is not called on the main thread, so work on the unsynchronized device map is
        // posted to the main thread.
        MainThread.mainHandler.post(() -> onDeviceFound(record));
    }
}
