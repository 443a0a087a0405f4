package com.quatator.robotlife.helper.division;

/**
 * One sample on a line through the map. Ordinary samples use only x, y and the three flags. The
 * index and ref/last fields are filled only on the summary point returned by summarizeLinePoints.
 * There, the indexes are positions in the sampled list, and 0 means nothing was found.
 */
public class LinePoint {
    public int x, y;
    //  判断当前点是否在线段上,默认是false
    public boolean onLine = false;
    //  判断当前点是否在障碍物,默认是false
    public boolean occupied = false;
    //  判断当前点是否属于目标区域,默认是false
    public boolean occupiedSameType = false;
    //  第一个边索引
    public int firstEdgeIndex;
    //  最后一个边索引
    public int lastEdgeIndex;
    //  第一个标记索引
    public int firstFlagIndex;
    //  最后一个标记索引
    public int lastFlagIndex;
    //  第一个边X
    public float refX;
    //  第一个边Y
    public float refY;
    //  最后一条边X
    public float lastX;
    //  最后一条边Y
    public float lastY;

    /**
     * The flags start false and are set by the helper after the occupancy check.
     */
    public LinePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * All fields stay at their defaults, so coordinates and indexes are 0.
     */
    public LinePoint() {
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public int getLastEdgeIndex() {
        return lastEdgeIndex;
    }

    public int getLastFlagIndex() {
        return lastFlagIndex;
    }

    public int getFirstEdgeIndex() {
        return firstEdgeIndex;
    }

    public int getFirstFlagIndex() {
        return firstFlagIndex;
    }

    public float getRefX() {
        return refX;
    }

    public float getRefY() {
        return refY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public boolean isOccupied() {
        return occupied;
    }

    public boolean isOccupiedSameType() {
        return occupiedSameType;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public void setLastY(float lastY) {
        this.lastY = lastY;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setOccupied(boolean occupied) {
        this.occupied = occupied;
    }

    public void setOccupiedSameType(boolean occupiedSameType) {
        this.occupiedSameType = occupiedSameType;
    }

    public void setLastEdgeIndex(int lastEdgeIndex) {
        this.lastEdgeIndex = lastEdgeIndex;
    }

    public void setLastFlagIndex(int lastFlagIndex) {
        this.lastFlagIndex = lastFlagIndex;
    }

    public void setFirstEdgeIndex(int firstEdgeIndex) {
        this.firstEdgeIndex = firstEdgeIndex;
    }

    public void setFirstFlagIndex(int firstFlagIndex) {
        this.firstFlagIndex = firstFlagIndex;
    }

    public void setRefX(float refX) {
        this.refX = refX;
    }

    public void setRefY(float refY) {
        this.refY = refY;
    }
}
