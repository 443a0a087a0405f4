package com.dorsarel.lib.livi.sdk.ble;

public interface BleScanResponse extends BaseResponse {
    void onDeviceFound(BleDevice device);

    default void onProgress(int second) {
    }

    /**
     * 1 when the scan starts, 2 when it stops.
     */
    void onScanStatus(int status);
}
