package com.dorsarel.lib.livi.sdk.ble;

public interface BaseResponse {
    /**
     * Shared failure callback for scanning and activation; code and message describe the failure.
     */
    void onError(int code, String message);
}
