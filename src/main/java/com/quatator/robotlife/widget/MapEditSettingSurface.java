/*
 * Draws a robot map on a SurfaceView and turns taps into room edits. Map bytes go from
 * setLaserData to setMapBytes and then loadMapColors, which on an io thread runs parseMapPacket
 * and decodeMapBytes to fill mapData, houseIds, houseInfos, pixelColors and mapBitmap. Back on the
 * main thread it starts a 20 ms timer that waits until the surface exists (dragging) and path data
 * is marked (pathDataSet); then applyScale draws and the load callback fires. Pans and pinches
 * edit one Matrix that drawFrame applies, and offsetX/offsetY and scaleRatio mirror it so touches
 * can be mapped back to canvas coordinates. On release, a tap is dispatched by editType to clean,
 * divide, select or rename handlers, which look up mapData and houseIds and answer through
 * callbacks or by decoding the map again.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.HouseBean;
import com.quatator.robotlife.bean.HouseInfoBean;
import com.quatator.robotlife.bean.MapDataBean;
import com.quatator.robotlife.bean.MapHouseIndexBean;
import com.quatator.robotlife.bean.TranslateBean;
import com.quatator.robotlife.helper.MapAuxiliaryData;
import com.quatator.robotlife.helper.MapScaleConversionHelper;
import com.quatator.robotlife.helper.SelectZoneHelper;
import com.quatator.robotlife.helper.ZoneMaxMinXY;
import com.quatator.robotlife.observable.BaseObserver;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Three coordinate spaces meet here: screen touch points; canvas coordinates before the matrix,
 * where the bitmap sits with its top-left at mapLeft/mapTop and its centre at screenX/screenY; and
 * map cells indexed y*mapWidth+x into mapData and houseIds.
 */
public class MapEditSettingSurface extends SurfaceView {
    private Context context;
    private Matrix matrix = new Matrix();
    private Canvas canvas;
    private SurfaceHolder holder;
    private Paint fillPaint, labelPaint;
    private Paint squareFillPaint, squareStrokePaint;
    private Paint textPaint;
    private Paint outlinePaint;
    private Path path;
    private Paint pathPaint;
    private Paint nameTextPaint;
    private Paint cornerPaint;
    private DivideZoneCallBack divideCallBack;
    private ReNameCallBack renameCallBack;
    private CallBack callBack;
    private MatrixCallback matrixCallback;
    /**
     * Last packet given to setMapBytes, kept so that selection changes can decode it again and
     * recolour the rooms.
     */
    private byte[] laserMapData;
    /**
     * Path packet read by PathDecodeOnSubscribe on an io thread, which is why it is
     * package-private; the parser expects a 13-byte header and then 4 bytes per point.
     */
    byte[] pathLaserData;
    private String forbidData = "";
    private Disposable zoneSubscription, drawSubscription;
    /**
     * Set and disposed by HouseSubscriptionObserver, and disposed again by releaseResources if
     * still live.
     */
    Disposable houseSubscription;
    private Disposable laserSubscription;
    /**
     * Becomes true in the holder callback; applyScale rebuilds the matrix only after that.
     */
    private boolean surfaceCreated;
    private boolean scaling;
    /**
     * Set by the first drag and never cleared in this class, so from then on applyScale keeps the
     * user's matrix instead of rebuilding it.
     */
    private boolean translated;
    public boolean touchEnabled = true;
    /**
     * Byte 0 of the map packet; 1 means one cell per byte with room ids and room colours, any
     * other value means four 2-bit labels per byte.
     */
    public byte mapType = 0x00; //地图类型
    /**
     * Holds the type returned by hitTestType on press; the wall and square types 2 to 12 match no
     * case in handleTouchMove, so moves during such a gesture do nothing.
     */
    private int touchMode = 0; //0-拖动地图，1-移动平移点
    private int touchPosition = -1;//命中的矩形索引，-1为无效索引
    private final List wallSquares = new ArrayList();
    private final List forbidSquares = new ArrayList();
    /**
     * Stays -1 until setMapDataInfo runs; drawFrame skips the map while mapOx is -1, and
     * restoreMapOffset needs both origins to be non-negative.
     */
    private int mapOx = -1;
    private int mapOy = -1;
    /**
     * Canvas position of the bitmap's top-left, recomputed as the screen point minus half the map
     * size; screenX 540 and width 601 give 540 - 300 = 240.
     */
    private int mapLeft = 0, mapTop = 0;
    private int translateX = -65536, translateY = -65536;
    /**
     * canCall and canBac together let callBack receive onResult(true) once and onResult(false)
     * once per instance; see notifyLoadFinished.
     */
    private boolean canCall = true;
    private boolean showCorners = true;
    /**
     * Set when the surface is created; the refresh timer waits for it before the first full
     * render.
     */
    private boolean dragging = false;
    /**
     * Set by HouseSubscriptionObserver or setPathLaserData; it is the second condition the refresh
     * timer waits for.
     */
    boolean pathDataSet = false;
    /**
     * Current zoom: replaced by setMapDataInfo and multiplied by each accepted pinch factor; touch
     * conversions divide it back out.
     */
    private float scaleRatio = 3.2f; //地图缩放的比例
    /**
     * Zoom from setMapDataInfo; pinches are accepted only while scaleRatio stays between 0.65 and
     * 2.5 times this.
     */
    private float baseScale = 3.2f;

    private boolean multiTouch;
    // centerX/centerY 为屏幕缩放中心，screenX/screenY 为地图中心在屏幕上的位置
    private int chargeX, chargeY, centerX, offsetY, offsetX, mapWidth = 601, mapHeight = 601, centerY, screenX, screenY;
    /**
     * lastCellX/lastCellY keep the previous path point, and are carried over from one
     * parsePathPacket call to the next.
     */
    private int lastX, lastY, lastCellX = -1, lastCellY = -1;
    /**
     * Icon size converted from dp to px, used for the charger, the robot pointer and the resize
     * handle, and as the resize handle's hit box.
     */
    private final int handleWidth = UIUtils.dpToPx(5), handleHeight = UIUtils.dpToPx(6);
    /**
     * Read by hitTestType, handleTouchUp, computeColorIndex (modes 1 and 3 dim unselected rooms)
     * and drawFrame; a change shows at the next touch or frame, but colours change only at the
     * next decode.
     */
    private int editType = 0;
    private int downX, downY;
    /**
     * One label per cell, index y*mapWidth+x; labels 0 and 1 count as map area and every other
     * label is painted blankColor.
     */
    private byte[] mapData = new byte[mapHeight * mapWidth];
    /**
     * One HouseBean per room id found in the packet, whose bounds updateHouseBounds grows cell by
     * cell.
     */
    private final List houses = new ArrayList();
    /**
     * Room id per cell, parallel to mapData; null until the first decode.
     */
    private int[] houseIds;

    private Bitmap chargeBitmap, mapBitmap, cornerBitmap, pointerIcon;
    private Bitmap houseLabelBitmap;
    private Path lastPath;
    /**
     * Twelve colours picked by houseId % 12, so ids 2 and 14 share one; cleanColors at the same
     * index is used for unselected rooms in edit modes 1 and 3.
     */
    private final int[] houseColors = new int[]{
            getResources().getColor(R.color.color_house_1),
            getResources().getColor(R.color.color_house_2),
            getResources().getColor(R.color.color_house_3),
            getResources().getColor(R.color.color_house_4),
            getResources().getColor(R.color.color_house_5),
            getResources().getColor(R.color.color_house_6),
            getResources().getColor(R.color.color_house_7),
            getResources().getColor(R.color.color_house_8),
            getResources().getColor(R.color.color_house_9),
            getResources().getColor(R.color.color_house_10),
            getResources().getColor(R.color.color_house_11),
            getResources().getColor(R.color.color_house_12)};
    private final int[] cleanColors = new int[]{
            getResources().getColor(R.color.color_house_unselected_1),
            getResources().getColor(R.color.color_house_unselected_2),
            getResources().getColor(R.color.color_house_unselected_3),
            getResources().getColor(R.color.color_house_unselected_4),
            getResources().getColor(R.color.color_house_unselected_5),
            getResources().getColor(R.color.color_house_unselected_6),
            getResources().getColor(R.color.color_house_unselected_7),
            getResources().getColor(R.color.color_house_unselected_8),
            getResources().getColor(R.color.color_house_unselected_9),
            getResources().getColor(R.color.color_house_unselected_10),
            getResources().getColor(R.color.color_house_unselected_11),
            getResources().getColor(R.color.color_house_unselected_12)};
    private final int defaultColor = getResources().getColor(R.color.color_map_area);
    private final int selectedColor = getResources().getColor(R.color.color_map_edge);
    private final int blankColor = getResources().getColor(com.quatator.library.R.color.colorRes1);
    private final int unknownColor = getResources().getColor(com.quatator.library.R.color.colorRes1);
    private final int lineColor = getResources().getColor(R.color.color_corner_line);
    private final int squareStrokeColor = getResources().getColor(R.color.color_square_stroke);
    private final int labelColor = getResources().getColor(R.color.color_square_label);
    private final int squareFillColor = getResources().getColor(R.color.color_square_fill);
    private final int gridColor = getResources().getColor(R.color.color_map_area);
    private String zoneTypeTag = "T1";
    /**
     * One MapHouseIndexBean per room id, listing the indexes of its label-0 cells;
     * computeColorIndex rebuilds it on every decode.
     */
    private final List houseIndexes = new ArrayList();
    /**
     * One ARGB value per cell, parallel to mapData, and the pixel source for mapBitmap.
     */
    private int[] pixelColors;
    /**
     * penX/penY are the canvas position of the last path point, where the robot pointer is drawn.
     */
    private int penX, penY, handleSize;
    long touchTime;
    /**
     * Translate point in canvas coordinates; it starts at -65536 and only a drag that began within
     * 10 dp of it moves it.
     */
    private int mTranSx = -65536;
    private int mTranSy = -65536;
    /**
     * Room info after the cell data is parsed only on the first decode; later decodes keep
     * houseInfos, so selection flags survive a re-decode.
     */
    private boolean hasExtraData = true;
    private List houseInfos = new ArrayList();//封装成HouseInfoBean 的集合

    // 滑动时间记录
    private long lastMoveTime = 0;
    /**
     * Compared with lastMoveTime: a move more than TOUCH_DELAY after the press turns the gesture
     * into a drag.
     */
    private long lastDownTime = 0;
    /**
     * Gates drawing of forbidSquares, which drawFrame does only in edit mode 1.
     */
    private boolean showForbidSquare;

    // 构造方法
    public MapEditSettingSurface(Context context) {
        this(context, null);
    }

