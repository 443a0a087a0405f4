package com.quatator.robotlife.base;

import android.util.Log;

import com.quatator.library.framwork.net.callback.IFailure;

/**
 * Logs a fixed text under tag uploadDeviceStatus; no failure detail.
 */
class UploadStatusFailure implements IFailure {
    @Override
    public void onFailure() {
        Log.d("uploadDeviceStatus", "IFailure");
    }
}
