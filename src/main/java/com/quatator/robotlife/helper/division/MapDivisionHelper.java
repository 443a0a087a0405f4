/*
 * Samples a straight line across the map grid, marks which samples hit occupied cells, and derives
 * new endpoints from those samples. buildLinePoints reads a MapParams, rounds the endpoints and
 * fills a list of LinePoint through addVerticalLinePoints or addSlopedLinePoints; each of these
 * calls checkCellOccupancy for every sample. summarizeLinePoints condenses the list into one
 * LinePoint of flags and list positions, and resolveEndPointRange or resolveEndPointBounds reads
 * those positions from the same list, so the list must be passed between these calls unchanged.
 * isEndPointOutside tests the line's bounding box against the map area.
 */
package com.quatator.robotlife.helper.division;

import java.util.ArrayList;
import java.util.List;

public class MapDivisionHelper {
    public static volatile MapDivisionHelper instance;

    public static MapDivisionHelper getInstance() {
        if (instance == null) {
            synchronized (MapDivisionHelper.class) {
                if (instance == null) {
                    instance = new MapDivisionHelper();
                }
            }
        }
        return instance;
    }

    //  增加线段点数据集合
    public List buildLinePoints( MapParams mapParams  ) {
        // Raw List of LinePoint samples, ordered by increasing x or y.
        List points = new ArrayList();
        byte[] cellStates = mapParams.getCellStates();
        int[] cellIds = mapParams.getCellIds();
        int mapCenterX = mapParams.getCenterX();
        int mapCenterY = mapParams.getCenterY();
        int mapWidth = mapParams.getWidth();
        int mapHeight = mapParams.getHeight();
        LineEndPoint lineEndPoint = mapParams.getEndpoint();
        // Endpoints are rounded to whole cells, so a line shorter than half a cell along both axes
        // can collapse to one point and give an empty list.
        int x1 = Math.round(lineEndPoint.getStartX());
        int y1 = Math.round(lineEndPoint.getStartY());
        int x2 = Math.round(lineEndPoint.getEndX());
        int y2 = Math.round(lineEndPoint.getEndY());
        int targetId = mapParams.getTargetId();
        if( x1 == x2 && y1 == y2) {
            //  起点和终点相同,无法进行分割
            return points;
        }
        //  斜率
        if( x1 ==x2) {
            //  垂直线段,斜率不存在
            addVerticalLinePoints(points, mapCenterX, mapCenterY, mapWidth, mapHeight,  x1, y1, y2, cellStates, cellIds, targetId);
        } else {
            //  向非垂直的线段添加点的集合
            float rate = (float) (y2 - y1) / (float) (x2 - x1);
            // The line is y = rate * x + offset through the rounded start point; for example, (0,
            // 0) to (4, 2) gives rate 0.5 and offset 0. The float casts keep the division
            // fractional, where integer division would give 0.
            float offset = y1 - (rate * x1);
            addSlopedLinePoints(points, rate, offset, mapCenterX, mapCenterY, mapWidth, mapHeight, x1, x2, y1, y2, cellStates, cellIds, targetId);
        }
        return points;
    }

