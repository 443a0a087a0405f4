/*
 * Success callback that ignores the response, for requests whose result needs no handling.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.framwork.net.callback.ISuccess;

class DeviceN3EmptySuccessCallback implements ISuccess {
    @Override
    public void onSuccess(Object response) {
    }
}
