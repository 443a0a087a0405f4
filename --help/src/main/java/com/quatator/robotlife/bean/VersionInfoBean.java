package com.quatator.robotlife.bean;

import java.io.Serializable;

public class VersionInfoBean implements Serializable {

    private DataEntity data;
    private String message;
    private int status;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataEntity implements Serializable {

        private int latest_version_code;
        private String latest_version_desc;
        private String description;
        private int is_force_update;
        private String upgrade_url;
        private String area_url;
        private String client_h5_md5_cache;
        private H5PagesMapConfigsBean h5_pages_map_configs;

        public int getLatest_version_code() {
            return latest_version_code;
        }

        public void setLatest_version_code(int latest_version_code) {
            this.latest_version_code = latest_version_code;
        }

        public String getLatest_version_desc() {
            return latest_version_desc;
        }

        public void setLatest_version_desc(String latest_version_desc) {
            this.latest_version_desc = latest_version_desc;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIs_force_update() {
            return is_force_update;
        }

        public void setIs_force_update(int is_force_update) {
            this.is_force_update = is_force_update;
        }

        public String getUpgrade_url() {
            return upgrade_url;
        }

        public void setUpgrade_url(String upgrade_url) {
            this.upgrade_url = upgrade_url;
        }

        public String getArea_url() {
            return area_url;
        }

        public void setArea_url(String area_url) {
            this.area_url = area_url;
        }

        public String getClient_h5_md5_cache() {
            return client_h5_md5_cache;
        }

        public void setClient_h5_md5_cache(String client_h5_md5_cache) {
            this.client_h5_md5_cache = client_h5_md5_cache;
        }

        public H5PagesMapConfigsBean getH5_pages_map_configs() {
            return h5_pages_map_configs;
        }

        public void setH5_pages_map_configs(H5PagesMapConfigsBean h5_pages_map_configs) {
            this.h5_pages_map_configs = h5_pages_map_configs;
        }
    }
}
