/*
 * Writes one debug line when a device status upload succeeds and ignores the response object.
 */
package com.quatator.robotlife.uitils;

import android.util.Log;

import com.quatator.library.framwork.net.callback.ISuccess;

class StatusUploadSuccessCallback implements ISuccess {
    @Override
    public void onSuccess(Object response) {
        Log.d("uploadDeviceStatus", "onSuccess");
    }
}
