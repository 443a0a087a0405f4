package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDeviceListBean implements Serializable {

    private List<HomeDeviceInfoBean> data;
    private String message;
    private int status;

    public List<HomeDeviceInfoBean> getData() {
        return data;
    }

    public void setData(List<HomeDeviceInfoBean> data) {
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
}
