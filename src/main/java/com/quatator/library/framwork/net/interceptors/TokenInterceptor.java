/*
 * Adds headers to each outgoing OkHttp request before it proceeds, and takes one of three paths
 * based on the URL. Every request first gets the "app" header. The two configured URLs then get
 * only a JSON content type. Coolkit hosts get Bearer, app-id and Host headers. All other requests
 * may have their host replaced by the stored host URL, then receive user, token, language, MD5
 * signature, device, timezone, version and country headers. Most values come from the SharedPrefs
 * singleton at call time. Only versionCode and latestVersionDesc come from the constructor.
 */
package com.quatator.library.framwork.net.interceptors;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.quatator.library.base.Config;
import com.quatator.library.utils.InitProjectDataUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Md5Utils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;

import java.io.IOException;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Both fields are public and read on every call, so assigning them after construction changes the
 * headers of later requests.
 */
public class TokenInterceptor implements Interceptor {

    /**
     * When non-null, this is sent as both latest-version-desc and versionName; when null, both
     * headers are left out.
     */
    public String latestVersionDesc;
    /**
     * Sent as the versionCode header unless it is zero.
     */
    public int versionCode;

    public TokenInterceptor(int versionCode, String latestVersionDesc) {
        this.latestVersionDesc = latestVersionDesc;
        this.versionCode = versionCode;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The string form is used only for substring matching and host parsing; the outgoing
        // request is always built from the builder.
        String url = chain.request().url().toString();
        Request.Builder builder = chain.request().newBuilder();
        // This is added before any branch, so requests that return early still carry the app
        // header.
        builder.addHeader("app", Config.AppBrand.brandName(2));

        // Either of these configured URLs skips all token, language, signing and device headers
        // and proceeds with just two headers.
        if (url.contains(Config.URL.sscSteUrl) || url.contains(Config.URL.sscErrChkUrl)) {
            builder.addHeader("Content-Type", "application/json;charset=UTF-8");
            return chain.proceed(builder.build());
        }

        if (url.contains("coolkit.cn") || url.contains("coolkit.cc")) {
            String host = "", appToken;
            String[] split = url.split("/");
            if (split.length >= 3) {
                host = split[2];
            }
            appToken = SharedPrefs.getInstance().getAccessTokenCoolkit();
            // The stored token is prefixed with "Bearer " to form the Authorization value.
            appToken = "Bearer " + appToken;
            String appIdKey = Config.AppId.THIRD_APPID;
            // App type 2 sends appSecret as X-CK-Appid; every other type sends THIRD_APPID.
            if (2 == Config.AppType.type) {
                appIdKey  = Config.AppId.appSecret;
            }
            builder.addHeader("X-CK-Appid", appIdKey);
            builder.addHeader("Authorization", appToken);
            builder.addHeader("Content-Type", "application/json; charset=utf-8");
            // The Host header repeats the host parsed from the URL above.
            builder.addHeader("Host", host);

            Request request = builder.build();
            Response response = chain.proceed(request);
            // Coolkit responses are logged with their host and then returned without the common
            // headers below.
            Log.d("releaseLog", "host = " + host + "; response = " + response.toString());
            return response;
        }

        // 应用于通用接口会根据 path中的host改变url;
        String hostOld;
        try {
            hostOld = url.substring(0, url.indexOf("/v"));
            String hostNew = SharedPrefs.getInstance().getHostUrl();
            // A rewrite happens only when the stored host URL differs from that base.
            if (!hostNew.equals(hostOld)) {
                // host发生变化
                hostNew = SharedPrefs.getInstance().getHostUrl();
                //host替换
                hostNew = hostNew.substring(hostNew.lastIndexOf("/") + 1);
                Log.d("uploadData", "hostNew = " + hostNew);
                // Only the host is replaced; the scheme, port, path and query of the original
                // request stay the same.
                builder.url(chain.request().url().newBuilder().host(hostNew).build());
            }
        } catch (Exception e) {
            //donothing
        }

        // All requests past the two early returns get these headers, whether or not the host was
        // rewritten.
        builder.addHeader("user-id", SharedPrefs.getInstance().getUserId());
        builder.addHeader("access-token", SharedPrefs.getInstance().getAccessToken());
        // The client-product value is "1", "2" or "3", chosen by app type.
        builder.addHeader("client-product", InitProjectDataUtils.selectByAppTypeFallback("1", "2", "3"));

        // 根据 App Language 动态设置 Header Language
        String appLanguageTag = SharedPrefs.getInstance().getLanguage();
        // With no saved app language, the first saved system locale matching this fixed order is
        // used. If none matches, it falls back to en-US.
        if (TextUtils.isEmpty(appLanguageTag))
        {
            if (SystemLocalUtils.isChineseSaved())
            {
                appLanguageTag = "zh-CN";
            }
            else if (SystemLocalUtils.isEnglishSaved())
            {
                appLanguageTag = "en-US";
            }
            else if (SystemLocalUtils.isFrenchSaved())
            {
                appLanguageTag = "fr-FR";
            }
            else if (SystemLocalUtils.isJapaneseSaved())
            {
                appLanguageTag = "ja-JP";
            }
            else if (SystemLocalUtils.isItalianSaved())
            {
                appLanguageTag = "it-IT";
            }
            else if (SystemLocalUtils.isGermanSaved())
            {
                appLanguageTag = "de-DE";
            }
            else if (SystemLocalUtils.isSpanishSaved())
            {
                appLanguageTag = "es-ES";
            }
            else if (SystemLocalUtils.isPortugueseSaved())
            {
                appLanguageTag = "pt-PT";
            }
            else if (SystemLocalUtils.isKoreanSaved())
            {
                appLanguageTag = "ko-KR";
            }
            else if (SystemLocalUtils.isConditionSaved(SystemLocalUtils.thaiInfo))
            {
                appLanguageTag = SystemLocalUtils.thaiInfo.getLocaleTag();
            }
            else if (SystemLocalUtils.isConditionSaved(SystemLocalUtils.vietnameseInfo))
            {
                appLanguageTag = SystemLocalUtils.vietnameseInfo.getLocaleTag();
            }
            else if (SystemLocalUtils.isConditionSaved(SystemLocalUtils.russianInfo))
            {
                appLanguageTag = SystemLocalUtils.russianInfo.getLocaleTag();
            }
            else
            {
                appLanguageTag = "en-US";
            }
        }
        else
        {
            // A saved tag is normalised by prefix and the first match wins, so "zh-TW" becomes
            // zh-CN and "en-GB" becomes en-US.
            if (appLanguageTag.equals("zh") || appLanguageTag.contains("zh-"))
            {
                appLanguageTag = "zh-CN";
            }
            else if (appLanguageTag.equals("en") || appLanguageTag.contains("en-"))
            {
                appLanguageTag = "en-US";
            }
            else if (appLanguageTag.equals("fr") || appLanguageTag.contains("fr-"))
            {
                appLanguageTag = "fr-FR";
            }
            else if (appLanguageTag.equals("ja") || appLanguageTag.contains("ja-"))
            {
                appLanguageTag = "ja-JP";
            }
            else if (appLanguageTag.equals("it") || appLanguageTag.contains("it-"))
            {
                appLanguageTag = "it-IT";
            }
            else if (appLanguageTag.equals("de") || appLanguageTag.contains("de-"))
            {
                appLanguageTag = "de-DE";
            }
            else if (appLanguageTag.equals("es") || appLanguageTag.contains("es-"))
            {
                appLanguageTag = "es-ES";
            }
            else if (appLanguageTag.equals("pt") || appLanguageTag.contains("pt-"))
            {
                appLanguageTag = "pt-PT";
            }
            else if (appLanguageTag.equals("ko") || appLanguageTag.contains("ko-"))
            {
                appLanguageTag = "ko-KR";
            }
            else if (SystemLocalUtils.thaiInfo.matchesLocale(appLanguageTag))
            {
                appLanguageTag = SystemLocalUtils.thaiInfo.getLocaleTag();
            }
            else if (SystemLocalUtils.vietnameseInfo.matchesLocale(appLanguageTag))
            {
                appLanguageTag = SystemLocalUtils.vietnameseInfo.getLocaleTag();
            }
            else if (SystemLocalUtils.russianInfo.matchesLocale(appLanguageTag))
            {
                appLanguageTag = SystemLocalUtils.russianInfo.getLocaleTag();
            }
            else
            {
                // Any tag not recognised above is sent as en-US.
                appLanguageTag = "en-US";
            }
        }
        builder.addHeader("language", appLanguageTag);
        LogUtil.logDebugTagged("TokenInterceptor", appLanguageTag);

        // One millisecond timestamp feeds both signatures and the timestamp header, so the signed
        // value matches the header sent.
        long timeStampUnix = System.currentTimeMillis();
        // This builds the client-id/timestamp/key string for the current app type and replaces it
        // with its MD5 hex digest.
        String crateSign = InitProjectDataUtils.selectByAppTypeChoice(
                "client-id=YOUR_CLIENT_ID_1&timestamp=" + timeStampUnix + "&key=YOUR_SIGN_KEY_1",
                "client-id=YOUR_CLIENT_ID_2&timestamp="+ timeStampUnix +"&key=YOUR_SIGN_KEY_2",
                "client-id=YOUR_CLIENT_ID_3&timestamp=" + timeStampUnix + "&key=YOUR_SIGN_KEY_3");
        crateSign = Md5Utils.md5Hex(crateSign);

        // The same scheme is used with the Google-channel credentials. Both digests are computed
        // on each request, but only one is sent.
        String googleSign = InitProjectDataUtils.selectByAppTypeChoice(
                "client-id=YOUR_GOOGLE_CLIENT_ID_1&timestamp="+ timeStampUnix +"&key=YOUR_GOOGLE_SIGN_KEY_1",
                "client-id=YOUR_GOOGLE_CLIENT_ID_2&timestamp="+ timeStampUnix +"&key=YOUR_GOOGLE_SIGN_KEY_2",
                "client-id=YOUR_GOOGLE_CLIENT_ID_3&timestamp="+ timeStampUnix +"&key=YOUR_GOOGLE_SIGN_KEY_3");
        googleSign = Md5Utils.md5Hex(googleSign);

        // A missing or empty channel and "google_channel" both get the Google client id with
        // googleSign. Any other channel gets the standard id with crateSign.
        String channelId = SharedPrefs.getInstance().getKeyUserChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            if("google_channel".equals(channelId)) {
                builder.addHeader("client-id", InitProjectDataUtils.selectByAppTypeOrDefault("YOUR_GOOGLE_CLIENT_ID_1", "YOUR_GOOGLE_CLIENT_ID_2", "YOUR_GOOGLE_CLIENT_ID_3"));
                builder.addHeader("sign", googleSign);
                LogUtil.logDebugTagged("TokenInterceptor", "channelId is " + channelId);
            } else {
                builder.addHeader("client-id", InitProjectDataUtils.selectByAppTypeOrDefault("YOUR_CLIENT_ID_1", "YOUR_CLIENT_ID_2", "YOUR_CLIENT_ID_3"));
                builder.addHeader("sign", crateSign);
                LogUtil.logDebugTagged("TokenInterceptor", "channelId is " + channelId);
            }
        } else {
            builder.addHeader("client-id", InitProjectDataUtils.selectByAppTypeOrDefault( "YOUR_GOOGLE_CLIENT_ID_1", "YOUR_GOOGLE_CLIENT_ID_2", "YOUR_GOOGLE_CLIENT_ID_3"));
            builder.addHeader("sign", googleSign);
            LogUtil.logDebugTagged("TokenInterceptor", "channelId is null");
        }
        // The timestamp is sent as decimal milliseconds, the same value embedded in the signed
        // string.
        builder.addHeader("timestamp", String.valueOf(timeStampUnix));
        // The joined string always contains '-', so it is never empty and the header is always
        // added; the same holds for the SDK string below.
        String systemModel = android.os.Build.BRAND + "-" + android.os.Build.MODEL;
        if (!TextUtils.isEmpty(systemModel)) {
            builder.addHeader("system-model", systemModel);
        }
        String sdkVersion = "" + android.os.Build.VERSION.SDK_INT;
        if (!TextUtils.isEmpty(sdkVersion)) {
            builder.addHeader("system-sdk-version", sdkVersion);
        }
        if (latestVersionDesc != null) {
            builder.addHeader("latest-version-desc", latestVersionDesc);
        }
        // This stays "" if getting the context or the settings lookup throws, and that empty value
        // is then sent as uuid.
        String android_id = "";
        try {
            /**
             * Secure.ANDROID_ID（设备的一个唯一标识字符串）
             * 设备首次启动时，系统会为每个device随机生成一个64位的数字，并把这个数字以16进制字符串的形式保存（设备被Factory RESET后会变）
             */
            Context context = UIUtils.getCurrentContext();
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        // The default timezone ID, such as "Asia/Shanghai", is sent as is.
        String timezone = TimeZone.getDefault().getID();
        builder.addHeader("timezone", timezone);
        builder.addHeader("clientType", "android");
        // This uses the same non-null condition as latest-version-desc above, so the two headers
        // appear together.
        if(null != latestVersionDesc) {
            builder.addHeader("versionName", latestVersionDesc); //versionName
        }
        // A versionCode of 0 suppresses the header entirely.
        if (0 != versionCode) {
            builder.addHeader("versionCode", String.valueOf(versionCode)); // versionCode
        }
        builder.addHeader("uuid", android_id);
        // The stored country id is sent as its decimal string.
        builder.addHeader("country-id", String.valueOf(SharedPrefs.getInstance().getCountryId()));

        // The request proceeds with the possibly rewritten URL and all the headers gathered above.
        return chain.proceed(builder.build());
    }
}
