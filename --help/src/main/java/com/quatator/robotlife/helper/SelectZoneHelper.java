package com.quatator.robotlife.helper;

import com.quatator.library.utils.UIUtils;

public class SelectZoneHelper {
    public static volatile SelectZoneHelper instance;

    public static SelectZoneHelper getInstance() {
        if (instance == null) {
            synchronized (SelectZoneHelper.class) {
                if (instance == null) {
                    instance = new SelectZoneHelper();
                }
            }
        }
        return instance;
    }


    //  获取区域在指定Y行上X的最小值和最大值
    public float[] getZoneRange(byte[] cellStates, int[] cellIds, int mapWidth, int mapHeight, int mapLeft, int mapTop, int zoneId, float localY) {
        // Returns {0, 0} when the arrays fail the size check. Otherwise it returns {minX, maxX} of
        // this zone's state-0 cells on row localY, or {mapLeft - 1, mapLeft} when that row has
        // none.
        float[] result = new float[2];
        //  X的最大值和最小值
        int minX = mapLeft - 1;
        int maxX = mapLeft;
        if (cellStates != null && mapWidth * mapHeight <= cellStates.length && cellIds.length == cellStates.length) {
            //  按照阵列的宽高,进行某个区域的边界值获取
            for (int i = 0; i < cellStates.length; i++) {
                int id = cellIds[i];
                int state = cellStates[i];
                if (id == zoneId && state == 0) {
                    int cellY = i / mapWidth + mapTop;
                    // localY is compared exactly, so only a whole-number value can match a row.
                    if (cellY == localY) {
                        int cellX = i % mapWidth + mapLeft;
                        if (minX == (mapLeft - 1)) {
                            minX = cellX;
                        }
                        maxX = Math.max(cellX, maxX);
                    } else if (cellY > localY) {
                        break;
                    }
                }
            }
            result[0] = minX;
            result[1] = maxX;
        }
        return result;
    }

    //  获取区域索引通过缩放
    public int getZoneIndexByScale(MapAuxiliaryData mapAuxiliaryData) {
        //  根据偏移量和缩放计算出原始位置
        int x = mapAuxiliaryData.getX();
        // Removes the offset, rounds, then un-scales around the centre and rounds again to get a
        // grid coordinate.
        int y = mapAuxiliaryData.getY();
        int mapLeft = mapAuxiliaryData.getMapLeft();
        int mapTop = mapAuxiliaryData.getMapTop();
        float scale = mapAuxiliaryData.getScale();
        int mapWidth = mapAuxiliaryData.getMapWidth();
        int mapHeight = mapAuxiliaryData.getMapHeight();
        int mapCenterX = mapAuxiliaryData.getMapCenterX();
        int mapCenterY = mapAuxiliaryData.getMapCenterY();
        int startX = mapAuxiliaryData.getStartX();
        int startY = mapAuxiliaryData.getStartY();

        //  获取整数类型的点
        int[] points = MapScaleConversionHelper.getInstance().unscaleIntPoint(x, y, mapLeft, mapTop, scale);
        //  反缩放获取原始坐标
        float[] floatPoints = MapScaleConversionHelper.getInstance().unscalePoint(points[0], points[1], mapCenterX, mapCenterY, scale);
        // The result must equal startX + column and startY + row exactly to be found.
        int newX = UIUtils.roundToInt(floatPoints[0]);
        int newY = UIUtils.roundToInt(floatPoints[1]);
        //  寻找点所在的分区索引
        int zoneIndex = -1;
        // Returns -1 when the point falls outside the grid. The index is row-major: with width 10,
        // column 3 and row 2 give 23. break only leaves the inner loop, but at most one cell can
        // match.
        for (int x1 = 0; x1 < mapHeight; x1++) {
            for (int x2 = 0; x2 < mapWidth; x2++) {
                if (startX + x2 == newX && startY + x1 == newY) {
                    int index = x2 + mapWidth * x1;
                    zoneIndex = index;
                    break;
                }
            }
        }
        return zoneIndex;
    }

    //  获取区域索引通过偏移
    public int getZoneIndexByOffset(MapAuxiliaryData mapAuxiliaryData) {
        //  根据偏移量和缩放计算出原始位置
        int x = mapAuxiliaryData.getX();
        // Unlike getZoneIndexByScale, the offset is subtracted unscaled and rounding happens only
        // once, after un-scaling.
        int y = mapAuxiliaryData.getY();
        int mapLeft = mapAuxiliaryData.getMapLeft();
        int mapTop = mapAuxiliaryData.getMapTop();
        float scale = mapAuxiliaryData.getScale();
        int mapWidth = mapAuxiliaryData.getMapWidth();
        int mapHeight = mapAuxiliaryData.getMapHeight();
        int mapCenterX = mapAuxiliaryData.getMapCenterX();
        int mapCenterY = mapAuxiliaryData.getMapCenterY();
        int startX = mapAuxiliaryData.getStartX();
        int startY = mapAuxiliaryData.getStartY();

        //  去掉偏移量
        float[] floats = MapScaleConversionHelper.getInstance().offsetPoint(x, y, mapLeft, mapTop, scale);
        //  反缩放获取原始坐标
        floats = MapScaleConversionHelper.getInstance().scalePoint(floats[0], floats[1], mapCenterX, mapCenterY, scale);
        int newX = UIUtils.roundToInt(floats[0]);
        int newY = UIUtils.roundToInt(floats[1]);
        //  寻找点所在的分区索引
        int zoneIndex = -1;
        for (int x1 = 0; x1 < mapHeight; x1++) {
            for (int x2 = 0; x2 < mapWidth; x2++) {
                if (startX + x2 == newX && startY + x1 == newY) {
                    int index = x2 + mapWidth * x1;
                    zoneIndex = index;
                    break;
                }
            }
        }
        return zoneIndex;
    }
}
