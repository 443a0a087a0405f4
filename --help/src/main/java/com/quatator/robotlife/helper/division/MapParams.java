package com.quatator.robotlife.helper.division;

/**
 * Inputs for buildLinePoints. The arrays are stored as passed, not copied. They hold one entry per
 * cell in row-major order across width by height.
 */
public class MapParams {
    public LineEndPoint endpoint;
    public int width;
    public int height;
    public int centerX;
    public int centerY;
    public byte[] cellStates;
    public int[] cellIds;
    public int targetId;

    public MapParams(LineEndPoint lineEndPoint, int mapWidth, int mapHeight, int mapCenterX, int mapCenterY, byte[] cellStates, int[] cellIds, int targetId) {
        endpoint = lineEndPoint;
        width = mapWidth;
        height = mapHeight;
        centerX = mapCenterX;
        centerY = mapCenterY;
        this.cellStates = cellStates;
        this.cellIds = cellIds;
        this.targetId = targetId;
    }

    public int[] getCellIds() {
        return cellIds;
    }

    public int getTargetId() {
        return targetId;
    }

    public LineEndPoint getEndpoint() {
        return endpoint;
    }

    public byte[] getCellStates() {
        return cellStates;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }
}
