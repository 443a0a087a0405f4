package com.quatator.robotlife.bean;

import java.io.Serializable;

public class AccountCountBean implements Serializable {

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

        private String total_area;
        private String total_num;
        private String total_time;

        public String getTotal_area() {
            return total_area;
        }

        public void setTotal_area(String total_area) {
            this.total_area = total_area;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public String getTotal_time() {
            return total_time;
        }

        public void setTotal_time(String total_time) {
            this.total_time = total_time;
        }
    }
}
