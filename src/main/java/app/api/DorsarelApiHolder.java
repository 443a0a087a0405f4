/*
 * Provides the shared TaskProvider and app-level requests around it. checkVersion calls the server
 * through RestClient directly and reports only through its callback. getAppVersionInfo hands the
 * package name and version to the TaskProvider's createTask. getLanguageTag works out a language
 * tag once and then serves it from UserCache.userToken.
 */
package app.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.alibaba.fastjson.JSON;
import com.dorsarel.context.LifecycleHost;
import com.dorsarel.device.UserCache;
import com.dorsarel.impl.DataRequester;
import com.dorsarel.json.GsonHolder;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.base.entity.keep.ManualUrlBean;
import com.dorsarel.locale.AppContext;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.ServiceManager;
import com.dorsarel.service.TaskProvider;
import com.dorsarel.util2.MiscUtil;

import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IFailure;

import java.util.Locale;

public abstract class DorsarelApiHolder {

    /**
     * Lookup order: the cached taskProvider, then DorsarelApiImpl from the home library, then
     * DataRequester. The result is cached and never null.
     */
    public static TaskProvider getDorsarelApi() {
        TaskProvider instance = ServiceManager.getInstance().taskProvider;
        if(instance == null) {
            Object impl = MiscUtil.createInstance(LibNames.LIB_HOME, "DorsarelApiImpl");
            if(impl != null) {
                instance = (TaskProvider) impl;
                ServiceManager.getInstance().taskProvider = instance;
            }
        }
        if(instance == null) {
            instance = new DataRequester();
            ServiceManager.getInstance().taskProvider = instance;
        }
        return instance;
    }

    public static TaskProvider getDorsarelApiFor(LifecycleHost context) {
        return getDorsarelApi().withDispatcher(context);
    }

    // Where the manual of the model is, as the app's cloud answers it (a ManualUrlBean).
    public static CallbackTask checkVersion(TaskProvider api,String model, int type, ResultCallback callback) {
        // The GET body is read as a JSON string and its data field is parsed again with Gson into
        // a ManualUrlBean, which the callback gets with code 0. A server error passes its code and
        // message, and a transport failure gives -2, both with null data. The returned task is
        // null, so the request can only be followed through the callback.
        RestClient.builder()
                .url("/v1/device/model-manual")
                .params("model", model)
                .params("type", type)
                .success(body -> callback.onResult(0, null, GsonHolder.gson.fromJson(
                        JSON.parseObject((String) body).getString("data"), ManualUrlBean.class)))
                .error((code, msg) -> callback.onResult(code, msg, null))
                .failure((IFailure) () -> callback.onResult(-2, null, null))
                .build()
                .get();
        return null;
    }

    public static CallbackTask getAppVersionInfo(TaskProvider api,String url,ResultCallback responseCallback) {
        // 传参为当前app包名和版本号
        String package_name = AppContext.application.getPackageName();
        // If the package lookup fails, version stays null and is still passed to createTask.
        String version = null;
        try {
            PackageManager pm = AppContext.application.getPackageManager();
            PackageInfo info = pm.getPackageInfo(AppContext.application.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return api.createTask(url, package_name, version, responseCallback);
    }

    public static CallbackTask submitFeedback(TaskProvider api, String info, String existPhoneFlag, String jsonArr, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    // 获取当前语言，未缓存时按系统语言映射，默认en-us
    public static String getLanguageTag(TaskProvider api) {
        // userToken serves as the cache for the derived tag, so once it is set none of the locale
        // logic below runs again.
        String locale = UserCache.getInstance().userToken;
        if(locale == null) {
            Locale language = AppContext.locale;
            if(language == null) {
                language = Resources.getSystem().getConfiguration().locale;
            }
            String name = language.toString();
            if(name != null) {
                name = name.toLowerCase();
                // The checks run in order on the lowercased Locale string: en_GB gives en-us,
                // zh_TW gives zh-tw, zh_CN gives zh-cn and ko_KR gives ko-kr. Because
                // contains("en") is tested first, any name holding those letters maps to en-us
                // before the Chinese checks are reached.
                if (name.contains("en")) {
                    locale = "en-us";
                } else if (name.equals("zh_tw") || name.equals("zh_hk") || name.equals("zh_mo") || name.equals("zh_cn_#hant")) {
                    locale = "zh-tw";
                } else if (name.contains("zh_")) {
                    locale = "zh-cn";
                } else if (name.startsWith("tr")) {
                    locale = "tr-tr";
                } else if (name.startsWith("ko")) {
                    locale = "ko-kr";
                }
            }
            if(locale == null) {
                // Anything unmatched, such as fr_FR, falls back to en-us.
                locale = "en-us";
            }
            UserCache.getInstance().userToken = locale;
        }
        return locale;
    }

    public static CallbackTask reportLog(TaskProvider api, String message, ResultCallback callback) {
        // Only writes the message to the local log under the tag report. The callback is not
        // invoked and null is returned.
        com.dorsarel.util4.Logger.logInfoChunked(true, "report", message);
        return null;
    }
}