    //  向非垂直的线段添加点的集合
    public final void addSlopedLinePoints(List points, float rate, float offset, int mapCenterX, int mapCenterY, int mapWidth, int mapHeight, int x1, int x2, int y1, int y2, byte[] cellStates, int[] cellIds, int targetId) {
        //  判断线性是横线还是垂线
        if( Math.abs(rate) > 1 ){
            //  斜率大于1或者小于-1的线是近似垂线
            //  线段的最大值和最小值
            int minY = Math.min(y1, y2);
            // Steep lines (|rate| > 1) step one row at a time and solve for x, so each row the
            // line crosses gets one sample; stepping in x would skip rows.
            int maxY = Math.max(y1, y2);
            //  分区最大值和最小值
            int areaHalfHeight = mapHeight / 2;
            // The samples cover both the segment's rows and the map's rows. Half the height is
            // truncated, so height 5 with centre 10 gives rows 8 to 12.
            int minYY = mapCenterY - areaHalfHeight;
            int maxYY = mapCenterY + areaHalfHeight;
            //  遍历范围同时包含线段和分区
            minYY = Math.min(minY, minYY);
            maxYY = Math.max(maxY, maxYY);
            for (int y = minYY; y <= maxYY; y++) {
                //  通过已知的点计算出X
                int x = Math.round((y - offset) / rate);
                //  增加线段点
                LinePoint linePoint = new LinePoint(x, y);
                //  判断当前点是否在原有线段内
                if( y >= minY && y <= maxY) {
                    // Samples outside the segment keep onLine false but are still checked and
                    // kept, so the summary can find zone edges beyond the segment.
                    linePoint.setOnLine(true);
                }
                //  判断当前点是否在障碍物内
                boolean[] occupied = checkCellOccupancy(x, y, cellStates, cellIds, mapWidth, mapHeight, mapCenterX, mapCenterY, targetId);
                // Element 0 means the cell has state 0 or 1; element 1 additionally means its id
                // equals targetId.
                linePoint.setOccupied(occupied[0]);
                linePoint.setOccupiedSameType(occupied[1]);
                points.add(linePoint);
            }
        } else {
            //  横线添加点集合
            //  线段的最大值和最小值
            int minX = Math.min(x1, x2);
            // Shallow lines (|rate| <= 1) step one column at a time: with rate 0.5 and offset 0, x
            // = 3 gives y = round(1.5) = 2.
            int maxX = Math.max(x1, x2);
            //  分区最大值和最小值
            int areaHalfWidth = mapWidth / 2;
            // Same union of the segment's range and the map's range as the steep branch, taken
            // over columns.
            int minXX = mapCenterX - areaHalfWidth;
            int maxXX = mapCenterX + areaHalfWidth;
            //  遍历范围同时包含线段和分区
            minXX = Math.min(minX, minXX);
            maxXX = Math.max(maxX, maxXX);
            //  集合添加所有点,按照阵列宽高
            for (int x = minXX; x <= maxXX; x++) {
                //  通过已知的点计算出Y
                int y = Math.round(offset + rate * x);
                //  增加线段点
                LinePoint linePoint = new LinePoint(x, y);
                //  判断当前点是否在原有线段内
                if( x >= minX && x <= maxX) {
                    linePoint.setOnLine(true);
                }
                //  判断当前点是否在障碍物和同禁笔区域内
                boolean[] occupied = checkCellOccupancy(x, y, cellStates, cellIds, mapWidth, mapHeight, mapCenterX, mapCenterY, targetId);
                linePoint.setOccupied(occupied[0]);
                linePoint.setOccupiedSameType(occupied[1]);
                points.add(linePoint);
            }
        }
    }

    //  最后汇总处理线规则点集
    public LinePoint summarizeLinePoints(List points) {
        // Its x and y stay -1; only the flags and the fields set at the end of this method carry
        // results.
        LinePoint summaryPoint = new LinePoint(-1, -1);
        // 0 is both the start value and the "none" marker, so a hit at list position 0 is recorded
        // by none of the four indexes.
        int lastFlagIndex = 0;
        int firstFlagIndex = 0;

        int lastEdgeIndex = 0;
        int firstEdgeIndex = 0;

        int firstEdgeX = 0;
        int firstEdgeY = 0;

        int lastEdgeX = 0;
        int lastEdgeY = 0;

        //  遍历汇总点集是否存在直线,或者点是否在某个禁笔区域内
        for (int i = 0; i < points.size(); i++) {
            LinePoint point = (LinePoint) points.get(i);
            //  判断此点是否在线段上
            if (point.isOnLine()) {
                summaryPoint.setOnLine(true);
                if (point.isOccupied()) {
                    //  线段上存在被占用的点
                    summaryPoint.setOccupied(true);
                    //  记录线段上首个和最后一个被占用点的位置
                    if (firstFlagIndex < i && firstFlagIndex == 0) {
                        firstFlagIndex = i;
                    }
                    if (lastFlagIndex < i) {
                        lastFlagIndex = i;
                    }
                    if (point.isOccupiedSameType()) {
                        summaryPoint.setOccupiedSameType(true);
                    }
                }
            }
            //  判断是否是当前禁笔区域的边缘
            if (point.isOccupiedSameType()) {
                // Edge tracking looks at every sample whose cell has the target id, whether or not
                // it is on the segment, and keeps the positions and coordinates of the first and
                // last such sample.
                if (firstEdgeIndex < i && firstEdgeIndex == 0) {
                    firstEdgeX = point.getX();
                    firstEdgeY = point.getY();
                    firstEdgeIndex = i;
                }
                if (lastEdgeIndex < i) {
                    lastEdgeX = point.getX();
                    lastEdgeY = point.getY();
                    lastEdgeIndex = i;
                }
            }
        }
        summaryPoint.setFirstFlagIndex(firstFlagIndex);
        summaryPoint.setLastFlagIndex(lastFlagIndex);
        summaryPoint.setFirstEdgeIndex(firstEdgeIndex);
        summaryPoint.setLastEdgeIndex(lastEdgeIndex);

        // The int coordinates are widened to float in the reference fields.
        summaryPoint.setRefX(firstEdgeX);
        summaryPoint.setRefY(firstEdgeY);
        summaryPoint.setLastX(lastEdgeX);
        summaryPoint.setLastY(lastEdgeY);
        return summaryPoint;
    }

