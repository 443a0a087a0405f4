package com.quatator.robotlife.bean;

import java.io.Serializable;

public class ProductGuideBean implements Serializable {

    private String device_model_manual_name;
    private String device_model_manual_url;

    public String getDevice_model_manual_name() {
        return device_model_manual_name;
    }

    public void setDevice_model_manual_name(String device_model_manual_name) {
        this.device_model_manual_name = device_model_manual_name;
    }

    public String getDevice_model_manual_url() {
        return device_model_manual_url;
    }

    public void setDevice_model_manual_url(String device_model_manual_url) {
        this.device_model_manual_url = device_model_manual_url;
    }
}
