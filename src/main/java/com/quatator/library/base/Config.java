/*
 * Keeps the app's settings as public static fields in nested holder classes, mutable unless final
 * and with no locking. Several fields are derived when their class initialises (the AppType
 * aliases, the AppBrand flags, the Host and CoolkitUrl endpoints), so a later change to a source
 * field reaches a derived one only through an explicit setter. Host and CoolkitUrl start each
 * other during initialisation. Whichever loads first, both end with CoolkitUrl on the cn host
 * under the current coolkitHost. URL keeps only paths, which callers join to primaryHost.
 */
package com.quatator.library.base;

/**
 * App-wide settings: build code and name, the app type (the entry holding 2 is the active one),
 * brand flags, and the cloud endpoints.
 *
 * The cloud host is the one setting every endpoint hangs on: {@link #setCloudHost(String)} (or the
 * system property "quatator.cloud.host", read at class initialisation, default
 * http://127.0.0.1:8080) sets {@link URL#primaryHost} and the Coolkit hosts of {@link Host}. It
 * must be set before MyApplication.initNetwork, which hands URL.primaryHost to Latte. Every
 * {@link URL} constant is a path on that host.
 *
 * The brand is the other setting: {@link Coolkit#isCoolkitBrand} (from the system property
 * "quatator.coolkit.brand", off unless it is "true") turns on the Coolkit login, websocket, device
 * list and messages; set it before MyApplication starts, where the cloud host is set.
 */
public class Config {

    /**
     * Both properties are read only once, when URL and Coolkit initialise. Setting them afterwards
     * changes nothing, so assign the fields or call setCloudHost instead.
     */
    public static final String CLOUD_HOST_PROPERTY = "quatator.cloud.host";
    public static final String COOLKIT_BRAND_PROPERTY = "quatator.coolkit.brand";

    /**
     * These stay 0 and null until setConfig runs. setConfig stores both values as given, with no
     * checks.
     */
    public static int configId;
    public static String configName;

    public static void setConfig(int id, String name) {
        configId = id;
        configName = name;
    }

    /**
     * Points the app's REST cloud and the Coolkit cloud at {@code host} (scheme, host and port,
     * e.g. "http://127.0.0.1:8080"). The Coolkit hosts become paths under host + "/coolkit.cn":
     * RequestCallbacks and TokenInterceptor recognise Coolkit replies and requests by "coolkit.cn"
     * (and dispatch replies by "coolkit.cn/dispatch") in the URL.
     */
    public static void setCloudHost(String host) {
        // Touching URL here first runs its initialiser, which reads the property, and this
        // assignment then overwrites that value.
        URL.primaryHost = host;
        Host.setCoolkitHost(host + "/coolkit.cn");
    }

    public static final class AppType {
        /**
         * Only typeFirst holds 2 by default. typeSecond and typeThird both hold 1, so these three
         * values alone cannot tell the second and third entries apart.
         */
        public static int typeFirst = 2;
        public static int typeSecond = 1;
        public static int typeThird = 1;

        /**
         * Each alias copies typeFirst once, when AppType loads. Assigning typeFirst later leaves
         * these five unchanged.
         */
        public static int primary = typeFirst;
        public static int typePrimary = typeFirst;
        public static int primaryAppType = typeFirst;
        public static int mainFlavor = typeFirst;
        public static int firstFlavor = typeFirst;

        /**
         * These are copies of typeSecond taken at load, like the aliases above.
         */
        public static int secondary = typeSecond;
        public static int typeSecondary = typeSecond;
        public static int secondaryAppType = typeSecond;
        public static int altFlavor = typeSecond;
        public static int secondFlavor = typeSecond;

        public static int tertiary = typeThird;

        /**
         * These four also copy typeSecond, so by default they hold 1, not the active value 2.
         */
        public static int appType = typeSecond;
        public static int type = typeSecond;
        public static int channelType = typeSecond;
        public static int voiceEntryType = typeSecond;
    }

    public static final class AppBrand {
        /**
         * These flags are computed once, when AppBrand loads, from the AppType values at that
         * moment. With the defaults, primary is true and secondary, isTypeOne, isTypeTwo and
         * isBranded are false.
         */
        public static boolean primary = AppType.typeFirst == 2;
        public static boolean secondary = AppType.typeSecond == 2;
        public static boolean isTypeOne = AppType.typeSecond == 2;
        public static boolean isTypeTwo = AppType.typeThird == 2;
        /**
         * isBranded copies isTypeOne at load and does not follow later changes to isTypeOne.
         */
        public static boolean isBranded = isTypeOne;

