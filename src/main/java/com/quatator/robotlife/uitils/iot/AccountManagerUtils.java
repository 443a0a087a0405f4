/*
 * Wraps account calls to the home SDK: push token registration, nickname changes and
 * login-or-register by uid. Results are relayed to two small listener interfaces at the bottom.
 * After a successful registration the returned User is serialized with fastjson and stored in
 * SharedPrefs as third-party account info. Failures are uploaded as "api_fail" events carrying
 * both code and message, while listeners receive only the message text. Registration is an
 * instance method reached through the lazily created singleton; the other calls are static.
 */
package com.quatator.robotlife.uitils.iot;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IUidLoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.library.base.Config;
import com.quatator.library.utils.LogUploadUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.tuya.TuyaAccountUtils;

public class AccountManagerUtils {

    /**
     * Holds the singleton that getInstance creates on first use.
     */
    public static AccountManagerUtils instance;


    /**
     * Registers the push token under the "fcm" channel and passes the caller's callback straight
     * to the SDK.
     */
    public static void registerPushDevice(String token, IResultCallback iResultCallback) {
        ThingHomeSdk.getPushInstance().registerDevice(token, "fcm", iResultCallback);
    }

    /**
     * Synchronized so that two threads calling it first at the same time still end up with a
     * single instance.
     */
    public static synchronized AccountManagerUtils getInstance() {
        if (instance == null) {
            instance = new AccountManagerUtils();
        }
        return instance;

    }

    /**
     * The listener is called without a null check, so it must not be null; the SDK error code
     * reaches only the uploaded log.
     */
    public static void updateNickName(String nickName, AccountUpdateListener listener) {
        ThingHomeSdk.getUserInstance().updateNickName(nickName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                listener.onError(error);
                LogUploadUtils.logButtonEvent("api_fail", "tuya",
                        "updateNickName  code = " + code + "; error = " + error);
            }
        });
    }

    public void registAccount(String account,
                              String pwd,
                              String countryCode,
                              boolean isCreateHome,
                              RegistAccountListener registListener) {
        // When the stored OitType is not defaultType this returns at once, and registListener is
        // never called in that case.
        if (SharedPrefs.getInstance().getOitType() != Config.OitType.defaultType) {
            return;
        }
        // isCreateHome selects the flag-taking SDK call, whose callback also delivers a long
        // result; the other branch's callback has no such value.
        if (isCreateHome) {
            TuyaAccountUtils.loginOrRegisterWithUidAndFlag(account, pwd, countryCode, isCreateHome, new IUidLoginCallback() {
                @Override
                public void onSuccess(User user, long result) {
                    // A null user skips persistence, but the listener is still told of success.
                    if (user != null) {
                        String thirdAccountInfo = JSON.toJSONString(user);
                        SharedPrefs.getInstance().setThirdAccountInfo(thirdAccountInfo);
                    }
                    if (registListener != null) {
                        registListener.onSuccess(user, result);
                    }
                    LogUtil.logDebugTagged("test", "onSuccess--" + result);
                }

                @Override
                public void onError(String code, String error) {
                    LogUtil.logDebugTagged("test", "onError--" + code + "--" + error);
                    if (registListener != null) {
                        registListener.onError(error);
                    }
                    LogUploadUtils.logButtonEvent("api_fail", "tuya",
                            "registByUid isCreateHome  code = " + code + "; error = " + error);

                }
            });
        } else {
            // Plain login-or-register path, taken when no home should be created.
            TuyaAccountUtils.loginOrRegisterWithUid(account, pwd, countryCode, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    if (user != null) {
                        String thirdAccountInfo = JSON.toJSONString(user);
                        SharedPrefs.getInstance().setThirdAccountInfo(thirdAccountInfo);
                    }
                    if (registListener != null) {
                        // This callback has no result value of its own, so the listener always
                        // receives -1 from this branch.
                        registListener.onSuccess(user, -1);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    LogUtil.logDebugTagged("test", "onError--" + code + "--" + error);
                    if (registListener != null) {
                        registListener.onError(error);
                    }
                    LogUploadUtils.logButtonEvent("api_fail", "tuya",
                            "registByUid  code = " + code + "; error = " + error);
                }
            });
        }
    }

    /**
     * Optional listener: every call site null-checks it before use.
     */
    public interface RegistAccountListener {
        void onSuccess(User user, long result);

        void onError(String msg);
    }

    public interface AccountUpdateListener {
        void onSuccess();

        void onError(String errorMsg);
    }
}
