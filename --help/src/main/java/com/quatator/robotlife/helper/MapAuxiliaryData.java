package com.quatator.robotlife.helper;

public class MapAuxiliaryData {

    private int x;
    private int y;
    private int mapLeft;
    private int mapTop;
    private float scale;
    private int mapWidth;
    private int mapHeight;
    private int mapCenterX;
    private int mapCenterY;
    private int startX;
    private int startY;

    public MapAuxiliaryData() {
    }

    public MapAuxiliaryData(int x, int y, int mapLeft, int mapTop, float scale, int mapWidth, int mapHeight, int mapCenterX, int mapCenterY, int startX, int startY) {
        this.x = x;
        this.y = y;
        this.mapLeft = mapLeft;
        this.mapTop = mapTop;
        this.scale = scale;
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
        this.mapCenterX = mapCenterX;
        this.mapCenterY = mapCenterY;
        this.startX = startX;
        this.startY = startY;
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

    public int getMapLeft() {
        return mapLeft;
    }

    public void setMapLeft(int mapLeft) {
        this.mapLeft = mapLeft;
    }

    public int getMapTop() {
        return mapTop;
    }

    public void setMapTop(int mapTop) {
        this.mapTop = mapTop;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public void setMapWidth(int mapWidth) {
        this.mapWidth = mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public void setMapHeight(int mapHeight) {
        this.mapHeight = mapHeight;
    }

    public int getMapCenterX() {
        return mapCenterX;
    }

    public void setMapCenterX(int mapCenterX) {
        this.mapCenterX = mapCenterX;
    }

    public int getMapCenterY() {
        return mapCenterY;
    }

    public void setMapCenterY(int mapCenterY) {
        this.mapCenterY = mapCenterY;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }
}
