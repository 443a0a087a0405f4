package com.quatator.robotlife.uitils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.CountryOrLanguageListBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.DeviceNoDisturbingBean;
import com.quatator.robotlife.bean.H5PagesMapConfigsBean;
import com.quatator.robotlife.bean.HomeDeviceListBean;
import com.quatator.robotlife.bean.HomeListBean;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.bean.VersionInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide cache of app and device settings. Objects are stored as fastjson strings under
 * fixed keys. Every object getter treats a missing or empty string as "nothing saved" and returns
 * null instead of parsing.
 */
public class SharePrefsUtils {

    public static SharePrefsUtils instance = null;
    public static SharedPrefs sharedPrefs;

    private static final String SENSITIVITY_CONTROL = "sensitivity_control";
    private static final String VOLUME_SET = "volume_set";
    private static final String VERSION_INFO = "update_version_info";
    private static final String PRODUCT_LIST_DATA = "product_list_data";
    private static final String PRODUCT_MD5 = "product_md5";
    private static final String ROBOT_WORK_PIC = "RobotWorkPic";
    //地图管理能力
    private static final String MAP_MANAGE_CONTROL = "map_manage_control";
    //故障告警
    private static final String FAULT_ALARM = "fault_alarm";

    private static final String DEFAULT_HOME_BG_DATA = "default_home_bg_data";
    private static final String H5_PAGES_MAP_CONFIGS = "h5_pages_map_configs";

    private static final String PRODUCT_NET_MSG = "product_net_msg";
    private static final String COUNTRY_INFO = "country_info";
    private static final String LANGUAGE_INFO = "language_info";
    private static final String BACK_WASHING_INTERVAL_CONTROL = "back_washing_interval_control";
    private static final String DEFAULT_DEVICE_NAME_DATA = "default_device_name_data";

    private static final String CAR_PET_SET= "carpetBoosterSwitch";
    private static final String WORK_MODEL = "work_model";
    private static final String WATER_PEW_GEAR = "water_power_gear";
    private static final String WIND_POW_GEAR  = "wind_power_gear";
    private static final String BREAK_POINT_G  = "break_clean";


    // 设备勿扰
    private static final String DEVICE_NO_DISTURBING_INFO = "device_no_disturbing_info";

    /**
     * Both static fields are set together on the first call only. sharedPrefs stays null until
     * this runs, so reach every method through getInstance().
     */
    public static synchronized SharePrefsUtils getInstance() {
        if (instance == null) {
            instance = new SharePrefsUtils();
            sharedPrefs = SharedPrefs.getInstance();
        }
        return instance;
    }

