/*
 * Result callback that ignores both success and error, for device calls whose outcome needs no
 * handling.
 */
package com.quatator.robotlife.widget;

import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

class MapViewEmptyResultCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String code, String error) {

    }
}
