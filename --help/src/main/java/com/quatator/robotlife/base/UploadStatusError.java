package com.quatator.robotlife.base;

import android.util.Log;

import com.quatator.library.framwork.net.callback.IError;

/**
 * Logs a fixed text only; the code and msg are not logged.
 */
class UploadStatusError implements IError {
    @Override
    public void onError(final int code, final String msg) {
        Log.d("uploadDeviceStatus", "onError");
    }
}
