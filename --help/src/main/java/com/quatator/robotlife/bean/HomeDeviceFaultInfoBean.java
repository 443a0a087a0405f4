package com.quatator.robotlife.bean;

import java.io.Serializable;

public class HomeDeviceFaultInfoBean implements Serializable {

    private String deviceId;
    private String deviceName;
    private String deviceModel;
    private String deviceIconUrl;
    private String deviceProductId;
    private int deviceType;
    private int iotPlatform;
    private boolean online;
    private boolean showRedPoint;
    private HomeDeviceInfoBean homeDeviceInfoBean;
    private String homeName;
    private int role;
    private String userName;
    private String userIconUrl;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceIconUrl() {
        return deviceIconUrl;
    }

    public void setDeviceIconUrl(String deviceIconUrl) {
        this.deviceIconUrl = deviceIconUrl;
    }

    public String getDeviceProductId() {
        return deviceProductId;
    }

    public void setDeviceProductId(String deviceProductId) {
        this.deviceProductId = deviceProductId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getIotPlatform() {
        return iotPlatform;
    }

    public void setIotPlatform(int iotPlatform) {
        this.iotPlatform = iotPlatform;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public HomeDeviceInfoBean getHomeDeviceInfoBean() {
        return homeDeviceInfoBean;
    }

    public void setHomeDeviceInfoBean(HomeDeviceInfoBean homeDeviceInfoBean) {
        this.homeDeviceInfoBean = homeDeviceInfoBean;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }
}
