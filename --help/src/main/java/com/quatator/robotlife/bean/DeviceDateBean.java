package com.quatator.robotlife.bean;

import java.io.Serializable;

public class DeviceDateBean implements Serializable {

    private String dateDesc;
    private String isSelect;
    private int imageRes;

    public DeviceDateBean() {
    }

    public DeviceDateBean(String dateDesc, String isSelect) {
        this.dateDesc = dateDesc;
        this.isSelect = isSelect;
    }

    public DeviceDateBean(String dateDesc, String isSelect, int imageRes) {
        this.dateDesc = dateDesc;
        this.isSelect = isSelect;
        this.imageRes = imageRes;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
