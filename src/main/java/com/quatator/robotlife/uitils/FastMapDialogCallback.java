package com.quatator.robotlife.uitils;

import android.content.Context;

import com.quatator.robotlife.dialog.NewConfimDialog;

/**
 * Callback for the confirm dialog. True goes to handleConfirm, and false runs the device handle
 * with a result that may close the screen.
 */
class FastMapDialogCallback implements NewConfimDialog.CallBack {
    public final boolean closeOnSuccess;
    public final Context context;
    public final TuyaDeviceHandleUtils utils;

    public FastMapDialogCallback(TuyaDeviceHandleUtils tuyaDeviceHandleUtils, Context context, boolean z) {
        this.utils = tuyaDeviceHandleUtils;
        this.context = context;
        this.closeOnSuccess = z;
    }

    @Override
    public void onResult(boolean z) {
        if (z) {
            TuyaDeviceHandleUtils.handleConfirm(this.utils, this.context, this.closeOnSuccess);
        } else {
            this.utils.runDeviceHandle(new FastMapSentResult(this));
        }
    }
}
