/*
 * Relays an SDK result to HomeManagerUtils.UpdateHomeMemberCallback, keeping only the error
 * message; callback must be assigned before the SDK answers.
 */
package com.quatator.robotlife.uitils.iot;

import com.calverex.smart.sdk.api.IResultCallback;

class UpdateHomeMemberResultCallback implements IResultCallback {
    public HomeManagerUtils.UpdateHomeMemberCallback callback;

    @Override
    public void onError(String errorCode, String errorMsg) {
        this.callback.onError(errorMsg);
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess();
    }
}
