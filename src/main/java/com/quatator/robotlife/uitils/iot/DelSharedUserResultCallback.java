/*
 * Forwards the SDK result to DelSharedUserCallback, keeping only the error message;
 * delSharedCallback must be assigned before either method runs.
 */
package com.quatator.robotlife.uitils.iot;

import com.calverex.smart.sdk.api.IResultCallback;

class DelSharedUserResultCallback implements IResultCallback {
    public ShareManagerUtils.DelSharedUserCallback delSharedCallback;

    @Override
    public void onError(String errorCode, String errorMsg) {
        this.delSharedCallback.onError(errorMsg);
    }

    @Override
    public void onSuccess() {
        this.delSharedCallback.onSuccess();
    }
}
