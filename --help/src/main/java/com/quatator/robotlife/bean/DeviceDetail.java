package com.quatator.robotlife.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one device's details. Fields with a different Java name carry both a fastjson JSONField
 * and a Gson SerializedName, so a key rename must update both annotations.
 */
public class DeviceDetail implements Serializable {

    private int activation_time;
    /**
     * The JSON key is cleaning_remainder under either parser; the inline note gives the unit as a
     * count of times.
     */
    @JSONField(name = "cleaning_remainder")
    @SerializedName("cleaning_remainder")
    private int cleanRest;//清扫虹吸口剩余量（次数）

    private String device_hardware_id;
    /**
     * Only Gson gets the name pid_func_configs here. Under fastjson this field is matched by its
     * own name, device_model_func_config_list.
     */
    @SerializedName("pid_func_configs")
    private List<DeviceFunConfigBean> device_model_func_config_list;
    private String device_model_name;
    private String device_model_name_for_show;
    /**
     * filterDay and filterRest both read filter_element_* keys; the inline note marks filterRest
     * as the count-based remainder.
     */
    @JSONField(name = "filter_element_design_life")
    @SerializedName("filter_element_design_life")
    private int filterDay;
    @JSONField(name = "filter_element_remainder")
    @SerializedName("filter_element_remainder")
    private int filterRest;//滤芯剩余使用量（次数模式）
    private int hardware_sdk_source;
    @JSONField(name = "hepa_cleaning_change_help_url_config")
    @SerializedName("hepa_cleaning_change_help_url_config")
    private HepaUrlConfig hepaUrlConfig;
    @JSONField(name = "hepa_change_remind_info")
    @SerializedName("hepa_change_remind_info")
    private HepaConfig mHepaConfig;
    public String getHome_device_id() {
        return home_device_id;
    }

    private String home_device_id;
    private int home_id;
    private String id;
    private int is_online;
    @JSONField(name = "hepa_last_sync_time")
    @SerializedName("hepa_last_sync_time")
    private long lastHepaTime;
    private int last_sync_time;
    private long last_work_time;
    private String name;
    private int navigation_type;
    private String network_ap_name;
    private String network_ap_pwd;
    private List<String> paired_type_list;
    private String pic;
    /**
     * class is a Java keyword, so the field is named pudType and the JSON key class is mapped only
     * through these annotations.
     */
    @JSONField(name = "class")
    @SerializedName("class")
    private int pudType;
    private String third_dev_id;
    private int total_work_area;
    private int total_work_time;

    /**
     * Under both parsers the device_model_special_configs object fills this PetWaterConfig.
     */
    @JSONField(name = "device_model_special_configs")
    @SerializedName("device_model_special_configs")
    private PetWaterConfig mPetWaterConfig;

    public PetWaterConfig getPetWaterConfig() {
        return mPetWaterConfig;
    }

    public void setPetWaterConfig(final PetWaterConfig petWaterConfig) {
        mPetWaterConfig = petWaterConfig;
    }

    /**
     * The result depends only on device_model_name. What a null name yields is decided by
     * HomeDeviceInfoBean.isPetWater.
     */
    public boolean isPetWater() {
        return HomeDeviceInfoBean.isPetWater(getDevice_model_name());
    }


    public int getActivation_time() {
        return activation_time;
    }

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

    public int getFilterDay() {
        return filterDay;
    }

    public int getFilterRest() {
        return filterRest;
    }

    public int getHardware_sdk_source() {
        return hardware_sdk_source;
    }

    public int getHome_id() {
        return home_id;
    }

    public String getId() {
        return id;
    }

    public int getIs_online() {
        return is_online;
    }

    public long getLastHepaTime() {
        return lastHepaTime;
    }

    public int getLast_sync_time() {
        return last_sync_time;
    }

    public long getLast_work_time() {
        return last_work_time;
    }

    public String getName() {
        return name;
    }

    public int getNavigation_type() {
        return navigation_type;
    }

