// Stand-in for the RichAuth carrier one-click sign-in SDK: no carrier service is reachable, so pre-login and login report one-click login as unavailable and the app keeps to its own login.
package com.rich.oauth.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.util.RichLogUtil;

public class RichAuth {
    /** Operator type when no carrier can be identified ("1".."3" name the three carriers). */
    private static final String NO_OPERATOR = "0";
    private static final RichAuth INSTANCE = new RichAuth();
    private String appId;

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void preLogin(Context context, PreLoginCallback callback) {
        String reason = unavailableReason();
        new Handler(Looper.getMainLooper()).post(() -> callback.onPreLoginFailure(reason));
    }

    public void login(Context context, TokenCallback callback, UIConfigBuild config) {
        String reason = unavailableReason();
        new Handler(Looper.getMainLooper()).post(() -> callback.onTokenFailureResult(reason));
    }

    public String getOperatorType(Context context) {
        return NO_OPERATOR;
    }

    /** No authorisation page is ever opened, so there is nothing to close. */
    public void closeOauthPage() {
        RichLogUtil.e("no authorisation page open");
    }

    private String unavailableReason() {
        return appId == null ? "RichAuth not initialised" : "one-click login unavailable";
    }
}
