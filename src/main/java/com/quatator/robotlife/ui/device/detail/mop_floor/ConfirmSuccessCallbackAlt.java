/*
 * Reports any request success as true to the NewConfimDialog.CallBack and drops the response
 * object. Assign callback before the request completes.
 */
package com.quatator.robotlife.ui.device.detail.mop_floor;

import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.robotlife.dialog.NewConfimDialog;

class ConfirmSuccessCallbackAlt implements ISuccess {
    public NewConfimDialog.CallBack callback;

    @Override
    public void onSuccess(final Object response) {
        callback.onResult(true);
    }
}
