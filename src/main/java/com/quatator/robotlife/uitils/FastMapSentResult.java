/*
 * Handles the outcome of the device action started from a declined dialog, reading utils, context
 * and the close flag back from the dialog callback it holds. Errors are dropped.
 */
package com.quatator.robotlife.uitils;

import android.app.Activity;

import com.quatator.library.EventBusBean;
import com.quatator.robotlife.R;

import org.greenrobot.eventbus.EventBus;

class FastMapSentResult implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    public final FastMapDialogCallback dialogCallback;

    public FastMapSentResult(FastMapDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override // com.quatator.robotlife.uitils.TuyaDeviceHandleUtils.IDeviceHandelResult
    public void onError(String code, String error) {
    }

    @Override // com.quatator.robotlife.uitils.TuyaDeviceHandleUtils.IDeviceHandelResult
    public void onSuccess() {
        TuyaDeviceHandleUtils.onDeviceHandled(dialogCallback.utils);
        // Without the close flag, only the handled notification runs. With it, the user also gets
        // a toast, a close_activity event goes out on the default EventBus, and an Activity
        // context is finished.
        if (dialogCallback.closeOnSuccess) {
            ToastUtils.showToast(dialogCallback.context.getString(R.string.H2));
            EventBus.getDefault().post(new EventBusBean("close_activity"));
            if (dialogCallback.context instanceof Activity) {
                ((Activity) dialogCallback.context).finish();
            }
        }
    }
}
