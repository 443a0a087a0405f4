package com.quatator.robotlife.bean;

import java.io.Serializable;

public class SelectOptionBean implements Serializable {

    private String key;
    private String value;
    private String param;
    private boolean checked;

    public SelectOptionBean() {
    }

    public SelectOptionBean(String key, String value, String param) {
        this.key = key;
        this.value = value;
        this.param = param;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
