/*
 * Receives the result of the Firebase registration-token request and forwards a usable token to
 * the device cloud as this phone's push target. A failed task or an empty token ends here with at
 * most a log line, and the registration's own outcome is only logged, so nothing is retried.
 */
package com.quatator.robotlife.ui.main;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.uitils.iot.AccountManagerUtils;

class FcmTokenListener implements OnCompleteListener<String> {

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("InitDataService", "Fetching FCM registration token failed", task.getException());
            return;
        }

        // Get new FCM registration token
        String token = task.getResult();

        // TextUtils.isEmpty also treats null as empty, so only a non-empty token is registered.
        if (token != null && !TextUtils.isEmpty(token)) {
            Log.d("InitDataService", "FCM registration token received");
            AccountManagerUtils.registerPushDevice(token, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    LogUtil.logDebugTagged("InitDataService", "setFcmTokenToTuya--onError:" + error);
                }

                @Override
                public void onSuccess() {
                    LogUtil.logDebugTagged("InitDataService", "setFcmTokenToTuya--success");
                }
            });
        }
    }
}
