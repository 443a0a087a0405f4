/*
 * Reports any request failure as false to the NewConfimDialog.CallBack and drops the code and
 * message. Assign callback before the request completes.
 */
package com.quatator.robotlife.ui.device.detail.mop_floor;

import com.quatator.library.framwork.net.callback.IError;
import com.quatator.robotlife.dialog.NewConfimDialog;

class ConfirmErrorCallbackAlt implements IError {
    public NewConfimDialog.CallBack callback;

    @Override
    public void onError(final int code, final String msg) {
        callback.onResult(false);
    }
}
