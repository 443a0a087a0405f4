package com.quatator.robotlife.bean;

import java.io.Serializable;

public class TimingTaskInfoBean implements Serializable {

    private String id;
    private String dps;
    private String loops;
    private String time;
    private int status;
    private String clearWay;
    private String mode;
    private String wind;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getClearWay() {
        return clearWay;
    }

    public void setClearWay(String clearWay) {
        this.clearWay = clearWay;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}
