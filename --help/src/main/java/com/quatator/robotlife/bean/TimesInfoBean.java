package com.quatator.robotlife.bean;

import java.io.Serializable;

/**
 * Uses Java serialization without a declared serialVersionUID. Adding, removing or retyping a
 * field changes the computed ID, and instances serialized before the change then fail to
 * deserialize.
 */
public class TimesInfoBean implements Serializable {

    /**
     * Unset String fields stay null and unset int fields stay 0, so a zero hour or min is
     * indistinguishable from an unset one.
     */
    private String cleanFuncDesc;
    private int hour;
    private String loop;
    private int map;
    private int mapState;
    private int min;
    private int mode;
    private int num;
    private int roomCount;
    private String roomId;
    private int state;
    private int suction;
    private int waterLevel;
    private String timeDesc;
    private int week;
    private String weekDesc;

    public void setWaterLevel(int waterLevel) {
        this.waterLevel = waterLevel;
    }

    public int getWaterLevel() {
        return waterLevel;
    }

    public String getCleanFuncDesc() {
        return cleanFuncDesc;
    }

    public int getHour() {
        return hour;
    }

    public String getLoop() {
        return loop;
    }

    public int getMap() {
        return map;
    }

    public int getMapState() {
        return mapState;
    }

    public int getMin() {
        return min;
    }

    public int getMode() {
        return mode;
    }

    public int getNum() {
        return num;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getState() {
        return state;
    }

    public int getSuction() {
        return suction;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public int getWeek() {
        return week;
    }

    public String getWeekDesc() {
        return weekDesc;
    }

    public void setCleanFuncDesc(String cleanFuncDesc) {
        this.cleanFuncDesc = cleanFuncDesc;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setLoop(String loop) {
        this.loop = loop;
    }

    public void setMap(int map) {
        this.map = map;
    }

    public void setMapState(int mapState) {
        this.mapState = mapState;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuction(int suction) {
        this.suction = suction;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setWeekDesc(String weekDesc) {
        this.weekDesc = weekDesc;
    }
}
