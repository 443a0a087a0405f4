package com.quatator.robotlife.base;

import com.calverex.smart.sdk.api.IResultCallback;

/**
 * Both callbacks do nothing; error code and message are discarded.
 */
class EmptyResultCallback implements IResultCallback {
    @Override
    public void onError(final String code, final String error) {
    }

    @Override
    public void onSuccess() {
    }
}
