package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class AllDeviceListBean implements Serializable {

    private List<DataEntity> data;
    private String message;
    private int status;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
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

        private int home_id;
        private String third_home_id_tuya;
        private List<HomeDeviceInfoBean> device_list;

        public int getHome_id() {
            return home_id;
        }

        public void setHome_id(int home_id) {
            this.home_id = home_id;
        }

        public String getThird_home_id_tuya() {
            return third_home_id_tuya;
        }

        public void setThird_home_id_tuya(String third_home_id_tuya) {
            this.third_home_id_tuya = third_home_id_tuya;
        }

        public List<HomeDeviceInfoBean> getDevice_list() {
            return device_list;
        }

        public void setDevice_list(List<HomeDeviceInfoBean> device_list) {
            this.device_list = device_list;
        }
    }
}
