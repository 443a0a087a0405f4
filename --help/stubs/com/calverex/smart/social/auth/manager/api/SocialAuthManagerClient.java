// Stand-in for the social-auth client: the voice platforms linked to the account.
package com.calverex.smart.social.auth.manager.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class SocialAuthManagerClient {
    public static final SocialAuthManagerClient INSTANCE = new SocialAuthManagerClient();
    static final ArrayList<AuthorityBean> linked = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public SocialAuthManagerClient getInstance(Context context) {
        return this;
    }

    public void getAuthorityPlatforms(ResultCallback<ArrayList<AuthorityBean>> callback) {
        ArrayList<AuthorityBean> copy = new ArrayList<>(linked);
        main.post(() -> callback.onSuccess(copy));
    }

    /** Links a platform to the account, as its binding page does. */
    public static void link(String platformName) {
        for (AuthorityBean b : linked) {
            if (b.platformName.equals(platformName)) {
                return;
            }
        }
        AuthorityBean bean = new AuthorityBean();
        bean.platformName = platformName;
        bean.authorized = true;
        linked.add(bean);
    }

    public static boolean isLinked(String platformName) {
        for (AuthorityBean b : linked) {
            if (b.platformName.equals(platformName)) {
                return true;
            }
        }
        return false;
    }

    public boolean deAuthorize(String platformName) {
        return linked.removeIf(b -> b.platformName.equals(platformName));
    }
}
