// Stand-in for the vendor business-bundle router: the social-auth page's de-authorise action is handled, other targets are reported as missing.
package com.calverex.smart.api.router;

import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient;
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean;

import android.content.Context;

public final class UrlRouter {
    private UrlRouter() {
    }

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static boolean execute(UrlBuilder builder) {
        if ("SocialAuthManagerAppAction".equals(builder.target) && "gotoDeAuthorize".equals(builder.params.getString("action"))) {
            AuthPlatFormsBean bean = builder.params.getParcelable("authority_bean");
            if (bean != null) {
                SocialAuthManagerClient.INSTANCE.getInstance(builder.context).deAuthorize(bean.platformName);
                return true;
            }
        }
        RouteEventListener listener = BizBundleInitializer.routeEventListener;
        if (listener != null) {
            listener.onFaild(404, builder);
        }
        return false;
    }
}
