package com.quatator.robotlife.bean;

import java.io.Serializable;

public class HouseInfoBean implements Serializable {

    private int id;
    private int unUseAreaId;
    private int cleanTimes;
    private byte waterTankLevel;
    private String houseName;
    private boolean select;

    public HouseInfoBean() {
    }

    public HouseInfoBean(int id, int unUseAreaId, int cleanTimes, byte waterTankLevel, String houseName) {
        this.id = id;
        this.unUseAreaId = unUseAreaId;
        this.cleanTimes = cleanTimes;
        this.waterTankLevel = waterTankLevel;
        this.houseName = houseName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnUseAreaId() {
        return unUseAreaId;
    }

    public void setUnUseAreaId(int unUseAreaId) {
        this.unUseAreaId = unUseAreaId;
    }

    public int getCleanTimes() {
        return cleanTimes;
    }

    public void setCleanTimes(int cleanTimes) {
        this.cleanTimes = cleanTimes;
    }

    public byte getWaterTankLevel() {
        return waterTankLevel;
    }

    public void setWaterTankLevel(byte waterTankLevel) {
        this.waterTankLevel = waterTankLevel;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