    //  向垂直的线段添加点的集合
    public final void addVerticalLinePoints(List points, int mapCenterX, int mapCenterY, int mapWidth, int mapHeight, int x, int y1, int y2, byte[] cellStates, int[] cellIds, int targetId) {
        // Vertical segment: x stays fixed, and samples run over y across the union of the segment
        // and the map height.
        //  线段的最大值和最小值
        int minY = Math.min(y1, y2);
        int maxY = Math.max(y1, y2);
        //  分区最大值和最小值
        int areaHalfHeight = mapHeight / 2;
        int minYY = mapCenterY - areaHalfHeight;
        int maxYY = mapCenterY + areaHalfHeight;
        //  遍历范围同时包含线段和分区
        minYY = Math.min(minY, minYY);
        maxYY = Math.max(maxY, maxYY);
        //  集合添加所有点,按照阵列宽高
        for (int y = minYY; y <= maxYY; y++) {
            //  增加线段点
            LinePoint linePoint = new LinePoint(x, y);
            //  判断当前点是否在原有线段内
            if( y >= minY && y <= maxY) {
                linePoint.setOnLine(true);
            }
            // Same occupancy check as in the sloped case, with x held fixed.
            boolean[] occupied = checkCellOccupancy(x, y, cellStates, cellIds, mapWidth, mapHeight, mapCenterX, mapCenterY, targetId);
            linePoint.setOccupied(occupied[0]);
            linePoint.setOccupiedSameType(occupied[1]);
            points.add(linePoint);
        }
    }

    //  判断点是否在障碍物或者禁笔区域内
    public final boolean[] checkCellOccupancy(int x, int y, byte[] cellStates, int[] cellIds, int areaWidth, int areaHeight, int areaCenterX, int areaCenterY, int matchingId) {
        // Stays {false, false} when the arrays fail the size check or no cell lies at (x, y).
        boolean[] occupied = new boolean[2];
        if (cellStates != null && cellStates.length >= areaWidth * areaHeight && cellIds.length == cellStates.length) {
            // Scans the whole grid for the cell at (x, y). Cell (i, j) sits at the centre minus
            // half the size plus (i, j), so with width 4 and centre 10, column 0 is at x 8. Each
            // call takes width times height steps and runs once per sample.
            for (int j = 0; j < areaHeight; j++) {
                for (int i = 0; i < areaWidth; i++) {
                    int index = i + areaWidth * j;
                    //  获取当前索引点的ID和状态
                    byte state = cellStates[index];
                    int sameId = cellIds[index];
                    int areaX1 = areaCenterX - areaWidth / 2 + i;
                    int areaY1 = areaCenterY - areaHeight / 2 + j;
                    // States 0 and 1 both count as occupied; for such a cell, the id alone decides
                    // the second flag.
                    if (areaX1 == x && areaY1 == y && (state == 0 || state == 1)) {
                        occupied[0] = true;
                        if (matchingId == sameId) {
                            occupied[1] = true;
                        }
                    }
                }
            }
        }
        return occupied;
    }

