package com.quatator.robotlife.bean;

import java.io.Serializable;

public class HouseBean implements Serializable {

    private int id;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int realMinX;
    private int realMaxX;
    private int realMinY;
    private int realMaxY;

    public HouseBean() {
    }

    public HouseBean(int id, int minX, int maxX, int minY, int maxY, int realMinX, int realMaxX, int realMinY, int realMaxY) {
        this.id = id;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.realMinX = realMinX;
        this.realMaxX = realMaxX;
        this.realMinY = realMinY;
        this.realMaxY = realMaxY;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getMinY() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public int getRealMinX() {
        return realMinX;
    }

    public void setRealMinX(int realMinX) {
        this.realMinX = realMinX;
    }

    public int getRealMaxX() {
        return realMaxX;
    }

    public void setRealMaxX(int realMaxX) {
        this.realMaxX = realMaxX;
    }

    public int getRealMinY() {
        return realMinY;
    }

    public void setRealMinY(int realMinY) {
        this.realMinY = realMinY;
    }

    public int getRealMaxY() {
        return realMaxY;
    }

    public void setRealMaxY(int realMaxY) {
        this.realMaxY = realMaxY;
    }
}
