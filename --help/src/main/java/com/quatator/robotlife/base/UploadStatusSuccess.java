package com.quatator.robotlife.base;

import android.util.Log;

import com.quatator.library.framwork.net.callback.ISuccess;

/**
 * Logs a fixed text only; the response is neither read nor logged.
 */
class UploadStatusSuccess implements ISuccess {
    @Override
    public void onSuccess(final Object response) {
        Log.d("uploadDeviceStatus", "onSuccess");
    }
}
