package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.framwork.net.callback.ISuccess;

/**
 * Ignores the result. For callers that need no success handling.
 */
class EmptySuccessCallback implements ISuccess {
    EmptySuccessCallback() {
    }

    @Override
    public void onSuccess(final Object result) {
    }
}
