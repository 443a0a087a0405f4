/*
 * Logs only that a device status upload reported an error, and drops the code and message.
 */
package com.quatator.robotlife.uitils;

import android.util.Log;

import com.quatator.library.framwork.net.callback.IError;

class StatusUploadErrorCallback implements IError {
    @Override
    public void onError(int code, String msg) {
        Log.d("uploadDeviceStatus", "onError");
    }
}
