/*
 * Static pass-throughs to the user instance of ThingHomeSdk for logging out, checking login state
 * and logging in by uid with registration if needed. Each method forwards its arguments unchanged,
 * and login and logout results come back only through the callback passed in.
 */
package com.quatator.library.utils.tuya;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IUidLoginCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * 涂鸦 账号相关 登陆、登出
 */
public class TuyaAccountUtils {

    public static void logout(ILogoutCallback callback) {
        ThingHomeSdk.getUserInstance().logout(callback);
    }

    public static boolean isLogin() {
        return ThingHomeSdk.getUserInstance().isLogin();
    }

    public static void loginOrRegisterWithUid(String zoneCode, String username, String password, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().loginOrRegisterWithUid(zoneCode, username, password, callback);
    }


    /**
     * 使用用户为uid登录
     *
     * @param cc       国家码
     * @param uid      uid
     * @param password 密码
     */
    public static void loginOrRegisterWithUidAndFlag(String cc, String uid, String password, boolean ifExist, IUidLoginCallback callback) {
        // Unlike loginOrRegisterWithUid above, this also forwards the ifExist flag and reports
        // through an IUidLoginCallback rather than an ILoginCallback.
        ThingHomeSdk.getUserInstance().loginOrRegisterWithUid(cc, uid, password, ifExist, callback);
    }
}
