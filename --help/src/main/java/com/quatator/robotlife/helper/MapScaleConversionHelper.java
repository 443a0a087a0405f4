package com.quatator.robotlife.helper;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.helper.division.LineEndPoint;

public class MapScaleConversionHelper {
    public static volatile MapScaleConversionHelper instance;

    /**
     * Lazily creates one shared instance. The volatile field lets the double check skip the lock
     * once the instance is set.
     */
    public static MapScaleConversionHelper getInstance() {
        if (instance == null) {
            synchronized (MapScaleConversionHelper.class) {
                if (instance == null) {
                    instance = new MapScaleConversionHelper();
                }
            }
        }
        return instance;
    }

    //  恢复位图缩放原始坐标
    public float[] scalePoint(float mapX, float mapY, int mapCenterX, int mapCenterY, float scale) {
        // This is the inverse of scalePointAroundPivot around the map centre. At scale 2 with
        // centre 100, mapX 150 gives (100 + 150) / 2 = 125, and scaling 125 back gives 150. Scale
        // must not be 0.
        float diff = scale - 1;
        float mx = (diff * mapCenterX + mapX) / scale;
        float my = (diff * mapCenterY + mapY) / scale;
        return new float[]{mx, my};
    }

    //  恢复位图缩放原始坐标
    public float[] unscalePoint(int mapX, int mapY, int mapCenterX, int mapCenterY, float scale) {
        // Uses the same formula as scalePoint, but takes integer input.
        float diff = scale - 1;
        float mx = (diff * mapCenterX + mapX) / scale;
        float my = (diff * mapCenterY + mapY) / scale;
        return new float[]{mx, my};
    }

    //  去掉偏移后恢复线段端点的原始坐标
    public LineEndPoint scaleLineEndPoint(LineEndPoint point, int mapLeft, int mapTop, int mapCenterX, int mapCenterY, float scale) {
        // A positive offset is subtracted as it is. A zero or negative offset is first multiplied
        // by scale, so mapLeft -10 at scale 2 removes -20. Every offset test in this class follows
        // this rule.
        float x1 = point.getStartX() - (mapLeft <= 0 ? mapLeft * scale : mapLeft);
        float x2 = point.getEndX() - (mapLeft > 0 ? mapLeft : mapLeft * scale);
        float y1 = point.getStartY() - (mapTop <= 0 ? mapTop * scale : mapTop);
        float y2 = point.getEndY() - (mapTop <= 0 ? mapTop * scale : mapTop);
        float diff = scale - 1;
        // Offsets are removed before un-scaling, so the centre formula works on unshifted
        // coordinates.
        x1 = (diff * mapCenterX + x1) / scale;
        y1 = (diff * mapCenterY + y1) / scale;
        x2 = (diff * mapCenterX + x2) / scale;
        y2 = (diff * mapCenterY + y2) / scale;
        // Values are passed in the order x1, x2, y1, y2, as elsewhere in this file.
        return new LineEndPoint(x1, x2, y1, y2);
    }


    //  获取位图缩放后的坐标点
    public float[] scalePointAroundPivot(float mx, float my, int px, int py, float scale) {
        // Moves the point away from the pivot by the scale factor. With pivot 100, mx 125 and
        // scale 2 the result is 150.
        float x = (mx - px) * scale + px;
        float y = (my - py) * scale + py;
        return new float[]{x, y};
    }

    //  去掉位图偏移后的坐标点
    public float[] unscalePointAroundPivot(float px, float py, int mapLeft, int mapTop, float scale) {
        float x = px - (mapLeft > 0 ? mapLeft : mapLeft * scale);
        float y = py - (mapTop <= 0 ? mapTop * scale : mapTop);
        return new float[]{x, y};
    }

    //  去掉位图偏移后取整
    public int[] unscaleIntPoint(int mapX, int mapY, int mapLeft, int mapTop, float scale) {
        // The result is rounded so it can be matched against integer grid cells.
        float x = (mapLeft > 0 ? mapX - mapLeft : mapX - mapLeft * scale);
        float y = (mapTop > 0 ? mapY - mapTop : mapY - mapTop * scale);
        return new int[]{UIUtils.roundToInt(x), UIUtils.roundToInt(y)};
    }

