package com.dorsarel.contour;

/**
 * A map point with its position, its index in the source data and a selection flag.
 */
public class MapPoint {

    public int pointX;
    public int pointY;
    public byte type;
    public int dataIndex;         //在原始数据中的索引
    public boolean selected;      //是否被选中
    public int dataY;

    @Override
    public String toString() {
        return "Point{" +
                "x=" + pointX +
                ", y=" + pointY +
                ", dataY=" + dataY +
                ", dataIndex=" + dataIndex +
                ", type=" + type +
                '}';
    }
}