        /**
         * Name of the brand whose app type holds {@code active}; "" when none does.
         */
        public static String brandName(int active) {
            // The branches are tried in order and the first match wins. With the defaults,
            // brandName(2) gives the first entry's name and brandName(1) the second's, because
            // typeSecond is checked before typeThird and both hold 1. The third branch answers
            // only when typeThird holds a value the other two do not.
            if (AppType.typeFirst == active) {
                return "Nimbus";
            } else if (AppType.typeSecond == active) {
                return "Orbit";
            } else if (AppType.typeThird == active) {
                return "Vesta";
            }
            return "";
        }
    }

    public static final class AppId {
        public static final String appId = "YOUR_COOLKIT_APP_ID";
        public static final String appSecret = "YOUR_COOLKIT_APP_ID_2";
        public static final String THIRD_APPID = "YOUR_COOLKIT_THIRD_APP_ID";
    }

    public static final class OitType {
        public static final int defaultType = 0;
    }

    public static final class Coolkit {
        /**
         * Boolean.getBoolean is true only when the property exists and equals "true", ignoring
         * case. The field can still be assigned directly afterwards.
         */
        public static boolean isCoolkitBrand = Boolean.getBoolean(COOLKIT_BRAND_PROPERTY);
    }

    public static final class Path {
        /**
         * The trailing slash lets callers append a file name directly. "/tmp" is used when
         * java.io.tmpdir is unset.
         */
        public static String tempDir = System.getProperty("java.io.tmpdir", "/tmp") + "/";
    }

    /**
     * Coolkit region hosts (REST host and dispatch URL per region), all under one Coolkit host.
     */
    public static final class Host {
        /**
         * setCoolkitHost rewrites all of these fields together. None of them has an initializer
         * that would run after the static block.
         */
        public static String coolkitHost;
        public static String cnApiHost;
        public static String cnDispatchUrl;
        public static String asApiHost;
        public static String asDispatchUrl;
        public static String usApiHost;
        public static String usDispatchUrl;
        public static String euApiHost;
        public static String euDispatchUrl;

        static {
            // This runs on first use of Host. Reading URL.primaryHost loads URL first if it is not
            // loaded yet.
            setCoolkitHost(URL.primaryHost + "/coolkit.cn");
        }

        /**
         * Each region gets an API host under host and a dispatch URL under host + "/dispatch/app".
         * For example, host "H/coolkit.cn" gives usApiHost "H/coolkit.cn/us" and usDispatchUrl
         * "H/coolkit.cn/dispatch/app/us".
         */
        public static void setCoolkitHost(String host) {
            coolkitHost = host;
            cnApiHost = host + "/cn";
            cnDispatchUrl = host + "/dispatch/app/cn";
            asApiHost = host + "/as";
            asDispatchUrl = host + "/dispatch/app/as";
            usApiHost = host + "/us";
            usDispatchUrl = host + "/dispatch/app/us";
            euApiHost = host + "/eu";
            euDispatchUrl = host + "/dispatch/app/eu";
            // cnApiHost is assigned before this call, so CoolkitUrl's own initialiser reads a set
            // value if this call is what loads it. Every call moves CoolkitUrl back to the cn
            // region, replacing any region chosen earlier with CoolkitUrl.setHost.
            CoolkitUrl.setHost(cnApiHost);
        }
    }

    /**
     * Coolkit REST endpoints on the current region host; setHost switches the region.
     */
    public static final class CoolkitUrl {
        /**
         * These fields have no initializers, so a setHost that runs while CoolkitUrl is still
         * initialising is not undone afterwards.
         */
        public static String host;
        public static String deviceUrl;
        public static String deviceThingUrl;
        public static String deviceAddUrl;
        public static String deviceUpdateInfoUrl;
        public static String homepageUrl;
        public static String otaQueryUrl;
        public static String DEVICE_OTA_QUERY;
        public static String sweepHistoryUrl;
        public static String sweepMapUrl;

        static {
            // If reading Host.cnApiHost is what loads Host, Host's block has already called
            // setHost, and this call repeats it with the same host.
            setHost(Host.cnApiHost);
        }

