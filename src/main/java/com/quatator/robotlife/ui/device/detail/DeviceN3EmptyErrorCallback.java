/*
 * Error callback that ignores every request failure, doing nothing with the code or the message.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.framwork.net.callback.IError;

class DeviceN3EmptyErrorCallback implements IError {
    @Override
    public void onError(int code, String msg) {
    }
}
