/*
 * Keeps the app's small persistent settings in one private SharedPreferences file, reached through
 * the shared object from getInstance. Each setter writes one key with apply(), so the next getter
 * sees the new value at once while the disk write finishes in the background. Each getter returns
 * a fixed default when its key is absent. Keys are either global names or are built per device by
 * joining an id with a prefix or suffix. Many later methods are aliases that delegate to an
 * earlier accessor and so share its key and default. setContext must run before the first
 * getInstance if a particular context should open the file.
 */
package com.quatator.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quatator.library.base.Config;

public class SharedPrefs {
    /**
     * Filled lazily by getInstance. The field is public and not final, so code that assigns it
     * directly replaces the object that later getInstance calls hand out.
     */
    public static SharedPrefs instance;
    /**
     * Opened once in the constructor, and every accessor goes through this handle.
     * Context.getSharedPreferences returns one shared object per file name within a process, so
     * separate instances of this class still see each other's writes immediately.
     */
    public final SharedPreferences preferences;

    /**
     * Read only while the constructor runs, so changing it later has no effect on an instance that
     * already exists. Once it is non-null, setContext can no longer replace it.
     */
    public static Context context;

    /**
     * The method is synchronized on the class, so two threads that call at once cannot both see
     * null and build two objects. Later calls return the cached object without rebuilding it, so a
     * context supplied after the first call is never used to reopen the file.
     */
    public static synchronized SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs();
        }
        return instance;
    }

    /**
     * Shared by setSupportApConn and isSupportApConn, and through delegation by
     * setSupportPairType4, so all three touch one entry.
     */
    private static final String SUPPORT_AP_CONN = "support_ap_conn";       // 是否支持AP联机

    /**
     * Keeps only the first non-null context it receives. Later calls are ignored, and so are calls
     * made after the constructor has already filled the field from UIUtils. Passing null leaves
     * the field null, so the constructor then falls back to UIUtils.getAppContext().
     */
    public static void setContext(Context mContext) {
        if (context == null) {
            context = mContext;
        }
    }

    /**
     * The constructor is public, so it can be called apart from getInstance, and each call reopens
     * the same file. When the static context is null, it is filled from UIUtils.getAppContext()
     * and that context is kept for every later instance.
     */
    public SharedPrefs() {
        if (context == null) {
            context = UIUtils.getAppContext();
        }
        // For example, package a.b gives the file name a.b_preference. MODE_PRIVATE restricts the
        // file to this app's own user id.
        String sPrefName = new String(context.getPackageName() + "_preference");
        preferences = context.getSharedPreferences(sPrefName, Context.MODE_PRIVATE);
    }

    public String getFaultSolutionList() {
        return preferences.getString("fault_solution_list", "");
    }

    public void setFaultSolutionList(String faultSolutionList) {
        preferences.edit().putString("fault_solution_list", faultSolutionList).apply();
    }

    public void setLatestVersionDesc(String desc) {
        preferences.edit().putString("latest_version_desc", desc).apply();
    }

    public String getLatestVersionDesc() {
        return preferences.getString("latest_version_desc", "");
    }

    /**
     * Defaults to false, so an install that has never stored an update decision reads as no
     * update.
     */
    public void setUpdateApp(boolean update) {
        preferences.edit().putBoolean("update_app", update).apply();
    }

    public boolean isUpdateApp() {
        return preferences.getBoolean("update_app", false);
    }

    public void setHelpUrl(String helpUrl) {
        preferences.edit().putString("help_url", helpUrl).apply();
    }

    public String getHelpUrl() {
        return preferences.getString("help_url", "");
    }

    public void setHostUrl(String hostUrl) {
        preferences.edit().putString("host_url", hostUrl).apply();
    }

    public void setOtherHostUrl(String otherHostUrl) {
        preferences.edit().putString("other_host_url", otherHostUrl).apply();
    }

    /**
     * Logs the raw stored value before the fallback is applied, even when it is empty. The log
     * therefore shows what was saved, not what is returned.
     */
    public String getHostUrl() {
        String hostUrl = preferences.getString("host_url", "");
        LogUtil.logDebugTagged("host_url", "host_url:" + hostUrl);
        if (TextUtils.isEmpty(hostUrl)) {
            // An empty or missing stored host falls back to InitProjectDataUtils.selectByAppType,
            // which is passed Config.URL.primaryHost in all three of its slots.
            hostUrl = InitProjectDataUtils.selectByAppType(Config.URL.primaryHost, Config.URL.primaryHost, Config.URL.primaryHost);
        }
        return hostUrl;
    }

    /**
     * Performs the same lookup as getHostUrl without the log line. It returns an empty string only
     * when the stored value and both fallback calls all come back empty.
     */
    public String getValidHostUrl() {
        String hostUrl = preferences.getString("host_url", "");
        if (TextUtils.isEmpty(hostUrl)) {
            hostUrl = InitProjectDataUtils.selectByAppType(Config.URL.primaryHost, Config.URL.primaryHost, Config.URL.primaryHost);
        }
        if (TextUtils.isEmpty(hostUrl)) {
            hostUrl = InitProjectDataUtils.selectByAppType(Config.URL.primaryHost, Config.URL.primaryHost, Config.URL.primaryHost);
        }
        return hostUrl;
    }

    public void setIotPlatform(int iotPlatform) {
        preferences.edit().putInt("iot_platform", iotPlatform).apply();
    }

    /**
     * Returns 1 until a platform is stored. getAppMode, getMapMode, getPlatform and
     * getPlatformType all return this same value.
     */
    public int getIotPlatform() {
        return preferences.getInt("iot_platform", 1);
    }

    public void setCurrentHomeId(String currentHomeId) {
        preferences.edit().putString("current_home_id", currentHomeId).apply();
    }

    public String getCurrentHomeId() {
        return preferences.getString("current_home_id", "");
    }

    /**
     * Uses a key separate from current_home_id, so writing one leaves the other unchanged.
     */
    public void setNewCurrentHomeId(String newCurrentHomeId) {
        preferences.edit().putString("new_current_home_id", newCurrentHomeId).apply();
    }

    public String getNewCurrentHomeId() {
        return preferences.getString("new_current_home_id", "");
    }

    public void setSelectHomeId(long selectHomeId) {
        preferences.edit().putLong("select_home_id", selectHomeId).apply();
    }

    /**
     * Returns -1 when nothing is stored, so 0 remains a storable value that is distinct from the
     * default.
     */
    public long getSelectHomeId() {
        return preferences.getLong("select_home_id", -1L);
    }

    public void setCurrentHomeRole(boolean currentHomeRole) {
        preferences.edit().putBoolean("current_home_role", currentHomeRole).apply();
    }

    public boolean isCurrentHomeRole() {
        return preferences.getBoolean("current_home_role", false);
    }

    public void setAgreementAccredit(boolean agreementAccredit) {
        preferences.edit().putBoolean("agreement_accredit", agreementAccredit).apply();
    }

    public boolean isAgreementAccredit() {
        return preferences.getBoolean("agreement_accredit", false);
    }

    public void setClientH5Md5Cache(String clientH5Md5Cache) {
        preferences.edit().putString("client_h5_md5_cache", clientH5Md5Cache).apply();
    }

    public String getClientH5Md5Cache() {
        return preferences.getString("client_h5_md5_cache", "");
    }

    public void setDeviceId(String deviceId) {
        preferences.edit().putString("device_id", deviceId).apply();
    }

    public String getDeviceId() {
        return preferences.getString("device_id", "");
    }

    public void setDeviceUuid(String deviceUuid) {
        preferences.edit().putString("device_uuid", deviceUuid).apply();
    }

    public String getDeviceUuid() {
        return preferences.getString("device_uuid", "");
    }

    /**
     * The key is device_mode_ followed by the id. A null id becomes the text null through string
     * concatenation, so it maps to device_mode_null and does not throw.
     */
    public void setDeviceMode(String deviceUuid, boolean supportMode) {
        preferences.edit().putBoolean("device_mode_" + deviceUuid, supportMode).apply();
    }

    public boolean isDeviceMode(String deviceUuid) {
        return preferences.getBoolean("device_mode_" + deviceUuid, false);
    }

    /**
     * The key puts the id first with no separator: id ab gives abdevice_use_tips. The room, ip,
     * ota, firmware, video, mac and zone keys below follow the same id-then-suffix pattern.
     */
    public void setDeviceUseTips(String deviceUuid, boolean deviceUseTips) {
        preferences.edit().putBoolean(deviceUuid + "device_use_tips", deviceUseTips).apply();
    }

    public boolean isDeviceUseTips(String deviceUuid) {
        return preferences.getBoolean(deviceUuid + "device_use_tips", false);
    }

    public void setSelectRoom(String deviceUuid, boolean selectRoom) {
        preferences.edit().putBoolean(deviceUuid + "_select_room", selectRoom).apply();
    }

    public boolean isSelectRoom(String deviceUuid) {
        return preferences.getBoolean(deviceUuid + "_select_room", false);
    }

    public void setRoomCleanCustom(String deviceUuid, boolean roomCleanCustom) {
        preferences.edit().putBoolean(deviceUuid + "room_clean_custom", roomCleanCustom).apply();
    }

    public boolean isRoomCleanCustom(String deviceUuid) {
        return preferences.getBoolean(deviceUuid + "room_clean_custom", false);
    }

    public void setRoomSequence(String deviceUuid, boolean roomSequence) {
        preferences.edit().putBoolean(deviceUuid + "room_sequence", roomSequence).apply();
    }

    public boolean isRoomSequence(String deviceUuid) {
        return preferences.getBoolean(deviceUuid + "room_sequence", false);
    }

    public void setTimesTaskUpdateDialog(String deviceId, boolean timesTaskUpdateDialog) {
        preferences.edit().putBoolean("times_task_update_dialog_" + deviceId, timesTaskUpdateDialog).apply();
    }

    /**
     * Defaults to false, so any device id that was never written reads as unset.
     */
    public boolean isTimesTaskUpdateDialog(String deviceId) {
        return preferences.getBoolean("times_task_update_dialog_" + deviceId, false);
    }

    /**
     * Stored under a per-device key; a device with no saved password reads back as an empty
     * string.
     */
    public void setDeviceConnSuccessWifiPsw(String deviceUuid, String wifiPsw) {
        preferences.edit().putString("device_conn_success_wifi_psw_" + deviceUuid, wifiPsw).apply();
    }

    public String getDeviceConnSuccessWifiPsw(String deviceUuid) {
        return preferences.getString("device_conn_success_wifi_psw_" + deviceUuid, "");
    }

    public void setIpAddress(String deviceUuid, String ipAddress) {
        preferences.edit().putString(deviceUuid + "ip_address", ipAddress).apply();
    }

    public String getIpAddress(String deviceUuid) {
        return preferences.getString(deviceUuid + "ip_address", "");
    }

    /**
     * Returns -1 for a device with no stored entry. getOtaUpgrade and setOtaUpgrade share the key
     * id + ota_upgrade.
     */
    public long getOtaUpgrade(String deviceUuid) {
        return preferences.getLong(deviceUuid + "ota_upgrade", -1L);
    }

    public void setOtaUpgrade(String deviceUuid, long otaUpgrade) {
        preferences.edit().putLong(deviceUuid + "ota_upgrade", otaUpgrade).apply();
    }

    /**
     * getAdvRemainCount and setAdvRemainCount also use this entry. The adv_ prefix is also the
     * start of adv_count_, so an id beginning with count_ shares an entry with the count methods:
     * id count_7 here and id 7 in getAdvCount both address adv_count_7.
     */
    public void setAdvValue(String deviceUuid, int advValue) {
        preferences.edit().putInt("adv_" + deviceUuid, advValue).apply();
    }

    public int getAdvValue(String deviceUuid) {
        // Returns 999 when nothing is stored, so an id seen for the first time reports a remaining
        // count of 999.
        return preferences.getInt("adv_" + deviceUuid, 999);
    }

    public void setAdvCount(String deviceUuid, int advCount) {
        preferences.edit().putInt("adv_count_" + deviceUuid, advCount).apply();
    }

    public int getAdvCount(String deviceUuid) {
        // Returns -1 when nothing is stored. getAdvDisplayLimit reads this same entry.
        return preferences.getInt("adv_count_" + deviceUuid, -1);
    }

    public void setDeviceModelName(String deviceModelName) {
        preferences.edit().putString("device_model_name", deviceModelName).apply();
    }

    public String getDeviceModelName() {
        return preferences.getString("device_model_name", "");
    }

    /**
     * This method and setDeviceModelName write the same device_model_name key, and
     * readDeviceModelName and getDeviceModelName read it. Either name of each pair can be used
     * interchangeably.
     */
    public void saveDeviceModelName(String deviceModelName) {
        preferences.edit().putString("device_model_name", deviceModelName).apply();
    }

    public String readDeviceModelName() {
        return preferences.getString("device_model_name", "");
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        preferences.edit().putString("device_serial_number", deviceSerialNumber).apply();
    }

    public String getDeviceSerialNumber() {
        return preferences.getString("device_serial_number", "");
    }

    public void setFirmwareVersion(String deviceUuid, String firmwareVersion) {
        preferences.edit().putString(deviceUuid + "firmware_version", firmwareVersion).apply();
    }

    public String getFirmwareVersion(String deviceUuid) {
        return preferences.getString(deviceUuid + "firmware_version", "");
    }

    public void setVideoFileAddress(String deviceUuid, String videoFileAddress) {
        preferences.edit().putString(deviceUuid + "video_file_address", videoFileAddress).apply();
    }

    public String getVideoFileAddress(String deviceUuid) {
        return preferences.getString(deviceUuid + "video_file_address", "");
    }

    public void setMacAddress(String deviceUuid, String macAddress) {
        preferences.edit().putString(deviceUuid + "mac_address", macAddress).apply();
    }

    public String getMacAddress(String deviceUuid) {
        return preferences.getString(deviceUuid + "mac_address", "");
    }

    /**
     * Writes the value exactly as given under a key chosen by the caller. getStringValue and
     * getString read it back with an empty default. A caller key equal to one of the fixed names
     * in this class overwrites that setting.
     */
    public void saveStringValue(String key, String requestUrlCache) {
        preferences.edit().putString(key, requestUrlCache).apply();
    }

    /**
     * Stores the result of Md5Utils.encrypt, not the argument itself. getStringValue on the same
     * key returns that stored form as is, while getMd5Value passes it through Md5Utils.decrypt.
     */
    public void setEncryptedValue(String key, String requestUrlCacheResponse) {
        preferences.edit().putString(key, Md5Utils.encrypt(requestUrlCacheResponse)).apply();
    }

    /**
     * When the key is missing, the given default is also passed through Md5Utils.decrypt rather
     * than returned unchanged.
     */
    public String getMd5Value(String key, String requestUrlCacheResponse) {
        return Md5Utils.decrypt(preferences.getString(key, requestUrlCacheResponse));
    }

    public String getStringValue(String key) {
        // Returns an empty string for a missing key. Calling this on an entry written by
        // setEncryptedValue returns the encoded form, not the original text.
        return preferences.getString(key, "");
    }

    public void saveBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setCountryId(int countryId) {
        preferences.edit().putInt("country_id", countryId).apply();
    }

    public int getCountryId() {
        // Returns -1 when no country is stored, so 0 is still a valid stored id.
        return preferences.getInt("country_id", -1);
    }

    public void setCountryCode(String countryCode) {
        preferences.edit().putString("country_code", countryCode).apply();
    }

    public String getCountryCode() {
        // getPhoneCode returns this same country_code value.
        return preferences.getString("country_code", "");
    }

    public void setCurrentCountry(String currentCountry) {
        preferences.edit().putString("current_country", currentCountry).apply();
    }

    public String getCurrentCountry() {
        // setCountryName writes this key, so it and setCurrentCountry are interchangeable.
        return preferences.getString("current_country", "");
    }

    public void setSelectedCountry(boolean selectedCountry) {
        preferences.edit().putBoolean("selected_country", selectedCountry).apply();
    }

    public boolean isSelectedCountry() {
        return preferences.getBoolean("selected_country", false);
    }

    public void setAppVersionCode(int appVersionCode) {
        preferences.edit().putInt("app_version_code", appVersionCode).apply();
    }

    public int getAppVersionCode() {
        // Returns -1 when nothing is stored, so a first launch compares as lower than any real
        // version code.
        return preferences.getInt("app_version_code", -1);
    }

    public void setCurrentOtaVersion(String currentOtaVersion) {
        preferences.edit().putString("current_ota_version", currentOtaVersion).apply();
    }

    public String getCurrentOtaVersion() {
        // getBoundFirmwareVersion reads this global value, and setCurrentFirmwareVersion writes
        // it.
        return preferences.getString("current_ota_version", "");
    }

    public void setLoadingPic(String loadingPic) {
        preferences.edit().putString("loading_pic", loadingPic).apply();
    }

    public String getLoadingPic() {
        return preferences.getString("loading_pic", "");
    }

    public void setBindDevicePic(String bindDevicePic) {
        preferences.edit().putString("bind_device_pic", bindDevicePic).apply();
    }

    public String getBindDevicePic() {
        return preferences.getString("bind_device_pic", "");
    }

    public void setUserId(String userId) {
        // Removed by clearUserData together with the access token.
        preferences.edit().putString("user_id", userId).apply();
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public void setAccessToken(String accessToken) {
        preferences.edit().putString("access_token", accessToken).apply();
    }

    public String getAccessToken() {
        // getToken returns this value and setUserToken writes it, so all four methods share the
        // access_token entry.
        return preferences.getString("access_token", "");
    }

    public void setSmsPlatform(String smsPlatform) {
        preferences.edit().putString("sms_platform", smsPlatform).apply();
    }

    public String getSmsPlatform() {
        return preferences.getString("sms_platform", "");
    }

    public void setColorSurvey(boolean isColorSurvey) {
        preferences.edit().putBoolean("color_survey", isColorSurvey).apply();
    }

    public boolean isColorSurvey() {
        return preferences.getBoolean("color_survey", false);
    }

    public void setNeedBindAccount(int needBindAccount) {
        // This key is upper case, unlike the others. Keys are case-sensitive, so need_bind_account
        // would be a different entry.
        preferences.edit().putInt("NEED_BIND_ACCOUNT", needBindAccount).apply();
    }

    public int getNeedBindAccount() {
        // Returns -1 until a value is stored.
        return preferences.getInt("NEED_BIND_ACCOUNT", -1);
    }

    public long getOnChargingPileTipTime() {
        // Returns -1 until a time is stored.
        return preferences.getLong("on_charging_pile_tip_time", -1L);
    }

    public void setOnChargingPileTipTime(long onChargingPileTipTime) {
        preferences.edit().putLong("on_charging_pile_tip_time", onChargingPileTipTime).apply();
    }

    public String getDeviceNameM1() {
        return preferences.getString("device_name_m1", "");
    }

    public void setDeviceNameM1(String deviceNameM1) {
        // setDeviceName and setDeviceAlias both delegate here, so whichever of the three is called
        // last decides the stored name.
        preferences.edit().putString("device_name_m1", deviceNameM1).apply();
    }

    public String getAccessTokenCoolkit() {
        return preferences.getString("access_token_coolkit", "");
    }

    public void setAccessTokenCoolkit(String accessTokenCoolkit) {
        // clearUserData removes this token and the refresh token written by setAccessTokenRefresh.
        // getCoolkitToken and setCoolkitAt reach the same entries.
        preferences.edit().putString("access_token_coolkit", accessTokenCoolkit).apply();
    }

    public void setAppKeyCoolkit(String appKeyCoolkit) {
        // clearUserData also removes this app-key entry. The region, socket-host and coolkit_host
        // entries are left in place.
        preferences.edit().putString("appKey_coolkit", appKeyCoolkit).apply();
    }

    public void setSocketHostCoolkit(String socketHostCoolkit) {
        preferences.edit().putString("socket_host_coolkit", socketHostCoolkit).apply();
    }

    public void setRegionCoolkit(String regionCoolkit) {
        preferences.edit().putString("region_coolkit", regionCoolkit).apply();
    }

    public void setCoolkitHost(String coolkitHost) {
        preferences.edit().putString("coolkit_host", coolkitHost).apply();
    }

    public String getCoolkitHost() {
        return preferences.getString("coolkit_host", "");
    }

    public void setAccessTokenRefresh(String accessTokenRefresh) {
        preferences.edit().putString("access_token_refresh", accessTokenRefresh).apply();
    }

    public void setAccessExpireTime(long accessExpireTime) {
        // clearUserData does not remove this expire time, so it can outlive the token it was
        // stored alongside. getCoolkitAtExpireAt and setCoolkitAtExpireAt use the same key.
        preferences.edit().putLong("access_expire_time_coolkit", accessExpireTime).apply();
    }

    public long getAccessExpireTime() {
        // Returns -1 when no expire time is stored.
        return preferences.getLong("access_expire_time_coolkit", -1L);
    }

    public String getRegionCoolkit() {
        return preferences.getString("region_coolkit", "");
    }

    public String getSocketHostCoolkit() {
        return preferences.getString("socket_host_coolkit", "");
    }

    public String getAppKeyCoolkit() {
        return preferences.getString("appKey_coolkit", "");
    }

    public boolean isInviteState() {
        return preferences.getBoolean("invite_state", false);
    }

    public void setInviteState(boolean state) {
        preferences.edit().putBoolean("invite_state", state).apply();
    }

    public void setDeviceZone(String deviceId, String deviceZone) {
        // The key is the device id followed by device_zone, with no separator.
        preferences.edit().putString(deviceId + "device_zone", deviceZone).apply();
    }

    public String getDeviceZone(String deviceId) {
        return preferences.getString(deviceId + "device_zone", "");
    }

    public void setDeviceMemberId(long memberId) {
        preferences.edit().putLong("device_member_id", memberId).apply();
    }

    public long getDeviceMemberId() {
        // Returns 0 when nothing is stored, unlike the -1 defaults used by most long values in
        // this class.
        return preferences.getLong("device_member_id", 0L);
    }

    public void setShareDevice(boolean isShareDevice) {
        preferences.edit().putBoolean("is_share_device", isShareDevice).apply();
    }

    public boolean isShareDevice() {
        return preferences.getBoolean("is_share_device", false);
    }

    public void setShareDeviceId(String shareDeviceId) {
        preferences.edit().putString("share_device_id", shareDeviceId).apply();
    }

    public void setBindProductWifiPsw(String bindProductWifiPsw) {
        preferences.edit().putString("bind_product_wifi_psw", bindProductWifiPsw).apply();
    }

    public void setBindProductType(int bindProductType) {
        // setProductType delegates here.
        preferences.edit().putInt("bind_product_type", bindProductType).apply();
    }

    public void setBindProductSsid(String bindProductSsid) {
        preferences.edit().putString("bind_product_ssid", bindProductSsid).apply();
    }

    public void setBindProductName(String bindProductName) {
        preferences.edit().putString("bind_product_name", bindProductName).apply();
    }

    public void setThirdProductId(String thirdProductId) {
        preferences.edit().putString("third_product_id", thirdProductId).apply();
    }

    public String getThirdProductId() {
        return preferences.getString("third_product_id", "");
    }

    public String getBindProductName() {
        return preferences.getString("bind_product_name", "");
    }

    public String getBindProductSsid() {
        return preferences.getString("bind_product_ssid", "");
    }

    public int getBindProductType() {
        // Returns 1 when nothing is stored. getProductType returns this same value.
        return preferences.getInt("bind_product_type", 1);
    }

    public String getBindProductWifiPsw() {
        return preferences.getString("bind_product_wifi_psw", "");
    }

    public int getOitType() {
        // The default comes from Config.OitType.defaultType and is returned whenever the key is
        // absent.
        return preferences.getInt("oit_type", Config.OitType.defaultType);
    }

    public String getLanguage() {
        return preferences.getString("language", "");
    }

    public void setLanguage(String language) {
        preferences.edit().putString("language", language).apply();
    }

    public void setRemoveDevice(boolean isRemoveDevice) {
        preferences.edit().putBoolean("remove_device", isRemoveDevice).apply();
    }

    public boolean isRemoveDevice() {
        return preferences.getBoolean("remove_device", false);
    }

    public void setNeedUpdateNickName(String newUpdateNickName) {
        preferences.edit().putString("need_update_nick_name", newUpdateNickName).apply();
    }

    public String getNeedUpdateNickName() {
        // getPendingNickName and setPendingNickName share this entry. It is independent of
        // nick_name, which setNickName writes.
        return preferences.getString("need_update_nick_name", "");
    }

    public void setDeviceNickName(String deviceNickName) {
        preferences.edit().putString("device_nick_name", deviceNickName).apply();
    }

    public String getDeviceNickName() {
        return preferences.getString("device_nick_name", "");
    }

    public void setDeviceIdForDeviceList(String deviceId) {
        preferences.edit().putString("device_id_for_device_list", deviceId).apply();
    }

    public String getDeviceIdForDeviceList() {
        return preferences.getString("device_id_for_device_list", "");
    }

    public void setWebSocketWss(String webSocketWss) {
        preferences.edit().putString("webSocket_wss", webSocketWss).apply();
    }

    public String getWebSocketWss() {
        // Empty until the Coolkit dispatch host has named the websocket endpoint.
        return preferences.getString("webSocket_wss", "");
    }

    public void setRecordAccount(String account) {
        preferences.edit().putString("record_account", account).apply();
    }

    public String getRecordAccount() {
        return preferences.getString("record_account", "");
    }

    public void setKeyUserChannelId(String keyUserChannelId) {
        preferences.edit().putString("key_user_channel_id", keyUserChannelId).apply();
    }

    public String getKeyUserChannelId() {
        return preferences.getString("key_user_channel_id", "");
    }

    public void setHardwareSdkSource(String hardwareSdkSource) {
        preferences.edit().putString("hardware_sdk_source", hardwareSdkSource).apply();
    }

    /**
     * 获取硬件SDK来源，默认为1
     */
    public String getHardwareSdkSource() {
        return preferences.getString("hardware_sdk_source", "1");
    }

    public long getFaultTime(String deviceId) {
        // The prefix is joined with no separator: id 5 gives fault_time5. Returns 0 when nothing
        // is stored.
        return preferences.getLong("fault_time" + deviceId, 0);
    }

    public void setFaultTime(String deviceId, long time) {
        preferences.edit().putLong("fault_time" + deviceId, time).apply();
    }

    public void setSupportBluetooth(boolean isSupportBluetooth) {
        preferences.edit().putBoolean("support_bluetooth", isSupportBluetooth).apply();
    }

    public boolean isSupportBluetooth() {
        return preferences.getBoolean("support_bluetooth", false);
    }

    public void setSupportApConn(boolean isSupportApConn) {
        preferences.edit().putBoolean(SUPPORT_AP_CONN, isSupportApConn).apply();
    }

    public boolean isSupportApConn() {
        return preferences.getBoolean(SUPPORT_AP_CONN, false);
    }

    public void setSupportMapFunc(boolean isSupportMapFunc) {
        preferences.edit().putBoolean("support_map_func", isSupportMapFunc).apply();
    }

    public boolean isSupportMapFunc() {
        return preferences.getBoolean("support_map_func", false);
    }

    public void setSupperOneLogin(boolean supperOneLogin) {
        preferences.edit().putBoolean("supper_one_login", supperOneLogin).apply();
    }

    public boolean isSupperOneLogin() {
        return preferences.getBoolean("supper_one_login", false);
    }

    public void setBindProductSupperEz(boolean supportEzBind) {
        preferences.edit().putBoolean("bind_product_supper_ez", supportEzBind).apply();
    }

    public void setSupportTimesNew(boolean isSupportTimesNew) {
        preferences.edit().putBoolean("support_times_new", isSupportTimesNew).apply();
    }

    public boolean isSupportTimesNew() {
        return preferences.getBoolean("support_times_new", false);
    }

    public void setCurrentThirdHomeId(Long currentThirdHomeId) {
        // The parameter is a boxed Long, so passing null throws NullPointerException when it is
        // unboxed for putLong.
        preferences.edit().putLong("current_third_home_id", currentThirdHomeId).apply();
    }

    public long getCurrentThirdHomeId() {
        // Returns -1 when nothing is stored. getHomeId returns this value.
        return preferences.getLong("current_third_home_id", -1L);
    }

    public void setThirdAccountInfo(String thirdAccountInfo) {
        // getUserInfo reads this entry, and clearUserData removes it.
        preferences.edit().putString("third_account_info", thirdAccountInfo).apply();
    }

    public String getThirdAccountInfo() {
        return preferences.getString("third_account_info", "");
    }

    public void setThirdRegUuid(String thirdRegUuid) {
        preferences.edit().putString("third_reg_uuid", thirdRegUuid).apply();
    }

    public String getThirdRegUuid() {
        return preferences.getString("third_reg_uuid", "");
    }

    public void setSupportMorePlanZone(boolean isSupportMorePlanZone) {
        preferences.edit().putBoolean("support_more_plan_zone", isSupportMorePlanZone).apply();
    }

    public boolean isSupportMorePlanZone() {
        return preferences.getBoolean("support_more_plan_zone", false);
    }

    public long getMapSaveResultTipTime() {
        // getMapSaveFailRemindTime and setMapSaveFailRemindTime share this key. Returns -1 when
        // nothing is stored.
        return preferences.getLong("map_save_result_tip_time", -1L);
    }

    public void setMapSaveResultTipTime(long mapSaveResultTipTime) {
        preferences.edit().putLong("map_save_result_tip_time", mapSaveResultTipTime).apply();
    }

    public long getMapSaveSwitchTipTime() {
        // getMapSaveTipsTime and setMapSaveTipsTime share this key. Returns -1 when nothing is
        // stored.
        return preferences.getLong("map_save_switch_tip_time", -1L);
    }

    public void setMapSaveSwitchTipTime(long mapSaveSwitchTipTime) {
        preferences.edit().putLong("map_save_switch_tip_time", mapSaveSwitchTipTime).apply();
    }

    public void setMapIdCoolkit(String mapIdCoolkit) {
        preferences.edit().putString("map_id_coolkit", mapIdCoolkit).apply();
    }

    public String getMapIdCoolkit() {
        // The default is the four-character text 0000 rather than an empty string, so a check for
        // emptiness does not detect a missing id.
        return preferences.getString("map_id_coolkit", "0000");
    }


    /**
     * Both this method and getSavedAccount read the singular record_account key.
     */
    public String getAccount() {
        return getRecordAccount();
    }

    public String getSavedAccount() {
        return getRecordAccount();
    }

    /**
     * The plural record_accounts key is independent of record_account, so writing one leaves the
     * other unchanged. getLoginRecords reads this plural key.
     */
    public void setRecordAccounts(String recordAccounts) {
        preferences.edit().putString("record_accounts", recordAccounts).apply();
    }

    public String getRecordAccounts() {
        return preferences.getString("record_accounts", "");
    }

    public String getLoginRecords() {
        return getRecordAccounts();
    }

    /**
     * The next four getters all return the iot_platform value, with a default of 1.
     */
    public int getAppMode() {
        return getIotPlatform();
    }

    public int getMapMode() {
        return getIotPlatform();
    }

    public int getPlatform() {
        return getIotPlatform();
    }

    public int getPlatformType() {
        return getIotPlatform();
    }

    /**
     * getBoundModelName, getCurrentModelName, getDeviceModel, getRobotModel and getModelName all
     * return device_model_name.
     */
    public String getBoundModelName() {
        return readDeviceModelName();
    }

    /**
     * Returns the global current_ota_version, not the per-device firmware entry.
     * getDeviceVersion(deviceId) reads the per-device value.
     */
    public String getBoundFirmwareVersion() {
        return getCurrentOtaVersion();
    }

    public String getCurrentModelName() {
        return readDeviceModelName();
    }

    public String getDeviceModel() {
        return readDeviceModelName();
    }

    public String getRobotModel() {
        return readDeviceModelName();
    }

    public void setModelName(String modelName) {
        setDeviceModelName(modelName);
    }

    public String getModelName() {
        return getDeviceModelName();
    }

    public String getCurrentModelData() {
        // Returns an empty string when the key is absent.
        return preferences.getString("current_model_data", "");
    }

    public String getModelId() {
        return preferences.getString("model_id", "");
    }

    public String getDeviceHome(String deviceId) {
        // The key is device_home_ followed by the id, with an underscore separator, unlike the mac
        // and firmware keys.
        return preferences.getString("device_home_" + deviceId, "");
    }

    public String getDeviceMac(String deviceId) {
        // Delegates to getMacAddress, so the key is the id followed by mac_address; for example,
        // id d1 gives d1mac_address.
        return getMacAddress(deviceId);
    }

    public String getDeviceTime(String deviceId) {
        return preferences.getString("device_time_" + deviceId, "");
    }

    public String getDeviceVersion(String deviceId) {
        return getFirmwareVersion(deviceId);
    }

    public String getDeviceKey() {
        // Returns device_id, the same value that getUpgradeKey and getUpgradeTipKey return.
        return getDeviceId();
    }

    public long getHomeId() {
        // Returns current_third_home_id, with a default of -1. It does not read select_home_id or
        // current_home_id.
        return getCurrentThirdHomeId();
    }

    public String getPhoneCode() {
        return getCountryCode();
    }

    public void setCountryName(String countryName) {
        setCurrentCountry(countryName);
    }

    public String getProductName() {
        return getBindProductName();
    }

    public void setProductType(int productType) {
        setBindProductType(productType);
    }

    public int getProductType() {
        return getBindProductType();
    }

    public String getRegion() {
        // getRegion and getServerArea return the same stored region.
        return getRegionCoolkit();
    }

    public String getServerArea() {
        return getRegionCoolkit();
    }

    public String getSdkParam() {
        // Returns 1 when nothing is stored, through getHardwareSdkSource.
        return getHardwareSdkSource();
    }

    public String getToken() {
        return getAccessToken();
    }

    public void setUserToken(String token) {
        setAccessToken(token);
    }

    /**
     * Equivalent to getStringValue, so a missing key gives an empty string.
     */
    public String getString(String key) {
        return getStringValue(key);
    }

    public String getCoolkitToken() {
        return getAccessTokenCoolkit();
    }

    public void setCoolkitAt(String at) {
        setAccessTokenCoolkit(at);
    }

    public void setCoolkitRt(String rt) {
        setAccessTokenRefresh(rt);
    }

    public String getCoolkitKey() {
        return getAppKeyCoolkit();
    }

    public void setCoolkitApiKey(String apiKey) {
        setAppKeyCoolkit(apiKey);
    }

    public void setCoolkitRegion(String region) {
        setRegionCoolkit(region);
    }

    public void setCoolkitAtExpireAt(long expireAt) {
        setAccessExpireTime(expireAt);
    }

    public long getCoolkitAtExpireAt() {
        return getAccessExpireTime();
    }

    public void setCurrentFirmwareVersion(String version) {
        setCurrentOtaVersion(version);
    }

    public void setDeviceName(String deviceName) {
        setDeviceNameM1(deviceName);
    }

    public void setDeviceAlias(String deviceName) {
        setDeviceNameM1(deviceName);
    }

    public void setDevicePic(String devicePic) {
        setBindDevicePic(devicePic);
    }

    public void setFaultSolution(String faultSolution) {
        setFaultSolutionList(faultSolution);
    }

    public void setLoadingPicUrl(String loadingPic) {
        setLoadingPic(loadingPic);
    }

    public void setPendingNickName(String nickName) {
        setNeedUpdateNickName(nickName);
    }

    public String getPendingNickName() {
        return getNeedUpdateNickName();
    }

    public void setNickName(String nickName) {
        // clearUserData removes this entry and logged_in.
        preferences.edit().putString("nick_name", nickName).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean("logged_in", loggedIn).apply();
    }

    public String getUserInfo() {
        return getThirdAccountInfo();
    }

    /**
     * Signs the user out locally: account tokens, ids and the Coolkit session are removed.
     */
    public void clearUserData() {
        // A single editor batches every removal into one apply, so readers see either the full set
        // or the cleared set. Removing a key that is absent does nothing. Left in place are the
        // host URLs, home ids, device entries, record_account, record_accounts, and the
        // expire-time, region and socket-host entries.
        preferences.edit()
                .remove("user_id")
                .remove("access_token")
                .remove("user_info")
                .remove("third_account_info")
                .remove("nick_name")
                .remove("logged_in")
                .remove("access_token_coolkit")
                .remove("access_token_refresh")
                .remove("appKey_coolkit")
                .apply();
    }

    public void setOneKeyLoginEnabled(boolean enabled) {
        setSupperOneLogin(enabled);
    }

    public boolean isOneKeyLoginEnabled() {
        // Reads supper_one_login, with a default of false.
        return isSupperOneLogin();
    }

    public boolean isNewTimerVersion() {
        return isSupportTimesNew();
    }

    public boolean isPlanZoneAddEnabled() {
        return isSupportMorePlanZone();
    }

    public void setMapSaveFailRemindTime(long time) {
        setMapSaveResultTipTime(time);
    }

    public long getMapSaveFailRemindTime() {
        return getMapSaveResultTipTime();
    }

    public void setMapSaveTipsTime(long time) {
        setMapSaveSwitchTipTime(time);
    }

    public long getMapSaveTipsTime() {
        return getMapSaveSwitchTipTime();
    }

    /**
     * Pair type "2" of a product is EZ, "3" Bluetooth, "4" AP.
     */
    public void setSupportPairType2(boolean support) {
        // Writes bind_product_supper_ez.
        setBindProductSupperEz(support);
    }

    public void setSupportPairType3(boolean support) {
        setSupportBluetooth(support);
    }

    public void setSupportPairType4(boolean support) {
        // Writes the key held in SUPPORT_AP_CONN, which isSupportApConn reads back.
        setSupportApConn(support);
    }

    public void setAdvDisplayLimit(String advId, int limit) {
        // The limit lives in adv_count_ with a default of -1. The remaining count set below lives
        // in adv_ with a default of 999.
        setAdvCount(advId, limit);
    }

    public int getAdvDisplayLimit(String advId) {
        return getAdvCount(advId);
    }

    public void setAdvRemainCount(String advId, int count) {
        setAdvValue(advId, count);
    }

    public int getAdvRemainCount(String advId) {
        return getAdvValue(advId);
    }

    public String getUpgradeKey() {
        // Returns the stored device_id. When that id is passed as the key below, an id d1 gives
        // the key upgrade_remind_time_d1.
        return getDeviceId();
    }

    public String getUpgradeTipKey() {
        return getDeviceId();
    }

    public void setUpgradeRemindTime(String key, long time) {
        // Returns 0 when nothing is stored. The remind and tip times use different prefixes, so
        // the same key keeps the two times apart.
        preferences.edit().putLong("upgrade_remind_time_" + key, time).apply();
    }

    public long getUpgradeRemindTime(String key) {
        return preferences.getLong("upgrade_remind_time_" + key, 0);
    }

    public void setUpgradeTipTime(String key, long time) {
        preferences.edit().putLong("upgrade_tip_time_" + key, time).apply();
    }

    public long getUpgradeTipTime(String key) {
        return preferences.getLong("upgrade_tip_time_" + key, 0);
    }

    public boolean isUpgradePending() {
        // Both upgrade flags default to false.
        return preferences.getBoolean("upgrade_pending", false);
    }

    public boolean isUpgrading() {
        return preferences.getBoolean("upgrading", false);
    }

    public void setThirdUuidSyncState(int state) {
        preferences.edit().putInt("third_uuid_sync_state", state).apply();
    }

    public int getThirdUuidSyncState() {
        // Returns 0 when nothing is stored.
        return preferences.getInt("third_uuid_sync_state", 0);
    }

    public boolean needSyncDevice(String deviceId) {
        // The key is need_sync_device_ plus the id. Returns false when nothing is stored.
        return preferences.getBoolean("need_sync_device_" + deviceId, false);
    }

    public boolean hasMapProtocolFlag(String deviceId) {
        return preferences.getBoolean("map_protocol_flag_" + deviceId, false);
    }

    public boolean isNewMapEnabled() {
        return preferences.getBoolean("new_map_enabled", false);
    }

    public boolean isSurveyAttended() {
        return preferences.getBoolean("survey_attended", false);
    }

    public void setFirstEnterMain(boolean first) {
        preferences.edit().putBoolean("first_enter_main", first).apply();
    }

    public boolean isFirstEnterMain() {
        // Defaults to true, the only fixed true default in this class, so a fresh install reads as
        // a first entry until false is stored.
        return preferences.getBoolean("first_enter_main", true);
    }

    public void setGuideShown(String deviceId, boolean shown) {
        // These per-device tip flags all use a prefix_ + id key and default to false.
        preferences.edit().putBoolean("guide_shown_" + deviceId, shown).apply();
    }

    public boolean isGuideShown(String deviceId) {
        return preferences.getBoolean("guide_shown_" + deviceId, false);
    }

    public void setCleanCustomTipShown(String deviceId, boolean shown) {
        preferences.edit().putBoolean("clean_custom_tip_shown_" + deviceId, shown).apply();
    }

    public boolean isCleanCustomTipShown(String deviceId) {
        return preferences.getBoolean("clean_custom_tip_shown_" + deviceId, false);
    }

    public void setRoomCleanTipShown(String deviceId, boolean shown) {
        preferences.edit().putBoolean("room_clean_tip_shown_" + deviceId, shown).apply();
    }

    public boolean isRoomCleanTipShown(String deviceId) {
        return preferences.getBoolean("room_clean_tip_shown_" + deviceId, false);
    }

    public void setZoneTipShown(String deviceId, boolean shown) {
        preferences.edit().putBoolean("zone_tip_shown_" + deviceId, shown).apply();
    }

    public boolean isZoneTipShown(String deviceId) {
        return preferences.getBoolean("zone_tip_shown_" + deviceId, false);
    }

    public void setRippleStyleEnabled(boolean enabled) {
        preferences.edit().putBoolean("ripple_style_enabled", enabled).apply();
    }

    public void setRippleStyleSupported(boolean supported) {
        preferences.edit().putBoolean("ripple_style_supported", supported).apply();
    }

    public void setSectorAutoRunSupported(boolean supported) {
        preferences.edit().putBoolean("sector_auto_run_supported", supported).apply();
    }

    public void setStartUpload(String startUpload) {
        preferences.edit().putString("start_upload", startUpload).apply();
    }
}
