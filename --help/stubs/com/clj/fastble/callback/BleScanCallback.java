// Stand-in for FastBle's BleScanCallback; b is onScanning (each new matching device), c is onLeScan (every matching result).
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** onScanning */
    public abstract void b(BleDevice bleDevice);

    /** onLeScan */
    public abstract void c(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
