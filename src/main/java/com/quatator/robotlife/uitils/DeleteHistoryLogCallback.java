/*
 * Receives the outcome of a history deletion request and only writes it to the Android debug log:
 * the error code and message on failure, or a fixed message on success.
 */
package com.quatator.robotlife.uitils;

import android.util.Log;

import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;

class DeleteHistoryLogCallback implements IThingDelHistoryCallback {
    @Override
    public void onError(String errorCode, String errorMessage) {
        Log.d("onError", "errorCode = " + errorCode + "\uff1b errorMessage = " + errorMessage);
    }

    @Override
    public void onSuccess() {
        Log.d("onSuccess", "\u5220\u9664\u591a\u697c\u5c42\u6570\u636e\u6210\u529f");
    }
}
