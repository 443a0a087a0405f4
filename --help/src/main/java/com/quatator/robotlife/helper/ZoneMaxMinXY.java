package com.quatator.robotlife.helper;

/**
 * Bounds computed by calculateZoneBounds. The integer cell coordinates are stored as floats.
 */
public class ZoneMaxMinXY {
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;

    public ZoneMaxMinXY(int minXResult, int maxXResult, int minYResult, int maxYResult) {
        minX = minXResult;
        maxX = maxXResult;
        minY = minYResult;
        maxY = maxYResult;
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public float getMinX() {
        return minX;
    }

    public float getMinY() {
        return minY;
    }
}
