package com.quatator.robotlife.bean;

import java.io.Serializable;

public class HeadingBean implements Serializable {

    private String title;
    private String callFun;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCallFun() {
        return callFun;
    }

    public void setCallFun(String callFun) {
        this.callFun = callFun;
    }
}
