package com.quatator.robotlife.bean;

import java.io.Serializable;

public class DeviceNoDisturbingBean implements Serializable {

    private int weekLoop;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private String weekBinary;
    private String weekDesc;
    private String showTime;
    private boolean modelStatus;

    public DeviceNoDisturbingBean() {
    }

    public DeviceNoDisturbingBean(int weekLoop, int startHour, int startMinute, int endHour, int endMinute, String weekBinary, String weekDesc, String showTime, boolean modelStatus) {
        this.weekLoop = weekLoop;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.weekBinary = weekBinary;
        this.weekDesc = weekDesc;
        this.showTime = showTime;
        this.modelStatus = modelStatus;
    }

    public int getWeekLoop() {
        return weekLoop;
    }

    public void setWeekLoop(int weekLoop) {
        this.weekLoop = weekLoop;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public String getWeekBinary() {
        return weekBinary;
    }

    public void setWeekBinary(String weekBinary) {
        this.weekBinary = weekBinary;
    }

    public String getWeekDesc() {
        return weekDesc;
    }

    public void setWeekDesc(String weekDesc) {
        this.weekDesc = weekDesc;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public boolean isModelStatus() {
        return modelStatus;
    }

    public void setModelStatus(boolean modelStatus) {
        this.modelStatus = modelStatus;
    }
}
