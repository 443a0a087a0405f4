/*
 * Handles the answer in a confirmation dialog. Confirming passes the stored context and close flag
 * to TuyaDeviceHandleUtils.handleConfirm, and declining runs a device action on the same utils
 * object.
 */
package com.quatator.robotlife.uitils;

import android.content.Context;

import com.quatator.robotlife.dialog.NewConfimDialog;

class FastMapDialogCallback implements NewConfimDialog.CallBack {
    public final boolean closeOnSuccess;
    public final Context context;
    public final TuyaDeviceHandleUtils utils;

    public FastMapDialogCallback(TuyaDeviceHandleUtils utils, Context context, boolean closeOnSuccess) {
        this.utils = utils;
        this.context = context;
        this.closeOnSuccess = closeOnSuccess;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            TuyaDeviceHandleUtils.handleConfirm(this.utils, this.context, this.closeOnSuccess);
        } else {
            // Passing this lets the result read utils, context and closeOnSuccess back later.
            this.utils.runDeviceHandle(new FastMapSentResult(this));
        }
    }
}
