package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.framwork.net.callback.IError;

/**
 * Ignores every error code and message.
 */
class EmptyErrorCallback implements IError {
    EmptyErrorCallback() {
    }

    @Override
    public void onError(final int code, final String msg) {
    }
}
