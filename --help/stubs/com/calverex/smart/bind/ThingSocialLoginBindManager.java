// Stand-in for the voice-assistant account linking.
package com.calverex.smart.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient;

public final class ThingSocialLoginBindManager {
    public static final Companion Companion = new Companion();
    private static final ThingSocialLoginBindManager INSTANCE = new ThingSocialLoginBindManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static final class Companion {
        public ThingSocialLoginBindManager getInstance() {
            return INSTANCE;
        }
    }

    public void googleBind(Context context, long homeId, IThingResultCallback<Boolean> callback) {
        bind("Google Assistant", homeId, callback);
    }

    public void alexaBind(Context context, long homeId, IThingResultCallback<Boolean> callback) {
        bind("Alexa", homeId, callback);
    }

    private void bind(String platform, long homeId, IThingResultCallback<Boolean> callback) {
        main.post(() -> {
            if (homeId <= 0) {
                callback.onError("HOME_NOT_EXIST", "no home selected");
                return;
            }
            SocialAuthManagerClient.link(platform);
            callback.onSuccess(Boolean.TRUE);
        });
    }
}
