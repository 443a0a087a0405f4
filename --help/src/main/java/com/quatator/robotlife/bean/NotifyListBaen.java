package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class NotifyListBaen implements Serializable {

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

        private List<NotifyInfoBean> list;
        private int total_page;
        private int wait_to_deal_num;

        public List<NotifyInfoBean> getList() {
            return list;
        }

        public void setList(List<NotifyInfoBean> list) {
            this.list = list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public int getWait_to_deal_num() {
            return wait_to_deal_num;
        }

        public void setWait_to_deal_num(int wait_to_deal_num) {
            this.wait_to_deal_num = wait_to_deal_num;
        }
    }
}