        /**
         * Rebuilds every endpoint from apiHost. To switch region, call for example
         * setHost(Host.euApiHost), which makes deviceUrl Host.euApiHost + "/v2/device". String
         * concatenation turns a null apiHost into the text "null" in each URL.
         */
        public static void setHost(String apiHost) {
            host = apiHost;
            deviceUrl = apiHost + "/v2/device";
            deviceThingUrl = apiHost + "/v2/device/thing";
            deviceAddUrl = apiHost + "/v2/device/add";
            deviceUpdateInfoUrl = apiHost + "/v2/device/update-info";
            homepageUrl = apiHost + "/v2/homepage";
            otaQueryUrl = apiHost + "/v2/device/ota/query";
            // DEVICE_OTA_QUERY is reassigned here along with otaQueryUrl, so the two always change
            // together.
            DEVICE_OTA_QUERY = otaQueryUrl;
            sweepHistoryUrl = apiHost + "/v2/sweep/history";
            sweepMapUrl = apiHost + "/v2/sweep/map";
        }
    }

    /**
     * The app's own cloud: primaryHost and the endpoint paths on it.
     */
    public static final class URL {
        /**
         * Falls back to the local default when the property is unset. setCloudHost replaces the
         * value later.
         */
        public static String primaryHost = System.getProperty(CLOUD_HOST_PROPERTY, "http://127.0.0.1:8080");

        /**
         * Every constant below is only a path, with its version in the first segment, and callers
         * must prefix primaryHost. They are compile-time constants, so later changes to
         * primaryHost do not affect them.
         */
        public static final String clientCheckAccountCanRegisterUrl = "/v1/client/check-account-can-register";
        public static final String clientCountryListUrl = "/v1/client/country-list";
        public static final String clientFindPasswordUrlV2 = "/v2/client/find-password";
        public static final String clientLanguageListUrl = "/v1/client/language-list";
        public static final String clientLoginWithCaptchaUrl = "/v1/client/login-with-captcha";
        public static final String clientLoginWithPasswordUrl = "/v1/client/login-with-password";
        public static final String clientOneClickLoginUrl = "/v1/client/one-click-login";
        public static final String clientRegisterAndLoginUrlV4 = "/v4/client/register-and-login";
        public static final String clientRegisterUrl = "/v1/client/register";
        public static final String clientSendCaptchaUrlV2 = "/v2/client/send-captcha";
        public static final String clientVersionInfoUrl = "/v1/client/version-info";
        public static final String coolkitGetMessageListUrlV2 = "/v2/coolkit/get-message-list";
        public static final String coolkitGetOtaConfigUrl = "/v1/coolkit/get-ota-config";
        public static final String coolkitGetUserInfoUrl = "/v1/coolkit/get-user-info";
        public static final String crashReportUrl = "/v1/crash/report";
        public static final String deviceCategoryModelTreeUrl = "/v1/device/category-model-tree";
        public static final String deviceGetModelNameAndPicByPidUrl = "/v1/device/get-model-name-and-pic-by-pid";
        public static final String evaluateSetEvaluationLevelUrl = "/v1/evaluate/set-evaluation-level";
        public static final String evaluateSetFeedbackUrlV2 = "/v2/evaluate/set-feedback";
        public static final String evaluateSetRedirectedToAmazonUrl = "/v1/evaluate/set-redirected-to-amazon";
        public static final String evaluateSetRedirectedToServiceUrl = "/v1/evaluate/set-redirected-to-service";
        public static final String feedbackGetUnreadCountUrl = "/v1/feedback/get-unread-count";
        public static final String homeAddDeviceUrlV6 = "/v6/home/add-device";
        public static final String homeAddUrl = "/v1/home/add";
        public static final String homeDefaultNameBgConfigListUrl = "/v1/home/default-name-bg-config-list";
        public static final String homeDelHomeUrlV2 = "/v2/home/del-home";
        public static final String homeDetailInfoUrl = "/v1/home/detail-info";
        public static final String homeDeviceDetailInfoUrlV5 = "/v5/home/device-detail-info";
        public static final String homeDeviceHepaChangeRemindConfirmUrl = "/v1/home/device-hepa-change-remind-confirm";
        public static final String homeDeviceLastWorkRecordUrl = "/v1/home/device-last-work-record";
        public static final String homeDeviceListUrlV7 = "/v7/home/device-list";
        public static final String homeDeviceListUrlV8 = "/v8/home/device-list";
        public static final String homeDeviceReportHepaResetUrl = "/v1/home/device-report-hepa-reset";
        public static final String homeDeviceReportHepaWorkRecordUrl = "/v1/home/device-report-hepa-work-record";
        public static final String homeDeviceReportWorkRecordUrl = "/v1/home/device-report-work-record";
        public static final String homeDeviceShareInvitationConfirmUrl = "/v1/home/device-share-invitation-confirm";
        public static final String homeDeviceShareMemberQuitUrl = "/v1/home/device-share-member-quit";
        public static final String homeInviteMemberUrl = "/v1/home/invite-member";
        public static final String homeJoinInvitationConfirmUrlV2 = "/v2/home/join-invitation-confirm";
        public static final String homeListUrlV2 = "/v2/home/list";
        public static final String homeMemberListUrl = "/v1/home/member-list";
        public static final String homeQuitHomeUrl = "/v1/home/quit-home";
        public static final String homeRemoveDeviceUrlV2 = "/v2/home/remove-device";
        public static final String homeRemoveMemberUrl = "/v1/home/remove-member";
        public static final String homeTransferAdminUrl = "/v1/home/transfer-admin";
        public static final String homeUpdateDeviceLastWorkTimeUrl = "/v1/home/update-device-last-work-time";
        public static final String homeUpdateInfoUrl = "/v1/home/update-info";
        public static final String homeUpdateDeviceNameUrl = "/v1/home/update-device-name";
        public static final String inviteCommentGetMessageUrl = "/v1/invite-comment/get-message";
        public static final String inviteCommentSetEmailUrl = "/v1/invite-comment/set-email";
        public static final String inviteCommentSetFeedbackToRejectUrl = "/v1/invite-comment/set-feedback-to-reject";
        public static final String inviteCommentSetMessageToReadUrl = "/v1/invite-comment/set-message-to-read";
        public static final String sscErrChkUrl = "/v1/ssc/err-chk";
        public static final String sscSteUrl = "/v1/ssc/ste";
        /**
         * Unlike sscErrChkUrl, this path carries one more leading segment. The ste pair has no
         * such prefix, so sscSteUrlNoChange equals sscSteUrl.
         */
        public static final String sscErrChkUrlNoChange = "/logs.backend.example" + sscErrChkUrl;
        public static final String sscSteUrlNoChange = sscSteUrl;
        public static final String userGetInfoByAccountUrl = "/v1/user/get-info-by-account";
        public static final String userGetMessageListUrlV2 = "/v2/user/get-message-list";
        public static final String userGetUserInfoUrlV2 = "/v2/user/get-user-info";
        public static final String userLogoffUrl = "/v1/user/logoff";
        public static final String userUpdateInfoUrl = "/v1/user/update-info";
        public static final String userUploadAvatarUrl = "/v1/user/upload-avatar";
        public static final String userUpdatePasswordUrl = "/v1/user/update-password";

