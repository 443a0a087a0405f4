/*
 * Shows a robot's map on a SurfaceView and lets the user edit it. The user can pan and pinch-zoom,
 * pick rooms, drag forbid and plan rectangles, and place a split line inside a room; the view can
 * also send a split command or per-room settings to the device. Raw bytes pass from parseMapData
 * (24-byte header plus LZ4 payload) to decodeMapData (pixel type and zone id per cell) to
 * buildPixelColors, which bakes every room colour into mapBitmap, so each selection change
 * re-parses the map before redrawCanvas paints it. redrawCanvas draws through mapMatrix, and the
 * same offsetX, offsetY, scaleRatio and pivot values feed every touch-to-canvas conversion. A
 * touch is classified once on ACTION_DOWN into touchType and touchIndex, and dispatchDrag then
 * routes each move to the matching pan, move or resize method. The first full render waits,
 * through a 20 ms timer, until the surface exists (dataReady) and path data has been handled
 * (renderPending).
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.CleaningCustomBean;
import com.quatator.robotlife.bean.DotDataBean;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.HouseBean;
import com.quatator.robotlife.bean.MapDataBean;
import com.quatator.robotlife.bean.TranslateBean;
import com.quatator.robotlife.dialog.CleaningCustomDialog;
import com.quatator.robotlife.helper.MapAuxiliaryData;
import com.quatator.robotlife.helper.MapScaleConversionHelper;
import com.quatator.robotlife.helper.SelectZoneHelper;
import com.quatator.robotlife.helper.ZoneMaxMinXY;
import com.quatator.robotlife.observable.BaseObserver;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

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
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 机器人地图编辑控件
 */
public class RobotMapEditCommonSurfaceView extends SurfaceView {

    /**
     * This also caps the LZ4 output. A type 1 map may have at most this many pixels, and other
     * types four times as many, because they pack four pixels into each byte.
     */
    private static final int MAX_DECOMPRESSED_SIZE = 500000;   //解压数据最大字节数

    /**
     * Receives onFinished(true) from loadMapWithCallBack when loading starts and onFinished(false)
     * from finishCallBack when parsing or rendering ends.
     */
    public CallBack stateCallBack;              //回调
    /**
     * Set on every ACTION_MOVE and cleared on ACTION_UP. Together with touchDownTime it decides
     * whether a release counts as a tap.
     */
    public boolean touchMoved;
    public CleaningCustomDialog cleaningCustomDialog;
    public int centerY;                      //中心点Y
    public Bitmap[] suctionBitmaps;
    public int centerX;                      //中心点X
    public Bitmap[] waterBitmaps;
    public int[] pixelColors;      //像素颜色
    public SurfaceHolder surfaceHolder;      //surface操作
    /**
     * Stamped on the first ACTION_MOVE of a gesture, not on ACTION_DOWN, so the 250 ms tap window
     * in ACTION_UP is measured from the first movement.
     */
    public long touchDownTime;
    public Bitmap mapBitmap;                   //地图
    /**
     * Becomes true in surfaceCreated. updateMapTransform rebuilds the matrix only after that,
     * because the pivot-based transform needs a live surface to be of use.
     */
    public boolean canvasReady;
    public long touchUpTime;
    public Canvas drawCanvas;               //画布
    /**
     * Makes sure touchDownTime is stamped only once per gesture. It is cleared again on ACTION_UP.
     */
    public boolean longPressPending;
    /**
     * Set to true when the surface is destroyed. surfaceCreated uses it to repaint and re-render
     * only when the surface is re-created, then clears it.
     */
    public boolean surfaceReady;
    /**
     * Holds the endpoints of the segment that drawZoneLines computes inside the selected room.
     * When both X values are zero there is no valid segment, and sendSplitZoneCommand shows a
     * toast instead of sending.
     */
    public int lineStartX;
    public int lineStartY;
    public int lineEndX;
    public int lineEndY;
    public Paint dotPaint;
    public boolean isScaling;      //视图变换
    /**
     * Last point of the parsed path in canvas coordinates. redrawCanvas draws it as the
     * current-position marker, and getCurrentPointXY converts it back.
     */
    public int touchMapX;
    public int touchMapY;
    public boolean isPanning;      //视图变换
    public boolean showPointSquare;
    public byte[] laserData;
    public boolean showPlanSquare;
    public byte[] laserMapData;
    public boolean showForbidSquare;
    public LoadingCallBack loadingCallBack;
    public Bitmap touchMarkBitmap;
    /**
     * Set as soon as more than one pointer is seen and kept until the next ACTION_DOWN. While it
     * is set, panMap and dispatchDrag do nothing, so a pinch never drags anything.
     */
    public boolean multiTouch;       //屏幕触控点数量
    public SelectRoomCallBack selectRoomCallBack;
    public int chargeX;                   //充电桩X
    public TimesRoomCallBack timesRoomCallBack;
    public int chargeY;                   //充电桩Y
    public int lastTouchX;
    public int lastTouchY;
    public Bitmap chargeBitmap;
    public Bitmap poseBitmap;
    public Path laserPath;             //机器人运动轨迹线
    public Bitmap dragBitmap;           //拖拽图标
    public Paint forbidFillPaint;
    public Paint forbidStrokePaint;
    public Paint planDashPaint;
    public Paint lineDashPaint;
    public Paint zoneFillPaint;
    /**
     * Time of the last ACTION_DOWN. A release within 200 ms of it, on a forbid rectangle's delete
     * corner in editType 2, removes that rectangle.
     */
    public long lastTapTime;
    public Paint planFillPaint;
    public Paint textPaint;
    public Paint labelTextPaint; // 房间标签
    public Paint cleanCountTextPaint; // 房间标签
    public Paint strokePaint;
    public int pivotY;                       //缩放基准点Y
    public int pivotX;                       //缩放基准点X
    public Path robotPath;                     //机器人运动轨迹线
    public MatrixCallback matrixCallback;
    /**
     * Zone id per pixel, indexed the same way as mapPixels (y * mapWidth + x). Only type 1 maps
     * fill it; for other types decodeMapData leaves it all zero.
     */
    public int[] pixelZoneIds;
    public removeForbidCallback removeForbidListener;
    public Disposable mapLoadDisposable;
    public Bitmap dockBitmap;
    public Disposable pathLoadDisposable;
    public Paint pathPaint;
    public Bitmap chargeMarkBitmap;
    public Disposable renderDisposable;
    public Paint pointPaint;
    public Bitmap roomBitmap;
    public Disposable timerDisposable;
    public Paint linePaint;
    public Bitmap roomBitmapSelected;
    /**
     * Last path point relative to the pivot, with Y pointing up. getLaserLastPath adds the map
     * origin to it.
     */
    public int laserOffsetX;
    public int laserOffsetY;
    /**
     * setMapDataInfo sets this to the map scale. For type 1 data on models other than T1,
     * redrawCanvas shifts the bitmap right by 4 minus this value; with a scale of 3.2 the shift is
     * 0.8.
     */
    public float bitmapOffsetX;
    public Context context;
    public String productKey = TuyaDeviceHandleUtils.getInstance().getProductKey();
    /**
     * Screen transform that redrawCanvas concatenates before drawing. updateMapTransform rebuilds
     * it, while panning and pinching adjust it step by step and update offsetX, offsetY and
     * scaleRatio with it.
     */
    public Matrix mapMatrix = new Matrix();          //矩阵
    public String forbidData = "";               //禁区坐标
    public boolean firstLoad = true;
    /**
     * First header byte of the map data. A value of 1 means one byte per pixel with a zone id and
     * enables room colouring; any other value means four 2-bit pixels per byte.
     */
    public byte dataType = 0;
    /**
     * Operation chosen on ACTION_DOWN and routed by dispatchDrag. 0 pans, 1 moves the pose marker,
     * 4 and 6 resize or move a plan rectangle, 10 and 12 resize or move a forbid rectangle, 13, 14
     * and 15 move a split line's start, its end or the whole line, and a quick release on 7
     * deletes. touchIndex holds the list position, or -1.
     */
    public int touchType = 0;                   //操作类型
    public int touchIndex = -1;
    /**
     * Split lines, each stored as a DrawSquareBean with (left, top) as the start point and (right,
     * bottom) as the end point, in canvas coordinates.
     */
    public final List<DrawSquareBean> zoneCustomData = new ArrayList<>(); // 分区数据
    public final List<DrawSquareBean> planZones = new ArrayList<>();
    public final List<DrawSquareBean> forbidZones = new ArrayList<>();
    /**
     * Selected room ids in the order they were tapped. That order gives the numbers drawn in
     * editType 9 and the hex string passed to TimesRoomCallBack.
     */
    public List<Integer> mapIdList = new ArrayList<>();         //房间id集合
    /**
     * Stays -1 until setMapDataInfo runs. redrawCanvas, setLaserData and centerMapOnOrigin wait
     * for non-negative values before using the map.
     */
    public int mapOriginX = -1;              //地图原点X
    public int mapOriginY = -1;              //地图原点Y
    /**
     * Canvas position of the bitmap's top-left corner, chosen so the map is centred on (centerX,
     * centerY). For example, centerX 540 and mapWidth 300 give 540 - 150 = 390.
     */
    public int mapOffsetX = 0;               //地图偏移X
    public int mapOffsetY = 0;               //地图偏移Y
    /**
     * -65536 is the sentinel that getPoseXY turns into (-1, -1).
     */
    public int poseX = -65536;                      //地图上的机器人X位置
    public int poseY = -65536;                      //地图上的机器人Y位置
    /**
     * Canvas position of the draggable marker. recordTouchPoint sets it, and isNearRealPose
     * hit-tests it in editType 0.
     */
    public int realPoseX = -65536;                    //机器人X位置
    public int realPoseY = -65536;                    //机器人Y位置
    /**
     * finishCallBack clears this flag, and nothing in the class sets it again. So each view
     * reports the start/finish pair at most once.
     */
    public boolean callBackEnabled = true;   //回调开关
    public boolean callBackPending = false;      //回调状态
    public boolean showCurrentPoint = true;
    public boolean dataReady = false;
    /**
     * Set once path data has been handled, or when there is none. Together with dataReady it lets
     * the startTimer loop render. Nothing in the class resets it to false.
     */
    public boolean renderPending = false;
    /**
     * Current zoom of mapMatrix. baseScale keeps the scale that setMapDataInfo delivered, and the
     * pinch limits are derived from it.
     */
    public float scaleRatio = 3.2F;      //缩放比例
    public float baseScale = 3.2F;
    /**
     * Read only by centerMapOnOrigin. A value of 0 turns centering off.
     */
    public int mapPixelWidth = 0;
    public int mapPixelHeight = 0;
    /**
     * Screen-pixel translation added by centering, panning and zoom. MapScaleConversionHelper
     * reads it to map touches back to canvas coordinates.
     */
    public int offsetY = 0;                      //Y轴平移量
    public int offsetX = 0;                      //X轴平移量
    /**
     * parseMapData overwrites this from header bytes 4 and 5. The value 601 only sizes the initial
     * mapPixels array.
     */
    public int mapWidth = 601;        //地图宽度
    public int mapHeight = 601;       //地图高度
    /**
     * Previous parsed path point. parseLaserPath joins the next point to it only when they are
     * less than 15 px apart on both axes.
     */
    public int lastPathX = -1;                    //机器人路径轨迹X位置
    public int lastPathY = -1;                    //机器人路径轨迹Y位置
    /**
     * Side length of the square delete-corner hit area used by isInHitBox.
     */
    public final int hitBoxSize = UIUtils.dpToPx(5);                  //点击区域
    public final int iconSize = UIUtils.dpToPx(4);                    //图标大小
    /**
     * Set through setEditType. It selects the hit test, the tap behaviour, which overlays are
     * drawn and how rooms are coloured.
     */
    public int editType = 0;                    //编辑模式
    /**
     * Pixel type per cell, in row-major order. buildPixelColors paints type 0 with a room or fill
     * colour, type 1 with wallColor and every other value with blankColor. decodeMapData resizes
     * the array to width * height.
     */
    public byte[] mapPixels = new byte[mapHeight * mapWidth];       //地图数据
    /**
     * One HouseBean per zone id from 5 to 32 found in the decoded map. Each holds the room's full
     * bounds and the "real" bounds measured along its middle row and middle column.
     */
    public final List<HouseBean> houseList = new ArrayList<>();
    public final String[] labelNames = UIUtils.getStringArray(R.array.a);
    /**
     * Twelve colours indexed by zoneId % 12 for highlighted rooms. defaultRoomColors holds the
     * matching colours for rooms that are not highlighted.
     */
    public final int[] roomColors;                 //房间颜色
    public final int[] defaultRoomColors;
    public final int defaultFillColor;
    public final int wallColor;                   //障碍物
    public final int blankColor;
    public final int unusedColor;
    public final int sharedLineColor;
    public final int forbidColor;
    public final int dotColor;           //打点颜色
    public final int zoneStrokeColor;     //分区描边线
    /**
     * Forbid rectangle that hitTestForbidZones tests first. -1 means none is chosen, in which case
     * drawForbidZones points it at the last rectangle.
     */
    public int selectedForbidIndex;
    /**
     * Pixel index, not zone id, of the last tapped point in editType 6 and 8. buildPixelColors
     * turns it into clickId.
     */
    public int selectedZoneIndex;
    /**
     * Zone id under selectedZoneIndex, or -1 when nothing is selected. Room highlighting, the
     * cleaning dialog and the split command all read it.
     */
    public int clickId;
    /**
     * Lets buildPixelColors gather room dots and barrier dots once in editType 6. It is cleared
     * after that pass, so later re-parses do not add duplicates, and resetPathCollection sets it
     * again.
     */
    public boolean pathCollecting;
    public List unusedList;
    /**
     * When true, every room gets its highlight colour. When false, colours follow the selection
     * rules of the current editType. setMapStatus sets it.
     */
    public boolean mapStatus;
    public final ScaleGestureDetector scaleDetector;
    public String hexChars;                 //16进制
    public final int selectedColor;
    public String deviceModel;
    /**
     * Pixels of each room, one list per zone id. The map id of a list's first element identifies
     * the room.
     */
    public List<List<DotDataBean>> pointGroups;
    /**
     * Pixels whose zone id is 32 or more. On a tap they are merged into allDots, so drawZoneLines
     * can count them as part of a crossing.
     */
    public List<DotDataBean> barrierDots;
    public List<DotDataBean> allDots;
    public List<DotDataBean> selectedDots;
    public List unusedDotList1;
    public List unusedDotList2;
    public boolean canScale;      //是否可以缩放
    public boolean canTranslate;      //是否可以拖动
    public List<CleaningCustomBean> cleaningCustomList;

    public RobotMapEditCommonSurfaceView(Context context) {
        this(context, null);
    }

