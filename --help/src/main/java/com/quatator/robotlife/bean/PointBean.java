package com.quatator.robotlife.bean;

import java.io.Serializable;

public class PointBean implements Serializable {

    private int x;
    private int y;
    private int z;

    public PointBean() {
    }

    public PointBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
