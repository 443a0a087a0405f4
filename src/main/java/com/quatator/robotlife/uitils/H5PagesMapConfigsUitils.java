/*
 * Opens in-app web pages, picking the URL for a numeric page type and appending a shared set of
 * query parameters. URLs come from a config bean cached in preferences or from fixed strings; when
 * no bean is cached, the server's version info is fetched first, the bean and its md5 are stored,
 * and the page opens from the response callback. buildCommonParams collects the token, a language
 * tag, the encoded host URL, the device id, account fields and device model, and openWebUrl and
 * openPageFromConfig append them to the URL. Support pages take a separate path that adds user
 * email, phone, country and partner id. Every page launch goes through AndroidH5Activity, and an
 * empty URL shows a toast instead.
 */
package com.quatator.robotlife.uitils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.H5PagesMapConfigsBean;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.bean.VersionInfoBean;
import com.quatator.robotlife.h5.AndroidH5Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class H5PagesMapConfigsUitils {

    /**
     * Fills and returns the caller's map, or a new one when null; keys written here replace any
     * caller entries with the same names.
     */
    public static HashMap buildCommonParams(HashMap params) {
        if (params == null) {
            params = new HashMap();
        }
        String token = SharedPrefs.getInstance().getAccessToken();
        String version = SharedPrefs.getInstance().getLatestVersionDesc();
        String language = SharedPrefs.getInstance().getLanguage();
        String phoneCode = SharedPrefs.getInstance().getCountryCode();
        String langText;
        // The first matching branch wins and contains() also accepts region variants, e.g. "zh-TW"
        // contains "zh-" and maps to "zh-CN"; unknown or empty languages fall back to "en-US".
        if (!TextUtils.isEmpty(language)){
            if (language.equals("zh") || language.contains("zh-")) {
                langText = "zh-CN";
            } else if (language.equals("en") || language.contains("en-")) {
                langText = "en-US";
            } else if (language.equals("fr") || language.contains("fr-")) {
                langText = "fr-FR";
            } else if (language.equals("ja") || language.contains("ja-")) {
                langText = "ja-JP";
            } else if (language.equals("it") || language.contains("it-")) {
                langText = "it-IT";
            } else if (language.equals("de") || language.contains("de-")) {
                langText = "de-DE";
            } else if (language.equals("es") || language.contains("es-")) {
                langText = "es-ES";
            } else if (language.equals("pt") || language.contains("pt-")) {
                langText = "pt-PT";
            } else if (language.equals("ko") || language.contains("ko-")) {
                langText = "ko-KR";
            } else if (SystemLocalUtils.thaiInfo.matchesLocale(language)) {
                langText = SystemLocalUtils.thaiInfo.getLocaleTag();
            } else if (SystemLocalUtils.vietnameseInfo.matchesLocale(language)) {
                langText = SystemLocalUtils.vietnameseInfo.getLocaleTag();
            } else if (SystemLocalUtils.russianInfo.matchesLocale(language)) {
                langText = SystemLocalUtils.russianInfo.getLocaleTag();
            } else {
                langText = "en-US";
            }
        }else {
            langText = "en-US";
        }

        String urlCode;
        try {
            // The host URL is encoded once here, which is why encodeParam passes the urlCode key
            // through unchanged.
            urlCode = URLEncoder.encode(SharedPrefs.getInstance().getHostUrl(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to the single-argument encode, which uses the platform default charset.
            urlCode = URLEncoder.encode(SharedPrefs.getInstance().getHostUrl());
        }
        //设备唯一标识
        String uuid = "";
        try {
            // Any failure reading ANDROID_ID leaves uuid as an empty string.
            uuid = Settings.Secure.getString(UIUtils.getCurrentContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
        }
        String c_id = "";
        UserInfoBean userInfoBean = SharePrefsUtils.getInstance().getUserInfo();
        String cus_name = "";
        String uuid_pwd = "";
        // contact, cus_email, cus_tel and cus_country_name are only put when user data exists,
        // while c_id, uuid_name and uuid_pwd are then sent as empty strings; contact prefers the
        // phone over the email.
        if (userInfoBean != null && userInfoBean.getData() != null) {
            UserInfoBean.DataEntity data = userInfoBean.getData();
            cus_name = data.getThird_reg_uuid();
            uuid_pwd = data.getThird_password();
            String contact = "";
            if (!TextUtils.isEmpty(data.getService_contact_phone())) {
                contact = data.getService_contact_phone();
            } else if (!TextUtils.isEmpty(data.getService_contact_email())) {
                contact = data.getService_contact_email();
            }
            params.put("contact", contact);
            params.put("cus_email", data.getEmail());
            params.put("cus_tel", data.getMobile());
            params.put("cus_country_name", data.getCountry_name());
            c_id = data.getThird_reg_uuid();
        }
        params.put("token", token);
        params.put("lang", langText);
        params.put("language", langText);
        // version is a fixed string, while updateVersion is the latest version description stored
        // in preferences.
        params.put("version", "v3.2.1");
        params.put("updateVersion", version);
        params.put("urlCode", urlCode);
        // Unix time in seconds, not milliseconds.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("c_id", c_id);
        params.put("uuid_name", cus_name);
        params.put("uuid_pwd", uuid_pwd);
        params.put("phoneCode", phoneCode);
        params.put("uuid", uuid);
        params.put("country_id", String.valueOf(SharedPrefs.getInstance().getCountryId()));
        params.put("phone_model", Build.BRAND + "-" + Build.MODEL);
        params.put("os_version", "Android " + Build.VERSION.RELEASE + ", api " + Build.VERSION.SDK_INT);
        return params;

    }


    /**
     * 打开h5，本地没有缓存配置时先请求接口获取配置再跳转
     */
    public static void openPage(final Context context,  int pageType) {
        openPageWithParams(context, pageType, null);
    }

    /**
     * 打开h5，本地没有缓存配置时先请求接口获取配置再跳转
     */
    public static void openPageWithParams(final Context context, final int pageType, HashMap params) {
        // A cached bean opens the page at once; a null bean defers opening until the network
        // request returns.
        H5PagesMapConfigsBean configsBean = SharePrefsUtils.getInstance().getH5PagesMapConfigs();
        LogUtil.logDebugTagged("H5PagesMapConfigsBean", JSON.toJSONString(configsBean));
        if (configsBean == null) {
            requestConfigsAndOpen(context, pageType, params);
        } else {
            openPageFromConfig(context, configsBean, pageType, params);
        }
    }

    /**
     * 打开h5
     */
    public static void openWebUrl(final Context context, String weburl) {
        HashMap params = buildCommonParams(null);
        if (params != null) {
            for (Object o : params.keySet()) {
                String key = (String) o;
                if (weburl.contains("?")) {
                    weburl = weburl + "&" + key + "=" + encodeParam(key, params.get(key));
                } else {
                    weburl = weburl + "?" + key + "=" + encodeParam(key, params.get(key));
                }
            }
        }
        // Only the part before the first "?" is logged, so the token and account fields in the
        // query stay out of the log.
        LogUtil.logDebugTagged("h5-url", "url:" + weburl.split("\\?", 2)[0]);
        AndroidH5Activity.start(context, weburl, "");
    }


    /**
     * Only page types 10014 and 10015 produce a URL here; any other type ends in the toast below.
     */
    public static void openSupportPage(final Context context, int pageType) {
        String url = "";
        String title = "";
        //客服中心
        if (pageType==10014){
            String wechatUrl = "https://ten.sobot.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_7" + "&partnerid=" + SharedPrefs.getInstance().getThirdRegUuid();
            // Selects one of three URLs through ColorUtils.pickTextByAppType.
            url = ColorUtils.pickTextByAppType(
                    "https://www.soboten.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_8",
                    "https://www.soboten.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_9",
                    "https://www.soboten.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_8"
            );
            //添加用户邮箱手机信息
            UserInfoBean userInfoBean = SharePrefsUtils.getInstance().getUserInfo();
            if (userInfoBean != null && userInfoBean.getData() != null) {
                UserInfoBean.DataEntity data = userInfoBean.getData();
                wechatUrl = wechatUrl + "&email=" + data.getEmail() + "&tel=" + data.getMobile()+"&customField1="+data.getCountry_name();
            }

            try {
                wechatUrl = URLEncoder.encode(wechatUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtil.logDebugTagged("leaveUrl", "leaveUrl--" + wechatUrl);
            // When the saved locale is Chinese, the chat page URL replaces the one picked above.
            if (SystemLocalUtils.isChineseSaved()){
                url = "https://chaten.soboten.com/chat/h5/v2/index.html?sysnum=YOUR_SYS_NUM&channelid=2";
            }

            if (SystemLocalUtils.isChineseSaved()){
                title = "客服中心";
            }else {
                title="Service Center";
            }

        //售后服务
        }else if (pageType==10015){
            if (SystemLocalUtils.isChineseSaved()){
                url = ColorUtils.pickTextByAppType("https://www.soboten.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_1",
                        "https://ten.sobot.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_2",
                        "https://ten.sobot.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_3");
            }else {
                url = ColorUtils.pickTextByAppType("https://www.soboten.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_4",
                        "https://ten.sobot.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_5",
                        "https://ten.sobot.com/ticketclient/index.html?sysNum=YOUR_SYS_NUM&deployId=YOUR_DEPLOY_ID_6");
            }

            if (SystemLocalUtils.isChineseSaved()){
                title = "售后服务";
            }else {
                title="After-sales service";
            }
        }
        // R.string.ua is shown whenever no URL was chosen.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.ua), Toast.LENGTH_SHORT).show();
        } else {
            //添加用户邮箱手机信息
            UserInfoBean userInfoBean = SharePrefsUtils.getInstance().getUserInfo();
            if (userInfoBean != null && userInfoBean.getData() != null) {
                UserInfoBean.DataEntity data = userInfoBean.getData();
                // Values go through encodeParam, so a null email, phone or country is sent as the
                // text "null".
                url = url + "&email=" + encodeParam("email", data.getEmail()) + "&tel=" + encodeParam("tel", data.getMobile())+"&customField1="+encodeParam("customField1", data.getCountry_name());
            }
            // Every candidate URL above already has a query string, so starting with "&" is
            // correct; the partner id is appended without encoding.
            url = url + "&partnerid=" + SharedPrefs.getInstance().getThirdRegUuid();
            AndroidH5Activity.startWithType(context, url, title, 2);
        }
    }

    /**
     * 打开h5
     */
    public static void openPageFromConfig(final Context context, H5PagesMapConfigsBean configsBean, final int pageType, HashMap params) {
        // Types without a case, including 10014 and 10015, leave url empty and end in the toast; a
        // config getter returning null or empty does the same.
        String url = "";
        switch (pageType) {
            //意见反馈
            case 10001:
                url = configsBean.getCenter_feedback_feedback();
                break;
            //关于我们
            case 10002:
                url = configsBean.getCenter_about_about();
                LogUtil.logDebugTagged("H5PagesMapConfigsBean", "H5PagesMapConfigsBean     PAGE_ABOUT  " + url);
                break;
            //用户协议
            case 10003:
                url = configsBean.getCenter_agreement_agreement();
                break;
            //产品介绍
            case 10004:
                url = configsBean.getCenter_introduce_introduce();
                break;
            //连接WiFi指南
            case 10005:
                url = configsBean.getCenter_questions_connectWifi();
                break;
            //网络环境检测
            case 10006:
                url = configsBean.getCenter_questions_netWork();
                break;
            //如何连接机器人热点
            case 10007:
                url = configsBean.getCenter_questions_robotHotspot();
                break;
            //机器人开机方法
            case 10008:
                url = configsBean.getCenter_questions_startingUp();
                break;
            //机器人配网失败处理
            case 10009:
                url = configsBean.getCenter_questions_matchingFailure();
                break;
            //快速配置失败处理
            case 10012:
                url = configsBean.getCenter_questions_matchingFailureQuick();
                break;
            //设备型号说明书
            case 10013:
                url = configsBean.getDevice_model_manual_configs();
                break;
            //语音包列表
            case 10016:
                url = configsBean.getCenter_voiceGuide_voiceGuide();
                LogUtil.logDebugTagged("H5PagesMapConfigsBean", "H5PagesMapConfigsBean     PAGE_VOICEGUIDE  " + url);
                break;
            default:
                break;
        }
        //语音包列表 coolkit 地址
        if (pageType == 10017||pageType == 10018){
            if (pageType == 10017){
                url = "https://mobile.site-one.example/#/pages/center/voiceGuide/voiceGuideCoolkit";
            }else {
                url = "https://mobile.site-two.example/#/pages/center/voiceGuide/voiceGuideCoolkit";
            }
        }
        //报警处理
        if (pageType == 10019||pageType == 10020){
            if (pageType == 10019){
                url = "https://mobile.site-one.example/#/pages/center/alarmSolution/alarmSolution";
            }else {
                url = "https://mobile.site-two.example/#/pages/center/alarmSolution/alarmSolution";
            }
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.ua), Toast.LENGTH_SHORT).show();
        } else {
            // The fixed hash-route URLs contain no "?", so the query is appended after the "#"
            // fragment.
            params = buildCommonParams(params);
            for (Object o : params.keySet()) {
                String key = (String) o;
                if (url.contains("?")) {
                    url = url + "&" + key + "=" + encodeParam(key, params.get(key));
                } else {
                    url = url + "?" + key + "=" + encodeParam(key, params.get(key));
                }
            }
            LogUtil.logDebugTagged("h5-url", "url:" + url.split("\\?", 2)[0]);
            // Feedback (10001) opens via startNoChangeUrl, the alarm pages (10019, 10020) pass
            // their page type to startWithFuncType, and every other type uses the plain start.
            if (pageType==10001){
                AndroidH5Activity.startNoChangeUrl(context,url,true);
            }else if (pageType == 10019 || pageType == 10020){
                AndroidH5Activity.startWithFuncType(context, url, false,pageType);
            }else {
                AndroidH5Activity.start(context, url, "");
            }
        }
    }

    /**
     * String.valueOf turns null into "null"; URLEncoder encodes a space as "+", e.g. "a b&c"
     * becomes "a+b%26c".
     */
    private static String encodeParam(String key, Object value) {
        String text = String.valueOf(value);
        if ("urlCode".equals(key)) {
            return text;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Fetches version info carrying the H5 config, refreshes the cache when its md5 changed, then
     * opens the page from the response callback.
     */
    public static void requestConfigsAndOpen(final Context context, final int pageType, final HashMap params) {
        //渠道
        String channel_id = PackageUtils.getChannel();

        // The stored md5 is sent only while a config bean is cached; the call from
        // openPageWithParams happens when none is cached, so it sends "".
        final String h5_md5 = SharePrefsUtils.getInstance().getH5PagesMapConfigs() == null ? "" : SharedPrefs.getInstance().getClientH5Md5Cache();
        RestClient.builder()
                .url(Config.URL.clientVersionInfoUrl)
                .params("client_version_code", 31021)
                .params("client_h5_md5_cache", h5_md5)
                .params("channel_id", channel_id)
                .success(new JsonSuccess<VersionInfoBean>() {
                    @Override
                    public void onSuccess(VersionInfoBean bodyBean) {
                        LogUtil.logDebugTagged("H5PagesMapConfigsBean", "H5PagesMapConfigsBean     success");
                        VersionInfoBean.DataEntity data = bodyBean.getData();
                        String newH5Md5 = data.getClient_h5_md5_cache();
                        H5PagesMapConfigsBean configsBean = data.getH5_pages_map_configs();
                        LogUtil.logDebugTagged("H5PagesMapConfigsBean", JSON.toJSONString(configsBean) + "   " + newH5Md5 + "  :" + h5_md5);
                        // The cache is rewritten when there is no local md5 or it differs from the
                        // server's, but only if the server returned a bean; an unchanged md5 keeps
                        // the stored copy while the returned bean is still used to open.
                        if (TextUtils.isEmpty(h5_md5) || !h5_md5.equals(newH5Md5)) {        //服务器与本地缓存不同
                            if (configsBean != null) {
                                LogUtil.logDebugTagged("H5PagesMapConfigsBean", "H5PagesMapConfigsBean     start");
                                SharedPrefs.getInstance().setClientH5Md5Cache(newH5Md5);
                                SharePrefsUtils.getInstance().setH5PagesMapConfigs(configsBean);
                            }
                        }
                        // If the response carries no bean, the previously cached bean is used when
                        // there is one.
                        if (configsBean == null) {
                            configsBean = SharePrefsUtils.getInstance().getH5PagesMapConfigs();
                        }
                        if (configsBean != null) {
                            openPageFromConfig(context, configsBean, pageType, params);
                        } else {
                            Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.ua), Toast.LENGTH_SHORT).show();
                        }

                    }
                }).builder().post();
    }
}
