/*
 * Writes one debug line when a device status upload fails and takes no other action.
 */
package com.quatator.robotlife.uitils;

import android.util.Log;

import com.quatator.library.framwork.net.callback.IFailure;

class StatusUploadFailureCallback implements IFailure {
    @Override
    public void onFailure() {
        Log.d("uploadDeviceStatus", "IFailure");
    }
}
