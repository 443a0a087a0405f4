package com.dorsarel.lib.livi.sdk.ble;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Activation callbacks; onActiveSuccess hands over the bean of the activated device.
 */
public interface BleActivatorResponse extends BaseResponse {
    void onProgress(int progress);

    void onActiveSuccess(DeviceBean devBean);
}
