package com.quatator.robotlife.bean;

import java.io.Serializable;

public class BaseInfoBean implements Serializable {

    private String message;
    private int status;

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