    public void setDefaultHomeBgData(String defaultData){
        sharedPrefs.setEncryptedValue(DEFAULT_HOME_BG_DATA,defaultData);
    }
    /**
     * The key is "device_info_" plus the address, so getDeviceInfo must get the exact same string.
     * "AA:BB" and "aabb" give two separate entries. A null bean is ignored, and the earlier entry
     * is kept.
     */
    public void setDeviceInfo(String deviceAddress,HomeDeviceListBean basicConfigBean){
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue("device_info_"+deviceAddress,homeInfoStr);
        }
    }

    /**
     * This and the other bean setters skip null, so passing null never clears a saved value.
     * Clearing is done only by writing an empty string, as clearHomeInfo and setUpdateVersionInfo
     * do.
     */
    public void setFaultAlarm(DeviceFunConfigBean basicConfigBean){
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(FAULT_ALARM,homeInfoStr);
        }
    }

    /**
     * Unlike the other bean setters, this one has no null check. The serialized form of whatever
     * is passed is written as given.
     */
    public void setH5PagesMapConfigs(H5PagesMapConfigsBean configsBean){
        LogUtil.logDebugTagged("H5PagesMapConfigsBean", "H5PagesMapConfigsBean     setH5PagesMapConfigs");
        sharedPrefs.setEncryptedValue(H5_PAGES_MAP_CONFIGS,JSON.toJSONString(configsBean));
    }
    public void setHomeInfo(HomeListBean homeListBean){
        if(homeListBean!=null){
            String homeInfoStr = JSON.toJSONString(homeListBean);
            sharedPrefs.setEncryptedValue("home_info",homeInfoStr);
        }
    }

    public void setLanguageInfo(CountryOrLanguageListBean.DataEntity dataEntity){
        if(dataEntity!=null){
            String homeInfoStr = JSON.toJSONString(dataEntity);
            sharedPrefs.setEncryptedValue(LANGUAGE_INFO,homeInfoStr);
        }
    }

    public void setMapManageControl(DeviceFunConfigBean basicConfigBean){
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(MAP_MANAGE_CONTROL,homeInfoStr);
        }
    }


    public void setDeviceNoDisturbingInfo(DeviceNoDisturbingBean deviceNoDisturbingBean){
        if(deviceNoDisturbingBean!=null){
            String homeInfoStr = JSON.toJSONString(deviceNoDisturbingBean);
            sharedPrefs.setEncryptedValue(DEVICE_NO_DISTURBING_INFO,homeInfoStr);
        }
    }
    public void setProductListData(String productData){
        sharedPrefs.setEncryptedValue(PRODUCT_LIST_DATA,productData);
    }
    public void setProductNetMsg(String netMsg){
        sharedPrefs.setEncryptedValue(PRODUCT_NET_MSG,netMsg);
    }
    public void setRobotWorkPic(String pic){
        sharedPrefs.setEncryptedValue(ROBOT_WORK_PIC,pic);
    }
    /**
     * Saved through saveBooleanValue, a separate path from the JSON strings. Read it back only
     * with getBooleanPref.
     */
    public void setBooleanPref(String key,boolean value){
        sharedPrefs.saveBooleanValue(key,value);
    }

    public void setSensitivityControl(DeviceFunConfigBean basicConfigBean){
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(SENSITIVITY_CONTROL,homeInfoStr);
        }
    }
    /**
     * The key is "GUIDE_SHOW_" + funcId + "v3.2.1", so funcId 7 gives "GUIDE_SHOW_7v3.2.1".
     * isGuideShown builds the same string. Changing the suffix in only one place makes every guide
     * read as not shown.
     */
    public void setGuideShown(int funcId) {
        sharedPrefs.saveBooleanValue("GUIDE_SHOW_" + funcId + "v3.2.1", true);
    }


    /**
     * The key is "timer_info_" plus the address, under the same exact-string rule as the device
     * info key. A null list leaves the stored value unchanged.
     */
    public void setTimerInfo(String deviceAddress, ArrayList timerCreateBeans) {
        if (timerCreateBeans != null) {
            String homeInfoStr = JSON.toJSONString(timerCreateBeans);
            sharedPrefs.setEncryptedValue("timer_info_" + deviceAddress, homeInfoStr);
        }
    }
    /**
     * A null bean writes an empty string rather than being skipped. getUpdateVersionInfo then
     * returns null, so passing null is how the cached version is dropped.
     */
    public void setUpdateVersionInfo(VersionInfoBean versionInfoBean) {
        if(versionInfoBean==null){
            sharedPrefs.setEncryptedValue(VERSION_INFO,"");
        }else {
            sharedPrefs.setEncryptedValue(VERSION_INFO, JSON.toJSONString(versionInfoBean));
        }
    }
    public void setUserInfo(UserInfoBean userInfoBean){
        if(userInfoBean!=null){
            String homeInfoStr = JSON.toJSONString(userInfoBean);
            sharedPrefs.setEncryptedValue("user_info",homeInfoStr);
        }
    }
    public void setVolumeSet(DeviceFunConfigBean basicConfigBean){
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(VOLUME_SET,homeInfoStr);
        }
    }
    public void setWaterPowerGear(DeviceFunConfigBean basicConfigBean){
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(WATER_PEW_GEAR,homeInfoStr);
        }
    }
    /**
     * This writes the same key as setWaterPowerGear, so whichever of the two runs last is what
     * getWaterPowerGear returns.
     */
    public void setWaterPowerGearSecondary(DeviceFunConfigBean basicConfigBean){
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(WATER_PEW_GEAR,homeInfoStr);
        }
    }
    public void setWindPowerGear(DeviceFunConfigBean basicConfigBean){
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(WIND_POW_GEAR,homeInfoStr);
        }
    }
    public void setWorkModel(DeviceFunConfigBean basicConfigBean) {
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(WORK_MODEL,homeInfoStr);
        }
    }
    /**
     * An empty string makes getHomeInfo return null, the same as if nothing had been saved.
     */
    public void clearHomeInfo(){
        sharedPrefs.setEncryptedValue("home_info","");
    }
    public DeviceFunConfigBean getBackWashingIntervalControl() {
        String strWaterPowerConfig = sharedPrefs.getMd5Value(BACK_WASHING_INTERVAL_CONTROL, "");
        if (TextUtils.isEmpty(strWaterPowerConfig)) {
            return null;
        }
        return JSON.parseObject(strWaterPowerConfig, DeviceFunConfigBean.class);
    }
    public CountryOrLanguageListBean.DataEntity getCountryInfo() {
        String countryInfo = sharedPrefs.getMd5Value(COUNTRY_INFO, "");
        if (!TextUtils.isEmpty(countryInfo)) {
            return JSON.parseObject(countryInfo, CountryOrLanguageListBean.DataEntity.class);
        }
        return null;
    }

    /**
     * Parsed as a list of strings. This is null when nothing is stored, not an empty list, so
     * callers must check before iterating.
     */
    public List getDefaultHomeBgData(){
        String defaultData = sharedPrefs.getMd5Value(DEFAULT_HOME_BG_DATA,"");
        if(TextUtils.isEmpty(defaultData))
            return null;
        return JSON.parseArray(defaultData,String.class);
    }

    public HomeDeviceListBean getDeviceInfo(String deviceMac){
        String homeInfoStr = sharedPrefs.getMd5Value("device_info_" + deviceMac, "");
        if(TextUtils.isEmpty(homeInfoStr))
            return null;
        return JSON.parseObject(homeInfoStr, HomeDeviceListBean.class);
    }



    public H5PagesMapConfigsBean getH5PagesMapConfigs(){
        String homeInfoStr = sharedPrefs.getMd5Value(H5_PAGES_MAP_CONFIGS,"");

        if(TextUtils.isEmpty(homeInfoStr)) {
            return null;
        }
        LogUtil.logDebugTagged("H5PagesMapConfigsBean", "H5PagesMapConfigsBean     getH5PagesMapConfigs");
        return JSON.parseObject(homeInfoStr, H5PagesMapConfigsBean.class);
    }

    public HomeListBean getHomeInfo() {
        String homeInfoStr = sharedPrefs.getMd5Value("home_info", "");
        if(TextUtils.isEmpty(homeInfoStr))
            return null;
        return JSON.parseObject(homeInfoStr, HomeListBean.class);
    }

    public CountryOrLanguageListBean.DataEntity getLanguageInfo() {
        String languageInfo = sharedPrefs.getMd5Value(LANGUAGE_INFO, "");
        if (!TextUtils.isEmpty(languageInfo)) {
            return JSON.parseObject(languageInfo, CountryOrLanguageListBean.DataEntity.class);
        }
        return null;
    }
    public DeviceNoDisturbingBean getDeviceNoDisturbingInfo() {
        String deviceNoDisturbingBeanStr = sharedPrefs.getMd5Value(DEVICE_NO_DISTURBING_INFO, "");
        if(TextUtils.isEmpty(deviceNoDisturbingBeanStr))
            return null;
        return JSON.parseObject(deviceNoDisturbingBeanStr, DeviceNoDisturbingBean.class);
    }
    /**
     * Elements are ProductListBean.DataEntity. The list is null when nothing is stored.
     */
    public List getProductListData(){
        String productListData = sharedPrefs.getMd5Value(PRODUCT_LIST_DATA, "");
        if(TextUtils.isEmpty(productListData))
            return null;
        return JSON.parseArray(productListData,ProductListBean.DataEntity.class);
    }
    /**
     * Unlike the object getters, this returns "" rather than null when nothing is stored.
     */
    public String getProductNetMsg(){
        return sharedPrefs.getMd5Value(PRODUCT_NET_MSG, "");
    }
    public boolean getBooleanPref(String key,boolean defvalue){
        return sharedPrefs.getBooleanValue(key,defvalue);
    }
    public DeviceFunConfigBean getSensitivityControl() {
        String strWaterPowerConfig = sharedPrefs.getMd5Value(SENSITIVITY_CONTROL, "");
        if (TextUtils.isEmpty(strWaterPowerConfig)) {
            return null;
        }
        return JSON.parseObject(strWaterPowerConfig, DeviceFunConfigBean.class);
    }
    public VersionInfoBean getUpdateVersionInfo() {
        String strWaterPowerConfig = sharedPrefs.getMd5Value(VERSION_INFO, "");
        if (TextUtils.isEmpty(strWaterPowerConfig)) {
            return null;
        }
        return JSON.parseObject(strWaterPowerConfig, VersionInfoBean.class);
    }
    public UserInfoBean getUserInfo(){
        String userInfoStr = sharedPrefs.getMd5Value("user_info","");
        if(TextUtils.isEmpty(userInfoStr)){
            return null;
        }else {
            return JSON.parseObject(userInfoStr,UserInfoBean.class);
        }
    }
    public DeviceFunConfigBean getVolumeSet(){
        String volumeInfoStr = sharedPrefs.getMd5Value(VOLUME_SET,"");
        if(TextUtils.isEmpty(volumeInfoStr)){
            return null;
        }
        return JSON.parseObject(volumeInfoStr, DeviceFunConfigBean.class);
    }
    public DeviceFunConfigBean getWaterPowerGear(){
        String strWaterPowerConfig = sharedPrefs.getMd5Value(WATER_PEW_GEAR,"");
        if(TextUtils.isEmpty(strWaterPowerConfig)){
            return null;
        }
        return JSON.parseObject(strWaterPowerConfig, DeviceFunConfigBean.class);
    }
    public DeviceFunConfigBean getWindPowerGear(){
        String strWaterPowerConfig = sharedPrefs.getMd5Value(WIND_POW_GEAR,"");
        if(TextUtils.isEmpty(strWaterPowerConfig)){
            return null;
        }
        return JSON.parseObject(strWaterPowerConfig, DeviceFunConfigBean.class);
    }
    public DeviceFunConfigBean getWorkModel() {
        String strWaterPowerConfig = sharedPrefs.getMd5Value(WORK_MODEL, "");
        if (TextUtils.isEmpty(strWaterPowerConfig)) {
            return null;
        }
        return JSON.parseObject(strWaterPowerConfig, DeviceFunConfigBean.class);
    }
    /**
     * Defaults to false, so a guide counts as not shown until setGuideShown has run for that
     * funcId.
     */
    public boolean isGuideShown(int funcId) {
        return sharedPrefs.getBooleanValue("GUIDE_SHOW_" + funcId + "v3.2.1", false);
    }

    public void setBackWashingIntervalControl(DeviceFunConfigBean basicConfigBean){
        if(basicConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(BACK_WASHING_INTERVAL_CONTROL,homeInfoStr);
        }
    }

    public void setBreakClean(DeviceFunConfigBean breakConfigBean){
        if(breakConfigBean!=null){
            String homeInfoStr = JSON.toJSONString(breakConfigBean);
            sharedPrefs.setEncryptedValue(BREAK_POINT_G,homeInfoStr);
        }
    }

    public void setCarpetBoosterSwitch(DeviceFunConfigBean basicConfigBean){
        if(basicConfigBean!=null){
            String carSetStr = JSON.toJSONString(basicConfigBean);
            sharedPrefs.setEncryptedValue(CAR_PET_SET,carSetStr);
        }
    }
    public void setCountryInfo(CountryOrLanguageListBean.DataEntity dataEntity){
        if(dataEntity!=null){
            String homeInfoStr = JSON.toJSONString(dataEntity);
            sharedPrefs.setEncryptedValue(COUNTRY_INFO,homeInfoStr);
        }
    }

    public void setDefaultDeviceNameData(String defaultDeviceNameData){
        sharedPrefs.setEncryptedValue(DEFAULT_DEVICE_NAME_DATA,defaultDeviceNameData);
    }

    public void setProductMd5(String md5) {
        sharedPrefs.setEncryptedValue(PRODUCT_MD5, md5);
    }

    public String getProductMd5() {
        return sharedPrefs.getMd5Value(PRODUCT_MD5, "");
    }

    public void clearProductList() {
        sharedPrefs.setEncryptedValue(PRODUCT_LIST_DATA, "");
        sharedPrefs.setEncryptedValue(PRODUCT_MD5, "");
    }

    /**
     * Empties every value this class stores for the signed-in user, as after a logout.
     */
    public void clearAll() {
        String[] keys = {SENSITIVITY_CONTROL, VOLUME_SET, VERSION_INFO, PRODUCT_LIST_DATA, PRODUCT_MD5, ROBOT_WORK_PIC,
                MAP_MANAGE_CONTROL, FAULT_ALARM, DEFAULT_HOME_BG_DATA, PRODUCT_NET_MSG, BACK_WASHING_INTERVAL_CONTROL,
                DEFAULT_DEVICE_NAME_DATA, CAR_PET_SET, WORK_MODEL, WATER_PEW_GEAR, WIND_POW_GEAR, BREAK_POINT_G,
                DEVICE_NO_DISTURBING_INFO, "home_info", "user_info"};
        for (String key : keys) {
            sharedPrefs.setEncryptedValue(key, "");
        }
    }
}
