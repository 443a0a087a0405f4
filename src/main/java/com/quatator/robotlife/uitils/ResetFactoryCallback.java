/*
 * Logs the result of a factory reset request: the code and error under the resetFactory tag on
 * failure, or a fixed debug line on success.
 */
package com.quatator.robotlife.uitils;

import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.library.utils.LogUtil;

class ResetFactoryCallback implements IResultCallback {
    @Override
    public void onError(String code, String error) {
        LogUtil.logDebugTagged("resetFactory", "code = " + code + "; error = " + error);
    }

    @Override
    public void onSuccess() {
        LogUtil.logDebug("device reset success");
    }
}
