/*
 * Forwards the SDK result to DelShareReceivedUserCallback, passing on only the error message;
 * delReceivedCallback must be set before the SDK calls back.
 */
package com.quatator.robotlife.uitils.iot;

import com.calverex.smart.sdk.api.IResultCallback;

class DelShareReceivedUserResultCallback implements IResultCallback {
    public ShareManagerUtils.DelShareReceivedUserCallback delReceivedCallback;

    @Override
    public void onError(String errorCode, String errorMsg) {
        this.delReceivedCallback.onError(errorMsg);
    }

    @Override
    public void onSuccess() {
        this.delReceivedCallback.onSuccess();
    }
}
