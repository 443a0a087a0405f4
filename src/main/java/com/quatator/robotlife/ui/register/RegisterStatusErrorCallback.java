/*
 * Error callback for a register-status request that logs every code and message. For code 4010 it
 * only reads the stored country code; any other code shows the message as a toast and dismisses
 * the loading dialog through viewModel, which must be assigned first.
 */
package com.quatator.robotlife.ui.register;

import android.widget.Toast;

import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;

class RegisterStatusErrorCallback implements IError {
    public RegisterViewModel viewModel;

    @Override
    public void onError(int code, String msg) {
        LogUtil.logDebugTagged("RegisterStatus", "code = " + code + "; message = " + msg);
        if (code == 4010) {
            SharedPrefs.getInstance().getCountryCode();
        } else {
            Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
            this.viewModel.dismissLoadingDialog();
        }
    }
}
