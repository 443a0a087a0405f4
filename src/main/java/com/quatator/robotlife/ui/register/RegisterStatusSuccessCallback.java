/*
 * Success callback for the register-status request that logs the response and then reads the
 * stored country code without using it further.
 */
package com.quatator.robotlife.ui.register;

import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;

class RegisterStatusSuccessCallback implements ISuccess {

    @Override
    public void onSuccess(Object response) {
        LogUtil.logDebugTagged("RegisterStatus", "response = " + response);
        SharedPrefs.getInstance().getCountryCode();
    }
}