        public static final String ADVERT_INFO = "/v1/advert/info";
        public static final String CHECK_RATING_POPUP = "/v1/evaluate/check-rating-popup";
        public static final String RATING_POPUP_SHOWN = "/v1/evaluate/rating-popup-shown";
        public static final String INVITE_COMMENT_SHOWN = "/v1/invite-comment/shown";
        public static final String OPERATION_EVENTS = "/v1/operation/events";
        public static final String OTA_VERSION_DESCRIPTION = "/v1/device/ota-version-description";
        public static final String PRODUCT_LIST = "/v1/device/product-list";
        public static final String SURVEY_TEMPLATE = "/v1/survey/template";
        public static final String UPGRADE_INFO = "/v1/client/upgrade-info";
        /**
         * From here on, the aliases resolve to the same path strings as the constants they name,
         * so each pair always hits the same endpoint.
         */
        public static final String UPDATE_PASSWORD = userUpdatePasswordUrl;
        public static final String USER_INFO = userGetUserInfoUrlV2;
        public static final String HOME_LIST = homeListUrlV2;
        public static final String CREATE_HOME = homeAddUrl;
        public static final String UPLOAD_AVATAR = userUploadAvatarUrl;
        public static final String UPDATE_USER_INFO = userUpdateInfoUrl;
        public static final String UPDATE_HOME_NAME = homeUpdateInfoUrl;
        public static final String UPDATE_DEVICE_NAME = homeUpdateDeviceNameUrl;
        public static final String FEEDBACK_UNREAD_COUNT = feedbackGetUnreadCountUrl;
        public static final String feedbackUnread = feedbackGetUnreadCountUrl;
        public static final String COOLKIT_USER_INFO = coolkitGetUserInfoUrl;
    }
}
