package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class HomeListBean implements Serializable {

    private List<HomeInfoBean> data;
    private String message;
    private int status;

    public List<HomeInfoBean> getData() {
        return data;
    }

    public void setData(List<HomeInfoBean> data) {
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