    //  去掉位图偏移
    public float[] offsetPoint(int px, int py, int mapLeft, int mapTop, float scale) {
        // Raw offsets are subtracted here whatever their sign or the scale.
        float x = px - mapLeft;
        float y = py - mapTop;
        return new float[]{x, y};
    }

    //  加上位图偏移后取整
    public int[] unscaleFloatPointToInt(float mx, float my, int mapLeft, int mapTop, float scale) {
        // Adds the offset back under the same sign rule, reversing unscalePointAroundPivot.
        int x = UIUtils.roundToInt(mx + (mapLeft > 0 ? mapLeft : mapLeft * scale));
        int y = UIUtils.roundToInt(my + (mapTop <= 0 ? mapTop * scale : mapTop));
        return new int[]{x, y};
    }


    //  获取位图缩放后的坐标点
    public float[] scaleRectangle(float x1, float x2, float y1, float y2, int mapLeft, int mapTop, int mapCenterX, int mapCenterY, float scale) {
        // Scales around the centre, then shifts by the offset under the sign rule. Output order is
        // x1, x2, y1, y2.
        float nx = (x1 - mapCenterX) * scale + mapCenterX + (mapLeft <= 0f ? mapLeft * scale : mapLeft);
        float ny = (y1 - mapCenterY) * scale + mapCenterY + (mapTop <= 0f ? mapTop * scale : mapTop);
        float nx2 = (x2 - mapCenterX) * scale + mapCenterX + (mapLeft > 0f ? mapLeft : mapLeft * scale);
        float ny2 = (y2 - mapCenterY) * scale + mapCenterY + (mapTop <= 0f ? mapTop * scale : mapTop);
        return new float[]{nx, nx2, ny, ny2};
    }

    //  获取位图缩放后的坐标点
    public float[] scaleRectangleBounds(float x1, float x2, float y1, float y2, int mapLeft, int mapTop, int mapCenterX, int mapCenterY, float scale) {
        // Same computation as scaleRectangle.
        float nx = (x1 - mapCenterX) * scale + mapCenterX + (mapLeft <= 0f ? mapLeft * scale : mapLeft);
        float ny = (y1 - mapCenterY) * scale + mapCenterY + (mapTop <= 0f ? mapTop * scale : mapTop);
        float nx2 = (x2 - mapCenterX) * scale + mapCenterX + (mapLeft > 0f ? mapLeft : mapLeft * scale);
        float ny2 = (y2 - mapCenterY) * scale + mapCenterY + (mapTop <= 0f ? mapTop * scale : mapTop);
        return new float[]{nx, nx2, ny, ny2};
    }

    //  获取区域的边界值
    public ZoneMaxMinXY calculateZoneBounds(byte[] cellStates, int[] cellIds, int mapWidth, int mapHeight, int mapCenterX, int mapCenterY, int mapLeft, int mapTop, int zoneId) {
        //  XY的最大值和最小值
        int maxXResult = mapLeft;
        // Min starts at the right or bottom edge and max at the left or top offset, so any
        // matching cell replaces them. If nothing matches, these starting values are returned
        // unchanged.
        int minXResult = mapCenterX + mapWidth / 2;
        int maxYResult = mapTop;
        int minYResult = mapCenterY + mapHeight / 2;
        // Cells are read in row-major order. The size checks keep every index inside both arrays.
        if (cellStates != null && mapWidth * mapHeight <= cellStates.length && cellIds.length == cellStates.length) {
            //  按照阵列的宽高,进行某个区域的边界值获取
            for (int i = 0; i < cellStates.length; i++) {
                int cellId = cellIds[i];
                byte state = cellStates[i];
                // Only cells of this zone with state 0 count.
                if (cellId == zoneId && state == 0) {
                    // Converts an index to a grid position. With width 10, i 25 gives column 5,
                    // row 2, which are then shifted by mapLeft and mapTop.
                    int mx = i % mapWidth + mapLeft;
                    int my = i / mapWidth + mapTop;
                    minYResult = Math.min(my, minYResult);
                    maxYResult = Math.max(my, maxYResult);
                    minXResult = Math.min(mx, minXResult);
                    maxXResult = Math.max(mx, maxXResult);
                }
            }
        }
        return new ZoneMaxMinXY(minXResult, maxXResult, minYResult, maxYResult);
    }
}
