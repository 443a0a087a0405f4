package com.quatator.robotlife.bean;

import java.io.Serializable;

public class HomeDetailBean implements Serializable {

    private HomeInfoBean data;
    private String message;
    private int status;

    public HomeInfoBean getData() {
        return data;
    }

    public void setData(HomeInfoBean data) {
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
