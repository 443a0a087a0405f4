package com.dorsarel.lib.livi.sdk.ble;

public interface BleScanResponse extends BaseResponse {
    void onDeviceFound(BleDevice device);

    void onProgress(int second);
}
