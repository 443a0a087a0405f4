package com.quatator.robotlife.bean;

import java.io.Serializable;

public class LastSycnTimeBean implements Serializable {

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

        private long third_create_time;

        public long getThird_create_time() {
            return third_create_time;
        }

        public void setThird_create_time(long third_create_time) {
            this.third_create_time = third_create_time;
        }
    }
}
