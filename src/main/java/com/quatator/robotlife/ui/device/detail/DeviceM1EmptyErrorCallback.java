/*
 * An IError whose onError ignores both the code and the message.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.framwork.net.callback.IError;

class DeviceM1EmptyErrorCallback implements IError {
    @Override
    public void onError(int code, String message) {

    }
}
