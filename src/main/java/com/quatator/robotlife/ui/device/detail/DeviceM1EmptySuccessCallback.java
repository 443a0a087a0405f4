/*
 * An ISuccess whose onSuccess ignores its result and does nothing.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.framwork.net.callback.ISuccess;

class DeviceM1EmptySuccessCallback implements ISuccess {
    @Override
    public void onSuccess(Object result) {

    }
}