    //  条件筛选出点线段集合,包含了起始点到结束点,中间可能存在障碍物
    public LineEndPoint resolveEndPointRange(LinePoint mainPoint, LineEndPoint lineEndPoint, List points) {
        // Reads the flag positions that summarizeLinePoints found in this same list. With no
        // occupied on-line sample, both are 0 and the first sample is used.
        int minIdx = mainPoint.getFirstFlagIndex();
        int maxIdx = mainPoint.getLastFlagIndex();

        int ex1 = Math.round(lineEndPoint.getStartX());
        int ey1 = Math.round(lineEndPoint.getStartY());
        int ex2 = Math.round(lineEndPoint.getEndX());
        int ey2 = Math.round(lineEndPoint.getEndY());

        int newX = ex1;
        int newX2 = ex2;
        // For a vertical line, x stays at the rounded input x and only y comes from the first and
        // last occupied on-line samples.
        int newY = ((LinePoint) points.get(minIdx)).getY();
        int newY2 = ((LinePoint) points.get(maxIdx)).getY();

        // For other lines, both ends take their x and y from those samples.
        if (ex1 != ex2) {
            //  起点和终点X轴不一致
            newX = ((LinePoint) points.get(minIdx)).getX();
            newX2 = ((LinePoint) points.get(maxIdx)).getX();
            newY = ((LinePoint) points.get(minIdx)).getY();
            newY2 = ((LinePoint) points.get(maxIdx)).getY();
        }
        return new LineEndPoint(newX, newX2, newY, newY2);
    }

    public LineEndPoint resolveEndPointBounds(LinePoint mainPoint, LineEndPoint lineEndPoint, List points) {
        int minFlagIdx = mainPoint.getFirstFlagIndex();
        int maxFlagIdx = mainPoint.getLastFlagIndex();

        int minEdgeIndex = mainPoint.getFirstEdgeIndex();
        int maxEdgeIndex = mainPoint.getLastEdgeIndex();

        int ex1 = Math.round(lineEndPoint.getStartX());
        int ey1 = Math.round(lineEndPoint.getStartY());
        int ex2 = Math.round(lineEndPoint.getEndX());
        int ey2 = Math.round(lineEndPoint.getEndY());

        // Rows of the first and last occupied on-line samples.
        int minY2 = ((LinePoint) points.get(minFlagIdx)).getY();
        int maxY2 = ((LinePoint) points.get(maxFlagIdx)).getY();

        int newX = ex1;
        int newX2 = ex2;
        int newY;
        int newY2;

        if (ex1 == ex2) {
            //  起点和终点X轴一致
            int maxEdgeY2 = ((LinePoint) points.get(minEdgeIndex)).getY();
            int maxEdgeY = ((LinePoint) points.get(maxEdgeIndex)).getY();
            int minY = Math.min(maxEdgeY2, maxEdgeY);
            newY = Math.min(minY, Math.min(minY2, maxY2));
            newY2 = Math.max(Math.max(minY, maxEdgeY), Math.max(minY2, maxY2));
        } else {
            // Other lines end at the samples with the smaller first position and the larger last
            // position, so the result spans both the occupied run and the zone's edges.
            int minIndex = Math.min(minEdgeIndex, minFlagIdx);
            int maxIndex = Math.max(maxEdgeIndex, maxFlagIdx);
            newX = ((LinePoint) points.get(minIndex)).getX();
            newX2 = ((LinePoint) points.get(maxIndex)).getX();
            newY = ((LinePoint) points.get(minIndex)).getY();
            newY2 = ((LinePoint) points.get(maxIndex)).getY();
        }
        return new LineEndPoint(newX, newX2, newY, newY2);
    }

    /**
     * 判断线段的外接范围是否完全处于分区范围之外
     *
     * @return 返回true,代表线段处于分区之外
     */
    public boolean isEndPointOutside(LineEndPoint lineEndPoint, int mapWidth, int mapHeight, int mapCenterX, int mapCenterY) {
        // True only when the bounding box lies wholly to one side of the rectangle of the centre
        // plus or minus half the size; the comparisons are strict, so touching the border counts
        // as inside. With width 10 and centre 0, a line from x 6 to 8 gives 6 > 5, so the result
        // is true.
        float x1 = lineEndPoint.getStartX();
        float y1 = lineEndPoint.getStartY();
        float x2 = lineEndPoint.getEndX();
        float y2 = lineEndPoint.getEndY();
        //  两个XY点的最大值和最小值
        float x = Math.min(x1, x2);
        float y = Math.min(y1, y2);
        float x3 = Math.max(x1, x2);
        float y4 = Math.max(y1, y2);
        //  与分区范围比较
        return (x3 < mapCenterX - mapWidth / 2.0F || x > mapCenterX + mapWidth / 2.0F || y > (mapCenterY + mapHeight / 2.0F) || y4 < mapCenterY - mapHeight / 2.0F);
    }

}