    public String getNetwork_ap_name() {
        return network_ap_name;
    }

    public String getNetwork_ap_pwd() {
        return network_ap_pwd;
    }

    public List<String> getPaired_type_list() {
        return paired_type_list;
    }

    public String getPic() {
        return pic;
    }

    public int getPudType() {
        return pudType;
    }

    public String getThird_dev_id() {
        return third_dev_id;
    }

    public int getTotal_work_area() {
        return total_work_area;
    }

    public int getTotal_work_time() {
        return total_work_time;
    }

    public void setActivation_time(int activation_time) {
        this.activation_time = activation_time;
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

    public void setFilterDay(int filterDay) {
        this.filterDay = filterDay;
    }

    public void setFilterRest(int filterRest) {
        this.filterRest = filterRest;
    }

    public void setHardware_sdk_source(int hardware_sdk_source) {
        this.hardware_sdk_source = hardware_sdk_source;
    }

    public void setHome_id(int home_id) {
        this.home_id = home_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public void setLastHepaTime(long lastHepaTime) {
        this.lastHepaTime = lastHepaTime;
    }

    public void setLast_sync_time(int last_sync_time) {
        this.last_sync_time = last_sync_time;
    }

    public void setLast_work_time(long last_work_time) {
        this.last_work_time = last_work_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigation_type(int navigation_type) {
        this.navigation_type = navigation_type;
    }

    public void setNetwork_ap_name(String network_ap_name) {
        this.network_ap_name = network_ap_name;
    }

    public void setNetwork_ap_pwd(String network_ap_pwd) {
        this.network_ap_pwd = network_ap_pwd;
    }

    public void setPaired_type_list(List<String> paired_type_list) {
        this.paired_type_list = paired_type_list;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPudType(int pudType) {
        this.pudType = pudType;
    }

    public void setThird_dev_id(String third_dev_id) {
        this.third_dev_id = third_dev_id;
    }

    public void setTotal_work_area(int total_work_area) {
        this.total_work_area = total_work_area;
    }

    public void setTotal_work_time(int total_work_time) {
        this.total_work_time = total_work_time;
    }

    public HepaUrlConfig getHepaUrlConfig() {
        return hepaUrlConfig;
    }

    public void setHepaUrlConfig(final HepaUrlConfig hepaUrlConfig) {
        this.hepaUrlConfig = hepaUrlConfig;
    }

    /**
     * Returns the same field as getmHepaConfig; both accessor pairs read and write mHepaConfig.
     */
    public HepaConfig getHepaConfig() {
        return mHepaConfig;
    }

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing DeviceDetail. Its
     * two int fields are package-private and keep their JSON names.
     */
    public class HepaConfig implements Serializable{
        int hepa_should_remind;

        public int getHepa_remind_type() {
            return hepa_remind_type;
        }

        public int getHepa_should_remind() {
            return hepa_should_remind;
        }

        public void setHepa_remind_type(final int hepa_remind_type) {
            this.hepa_remind_type = hepa_remind_type;
        }

        public void setHepa_should_remind(final int hepa_should_remind) {
            this.hepa_should_remind = hepa_should_remind;
        }

        int hepa_remind_type;
    }

    public void setHome_device_id(final String home_device_id) {
        this.home_device_id = home_device_id;
    }

    public HepaConfig getmHepaConfig() {
        return mHepaConfig;
    }

    public void setmHepaConfig(final HepaConfig hepaConfig) {
        mHepaConfig = hepaConfig;
    }

    /**
     * change and cleaning are filled from the keys of the same names in
     * hepa_cleaning_change_help_url_config.
     */
    public class HepaUrlConfig implements Serializable {
        String change;

        public String getChange() {
            return change;
        }

        public String getCleaning() {
            return cleaning;
        }

        public void setChange(final String change) {
            this.change = change;
        }

        public void setCleaning(final String cleaning) {
            this.cleaning = cleaning;
        }

        String cleaning;
    }

    /**
     * getPetWaterConfig returns the same field as this, and setPetWaterConfig writes the same
     * field as the setter below.
     */
    public PetWaterConfig getmPetWaterConfig() {
        return mPetWaterConfig;
    }

    public void setmPetWaterConfig(final PetWaterConfig petWaterConfig) {
        mPetWaterConfig = petWaterConfig;
    }

    /**
     * The step arrays are mapped only by Gson names. Under fastjson they would be matched as
     * mItemConsClean and mItemConsFilter.
     */
    public class PetWaterConfig implements Serializable {
        @SerializedName("cleaning_step")
        private ItemCon[] mItemConsClean;
        @SerializedName("filter_element_change_step")
        private ItemCon[] mItemConsFilter;

        public ItemCon[] getItemConsClean() {
            return mItemConsClean;
        }

        public void setItemConsClean(final ItemCon[] itemConsClean) {
            mItemConsClean = itemConsClean;
        }

        public ItemCon[] getItemConsFilter() {
            return mItemConsFilter;
        }

        public void setItemConsFilter(final ItemCon[] itemConsFilter) {
            mItemConsFilter = itemConsFilter;
        }

        /**
         * Only pic has an accessor; video, tips and help_url can be reached only from this
         * package.
         */
        public class ItemCon implements Serializable {
            String pic;
           String video;
           String[] tips;

            public String getPic() {
                return pic;
            }

            String help_url;

            /**
             * tips must be non-null here. Every tip gets a trailing newline, so tips {"a","b"}
             * give "a\nb\n" and an empty array gives "".
             */
            public String getTipsStr(){
                String desc = "";
                for (String tip :tips){
                    desc+=tip + "\n";
                }
                return desc;
            }
        }
    }


    /**
     * No field of DeviceDetail uses this type; pid_func_configs is parsed into DeviceFunConfigBean
     * instead.
     */
    public static class DeviceModelFuncConfigListEntity {
        private String func;
        private int func_dp_id;
        private List<String> func_dp_value_enum;
        private List<FuncDpValueEnumListEntity> func_dp_value_enum_list;
        private String func_id;

        public String getFunc() {
            return func;
        }

        public int getFunc_dp_id() {
            return func_dp_id;
        }

        public List<String> getFunc_dp_value_enum() {
            return func_dp_value_enum;
        }

        public List<FuncDpValueEnumListEntity> getFunc_dp_value_enum_list() {
            return func_dp_value_enum_list;
        }

        public String getFunc_id() {
            return func_id;
        }

        public void setFunc(String func) {
            this.func = func;
        }

        public void setFunc_dp_id(int func_dp_id) {
            this.func_dp_id = func_dp_id;
        }

        public void setFunc_dp_value_enum(List<String> func_dp_value_enum) {
            this.func_dp_value_enum = func_dp_value_enum;
        }

        public void setFunc_dp_value_enum_list(List<FuncDpValueEnumListEntity> func_dp_value_enum_list) {
            this.func_dp_value_enum_list = func_dp_value_enum_list;
        }

        public void setFunc_id(String func_id) {
            this.func_id = func_id;
        }

        public static class FuncDpValueEnumListEntity {
            /**
             * The hyphenated keys en-US and zh-CN are mapped only for fastjson, since these fields
             * have no SerializedName.
             */
            @JSONField(name = "en-US")
            private String enUS;
            private String func_id_enum;
            @JSONField(name = "zh-CN")
            private String zhCN;

            public String getEnUS() {
                return enUS;
            }

            public String getFunc_id_enum() {
                return func_id_enum;
            }

            public String getZhCN() {
                return zhCN;
            }

            public void setEnUS(String enUS) {
                this.enUS = enUS;
            }

            public void setFunc_id_enum(String func_id_enum) {
                this.func_id_enum = func_id_enum;
            }

            public void setZhCN(String zhCN) {
                this.zhCN = zhCN;
            }
        }
    }
}