    //在布局文件中使用时调用此方法
    public MapEditSettingSurface(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    // 拖动地图
    private void dragMap(int currentX, int currentY) {
        // dx/dy are measured from the last handled point rather than from the press, because
        // touchX/touchY move with each step; moves to 110 then 125 after a press at 100 post 10
        // and then 15.
        if (!scaling && !multiTouch&&canTranslate) {
            int dx = currentX - touchX;
            int dy = currentY - touchY;

            // 更新当前变换矩阵
            matrix.postTranslate(dx, dy);
            Log.d("MainActivityA", "Pdx:" + dx + ",Pdy:" + dy);
            // offsetX/offsetY add up the same translation so that touch conversions can undo it.
            this.offsetX += dx;
            this.offsetY += dy;

            // 通知矩阵监听器
            if (matrixCallback != null) {
                matrixCallback.onTranslate(dx, dy);
            }

            // 重要：标记发生了平移
            translated = true;

            // 更新上一个触点
            touchX = currentX;
            touchY = currentY;
            // 重新绘制
            drawFrame();
        }
    }

    // 恢复地图偏移量
    private void restoreMapOffset() {
        // Needs a map origin and a design size. With screenX 540, designWidth 300 and scale 3.2,
        // offsetX = (540 - 300) * 3.2 = 768, posted after applyScale's scale.
        if (mapOx >= 0 && mapOy >= 0 && designWidth != 0 && designHeight != 0) {
            //移动距离=偏移量（当前屏幕地图中心与原始地图中心的偏差）×缩放比例
            offsetX = (UIUtils.roundToInt((screenX - designWidth) * scaleRatio));
            offsetY = (UIUtils.roundToInt((screenY - designHeight) * scaleRatio));
            //根据偏移量重新平移
            matrix.postTranslate(offsetX, offsetY);
        }
    }

    private int touchX, touchY;

    /*更新平移的点的数据*/
    private void updateTouchTranslation(int eventX, int eventY) {
        // Converts the touch with the same offset and centre-scale inversion as the hit tests, so
        // isNearTranslatePoint compares it in the same space.
        float[] pointF = MapScaleConversionHelper.getInstance().offsetPoint(eventX, eventY, offsetX, offsetY, scaleRatio);
        float[] pointF2 = MapScaleConversionHelper.getInstance().scalePoint(pointF[0], pointF[1], centerX, centerY, scaleRatio);
        mTranSx = UIUtils.roundToInt(pointF2[0]);
        mTranSy = UIUtils.roundToInt(pointF2[1]);
        Log.d("MainActivityA", "PeventX:" + eventX + ",PeventY:" + eventY);
        Log.d("MainActivityA", "mTranSx=" + mTranSx + ",mTranSy:" + mTranSy);
        drawFrame();
    }

    public void refreshMapDisplay() {
        // Both subscribe and observe on the main thread, so applyScale's drawing and
        // notifyLoadFinished run there in order; the subscription is disposed after its single
        // item.
        Observable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                applyScale();
                e.onNext(1);
            }
        });
        observable.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                laserSubscription = d;
            }

            @Override
            public void onNext(Object o) {
                notifyLoadFinished();
                if (laserSubscription != null && !laserSubscription.isDisposed()) {
                    laserSubscription.dispose();
                }
            }
        });
    }

    /**
     * Chooses the gesture's touchMode. In mode 0 the result is 1 near the translate point and 0
     * (drag) elsewhere; mode 1 gives wall types 2–6 and mode 2 square types 7–12, each with the
     * rectangle index. A miss gives 0 and -1, so the press drags the map; any other mode always
     * drags.
     */
    private TranslateBean hitTestType(int touchX, int touchY) {
        int type;
        int position = -1;
        if (editType == 0) // 判断是否点击了平移点
        {
            if (isNearTranslatePoint(touchX, touchY)) {
                type = 1;
            } else {
                type = 0;
            }
        } else if (editType == 1) {
            // 点击，判断是否点击了墙矩形，返回该墙的索引位置
            TranslateBean wallBean = hitTestWall(touchX, touchY);
            type = wallBean.getType();
            position = wallBean.getPosition();
        } else if (editType == 2) {//分割类型,判断是否点击了禁区矩形
            TranslateBean squareBean = hitTestSquare(touchX, touchY);
            type = squareBean.getType();
            position = squareBean.getPosition();
        } else {
            type = 0;
        }
        return new TranslateBean(type, position);
    }

    private boolean canScale = true, canTranslate = true;
    private ScaleGestureDetector scaleDetector;
    private final String hexDigits = "0123456789ABCDEF";

    // 重置矩阵
    public void resetMatrix() {
        // Leaves an identity matrix; applyScale builds the scale and offset on top of it.
        if (matrix != null) {
            matrix.reset();
        } else {
            matrix = new Matrix();
        }
    }

    /**
     * 设计中心点，用于计算地图偏移量
     */
    private int designWidth = 0, designHeight = 0;

    //设置设计中心点，传入0/0时使用300/300
    public void setDesignSize(int x, int y) {
        if (x == 0 && y == 0) {
            this.designWidth = 300;
            this.designHeight = 300;
        } else {
            // Any other pair, including one with a single zero, is stored as given;
            // restoreMapOffset does nothing while either value is zero.
            this.designWidth = x;
            this.designHeight = y;
        }
    }

    /**
     * 根据像素点更新所在房间的边界范围
     */
    private void updateHouseBounds(int index, int x, int y) {
        // Grows the bounds of the room that owns this cell to include (x, y), setting both the
        // plain and the real bounds. Ids of 32 and above, and ids with no HouseBean, are ignored.
        // updateRealMinX/Y narrow the real bounds afterwards.
        if (houseIds != null && houseIds.length == mapData.length && houseIds[index] < 32) {
            // 获取房间ID
            int id = houseIds[index];
            // findHouseIndexById keeps the last match and gives -1 when there is none.
            int realId = findHouseIndexById(id);
            if (realId != -1) {
                HouseBean houseBean = (HouseBean) houses.get(realId);
                int left = houseBean.getMinX();
                int right = houseBean.getMaxX();
                int top = houseBean.getMinY();
                int bottom = houseBean.getMaxY();
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                // 更新边界值
                houseBean.setMinX(left);
                houseBean.setMaxX(right);
                houseBean.setMinY(top);
                houseBean.setMaxY(bottom);
                houseBean.setRealMinX(left);
                houseBean.setRealMaxX(right);
                houseBean.setRealMinY(top);
                houseBean.setRealMaxY(bottom);
                // 更新集合中的对象
                houses.set(realId, houseBean);
            }
        }
    }

    //按房间Y轴中心行更新实际的X边界 mapWidth地图x轴最大尺寸 mapHeight地图y轴最大尺寸
    private void updateRealMinX(int mapWidth2, int mapHeight2) {
        //判断有效性
        if (houseIds != null && houseIds.length == mapData.length && mapData.length > 0) {
            // For each room, only the middle row between minX and maxX is scanned, collecting the
            // x of cells that have this id and label 0 or 1; their min and max become
            // realMinX/realMaxX. minY 10 and maxY 30 scan row 20.
            for (int i = 0; i < houses.size(); i++) {
                HouseBean houseBean = (HouseBean) houses.get(i);
                int minY = houseBean.getMinY();
                int maxY = houseBean.getMaxY();
                int minX = houseBean.getMinX();
                int maxX = houseBean.getMaxX();
                // 找到Y轴中的位置
                int center = (maxY - minY) / 2 + minY;
                int id = houseBean.getId();
                List<Integer> pointList = new ArrayList<>();
                // Rooms with maxY 0, or with minY on the last row, keep their real X bounds
                // unchanged.
                if (maxY != 0 && minY != mapHeight2 - 1) {
                    // With mapWidth 601 and middle row 20, the scan runs over flat indexes
                    // 20*601+minX up to 20*601+maxX.
                    int start = (center * mapWidth2) + minX;
                    int end = (center * mapWidth2) + maxX;
                    // 遍历中心行的数据
                    for (int j = start; j <= end; j++) {
                        byte color = mapData[j];
                        // 如果当前有效数据与遍历的房间号相等
                        if (houseIds[j] == id) {
                            if (color == 0 || color == 1) {
                                // 获取该点的X坐标
                                int realX = j % mapWidth2;
                                // 添加到点集合中
                                pointList.add(realX);
                            }
                        }
                    }
                    // 获取最小和最大X坐标
                    if (pointList.size() > 0) {
                        int minRealX = (int) Collections.min(pointList);
                        int maxRealX = (int) Collections.max(pointList);
                        // 更新最小和最大X边界
                        houseBean.setRealMinX(minRealX);
                        houseBean.setRealMaxX(maxRealX);
                        // 更新集合中的对象
                        houses.set(i, houseBean);
                    }
                }
            }
        }
    }

    // 按房间X轴中心列更新实际的Y边界
    private void updateRealMinY(int mapWidth2, int mapHeight2) {
        if (houseIds != null && houseIds.length == mapData.length && mapData.length > 0) {
            // Scans the column in the middle of realMinX..realMaxX from minY to maxY, and sets
            // realMinY/realMaxY from the cells of this room with label 0 or 1; realMinX 100 and
            // realMaxX 141 give column 120.
            for (int i = 0; i < houses.size(); i++) {
                HouseBean houseBean = (HouseBean) houses.get(i);
                int minY = houseBean.getMinY();
                int maxY = houseBean.getMaxY();
                int realMinX = houseBean.getRealMinX();
                int realMaxX = houseBean.getRealMaxX();
                // 找到X轴中心位置
                int centerX2 = (realMaxX - realMinX) / 2 + realMinX;
                int id = houseBean.getId();
                List<Integer> pointList2 = new ArrayList<>();
                // Rooms whose bounds are at the zero or last-index limits are skipped and keep
                // their previous real Y bounds.
                if (maxY == 0 || minY == mapHeight2 - 1 || realMaxX == 0 || realMinX == mapWidth2 - 1) {
                    continue;
                } // 遍历每列中心X位置数据
                for (int j = minY; j <= maxY; j++) {
                    // 计算数组索引：y*width + x
                    int index = j * mapWidth2 + centerX2;
                    byte color = mapData[index];
                    // 如果当前有效数据与遍历的房间号相等
                    if (houseIds[index] == id) {
                        if (color == 0 || color == 1) {
                            // 添加到Y坐标集合中
                            pointList2.add(j);
                        }

                    }
                }
                // 获取最小和最大Y坐标
                if (pointList2.size() > 0) {
                    int minRealY = (int) Collections.min(pointList2);
                    int maxRealY = (int) Collections.max(pointList2);
                    // 更新最小和最大Y边界
                    houseBean.setRealMinY(minRealY);
                    houseBean.setRealMaxY(maxRealY);
                    // 更新集合中的对象
                    houses.set(i, houseBean);
                }
            }
        }
    }

    /**
     * 根据外部传入的禁区数据转换成屏幕坐标
     */
    public void setDrawSquares(List drawSquares) {
        // 清空现有的禁区矩形
        forbidSquares.clear();
        // Each bean is shifted in place into canvas coordinates and stored, so the caller's
        // objects change, and passing them again shifts them twice. X adds mapOx + mapLeft. Y is
        // mirrored about mapOy + mapTop: mapOy 200, mapTop 460 and top 10 give 650, so a source
        // top greater than its bottom yields canvas top < bottom, the order that the hit tests and
        // drawing assume.
        for (int i = 0; i < drawSquares.size(); i++) {
            DrawSquareBean square = (DrawSquareBean) drawSquares.get(i);
            // 获取原始绘制框的坐标
            float left = square.getLeft();
            float top = square.getTop();
            float right = square.getRight();
            float bottom = square.getBottom();
            // 设置左边界(加上ox偏移)
            square.setLeft(left + mapOx + mapLeft);
            // 设置上边界(加上oy偏移，并减去top)
            square.setTop(mapOy + mapTop - top);
            // 设置右边界(加上ox偏移)
            square.setRight(right + mapOx + mapLeft);
            // 设置下边界(加上oy偏移，并减去bottom)
            square.setBottom(mapOy + mapTop - bottom);
            // 将转换后的矩形添加到禁区列表中
            forbidSquares.add(square);
        }
    }

    /**
     * 设置激光地图数据
     *
     */
    public void setLaserData(byte[] bytes, CallBack cb) {
        // Images are loaded before anything draws. The first call reports onResult(true) and sets
        // canBac, so notifyLoadFinished can later report false once.
        callBack = cb;//记录回调
        // 加载地图绘制相关的图片资源
        loadMapImages();
        if (callBack != null && canCall && !canBac) {
            callBack.onResult(true);
            canBac = true;
        }
        setMapBytes(bytes);//绘制地图
    }

    // ==================== 启动刷新定时器 ====================
    private boolean canBac = false;

    /**
     * Disposing the timer lets startRefreshTimer start a fresh one on the next load.
     */
    private void cancelRefreshTimer() {
        if (drawSubscription != null && !drawSubscription.isDisposed()) {
            drawSubscription.dispose();
        }
    }

    /**
     * 启动定时刷新任务
     * 每20ms检查一次，满足条件时重新绘制
     */
    public void startRefreshTimer() {
        // 避免重复订阅
        if (drawSubscription == null || drawSubscription.isDisposed()) {
            // 创建每20ms发射一次的计时器
            Observable.interval(0, 20, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程消费
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            // 仅在画布可用且路径数据已设置时执行刷新
                            if (dragging && pathDataSet) {
                                // The first tick with both the surface created and path data
                                // marked renders through refreshMapDisplay and stops the timer;
                                // until then ticks do nothing, so a map decoded early waits here.
                                refreshMapDisplay();
                                cancelRefreshTimer();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            drawSubscription = d; // 保存订阅用于后续取消
                        }
                    });
        }
    }

    // ==================== 地图数据加载线程 ====================
    private void loadMapColors() {
        // Parses laserMapData on an io thread, then starts the refresh timer on the main thread.
        // parseMapPacket catches its own exceptions, so onNext arrives even for a bad packet.
        Observable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                // 解压并解析地图数据包
                parseMapPacket(laserMapData);
                e.onNext(1);
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                zoneSubscription = d;
            }

            @Override
            public void onNext(Object o) {
                startRefreshTimer();
                if (zoneSubscription != null && !zoneSubscription.isDisposed()) {
                    zoneSubscription.dispose();
                }
            }
        });
    }

    /**
     * 为地图的每个像素点计算颜色，并统计每个房间的边界
     */
    private void computeColorIndex() {
        //判断有效数据
        if (mapData == null) return;
        // Needs pixelColors to be as long as mapData, which decodeMapBytes ensures. Label 0 gets
        // gridColor under zone tag T1 and, on room maps, a room colour; label 1 gets
        // selectedColor; any other label gets blankColor.
        houseIndexes.clear();
        int totalPixels = mapData.length;
        int left = mapWidth - 1;
        int top = mapHeight - 1;
        int right = 0;
        int bottom = 0;
        //进行地图数据的循环
        for (int index = 0; index < totalPixels; index++) {
            byte label = mapData[index];
            // 初始化为默认颜色
            int color = defaultColor;
            if (label == 0) {
                if ("T1".equals(zoneTypeTag)) {
                    color = gridColor;
                }
                //分区地图：根据房间ID分配颜色
                if (mapType == 1 && houseIds != null && houseIds.length == mapData.length) {
                    int houseId = houseIds[index];
                    // 有效房间ID范围检查
                    if (houseId < 32) {
                        // Id 14 gives 14 % 12 = 2, the third colour of the set.
                        int houseIndex = houseId % 12;
                        // 编辑类型1或3时，未选中的房间使用另一组颜色
                        if (editType == 1 || editType == 3) {
                            color = isHouseSelected(houseId) ? houseColors[houseIndex] : cleanColors[houseIndex];
                        } else {
                            color = houseColors[houseIndex];
                        }
                    }
                    // 记录每个房间的像素索引
                    MapHouseIndexBean houseIndexBean = findHouseIndexBean(houseId);
                    // Every label-0 cell on a room map is added to its room's list, including ids
                    // of 32 and above that get no room colour; findHouseIndexBean also records the
                    // list position that set() writes back to.
                    if (houseIndexBean != null) {
                        houseIndexBean.getIndexList().add(index);
                        houseIndexes.set(houseIndexBean.getIndex(), houseIndexBean);
                    } else {
                        List<Integer> integerList = new ArrayList<>();
                        integerList.add(index);
                        houseIndexBean = new MapHouseIndexBean(houseId, integerList);
                        houseIndexes.add(houseIndexBean);
                    }
                }
                // 设置当前像素颜色
            } else if (label == 1) {
                color = selectedColor;
            } else {
                color = blankColor;
            }
            pixelColors[index] = color;//根据地图得label进行显示颜色

            // 只对label为0或1的点进行边界计算
            if (label == 0 || label == 1) {
                // x and y come from the flat index: with width 601, index 1205 gives x 3 and y 2.
                int x = index % mapWidth;
                int y = index / mapWidth;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                // 分区地图时，统计每个房间的边界值
                if (mapType == 1) {
                    updateHouseBounds(index, x, y);
                }
            }
        }
        // 更新房间的实际边界
        updateRealMinX(mapWidth, mapHeight);
        // Runs after updateRealMinX because it reads realMinX/realMaxX, and both run only after
        // every cell has grown the bounds.
        updateRealMinY(mapWidth, mapHeight);
    }

    /* 解压并解析地图数据包 */
    private void decodeMapBytes(byte mode, int mapOxValue, int mapOyValue, int width, int height, byte[] compressedData) {
        // Sizes pixelColors and houseIds to width*height cells, fills the raw labels, reads room
        // info once, copies the labels into mapData, rebuilds houses, colours the cells and
        // creates an unscaled width×height mapBitmap. An exception stops the remaining steps, with
        // pixelColors and houseIds already replaced.
        int area = width * height;
        try {
            byte[] raw_Bytes = new byte[area];
            pixelColors = new int[area];//像素颜色
            houseIds = new int[area];  // 初始化房间ID数组
            Set<Integer> houseIdList = new HashSet<>();  // 临时房间ID集合
            // 根据地图模式选择解析算法
            if (mode == 1) {
                // 模式1：每字节1像素
                for (int j = 0; j < area; j++) {
                    // Byte 0 of the decompressed data is skipped: cell j reads byte j+1, and cells
                    // beyond the data's end stay at label 0 with id 0.
                    if (j + 1 < compressedData.length) {
                        // 高6位为房间ID，低2位为标签
                        int houseId = (compressedData[j + 1] & 0xFC) >> 2;
                        raw_Bytes[j] = (byte) (compressedData[j + 1] & 3);
                        houseIds[j] = houseId;
                        // 有效房间ID筛选（0x05-0x20）
                        if (houseId >= 0x05 && houseId <= 0x20) {
                            houseIdList.add(houseId);
                        }
                    }
                }
            } else {
                // 其他模式：每字节4像素
                int pixelsPerByte = 4;
                // Rounds up: an area of 10 needs 3 bytes, and the last byte holds cells 8 and 9.
                int byteCount = (area + pixelsPerByte - 1) / pixelsPerByte;
                for (int i = 0; i < byteCount; i++) {
                    if (i + 1 < compressedData.length) {
                        // 提取4个2位标签
                        int label0 = (compressedData[i + 1] & 0xC0) >> 6;
                        int label1 = (compressedData[i + 1] & 0x30) >> 4;
                        int label2 = (compressedData[i + 1] & 0x0C) >> 2;
                        int label3 = compressedData[i + 1] & 3;
                        // 处理完整字节的4个像素
                        if (i != byteCount - 1) {//正常4个像素
                            int index = i * pixelsPerByte;
                            raw_Bytes[index] = (byte) label0;
                            raw_Bytes[index + 1] = (byte) label1;
                            raw_Bytes[index + 2] = (byte) label2;
                            raw_Bytes[index + 3] = (byte) label3;
                        } else {//最后一个字节只取第一个像素
                            // Only the labels of the last byte that fall inside area are used; for
                            // areas of the form 4k + 1 such as 361201 that is the first one.
                            raw_Bytes[i * pixelsPerByte] = (byte) label0;
                            if (i * pixelsPerByte + 1 < area) raw_Bytes[i * pixelsPerByte + 1] = (byte) label1;
                            if (i * pixelsPerByte + 2 < area) raw_Bytes[i * pixelsPerByte + 2] = (byte) label2;
                            if (i * pixelsPerByte + 3 < area) raw_Bytes[i * pixelsPerByte + 3] = (byte) label3;
                        }
                    }
                }
            }

            // 处理多房间扩展数据，只解析一次
            if (hasExtraData) {
                // Room info follows the cells: one byte at index area, the room count at area+1,
                // then 47 bytes per room from area+2.
                if (compressedData.length >= area + 2) {
                    // 读取扩展数据包
                    byte num = compressedData[area];
                    int houseNum = compressedData[area + 1] & 0xFF;
                    // 提取房间信息
                    if (compressedData.length >= area + houseNum * 47) {
                        // When fewer bytes remain than 47 per room, only the remainder is copied
                        // and the rest of the buffer stays zero, so trailing rooms parse as id 0
                        // with an empty name.
                        byte[] bytes_info_house = new byte[47 * houseNum];
                        // 边界保护
                        if (compressedData.length - area - 2 < bytes_info_house.length) {
                            // 容量调整
                            System.arraycopy(compressedData, area + 2, bytes_info_house, 0, compressedData.length - area - 2);
                        } else {
                            System.arraycopy(compressedData, area + 2, bytes_info_house, 0, bytes_info_house.length);
                        }
                        // 解析房间信息列表
                        houseInfos.clear();
                        for (int i = 0; i < houseNum; i++) {
                            // 每个房间信息占47字节
                            byte[] bytes_houseInfo = new byte[47];
                            System.arraycopy(bytes_info_house, i * bytes_houseInfo.length, bytes_houseInfo, 0, bytes_houseInfo.length);
                            //解析字节数组为对象
                            int houseId = ((bytes_houseInfo[1] & 0xff) + (bytes_houseInfo[0] << 8 & 0xff00));
                            int runMaxTimes = ((bytes_houseInfo[5] & 0xff) + (bytes_houseInfo[4] << 8 & 0xff00));
                            byte magicValue1 = bytes_houseInfo[11];
                            byte magicValue2 = bytes_houseInfo[12];
                            byte houseNameLength = bytes_houseInfo[26];
                            // 解析房间名称
                            String houseName;
                            // The name is at most 19 bytes starting at offset 27; a length above
                            // 19 or a negative byte makes arraycopy throw, and the outer catch
                            // then ends the whole decode.
                            if (houseNameLength != 0) {
                                byte[] houseNameByte = new byte[19];
                                System.arraycopy(bytes_houseInfo, 27, houseNameByte, 0, houseNameLength);
                                houseName = UIUtils.decodeUtf8Stripped(houseNameByte);
                            } else {
                                houseName = "";
                            }
                            // 构建房间信息对象
                            HouseInfoBean houseInfoBean = new HouseInfoBean(houseId, runMaxTimes, magicValue1, magicValue2, houseName);
                            houseInfos.add(houseInfoBean);
                        }
                    }
                }
                // Cleared after the first pass even when no room info was present, so later
                // decodes never replace houseInfos.
                hasExtraData = false;
            }
            // 到栅格矩阵的转换
            if (mapData == null || mapData.length != area) {
                mapData = new byte[area];
            }
            // When the size is unchanged the existing array is overwritten in place, so arrays
            // obtained from getMapOpenCvOutput see the new labels.
            System.arraycopy(raw_Bytes, 0, mapData, 0, mapData.length);
            if (mapData.length != pixelColors.length) {
                pixelColors = new int[mapData.length];
            }
            // houses is rebuilt from the ids seen in this packet, in HashSet iteration order.
            houses.clear();  // 清空原有数据
            for (Integer id : houseIdList) {  // 遍历转换
                // 创建新的HouseBean对象
                HouseBean houseBean = new HouseBean(id, width - 1, 0, height - 1, 0, width - 1, 0, height - 1, 0);
                houses.add(houseBean);
            }
            // 处理颜色映射
            computeColorIndex();
            // 创建地图bitmap
            mapBitmap = Bitmap.createBitmap(pixelColors, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 设置地图数据 */
    public void setMapBytes(byte[] mapBytes) {
        // Null data skips parsing and reports the load as finished at once.
        laserMapData = mapBytes;
        // 判断地图数据是否为null
        if (laserMapData != null) {
            loadMapColors();
        } else {
            notifyLoadFinished();
        }
    }

    /**
     * Stretches the bitmap to tagWidth×tagHeight at (x, y); a null bitmap draws nothing.
     */
    public void drawBitmapRect(Canvas canvas, Bitmap bitmap, int x, int y, int tagWidth, int tagHeight) {
        Rect rtf = new Rect(x, y, tagWidth + x, tagHeight + y);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, rtf, null);
        }
    }

    public void drawFrame() {
        try {
            // lockCanvas returns null before the surface exists, and then nothing is drawn.
            // Otherwise the frame is cleared, the matrix is applied, and the map, charger, path,
            // pointer and edit overlays are drawn in canvas coordinates; finally posts the canvas
            // even when drawing throws.
            canvas = holder.lockCanvas();//进行画布的创建
            if (canvas != null) {
                canvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.colorRes1));
                canvas.concat(matrix);

                if (mapBitmap != null&&mapOx!=-1) {

                    // Recentred on every frame; mapWidth 601 and screenX 540 give mapLeft 540 -
                    // 300 = 240.
                    mapLeft = screenX - (mapWidth / 2);
                    mapTop = screenY - (mapHeight / 2);
                    // Non-positive sizes fall back to a 600-cell square centred on the screen
                    // point.
                    if (mapHeight <= 0 || mapWidth <= 0) {
                        mapLeft = screenX - 300;
                        mapTop = screenY - 300;
                    }
                    canvas.drawBitmap(mapBitmap, mapLeft, mapTop, outlinePaint);
                    // The charger icon is centred on its cell: mapLeft + chargeX minus half the
                    // icon width.
                    int chargeBitmapX = UIUtils.roundToInt((mapLeft + chargeX - handleWidth / 2f));
                    int chargeBitmapY = UIUtils.roundToInt((mapTop + chargeY - handleHeight / 2f));
                    //充电桩坐标为(999,999)或(0,0)时不绘制
                    if (mapOy >= 0 && mapOx >= 0) {
                        if ((chargeX != 999 || chargeY != 999) && (chargeX != 0 || chargeY != 0)) {
                            drawBitmapRect(canvas, chargeBitmap, chargeBitmapX, chargeBitmapY, handleWidth, handleHeight);
                        }
                    }
                    // 绘制路径
                    if (path != null) {
                        canvas.save();
                        canvas.drawPath(path, outlinePaint);
                        canvas.restore();
                        // The pointer icon is centred on the last path point; without the image, a
                        // 2 dp dot is drawn instead.
                        if (showCorners) {
                            // 绘制路径最后一个点的位置图标
                            int dotLeft = penX - handleWidth / 2;
                            int dotTop = penY - handleWidth / 2;
                            if (pointerIcon != null) {
                                drawBitmapRect(canvas, pointerIcon, dotLeft, dotTop, handleWidth, handleWidth);
                            } else {
                                canvas.drawCircle(penX, penY, UIUtils.dpToPx(2), pathPaint);
                            }
                        }
                    }
                    // Room names appear only in mode 4, and square labels only in mode 1 with
                    // showForbidSquare set.
                    if (editType == 4) {
                        drawHouseNames(canvas);
                    }
                    if (editType == 1) {
                        // 绘制禁区矩形
                        if (showForbidSquare) {
                            drawSquareLabels(canvas);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }


    }

    /**
     * Sets the target density to the resource's own density with scaling off, so the bitmap keeps
     * its file pixel size; drawBitmapRect then stretches it to the handle size.
     */
    private Bitmap loadBitmapNoScale(Resources resources, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        TypedValue typedValue = new TypedValue();
        resources.openRawResource(resId, typedValue);
        opt.inTargetDensity = typedValue.density;
        opt.inScaled = false; // 避免根据 dpi 自动缩放
        return BitmapFactory.decodeResource(resources, resId, opt);
    }


    /**
     * Tests the squares from last to first, so the topmost drawn square wins. Within a square the
     * order is resize handle (7), then corners top-left 8, top-right 9, bottom-right 10,
     * bottom-left 11, then inside 12; no hit gives type 0 and index -1.
     */
    private TranslateBean hitTestSquare(int touchX, int touchY) {
        var resultType = 0;
        var selectedIndex = -1;
        // 倒序遍历forbidSquares矩形列表（最后绘制的在最前面）
        for (var i = forbidSquares.size() - 1; i >= 0; i--) {
            // 获取当前遍历的 forbidSquare 矩形
            DrawSquareBean strokeSquare = (DrawSquareBean) forbidSquares.get(i);
            // 获取矩形的四个坐标
            var left = strokeSquare.getLeft();
            var top = strokeSquare.getTop();
            var right = strokeSquare.getRight();
            var bottom = strokeSquare.getBottom();

            // 上边中点上方的调整点
            var resizeX = (right - left) / 2 + left;
            // The handle box is handleWidth wide and centred 4 dp above the top edge at mid-width,
            // the spot where drawSquareLabels draws the handle in mode 2.
            var resizeY = top - UIUtils.dpToPx(4);
            // 执行偏移+缩放逆变换，得到地图坐标
            var translatedPos = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
            var scaledPos = MapScaleConversionHelper.getInstance().scalePoint(translatedPos[0], translatedPos[1], centerX, centerY, scaleRatio);
            var pointX2 = scaledPos[0];
            var pointY2 = scaledPos[1];
            // 判断是否点击了矩形内部
            var isPointInside = pointX2 >= left && pointX2 <= right && pointY2 >= top && pointY2 <= bottom;
            // 判断是否点击了调整点
            var isResizeBox = isInResizeHandle(resizeX, resizeY, pointX2, pointY2);
            // 左上角
            var isNearLt = isNearTopLeft(left, top, scaledPos[0], scaledPos[1]);
            // 右上角
            var isNearRt = isNearTopRight(right, top, scaledPos[0], scaledPos[1]);
            // 右下角
            var isNearRb = isNearBottomRight(right, bottom, scaledPos[0], scaledPos[1]);
            // 左下角
            var isNearLb = isNearBottomLeft(left, bottom, scaledPos[0], scaledPos[1]);

            // 根据点击的不同位置设置 resultType 和 selectedIndex
            if (isResizeBox) {
                resultType = 7;
                selectedIndex = i;
                break;
            } else if (isNearLt) {
                // 点击了左上角
                resultType = 8;
                selectedIndex = i;
                break;
            } else if (isNearRt) {
                // 点击了右上角
                resultType = 9;
                selectedIndex = i;
                break;
            } else if (isNearRb) {
                // 点击了右下角
                resultType = 10;
                selectedIndex = i;
                break;
            } else if (isNearLb) {
                // 点击了左下角
                resultType = 11;
                selectedIndex = i;
                break;
            } else if (isPointInside) {
                // 点击了矩形内部
                resultType = 12;
                selectedIndex = i;
                break;
            }
        }
        //返回点击的类型以及矩形索引
        return new TranslateBean(resultType, selectedIndex);
    }

    //根据id 来获取当前房间的索引值（取最后一个匹配项）
    private int findHouseIndexById(int id) {
        // Scans the whole list and keeps the last matching position.
        int resultIndex = -1; // 初始化结果索引为-1
        for (int i = 0; i < houses.size(); i++) {
            // 获取当前房间对象
            HouseBean houseBean = (HouseBean) houses.get(i);
            // 比较房间ID并更新结果索引
            resultIndex = id == houseBean.getId() ? i : resultIndex;
        }
        return resultIndex;
    }

    //根据房间号获取房间信息的索引
    private int findHouseInfoIndex(int houseId) {
        // Returns the first matching position, or -1.
        int realPosition = -1;
        for (int i = 0; i < houseInfos.size(); i++) {
            if (houseId == ((HouseInfoBean) houseInfos.get(i)).getId()) {
                realPosition = i; // 找到匹配的房间，记录其索引
                break; // 找到后立即退出循环
            }
        }
        return realPosition; // 返回房间索引或-1（未找到）
    }

    //根据房间号查找像素索引记录，并记下其在集合中的位置
    private MapHouseIndexBean findHouseIndexBean(int houseId) {
        // Stores the found position in the bean so computeColorIndex can write it back with set();
        // returns null when the id has no entry yet.
        for (int i = 0; i < houseIndexes.size(); i++) {
            // 获取当前房间对象
            MapHouseIndexBean mapHouseIndexBean = (MapHouseIndexBean) houseIndexes.get(i);
            // 比较房间ID
            if (houseId == mapHouseIndexBean.getHouseId()) {
                mapHouseIndexBean.setIndex(i);
                return mapHouseIndexBean;
            }
        }
        return null;
    }

    /**
     * 点击测试函数，用于判断是否点击了墙矩形
     */
    private TranslateBean hitTestWall(int pointX, int pointY) {
        // Works like hitTestSquare on wallSquares but without a resize handle: corners give 2–5
        // and inside gives 6, last square first. Corner boxes reach 4 dp on both sides, so a touch
        // just outside a rectangle can still hit a corner.
        var strokeType = 0;
        var listIndex = -1;
        // 倒序遍历
        for (var i = wallSquares.size() - 1; i >= 0; i--) {
            // 获取当前遍历的 wallSquares 矩形
            DrawSquareBean strokeSquare = (DrawSquareBean) wallSquares.get(i);
            // 获取矩形的四个坐标
            var left = strokeSquare.getLeft();
            var top = strokeSquare.getTop();
            var right = strokeSquare.getRight();
            var bottom = strokeSquare.getBottom();
            // 对触摸点进行偏移&缩放逆变换
            var translatedPos = MapScaleConversionHelper.getInstance().offsetPoint(pointX, pointY, offsetX, offsetY, scaleRatio);
            var scaledPos = MapScaleConversionHelper.getInstance().scalePoint(translatedPos[0], translatedPos[1], centerX, centerY, scaleRatio);
            var eventX = scaledPos[0];
            var eventY = scaledPos[1];

            // 判断是否点击了矩形内部
            var isPointInside = eventX >= left && eventX <= right && eventY >= top && eventY <= bottom;
            // 左上角
            var isNearLt = isNearTopLeft(left, top, eventX, eventY);
            // 右上角
            var isNearRt = isNearTopRight(right, top, scaledPos[0], scaledPos[1]);
            // 右下角
            var isNearRb = isNearBottomRight(right, bottom, scaledPos[0], scaledPos[1]);
            // 左下角
            var isNearLb = isNearBottomLeft(left, bottom, scaledPos[0], scaledPos[1]);

            // 根据点击的不同位置设置 strokeType 和 index
            if (isNearLt) {
                // 点击了左上角
                strokeType = 2;
                listIndex = i;
                break;
            } else if (isNearRt) {
                // 点击了右上角
                strokeType = 3;
                listIndex = i;
                break;
            } else if (isNearRb) {
                // 点击了右下角
                strokeType = 4;
                listIndex = i;
                break;
            } else if (isNearLb) {
                // 点击了左下角
                strokeType = 5;
                listIndex = i;
                break;
            } else if (isPointInside) {
                // 点击了矩形内部
                strokeType = 6;
                listIndex = i;
                break;
            }
        }
        return new TranslateBean(strokeType, listIndex);
    }

    /**
     * initScreenCenter reads context, which the constructor sets before calling this.
     */
    private void initSurface() {
        //初始化中心点相关的参数
        initScreenCenter();
        // 初始化各种画笔
        initPaints();

        holder = this.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Clears the new surface to blankColor at once; if locking returns null, the
                // exception that follows is caught.
                canvas = holder.lockCanvas();
                try {
                    canvas.drawColor(blankColor);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) holder.unlockCanvasAndPost(canvas);
                }
                // After a destroy and re-create, the frame and matrix are rebuilt from the current
                // state.
                if (needRedraw) {
                    drawFrame();
                    refreshMapDisplay();
                }
                needRedraw = false;
                surfaceCreated = true;
                // Setting dragging lets a waiting refresh timer render the first full frame.
                dragging = true;
                Log.d("MainActivityS", "isCanvas=" + true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only marks that a redraw is needed; the timer and state stay as they are.
                needRedraw = true;
            }
        });
        setFocusable(true);
        setKeepScreenOn(true);
        setFocusableInTouchMode(true);
    }

    public void loadMapImages() {
        // pickResIdByAppType picks one of three icons; the handle icon is decoded without density
        // scaling.
        cornerBitmap = BitmapFactory.decodeResource(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.ic_map_marker_1, R.mipmap.ic_map_marker_2, R.mipmap.ic_map_marker_3));
        pointerIcon = BitmapFactory.decodeResource(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.ic_robot_position_1, R.mipmap.ic_robot_position_2, R.mipmap.ic_robot_position_3));//路径末端位置图标
        chargeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_charge_pile);//充电桩图标
        // 加载禁区调整点图标
        houseLabelBitmap = loadBitmapNoScale(getResources(), R.mipmap.ic_square_handle);
    }

    /**
     * Sizes and stroke widths here are in canvas units, which the matrix multiplies by scaleRatio;
     * at 3.2, the 8f name text shows at about 25.6 px.
     */
    private void initPaints() {
        // 房间名背景画笔
        fillPaint = new Paint();
        fillPaint.setColor(UIUtils.getColor(R.color.color_map_accent));
        fillPaint.setStyle(Paint.Style.FILL);

        // --- Square Paints ---
        squareFillPaint = new Paint();

        squareStrokePaint = new Paint();

        // Settings for Square Fill
        squareFillPaint.setColor(getResources().getColor(com.quatator.library.R.color.colorRes3));
        squareFillPaint.setStyle(Paint.Style.FILL);

        // Settings for Square Stroke
        squareStrokePaint.setColor(getResources().getColor(com.quatator.library.R.color.colorRes3));
        squareStrokePaint.setStyle(Paint.Style.STROKE);
        squareStrokePaint.setStrokeWidth(0.5f);

        // --- Label Paint ---
        labelPaint = new Paint();
        labelPaint.setColor(UIUtils.getColor(R.color.color_size_label));
        labelPaint.setStyle(Paint.Style.FILL);

        // --- Text Paint ---
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(3f);
        textPaint.setTextSize(6.8f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.color_map_accent));
        textPaint.setLetterSpacing(0.2f);

        //  绘制边框画笔
        outlinePaint = new Paint();
        outlinePaint.setColor(UIUtils.getColor(R.color.color_map_accent));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(1f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // Rounds the path's corners by 1 unit, softening the joints between short segments.
        CornerPathEffect pathEffect = new CornerPathEffect(1);
        outlinePaint.setPathEffect(pathEffect);

        //路径点画笔
        pathPaint = new Paint();
        pathPaint.setColor(getResources().getColor(R.color.color_path_point));
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(4f);
        pathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 添加文字
        nameTextPaint = new Paint();
        nameTextPaint.setStyle(Paint.Style.FILL);
        nameTextPaint.setStrokeWidth(3f);
        nameTextPaint.setTextSize(8f);
        nameTextPaint.setColor(Color.BLACK);
        // 角画笔
        cornerPaint = new Paint();
        cornerPaint.setStrokeWidth(2.5f);
        cornerPaint.setColor(lineColor);
    }

    /**
     * 初始化屏幕中心点位置
     */
    private void initScreenCenter() {
        // Uses the full screen size, not the view's size.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        centerX = screenWidth / 2;
        screenX = centerX;

        // Raised by 56 dp: on a 2400 px screen where 56 dp is 168 px, centerY = 1200 - 168 = 1032.
        centerY = (screenHeight / 2) - UIUtils.dpToPx(56);
        screenY = centerY;
    }

    private boolean needRedraw;

    //判断点位是否在调整点附近范围
    private boolean isInResizeHandle(float centerX, float centerY, float pointX, float pointY) {
        // Half-open box: a point exactly on the left or top edge is outside, and one on the right
        // or bottom edge is inside.
        boolean xInArea = pointX > centerX - handleWidth / 2f && pointX <= centerX + handleWidth / 2f;//X范围
        boolean yInArea = pointY > centerY - handleWidth / 2f && pointY <= centerY + handleWidth / 2f;//Y范围
        return xInArea && yInArea;
    }

    //判断点位是否在任一禁区矩形内
    private boolean isPointInSquare(int pointX, int pointY) {
        // Inclusive test against the forbid squares in canvas coordinates; the first hit ends the
        // scan.
        boolean isInSquare = false;
        for (var i = 0; i < forbidSquares.size(); i++) {
            var strokeSquare = (DrawSquareBean) forbidSquares.get(i);
            var left = strokeSquare.getLeft();
            var top = strokeSquare.getTop();
            var right = strokeSquare.getRight();
            var bottom = strokeSquare.getBottom();
            // 判断当前点击的位置是否在禁区上
            boolean isInside = left <= pointX && pointX <= right && top <= pointY && pointY <= bottom;
            if (isInside) {
                isInSquare = true;
                break;
            }
        }
        return isInSquare;
    }

    /**
     * 判断点是否在矩形的左下角附近
     *
     * @param cornerX 左下角x坐标
     * @param cornerY 左下角y坐标
     * @param touchX  触摸点x坐标
     * @param touchY  触摸点y坐标
     * @return 是否在左下角范围内
     */
    private boolean isNearBottomLeft(float cornerX, float cornerY, float touchX, float touchY) {
        // 设置触摸允许的误差范围
        var threshold = 4;
        // ±4 dp around the corner, with the lower bound exclusive and the upper bound inclusive;
        // the other three corner tests have the same shape.
        boolean isXNear = touchX > cornerX - UIUtils.dpToPx(threshold) && touchX <= cornerX + UIUtils.dpToPx(threshold);
        boolean isYNear = touchY > cornerY - UIUtils.dpToPx(threshold) && touchY <= cornerY + UIUtils.dpToPx(threshold);
        return isXNear && isYNear;
    }

    /**
     * 判断点是否在矩形的右下角附近
     *
     * @param cornerX 右下角x坐标
     * @param cornerY 右下角y坐标
     * @param touchX  触摸点x坐标
     * @param touchY  触摸点y坐标
     * @return 是否在右下角范围内
     */
    private boolean isNearBottomRight(float cornerX, float cornerY, float touchX, float touchY) {
        // 设置触摸允许的误差范围
        var threshold = 4;
        boolean isXNear = touchX > cornerX - UIUtils.dpToPx(threshold) && touchX <= cornerX + UIUtils.dpToPx(threshold);
        boolean isYNear = touchY > cornerY - UIUtils.dpToPx(threshold) && touchY <= cornerY + UIUtils.dpToPx(threshold);
        return isXNear && isYNear;
    }

    /**
     * 判断点是否在矩形的左上角附近
     *
     * @param cornerX 左上角x坐标
     * @param cornerY 左上角y坐标
     * @param touchX  触摸点x坐标
     * @param touchY  触摸点y坐标
     * @return 是否在左上角范围内
     */
    private boolean isNearTopLeft(float cornerX, float cornerY, float touchX, float touchY) {
        // 设置触摸允许的误差范围
        var threshold = 4;
        boolean isXNear = touchX > cornerX - UIUtils.dpToPx(threshold) && touchX <= cornerX + UIUtils.dpToPx(threshold);
        boolean isYNear = touchY > cornerY - UIUtils.dpToPx(threshold) && touchY <= cornerY + UIUtils.dpToPx(threshold);
        return isXNear && isYNear;
    }

    /**
     * 判断点是否在矩形的右上角附近
     *
     * @param cornerX 右上角x坐标
     * @param cornerY 右上角y坐标
     * @param touchX  触摸点x坐标
     * @param touchY  触摸点y坐标
     * @return 是否在右上角范围内
     */
    private boolean isNearTopRight(float cornerX, float cornerY, float touchX, float touchY) {
        // 设置触摸允许的误差范围
        var threshold = 4;
        boolean isXNear = touchX > cornerX - UIUtils.dpToPx(threshold) && touchX <= cornerX + UIUtils.dpToPx(threshold);
        boolean isYNear = touchY > cornerY - UIUtils.dpToPx(threshold) && touchY <= cornerY + UIUtils.dpToPx(threshold);
        return isXNear && isYNear;
    }

    /**
     * 判断指定房间是否被选中
     *
     * @param cellValue 房间ID
     * @return 是否被选中
     */
    private boolean isHouseSelected(int cellValue) {
        // A room with no info entry counts as unselected and gets its cleanColors shade.
        boolean isSelected = false;
        // 遍历房间信息列表
        for (int i = 0; i < houseInfos.size(); i++) {
            if (((HouseInfoBean) houseInfos.get(i)).getId() == cellValue) {
                isSelected = ((HouseInfoBean) houseInfos.get(i)).isSelect();
                break;
            }
        }
        return isSelected;
    }

    /**
     * 处理触摸移动事件：touchMode 为0时拖动地图，为1时移动平移点
     */
    private void handleTouchMove(int currentTouchX, int currentTouchY) {
        //按模式选择对应的操作
        switch (touchMode) {
            case 0:
                dragMap(currentTouchX, currentTouchY);
                break;
            case 1:
                updateTouchTranslation(currentTouchX, currentTouchY);
                break;
            default:
                break;
        }
    }

    /**
     * 分割区范围值回调，返回对应房间的分割线位置
     */
    private void divideZoneAt(int x, int y) {
        // 创建触摸事件数据对象
        MapAuxiliaryData touchData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, screenX, screenY, mapLeft, mapTop);
        // 获取点击位置在地图数据中的索引
        int selectedCellColor = SelectZoneHelper.getInstance().getZoneIndexByScale(touchData);
        // 检查点击位置是否有效
        if (selectedCellColor != -1 && mapData.length >= mapWidth * mapHeight && houseIds != null && houseIds.length == mapWidth * mapHeight
                && mapData[selectedCellColor] == 0) {
            // 获取选中房间的ID
            int selectedHouseId = houseIds[selectedCellColor];
            // 获取房间边界信息
            ZoneMaxMinXY zoneMaxMinXY = MapScaleConversionHelper.getInstance().calculateZoneBounds(mapData,
                    houseIds, mapWidth, mapHeight, screenX, screenY, mapLeft, mapTop, selectedHouseId);
            // 检查边界有效性
            if (zoneMaxMinXY.getMaxY() <= 0) {
                // 如果边界无效，使用整个地图区域
                float[] rmfArray = {UIUtils.roundFloat(screenX - (mapWidth / 2f), 0),
                        UIUtils.roundFloat(screenX + (mapWidth / 2f), 0), UIUtils.roundFloat(screenY - (mapHeight / 2f), 0),
                        UIUtils.roundFloat(screenY + (mapHeight / 2f), 0)};
                //回调出去分区域的矩形形状
                if (divideCallBack != null) {
                    // A zone whose maxY is not positive is reported as the whole map box [left,
                    // right, top, bottom] around the screen point, with canDivide false.
                    divideCallBack.onDivide(rmfArray, selectedHouseId, findHouseInfoIndex(selectedHouseId), false);
                }
            } else {
                // 计算分割线的中间Y值
                float minY = zoneMaxMinXY.getMinY();
                float maxY = zoneMaxMinXY.getMaxY();
                float midpointY = (maxY - minY) / 2f;
                // The cut runs horizontally through the zone's middle: minY 400 and maxY 500 give
                // 450, stored as both the top and the bottom of cords.
                float sliceMidpointY = UIUtils.roundFloat(minY + midpointY, 0);
                // 获取分割线两侧的范围
                float[] zoneRangePair = SelectZoneHelper.getInstance().getZoneRange(mapData, houseIds, mapWidth, mapHeight,
                        mapLeft, mapTop, selectedHouseId, sliceMidpointY);
                float[] cutPoints = new float[4];
                cutPoints[0] = (zoneRangePair[0]);
                cutPoints[1] = (zoneRangePair[1]);
                cutPoints[2] = sliceMidpointY;
                cutPoints[3] = sliceMidpointY;
                // When the helper finds no extent on that row (both ends ≤ 0), the full map width
                // is sent with canDivide false; otherwise the room's ends on that row are sent
                // with canDivide true.
                if (zoneRangePair[0] <= 0 && zoneRangePair[1] <= 0) {
                    // 如果范围无效，左右边界使用整个地图宽度
                    cutPoints[0] = (UIUtils.roundFloat(screenX - (mapWidth / 2f), 0));
                    cutPoints[1] = (UIUtils.roundFloat(screenX + (mapWidth / 2f), 0));
                    //切割的位置
                    if (divideCallBack != null) {
                        divideCallBack.onDivide(cutPoints, selectedHouseId, findHouseInfoIndex(selectedHouseId), false);
                    }
                } else {
                    //回调分割线的坐标点
                    if (divideCallBack != null) {
                        divideCallBack.onDivide(cutPoints, selectedHouseId, findHouseInfoIndex(selectedHouseId), true);
                    }
                }
            }
        }
    }

    /**
     * 切换点击房间的选中状态
     *
     * @param x 当前点击的x的位置
     * @param y 当前点击的y的位置
     */
    private void toggleHouseSelect(int x, int y) {
        // 创建触摸事件数据对象
        MapAuxiliaryData touchData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, screenX, screenY, mapLeft, mapTop);
        // 获取点击位置在地图数据中的索引
        int selectedCell = SelectZoneHelper.getInstance().getZoneIndexByOffset(touchData);
        // 检查点击位置是否有效
        if (selectedCell != -1 && mapData.length >= mapWidth * mapHeight && houseIds != null
                && houseIds.length == mapWidth * mapHeight && mapData[selectedCell] == 0) {
            // Selection is capped at two rooms: an unselected room flips only while fewer than two
            // are selected, and a selected room always flips off. The decode that follows
            // recolours cells through isHouseSelected, and because room info is parsed only once
            // the new flags survive it.
            int selectedHouseId = houseIds[selectedCell];
            for (int i = 0; i < houseInfos.size(); i++) {
                int id = ((HouseInfoBean) houseInfos.get(i)).getId();
                if (selectedHouseId == id) {
                    //没有被选中 → 尝试选中
                    if (!((HouseInfoBean) houseInfos.get(i)).isSelect()) {
                        // 最多同时选中两个房间
                        if (canSelectMoreHouses()) {
                            ((HouseInfoBean) houseInfos.get(i)).setSelect(!((HouseInfoBean) houseInfos.get(i)).isSelect());
                        }
                    } else {
                        //已经被选中 → 取消选中
                        ((HouseInfoBean) houseInfos.get(i)).setSelect(!((HouseInfoBean) houseInfos.get(i)).isSelect());
                    }
                    break;
                }
            }
            LogUtil.logDebugTagged("houseInfo", "houseInfoBeanList = " + JSON.toJSONString(houseInfos));
            // 重新设置数据并重绘
            setMapBytes(laserMapData);
        }
    }

    // 检查已选中数量是否少于两个
    private boolean canSelectMoreHouses() {
        // Counting stops once two are found; 0 or 1 selected gives true, 2 or more give false.
        int selectedCount = 0;
        for (int i = 0; i < houseInfos.size(); i++) {
            if (((HouseInfoBean) houseInfos.get(i)).isSelect()) {
                selectedCount++;
            }
            if (selectedCount > 1) {
                break;
            }
        }
        return selectedCount < 2;
    }

    private void renameZoneAt(int x, int y) {
        // 创建触摸事件数据对象
        MapAuxiliaryData touchData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, screenX, screenY, mapLeft, mapTop);
        // 获取点击位置在地图数据中的索引
        int selectedCell = SelectZoneHelper.getInstance().getZoneIndexByOffset(touchData);
        // 检查点击位置是否有效
        if (selectedCell != -1 && mapData.length >= mapWidth * mapHeight && houseIds != null && mapData[selectedCell] == 0) {
            // 获取选中房间的ID
            int selectedHouseId = houseIds[selectedCell];
            // 获取房间详细信息
            int houseIndex = findHouseInfoIndex(selectedHouseId);
            //回调出去进行重命名
            if (renameCallBack != null && houseIndex >= 0) {
                // Fires only for a label-0 cell whose room has an info entry; the index is looked
                // up again for the callback.
                renameCallBack.onRename(selectedHouseId, findHouseInfoIndex(selectedHouseId));
            }
        }
    }

    /**
     * 处理房间点击事件
     */
    private void cleanZoneAt(int x, int y) {
        // 将触摸坐标逆变换为地图坐标
        float translatedX = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scaleRatio)[0];
        float translatedY = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scaleRatio)[1];
        // 以屏幕坐标缩放
        float scaledX = MapScaleConversionHelper.getInstance().scalePoint(translatedX, translatedY, screenX, screenY, scaleRatio)[0];
        // screenX/screenY are set only in initScreenCenter, equal to centerX/centerY, so this
        // centre matches the one the other hit tests use.
        float scaledY = MapScaleConversionHelper.getInstance().scalePoint(translatedX, translatedY, screenX, screenY, scaleRatio)[1];

        // A tap inside any forbid square never changes selection; for room ids 1 to 26 it only
        // shows a warning.
        if (isPointInSquare(UIUtils.roundToInt(scaledX), UIUtils.roundToInt(scaledY))) {
            // 创建触摸事件数据对象
            MapAuxiliaryData touchData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, screenX, screenY, mapLeft, mapTop);
            // 获取选中房间的索引下标
            int selectedCell = SelectZoneHelper.getInstance().getZoneIndexByOffset(touchData);
            // 检查点击位置是否有效
            if (selectedCell != -1 && mapData.length >= mapWidth * mapHeight && houseIds != null && mapData[selectedCell] == 0) {
                // 获取选中房间的ID
                int selectedHouseId = houseIds[selectedCell];
                //点在禁区上,做提示处理
                if (selectedHouseId >= 1 && selectedHouseId < 27) {
                    ToastUtils.showToast("清扫区与禁区重合，请先移除禁区后再清扫");
                }
            }
        } else {
            MapAuxiliaryData touchData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, screenX, screenY, mapLeft, mapTop);
            int selectedCell = SelectZoneHelper.getInstance().getZoneIndexByOffset(touchData);
            // 检查点击位置是否有效
            if (selectedCell != -1 && mapData.length >= mapWidth * mapHeight && houseIds != null && mapData[selectedCell] == 0) {
                // 获取选中房间的ID
                int selectedHouseId = houseIds[selectedCell];
                //房间ID有效时切换选中状态
                if (selectedHouseId >= 1 && selectedHouseId < 27) {
                    // Outside forbid squares, rooms 1 to 26 flip selection with no limit on how
                    // many, and the map is then decoded again to recolour them.
                    for (int i = 0; i < houseInfos.size(); i++) {
                        int id = ((HouseInfoBean) houseInfos.get(i)).getId();
                        if (selectedHouseId == id) {
                            //没有被选中 → 尝试选中
                            if (!((HouseInfoBean) houseInfos.get(i)).isSelect()) {
                                ((HouseInfoBean) houseInfos.get(i)).setSelect(!((HouseInfoBean) houseInfos.get(i)).isSelect());
                            } else {
                                //已经被选中 → 取消选中
                                ((HouseInfoBean) houseInfos.get(i)).setSelect(!((HouseInfoBean) houseInfos.get(i)).isSelect());
                            }
                            break;
                        }
                    }
                    LogUtil.logDebugTagged("houseInfo", "houseInfoBeanList = " + JSON.toJSONString(houseInfos));
                    // 重新设置数据并重绘
                    setMapBytes(laserMapData);
                }
            }
        }
    }

    /** 解压并解析地图数据包 */
    private void parseMapPacket(byte[] packetData) {
        //判断有效性
        if (packetData == null || !(packetData.length > 24)) {
            // Null packets, or packets of 24 bytes or fewer, report the load as finished and fill
            // the existing mapData with label 3.
            notifyLoadFinished();
            Arrays.fill(mapData, (byte) 3);//未知区域值
            return;
        }
        try{
            mapType = packetData[0];
            // 提取地图宽度和高度
            mapWidth = ((packetData[5] & 0xff) + (packetData[4] << 8 & 0xff00));
            mapHeight = ((packetData[7] & 0xff) + (packetData[6] << 8 & 0xff00));
            //地图左上角在屏幕中的位置
            mapLeft = screenX - (mapWidth / 2);
            mapTop = screenY - (mapHeight / 2);
            //跳过24字节的包头
            int length = packetData.length - 24;
            byte[] screenRect = new byte[length];
            System.arraycopy(packetData, 24, screenRect, 0, screenRect.length);
            // Everything after the header is LZ4 data, decompressed by the helper with 500000
            // passed in; the decode then uses the width and height just read, not those from
            // setMapDataInfo.
            byte[] decode = Lz4Util.safeDecompressorByte(screenRect, 500000);
            //解码地图
            decodeMapBytes(mapType, mapOx, mapOy, mapWidth, mapHeight, decode);
        }catch (Exception e){
            e.printStackTrace();
            // Errors report the load as finished; loadMapColors still receives its onNext
            // afterwards.
            notifyLoadFinished();
        }
    }

    //解析路径数据包并生成路径
    void parsePathPacket(byte[] packetData) {
        try {
            // Packets of 13 bytes or fewer leave the path unchanged; a null packet throws into the
            // catch.
            if (packetData.length > 13) {
                int slength = packetData.length - 13;
                byte[] decode = new byte[slength];
                System.arraycopy(packetData, 13, decode, 0, decode.length);
                // 初始化路径对象
                if (path == null) {
                    path = new Path();
                } else {
                    path.reset();
                }
                // 初始化上一条路径对象
                if (lastPath == null) {
                    lastPath = new Path();
                }
                // 处理路径点数据 每4个字节表示一个点(x,y坐标各2字节)
                for (int index = 0; index < decode.length / 4; index++) {
                    // Each point is two big-endian 16-bit words, and values above 32767 are
                    // negative in two's complement: 0xFF, 0xF6 give 65526, that is -10.
                    int x = ((decode[index * 4 + 1] & 0xFF) + (decode[index * 4] << 8 & 0xFF00));
                    int y = ((decode[index * 4 + 3] & 0xFF) + (decode[index * 4 + 2] << 8 & 0xFF00));
                    float cellX = x;
                    float cellY = y;
                    // 处理负数坐标（大于32767视为负数）
                    if (cellX > 32767) {
                        // Coordinates are in tenths: -10 becomes -1.0, placed relative to mapOx +
                        // mapLeft.
                        cellX = mapOx + mapLeft + ((cellX - 65536) / 10f);
                    } else {
                        cellX = mapOx + mapLeft + (cellX / 10f);
                    }
                    if (cellY > 32767) {
                        // Y is mirrored about mapOy + mapTop, so larger values move up the screen.
                        cellY = mapOy + mapTop - ((cellY - 65536) / 10f);
                    } else {
                        cellY = mapOy + mapTop - (cellY / 10f);
                    }
                    // The first point starts the path. A later point is joined only when it lies
                    // within 15 px of the previous one on both axes; a larger jump starts a new
                    // subpath so that gaps are not bridged.
                    if (index == 0) {
                        // 路径起点
                        path.moveTo(cellX, cellY);
                    } else {
                        // 与上一个点相距较近时连线，否则另起一段
                        if (isNearPoint((int) cellX, (int) cellY, lastCellX, lastCellY)) {
                            path.lineTo(cellX, cellY);
                        } else {
                            path.moveTo(cellX, cellY);
                        }
                    }
                    lastCellX = (int) cellX;
                    lastCellY = (int) cellY;

                    // 记录最后一个点的位置
                    if (index == (decode.length / 4) - 1) {
                        // The last point places the robot pointer.
                        penX = UIUtils.roundToInt(cellX);
                        penY = UIUtils.roundToInt(cellY);
                        handleSize = UIUtils.roundToInt((cellX - centerX));
                        labelY = UIUtils.roundToInt((centerY - cellY));
                    }
                }
                // 更新上一条路径对象
                lastPath = path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 判断两个点之间的距离是否在15个像素范围内 */
    private boolean isNearPoint(int x1, int y1, int x2, int y2) {
        // Strict: a difference of exactly 15 counts as far.
        return Math.abs(x1 - x2) < 15 && Math.abs(y1 - y2) < 15;
    }

    // 判断点击位置是否在平移点附近
    private boolean isNearTranslatePoint(int x, int y) {
        // Inclusive ±10 dp box around mTranSx/mTranSy, using the same inversion as
        // updateTouchTranslation.
        float translatedX = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scaleRatio)[0];
        float translatedY = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scaleRatio)[1];
        float scaledX = MapScaleConversionHelper.getInstance().scalePoint(translatedX, translatedY, centerX, centerY, scaleRatio)[0];
        float scaledY = MapScaleConversionHelper.getInstance().scalePoint(translatedX, translatedY, centerX, centerY, scaleRatio)[1];
        // 检查点击位置是否在平移点周围
        boolean inRangeX = scaledX <= (mTranSx + UIUtils.dpToPx(10)) && scaledX >= (mTranSx - UIUtils.dpToPx(10));
        boolean inRangeY = scaledY <= (mTranSy + UIUtils.dpToPx(10)) && scaledY >= (mTranSy - UIUtils.dpToPx(10));
        return inRangeX && inRangeY;
    }

    //释放订阅及引用
    public void releaseResources() {
        // Disposes the decode, path and timer subscriptions, empties the rectangle lists and
        // resets the matrix; mapBitmap and the arrays are kept.
        if (zoneSubscription != null && !zoneSubscription.isDisposed()) {
            zoneSubscription.dispose();
        }
        if (houseSubscription != null && !houseSubscription.isDisposed()) {
            houseSubscription.dispose();
        }
        cancelRefreshTimer();
        if (wallSquares != null) {
            wallSquares.clear();
        }
        if (forbidSquares != null) {
            forbidSquares.clear();
        }
        if (matrix != null) {
            matrix.reset();
        }
    }

    /**
     * 绘制角落标记
     */
    private void drawCornerMarks(Canvas canvas, float left, float top, float right, float bottom, int color) {
        // 角的长度
        int cornerLen = 2;
        // Each corner gets two strokes, 2 dp inward along each edge plus 1.25 units outward past
        // the corner, so the strokes overlap at the tip.
        cornerPaint.setColor(color);

        // 绘制左上角
        canvas.drawLine(left, top - 1.25f, left, top + UIUtils.dpToPx(cornerLen), cornerPaint);
        canvas.drawLine(left - 1.25f, top, left + UIUtils.dpToPx(cornerLen), top, cornerPaint);

        // 绘制右上角
        canvas.drawLine(right - UIUtils.dpToPx(cornerLen), top, right + 1.25f, top, cornerPaint);
        canvas.drawLine(right, top - 1.25f, right, top + UIUtils.dpToPx(cornerLen), cornerPaint);

        // 绘制右下角
        canvas.drawLine(right, bottom - UIUtils.dpToPx(cornerLen), right, bottom + 1.25f, cornerPaint);
        canvas.drawLine(right + 1.25f, bottom, right - UIUtils.dpToPx(cornerLen), bottom, cornerPaint);

        // 绘制左下角
        canvas.drawLine(left + UIUtils.dpToPx(cornerLen), bottom, left + 1.25f, bottom, cornerPaint);
        canvas.drawLine(left, bottom + 1.25f, left, bottom - UIUtils.dpToPx(cornerLen), cornerPaint);
    }

    /**
     * 绘制所有禁区矩形和尺寸标签
     */

    private void drawSquareLabels(Canvas canvas) {
        // Each square is filled and outlined, then a 50×9 rounded size label is centred 8 units
        // below the bottom edge, since targetY = t + height + 8.
        for (var i = 0; i < forbidSquares.size(); i++) {
            var strokeSquare = (DrawSquareBean) forbidSquares.get(i);
            var l = strokeSquare.getLeft();
            var t = strokeSquare.getTop();
            var r = strokeSquare.getRight();
            var b = strokeSquare.getBottom();

            var mWidth = r - l;
            var mHeight = b - t;

            // --- 计算标签位置 ---
            var targetX = l + mWidth / 2;
            var targetY = t + mHeight / 2 + mHeight / 2 + 8f; // 标签的中心 Y

            // 设置绘制参数
            squareFillPaint.setColor(squareFillColor);
            squareStrokePaint.setColor(squareStrokeColor);
            labelPaint.setColor(UIUtils.getColor(R.color.color_size_label_bg));

            // 矩形框标记
            canvas.drawRect(l, t, r, b, squareFillPaint);
            canvas.drawRect(l, t, r, b, squareStrokePaint);

            var labelHeight = 9f;
            var labelWidth = 50f;
            // 圆角半径
            var radiusX = 25f;
            var radiusY = 25f;

            var rect = new RectF(targetX - labelWidth / 2, targetY - labelHeight / 2f, targetX + labelWidth / 2, targetY + labelHeight / 2f);

            // 绘制尺寸标签背景
            canvas.drawRoundRect(rect, radiusX, radiusY, labelPaint);
            // --- FontMetrics 计算 ---
            Paint.FontMetrics fm = textPaint.getFontMetrics();

            // 计算文本垂直居中需要的 Y 轴偏移
            float baselineOffset = (fm.bottom - fm.top) / 2f - fm.bottom;

            // 文本 Y 坐标 = 矩形中心 Y + 偏移量
            float textY = rect.centerY() + baselineOffset;

            // Sizes are the side lengths times 0.05, rounded to one decimal: a width of 60 gives
            // 3.0, printed width first, then height.
            var wrDouble = UIUtils.roundDouble((mHeight * 0.05), 1);
            var lenDouble = UIUtils.roundDouble((mWidth * 0.05), 1);
            // 绘制文本
            canvas.drawText(String.format(java.util.Locale.CHINA, "%sm x %sm", lenDouble, wrDouble), rect.centerX(), textY, textPaint);

            //房间分割时画角落和调整点图标
            if (editType == 2) {
                // In divide mode, the corners and the resize handle are drawn where hitTestSquare
                // looks for them.
                drawCornerMarks(canvas, l, t, r, b, squareStrokeColor);
                var handleY = t - UIUtils.dpToPx(4);
                var x = UIUtils.roundToInt(targetX - handleWidth / 2f);
                var y = UIUtils.roundToInt(handleY - handleWidth / 2f);
                drawBitmapRect(canvas, houseLabelBitmap, x, y, handleWidth, handleWidth);
            }
        }
    }

    //在每个房间中心绘制房间名
    private void drawHouseNames(Canvas canvas) {
        String houseName, houseTag;
        // For each room info, finds the room's extent with calculateZoneBounds and draws a rounded
        // label at its centre: the name's width plus 16 wide and 16 high, with the text starting 8
        // units in from the left. Rooms whose extent does not pass mapLeft and mapTop are skipped.
        if (houseInfos.size() > 0) {//>0有房间号
            for (int i = 0; i < houseInfos.size(); ++i) {
                //有效性判断
                if (mapData.length >= mapWidth * mapHeight && houseIds.length == mapWidth * mapHeight) {
                    int houseNameId = ((HouseInfoBean) houseInfos.get(i)).getId();
                    houseName = ((HouseInfoBean) houseInfos.get(i)).getHouseName();
                    int cleanTimes = ((HouseInfoBean) houseInfos.get(i)).getCleanTimes();
                    ((HouseInfoBean) houseInfos.get(i)).getWaterTankLevel();
                    houseTag = String.format(Locale.CHINA, "X%s", cleanTimes);
                    //拿到所在的房间id的数据范围
                    ZoneMaxMinXY zoneMaxMinXY = MapScaleConversionHelper.getInstance().calculateZoneBounds(mapData,
                            houseIds, mapWidth, mapHeight, screenX, screenY, mapLeft, mapTop, houseNameId);
                    //如果房间的范围在地图内
                    if (zoneMaxMinXY.getMaxY() > mapTop && zoneMaxMinXY.getMaxX() > mapLeft) {
                        // 测量文本
                        Rect ab = new Rect();
                        Rect tagB = new Rect();
                        nameTextPaint.getTextBounds(houseName, 0, houseName.length(), ab);
                        nameTextPaint.getTextBounds(houseTag, 0, houseTag.length(), tagB);
                        var w = (float) (ab.right + 16);
                        var h = (float) 16;
                        // 计算标签位置点位(在房间的中心位置)
                        var swUtils = zoneMaxMinXY.getMaxY() - (zoneMaxMinXY.getMinY());
                        float centerY2 = UIUtils.roundFloat(zoneMaxMinXY.getMinY() + (swUtils / 2f), 0);

                        float centerX2;
                        var shUtils = zoneMaxMinXY.getMaxX() - (zoneMaxMinXY.getMinX());
                        centerX2 = UIUtils.roundFloat(zoneMaxMinXY.getMinX() + (shUtils / 2f), 0);
                        var rectLabel = new RectF(centerX2 - w / 2, centerY2 - h / 2, centerX2 + w / 2, centerY2 + h / 2);
                        //绘制背景的圆角和设置底色
                        canvas.drawRoundRect(rectLabel, 35f, 35f, fillPaint);
                        // 垂直居中
                        Paint.FontMetrics fm = nameTextPaint.getFontMetrics();

                        // 计算 Y 轴居中偏移
                        float baselineOffset = (fm.bottom - fm.top) / 2f - fm.bottom;

                        // 最终 Y 坐标：矩形中心 Y + 偏移
                        float textY2 = rectLabel.centerY() + baselineOffset;
                        float textAlignBasic = rectLabel.centerX() - (w / 2) + 8;
                        // 绘制文本
                        canvas.drawText(String.format(Locale.CHINA, "%s", houseName), textAlignBasic, textY2, nameTextPaint);
                    }
                }
            }
        }
    }

    // 在后台解析路径数据包，完成后标记路径数据已设置
    public void loadPathDataBytes() {
        // Decodes the pathLaserData field on an io thread; the observer then sets pathDataSet on
        // the main thread, which lets the refresh timer render.
        Observable.create(new PathDecodeOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HouseSubscriptionObserver(this));
    }

    private void applyScale() {
        // 如果发生了平移或正在缩放，则不重新应用缩放变换
        if (!translated && !scaling && surfaceCreated) {
            resetMatrix();
            matrix.postScale(scaleRatio, scaleRatio, centerX, centerY);//以屏幕中心缩放
            restoreMapOffset();//根据设计中心点恢复平移

        }
        //重新绘制当前的地图数据使用
        drawFrame();
    }

    /**
     * 处理触摸抬起事件。
     * <p>
     * 根据编辑类型执行相应的逻辑：1-清扫区域选择，2-房间分割，3-房间选择，4-房间重命名。
     */

    private void handleTouchUp(int currentTouchX, int currentTouchY) {
        // Taps in mode 0 do nothing, because the moves already dragged the map or the translate
        // point.
        switch (editType) {
            case 0:
                break;
            case 1:
                cleanZoneAt(currentTouchX, currentTouchY);
                break;
            case 2:
                divideZoneAt(currentTouchX, currentTouchY);
                break;
            case 3:
                toggleHouseSelect(currentTouchX, currentTouchY);
                break;
            case 4:
                renameZoneAt(currentTouchX, currentTouchY);
                break;
            default:
                break;
        }
    }

    // 通知加载结束（只通知一次）
    private void notifyLoadFinished() {
        // Fires onResult(false) only after setLaserData has reported true (canBac), and never
        // twice, because canCall is cleared; with canCall false, setLaserData will not report true
        // again either.
        if (canCall && callBack != null && canBac) {
            canCall = false;
            callBack.onResult(false);
            canBac = false;
        }
    }

    private int labelY;
    /**
     * Milliseconds after the press beyond which a move turns the gesture into a drag.
     */
    private long TOUCH_DELAY = 150;

    private boolean clickPending = false; // 滑动超过一定时间后不再处理点击事件

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 使用X和Y获取触摸的X轴和坐标
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        // 进行缩放手势处理
        if (canScale) {
            // The detector sees every event, so the pinch state (scaling) is known before panning
            // decides.
            scaleDetector.onTouchEvent(event);
        }

        // 多指触摸时不允许平移
        if (event.getPointerCount() > 1) {
            // Stays true until the next ACTION_DOWN, so lifting one finger of a pinch does not
            // start a drag.
            multiTouch = true;
        }

        // getAction is not masked, so secondary pointer down and up events match no case here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = eventX;
                downY = eventY;
                touchX = eventX;
                touchY = eventY;
                multiTouch = false;
                var translatedPos = MapScaleConversionHelper.getInstance().offsetPoint(eventX, eventY, offsetX, offsetY, scaleRatio);
                var scaledPos = MapScaleConversionHelper.getInstance().scalePoint(translatedPos[0], translatedPos[1], centerX, centerY, scaleRatio);
                //点击测试
                TranslateBean bean = hitTestType(eventX, eventY);
                // The press's hit decides what the moves of this gesture do.
                touchMode = bean.getType();
                touchPosition = bean.getPosition();
                touchTime = Calendar.getInstance().getTimeInMillis();
                // 记录点击时间
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                //如果不是多指，允许移动
                if (!multiTouch) {
                    //处理移动操作
                    handleTouchMove(eventX, eventY);
                }
                // 保存当前位置
                lastX = eventX;
                lastY = eventY;
                // 记录移动时间
                lastMoveTime = System.currentTimeMillis();
                // A press at 1000 ms and a move at 1160 ms give 160 > 150, so the release is not
                // treated as a tap; a quick swipe whose moves all fall within 150 ms still counts
                // as a tap.
                if (lastMoveTime - lastDownTime > TOUCH_DELAY) {
                    clickPending = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!clickPending) {
                    // 处理分区、切割等操作
                    handleTouchUp(eventX, eventY);
                }
                // Reset for the next gesture.
                clickPending = false;
                break;
        }
        // Consumes every event so the view keeps receiving the whole gesture.
        return true;
    }

    // 设置封禁数据方法
    public void setForbidData(String _data) {
        forbidData = _data;
    }

    // 获取封禁数据方法
    public String getForbidData() {
        return forbidData;
    }

    /* 获取房间信息列表 */
    public List<HouseInfoBean> getHouseInfoBeanList() {
        // Returns the live list, so callers that change selection flags affect the colours at the
        // next decode.
        return houseInfos;
    }

    // 获取地图数据
    public byte[] getLaserMapData() {
        return laserMapData;
    }

    //获取解码地图数据 mapData
    public byte[] getMapOpenCvOutput() {
        // The live label array, indexed y*width+x.
        return mapData;
    }

    // 获取地图房间数据
    public int[] getMapHouseIs() {
        return houseIds;
    }

    // 获取地图左上角偏移量
    public float[] getMapOxyOffset() {
        float[] outxy = new float[2];
        //左和顶的偏移
        outxy[0] = (float) mapLeft;
        outxy[1] = (float) mapTop;
        return outxy;
    }

    // 获取地图的长和宽
    public int[] getMapWidthHeight() {
        return new int[]{mapWidth, mapHeight};
    }

    // 获取矩阵监听
    public MatrixCallback getMatrixCallback() {
        return matrixCallback;
    }

    // 设置矩阵监听方法
    public void setMatrixCallback(MatrixCallback _l) {
        matrixCallback = _l;
    }

    // 获取平移偏移量
    public int[] getOffsetXY() {
        return new int[]{offsetX, offsetY};
    }

    // 获取路径位置数据
    public byte[] getPathLaserData() {
        return pathLaserData;
    }

    // 标记路径数据已设置
    public void setPathLaserData(byte[] _data) {
        // Only the flag is set; pathLaserData is left unchanged.
        pathDataSet = true;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    // 获取地图中心在屏幕上的位置
    public int[] getScreenOxy() {
        return new int[]{screenX, screenY};
    }

    public void setEditType(int _editType) {
        // 地图编辑模式
        this.editType = _editType;
    }

    public void setForbidSquaresVisibleDummyGuard() {
    }

    /**
     * Replaces the room infos and their selection flags, then decodes laserMapData again so the
     * colours follow. If called before the first decode of a packet carrying room info, that
     * decode replaces this list.
     */
    public void setHouseList(List<HouseInfoBean> list) {
        houseInfos.clear();
        houseInfos.addAll(list);
        setMapBytes(laserMapData);
    }

    public void setIsCanTranslate(boolean _isCanTranslate) {
        canTranslate = _isCanTranslate;
    }

    public void setIsCanScale(boolean _isCanScale) {
        canScale = _isCanScale;
    }

    public void setMapDataInfo(MapDataBean _mapData) {
        // Call this before the map is meant to appear, since drawFrame needs mapOx other than -1;
        // setting the zoom here also moves the pinch limits through baseScale.
        mapOx = _mapData.getmMapOx();
        mapOy = _mapData.getmMapOy();
        chargeX = _mapData.getmChargeX();
        chargeY = _mapData.getmChargeY();
        mapWidth = _mapData.getMap_width();
        mapHeight = _mapData.getMap_height();
        scaleRatio = _mapData.getMapScale();
        this.baseScale = _mapData.getMapScale();

        mapTop = screenY - (mapHeight / 2);
        mapLeft = screenX - (mapWidth / 2);
    }

    public void setOnDivideZoneCallBack(DivideZoneCallBack _l) {
        divideCallBack = _l;
    }

    public void setOnReNameCallback(ReNameCallBack _l) {
        renameCallBack = _l;
    }

    public void setShowForbidSquare(boolean _show) {
        showForbidSquare = _show;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The field initialisers, including the colour arrays, have run by now; context must be set
     * before initSurface.
     */
    public MapEditSettingSurface(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化缩放手势检测器
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            // With baseScale 3.2, a pinch is applied only while the new ratio stays between 2.08
            // and 8.0.
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 获取缩放产生的因子
                float scaleFactor = detector.getScaleFactor();
                // 计算产生的新比例
                float newScaleRatio = scaleRatio * scaleFactor;
                // 限制缩放范围为初始比例的0.65~2.5倍
                if (newScaleRatio >= baseScale * 0.65 && newScaleRatio <= baseScale * 2.5) {
                    //以屏幕的中心点来放大地图
                    matrix.postScale(scaleFactor, scaleFactor, centerX, centerY);
                    // 更新地图的缩放比例
                    scaleRatio = newScaleRatio;
                    // 按缩放因子更新平移偏移量
                    offsetX = (UIUtils.roundToInt(offsetX * scaleFactor));
                    // A post-scale about the centre multiplies the translation already in the
                    // matrix by the same factor, so the offsets are scaled to stay in step.
                    offsetY = (UIUtils.roundToInt(offsetY * scaleFactor));
                    // 通知缩放完成
                    if (matrixCallback != null) {
                        matrixCallback.onScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                    }
                    // 重绘地图
                    drawFrame();
                }
                // Factors out of range are dropped, not clamped; returning true resets the
                // detector's baseline, so the next factor is relative to this event.
                return true;
            }

            // 缩放开始
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // 设置缩放进行中的标记
                scaling = true;
                return true;
            }

            // 缩放结束
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // 清除缩放进行中的标记
                scaling = false;
            }
        });
        this.context = context;
        initSurface();
    }

    // 地图矩阵
    public interface MatrixCallback {
        // 缩放方法
        void onScale(float scaleX, float scaleY, float focusX, float focusY);

        // 平移方法
        void onTranslate(int x, int y);
    }

    /**
     * onResult(true) arrives when a map load starts and onResult(false) when it finishes, each at
     * most once per instance.
     */
    public interface CallBack {
        void onResult(boolean isShow);
    }

    // 房间分割的回调
    public interface DivideZoneCallBack {
        // cords 的结构：[左的值，右的值，上的值，下的值]，可分割时上下均为分割线的Y值
        void onDivide(float[] cords, int houseId, int houseOxyIndex, boolean canDivide);
    }

    /**
     * houseInfoIndex is the position in getHouseInfoBeanList.
     */
    public interface ReNameCallBack {
        void onRename(int houseId, int houseInfoIndex);

    }
}
