package com.dorsarel.locale;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class AppContext {
    public static Application application;
    public static Locale locale;
    public static Boolean rtlCache;

    public static Application getApplication() {
        return application;
    }

    public static boolean isRtl() {
        // Cached after the first call, so a later locale change is ignored until rtlCache is set
        // back to null.
        if (rtlCache != null) return rtlCache;

        int ldir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        // Requires application to be set. The result is RTL only when the app enables RTL support
        // and the locale is RTL.
        boolean isRtl = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) != 0
                && ldir == View.LAYOUT_DIRECTION_RTL;
        rtlCache = isRtl;
        return isRtl;
    }
}