    public RobotMapEditCommonSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RobotMapEditCommonSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] selectedRoomColors = new int[12];
        selectedRoomColors[0] = getResources().getColor(R.color.L);
        selectedRoomColors[1] = getResources().getColor(R.color.P);
        selectedRoomColors[2] = getResources().getColor(R.color.Q);
        selectedRoomColors[3] = getResources().getColor(R.color.R);
        selectedRoomColors[4] = getResources().getColor(R.color.S);
        selectedRoomColors[5] = getResources().getColor(R.color.T);
        selectedRoomColors[6] = getResources().getColor(R.color.U);
        selectedRoomColors[7] = getResources().getColor(R.color.V);
        selectedRoomColors[8] = getResources().getColor(R.color.W);
        selectedRoomColors[9] = getResources().getColor(R.color.M);
        selectedRoomColors[10] = getResources().getColor(R.color.N);
        selectedRoomColors[11] = getResources().getColor(R.color.O);
        roomColors = selectedRoomColors;

        int[] normalRoomColors = new int[12];
        normalRoomColors[0] = getResources().getColor(R.color.z);
        normalRoomColors[1] = getResources().getColor(R.color.D);
        normalRoomColors[2] = getResources().getColor(R.color.E);
        normalRoomColors[3] = getResources().getColor(R.color.F);
        normalRoomColors[4] = getResources().getColor(R.color.G);
        normalRoomColors[5] = getResources().getColor(R.color.H);
        normalRoomColors[6] = getResources().getColor(R.color.I);
        normalRoomColors[7] = getResources().getColor(R.color.J);
        normalRoomColors[8] = getResources().getColor(R.color.K);
        normalRoomColors[9] = getResources().getColor(R.color.A);
        normalRoomColors[10] = getResources().getColor(R.color.B);
        normalRoomColors[11] = getResources().getColor(R.color.C);
        defaultRoomColors = normalRoomColors;
        defaultFillColor = getResources().getColor(R.color.X);
        wallColor = getResources().getColor(R.color.n0);
        blankColor = getResources().getColor(com.quatator.library.R.color.a);
        unusedColor = getResources().getColor(com.quatator.library.R.color.a);
        sharedLineColor = getResources().getColor(ColorUtils.pickColorByAppType(R.color.e0, R.color.c0, R.color.g0));
        forbidColor = getResources().getColor(R.color.y);
        dotColor = getResources().getColor(ColorUtils.pickColorByAppType(R.color.d0, R.color.b0, R.color.f0));
        zoneStrokeColor = getResources().getColor(R.color.x);
        selectedForbidIndex = -1;
        selectedZoneIndex = -1;
        clickId = -1;
        pathCollecting = true;
        unusedList = new ArrayList<>();
        mapStatus = true;

        // Pinch handler. A factor that would take the zoom outside 0.65 to 2.5 times baseScale is
        // dropped, but the event is still consumed because the handler returns true.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 获取缩放因子
                float scaleFactor = detector.getScaleFactor();

                // 若新比例在缩放范围内则执行缩放
                float newRatio = scaleRatio * scaleFactor;
                double ratio = newRatio;
                // For example, with baseScale 3.2 the allowed zoom runs from 2.08 to 8.0, so a
                // factor of 1.1 at ratio 7.5 (giving 8.25) is ignored.
                if (ratio >= baseScale * 0.65 && ratio <= baseScale * 2.5) {
                    mapMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
                    scaleRatio = newRatio;     // 保存当前缩放比例
                    // The translation is rescaled with the same factor, so the next touch
                    // conversion, which reads offsetX, offsetY and scaleRatio, sees the new zoom.
                    offsetX = UIUtils.roundToInt(offsetX * scaleFactor);
                    offsetY = UIUtils.roundToInt(offsetY * scaleFactor);

                    if (matrixCallback != null) {
                        matrixCallback.onScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                    }

                    redrawCanvas();         // 触发重绘
                }
                return true;
            }

            /*
             * 缩放开始事件
             * */
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                isScaling = true;
                return true;  // 必须返回true才能收到后续事件
            }

            /*
             * 缩放结束事件
             * */
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isScaling = false;
            }
        });
        hexChars = "0123456789ABCDEF";
        selectedColor = getResources().getColor(R.color.X);
        // buildPixelColors compares this with the stored device model name to choose selectedColor
        // for plain fill pixels.
        deviceModel = "T1";
        pointGroups = new ArrayList<>();
        barrierDots = new ArrayList<>();
        allDots = new ArrayList<>();
        selectedDots = new ArrayList<>();
        unusedDotList1 = new ArrayList<>();
        unusedDotList2 = new ArrayList<>();
        canScale = true;
        canTranslate = true;
        cleaningCustomList = new ArrayList<>();
        // The context must be assigned before initSurface, because initScreenSize reads
        // this.context to get the screen size.
        this.context = context;

        initSurface();
    }

    // 辅助方法：判断点是否在直线上
    public static boolean isPointOnLine(int pointX, int pointY, int startX, int startY, int endX, int endY) {
        // 避免除以零
        if (startX == endX) {
            // A vertical line is tested by exact X equality only, which keeps the later slope
            // calculation from dividing by zero.
            return pointX == startX;
        }

        // 计算直线的斜率和截距
        double slope = (double) (endY - startY) / (endX - startX);
        // The line is treated as infinite, not as a segment. For (0,0) to (10,10) the slope is 1
        // and the intercept 0, so (5,5) is at distance 0 and on the line, (5,6) is at about 0.707
        // and off it, and (20,20) also counts as on it.
        double intercept = startY - slope * startX;

        // 如果直线是水平线
        if (startY == endY && pointY == startY) {
            return true;
        }

        // 计算点到直线的距离
        double distance = Math.abs(slope * pointX + (-1) * pointY + intercept) / Math.sqrt(slope * slope + 1);

        // 距离小于 0.5 则认为点在直线上
        return distance < 0.5;
    }

    /**
     * Fills each forbid rectangle with zoneStrokeColor and outlines it with forbidColor. The paint
     * colours are set again on every call.
     */
    public final void drawForbidZones(Canvas canvas) {
        // 确保有选中的禁区
        if (forbidZones.size() > 0 && selectedForbidIndex == -1) {
            // Making sure a rectangle is selected here means the next hit test prefers the newest
            // rectangle, even when the user has not tapped one yet.
            selectedForbidIndex = forbidZones.size() - 1;
        }
        for (int j = 0; j < forbidZones.size(); j++) {
            DrawSquareBean bean = forbidZones.get(j);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            forbidFillPaint.setColor(zoneStrokeColor);
            forbidStrokePaint.setColor(forbidColor);
            zoneFillPaint.setColor(UIUtils.getColor(R.color.i0));
            canvas.drawRect(left, top, right, bottom, forbidFillPaint);
            canvas.drawRect(left, top, right, bottom, forbidStrokePaint);
        }
    }

    /**
     * 绘制房间标签
     */
    public final void drawHouseLabels(Canvas canvas) {
        // Labels need zone ids that match the current map size. Without them, for example before a
        // type 1 map has been decoded, the method draws nothing.
        if (houseList.size() <= 0 || mapPixels.length < mapWidth * mapHeight
                || pixelZoneIds == null || pixelZoneIds.length != mapWidth * mapHeight) {
            return;
        }

        for (HouseBean house : houseList) {
            // This is checked for every house. mapIdList is cleared whenever it lists more ids
            // than there are rooms, so the selection is dropped rather than showing stale ids.
            if (mapIdList != null && houseList.size() < mapIdList.size()) {
                mapIdList.clear();
            }

            int zoneId = house.getId();
            int minX = house.getRealMinX();
            int maxX = house.getRealMaxX();
            int minY = house.getRealMinY();
            int maxY = house.getRealMaxY();

            // 计算房间中心标签坐标
            float labelX = minX + mapOffsetX + (maxX - minX) / 2f;
            float labelY = minY + mapOffsetY + (maxY - minY) / 2f;

            // Bounds still at their seed values (maxX 0 or minX at the last column) mean no pixel
            // of the room was measured. The value -1 then makes the loop skip that room.
            if (maxX == 0 || minX == (mapWidth - 1)) {
                labelX = -1;
            } else if (minX == maxX) {
                labelX = minX + mapOffsetX;
            }

            if (maxY == 0 || minY == mapHeight) {
                labelY = -1;
            } else if (minY == maxY) {
                labelY = minY + mapOffsetY;
            }

            if (labelX == -1 || labelY == -1) {
                continue;
            }

            Paint.FontMetrics fontMetrics = labelTextPaint.getFontMetrics();
            // Half the text height minus the descent. Drawing at labelY plus this offset centres
            // the glyphs vertically on labelY.
            float baselineOffset = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;
            float baseline = labelY + baselineOffset;

            int cleanTimes = 0, waterValue = 0, suctionValue = 0;
            int cleanMode = 0;

            // 房间id从5开始，显示序号为 id - 5
            if (zoneId >= 5) {
                int roomIndex = zoneId - 5;
                for (CleaningCustomBean cleaningCustomBean : cleaningCustomList) {
                    if (zoneId == cleaningCustomBean.getHomeId()) {
                        cleanMode = (cleaningCustomBean.getCleanMode() == 1) ? 1 : 0;
                        // The suction level is stored 1-based and indexes the four suction
                        // bitmaps, so "2" selects suctionBitmaps[1]. The water level indexes
                        // waterBitmaps directly.
                        suctionValue = Integer.parseInt(cleaningCustomBean.getSuctionLevel()) - 1;
                        waterValue = Integer.parseInt(cleaningCustomBean.getWaterLevel());
                        cleanTimes = Integer.parseInt(cleaningCustomBean.getCleanCount());
                        break;
                    }
                }
                zoneId = roomIndex;
            }
            int labelXInt = (int) labelX;
            int labelYInt = (int) labelY;
            // Rooms with id 5 or more show their id minus 5 plus 1, so room id 7 is labelled with
            // 3. Lower ids keep their raw value plus 1.
            String text = UIUtils.getStringRes(R.string.M8) + " " + (zoneId + 1);
            float textWidth = labelTextPaint.measureText(text);
            // Rounded badge just above the name. It holds the clean count and the suction and
            // water icons when custom cleaning is on for the room.
            RectF badgeRect = new RectF(labelX - 10f - 4, labelY - 10f, labelX + 10f + 4, labelY - 1f);
            float halfTextWidth = textWidth / 2;
            float textLeft = labelX - halfTextWidth;

            // 绘制名称背景
            canvas.drawRoundRect(
                    new RectF(textLeft - 4, labelY, labelX + halfTextWidth + 4, 9 + labelY),
                    25, 25,
                    planFillPaint
            );

            try {
                float textCenterX = textLeft + halfTextWidth;
                int iconX = (int) (textCenterX - 10);
                // Badges appear only in editType 10 and 8, and only for rooms whose
                // CleaningCustomBean has clean mode 1.
                if ((editType == 10 || editType == 8) && cleanMode != 0) {
                    canvas.drawRoundRect(badgeRect, 25, 25, planFillPaint);

                    if ("L7".equals(SharedPrefs.getInstance().readDeviceModelName())) {
                        canvas.drawText("x" + cleanTimes, iconX + 13, baseline - 6f, labelTextPaint);
                        drawBitmapRect(canvas, suctionBitmaps[suctionValue],
                                iconX + 4,
                                (int) (labelY - baselineOffset - 6f), 6, 6);
                    } else {
                        canvas.drawText("x" + cleanTimes, iconX + 17, baseline - 6f, labelTextPaint);
                        int iconY = (int) (labelY - baselineOffset - 6f);
                        drawBitmapRect(canvas, suctionBitmaps[suctionValue], iconX, iconY, 6, 6);
                        drawBitmapRect(canvas, waterBitmaps[waterValue], iconX + 7, iconY, 6, 6);
                    }
                } else if (editType == 5 || editType == 9) {

                    // SelectRoomCallBack is notified for each house on every redraw: true when any
                    // room is selected, false when none is.
                    if (mapIdList != null && mapIdList.size() == 0) {
                        if (selectRoomCallBack != null) {
                            selectRoomCallBack.onRoomSelected(false);
                        }
                    }

                    if (mapIdList != null && mapIdList.size() > 0) {

                        if (selectRoomCallBack != null) {
                            selectRoomCallBack.onRoomSelected(true);
                        }
                        for (int i = 0; i < mapIdList.size(); i++) {
                            if (house.getId() == mapIdList.get(i)) {
                                if (editType == 5) {
                                    // Selected rooms get roomBitmap in editType 5. In editType 9
                                    // they get roomBitmapSelected plus their position in
                                    // mapIdList, so a list of [7, 5] numbers room 7 as 1 and room
                                    // 5 as 2.
                                    drawBitmapRect(canvas, roomBitmap, labelXInt - 4, labelYInt - 11, 8, 9);
                                } else if (editType == 9) {
                                    drawBitmapRect(canvas, roomBitmapSelected, labelXInt - 4, labelYInt - 11, 8, 9);
                                    canvas.drawText(String.valueOf(i + 1), labelXInt, labelYInt - 5.5f, cleanCountTextPaint);
                                }
                                break;
                            }
                        }
                    }
                }
                // 绘制房间名称
                canvas.drawText(text, textCenterX, baseline + 4f, labelTextPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 设置地图矩阵
     * */
    public void updateMapTransform() {
        // The matrix is not rebuilt during a pan or pinch, which would overwrite the gesture's
        // incremental changes, nor before the surface exists. The reset, scale and centering steps
        // must run in that order, so the centering translation applies after the zoom.
        if (!isPanning && !isScaling && canvasReady) {
            resetMatrix();
            mapMatrix.postScale(scaleRatio, scaleRatio, pivotX, pivotY);
            centerMapOnOrigin();
        }

        // The view is redrawn even when the matrix is kept, so new map or path data still shows.
        redrawCanvas();
    }

    /*
     * 绘制分割线
     * */
    public final void drawZoneLines(Canvas canvas) {
        // For each split line, finds the stretch of the tapped room that the line actually crosses
        // and stores it in lineStartX/Y and lineEndX/Y. The dashed stroke is the line as the user
        // placed it, the solid pathPaint stroke is the computed stretch, and the dots mark handles
        // 5 px beyond each end. With several lines, only the last one's result stays in the
        // fields.
        for (int i1 = 0; i1 < zoneCustomData.size(); i1++) {
            DrawSquareBean drawBean = zoneCustomData.get(i1);
            int leftInt = (int) drawBean.getLeft();
            int topInt = (int) drawBean.getTop();
            int rightInt = (int) drawBean.getRight();
            int bottomInt = (int) drawBean.getBottom();
            LogUtil.logDebugTagged("drawLine", "left = " + leftInt + "; right = " + rightInt + "; top = " + topInt + "; bottom = " + bottomInt);
            float left = leftInt;
            float right = rightInt;
            float top = topInt;
            float bottom = bottomInt;

            int radius = 5;
            float[] point1 = computeEdgePoint(left, right, top, bottom, radius, "left");
            float[] point2 = computeEdgePoint(left, right, top, bottom, radius, "right");

            int point1X = (int) point1[0];
            int point1Y = (int) point1[1];
            int point2X = (int) point2[0];
            int point2Y = (int) point2[1];

            List<DotDataBean> lineDots = new ArrayList<>();
            Set<Integer> selectedLineXSet = new HashSet<>();
            Set<Integer> lineXSet = new HashSet<>();

            // allDots holds the tapped room's pixels plus the barrier pixels, filled on tap in
            // onTouchEvent. Dot coordinates are relative to the bitmap, so mapOffset is added
            // before testing them against the line, which is in canvas coordinates.
            for (DotDataBean dotDataBean : allDots) {
                int dotRealX = dotDataBean.getDotX() + mapOffsetX;
                if (isPointOnLine(dotRealX, dotDataBean.getDotY() + mapOffsetY, leftInt, topInt, rightInt, bottomInt)) {
                    lineXSet.add(dotRealX);
                    lineDots.add(dotDataBean);
                }
            }

            for (DotDataBean dotDataBean : selectedDots) {
                int dotRealX = dotDataBean.getDotX() + mapOffsetX;
                if (isPointOnLine(dotRealX, dotDataBean.getDotY() + mapOffsetY, leftInt, topInt, rightInt, bottomInt)) {
                    selectedLineXSet.add(dotRealX);
                }
            }

            List<Integer> dotRealXList = new ArrayList<>(lineXSet);
            Collections.sort(dotRealXList);
            List<Integer> selectedDotRealXList = new ArrayList<>(selectedLineXSet);
            Collections.sort(selectedDotRealXList);
            // When two or more room X values lie on the line, every on-line X between the first
            // and the last is taken, including barrier pixels. Wall cells inside the room then
            // stay in the list and do not split a run.
            if (selectedDotRealXList.size() > 1) {
                selectedDotRealXList = dotRealXList.subList(dotRealXList.indexOf(selectedDotRealXList.get(0)),
                        dotRealXList.indexOf(selectedDotRealXList.get(selectedDotRealXList.size() - 1)) + 1);
            }
            // Sorted X values are grouped into [start, end] runs wherever consecutive values
            // differ by more than 1. For example, [10, 11, 12, 20, 21] becomes [[10, 12], [20,
            // 21]].
            List<Integer> ranges = new ArrayList<>();
            List<List<Integer>> connectedGroups = new ArrayList<>();
            List<List<Integer>> validEndPointRanges = new ArrayList<>();
            int prev = 0;
            // 将连续的x坐标分组为区间
            for (int i = 0; i < selectedDotRealXList.size(); i++) {
                if (i == 0) {
                    ranges.add(selectedDotRealXList.get(i));
                } else if (selectedDotRealXList.get(i) - prev > 1) {
                    ranges.add(prev);
                    connectedGroups.add(ranges);
                    ranges = new ArrayList<>();
                    ranges.add(selectedDotRealXList.get(i));
                }
                if (i == selectedDotRealXList.size() - 1) {
                    ranges.add(selectedDotRealXList.get(i));
                    connectedGroups.add(ranges);
                }
                prev = selectedDotRealXList.get(i);
            }
            for (List<Integer> r : connectedGroups) {
                int min = r.get(0);
                int max = r.get(1);

                // If either end of the line falls strictly inside a run, the whole result is
                // cancelled, because the line must start and end outside the room's cells. A left
                // end at 15 with a run [10, 20] zeroes the segment.
                if (leftInt > min && leftInt < max) {
                    validEndPointRanges.clear();
                    lineStartX = 0;
                    lineEndX = 0;
                    break;
                }

                if (rightInt > min && rightInt < max) {
                    validEndPointRanges.clear();
                    lineStartX = 0;
                    lineEndX = 0;
                    break;
                }

                // Only runs lying entirely between the two ends of the line are candidates for the
                // split segment.
                if (leftInt <= min && rightInt >= max) {
                    validEndPointRanges.add(r);
                }
            }

            // 取最长的区间
            int longestLength = 0;
            // The longest candidate wins, and on a tie the first one is kept. With no candidate
            // both X values stay 0, which marks "no valid segment".
            int minRange = 0;
            int maxRange = 0;
            for (List<Integer> r : validEndPointRanges) {
                int min = r.get(0);
                int max = r.get(1);
                if (longestLength == 0) {
                    longestLength = max - min;
                    maxRange = max;
                    minRange = min;
                    continue;
                }
                int length = max - min;
                if (length > longestLength) {
                    maxRange = max;
                    minRange = min;
                    longestLength = length;
                }
            }

            // The Y value for each end comes from the on-line pixel at that X. If several pixels
            // share the X, the later one overwrites the earlier.
            for (DotDataBean dotDataBean : lineDots) {
                int dotRealX = dotDataBean.getDotX() + mapOffsetX;
                if (dotRealX == minRange) {
                    lineStartY = dotDataBean.getDotY() + mapOffsetY;
                }
                if (dotRealX == maxRange) {
                    lineEndY = dotDataBean.getDotY() + mapOffsetY;
                }
            }
            lineStartX = minRange;
            lineEndX = maxRange;

            Set<Integer> lineYSet = new HashSet<>();
            Set<Integer> selectedLineYSet = new HashSet<>();
            // 竖直分割线
            if (lineStartX != 0 && lineStartX == lineEndX) {
                // Equal non-zero X ends mean a vertical line, so the same search is repeated along
                // Y. The start is the first selected Y at or below the line's upper end, and the
                // end is the last selected Y before its lower end.
                for (DotDataBean dotDataBean : selectedDots) {
                    if (dotDataBean.getDotX() + mapOffsetX == lineStartX) {
                        selectedLineYSet.add(dotDataBean.getDotY() + mapOffsetY);
                    }
                }

                List<Integer> selectedDotRealYList = new ArrayList<>(selectedLineYSet);
                Collections.sort(selectedDotRealYList);
                int startDotMinY = 0;
                int startDotMaxY = 0;
                for (int i = 0; i < selectedDotRealYList.size(); i++) {
                    int value = selectedDotRealYList.get(i);
                    if (value >= Math.min(topInt, bottomInt) && startDotMinY == 0) {
                        startDotMinY = value;
                    }
                    if (Math.max(topInt, bottomInt) >= selectedDotRealYList.get(selectedDotRealYList.size() - 1) && startDotMaxY == 0) {//最后一个点
                        startDotMaxY = selectedDotRealYList.get(selectedDotRealYList.size() - 1);
                    } else if (value <= Math.max(topInt, bottomInt) && selectedDotRealYList.get(i == selectedDotRealYList.size() - 1 ? i : i + 1) > Math.max(topInt, bottomInt)) {
                        startDotMaxY = value;
                    }
                    if (startDotMinY != 0 && startDotMaxY != 0) {
                        break;
                    }
                }

                for (DotDataBean dotDataBean : lineDots) {
                    if (dotDataBean.getDotX() + mapOffsetX == lineStartX) {
                        lineYSet.add(dotDataBean.getDotY() + mapOffsetY);
                    }
                }

                List<Integer> dotRealYList = new ArrayList<>(lineYSet);
                Collections.sort(dotRealYList);

                int startDotIndex = dotRealYList.indexOf(startDotMinY);
                int endDotIndex = dotRealYList.indexOf(startDotMaxY);
                List<Integer> partitionRanges = new ArrayList<>();
                if (startDotIndex != -1 && endDotIndex != -1) {
                    partitionRanges = dotRealYList.subList(startDotIndex, endDotIndex + 1);
                }
                // Walks the sorted Y values, treating any step larger than 1 as a gap, and keeps a
                // start and partitionMax for the run it prefers.
                int start = 0;
                int end = 0;
                int partitionMax = 0;
                int maxGap = 0;
                for (int i = 0; i < partitionRanges.size(); i++) {
                    int value = partitionRanges.get(i);

                    if (i == 0) {
                        lineStartY = value;
                        start = value;
                    } else if (value - end > 1) {
                        if (maxGap == 0) {
                            maxGap = end - start;
                        } else {
                            if (end - lineStartY > maxGap) {
                                maxGap = end - lineStartY;
                                start = lineStartY;
                            } else {
                                end = partitionMax;
                            }
                        }
                        lineStartY = value;
                        partitionMax = end;
                    }
                    if (i == partitionRanges.size() - 1) {
                        if (value - lineStartY > maxGap) {
                            start = lineStartY;
                            partitionMax = value;
                        }
                    }
                    end = value;
                }
                // The run is accepted only when the line extends strictly beyond both of its ends,
                // in either drawing direction. Otherwise all four coordinates are zeroed, so
                // sending is refused.
                if (partitionRanges.size() > 1
                        && ((topInt < start && bottomInt > partitionMax) || (bottomInt < start && topInt > partitionMax))) {
                    lineStartY = start;
                    lineEndY = partitionMax;
                } else {
                    lineStartX = 0;
                    lineEndX = 0;
                    lineStartY = 0;
                    lineEndY = 0;
                }
            }

            canvas.drawCircle(point1X, point1Y, 5, pointPaint);
            canvas.drawLine(left, top, right, bottom, lineDashPaint);
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, pathPaint);
            canvas.drawCircle(point2X, point2Y, 5, pointPaint);
        }
    }

    /*
     * 拖动禁区
     * */
    public final void moveForbidZone(int touchX, int touchY, int zoneIndex) {
        // The index comes from the ACTION_DOWN hit test. A list that has shrunk since then makes
        // the drag a no-op.
        if (forbidZones.size() <= zoneIndex) return;

        DrawSquareBean bean = forbidZones.get(zoneIndex);
        float left = bean.getLeft();
        float top = bean.getTop();
        float right = bean.getRight();
        float bottom = bean.getBottom();
        float width = right - left;
        float height = bottom - top;
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        //将触摸点位移放大的数据更新
        float[] fs = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
        float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(fs[0], fs[1], pivotX, pivotY, scaleRatio);

        float[] fs2 = MapScaleConversionHelper.getInstance().offsetPoint(lastTouchX, lastTouchY, offsetX, offsetY, scaleRatio);
        float[] fs3 = MapScaleConversionHelper.getInstance().scalePoint(fs2[0], fs2[1], pivotX, pivotY, scaleRatio);

        // The current and previous touches are converted the same way, so their difference is a
        // canvas-space delta and the rectangle moves without changing size. For example, left 100
        // and right 140 with a delta of +5 become 105 and 145.
        float newCenterX = left + halfWidth + (fs1[0] - fs3[0]);
        float newCenterY = top + halfHeight + (fs1[1] - fs3[1]);
        bean.setLeft(newCenterX - halfWidth);
        bean.setRight(newCenterX + halfWidth);
        bean.setTop(newCenterY - halfHeight);
        bean.setBottom(newCenterY + halfHeight);
        forbidZones.set(zoneIndex, bean);
        // Storing the touch here makes each ACTION_MOVE apply only the movement since the previous
        // event.
        lastTouchX = touchX;
        lastTouchY = touchY;

        redrawCanvas();
    }

    /*
     * 回调结束
     * */
    public final void finishCallBack() {
        // Fires only after loadMapWithCallBack has reported the start. Clearing callBackEnabled
        // before the call keeps any later path from reporting again.
        if (stateCallBack != null && callBackEnabled && callBackPending) {
            callBackEnabled = false;
            stateCallBack.onFinished(false);
            callBackPending = false;
        }
    }

    /*
     * 平移地图
     * */
    public final void panMap(int touchX, int touchY) {
        //缩放过程不执行拖动
        if (isScaling || multiTouch || !canTranslate) return;

        //设置平移矩阵
        int deltaX = touchX - lastTouchX;
        int deltaY = touchY - lastTouchY;
        // postTranslate applies the screen-pixel delta after the existing scale, and
        // offsetX/offsetY accumulate it so touch conversions follow the drag.
        mapMatrix.postTranslate(deltaX, deltaY);
        Log.d("MainActivityA", "Pdx:" + deltaX + ",Pdy:" + deltaY);
        offsetX += deltaX;
        offsetY += deltaY;

        if (matrixCallback != null) {
            matrixCallback.onPan(deltaX, deltaY);
        }
        // Stays true until ACTION_UP and keeps updateMapTransform from resetting the matrix in the
        // middle of a drag.
        isPanning = true;
        lastTouchX = touchX;
        lastTouchY = touchY;

        // 手动调用重绘
        redrawCanvas();
    }

    /*
     * 居中
     * */
    public final void centerMapOnOrigin() {
        // Centering waits until setMapDataInfo has set a non-negative origin and setMapPixelSize
        // has set a non-zero size.
        if (mapOriginX < 0 || mapOriginY < 0 || mapPixelWidth == 0 || mapPixelHeight == 0) return;

        int localCenterY = centerY;
        // In editType 10 the map is pushed down by a per-language amount. After the final minus
        // 50, the net shift is +10 for Chinese, +75 for German, +70 for Italian, French, Spanish
        // and Portuguese, and +50 for the rest.
        if (editType == 10) {// 按系统语言调整纵向位置
            boolean chinese = SystemLocalUtils.isChineseSaved();
            boolean english = SystemLocalUtils.isEnglishSaved();
            boolean japanese = SystemLocalUtils.isJapaneseSaved();
            boolean italian = SystemLocalUtils.isItalianSaved();
            boolean french = SystemLocalUtils.isFrenchSaved();
            boolean german = SystemLocalUtils.isGermanSaved();
            boolean spanish = SystemLocalUtils.isSpanishSaved();
            boolean portuguese = SystemLocalUtils.isPortugueseSaved();
            boolean korean = SystemLocalUtils.isKoreanSaved();
            if (chinese) {
                localCenterY = centerY + 60;
            } else if (english) {
                localCenterY = centerY + 100;
            } else if (japanese) {
                localCenterY = centerY + 100;
            } else if (italian) {
                localCenterY = centerY + 120;
            } else if (french) {
                localCenterY = centerY + 120;
            } else if (spanish) {
                localCenterY = centerY + 120;
            } else if (german) {
                localCenterY = centerY + 125;
            } else if (portuguese) {
                localCenterY = centerY + 120;
            } else if (korean) {
                localCenterY = centerY + 100;
            } else if (SystemLocalUtils.isSavedLanguage(SystemLocalUtils.thaiInfo)) {
                localCenterY = centerY + 100;
            } else if (SystemLocalUtils.isSavedLanguage(SystemLocalUtils.vietnameseInfo)) {
                localCenterY = centerY + 100;
            } else if (SystemLocalUtils.isSavedLanguage(SystemLocalUtils.russianInfo)) {
                localCenterY = centerY + 100;
            } else {
                localCenterY = centerY + 100;
            }
            localCenterY = localCenterY - 50;
        }

        // The offset is scaled by the zoom. For example, centerX 540, mapPixelWidth 300 and
        // scaleRatio 3.2 give (540 - 300) * 3.2 = 768.
        offsetX = UIUtils.roundToInt((centerX - mapPixelWidth) * scaleRatio);
        offsetY = UIUtils.roundToInt((localCenterY - mapPixelHeight) * scaleRatio);
        mapMatrix.postTranslate(offsetX, offsetY);
    }

    /*
     * 调整禁区大小
     * */
    public final void resizeForbidZone(int touchX, int touchY, int zoneIndex) {
        // Only the bottom-right corner moves. The top-left corner stays fixed.
        if (zoneIndex < 0 || zoneIndex >= forbidZones.size()) return;

        //将触摸点位移放大的数据更新
        float[] fs = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
        float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(fs[0], fs[1], pivotX, pivotY, scaleRatio);
        //更新矩形坐标
        DrawSquareBean bean = forbidZones.get(zoneIndex);
        float left = bean.getLeft();
        float top = bean.getTop();
        float right = bean.getRight();
        float bottom = bean.getBottom();
        //最小缩放尺寸
        bottom = fs1[1];
        // For each axis, the touch is first raised to at least 30 beyond the fixed edge and then
        // reduced by 20. So a rectangle is at least 10 units tall and wide: with top 100, a touch
        // at 110 gives a bottom of 110, and a touch at 200 gives 180.
        if (bottom - top < 30) {
            bottom = top + 30;
        }
        right = fs1[0];
        if (right - left < 30) {
            right = left + 30;
        }
        // The resize handle is hit-tested at right + 20 and bottom + 20. Subtracting 20 puts the
        // new handle under the finger.
        bottom = bottom - 20;
        if (top >= bottom) {
            bottom = top;
        }
        right = right - 20;
        if (left >= right) {
            right = left;
        }
        bean.setBottom(bottom);
        bean.setRight(right);
        forbidZones.set(zoneIndex, bean);

        //手动刷新画面
        redrawCanvas();
    }

    /*
     * 拖动拖拽图标
     * */
    public final void recordTouchPoint(int touchX, int touchY) {
        // Moves the draggable marker to the touched point in canvas coordinates. isNearRealPose
        // then finds it there on the next ACTION_DOWN.
        float[] fs = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
        float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(fs[0], fs[1], pivotX, pivotY, scaleRatio);
        realPoseX = UIUtils.roundToInt(fs1[0]);
        realPoseY = UIUtils.roundToInt(fs1[1]);
        Log.d("MainActivityA", "PeventX:" + touchX + ",PeventY:" + touchY);
        Log.d("MainActivityA", "mTranSx=" + realPoseX + ",mTranSy:" + realPoseY);
        redrawCanvas();
    }

    /*
     * 更新分割线起点
     * */
    public final void resizeZoneTopLeft(int touchX, int touchY, int zoneIndex) {
        // Moves the split line's start point to the touch. X is clamped so it never passes the end
        // point's X, while Y is free. For example, a touch at x 200 with right 180 puts left at
        // 180.
        if (zoneIndex < 0 || zoneIndex >= zoneCustomData.size()) return;
        //将触摸点位移放大的数据更新
        float[] fs = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
        float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(fs[0], fs[1], pivotX, pivotY, scaleRatio);
        // 更新矩形坐标
        DrawSquareBean bean = zoneCustomData.get(zoneIndex);
        bean.getLeft();
        bean.getTop();
        float right = bean.getRight();
        float bottom = bean.getBottom();

        float left = fs1[0];
        if (left >= right) {
            left = right;
        }
        bean.setLeft(left);
        bean.setRight(right);
        bean.setTop(fs1[1]);
        bean.setBottom(bottom);
        zoneCustomData.set(zoneIndex, bean);

        //手动刷新画面
        redrawCanvas();
    }

    /*
     * 更新分割线终点
     * */
    public final void resizeZoneBottomRight(int touchX, int touchY, int zoneIndex) {
        // Moves the split line's end point to the touch. X is clamped so it never falls below the
        // start point's X, while Y is free.
        if (zoneIndex < 0 || zoneIndex >= zoneCustomData.size()) return;

        //将触摸点位移放大的数据更新
        float[] fs = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
        float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(fs[0], fs[1], pivotX, pivotY, scaleRatio);
        //更新矩形坐标
        DrawSquareBean bean = zoneCustomData.get(zoneIndex);
        float left = bean.getLeft();
        float top = bean.getTop();
        bean.getRight();
        bean.getBottom();

        bean.setLeft(left);
        float right = fs1[0];
        if (right <= left) {
            right = left;
        }
        bean.setRight(right);
        bean.setTop(top);
        bean.setBottom(fs1[1]);
        zoneCustomData.set(zoneIndex, bean);

        //手动刷新画面
        redrawCanvas();
    }

    /*
     * 调整划区大小
     * */
    public final void resizePlanZone(int touchX, int touchY, int zoneIndex) {
        // Uses the same clamp as resizeForbidZone: at least 10 units on each axis, with the handle
        // kept 20 units outside the bottom-right corner.
        if (zoneIndex < 0 || zoneIndex >= planZones.size()) return;

        //将触摸点位移放大的数据更新
        float[] fs = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
        float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(fs[0], fs[1], pivotX, pivotY, scaleRatio);
        //更新矩形坐标
        DrawSquareBean bean = planZones.get(zoneIndex);
        float left = bean.getLeft();
        float top = bean.getTop();
        float right = bean.getRight();
        float bottom = bean.getBottom();
        //最小缩放尺寸
        bottom = fs1[1];
        if (bottom - top < 30) {
            bottom = top + 30;
        }
        right = fs1[0];
        if (right - left < 30) {
            right = left + 30;
        }
        bottom = bottom - 20;
        if (top >= bottom) {
            bottom = top;
        }
        right = right - 20;
        if (left >= right) {
            right = left;
        }
        bean.setBottom(bottom);
        bean.setRight(right);
        planZones.set(zoneIndex, bean);

        //手动刷新画面
        redrawCanvas();
    }

    /*
     * 下发分割房间指令
     * */
    public void sendSplitZoneCommand() {
        // A split command is only built for a room id from 5 to 31. Any other clickId shows a
        // toast.
        if (clickId >= 5 && clickId < 32) {
            if (lineStartX == 0 && lineEndX == 0) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.u6));
            } else {
                int[] points = new int[4];
                int[] startPoint = toDeviceCoordinates(lineStartX, lineStartY);
                int[] endPoint = toDeviceCoordinates(lineEndX, lineEndY);
                points[0] = startPoint[0];
                points[1] = startPoint[1];
                points[2] = endPoint[0];
                points[3] = endPoint[1];
                StringBuilder builder = new StringBuilder();
                // Each device coordinate is written as a 16-bit big-endian two's-complement value.
                // For example, 300 becomes "012c" and -50 becomes "ffce".
                for (int i = 0; i < 4; i++) {
                    int value = points[i];
                    byte[] bytes = new byte[2];
                    bytes[1] = (byte) (value & 0xff);
                    bytes[0] = (byte) (value >> 8 & 0xff);
                    builder.append(bytesToHex(bytes));
                }
                // Produces "0a", always two hex characters.
                String length = "0" + Integer.toHexString(10);
                String roomId = Integer.toHexString(clickId);
                // Pads the room id to two hex digits, so 5 becomes "05" and 20 becomes "14".
                if (clickId < 16) {
                    roomId = "0" + roomId;
                }
                // The checksum covers "1C", the room id and the coordinates, but not the "AA00"
                // prefix or the length field.
                String checkSum = ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes("1C" + roomId + builder.toString()));
                String command = "AA00" + length + "1C" + roomId + builder.toString() + checkSum;
                // The loading indicator starts before sending. sendMapCommand clears it only on
                // error.
                if (loadingCallBack != null) {
                    loadingCallBack.onLoading(true);
                }
                sendMapCommand(command);
            }
        } else {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.P6));
        }
    }

    /*
     * 异步绘制界面
     * */
    public void renderMapAsync() {
        // updateMapTransform, and with it redrawCanvas, runs on the main thread, together with
        // the touch handling that also changes the matrix. The finish callback is delivered on
        // the main thread.
        Observable.create(
                new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) {
                        updateMapTransform();
                        observableEmitter.onNext(1);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // Reports the end of loading, then disposes this one-shot subscription.
                finishCallBack();
                if (renderDisposable != null && !renderDisposable.isDisposed()) {
                    renderDisposable.dispose();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                renderDisposable = d;
            }
        });
    }

    /*
     * 在点击的分区中心添加分割线
     * @param x 触摸点x
     * @param y 触摸点y
     * */
    public final void addZoneAt(int x, int y) {
        MapAuxiliaryData auxiliaryData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio,
                mapWidth, mapHeight, centerX, centerY, mapOffsetX, mapOffsetY);
        // 获取点击的像素下标
        int pixelIndex = SelectZoneHelper.getInstance().getZoneIndexByOffset(auxiliaryData);
        // Taps outside the map, taps on pixels that are not type 0, and maps without zone ids add
        // nothing.
        if (pixelIndex == -1 || mapPixels.length < mapWidth * mapHeight
                || pixelZoneIds == null || pixelZoneIds.length != mapWidth * mapHeight || mapPixels[pixelIndex] != 0) {
            return;
        }
        int zoneId = pixelZoneIds[pixelIndex];
        if (zoneId >= 32) {
            return;
        }
        ZoneMaxMinXY bounds = MapScaleConversionHelper.getInstance().calculateZoneBounds(mapPixels, pixelZoneIds,
                mapWidth, mapHeight, centerX, centerY, mapOffsetX, mapOffsetY, zoneId);
        float maxY = bounds.getMaxY();
        // A maxY of 0 means the helper found no bounds for the zone, so no line is added.
        if (maxY > 0) {
            float minY = bounds.getMinY();
            // The line runs through the room's vertical middle. For example, minY 40 and maxY 80
            // give lineY 60.
            float lineY = UIUtils.roundFloat(minY + (maxY - minY) / 2, 0);
            float[] rowRange = SelectZoneHelper.getInstance().getZoneRange(mapPixels, pixelZoneIds,
                    mapWidth, mapHeight, mapOffsetX, mapOffsetY, zoneId, lineY);
            float[] lineX = new float[2];
            // The room's width on that row is used when it is at least 10. Narrower rows fall back
            // to the room's overall X bounds.
            if (rowRange[1] - rowRange[0] >= 10) {
                lineX[0] = rowRange[0];
                lineX[1] = rowRange[1];
            } else {
                lineX[0] = bounds.getMinX();
                lineX[1] = bounds.getMaxX();
            }
            if (lineX[0] != lineX[1]) {
                // The line is extended 5 units past each side so both ends start outside the room,
                // which drawZoneLines requires. For example, a row from 120 to 180 yields a line
                // from 115 to 185.
                zoneCustomData.add(new DrawSquareBean(lineX[0] - 5, lineY, lineX[1] + 5, lineY));
            } else {
                zoneCustomData.add(new DrawSquareBean(bounds.getMinX(), lineY, bounds.getMaxX(), lineY));
            }
        }
    }

    /**
     * 检测触摸点所在位置的操作类型
     *
     * @param touchX 触摸点x坐标（屏幕坐标）
     * @param touchY 触摸点y坐标（屏幕坐标）
     */
    public final TranslateBean hitTestTranslate(int touchX, int touchY) {
        // Starts from 1 (drag the pose marker) and -1. editType 1, 2 and 6 use their own hit test,
        // any other non-zero type pans, and editType 0 pans unless the touch is near the marker.
        int operationType = 1;
        int position = -1;
        if (editType != 0) {
            if (editType == 1) {
                TranslateBean bean = hitTestPlanZones(touchX, touchY);
                operationType = bean.getType();
                position = bean.getPosition();
            } else if (editType == 2) {
                TranslateBean bean = hitTestForbidZones(touchX, touchY);
                operationType = bean.getType();
                position = bean.getPosition();
            } else if (editType == 6) {
                TranslateBean bean = hitTestZoneCustom(touchX, touchY);
                operationType = bean.getType();
                position = bean.getPosition();
            } else {
                operationType = 0;
            }
        } else if (!isNearRealPose(touchX, touchY)) {
            operationType = 0;
        }
        return new TranslateBean(operationType, position);
    }

    /*
     * 设置禁区数据（转换为地图坐标）
     * */
    public void setForbidZoneList(List<DrawSquareBean> list) {
        // Converts relative coordinates with Y pointing up into canvas coordinates with Y pointing
        // down, by adding the origin and offset to X and subtracting Y from them. The caller's
        // beans are changed in place and then shared with forbidZones. For example, origin plus
        // offset (490, 300) turns (10, 20) into (500, 280).
        forbidZones.clear();
        for (int i = 0; i < list.size(); i++) {
            DrawSquareBean bean = list.get(i);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            bean.setLeft(left + (mapOriginX + mapOffsetX));
            bean.setTop(mapOriginY + mapOffsetY - top);
            bean.setRight(right + (mapOriginX + mapOffsetX));
            bean.setBottom(mapOriginY + mapOffsetY - bottom);
            forbidZones.add(bean);
        }
    }

    /*
     * 拖动分割线
     * */
    public final void moveZoneCustom(int touchX, int touchY, int zoneIndex) {
        // Shifts both endpoints by the canvas-space delta between this touch and the previous one,
        // so the line keeps its length and angle.
        if (zoneCustomData.size() <= zoneIndex) return;

        DrawSquareBean bean = zoneCustomData.get(zoneIndex);
        float left = bean.getLeft();
        float top = bean.getTop();
        float right = bean.getRight();
        float bottom = bean.getBottom();
        //将触摸点位移放大的数据更新
        float[] fs = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
        float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(fs[0], fs[1], pivotX, pivotY, scaleRatio);
        float[] fs2 = MapScaleConversionHelper.getInstance().offsetPoint(lastTouchX, lastTouchY, offsetX, offsetY, scaleRatio);
        float[] fs3 = MapScaleConversionHelper.getInstance().scalePoint(fs2[0], fs2[1], pivotX, pivotY, scaleRatio);

        float dx1 = fs1[0] - fs3[0];
        float dy1 = fs1[1] - fs3[1];

        bean.setLeft(left + dx1);
        bean.setRight(right + dx1);
        bean.setTop(top + dy1);
        bean.setBottom(bottom + dy1);
        zoneCustomData.set(zoneIndex, bean);
        lastTouchX = touchX;
        lastTouchY = touchY;

        redrawCanvas();
    }

    /*
     * 地图坐标转换为设备坐标（单位0.1）
     * */
    public int[] toDeviceCoordinates(float x, float y) {
        // 地图原点与直角坐标系原点位移
        float mapOriginMoveDx = x - (mapOriginX + mapOffsetX);
        // For example, with origin plus offset (490, 300), the canvas point (502.5, 280) becomes
        // (125, 200). Y is inverted and both axes are multiplied by 10 and rounded.
        float mapOriginMoveDy = (mapOriginY + mapOffsetY) - y;
        return new int[]{
                UIUtils.roundToInt(mapOriginMoveDx * 10),
                UIUtils.roundToInt(mapOriginMoveDy * 10)};
    }

    public final void publishSwitchOff() {
        // Publishes data point "1" as false. sendMapCommand calls this after a successful send in
        // editType 6, and failures are only logged.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("1", Boolean.FALSE);
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebug("code = " + code + "; error = " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /*
     * 转16进制
     * @param bytes
     * **/
    public String bytesToHex(byte[] bytes) {
        // Produces two lowercase hex characters per byte. For example, {0x01, 0x2C} gives "012c".
        StringBuilder r = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1)
                hex = '0' + hex;
            r.append(hex);
        }
        return r.toString().trim();
    }

    /**
     * Drops the tapped room, the split lines and the multi-room selection.
     */
    public void clearSelection() {
        selectedZoneIndex = -1;
        clickId = -1;
        zoneCustomData.clear();
        mapIdList.clear();
    }

    /**
     * Same as clearSelection but keeps mapIdList.
     */
    public void clearZoneSelection() {
        selectedZoneIndex = -1;
        clickId = -1;
        zoneCustomData.clear();
    }

    public void resetMatrix() {
        if (mapMatrix != null) {
            mapMatrix.reset();
        } else {
            mapMatrix = new Matrix();
        }
    }

    /*
     * 禁用计时器
     * */
    public final void disposeTimer() {
        // Stops the startTimer polling loop if it is still running.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    public void setSelectRoomCallBack(SelectRoomCallBack back) {
        selectRoomCallBack = back;
    }

    /*
     * 异步加载地图数据
     * */
    public final void loadMapDataAsync() {
        // parseMapData runs on the main thread, where taps also re-parse, then startTimer runs on
        // the main thread. The subscription disposes itself after its single emission.
        Observable.create(
                new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) {
                        //解析地图数据
                        parseMapData(getLaserMapData());
                        observableEmitter.onNext(1);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // The timer starts only after parsing, so its first render already sees the new
                // bitmap.
                startTimer();
                if (mapLoadDisposable != null && !mapLoadDisposable.isDisposed()) {
                    mapLoadDisposable.dispose();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                mapLoadDisposable = d;
            }
        });
    }

    /*
     * 设置地图大小
     * @param mapWidth 地图宽度
     * @param mapHeight 地图高度
     * */
    public void setMapPixelSize(int mapWidth, int mapHeight) {
        // Only when both sizes are 0 does it fall back to 300 by 300. A single 0 is stored as
        // given and then turns centering off.
        if (mapWidth == 0 && mapHeight == 0) {
            mapPixelWidth = 300;
            mapPixelHeight = 300;
        } else {
            this.mapPixelWidth = mapWidth;
            this.mapPixelHeight = mapHeight;
        }
    }

    /*
     * 异步解析路径数据
     * */
    public final void loadLaserDataAsync() {
        Observable.create(
                new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) {
                        // The path is parsed on an IO thread, and renderPending is set back on the
                        // main thread, so the timer renders only after the path exists.
                        parseLaserPath(laserData);
                        observableEmitter.onNext(1);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                renderPending = true;
                if (pathLoadDisposable != null && !pathLoadDisposable.isDisposed()) {
                    pathLoadDisposable.dispose();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                pathLoadDisposable = d;
            }
        });
    }

    public final void updateHouseBounds(int i, int x, int y) {
        // Zone ids must be present and match the map size. Otherwise there is nothing to attribute
        // pixels to.
        if (pixelZoneIds == null || pixelZoneIds.length != mapPixels.length) {
            return;
        }

        int zoneId = pixelZoneIds[i];
        if (zoneId >= 32) {
            return; // 忽略无效分区
        }

        // Zones below 5 have no HouseBean, because decodeMapData only collects ids from 5 up, so
        // their pixels are ignored here.
        int index = findHouseIndexById(zoneId);
        if (index != -1) {
            HouseBean house = houseList.get(index);

            // 更新全局边界
            int newMinX = Math.min(house.getMinX(), x);
            int newMaxX = Math.max(house.getMaxX(), x);
            int newMinY = Math.min(house.getMinY(), y);
            int newMaxY = Math.max(house.getMaxY(), y);

            house.setMinX(newMinX);
            house.setMaxX(newMaxX);
            house.setMinY(newMinY);
            house.setMaxY(newMaxY);
            // The real bounds are reset to the full bounds on every pixel. updateRealMinMaxX and
            // updateRealMinMaxY narrow them only after the whole scan.
            house.setRealMinX(newMinX);
            house.setRealMaxX(newMaxX);
            house.setRealMinY(newMinY);
            house.setRealMaxY(newMaxY);

            houseList.set(index, house);
        }
    }

    /* 构建像素颜色数组 */
    public final void buildPixelColors() {
        if (mapPixels == null) return;
        int minX = mapWidth - 1;
        int minY = mapHeight - 1;
        int maxX = 0;
        int maxY = 0;
        for (int i = 0; i < mapPixels.length; i++) {
            byte pixel = mapPixels[i];
            if (pixel == 0) {
                int color = defaultFillColor;
                // When the stored model name equals deviceModel, plain fill pixels use
                // selectedColor instead of defaultFillColor.
                if (deviceModel.equals(SharedPrefs.getInstance().readDeviceModelName())) {
                    color = selectedColor;
                }
                if (dataType == 1 && pixelZoneIds != null && pixelZoneIds.length == mapPixels.length) {
                    int zoneId = pixelZoneIds[i];
                    if (selectedZoneIndex != -1) {
                        // This is where a tapped pixel becomes a room. clickId is set to the zone
                        // id under selectedZoneIndex, so every tap handler must re-parse before
                        // reading clickId.
                        clickId = pixelZoneIds[selectedZoneIndex];
                    }

                    // 为有效分区着色
                    if (zoneId < 32) {
                        // The colour index wraps every 12 rooms. For example, zone 17 uses slot 5
                        // of both colour tables.
                        int colorIndex = zoneId % 12;
                        if (mapStatus) {
                            color = roomColors[colorIndex];
                        } else if (editType == 7 || editType == 5 || editType == 9) {
                            color = defaultRoomColors[colorIndex];
                            for (Integer tick : mapIdList) {
                                if (tick % 12 == colorIndex && zoneId == tick) {
                                    color = roomColors[colorIndex];
                                    break;
                                }
                            }
                        } else {
                            // In other types only the tapped room is highlighted. In editType 8,
                            // rooms whose custom cleaning mode is 1 are highlighted too.
                            color = clickId % 12 == colorIndex && zoneId == clickId && clickId < 32 ? roomColors[colorIndex] : defaultRoomColors[colorIndex];
                            if (editType == 8) {
                                for (CleaningCustomBean cleaningCustomBean : cleaningCustomList) {
                                    if (cleaningCustomBean.getCleanMode() == 1
                                            && cleaningCustomBean.getHomeId() % 12 == colorIndex
                                            && zoneId == cleaningCustomBean.getHomeId()) {
                                        color = roomColors[colorIndex];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                pixelColors[i] = color;
            } else if (pixel == 1) {
                pixelColors[i] = wallColor;
            } else {
                pixelColors[i] = blankColor;
            }

            if (pixel == 0 || pixel == 1) {
                int x = i % mapWidth;
                int y = i / mapWidth;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);

                if (dataType == 1) {
                    int zoneId = pixelZoneIds[i];
                    // 收集分区的点坐标，用于分割房间
                    if (zoneId < 32 && pathCollecting && editType == 6) {
                        // Pixels are appended to the list whose first element has the same zone
                        // id. If no list matches, a new one is started.
                        if (pointGroups.size() != 0) {//已经存在分区点数据
                            for (int j = 0; j < pointGroups.size(); j++) {
                                List<DotDataBean> pointData = pointGroups.get(j);
                                if (pointData.get(0).getMapId() == zoneId) {
                                    pointData.add(new DotDataBean(zoneId, x, y));
                                    break;
                                }
                                if (j == pointGroups.size() - 1) {
                                    List<DotDataBean> pointDotData = new ArrayList<>();
                                    pointDotData.add(new DotDataBean(zoneId, x, y));
                                    pointGroups.add(pointDotData);
                                    break;
                                }
                            }
                        } else {
                            List<DotDataBean> pointDotData = new ArrayList<>();
                            pointDotData.add(new DotDataBean(zoneId, x, y));
                            pointGroups.add(pointDotData);
                        }
                    }
                    if (zoneId >= 32 && pathCollecting && editType == 6) {
                        barrierDots.add(new DotDataBean(zoneId, x, y));
                    }

                    updateHouseBounds(i, x, y);
                }
            }
        }

        // Collection runs for only one full pass in editType 6, so later re-parses do not
        // duplicate the dot lists.
        if (editType == 6) {
            pathCollecting = false;
        }
        // The real bounds need the full bounds from the whole scan, so they are computed after the
        // loop. Columns come after rows because they use the narrowed X range.
        updateRealMinMaxX(mapWidth, mapHeight);
        updateRealMinMaxY(mapWidth, mapHeight);
    }

    /**
     * Measures each room's X extent on its middle row. For example, minY 10, maxY 30 and mapWidth
     * 300 scan row 20, from index 6000 + minX to 6000 + maxX, counting type 0 or 1 pixels of that
     * room.
     */
    public final void updateRealMinMaxX(int mapWidth, int mapHeight) {
        if (pixelZoneIds == null || pixelZoneIds.length != mapPixels.length || mapPixels.length <= 0) {
            return;
        }

        // 遍历所有识别到的房间
        for (int i = 0; i < houseList.size(); i++) {
            HouseBean house = houseList.get(i);
            int minY = house.getMinY();
            int maxY = house.getMaxY();
            int minX = house.getMinX();
            int maxX = house.getMaxX();
            int zoneId = house.getId();

            List<Integer> centerRowPixels = new ArrayList<>();

            // Rooms whose bounds still hold their seed values were never seen and are skipped.
            if (maxY != 0 && minY != mapHeight - 1) {
                // 取房间垂直方向的中间行
                int centerRowStart = ((maxY - minY) / 2 + minY) * mapWidth;
                int centerEndIdx = centerRowStart + maxX;   // 结束索引
                // 收集中心行有效像素的X坐标
                for (int idx = minX + centerRowStart; idx <= centerEndIdx; idx++) {
                    byte pixel = mapPixels[idx];
                    if (pixelZoneIds[idx] == zoneId && (pixel == 0 || pixel == 1)) {
                        centerRowPixels.add(idx % mapWidth);
                    }
                }

                if (centerRowPixels.size() > 0) {
                    int realMinX = Collections.min(centerRowPixels);
                    int realMaxX = Collections.max(centerRowPixels);

                    house.setRealMinX(realMinX);
                    house.setRealMaxX(realMaxX);
                    houseList.set(i, house);
                }
            }
        }
    }

    // 解析像素值
    public final void decodeMapData(byte mapType, int originX, int originY, int mapWidth, int mapHeight, byte[] decodeData) {
        // 像素数量不能超过解压数据所能描述的范围
        long maxPixels = mapType == 1 ? (long) MAX_DECOMPRESSED_SIZE : (long) MAX_DECOMPRESSED_SIZE * 4L;
        // For example, 300 by 300 is 90000 pixels, well under both caps. The long arithmetic keeps
        // a large width times height from overflowing before the check.
        long totalPixels = (long) mapWidth * (long) mapHeight;
        if (mapWidth < 0 || mapHeight < 0 || totalPixels > maxPixels) {
            return;
        }
        int totalBytes = (int) totalPixels;
        try {
            byte[] mapData = new byte[totalBytes];
            pixelColors = new int[totalBytes];
            pixelZoneIds = new int[totalBytes];
            Set<Integer> houseSet = new HashSet<>();
            if (mapType == 1) {
                // 每字节：高6位为分区id，低2位为像素类型
                for (int i = 0; i < totalBytes; i++) {
                    // Byte 0 of the decompressed data is skipped, and pixel data starts at byte 1.
                    // Cells beyond the end of the data keep type 0 and zone 0.
                    int srcIndex = i + 1;
                    if (srcIndex < decodeData.length) {
                        byte byteValue = decodeData[srcIndex];
                        // For example, byte 0x15 gives zone (0x14 >> 2) = 5 and type 1.
                        int zoneId = (byteValue & 0xfc) >> 2;
                        mapData[i] = (byte) (byteValue & 3);
                        pixelZoneIds[i] = zoneId;
                        if (zoneId >= 5 && zoneId <= 32) {
                            houseSet.add(zoneId);
                        }
                    }
                }
            } else {
                // 每字节包含4个像素，每个2位
                int packedLength = (totalBytes + 3) / 4;
                for (int i = 0; i < packedLength; i++) {
                    int srcIndex = i + 1;
                    if (srcIndex < decodeData.length) {
                        byte posType = decodeData[srcIndex];
                        int pos = i * 4;
                        if (i != packedLength - 1) {
                            mapData[pos] = (byte) ((posType & 0xc0) >> 6);
                            mapData[pos + 1] = (byte) ((posType & 0x30) >> 4);
                            mapData[pos + 2] = (byte) ((posType & 0xc) >> 2);
                            mapData[pos + 3] = (byte) (posType & 3);
                        } else {
                            mapData[pos] = (byte) ((posType & 0xc0) >> 6);
                            if (pos + 1 < totalBytes) mapData[pos + 1] = (byte) ((posType & 0x30) >> 4);
                            if (pos + 2 < totalBytes) mapData[pos + 2] = (byte) ((posType & 0xc) >> 2);
                            if (pos + 3 < totalBytes) mapData[pos + 3] = (byte) (posType & 3);
                        }
                    }
                }
            }

            // The existing array is reused when its size already matches, so references to
            // mapPixels stay valid.
            if (this.mapPixels == null || this.mapPixels.length != totalBytes) {
                this.mapPixels = new byte[totalBytes];
            }
            System.arraycopy(mapData, 0, this.mapPixels, 0, this.mapPixels.length);

            if (this.mapPixels.length != pixelColors.length) {
                pixelColors = new int[this.mapPixels.length];
            }

            // The rooms are rebuilt from scratch on each decode, with bounds seeded at the map's
            // extremes so that the later Math.min and Math.max calls narrow them.
            houseList.clear();
            for (Integer zoneId : houseSet) {
                HouseBean houseBean = new HouseBean(zoneId, mapWidth - 1, 0, mapHeight - 1, 0,
                        mapWidth - 1, 0, mapHeight - 1, 0);
                houseList.add(houseBean);
            }

            //绘制像素颜色
            buildPixelColors();
            //创建图片
            mapBitmap = Bitmap.createBitmap(pixelColors, mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures each room's Y extent on the column halfway between its real X bounds, scanning from
     * minY to maxY. It must run after updateRealMinMaxX.
     */
    public final void updateRealMinMaxY(int mapWidth, int mapHeight) {
        if (pixelZoneIds == null || pixelZoneIds.length != mapPixels.length || mapPixels.length <= 0) {
            return;
        }
        // 遍历所有识别到的房间
        for (int i = 0; i < houseList.size(); i++) {
            HouseBean house = houseList.get(i);
            int minY = house.getMinY();
            int maxY = house.getMaxY();
            int realMinX = house.getRealMinX();
            int realMaxX = house.getRealMaxX();
            int zoneId = house.getId();

            List<Integer> centerColPixels = new ArrayList<>();

            // Rooms whose measured or full bounds are still at their seed values are skipped.
            if (maxY != 0 && minY != mapHeight - 1 && realMaxX != 0 && realMinX != mapWidth - 1) {
                // 取房间水平方向的中间列
                int centerColX = (realMaxX - realMinX) / 2 + realMinX;
                for (int y = minY; y <= maxY; y++) {
                    int colIdx = y * mapWidth + centerColX; // 当前列像素索引
                    byte pixel = mapPixels[colIdx];
                    if (pixelZoneIds[colIdx] == zoneId && (pixel == 0 || pixel == 1)) {
                        centerColPixels.add(y); // 记录Y坐标
                    }
                }

                if (centerColPixels.size() > 0) {
                    int realMinY = Collections.min(centerColPixels);
                    int realMaxY = Collections.max(centerColPixels);

                    house.setRealMinY(realMinY);
                    house.setRealMaxY(realMaxY);
                    houseList.set(i, house);
                }
            }
        }
    }

    /*
     * 设置地图数据
     * */
    public void setLaserMapData(byte[] laserMapData) {
        // Missing data ends the loading callback at once instead of starting a parse.
        this.laserMapData = laserMapData;
        if (laserMapData != null) {
            loadMapDataAsync();
        } else {
            finishCallBack();
        }
    }

    /**
     * The order matters. Icons are loaded before any label drawing, the start is reported before
     * the finish can fire, and custom cleaning data is parsed before the map, because
     * buildPixelColors reads it in editType 8.
     */
    public void loadMapWithCallBack(byte[] laserMapData, CallBack back) {
        stateCallBack = back;
        loadBitmaps();
        if (stateCallBack != null && callBackEnabled && !callBackPending) {
            stateCallBack.onFinished(true);
            callBackPending = true;
        }
        parseCleaningCustomData();
        setLaserMapData(laserMapData);
    }

    /*
     * 设置地图路径渲染数据
     * */
    public void setLaserData(byte[] data) {
        // Path data can only be placed once the map origin is known. Before that, only
        // renderPending is set and the bytes are kept for later.
        this.laserData = data;
        if (mapOriginX != -1 && mapOriginY != -1) {
            loadLaserDataAsync();
            return;
        }
        renderPending = true;
    }

    /*
     * 解析清扫顺序
     * */
    public final void parseCleanSequence() {
        // Appends to mapIdList without clearing it. The first 10 characters and the last 2 are
        // stripped, and every pair of hex digits that remains is one room id; for example, a
        // remainder of "0507" adds 5 and 7.
        try {
            String cleanSequenceData = TuyaDeviceHandleUtils.getInstance().getCleanSequence();
            if (!TextUtils.isEmpty(cleanSequenceData) && cleanSequenceData.length() >= 14) {
                String cleanSequenceValue = cleanSequenceData.substring(10, cleanSequenceData.length() - 2);
                for (int i = 0; i < cleanSequenceValue.length() / 2; i++) {
                    int value = Integer.parseInt(cleanSequenceValue.substring(2 * i, 2 * i + 2), 16);
                    mapIdList.add(value);
                }
            }
        } catch (NumberFormatException error) {
            UIUtils.uploadLog("NumberFormatException", "deviceId = " + SharedPrefs.getInstance().getDeviceId() +
                    "; cleanSequenceData = " + TuyaDeviceHandleUtils.getInstance().getCleanSequence() + "; error = " + error.toString());
        }
    }

    /*
     * 绘制图片
     * @param canvas 画布
     * @param bm 图片
     * @param dx x位置
     * @param dy y位置
     * @param dw 宽度
     * @param dh 高度
     * */
    public void drawBitmapRect(Canvas canvas, Bitmap bm, int dx, int dy, int dw, int dh) {
        // Draws the bitmap scaled into the destination rectangle. A null bitmap is silently
        // skipped.
        Rect dst = new Rect(dx, dy, dx + dw, dy + dh);
        if (bm != null)
            canvas.drawBitmap(bm, null, dst, null);
    }

    /**
     * 检查 houseList 是否与 mapIdList 数量一致
     */
    public boolean isHouseListSynced() {
        // True only when both lists exist and hold the same number of entries.
        return houseList != null && mapIdList != null &&
                houseList.size() == mapIdList.size();
    }

    /**
     * 手动刷新画面
     */
    public void redrawCanvas() {
        try {
            // lockCanvas returns null while no surface exists. The return then skips drawing, and
            // the finally block does not unlock.
            drawCanvas = surfaceHolder.lockCanvas();
            if (drawCanvas == null) {
                return;
            }

            // 清空画布
            drawCanvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.a));

            // 应用矩阵
            drawCanvas.concat(mapMatrix);

            if (mapBitmap != null && mapOriginX != -1) {

                //----------------------绘制地图----------------
                mapOffsetX = centerX - mapWidth / 2;
                mapOffsetY = centerY - mapHeight / 2;
                if (mapHeight <= 0 || mapWidth <= 0) {
                    mapOffsetX = centerX - 300;
                    mapOffsetY = centerY - 300;
                }
                // The horizontal nudge depends on the device: +1 on T1 models (except the T1-oppo
                // product key), +4 for packed data, and 4 minus the map scale for type 1 data.
                if ("T1".equals(SharedPrefs.getInstance().readDeviceModelName()) && !"T1-oppo".equals(productKey)) {
                    drawCanvas.drawBitmap(mapBitmap, mapOffsetX + 1, mapOffsetY, linePaint);
                } else if (dataType == 0) {
                    drawCanvas.drawBitmap(mapBitmap, mapOffsetX + 4, mapOffsetY, linePaint);
                } else {
                    drawCanvas.drawBitmap(mapBitmap, mapOffsetX + (4.0F - bitmapOffsetX), mapOffsetY, linePaint);
                }

                //--------绘制充电桩--------
                if (mapOriginY >= 0 && mapOriginX >= 0) {
                    int chargeRectX = UIUtils.roundToInt(this.chargeX + mapOffsetX - iconSize / 2.0F);
                    int chargeRectY = UIUtils.roundToInt(this.chargeY + mapOffsetY - iconSize / 2.0F);

                    // The charger icon is hidden only when both coordinates are 999 or both are 0.
                    if ((this.chargeX != 999 || this.chargeY != 999) && !(this.chargeX == 0 && this.chargeY == 0)) {
                        drawBitmapRect(drawCanvas, chargeBitmap, chargeRectX, chargeRectY, iconSize, iconSize);
                    }
                }

                //--------绘制工作路径--------
                if (robotPath != null) {
                    drawCanvas.save();
                    drawCanvas.drawPath(robotPath, linePaint);
                    drawCanvas.restore();

                    // The current-position marker is drawn only when a path exists. The dot is a
                    // fallback for when the marker bitmap failed to load.
                    if (showCurrentPoint) {
                        int touchX = touchMapX - iconSize / 2;
                        int touchY = touchMapY - iconSize / 2;
                        if (touchMarkBitmap != null) {
                            drawBitmapRect(drawCanvas, touchMarkBitmap, touchX, touchY, iconSize, iconSize);
                        } else {
                            drawCanvas.drawCircle(touchMapX, touchMapY, UIUtils.dpToPx(2), dotPaint);
                        }
                    }
                }

                if (editType == 5) {
                    drawForbidZones(drawCanvas);
                    if (timesRoomCallBack != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Ids are written as two-digit hex. For example, [5, 17] gives "0511". The
                        // callback fires on every redraw in editType 5.
                        for (Integer id : mapIdList) {
                            String cleanValue = Integer.toHexString(id);
                            if (cleanValue.length() <= 1) {
                                cleanValue = "0" + cleanValue;
                            }
                            stringBuilder.append(cleanValue);
                        }

                        timesRoomCallBack.onRoomCountChanged(mapBitmap, mapIdList.size(), stringBuilder.toString());
                    }
                }

                if (editType == 6) {
                    drawZoneLines(drawCanvas);
                }
                // Labels are drawn last, so they sit above the bitmap, the path and the split
                // lines.
                if (editType == 5 || editType == 8 || editType == 9 || editType == 10) {
                    drawHouseLabels(drawCanvas);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            // The canvas is posted only when it was actually locked, including after an exception
            // during drawing.
            if (drawCanvas != null) {
                surfaceHolder.unlockCanvasAndPost(drawCanvas);
            }
        }
    }

    /*
     * 重置数据
     * */
    public void resetPathCollection() {
        // Clears the split lines and the collected dots, and re-enables collection, so the next
        // editType 6 parse gathers fresh data.
        zoneCustomData.clear();
        pointGroups.clear();
        barrierDots.clear();
        pathCollecting = true;
    }

    /*
     * 读取不缩放的bitmap资源
     * @param res 资源
     * @param resId 资源id
     * */
    public final Bitmap decodeBitmapNoScale(Resources res, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        // Reads the resource's own density into value. Together with inScaled = false, the bitmap
        // is decoded at its stored pixel size and not resampled for the screen.
        res.openRawResource(resId, value);
        opts.inTargetDensity = value.density;
        opts.inScaled = false;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    /*
     * 清扫自定义弹框
     * */
    public final void showCleaningDialog(CleaningCustomBean dataBean) {
        // The dialog is created once and refreshed for later rooms, so its callback is attached
        // again on every show.
        if (cleaningCustomDialog == null) {
            cleaningCustomDialog = new CleaningCustomDialog(context, dataBean);
        } else {
            cleaningCustomDialog.refreshData(dataBean);
        }
        cleaningCustomDialog.showWithCallback(new CleaningCustomDialog.CallBack() {
            @Override
            public void onResult(boolean success, String cleanCount, String suctionData, String waterData) {
                // On success the bean for the tapped room is switched to mode 1 with the chosen
                // values, and the map is then re-parsed so the room takes the highlight colour and
                // badge.
                if (success) {
                    for (CleaningCustomBean cleaningCustomBean : cleaningCustomList) {
                        if (cleaningCustomBean.getHomeId() != clickId) {
                            continue;
                        }
                        if (selectRoomCallBack != null) {
                            selectRoomCallBack.onRoomSelected(true);
                        }
                        cleaningCustomBean.setCleanMode(1);
                        cleaningCustomBean.setCleanCount(cleanCount);
                        cleaningCustomBean.setSuctionLevel(suctionData);
                        cleaningCustomBean.setWaterLevel(waterData);
                        break;
                    }
                    parseMapData(laserMapData);
                    redrawCanvas();
                }
            }
        });
    }

    /*
     * 检测触摸点在禁区的位置
     * */
    public final TranslateBean hitTestForbidZones(int touchX, int touchY) {
        // The first pass, with index equal to the list size, tests the selected zone (or the last
        // one if no zone in range is selected) so it wins over zones drawn on top. Later passes
        // walk from the last zone down. Each rectangle gets a 20-pixel margin: its top-left corner
        // deletes (7), its bottom-right corner resizes (10), and anywhere else inside moves (12). A
        // first-pass hit reports the index of the zone it tested as the position.
        int index = forbidZones.size();
        while (true) {
            int operationType = 0;
            if (index >= 0 && forbidZones.size() > 0) {
                DrawSquareBean bean;
                if (forbidZones.size() == index) {
                    if (selectedForbidIndex >= 0 && selectedForbidIndex < forbidZones.size()) {
                        bean = forbidZones.get(selectedForbidIndex);
                    } else {
                        bean = forbidZones.get(index - 1);
                    }
                } else {
                    bean = forbidZones.get(index);
                }
                float left = bean.getLeft();
                float top = bean.getTop();
                float right = bean.getRight();
                float bottom = bean.getBottom();

                float extendedTop = top - 20;
                float extendedLeft = left - 20;
                float[] touchPoint1 = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
                float[] touchPoint2 = MapScaleConversionHelper.getInstance().scalePoint(touchPoint1[0], touchPoint1[1], pivotX, pivotY, scaleRatio);

                boolean inXRange = touchPoint2[0] >= extendedLeft && touchPoint2[0] <= right + 20;
                boolean inYRange = touchPoint2[1] >= extendedTop && touchPoint2[1] <= bottom + 20;
                if (isInHitBox(extendedLeft, extendedTop, touchPoint2[0], touchPoint2[1])) {
                    // 左上角：删除
                    operationType = 7;
                } else if (isInHandleRange(right + 20, bottom + 20, touchPoint2[0], touchPoint2[1])) {
                    // 右下角：缩放
                    operationType = 10;
                } else {
                    if (!inXRange || !inYRange) {
                        index--;
                        continue;
                    }
                    operationType = 12;
                }
            } else {
                // An empty list, or misses on every rectangle, ends here and returns operation 0
                // with position -1.
                index = -1;
            }
            return new TranslateBean(operationType, index != forbidZones.size() ? index
                    : (selectedForbidIndex >= 0 && selectedForbidIndex < forbidZones.size() ? selectedForbidIndex : index - 1));
        }
    }

    public void startTimer() {
        //过滤重复计时器
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            // Polls every 20 ms. The first tick where the surface is ready and path data has been
            // handled triggers one render, and the timer then stops itself. The guard at the top
            // avoids running two timers at once.
            Observable.interval(0L, 20L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {
                @Override
                public void onNext(Long aLong) {
                    if (dataReady && renderPending) {
                        renderMapAsync();
                        disposeTimer();
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    timerDisposable = d;
                }
            });
        }
    }

    /**
     * Returns the last matching index, or -1 if none match. Ids come from a set in decodeMapData,
     * so at most one can match.
     */
    public final int findHouseIndexById(int zoneId) {
        int index = -1;
        for (int i = 0; i < houseList.size(); i++) {
            if (houseList.get(i).getId() == zoneId) {
                index = i;
            }
        }
        return index;
    }

    public final void sendMapCommand(String command) {
        // Sends the command through data point 15. On error the loading indicator is cleared. On
        // success in editType 6 the off switch is also published.
        TuyaDeviceHandleUtils.getInstance().sendDp15(command, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                if (loadingCallBack != null) {
                    loadingCallBack.onLoading(false);
                }
            }

            @Override
            public void onSuccess() {
                if (editType == 6) {
                    publishSwitchOff();
                }
                LogUtil.logDebugTagged("MainActivity", "app\u53d1\u9001\u6307\u4ee4\u7ed9\u670d\u52a1\u5668\u6210\u529fvvvv");
            }
        });
    }

    /*
     * 从touch算出所在分区id
     * @param x 屏幕x
     * @param y 屏幕y
     * */
    public final int getZoneIdAt(int x, int y) {
        // Returns 0 for "no room": outside the map, on a pixel that is not type 0, without zone
        // ids, or on a zone id of 32 or more. Callers test against 0.
        MapAuxiliaryData auxiliaryData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio,
                mapWidth, mapHeight, centerX, centerY, mapOffsetX, mapOffsetY);
        // 获取点击的像素下标
        int zoneIndex = SelectZoneHelper.getInstance().getZoneIndexByOffset(auxiliaryData);
        if (zoneIndex == -1 || mapPixels.length < mapWidth * mapHeight ||
                pixelZoneIds == null || (pixelZoneIds.length != mapWidth * mapHeight) || mapPixels[zoneIndex] != 0) {
            return 0;
        }
        int zoneId = pixelZoneIds[zoneIndex];
        if (zoneId < 32) {
            return zoneId;
        } else {
            return 0;
        }
    }

    /*
     * 获取清扫自定义数据
     * */
    public List<CleaningCustomBean> getCleaningCustomData() {
        // Returns the live list, so changes made by callers affect colouring and labels.
        return cleaningCustomList;
    }

    public int getClickId() {
        return clickId;
    }

    /*
     * 获取当前点x轴和y轴
     * */
    public int[] getCurrentPointXY() {
        // Converts the last path point back through unscalePoint and unscaleFloatPointToInt.
        // Without at least 4 bytes of path data it returns the -65536 sentinel pair.
        int[] current = new int[2];
        if (laserData != null && laserData.length >= 4) {
            float[] fs = MapScaleConversionHelper.getInstance().unscalePoint(touchMapX, touchMapY, centerX, centerY, scaleRatio);
            int[] rr = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(fs[0], fs[1], offsetX, offsetY, scaleRatio);
            current[0] = rr[0];
            current[1] = rr[1];
        } else {
            current[0] = -65536;
            current[1] = -65536;
        }
        return current;
    }

    /*
     * 获取禁区坐标
     * */
    public String getForbidData() {
        return forbidData;
    }

    /*
     * 获取禁区坐标
     * */
    public List<DrawSquareBean> getForbidSquareData() {
        // Builds new beans with each corner made relative to the map origin, with Y up, and then
        // passed through scalePoint and unscaleFloatPointToInt. forbidZones itself is not changed.
        List<DrawSquareBean> forbidSquareData = new ArrayList<>();
        for (int i = 0; i < forbidZones.size(); i++) {
            DrawSquareBean bean = forbidZones.get(i);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            float[] fs = MapScaleConversionHelper.getInstance().scalePoint(left - (mapOriginX + mapOffsetX), (mapOriginY + mapOffsetY) - top, pivotX, pivotY, scaleRatio);
            float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(right - (mapOriginX + mapOffsetX), (mapOriginY + mapOffsetY) - bottom, pivotX, pivotY, scaleRatio);
            int[] rr = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(fs[0], fs[1], offsetX, offsetY, scaleRatio);
            int[] rr1 = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(fs1[0], fs1[1], offsetX, offsetY, scaleRatio);
            forbidSquareData.add(new DrawSquareBean(rr[0], rr[1], rr1[0], rr1[1]));
        }
        return forbidSquareData;
    }

    public List<DrawSquareBean> getForbidZoneData() {
        // Returns the live list of rectangles in canvas coordinates.
        return forbidZones;
    }

    /*
     * 获取机器人路径x轴和y轴
     * */
    public int[] getLaserLastPath() {
        // Returns (0, 0) when there is no path data.
        int[] mapOriPoint = new int[2];
        if (laserData != null) {
            mapOriPoint[0] = mapOriginX + laserOffsetX;
            mapOriPoint[1] = mapOriginY + laserOffsetY;
        }
        return mapOriPoint;
    }

    public byte[] getLaserMapData() {
        return laserMapData;
    }

    /*
     * 获取房间id
     * */
    public List<Integer> getMapIdList() {
        return mapIdList;
    }

    /*
     * 获取地图偏移x和y轴
     * */
    public int[] getMapOxyOffset() {
        return new int[]{mapOffsetX, mapOffsetY};
    }

    public MatrixCallback getMatrixCallback() {
        return matrixCallback;
    }

    /*
     * 获取平移量x和y轴
     * */
    public int[] getOffsetXY() {
        return new int[]{offsetX, offsetY};
    }

    public byte[] getPathLaserData() {
        return laserData;
    }

    /*
     * 获取划区坐标
     * */
    public List<DrawSquareBean> getPlanSquareData() {
        // Same conversion as getForbidSquareData, applied to the plan rectangles.
        List<DrawSquareBean> planSquareData = new ArrayList<>();
        for (int i = 0; i < planZones.size(); i++) {
            DrawSquareBean bean = planZones.get(i);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            float[] fs = MapScaleConversionHelper.getInstance().scalePoint(left - (mapOriginX + mapOffsetX), (mapOriginY + mapOffsetY) - top, pivotX, pivotY, scaleRatio);
            float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(right - (mapOriginX + mapOffsetX), (mapOriginY + mapOffsetY) - bottom, pivotX, pivotY, scaleRatio);
            int[] rr = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(fs[0], fs[1], offsetX, offsetY, scaleRatio);
            int[] rr1 = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(fs1[0], fs1[1], offsetX, offsetY, scaleRatio);
            planSquareData.add(new DrawSquareBean(rr[0], rr[1], rr1[0], rr1[1]));
        }
        return planSquareData;
    }

    public List<DrawSquareBean> getPlanZoneData() {
        return planZones;
    }

    /*
     * 获取机器人x轴和y轴
     * */
    public int[] getPoseXY() {
        // A positive offset is added as is, and a zero or negative offset is first multiplied by
        // the zoom.
        int[] current = new int[2];
        if (poseX == -65536 || poseY == -65536) {
            current[0] = -1;
            current[1] = -1;
        } else {
            current[0] = offsetX > 0 ? poseX + offsetX : UIUtils.roundToInt(poseX + (offsetX * scaleRatio));
            current[1] = offsetY > 0 ? poseY + offsetY : UIUtils.roundToInt(poseY + (offsetY * scaleRatio));
        }
        return current;
    }

    /*
     * 获取机器人实际位置
     * */
    public int[] getRealPoseXY() {
        return new int[]{realPoseX, realPoseY};
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    /*
     * 获取分区坐标
     * */
    public List<DrawSquareBean> getZoneCustomData() {
        return zoneCustomData;
    }

    // 计算线段端点两侧的垂直偏移点
    public final float[] computeParallelEdge(float cx, float cx1, float cy, float cy1, int offset, String direction) {
        // Returns two points [x1, y1, x2, y2] set offset units to each side of the chosen
        // endpoint, perpendicular to the line. For (0,0) to (10,0) with offset 10, "left" yields
        // (0,-10) and (0,10). Absolute deltas lose the direction, so the Y order is chosen from cy
        // < cy1.
        float[] rectPoints = new float[4];

        // 计算向量方向
        float dx = Math.abs(cx1 - cx);
        float dy = Math.abs(cy1 - cy);

        // 垂线方向的分量
        float perpLength = (float) Math.sqrt(dx * dx + dy * dy);
        float perpDx = dy * offset / perpLength;
        float perpDy = offset * dx / perpLength;

        if ("left".equals(direction)) {
            rectPoints[0] = cx - perpDx;
            rectPoints[2] = cx + perpDx;
            if (cy < cy1) {
                rectPoints[1] = cy + perpDy;
                rectPoints[3] = cy - perpDy;
            } else {
                rectPoints[1] = cy - perpDy;
                rectPoints[3] = cy + perpDy;
            }
        } else if ("right".equals(direction)) {
            rectPoints[0] = cx1 - perpDx;
            rectPoints[2] = cx1 + perpDx;
            if (cy < cy1) {
                rectPoints[1] = cy1 + perpDy;
                rectPoints[3] = cy1 - perpDy;
            } else {
                rectPoints[1] = cy1 - perpDy;
                rectPoints[3] = cy1 + perpDy;
            }
        }
        return rectPoints;
    }

    // 计算线段沿延长方向的等距点
    public final float[] computeEdgePoint(float cx, float cx1, float cy, float cy1, int offset, String direction) {
        // Returns a point offset units beyond the chosen endpoint along the line. For (0,0) to
        // (3,4) with offset 5, "left" gives (-3,-4) and "right" gives (6,8). A zero-length line
        // divides by zero and gives NaN.
        float[] point = new float[2];

        // 计算向量方向
        float dx = Math.abs(cx1 - cx);
        float dy = Math.abs(cy1 - cy);

        // 计算向量长度
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        float offsetX = dx * offset / length;
        float offsetY = offset * dy / length;

        // 左端点沿反方向偏移 offset
        if ("left".equals(direction)) {
            point[0] = cx - offsetX;
            if (cy < cy1) {
                point[1] = cy - offsetY;
            } else {
                point[1] = cy + offsetY;
            }
        }
        // 右端点沿正方向偏移 offset
        else if ("right".equals(direction)) {
            point[0] = cx1 + offsetX;
            if (cy < cy1) {
                point[1] = cy1 + offsetY;
            } else {
                point[1] = cy1 - offsetY;
            }
        }

        return point;
    }

    /*
     * 检测触摸点在划区的位置
     * */
    public final TranslateBean hitTestPlanZones(int touchX, int touchY) {
        // Tests from the last rectangle down, so the one drawn on top wins. The corner 20 units
        // outside the bottom-right resizes (4), and anywhere within a 20-unit margin moves (6).
        int index = planZones.size() - 1;
        while (true) {
            int operationType = 0;
            if (index >= 0) {
                DrawSquareBean bean = planZones.get(index);
                float left = bean.getLeft();
                float top = bean.getTop();
                float right = bean.getRight();
                float bottom = bean.getBottom();
                float[] touchPoint1 = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
                float[] touchPoint2 = MapScaleConversionHelper.getInstance().scalePoint(touchPoint1[0], touchPoint1[1], pivotX, pivotY, scaleRatio);
                float px = touchPoint2[0];
                boolean inXRange = px >= left - 20 && px <= right + 20;
                float py = touchPoint2[1];
                boolean inYRange = py >= top - 20 && py <= bottom + 20;
                if (isInHandleRange(right + 20, bottom + 20, px, py)) {
                    operationType = 4;
                } else {
                    if (!inXRange || !inYRange) {
                        index--;
                        continue;
                    }
                    operationType = 6;
                }
            } else {
                index = -1;
            }
            return new TranslateBean(operationType, index);
        }
    }

    /*
     * 检测触摸点在分割线的位置：13 起点，14 终点，15 整条线
     * */
    public final TranslateBean hitTestZoneCustom(int touchX, int touchY) {
        // Tests lines from the last one down. Each line gets a body rectangle 10 units to either
        // side, and a cap at each end that is 16 units deep and 8 units to each side, built
        // outward from the endpoint.
        int index = zoneCustomData.size() - 1;
        while (true) {
            int operationType = 0;
            if (index >= 0) {
                DrawSquareBean bean = zoneCustomData.get(index);
                float left = bean.getLeft();
                float top = bean.getTop();
                float right = bean.getRight();
                float bottom = bean.getBottom();
                float[] touchPoint1 = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
                float[] touchPoint2 = MapScaleConversionHelper.getInstance().scalePoint(touchPoint1[0], touchPoint1[1], pivotX, pivotY, scaleRatio);

                float[] extendedLeft = computeEdgePoint(left, right, top, bottom, 16, "left");
                float[] extendedRight = computeEdgePoint(left, right, top, bottom, 16, "right");
                float[] bodyLeft = computeParallelEdge(left, right, top, bottom, 10, "left");
                float[] bodyRight = computeParallelEdge(left, right, top, bottom, 10, "right");
                float[] innerLeft = computeParallelEdge(left, right, top, bottom, 8, "left");
                float[] innerRight = computeParallelEdge(left, right, top, bottom, 8, "right");
                float[] outerLeft = computeParallelEdge(extendedLeft[0], extendedRight[0], extendedLeft[1], extendedRight[1], 8, "left");
                float[] outerRight = computeParallelEdge(extendedLeft[0], extendedRight[0], extendedLeft[1], extendedRight[1], 8, "right");

                // A point lies inside a rectangle when, for each edge taken in order, the dot
                // product of the edge vector with the vector from the edge's start to the point is
                // non-negative.
                float px = touchPoint2[0];
                float py = touchPoint2[1];

                // 整条线所在矩形：所有内积非负即在矩形内
                boolean body1 = (bodyRight[0] - bodyLeft[0]) * (px - bodyLeft[0]) + (bodyRight[1] - bodyLeft[1]) * (py - bodyLeft[1]) >= 0.0F;
                boolean body2 = (bodyRight[2] - bodyRight[0]) * (px - bodyRight[0]) + (bodyRight[3] - bodyRight[1]) * (py - bodyRight[1]) >= 0.0F;
                boolean body3 = (bodyLeft[2] - bodyRight[2]) * (px - bodyRight[2]) + (bodyLeft[3] - bodyRight[3]) * (py - bodyRight[3]) >= 0.0F;
                boolean body4 = (bodyLeft[0] - bodyLeft[2]) * (px - bodyLeft[2]) + (bodyLeft[1] - bodyLeft[3]) * (py - bodyLeft[3]) >= 0.0F;

                // 起点端矩形
                boolean start1 = (innerLeft[0] - outerLeft[0]) * (px - outerLeft[0]) + (innerLeft[1] - outerLeft[1]) * (py - outerLeft[1]) >= 0.0F;
                boolean start2 = (innerLeft[2] - innerLeft[0]) * (px - innerLeft[0]) + (innerLeft[3] - innerLeft[1]) * (py - innerLeft[1]) >= 0.0F;
                boolean start3 = (outerLeft[2] - innerLeft[2]) * (px - innerLeft[2]) + (outerLeft[3] - innerLeft[3]) * (py - innerLeft[3]) >= 0.0F;
                boolean start4 = (outerLeft[0] - outerLeft[2]) * (px - outerLeft[2]) + (outerLeft[1] - outerLeft[3]) * (py - outerLeft[3]) >= 0.0F;

                // 终点端矩形
                boolean end1 = (outerRight[0] - innerRight[0]) * (px - innerRight[0]) + (outerRight[1] - innerRight[1]) * (py - innerRight[1]) >= 0.0F;
                boolean end2 = (outerRight[2] - outerRight[0]) * (px - outerRight[0]) + (outerRight[3] - outerRight[1]) * (py - outerRight[1]) >= 0.0F;
                boolean end3 = (innerRight[2] - outerRight[2]) * (px - outerRight[2]) + (innerRight[3] - outerRight[3]) * (py - outerRight[3]) >= 0.0F;
                boolean end4 = (innerRight[0] - innerRight[2]) * (px - innerRight[2]) + (innerRight[1] - innerRight[3]) * (py - innerRight[3]) >= 0.0F;

                // Caps are checked before the body, so a touch at an end moves that endpoint
                // rather than the whole line.
                if (start1 && start2 && start3 && start4) {
                    operationType = 13;
                } else if (end1 && end2 && end3 && end4) {
                    operationType = 14;
                } else {
                    if (!body1 || !body2 || !body3 || !body4) {
                        index--;
                        continue;
                    }
                    operationType = 15;
                }
            } else {
                index = -1;
            }
            return new TranslateBean(operationType, index);
        }
    }

    /*
     * 初始化数据
     * */
    public final void initSurface() {
        // Screen size and paints are set up before the holder callback is registered, because
        // surfaceCreated may draw at once.
        initScreenSize();
        initPaints();

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each new surface is first cleared to blankColor.
                drawCanvas = holder.lockCanvas();
                try {
                    drawCanvas.drawColor(blankColor);
                } catch (Exception error) {
                    error.printStackTrace();
                } finally {
                    if (drawCanvas != null) {
                        holder.unlockCanvasAndPost(drawCanvas);
                    }
                }
                // Only a re-created surface (after surfaceDestroyed) repaints and re-renders right
                // away. On the first creation the startTimer loop picks it up through dataReady.
                if (surfaceReady) {
                    redrawCanvas();
                    renderMapAsync();
                }
                surfaceReady = false;
                canvasReady = true;
                dataReady = true;
                Log.d("MainActivityS", "isCanvas=true");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        setFocusable(true); // 让View拥有焦点，可以接收按键事件。
        setKeepScreenOn(true); // 保持屏幕常亮。
        setFocusableInTouchMode(true);
    }

    public void loadBitmaps() {
        // Four suction and four water icons are loaded, so drawHouseLabels can index them with
        // levels 0 to 3.
        dragBitmap = BitmapFactory.decodeResource(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.D2, R.mipmap.E2, R.mipmap.F2));
        touchMarkBitmap = BitmapFactory.decodeResource(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.a0, R.mipmap.b0, R.mipmap.c0));
        chargeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.M2);
        poseBitmap = decodeBitmapNoScale(getResources(), R.mipmap.O2);
        dockBitmap = decodeBitmapNoScale(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.j, R.mipmap.l, R.mipmap.m));
        chargeMarkBitmap = decodeBitmapNoScale(getResources(), R.mipmap.k);
        suctionBitmaps = new Bitmap[]{
                decodeBitmapNoScale(getResources(), R.mipmap.L1),
                decodeBitmapNoScale(getResources(), R.mipmap.M1),
                decodeBitmapNoScale(getResources(), R.mipmap.N1),
                decodeBitmapNoScale(getResources(), R.mipmap.O1)
        };
        waterBitmaps = new Bitmap[]{
                decodeBitmapNoScale(getResources(), R.mipmap.R3),
                decodeBitmapNoScale(getResources(), R.mipmap.T3),
                decodeBitmapNoScale(getResources(), R.mipmap.U3),
                decodeBitmapNoScale(getResources(), R.mipmap.S3)
        };

        roomBitmap = decodeBitmapNoScale(getResources(), R.mipmap.Z2);
        roomBitmapSelected = decodeBitmapNoScale(getResources(), R.mipmap.a3);
    }

    /*
     * 解析清扫自定义数据
     * */
    public void parseCleaningCustomData() {
        // Each call rebuilds the list in place. Values that are not hex are logged, not thrown.
        try {
            if (cleaningCustomList != null && cleaningCustomList.size() > 0) {
                cleaningCustomList.clear();
            }
            int mode = TuyaDeviceHandleUtils.getInstance().getDeviceMode();
            String cleaningCustomValue = TuyaDeviceHandleUtils.getInstance().getCleaningCustomValue();
            if (!TextUtils.isEmpty(cleaningCustomValue) && cleaningCustomValue.length() > 12) {
                // The hex byte at characters 8 and 9 gives the room count, and each room's record
                // is 10 characters long. For example, "0502010103" gives room 5, suction 2, water
                // "01", mode "01" and count "03".
                int cleaningCustomNum = Integer.parseInt(cleaningCustomValue.substring(8, 10), 16);
                String customData = cleaningCustomValue.substring(10, cleaningCustomValue.length() - 2);

                // 每个房间占10个字符
                for (int i = 0; i < cleaningCustomNum && 10 * i + 10 <= customData.length(); i++) {
                    int value = Integer.parseInt(customData.substring(10 * i, 10 * i + 2), 16);
                    int suctionType = Integer.parseInt(customData.substring(10 * i + 2, 10 * i + 4), 16);
                    String waterLevel = customData.substring(10 * i + 4, 10 * i + 6);
                    String cleanMode = customData.substring(10 * i + 6, 10 * i + 8);
                    String cleanCount = customData.substring(10 * i + 8, 10 * i + 10);
                    // When the device mode is 3, a clean mode of "00" is stored as "02".
                    if (mode == 3 && "00".equals(cleanMode)) {
                        cleanMode = "02";
                    }
                    cleaningCustomList.add(new CleaningCustomBean(value, suctionType, cleanCount, waterLevel, cleanMode));
                }
            }
        } catch (NumberFormatException error) {
            UIUtils.uploadLog("NumberFormatException", "deviceId = " + SharedPrefs.getInstance().getDeviceId() +
                    "; cleaningCustomValue = " + TuyaDeviceHandleUtils.getInstance().getCleaningCustomValue() + "; error = " + error.toString());
        }
    }

    /*
     * 初始化画笔
     * */
    public final void initPaints() {
        // Stroke widths and text sizes are in canvas units before mapMatrix. At zoom 3.2, a label
        // text size of 5 appears about 16 px tall.
        forbidFillPaint = new Paint();
        forbidStrokePaint = new Paint();
        planDashPaint = new Paint();
        forbidFillPaint.setColor(getResources().getColor(com.quatator.library.R.color.c));
        forbidFillPaint.setStyle(Paint.Style.FILL);
        forbidStrokePaint.setColor(getResources().getColor(com.quatator.library.R.color.c));
        forbidStrokePaint.setStyle(Paint.Style.STROKE);
        forbidStrokePaint.setStrokeWidth(0.5f);

        // 创建虚线画笔
        planDashPaint.setColor(getResources().getColor(R.color.i));
        planDashPaint.setStyle(Paint.Style.STROKE);
        planDashPaint.setStrokeWidth(1.5f);  // 线宽

        // 设置虚线效果（参数：实线长度和间距）
        planDashPaint.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));

        // 创建虚线画笔
        lineDashPaint = new Paint();
        lineDashPaint.setColor(getResources().getColor(R.color.m0));
        lineDashPaint.setStyle(Paint.Style.STROKE);
        lineDashPaint.setStrokeWidth(1f);  // 线宽
        lineDashPaint.setPathEffect(new DashPathEffect(new float[]{4, 2}, 0));

        zoneFillPaint = new Paint();
        zoneFillPaint.setColor(UIUtils.getColor(R.color.h0));
        zoneFillPaint.setStyle(Paint.Style.FILL);

        planFillPaint = new Paint();
        planFillPaint.setColor(UIUtils.getColor(R.color.b));
        planFillPaint.setStyle(Paint.Style.FILL);

        // 设置文字
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(6.8f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 设置字体颜色
        textPaint.setColor(getResources().getColor(R.color.t0));
        textPaint.setLetterSpacing(0.2f);

        // 路径画笔
        linePaint = new Paint();
        linePaint.setColor(UIUtils.getColor(R.color.t0));
        // 抗锯齿
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1);
        linePaint.setStyle(Paint.Style.STROKE);
        // 拐角处理
        CornerPathEffect cornerPathEffect = new CornerPathEffect(1);
        linePaint.setPathEffect(cornerPathEffect);

        // 当前位置点画笔
        dotPaint = new Paint();
        dotPaint.setColor(getResources().getColor(R.color.e));
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(4);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // 房间标签
        labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelTextPaint.setStyle(Paint.Style.FILL);
        labelTextPaint.setStrokeWidth(5);
        labelTextPaint.setTextSize(5);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        labelTextPaint.setColor(UIUtils.getColor(R.color.n0));

        // 清扫顺序序号
        cleanCountTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cleanCountTextPaint.setStyle(Paint.Style.FILL);
        cleanCountTextPaint.setStrokeWidth(5);
        cleanCountTextPaint.setTextSize(5);
        cleanCountTextPaint.setTextAlign(Paint.Align.CENTER);
        cleanCountTextPaint.setColor(UIUtils.getColor(R.color.t0));

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(2.5f);
        strokePaint.setColor(sharedLineColor);

        pathPaint = new Paint();
        pathPaint.setColor(UIUtils.getColor(R.color.m0));
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(2f);
        pathPaint.setStyle(Paint.Style.STROKE);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(UIUtils.getColor(R.color.m0));
        pointPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * 触摸监听
     * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        // The detector sees every event before the switch, so its pinch state (isScaling) is
        // current when a move is handled.
        if (canScale) {
            scaleDetector.onTouchEvent(event);
        }
        //判断是否多指触摸
        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = touchX;
                lastTouchY = touchY;
                multiTouch = false;

                float[] touchPoint = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
                MapScaleConversionHelper.getInstance().scalePoint(touchPoint[0], touchPoint[1], pivotX, pivotY, scaleRatio);

                // The operation is decided once, on ACTION_DOWN, and every following move uses it.
                TranslateBean hitTestResult = hitTestTranslate(touchX, touchY);
                touchType = hitTestResult.getType();
                touchIndex = hitTestResult.getPosition();
                lastTapTime = Calendar.getInstance().getTimeInMillis();

                // Any hit, in any mode, also becomes the preferred forbid rectangle.
                if (touchIndex != -1) {
                    selectedForbidIndex = touchIndex;
                    redrawCanvas();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!longPressPending) {
                    touchDownTime = System.currentTimeMillis();
                    longPressPending = true;
                }
                touchMoved = true;
                if (!multiTouch) {
                    dispatchDrag(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchUpTime = System.currentTimeMillis();

                // A release counts as a tap when nothing moved or when it comes within 250 ms of
                // the first move. For example, a brief 100 ms jitter still selects a room.
                if (!touchMoved || (touchUpTime - touchDownTime < 250L)) {
                    // Only the first tap in editType 6 picks a room and places the default split
                    // line. Later taps leave the existing line alone.
                    if (editType == 6 && zoneCustomData.size() == 0) {
                        MapAuxiliaryData auxiliaryData = new MapAuxiliaryData(touchX, touchY, offsetX, offsetY, scaleRatio,
                                mapWidth, mapHeight, centerX, centerY, mapOffsetX, mapOffsetY);
                        // 获取点击的像素下标
                        selectedZoneIndex = SelectZoneHelper.getInstance().getZoneIndexByOffset(auxiliaryData);
                        addZoneAt(touchX, touchY);
                        // The re-parse must come before the dot lookup. It sets clickId from the
                        // tapped pixel and, on the first pass, fills pointGroups and barrierDots.
                        parseMapData(laserMapData);
                        for (List<DotDataBean> pointData : pointGroups) {
                            if (pointData.get(0).getMapId() != clickId) {
                                continue;
                            }
                            selectedDots.clear();
                            allDots.clear();
                            selectedDots.addAll(pointData);
                            allDots.addAll(pointData);
                            allDots.addAll(barrierDots);
                            LogUtil.logDebugTagged("pointData", "pointData = " + pointData.size() + "; barrierDataList = " + barrierDots.size() + "; dotData = " + allDots.size());
                            break;
                        }
                        redrawCanvas();
                    } else if (editType == 8) {
                        MapAuxiliaryData auxiliaryData = new MapAuxiliaryData(touchX, touchY, offsetX, offsetY, scaleRatio,
                                mapWidth, mapHeight, centerX, centerY, mapOffsetX, mapOffsetY);
                        // 获取点击的像素下标
                        selectedZoneIndex = SelectZoneHelper.getInstance().getZoneIndexByOffset(auxiliaryData);
                        parseMapData(laserMapData);
                        redrawCanvas();

                        if (selectedZoneIndex != -1 && clickId > 0 && clickId < 32) {
                            int index = 0;
                            //查询下标
                            for (int i = 0; i < cleaningCustomList.size(); i++) {
                                if (clickId == cleaningCustomList.get(i).getHomeId()) {
                                    index = i;
                                }
                            }
                            CleaningCustomBean cleaningCustomBean = null;
                            if (cleaningCustomList != null && cleaningCustomList.size() > 0) {
                                cleaningCustomBean = cleaningCustomList.get(index);
                            }
                            showCleaningDialog(cleaningCustomBean);
                        }
                    } else if (editType == 7 || editType == 5 || editType == 9) {
                        // A tap toggles the room in mapIdList: an existing id is removed and a new
                        // one is appended. In editType 7 a third room is refused with a toast, so
                        // [5, 6] stays unchanged when 8 is tapped.
                        int zoneId = getZoneIdAt(touchX, touchY);
                        if (zoneId != 0) {
                            if (mapIdList != null && mapIdList.size() > 0) {
                                for (int i = 0; i < mapIdList.size(); i++) {
                                    if (zoneId == mapIdList.get(i)) {
                                        mapIdList.remove(i);
                                        break;
                                    }
                                    if (i == mapIdList.size() - 1) {
                                        if (editType == 7 && mapIdList.size() >= 2) {
                                            ToastUtils.showToast(UIUtils.getStringRes(R.string.P8));
                                            break;
                                        }
                                        mapIdList.add(zoneId);
                                        break;
                                    }
                                }
                            } else {
                                mapIdList.add(zoneId);
                            }
                        }
                        parseMapData(laserMapData);
                        redrawCanvas();
                    }
                }
                // 重置移动标志
                touchMoved = false;
                longPressPending = false;
                isPanning = false;

                // 快速点击禁区删除按钮
                if (Calendar.getInstance().getTimeInMillis() - lastTapTime < 200L && editType == 2 && touchType == 7) {
                    removeForbidZone(touchIndex);
                }
                break;
        }
        return true;
    }

    /*
     * 初始化屏幕中心点
     * */
    public final void initScreenSize() {
        // The pivot and centre sit at the screen's middle, moved up by 56 dp. For example, a 1080
        // by 2340 screen at density 3 gives (540, 1170 - 168) = (540, 1002).
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        int screenHeight = ScreenUtils.getScreenHeight(this.context);
        pivotX = screenWidth / 2;
        centerY = pivotY = screenHeight / 2 - UIUtils.dpToPx(56);
        centerX = pivotX;
    }

    /*
     * 判断触摸点是否在热区内
     * @param hitX 热区x
     * @param hitY 热区y
     * @param touchX 触摸点X
     * @param touchY 触摸点Y
     * */
    public final boolean isInHitBox(float hitX, float hitY, float touchX, float touchY) {
        // Half-open square centred on the hit point. If hitBoxSize is 15, a touch counts when it
        // is more than 7.5 below the centre and at most 7.5 above it on each axis.
        boolean isXInRange = touchX > (hitX - hitBoxSize / 2.0F) && touchX <= (hitX + hitBoxSize / 2.0F);
        boolean isYInRange = touchY > (hitY - hitBoxSize / 2.0F) && touchY <= (hitY + hitBoxSize / 2.0F);
        return isXInRange && isYInRange;
    }

    public final boolean isNearPoint(int x1, int y1, int x2, int y2) {
        // Both axes must differ by less than 15. For example, (10,10) and (24,10) are near, while
        // (10,10) and (25,10) are not.
        int threshold = 15;
        return (Math.abs(x1 - x2) < threshold && Math.abs(y1 - y2) < threshold);
    }

    public void setCallBack(LoadingCallBack callback) {
        this.loadingCallBack = callback;
    }

    public void setCleaningCustomData(List<CleaningCustomBean> data) {
        // Replaces the list reference. parseCleaningCustomData later clears and refills this same
        // object in place.
        this.cleaningCustomList = data;
    }

    public void setDeviceCleanMode(String value) {
        // Publishes data point "4" with the given value. Both outcomes are only logged.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("4", value);

        TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString()
                , new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                    @Override
                    public void onError(String code, String error) {
                        LogUtil.logDebugTagged("cleanMode", "code = " + code + "； error = " + error);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.logDebugTagged("cleanMode", "指令下发成功");
                    }
                });
    }

    /*
     * 修改编辑类型
     * */
    public void setEditType(int editType) {
        this.editType = editType;
        // Entering editType 9 appends the device's stored cleaning sequence to mapIdList.
        if (editType == 9) {
            //解析清扫顺序
            parseCleanSequence();
        }
    }

    /*
     * 设置禁区坐标
     * */
    public void setForbidData(String forbidData) {
        this.forbidData = forbidData;
    }

    /*
     * 设置是否可以缩放
     * */
    public void setIsCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    /*
     * 设置是否可以拖动
     * */
    public void setIsCanTranslate(boolean canTranslate) {
        this.canTranslate = canTranslate;
    }

    /*
     * 设置地图信息
     * */
    public void setMapDataInfo(MapDataBean mapDataBean) {
        // Also sets the zoom, its base and the bitmap nudge from the map scale, and centres the
        // map offset for the new size.
        mapOriginX = mapDataBean.getmMapOx();
        mapOriginY = mapDataBean.getmMapOy();
        chargeX = mapDataBean.getmChargeX();
        chargeY = mapDataBean.getmChargeY();
        mapWidth = mapDataBean.getMap_width();
        mapHeight = mapDataBean.getMap_height();
        scaleRatio = mapDataBean.getMapScale();
        baseScale = mapDataBean.getMapScale();
        bitmapOffsetX = mapDataBean.getMapScale();
        mapOffsetY = centerY - mapHeight / 2;
        mapOffsetX = centerX - mapWidth / 2;
    }

    /*
     * 设置地图开关状态
     * */
    public void setMapStatus(boolean open) {
        // The colours are baked into the bitmap, so changing the status needs a full re-parse
        // before the redraw.
        mapStatus = open;
        //解析地图数据
        parseMapData(laserMapData);
        redrawCanvas();
    }

    public void setMatrixCallback(MatrixCallback matrixCallback) {
        this.matrixCallback = matrixCallback;
    }

    public void setPathLaserData(byte[] laserData) {
        // A null path still sets renderPending, so the first render is not held back by a missing
        // path.
        if (laserData != null) {
            setLaserData(laserData);
        } else {
            renderPending = true;
        }
    }

    public void setRoomId(List<Integer> idList) {
        // Copies the ids, so later changes to the caller's list do not reach the view.
        mapIdList.clear();//先清空集合
        mapIdList.addAll(idList);//再将新的数据加入
    }

    /*
     * 设置禁区开关
     * */
    public void setShowForbidSquare(boolean show) {
        showForbidSquare = show;
    }

    /*
     * 设置划区开关
     * */
    public void setShowPlanSquare(boolean show) {
        showPlanSquare = show;
    }

    /*
     * 设置路径点开关
     * */
    public void setShowPointSquare(boolean show) {
        showPointSquare = show;
    }

    public void setTimesRoomCallBack(TimesRoomCallBack back) {
        timesRoomCallBack = back;
    }

    public final boolean isNearRealPose(int x, int y) {
        // The touch counts as near when it is within 10 dp of the marker on both axes, after
        // conversion to canvas coordinates.
        float[] touchPoint1 = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scaleRatio);
        float[] touchPoint2 = MapScaleConversionHelper.getInstance().scalePoint(touchPoint1[0], touchPoint1[1], pivotX, pivotY, scaleRatio);
        int threshold = UIUtils.dpToPx(10);
        boolean inXRange = touchPoint2[0] <= (realPoseX + threshold) && touchPoint2[0] >= (realPoseX - threshold);
        boolean inYRange = touchPoint2[1] <= (realPoseY + threshold) && touchPoint2[1] >= (realPoseY - threshold);
        return inXRange && inYRange;
    }

    /**
     * 检测是否点击拖拽手柄区域
     */
    public final boolean isInHandleRange(float left, float top, float x, float y) {
        // Square of 4 dp on each side of (left, top), with the low edges excluded and the high
        // edges included.
        float handleRadius = UIUtils.dpToPx(4);
        float handleLeft = left - handleRadius;
        boolean isHandleX = x > handleLeft && x <= left + handleRadius;
        boolean isHandleY = y > top - handleRadius && y <= top + handleRadius;
        return isHandleX && isHandleY;
    }

    /*
     * 拖动事件分发
     * */
    public final void dispatchDrag(int touchX, int touchY) {
        // Codes 13 to 15 also store the index in selectedForbidIndex, as code 12 does.
        switch (touchType) {
            case 0:
                panMap(touchX, touchY);
                break;
            case 1:
                recordTouchPoint(touchX, touchY);
                break;
            case 4:
                resizePlanZone(touchX, touchY, touchIndex);
                break;
            case 6:
                dragPlanZone(touchX, touchY, touchIndex);
                break;
            case 10:
                resizeForbidZone(touchX, touchY, touchIndex);
                break;
            case 12:
                moveForbidZone(touchX, touchY, touchIndex);
                selectedForbidIndex = touchIndex;
                break;
            case 13:
                resizeZoneTopLeft(touchX, touchY, touchIndex);
                selectedForbidIndex = touchIndex;
                break;
            case 14:
                resizeZoneBottomRight(touchX, touchY, touchIndex);
                selectedForbidIndex = touchIndex;
                break;
            case 15:
                moveZoneCustom(touchX, touchY, touchIndex);
                selectedForbidIndex = touchIndex;
                break;
            default:
                break;
        }
    }

    /**
     * 删除禁区
     *
     * @param zoneIndex 禁区下标
     */
    public final void removeForbidZone(int zoneIndex) {
        // After a removal the last remaining rectangle becomes the preferred one. The listener is
        // told after the redraw.
        if (zoneIndex < 0 || zoneIndex >= forbidZones.size()) return;
        forbidZones.remove(zoneIndex);
        if (forbidZones.size() > 0) {
            selectedForbidIndex = forbidZones.size() - 1;
        }
        redrawCanvas();
        if (removeForbidListener != null) {
            removeForbidListener.onForbidRemoved(true);
        }
    }

    /*
     * 拖拽划区
     * */
    public final void dragPlanZone(int touchX, int touchY, int zoneIndex) {
        // Moves the plan rectangle by the canvas-space touch delta and keeps its size, the same
        // way moveForbidZone does.
        if (planZones.size() <= zoneIndex) return;

        // 获取当前分区矩形
        DrawSquareBean bean = planZones.get(zoneIndex);
        float left = bean.getLeft();
        float top = bean.getTop();
        float right = bean.getRight();
        float bottom = bean.getBottom();
        float width = right - left;
        float height = bottom - top;
        float halfWidth = width / 2;
        float halfHeight = height / 2;

        //将触摸点位移放大的数据更新
        float[] fs = MapScaleConversionHelper.getInstance().offsetPoint(touchX, touchY, offsetX, offsetY, scaleRatio);
        float[] fs1 = MapScaleConversionHelper.getInstance().scalePoint(fs[0], fs[1], pivotX, pivotY, scaleRatio);

        float[] fs2 = MapScaleConversionHelper.getInstance().offsetPoint(lastTouchX, lastTouchY, offsetX, offsetY, scaleRatio);
        float[] fs3 = MapScaleConversionHelper.getInstance().scalePoint(fs2[0], fs2[1], pivotX, pivotY, scaleRatio);
        float newCenterX = left + halfWidth + (fs1[0] - fs3[0]);
        float newCenterY = top + halfHeight + (fs1[1] - fs3[1]);
        bean.setLeft(newCenterX - halfWidth);
        bean.setRight(newCenterX + halfWidth);
        bean.setTop(newCenterY - halfHeight);
        bean.setBottom(newCenterY + halfHeight);
        planZones.set(zoneIndex, bean);
        lastTouchX = touchX;
        lastTouchY = touchY;

        redrawCanvas();
    }

    /*
     * 解析地图数据
     * @param mapData 地图数据
     * */
    public final void parseMapData(byte[] mapData) {
        // Data of 24 bytes or fewer is treated as no map: loading ends and mapPixels is filled
        // with type 3. Width and height are big-endian at bytes 4 to 7, so bytes 0x01 and 0x2C
        // give 300.
        if (mapData != null && mapData.length > 24) {
            try {
                dataType = mapData[0];
                int widthValue = mapWidth = (mapData[5] & 0xff) + ((mapData[4] << 8) & 0xff00);
                int heightValue = mapHeight = (mapData[7] & 0xff) + ((mapData[6] << 8) & 0xff00);
                mapOffsetX = centerX - widthValue / 2;
                mapOffsetY = centerY - heightValue / 2;

                // 前24字节为头部，其余为压缩数据
                byte[] compressedData = new byte[mapData.length - 24];
                System.arraycopy(mapData, 24, compressedData, 0, compressedData.length);
                // The decompressed output is capped at MAX_DECOMPRESSED_SIZE bytes, the same limit
                // decodeMapData uses.
                byte[] decodeData = Lz4Util.safeDecompressorByte(compressedData, MAX_DECOMPRESSED_SIZE);

                decodeMapData(dataType, mapOriginX, mapOriginY, mapWidth, mapHeight, decodeData);
            } catch (Exception e) {
                e.printStackTrace();
                finishCallBack();
            }
        } else {
            finishCallBack();
            Arrays.fill(mapPixels, (byte) 3);
        }
    }

    /*
     * 解析地图路径渲染数据
     * */
    public final void parseLaserPath(byte[] laserData) {
        try {
            // The first 13 bytes are skipped. A payload of exactly four zero bytes leaves the
            // previous path in place.
            if (laserData.length > 13) {
                int dataLength = laserData.length - 13;
                byte[] newDataArr = new byte[dataLength];
                System.arraycopy(laserData, 13, newDataArr, 0, dataLength);

                byte[] emptyPath = {0, 0, 0, 0};
                if (dataLength == 4 && Arrays.equals(newDataArr, emptyPath)) {
                    return;
                }
                if (robotPath == null) {
                    robotPath = new Path();
                } else {
                    robotPath.reset();
                }
                if (laserPath == null) {
                    laserPath = new Path();
                }

                // 解析坐标并进行转换，每个点4字节
                for (int i = 0; i < dataLength / 4; i++) {
                    // Each point is two big-endian 16-bit values, with values above 32767 treated
                    // as negative. For example, bytes FF 9C give 65436, which becomes -100, so the
                    // point lies 10 units left of the origin.
                    float rawX = (newDataArr[4 * i + 1] & 0xff) + ((newDataArr[4 * i] << 8) & 0xff00);
                    float rawY = (newDataArr[4 * i + 3] & 0xff) + ((newDataArr[4 * i + 2] << 8) & 0xff00);
                    float newX;
                    float newY;
                    if (rawX > 32767.0F) {
                        newX = mapOriginX + mapOffsetX + ((rawX - 65536.0F) / 10.0F);
                    } else {
                        newX = mapOriginX + mapOffsetX + (rawX / 10.0F);
                    }
                    if (rawY > 32767.0F) {
                        newY = mapOriginY + mapOffsetY - ((rawY - 65536.0F) / 10.0F);
                    } else {
                        newY = mapOriginY + mapOffsetY - (rawY / 10.0F);
                    }
                    // 移动画笔到起始点
                    if (i == 0) {
                        // The first point starts the path. Later points are joined to the previous
                        // one only when they are near it; otherwise a new sub-path starts, so gaps
                        // are not drawn as straight lines.
                        robotPath.moveTo(newX, newY);
                    } else if (isNearPoint((int) newX, (int) newY, lastPathX, lastPathY)) {
                        // 与上一个点相近则连线
                        robotPath.lineTo(newX, newY);
                    } else {
                        robotPath.moveTo(newX, newY);
                    }
                    lastPathX = (int) newX;
                    lastPathY = (int) newY;
                    // 最后一个点为当前位置
                    if (i == dataLength / 4 - 1) {
                        // The last point becomes the current-position marker and sets the laser
                        // offset relative to the pivot, with Y pointing up.
                        touchMapX = UIUtils.roundToInt(newX);
                        touchMapY = UIUtils.roundToInt(newY);
                        laserOffsetX = UIUtils.roundToInt(newX - pivotX);
                        laserOffsetY = UIUtils.roundToInt(pivotY - newY);
                    }
                }
                // laserPath and robotPath refer to the same Path object after parsing.
                laserPath = robotPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each pinch factor with its focus point, and each pan delta in screen pixels, so
     * another view can apply the same transform.
     */
    public interface MatrixCallback {
        void onScale(float sx, float sy, float focusX, float focusY);

        void onPan(int dx, int dy);
    }

    public interface CallBack {
        void onFinished(boolean success);
    }

    /**
     * Called on every redraw in editType 5 with the bitmap, the number of selected rooms and their
     * ids as two-digit hex.
     */
    public interface TimesRoomCallBack {
        void onRoomCountChanged(Bitmap mapBitmap, int count, String roomIds);
    }

    public interface SelectRoomCallBack {
        void onRoomSelected(boolean selected);
    }

    public interface removeForbidCallback {
        void onForbidRemoved(boolean removed);
    }

    /**
     * Receives true when a split command is sent and false when sending fails.
     */
    public interface LoadingCallBack {
        void onLoading(boolean loading);
    }
}
