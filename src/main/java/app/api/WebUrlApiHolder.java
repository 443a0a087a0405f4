/*
 * Gets the shared UrlProvider, cached in ServiceManager.urlProvider, with StringResolver as the
 * fallback when WebUrlApiImpl cannot be created from the main library. Also builds the privacy
 * page address from the page list saved in shared preferences.
 */
package app.api;

import android.text.TextUtils;

import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.impl.StringResolver;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.ServiceManager;
import com.dorsarel.service.UrlProvider;
import com.dorsarel.util2.MiscUtil;
import com.quatator.robotlife.bean.H5PagesMapConfigsBean;
import com.quatator.robotlife.uitils.SharePrefsUtils;

public abstract class WebUrlApiHolder {

    public static UrlProvider getWebUrlApi() {
        UrlProvider instance = ServiceManager.getInstance().urlProvider;
        if(instance == null) {
            Object impl = MiscUtil.createInstance(LibNames.MAIN, "WebUrlApiImpl");
            if(impl != null) {
                instance = (UrlProvider) impl;
                ServiceManager.getInstance().urlProvider = instance;
            }
        }
        if(instance == null) {
            instance = new StringResolver();
            ServiceManager.getInstance().urlProvider = instance;
        }
        return instance;
    }

    /**
     * The app's privacy page: its agreement page as the app's cloud lists its pages, asked for the
     * privacy part (as RegisterActivity opens it). Null until the app holds its page list.
     */
    public static String getHomeUrl(UrlProvider webUrlApi) {
        H5PagesMapConfigsBean pages = SharePrefsUtils.getInstance().getH5PagesMapConfigs();
        String url = pages == null ? null : pages.getCenter_agreement_agreement();
        // Adds privacy=0 with the right separator: /agreement becomes /agreement?privacy=0 and
        // /agreement?lang=en becomes /agreement?lang=en&privacy=0. A missing or empty address
        // gives null.
        return TextUtils.isEmpty(url) ? null : url + (url.contains("?") ? "&" : "?") + "privacy=0";
    }

    public static String getDeviceUrl(UrlProvider webUrlApi,DeviceBean2 device) {
        return null;
    }

    public static String getShareUrl(UrlProvider webUrlApi, DeviceBean2 device) {
        return null;
    }
}
