package com.quatator.robotlife.bean;

import java.io.Serializable;

public class DotDataBean implements Serializable {

    private int mapId;
    private int dotX;
    private int dotY;

    public DotDataBean() {
    }

    public DotDataBean(int mapId, int dotX, int dotY) {
        this.mapId = mapId;
        this.dotX = dotX;
        this.dotY = dotY;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getDotX() {
        return dotX;
    }

    public void setDotX(int dotX) {
        this.dotX = dotX;
    }

    public int getDotY() {
        return dotY;
    }

    public void setDotY(int dotY) {
        this.dotY = dotY;
    }
}
