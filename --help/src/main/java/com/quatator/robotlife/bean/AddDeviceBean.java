package com.quatator.robotlife.bean;

import java.io.Serializable;

public class AddDeviceBean implements Serializable {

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

        private String home_device_id;
        private String pic;

        public String getHome_device_id() {
            return home_device_id;
        }

        public void setHome_device_id(String home_device_id) {
            this.home_device_id = home_device_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
