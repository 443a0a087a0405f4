/*
 * Maps one device's JSON record onto plain fields with getters and setters, and is Serializable.
 * Most fields take the JSON key of the same name, while the @JSONField annotations bind keys whose
 * names differ from the Java field, such as "class". The static model checks compare a model
 * string with fixed literals, and the instance checks pass in this bean's own model fields. A
 * device type is therefore decided by exact, case-sensitive string equality.
 */
package com.quatator.robotlife.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HomeDeviceInfoBean implements Serializable {

    private String id ;
    private long last_work_time ;
    private String home_device_id ;
    private long home_id ;
    private String device_model_name_for_show ;
    private String name ;
    /**
     * Stays false unless it is set, for example when the JSON has no key for it, so the device
     * then reads as offline.
     */
    private boolean is_online = false ;
    private String pic ;
    /**
     * Nested object holding the "stopped" and "working" strings; it stays null when nothing sets
     * it.
     */
    private DeviceModelWorkStatusConfigsBean device_model_work_status_configs ;
    private long last_sync_time ;
    private int support_status ;
    private long member_id ;
    /**
     * "class" is a Java keyword and cannot name a field, so the annotation binds that JSON key to
     * pudType. The Java field can be renamed freely, but the annotation name must keep matching
     * the payload key.
     */
    @JSONField(name = "class")
    private int pudType;
    private String paired_type_list ;
    private int navigation_type ;
    private String device_model_name ;
    private String third_dev_id ;
    private String device_hardware_id ;
    private int hardware_sdk_source ;
    private List<DeviceFunConfigBean> device_model_func_config_list ;
    private List<DeviceFunConfigBean> pid_func_configs ;
    private String third_home_id_tuya ;
    private String third_product_id_tuya ;
    private String submodel ;
    /**
     * These four annotations map snake_case server keys onto camelCase fields; while nothing sets
     * them, the ints and the long stay at 0.
     */
    @JSONField(name = "filter_element_remainder")
    private int filterRest;
    @JSONField(name = "filter_day")
    private int filterDay;
    @JSONField(name = "cleaning_remainder")
    private int cleanRest;
    @JSONField(name = "hepa_last_sync_time")
    private long lastHepaTime;

    /**
     * True for a device another user shared with the viewer.
     */
    @JSONField(name = "is_share_device")
    private boolean isShareDevice = false;
    public int getCleanRest() {
        return cleanRest;
    }



    public String getDevice_hardware_id() {
        return device_hardware_id;
    }

    public List<DeviceFunConfigBean> getDevice_model_func_config_list() {
        return device_model_func_config_list;
    }

    public String getDevice_model_name() {
        return device_model_name;
    }

    public String getDevice_model_name_for_show() {
        return device_model_name_for_show;
    }

    public boolean isShareDevice() {
        return isShareDevice;
    }

    public DeviceModelWorkStatusConfigsBean getDevice_model_work_status_configs() {
        return device_model_work_status_configs;
    }

    public int getFilterDay() {
        return filterDay;
    }

    public int getFilterRest() {
        return filterRest;
    }

    public int getHardware_sdk_source() {
        return hardware_sdk_source;
    }

    public String getHome_device_id() {
        return home_device_id;
    }

    public long getHome_id() {
        return home_id;
    }

    public String getId() {
        return id;
    }

    public long getLastHepaTime() {
        return lastHepaTime;
    }

    public long getLast_sync_time() {
        return last_sync_time;
    }

    public long getLast_work_time() {
        return last_work_time;
    }

    public long getMember_id() {
        return member_id;
    }

    public String getName() {
        return name;
    }

    public int getNavigation_type() {
        return navigation_type;
    }

    public String getPaired_type_list() {
        return paired_type_list;
    }

    public String getPic() {
        return pic;
    }

    public List<DeviceFunConfigBean> getPid_func_configs() {
        return pid_func_configs;
    }

    public int getPudType() {
        return pudType;
    }

    public String getSubmodel() {
        return submodel;
    }

    public int getSupport_status() {
        return support_status;
    }

    public String getThird_dev_id() {
        return third_dev_id;
    }

    public String getThird_home_id_tuya() {
        return third_home_id_tuya;
    }

    public String getThird_product_id_tuya() {
        return third_product_id_tuya;
    }

    public boolean isIs_online() {
        return is_online;
    }

    /**
     * Passes device_model_name, not the display name, to the static check, so a null model name
     * simply returns false.
     */
    public boolean isM1Robot() {
        return isM1Robot(getDevice_model_name());
    }

    /**
     * Passes device_model_name, which must be non-null here because the static check calls equals
     * on its argument.
     */
    public boolean isMopFloor() {
        return isMopFloor(getDevice_model_name());
    }


    public boolean isN3Robot() {
        return isN3Robot(getDevice_model_name());
    }

    /**
     * Unlike the other instance checks, this one passes device_model_name_for_show, so the result
     * follows the display name. A null display name throws a NullPointerException inside the
     * static check.
     */
    public boolean isPetWater(){
        return isPetWater(getDevice_model_name_for_show());
    }

    public void setCleanRest(int cleanRest) {
        this.cleanRest = cleanRest;
    }

    public void setDevice_hardware_id(String device_hardware_id) {
        this.device_hardware_id = device_hardware_id;
    }

    public void setDevice_model_func_config_list(List<DeviceFunConfigBean> device_model_func_config_list) {
        this.device_model_func_config_list = device_model_func_config_list;
    }

    public void setDevice_model_name(String device_model_name) {
        this.device_model_name = device_model_name;
    }

    public void setDevice_model_name_for_show(String device_model_name_for_show) {
        this.device_model_name_for_show = device_model_name_for_show;
    }

    public void setDevice_model_work_status_configs(DeviceModelWorkStatusConfigsBean device_model_work_status_configs) {
        this.device_model_work_status_configs = device_model_work_status_configs;
    }

    public void setFilterDay(int filterDay) {
        this.filterDay = filterDay;
    }

    public void setFilterRest(int filterRest) {
        this.filterRest = filterRest;
    }

    public void setHardware_sdk_source(int hardware_sdk_source) {
        this.hardware_sdk_source = hardware_sdk_source;
    }

    public void setHome_device_id(String home_device_id) {
        this.home_device_id = home_device_id;
    }

    public void setHome_id(long home_id) {
        this.home_id = home_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public void setLastHepaTime(long lastHepaTime) {
        this.lastHepaTime = lastHepaTime;
    }

    public void setLast_sync_time(long last_sync_time) {
        this.last_sync_time = last_sync_time;
    }

    public void setLast_work_time(long last_work_time) {
        this.last_work_time = last_work_time;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigation_type(int navigation_type) {
        this.navigation_type = navigation_type;
    }

    public void setPaired_type_list(String paired_type_list) {
        this.paired_type_list = paired_type_list;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPid_func_configs(List<DeviceFunConfigBean> pid_func_configs) {
        this.pid_func_configs = pid_func_configs;
    }

    public void setPudType(int pudType) {
        this.pudType = pudType;
    }

    /**
     * The setter drops the "is" prefix, so together with isShareDevice() the bean property reads
     * as shareDevice.
     */
    public void setShareDevice(boolean shareDevice) {
        isShareDevice = shareDevice;
    }

    public void setSubmodel(String submodel) {
        this.submodel = submodel;
    }

    public void setSupport_status(int support_status) {
        this.support_status = support_status;
    }

    public void setThird_dev_id(String third_dev_id) {
        this.third_dev_id = third_dev_id;
    }

    public void setThird_home_id_tuya(String third_home_id_tuya) {
        this.third_home_id_tuya = third_home_id_tuya;
    }

    public void setThird_product_id_tuya(String third_product_id_tuya) {
        this.third_product_id_tuya = third_product_id_tuya;
    }

    /**
     * Returns true only for exactly "M1", "LS1-PRO" or "LS1". The literal is the receiver of
     * equals, so null returns false, and so do variants such as "m1" or "LS1 PRO".
     */
    public static  boolean isM1Robot(String mode_name){
        if("M1".equals(mode_name) || "LS1-PRO".equals(mode_name) || "LS1".equals(mode_name)){
            return true;
        }
        return false;
    }

    public static boolean isMopFloor(String mode_name){
        // equals is called on the argument, so a null name throws NullPointerException instead of
        // returning false; only exactly "T1" returns true.
        if(mode_name.equals("T1")){
            return true;
        }
        return false;
    }



    public static boolean isN3Robot(String mode_name){
        // Puts the literal first like isM1Robot does, so a null name returns false.
        if("N3".equals(mode_name)){
            return true;
        }
        return false;
    }
    public static boolean isPetWater(String mode_name){
        // Same shape as isMopFloor: only exactly "PF1" returns true, and null throws.
        if(mode_name.equals("PF1")){
            return true;
        }
        return false;
    }


    /**
     * Holds two strings from the work-status configuration, and is Serializable so the outer bean
     * can still be serialized while it holds one.
     */
    public static class DeviceModelWorkStatusConfigsBean implements Serializable {
        private String stopped ;
        private String working ;

        public String getStopped() {
            return stopped;
        }

        public String getWorking() {
            return working;
        }

        public void setStopped(String stopped) {
            this.stopped = stopped;
        }

        public void setWorking(String working) {
            this.working = working;
        }
    }
}
