/*
 * Renders a robot map on a SurfaceView, lets the user pan, pinch-zoom, place a target point and
 * edit plan and forbid rectangles, and encodes those edits as hex command frames for the device.
 * Map bytes pass from loadMap through parseMapData on an io thread into gridData, a per-cell
 * colour array and mapBitmap, while path bytes become laserPath in buildLaserPath. A 20 ms timer
 * waits until the surface exists and path handling is done, then refreshMap builds the matrix and
 * drawMap paints everything. setMapDataInfo must run before path data, zones or poses arrive,
 * because mapOriginX, mapOriginY, mapLeft and mapTop convert device coordinates to canvas ones.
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
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.HouseBean;
import com.quatator.robotlife.bean.MapDataBean;
import com.quatator.robotlife.bean.TranslateBean;
import com.quatator.robotlife.helper.MapScaleConversionHelper;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * State is changed on the main thread by touches and drawing, and on io threads by parseMapData
 * and buildLaserPath. Canvas coordinates are those in effect after matrix is concatenated, so one
 * canvas unit covers scale screen pixels.
 */
public class RobotMapSettingSurfaceView extends SurfaceView {
    public Context context;
    public String deviceModel = TuyaDeviceHandleUtils.getInstance().getModelName();
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint dashPaint;
    public Paint handlePaint;
    public Paint textPaint;
    public Paint labelPaint;
    public Paint borderPaint;
    public Paint pathPaint;
    public Paint pointPaint;
    /**
     * View transform concatenated before each frame's map drawing: refreshMatrix rebuilds it as a
     * scale of scale around (centerX, centerY) plus the init-pose pan, and gestures then post
     * further translations and scales onto it.
     */
    public Matrix matrix = new Matrix();
    /**
     * Pivot for all scaling and the point new zones are placed under; initScreenCenter sets it to
     * half the screen width and half the screen height minus 56 dp, so a 1080 by 2340 screen at 3x
     * density gives (540, 1002).
     */
    public int centerY;
    public int centerX;
    public Path laserPath;
    public Path lastPath;
    public String forbidData = "";
    public boolean enabled = true;
    /**
     * Taken from byte 0 of the map header: 1 selects the room-id layout in decodeMapData and room
     * colouring in buildPixels, any other value the packed 2-bit layout.
     */
    public byte mapType = 0;//构建地图类型
    public int[] roomIds;
    public Disposable laserMapDisposable;//激光地图数据构建到位图
    public Disposable pathDisposable;//轨迹图线构建
    public Disposable mapDisposable;//地图刷新
    public Disposable refreshDisposable;//轮询地图是否可以显示
    /**
     * Hit-test result of the last ACTION_DOWN from getTouchTarget: 0 pans the map, 1 drags the
     * target point, 4, 6 and 13 act on a plan zone and 7, 10 and 12 on a forbid zone; handleMove
     * and ACTION_UP dispatch on it.
     */
    public int touchType = 0;
    /**
     * Index of the zone hit on ACTION_DOWN, or -1 when no zone was hit; it indexes planZones or
     * forbidZones depending on touchType.
     */
    public int touchPosition = -1;
    /**
     * Rectangles held in canvas coordinates and edited in place by move and resize; addPlanZone
     * stops at 5, and getPlanZoneData hands out this same list object.
     */
    public final List<DrawSquareBean> planZones = new ArrayList<>();
    public final List<DrawSquareBean> forbidZones = new ArrayList<>();
    public int screenCenterY;
    public int screenCenterX;
    public int[] pixels;
    public Bitmap mapBitmap;
    public int mapOriginX = -1;
    public int mapOriginY = -1;
    public int mapLeft = 0;
    public int mapTop = 0;
    public int laserX;
    public int laserY;
    /**
     * Raw path frame last passed in; getCurrentPointXY and drawTargetPoint only use laserX and
     * laserY when it holds at least 4 bytes.
     */
    public byte[] pathLaserData;
    public byte[] laserMapData;
    public Bitmap poseBitmap;
    public int chargeX;
    public int chargeY;
    public Bitmap chargeBitmap;
    public Bitmap topLeftBitmap;
    public Bitmap targetBitmap;
    /**
     * -0x10000 marks an unset pose in touchPoseX/Y and realPoseX/Y; setPose, getPoseXY,
     * drawTargetPoint and isPoseInForbidZone compare against it before using a value.
     */
    public int touchPoseX = -0x10000;
    public int touchPoseY = -0x10000;
    /**
     * Target point in canvas coordinates: setPose fills it from device coordinates,
     * moveTargetPoint from a drag, and drawTargetPoint may seed it with the robot position or the
     * screen centre.
     */
    public int realPoseX = -0x10000;
    public int realPoseY = -0x10000;
    /**
     * Last path point measured from the screen centre with y flipped so up is positive;
     * getLaserLastPath adds the map origin to it.
     */
    public int laserLastX;
    public int laserLastY;
    public CallBack callBack;
    public int poseIconX;
    public int poseIconY;
    /**
     * Together with callBackSent this lets the loading callback fire true at most once and false
     * at most once: after notifyLoadingFinished clears it, later loadMap calls send nothing.
     */
    public boolean callBackEnabled = true;
    public boolean callBackSent = false;
    public boolean showPoseDot = true;
    /**
     * Set in surfaceCreated and never cleared in this class; the refresh timer waits for it
     * together with pathRequestPending before drawing the first frame.
     */
    public boolean canvasReady = false;
    /**
     * Set true when path data has been parsed, is null, or arrives before the map origin is known;
     * nothing resets it, so later timer runs draw as soon as the surface exists.
     */
    public boolean pathRequestPending = false;
    public SurfaceHolder surfaceHolder;
    public boolean mapReady;
    /**
     * Canvas locked by the drawMap call in progress; drawTargetPoint reads this field instead of
     * taking a parameter, so it can only draw while drawMap holds the lock.
     */
    public Canvas lockedCanvas;
    public boolean surfaceDestroyed;
    /**
     * Current zoom, kept equal to the product of the matrix scale steps; setMapDataInfo resets it
     * and baseScale from the map data, and pinch zoom keeps it between 0.65 and 2.5 times
     * baseScale.
     */
    public float scale = 3.2f;
    public float baseScale = 3.2f;
    public boolean scaling;
    public boolean translating;
    public boolean showPointSquare;
    public boolean showPlanSquare;
    public boolean showForbidSquare;
    public boolean multiTouch;
    public int downX;
    public int downY;
    public int lastMoveX;
    public int lastMoveY;
    public int dragStartX;
    public int dragStartY;
    public int initPoseX = 0;
    public int initPoseY = 0;
    /**
     * Accumulated screen-pixel pan of the map: pans add to it, pinch zoom multiplies it by the
     * scale step and applyInitialOffset overwrites it. Every touch conversion passes it to the
     * helper.
     */
    public int offsetY = 0;
    public int offsetX = 0;
    /**
     * Grid size in cells; parseMapData overwrites it from the map header and setMapDataInfo from
     * MapDataBean, with 601 used until then.
     */
    public int mapWidth = 601;
    public int mapHeight = 601;
    public int laserLastPathX = -1;
    public int laserLastPathY = -1;
    public final int handleSize = UIUtils.dp2px(5);//用于拖动区域的角点图标大小
    public final int poseIconSize = UIUtils.dp2px(4);
    public int editType = 0;//0 移动地图 1规划区域 2禁入区域
    /**
     * One state per map cell, row-major with index y * mapWidth + x: 0 and 1 are the cells
     * buildPixels colours as map and counts toward room boxes, any other value is painted with
     * wallColor.
     */
    public byte[] gridData = new byte[mapHeight * mapWidth];
    /**
     * Room boxes rebuilt on each decode in room-id mode, one entry per distinct room id from 5 to
     * 32 found in the data.
     */
    public final List<HouseBean> rooms = new ArrayList<>();
    /**
     * Twelve room colours, indexed by roomId % 12 in buildPixels.
     */
    public final int[] colorPalette;
    public final int defaultColor;
    public final int floorColor;
    public final int wallColor;
    public final int backgroundColor;
    public final int planStrokeColor;
    public final int forbidStrokeColor;
    public final int planFillColor;
    public final int forbidFillColor;
    public MatrixCallback matrixCallback;
    public removeForbidCallback removeCallback;
    public Bitmap planResizeBitmap;
    public Bitmap forbidResizeBitmap;
    /**
     * Highlighted zone index, shared by planZones and forbidZones, so it only means something for
     * the list of the current editType; -1 means none, and the draw methods then select the last
     * zone.
     */
    public int selectedIndex = -1;
    public float mapScaleRatio;//地图比例
    /**
     * Pinch handler: a step is applied only when the resulting scale stays within 0.65 to 2.5
     * times baseScale, which for a base of 3.2 is 2.08 to 8.0; a step outside that range is
     * dropped and the matrix is left as it was.
     */
    public final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float nextScale = scale * scaleFactor;
            if (nextScale >= baseScale * 0.65 && nextScale <= baseScale * 2.5) {
                matrix.postScale(scaleFactor, scaleFactor, centerX, centerY);
                scale = nextScale;
                // Scaling around the centre also scales the existing pan, so offsets are
                // multiplied by the same factor to stay in step with the matrix: offsetX 100 with
                // a factor of 1.1 becomes 110.
                offsetX = UIUtils.roundToInt(offsetX * scaleFactor);
                offsetY = UIUtils.roundToInt(offsetY * scaleFactor);
                if (matrixCallback != null) {
                    matrixCallback.onScaled(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                drawMap();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // While true, translateMap ignores moves and refreshMatrix leaves the matrix alone, so
            // a running pinch is not overridden.
            scaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
        }
    });
    public String hexChars = "0123456789ABCDEF";
    public final int modelColor;
    public String modelName = "T1";
    public boolean canScale = true;
    public boolean canTranslate = true;
    public long lastTouchTime;

    /**
     * Notified after a tap deletes a zone; removePlanZone and removeForbidZone both pass true.
     */
    public interface removeForbidCallback {
        void onForbidRemoved(boolean forbid);
    }

    /**
     * Lets another view mirror this transform: onScaled receives each accepted pinch step with its
     * focus, onTranslated each pan delta in screen pixels.
     */
    public interface MatrixCallback {
        void onScaled(float scaleX, float scaleY, float focusX, float focusY);

        void onTranslated(int deltaX, int deltaY);
    }

    /**
     * Receives true when loadMap starts loading and false when notifyLoadingFinished ends it, each
     * at most once.
     */
    public interface CallBack {
        void onLoadingChanged(boolean loaded);
    }

    public RobotMapSettingSurfaceView(Context context) {
        this(context, null);
    }

    public RobotMapSettingSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Reads every colour once so buildPixels and the zone painters need no resource lookups per
     * cell; wallColor and backgroundColor come from the same resource, and the plan colours pick
     * one of three resources through ColorUtils. initView then sets the centres, the paints and
     * the surface callback.
     */
    public RobotMapSettingSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorPalette = new int[]{
                getResources().getColor(R.color.L),
                getResources().getColor(R.color.P),
                getResources().getColor(R.color.Q),
                getResources().getColor(R.color.R),
                getResources().getColor(R.color.S),
                getResources().getColor(R.color.T),
                getResources().getColor(R.color.U),
                getResources().getColor(R.color.V),
                getResources().getColor(R.color.W),
                getResources().getColor(R.color.M),
                getResources().getColor(R.color.N),
                getResources().getColor(R.color.O)
        };
        defaultColor = getResources().getColor(R.color.X);
        floorColor = getResources().getColor(R.color.n0);
        wallColor = getResources().getColor(com.quatator.library.R.color.a);
        backgroundColor = getResources().getColor(com.quatator.library.R.color.a);
        planStrokeColor = getResources().getColor(ColorUtils.pickColorByAppType(R.color.e0, R.color.c0, R.color.g0));
        forbidStrokeColor = getResources().getColor(R.color.y);
        planFillColor = getResources().getColor(ColorUtils.pickColorByAppType(R.color.d0, R.color.b0, R.color.f0));
        forbidFillColor = getResources().getColor(R.color.x);
        modelColor = getResources().getColor(R.color.X);
        this.context = context;
        initView();
    }

    /**
     * Decodes the pose, charger, target and handle icons; loadMap calls it before each load.
     * Handle icons go through decodeUnscaledBitmap, the others through the density-scaled default.
     */
    public void loadBitmaps() {
        targetBitmap = BitmapFactory.decodeResource(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.D2, R.mipmap.E2, R.mipmap.F2));
        poseBitmap = BitmapFactory.decodeResource(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.a0, R.mipmap.b0, R.mipmap.c0));
        chargeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.M2);
        topLeftBitmap = decodeUnscaledBitmap(getResources(), R.mipmap.O2);
        planResizeBitmap = decodeUnscaledBitmap(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.j, R.mipmap.l, R.mipmap.m));
        forbidResizeBitmap = decodeUnscaledBitmap(getResources(), R.mipmap.k);
    }

    /**
     * Zone, text and path paints are used after the matrix is concatenated, so their widths and
     * sizes are in canvas units and grow with scale: a 0.5 stroke shows as 1.6 pixels at scale
     * 3.2, and text size 6.8 as about 22 pixels.
     */
    public final void initPaints() {
        //画边框
        fillPaint = new Paint();
        strokePaint = new Paint();
        //虚线
        dashPaint = new Paint();
        fillPaint.setColor(getResources().getColor(com.quatator.library.R.color.c));
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(getResources().getColor(com.quatator.library.R.color.c));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0.5f);

        dashPaint.setColor(getResources().getColor(R.color.i));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(0.5f);
        // Used for the outline drawn 20 units outside a selected zone: 3 units on, 1 unit off.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{3.0f, 1.0f}, 0));

        //尺寸提示框背景
        handlePaint = new Paint();
        handlePaint.setColor(UIUtils.getColor(R.color.h0));
        handlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(3f);
        textPaint.setTextSize(6.8f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.t0));
        textPaint.setLetterSpacing(0.2f);

        pathPaint = new Paint();
        pathPaint.setColor(UIUtils.getColor(R.color.t0));
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(1);
        pathPaint.setStyle(Paint.Style.STROKE);
        // 设置拐点处的路径效果为圆角
        CornerPathEffect pathEffect = new CornerPathEffect(1);
        pathPaint.setPathEffect(pathEffect);

        pointPaint = new Paint();
        pointPaint.setColor(getResources().getColor(R.color.e));
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(4);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(5);
        labelPaint.setTextSize(14);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(UIUtils.getColor(R.color.t0));

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(2.5f);
        borderPaint.setColor(planStrokeColor);
    }

    /**
     * Called from loadMap: a null array ends loading at once, anything else is parsed off the main
     * thread by loadLaserMap.
     */
    public void setLaserMapData(byte[] laserMapData) {
        this.laserMapData = laserMapData;
        if (laserMapData != null) {
            loadLaserMap();
        } else {
            notifyLoadingFinished();
        }
    }

    /**
     * Path points are placed relative to mapOriginX/Y, so when setMapDataInfo has not supplied
     * them yet the bytes are only stored and the pending flag is raised without building a path.
     */
    public void updatePathLaserData(byte[] pathLaserData) {
        this.pathLaserData = pathLaserData;
        if (mapOriginX == -1 || mapOriginY == -1) {
            pathRequestPending = true;
        } else {
            loadPathData();
        }
    }

    /**
     * Polls every 20 ms on the main thread until canvasReady and pathRequestPending both hold,
     * then draws once through refreshMap and disposes itself; a call while it is still running is
     * ignored.
     */
    public void startRefreshTimer() {
        if (refreshDisposable == null || refreshDisposable.isDisposed()) {
            Observable.interval(0L, 20L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {

                        @Override
                        public void onNext(Long value) {
                            // Map parsing and path parsing finish on separate io threads and the
                            // surface is created on its own schedule, so this poll is what places
                            // the first draw after all three.
                            if (canvasReady && pathRequestPending) {
                                refreshMap();
                                stopRefresh();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            refreshDisposable = d;
                        }
                    });
        }
    }

    public final void stopRefresh() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }

    /**
     * parseMapData runs on an io thread; the refresh timer starts on the main thread only after it
     * returns, so the timer-driven first frame follows a finished decode.
     */
    public final void loadLaserMap() {
        //开启子线程加载数据
        Observable.create(
                new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        parseMapData(laserMapData);
                        emitter.onNext(1);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //订阅数据在主线程显示
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {//开始订阅时调用
                        laserMapDisposable = d;
                    }

                    @Override
                    public void onNext(Object object) {
                        startRefreshTimer();
                        if (laserMapDisposable != null && !laserMapDisposable.isDisposed()) {
                            laserMapDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Builds laserPath on an io thread and, back on the main thread, raises pathRequestPending so
     * the refresh timer may draw.
     */
    public final void loadPathData() {
        //开启子线程加载数据
        Observable.create(
                new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        buildLaserPath(pathLaserData);
                        emitter.onNext(1);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//订阅数据在主线程显示
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {//开始订阅时调用
                        pathDisposable = d;
                    }

                    @Override
                    public void onNext(Object object) {
                        pathRequestPending = true;
                        if (pathDisposable != null && !pathDisposable.isDisposed()) {
                            pathDisposable.dispose();
                        }
                    }
                });
    }

    //解析地图数据并生成位图
    public final void decodeMapData(byte mapType, int originX, int originY, int mapWidth, int mapHeight, byte[] mapData) {
        // Both layouts read from index 1 of mapData, so the first byte of the decompressed buffer
        // is skipped; a cell whose source byte lies past the end of mapData stays 0.
        int n = mapWidth * mapHeight;
        try {
            byte[] mapData2 = new byte[n];
            pixels = new int[n];
            roomIds = new int[n];
            Set<Integer> uniqueRoomIds = new HashSet<>();
            // Room-id layout example: byte 0x1D gives (0x1D & 0xFC) >> 2 = 7 as room id and 0x1D &
            // 0x03 = 1 as cell state.
            if (mapType == 1) {
                // RoomId模式：每个字节1像素，roomId占用高6位，格子类型占用低2位
                for (int j = 0; j < n; j++) {
                    if (j + 1 < mapData.length) {
                        byte b = mapData[j + 1];
                        int roomId = (b & 0xFC);
                        roomId = roomId >> 2;
                        mapData2[j] = (byte) (b & 0x03);
                        roomIds[j] = roomId;
                        // Only ids 5 to 32 get a HouseBean, so other ids can still be coloured but
                        // get no room box.
                        if (roomId >= 5 && roomId <= 32) {
                            uniqueRoomIds.add(roomId);
                        }
                    }
                }
            } else {
                // Boundary模式：每个字节包含4个像素，每个像素占2位
                int i = 0;
                // Packed layout: four cells per byte with the most significant pair first, so (n +
                // 3) / 4 bytes cover n cells; byte 0xD2 yields cells 3, 1, 0 and 2.
                for (int j = 0; j < (n + 3) / 4; j++) {
                    if (j + 1 < mapData.length) {
                        byte b = mapData[j + 1];
                        int firstPixel = (b & 0xC0) >> 6;
                        int secondPixel = (b & 0x30) >> 4;
                        int thirdPixel = (b & 0x0C) >> 2;
                        int fourthPixel = b & 0x03;

                        // The last byte writes only the cells below n. For a 601 x 601 map that is
                        // cell 361200, the final one, and i + 3 stays below n on every earlier
                        // byte.
                        if (j != (n + 3) / 4 - 1) {
                            mapData2[i] = (byte) firstPixel;
                            mapData2[i + 1] = (byte) secondPixel;
                            mapData2[i + 2] = (byte) thirdPixel;
                            mapData2[i + 3] = (byte) fourthPixel;
                        } else {
                            mapData2[i] = (byte) firstPixel;
                            if (i + 1 < n) mapData2[i + 1] = (byte) secondPixel;
                            if (i + 2 < n) mapData2[i + 2] = (byte) thirdPixel;
                            if (i + 3 < n) mapData2[i + 3] = (byte) fourthPixel;
                        }
                    }
                    // Advances even when the source byte is missing, keeping cell positions
                    // aligned with byte positions.
                    i += 4;
                }
            }

            // gridData is reallocated only when the cell count changes; otherwise the copy
            // overwrites the old array in full.
            if (gridData == null || gridData.length != n) {
                gridData = new byte[n];
            }
            System.arraycopy(mapData2, 0, gridData, 0, gridData.length);

            if (gridData.length != pixels.length) {
                pixels = new int[gridData.length];
            }

            // Rooms are rebuilt from scratch on each decode; each starts with bounds built from
            // mapWidth - 1, mapHeight - 1 and 0 and is grown by updateRoomBounds inside
            // buildPixels.
            rooms.clear();
            for (Integer roomId : uniqueRoomIds) {
                HouseBean houseBean = new HouseBean(roomId, mapWidth - 1, 0, mapHeight - 1, 0, mapWidth - 1, 0, mapHeight - 1, 0);
                rooms.add(houseBean);
            }
            // buildPixels needs pixels, roomIds and rooms filled first, and the bitmap is built
            // only from the finished colour array. An exception anywhere above is printed and
            // leaves the previous mapBitmap in place.
            buildPixels();
            mapBitmap = Bitmap.createBitmap(pixels, mapWidth, mapHeight, Bitmap.Config.ARGB_8888);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each grid cell into a colour and, in room-id mode, grows each room's box; it then
     * tightens the boxes with updateRoomRealX and then updateRoomRealY, in that order because the
     * Y pass reads the x range the X pass writes.
     */
    public final void buildPixels() {
        if (gridData == null) {
            return;
        }

        int minX = mapWidth - 1;
        int maxX = 0;
        int minY = mapHeight - 1;
        int maxY = 0;
        for (int idx = 0; idx < gridData.length; idx++) {
            byte data = gridData[idx];
            int pixelColor;
            // State 0 takes defaultColor, or modelColor when the saved model name matches
            // modelName; in room-id mode a room id below 32 overrides both with palette colour
            // roomId % 12, so room 14 gets entry 2.
            if (data == 0) {
                pixelColor = defaultColor;
                if (modelName.equals(SharedPrefs.getInstance().readDeviceModelName())) {
                    pixelColor = modelColor;
                }
                if (mapType == 1 && roomIds != null && roomIds.length == gridData.length) {
                    int roomId = roomIds[idx];
                    if (roomId < 32) {
                        pixelColor = colorPalette[roomId % colorPalette.length];
                    }
                }
            } else if (data == 1) {
                // State 1 always takes floorColor, whatever the room id.
                pixelColor = floorColor;

            } else {
                pixelColor = wallColor;
            }

            pixels[idx] = pixelColor;

            // Only states 0 and 1 count toward the extents and the room boxes.
            if (data == 0 || data == 1) {
                int x = idx % mapWidth;
                int y = idx / mapWidth;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                if (mapType == 1) {
                    updateRoomBounds(idx, x, y);
                }
            }
        }
        updateRoomRealX(mapWidth, mapHeight);
        updateRoomRealY(mapWidth, mapHeight);
    }

    /**
     * Extends the box of the cell's room to include (x, y), writing both the plain and the real
     * bounds; ids with no HouseBean, such as ids below 5, are skipped because findRoomIndex
     * returns -1.
     */
    public final void updateRoomBounds(int idx, int x, int y) {
        if (roomIds != null && roomIds.length == gridData.length) {
            int roomId = roomIds[idx];
            if (roomId < 32) {
                int index = findRoomIndex(roomId);
                if (index != -1) {
                    HouseBean poorBean = rooms.get(index);
                    int roomMinX = poorBean.getMinX();
                    int roomMaxX = poorBean.getMaxX();
                    int roomMinY = poorBean.getMinY();
                    int roomMaxY = poorBean.getMaxY();
                    roomMinX = Math.min(roomMinX, x);
                    roomMaxX = Math.max(roomMaxX, x);
                    roomMinY = Math.min(roomMinY, y);
                    roomMaxY = Math.max(roomMaxY, y);
                    poorBean.setMinX(roomMinX);
                    poorBean.setMaxX(roomMaxX);
                    poorBean.setMinY(roomMinY);
                    poorBean.setMaxY(roomMaxY);
                    poorBean.setRealMinX(roomMinX);
                    poorBean.setRealMaxX(roomMaxX);
                    poorBean.setRealMinY(roomMinY);
                    poorBean.setRealMaxY(roomMaxY);
                    rooms.set(index, poorBean);
                }
            }
        }
    }

    /**
     * Linear scan that returns the last matching index, or -1 when no room has the id;
     * decodeMapData builds rooms from a set, so ids are unique there.
     */
    public final int findRoomIndex(int roomId) {
        int index = -1;
        for (int i = 0; i < rooms.size(); i++) {
            HouseBean poorBean = rooms.get(i);
            int id = poorBean.getId();
            if (id == roomId) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Narrows each room's real x range to the cells of that room found on the middle row of its
     * box, so parts of the box that belong to other rooms are left out.
     */
    public final void updateRoomRealX(int mapWidth, int mapHeight) {
        if (roomIds == null || roomIds.length != gridData.length || gridData.length <= 0) {
            return;
        }
        for (int j = 0; j < rooms.size(); j++) {
            HouseBean poorBean = rooms.get(j);
            int minY = poorBean.getMinY();
            int maxY = poorBean.getMaxY();
            int minX = poorBean.getMinX();
            int maxX = poorBean.getMaxX();
            int id = poorBean.getId();
            List<Integer> list = new ArrayList<>();
            // Skips rooms whose box was never grown, recognised by maxY still 0 or minY still
            // mapHeight - 1.
            if (maxY != 0 && minY != mapHeight - 1) {
                // Middle row example: a box from y 10 to 21 gives (21 - 10) / 2 + 10 = 15, and the
                // scan covers indexes 15 * mapWidth + minX through 15 * mapWidth + maxX.
                int oy = (maxY - minY) / 2 + minY;
                int i = oy * mapWidth;
                int end = i + maxX;
                for (int k = i + minX; k <= end; k++) {
                    byte cell = gridData[k];
                    int data = roomIds[k];
                    if (data == id) {
                        if (cell == 0 || cell == 1) {
                            list.add(k % mapWidth);
                        }
                    }
                }
                // When no matching cell lies on that row, the real range keeps the box values
                // written by updateRoomBounds.
                if (list.size() > 0) {
                    int min = Collections.min(list);
                    int max = Collections.max(list);
                    poorBean.setRealMinX(min);
                    poorBean.setRealMaxX(max);
                    rooms.set(j, poorBean);
                }
            }
        }
    }

    /**
     * Same idea vertically: scans the column in the middle of the real x range from minY to maxY
     * and keeps the outermost rows holding cells of this room.
     */
    public final void updateRoomRealY(int mapWidth, int mapHeight) {
        if (roomIds == null || roomIds.length != gridData.length || gridData.length <= 0) {
            return;
        }
        for (int i = 0; i < rooms.size(); i++) {
            HouseBean poorBean = rooms.get(i);
            int minY = poorBean.getMinY();
            int maxY = poorBean.getMaxY();
            int minX = poorBean.getRealMinX();
            int maxX = poorBean.getRealMaxX();
            int id = poorBean.getId();
            List<Integer> list = new ArrayList<>();
            if (maxY != 0 && minY != mapHeight - 1 && maxX != 0 && minX != mapWidth - 1) {
                // Real x from 40 to 61 gives column (61 - 40) / 2 + 40 = 50.
                int ox = (maxX - minX) / 2 + minX;
                for (int y = minY; y <= maxY; y++) {
                    int index = (y * mapWidth) + ox;
                    byte cell = gridData[index];
                    int data = roomIds[index];
                    if (data == id) {
                        if (cell == 0 || cell == 1) {
                            list.add(y);
                        }
                    }
                }
                if (list.size() > 0) {
                    int min = Collections.min(list);
                    int max = Collections.max(list);
                    poorBean.setRealMinY(min);
                    poorBean.setRealMaxY(max);
                    rooms.set(i, poorBean);
                }
            }
        }
    }

    /**
     * Sets up centres and paints before any drawing, then hooks the surface lifecycle; canvasReady
     * and mapReady become true only in surfaceCreated, and refreshMatrix and the refresh timer
     * depend on them.
     */
    public final void initView() {
        initScreenCenter();
        initPaints();
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Fills a new surface with wallColor at once so it is not blank while data loads.
                lockedCanvas = holder.lockCanvas();
                try {
                    lockedCanvas.drawColor(wallColor);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (lockedCanvas != null) {
                        holder.unlockCanvasAndPost(lockedCanvas);
                    }
                }
                // A surface created again after surfaceDestroyed has lost its pixels, so the map
                // is redrawn and the matrix rebuilt.
                if (surfaceDestroyed) {
                    drawMap();
                    refreshMap();
                }
                surfaceDestroyed = false;
                mapReady = true;
                canvasReady = true;
                Log.d("MainActivityS", "isCanvas=" + canvasReady);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceDestroyed = true;
            }
        });
        setFocusable(true);
        setKeepScreenOn(true);
        //设置获取键盘焦点
        setFocusableInTouchMode(true);
    }

    //平移
    public final void translateMap(int x, int y) {
        // Pans are blocked during a pinch, after any second finger until the next ACTION_DOWN, and
        // after setIsCanTranslate(false).
        if (scaling || multiTouch || !canTranslate) {
            return;
        }
        // The delta is measured from the previous move, not from ACTION_DOWN, because dragStartX/Y
        // advance below: a finger going from 100 to 120 and then 130 posts deltas 20 and 10.
        int dx = x - dragStartX;
        int dy = y - dragStartY;
        matrix.postTranslate(dx, dy);
        Log.d("MainActivityA", "Pdx:" + dx + ",Pdy:" + dy);
        // offsetX/Y hold the same screen-pixel pan as the matrix, so touch conversion and
        // MatrixCallback listeners stay in step with it.
        offsetX += dx;
        offsetY += dy;
        if (matrixCallback != null) {
            matrixCallback.onTranslated(dx, dy);
        }
        translating = true;
        dragStartX = x;
        dragStartY = y;
        drawMap();
    }

    // 解析机器人路径
    public final void buildLaserPath(byte[] mapData) {
        // Rebuilds laserPath from a path frame whose first 13 bytes are skipped and whose
        // remaining bytes form 4-byte points; a frame of 13 bytes or less, or a single all-zero
        // point, returns early and leaves the previous path unchanged.
        try {
            // 检查数据长度
            if (mapData.length <= 13) {
                return; // 数据长度不足，直接返回
            }

            // 提取路径数据部分（从索引13开始到最后）
            byte[] pathData = new byte[mapData.length - 13];
            System.arraycopy(mapData, 13, pathData, 0, pathData.length);

            // 检查是否为空路径数据（四个连续的0）
            byte[] emptyPath = {0, 0, 0, 0};
            if (pathData.length == 4 && Arrays.equals(pathData, emptyPath)) {
                return; // 无路径数据，直接返回
            }
            if (laserPath == null) {
                laserPath = new Path();
            } else {
                laserPath.reset();
            }
            if (lastPath == null) {
                lastPath = new Path();
            }
            // 遍历路径数据点（每4个字节为一个坐标点）
            for (int i = 0; i < pathData.length / 4; i++) {
                // 解析X坐标
                float rawX = (pathData[4 * i + 1] & 0xFF) + ((pathData[4 * i] << 8) & 0xFF00);
                float mappedX;
                // X is a big-endian 16-bit value read unsigned and then made signed, divided by 10
                // and offset by mapOriginX + mapLeft: bytes FF F6 give 65526, that is -10, so x
                // lands at mapOriginX + mapLeft - 1.
                if (rawX > 32767) {
                    mappedX = mapOriginX + mapLeft + (rawX - 65536) / 10;
                } else {
                    mappedX = mapOriginX + mapLeft + rawX / 10;
                }
                // 解析Y坐标
                float rawY = (pathData[4 * i + 3] & 0xFF) + ((pathData[4 * i + 2] << 8) & 0xFF00);

                float mappedY;
                // Y is decoded the same way but subtracted from mapOriginY + mapTop, flipping the
                // axis so a larger device y is higher on screen; raw 50 gives mapOriginY + mapTop
                // - 5. toDevicePoint applies the inverse.
                if (rawY > 32767) {
                    mappedY = mapOriginY + mapTop - (rawY - 65536) / 10;
                } else {
                    mappedY = mapOriginY + mapTop - rawY / 10;
                }
                // A point within 15 canvas units of the previous one on both axes is joined to it;
                // a farther point ends the old stroke at the previous point and starts a new one,
                // so a jump is not drawn as a long line.
                if (i == 0) {
                    laserPath.moveTo(mappedX, mappedY);
                } else if (isNear((int) mappedX, (int) mappedY, laserLastPathX, laserLastPathY)) {
                    // 与上一个点距离较近，连接当前点
                    laserPath.lineTo(mappedX, mappedY);
                } else {
                    // 与上一个点距离较远，不连接（新建路径）
                    laserPath.lineTo(laserLastPathX, laserLastPathY);
                    laserPath.moveTo(mappedX, mappedY);
                }

                // 更新上一个点的坐标
                laserLastPathX = (int) mappedX;
                laserLastPathY = (int) mappedY;
                // The final point is taken as the robot position: laserX/Y in canvas coordinates
                // for drawing and hit tests, laserLastX/Y relative to the screen centre with y up.
                if (i == pathData.length / 4 - 1) {
                    laserX = UIUtils.roundToInt(mappedX);
                    laserY = UIUtils.roundToInt(mappedY);
                    laserLastX = UIUtils.roundToInt(mappedX - centerX);
                    laserLastY = UIUtils.roundToInt(centerY - mappedY);
                }
            }
            lastPath = laserPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Square-window test with both differences below 15: (100, 100) and (114, 86) are near, (100,
     * 100) and (115, 100) are not.
     */
    public final boolean isNear(int mappedX, int mappedY, int laserLastPathX, int laserLastPathY) {
        return Math.abs(mappedX - laserLastPathX) < 15 && Math.abs(mappedY - laserLastPathY) < 15;
    }

    // 绘制地图及所有区域
    public void drawMap() {
        // Redraws the whole frame from state on each call; the background is cleared in screen
        // space before the matrix is applied, and the map and overlays are then drawn in canvas
        // coordinates.
        try {
            lockedCanvas = surfaceHolder.lockCanvas();
            // lockCanvas gives null while the surface does not exist; the frame is then skipped
            // and the finally block has nothing to unlock.
            if (lockedCanvas == null) {
                return;
            }
            lockedCanvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.a));
            lockedCanvas.concat(matrix);
            if (mapBitmap != null && mapOriginX != -1) {
                // Centres the bitmap on the screen centre in canvas space: screenCenterX 540 and
                // mapWidth 601 give mapLeft 540 - 300 = 240.
                mapLeft = screenCenterX - mapWidth / 2;
                mapTop = screenCenterY - mapHeight / 2;
                if (mapHeight <= 0 || mapWidth <= 0) {
                    mapLeft = screenCenterX - 300;
                    mapTop = screenCenterY - 300;
                }

                // A horizontal nudge depends on the saved model and map type: 1 unit for one
                // model, 4 for packed maps and 4 - mapScaleRatio for room maps; the path and zones
                // are not shifted with it.
                if ("T1".equals(SharedPrefs.getInstance().readDeviceModelName()) && !"T1-oppo".equals(deviceModel)) {
                    lockedCanvas.drawBitmap(mapBitmap, mapLeft + 1, mapTop, pathPaint);
                } else {
                    if (mapType == 0) {
                        lockedCanvas.drawBitmap(mapBitmap, mapLeft + 4, mapTop, pathPaint);
                    } else {
                        lockedCanvas.drawBitmap(mapBitmap, mapLeft + (4 - mapScaleRatio), mapTop, pathPaint);
                    }
                }

                // poseIconX/Y centre the charger icon on chargeX + mapLeft, chargeY + mapTop; the
                // pose icon reuses them while charging.
                if (mapOriginY >= 0 && mapOriginX >= 0) {
                    poseIconX = UIUtils.roundToInt(chargeX + mapLeft - poseIconSize / 2.0F);//减去图片一半大小
                    poseIconY = UIUtils.roundToInt(chargeY + mapTop - poseIconSize / 2.0F);
                }
                if (laserPath != null) {
                    lockedCanvas.save();
                    lockedCanvas.drawPath(laserPath, pathPaint);
                    lockedCanvas.restore();

                    if (showPoseDot) {
                        int l = laserX - poseIconSize / 2;
                        int t = laserY - poseIconSize / 2;
                        if (poseBitmap != null) {
                            // While charging, the pose icon is drawn on the charger unless the
                            // path end already lies within 5 units of it or the charger is beyond
                            // 601 on either axis, so a charging robot is shown docked.
                            if (!TuyaDeviceHandleUtils.getInstance().isCharging()) {
                                drawIcon(lockedCanvas, poseBitmap, l, t, poseIconSize, poseIconSize);
                            } else {
                                boolean xEqual = l <= poseIconX + 5 && l >= poseIconX - 5;
                                boolean yEqual = t <= poseIconY + 5 && t >= poseIconY - 5;
                                if (xEqual && yEqual || chargeX > 601 || chargeY > 601) {
                                    drawIcon(lockedCanvas, poseBitmap, l, t, poseIconSize, poseIconSize);
                                } else {
                                    drawIcon(lockedCanvas, poseBitmap, poseIconX, poseIconY, poseIconSize, poseIconSize);
                                }
                            }
                        } else {
                            lockedCanvas.drawCircle(laserX, laserY, UIUtils.dp2px(2), pointPaint);
                        }
                    }
                }

                // 绘制充电桩
                if ((chargeX != 999 || chargeY != 999) && (chargeX != 0 || chargeY != 0)) {
                    // The charger icon is skipped when its position is (999, 999) or (0, 0).
                    drawIcon(lockedCanvas, chargeBitmap, poseIconX, poseIconY, poseIconSize, poseIconSize);
                }

                //绘制点的坐标
                if (editType == 2) {
                    //绘制规划区域
                    if (showPlanSquare) {
                        // In forbid mode forbid zones are drawn last, above plan zones and the
                        // target; in other modes forbid zones go first and the target point ends
                        // up on top.
                        drawPlanZones(lockedCanvas);
                    }
                    if (showPointSquare) {
                        drawTargetPoint();
                    }
                    //绘制禁入区域
                    if (showForbidSquare) {
                        drawForbidZones(lockedCanvas);
                    }
                } else {
                    if (showForbidSquare) {
                        drawForbidZones(lockedCanvas);
                    }
                    if (showPlanSquare) {
                        drawPlanZones(lockedCanvas);
                    }
                    if (showPointSquare) {
                        drawTargetPoint();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting in finally releases the lock even when drawing throws, so the surface is not
            // left locked.
            if (lockedCanvas != null) {
                surfaceHolder.unlockCanvasAndPost(lockedCanvas);
            }
        }
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    /**
     * Setting inTargetDensity to the resource's own density and turning off inScaled decodes the
     * icon at its stored pixel size instead of scaling it to the screen density; drawIcon
     * stretches it to the requested rectangle later.
     */
    public final Bitmap decodeUnscaledBitmap(Resources res, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        res.openRawResource(resId, value);
        opts.inTargetDensity = value.density;
        opts.inScaled = false;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    /**
     * 点击绘制禁入区域，限制最多只能绘制8个
     */
    public void addForbidZone() {
        // Adds a 10 by 10 unit square under the screen centre, only in forbid mode and while fewer
        // than 8 exist, and selects it. The centre goes through offsetPoint and scalePoint exactly
        // as a touch would, so the square lands under the point shown at the centre.
        if (forbidZones.size() < 8) {
            if (editType == 2) {
                float[] points = MapScaleConversionHelper.getInstance().offsetPoint(centerX, centerY, offsetX, offsetY, scale);
                float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
                float cx = points2[0];
                float cy = points2[1];
                float size = 5;
                float left = cx - size;
                float top = cy - size;
                float right = cx + size;
                float bottom = cy + size;
                DrawSquareBean square = new DrawSquareBean(left, top, right, bottom);
                forbidZones.add(square);
                if (forbidZones.size() > 0) {
                    selectedIndex = forbidZones.size() - 1;
                }
                drawMap();
            }
        }
    }

    /**
     * 点击绘制区域，限制最多只能绘制5个
     */
    public void addPlanZone() {
        // Same as addForbidZone for plan zones, limited to 5 and to editType 1.
        if (planZones.size() < 5 && editType == 1) {
            float[] points = MapScaleConversionHelper.getInstance().offsetPoint(centerX, centerY, offsetX, offsetY, scale);
            float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
            float cx = points2[0];
            float cy = points2[1];
            float size = 5;
            float left = cx - size;
            float top = cy - size;
            float right = cx + size;
            float bottom = cy + size;
            DrawSquareBean square = new DrawSquareBean(left, top, right, bottom);
            planZones.add(square);
            if (planZones.size() > 0) {
                selectedIndex = planZones.size() - 1;
            }
            drawMap();
        }
    }

    /**
     * Replaces the list with the given rectangles moved from device-map to canvas coordinates: x
     * gains mapOriginX + mapLeft and y becomes mapOriginY + mapTop - y, so origin 300 with mapLeft
     * 240 turns left 10 into 550. The passed beans themselves are rewritten and stored, and the
     * call must follow setMapDataInfo.
     */
    public void setForbidZones(List<DrawSquareBean> list) {
        forbidZones.clear();
        for (int i = 0; i < list.size(); i++) {
            DrawSquareBean bean = list.get(i);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            int originX = mapOriginX + mapLeft;
            int originY = mapOriginY + mapTop;
            bean.setLeft(left + originX);
            bean.setTop(originY - top);
            bean.setRight(right + originX);
            bean.setBottom(originY - bottom);
            forbidZones.add(bean);
        }
    }

    /**
     * Same conversion as setForbidZones, filling planZones.
     */
    public void setPlanZones(List<DrawSquareBean> list) {
        planZones.clear();
        for (int i = 0; i < list.size(); i++) {
            DrawSquareBean bean = list.get(i);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            int originX = mapOriginX + mapLeft;
            int originY = mapOriginY + mapTop;
            bean.setLeft(left + originX);
            bean.setTop(originY - top);
            bean.setRight(right + originX);
            bean.setBottom(originY - bottom);
            planZones.add(bean);
        }
    }

    /**
     * Takes the size from ScreenUtils rather than from the measured view and lifts the vertical
     * centre by 56 dp; the pivot and the map centre start out equal.
     */
    public final void initScreenCenter() {
        int screenRealWidth = ScreenUtils.getScreenWidth(context);
        int screenRealHeight = ScreenUtils.getScreenHeight(context);
        // 初始化 Surface 尺寸及中心坐标
        centerX = screenRealWidth / 2;
        centerY = screenRealHeight / 2 - UIUtils.dp2px(56);
        screenCenterY = centerY;
        screenCenterX = centerX;
    }

    /**
     * Two lowercase hex digits per byte with a leading zero where needed, so {0x0A, 0xFF} becomes
     * "0aff"; the frames mix these with uppercase literals.
     */
    public String bytesToHex(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            String s = Integer.toHexString(data[i] & 0xFF);
            if (s.length() == 1) {
                s = "0" + s;
            }
            stringBuilder.append(s);
        }
        return stringBuilder.toString().trim();
    }

    /**
     * 用于设置机器人导航移动的点
     */
    public void sendNavigationPoint(int pointX, int pointY) {
        // Converts a canvas point with toDevicePoint and sends a frame made of a fixed prefix, the
        // content "16" plus x and y as big-endian 16-bit values, and a checksum computed over the
        // content bytes only.
        int[] ints = toDevicePoint(pointX, pointY);
        int px = ints[0];
        int py = ints[1];
        byte[] datas = new byte[2];
        byte[] datas2 = new byte[2];
        // Negative values travel in two's complement: x of -15 becomes bytes FF F1, written as
        // "fff1".
        datas[1] = (byte) (px & 0xff);
        datas[0] = (byte) (px >> 8 & 0xff);
        datas2[1] = (byte) (py & 0xff);
        datas2[0] = (byte) (py >> 8 & 0xff);
        final String content = "16" + bytesToHex(datas) + bytesToHex(datas2);
        String cmd = "aa0005" + content + ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes(content));
        // Models in this list also have their mode set to "pose" once the device accepts the
        // frame; other models receive only the frame.
        String model = SharedPrefs.getInstance().readDeviceModelName();
        if ("N3".equals(model) || "T1-oppo".equals(deviceModel)
                || "M1-02".equals(deviceModel)
                || "M1-03".equals(deviceModel)
                || "M2".equals(model) || "M2 Pro".equals(model)
                || "M2S".equals(model) || "M2S Pro".equals(model)
                || "M3".equals(model)
                || "L5".equals(model)
                || "L7".equals(model)
                || "N50".equals(model)
                || "M330".equals(model)
                || "L6".equals(model)
                || "L6 Aqua".equals(model)
        ) {
            sendCommandAndSetMode(cmd, "pose");
        } else {
            sendCommand(cmd);
        }
    }

    /**
     * (0, 0) counts as no pose and is replaced by (300, 300); applyInitialOffset pans the view so
     * this point sits at the screen centre.
     */
    public void setInitPose(int x, int y) {
        if (x == 0 && y == 0) {
            initPoseX = 300;
            initPoseY = 300;
        } else {
            initPoseX = x;
            initPoseY = y;
        }
    }

    /**
     * Sends the frame through sendDp15 and publishes the mode only after that succeeds, so a
     * rejected command leaves the mode unchanged; failures show a toast.
     */
    public final void sendCommandAndSetMode(String cmd, String mode) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(cmd, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(UIUtils.getString(R.string.x));
            }

            @Override
            public void onSuccess() {
                setDeviceCleanMode(mode);
                LogUtil.logDebugTagged("MainActivity", "app发送指令给服务器成功");
            }
        });
    }

    /**
     * Errors are dropped without any message; only success is logged.
     */
    public final void sendCommand(String cmd) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(cmd, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("MainActivity", "app发送指令给服务器成功vvvv");
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * Runs refreshMatrix, which also draws, on the main thread, where touch events draw too. The
     * loading state then ends on the main thread.
     */
    public void refreshMap() {
        Observable.create(
                new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        refreshMatrix();
                        emitter.onNext(1);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {//开始订阅时调用
                        mapDisposable = d;
                    }

                    @Override
                    public void onNext(Object object) {
                        // Loading is reported finished only after refreshMatrix has drawn the
                        // frame.
                        notifyLoadingFinished();
                        if (mapDisposable != null && !mapDisposable.isDisposed()) {
                            mapDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Rebuilds the matrix from scratch, scaling by scale around the centre and then panning to the
     * init pose, but only once the surface exists and no pan or pinch is active; it draws in every
     * case.
     */
    public final void refreshMatrix() {
        if (!translating && !scaling) {
            if (mapReady) {
                resetMatrix();
                matrix.postScale(scale, scale, centerX, centerY);
                applyInitialOffset();
            }
        }
        drawMap();
    }

    public void resetMatrix() {
        if (matrix != null) {
            matrix.reset();
        } else {
            matrix = new Matrix();
        }
    }

    /**
     * Pans so the init pose lands on the screen centre: dx = (screenCenterX - initPoseX) * scale,
     * so centre 540, pose 300 and scale 3.2 give 768. offsetX/Y are replaced rather than added to
     * because the matrix was just reset; the step is skipped while the origin is unknown or either
     * pose coordinate is 0.
     */
    public final void applyInitialOffset() {
        if (mapOriginX >= 0 && mapOriginY >= 0) {
            if (initPoseX != 0 && initPoseY != 0) {
                int dx = UIUtils.roundToInt((screenCenterX - initPoseX) * scale);
                int dy = UIUtils.roundToInt((screenCenterY - initPoseY) * scale);
                offsetX = dx;
                offsetY = dy;
                matrix.postTranslate(dx, dy);
            }
        }
    }

    /**
     * Publishes the mode string under key "4" as a JSON object such as {"4":"zone"}; the result is
     * only logged.
     */
    public void setDeviceCleanMode(String mode) {
        JSONObject data = new JSONObject();
        data.put("4", mode);
        TuyaDeviceHandleUtils.getInstance().publishDps(data.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("cleanMode", "指令下发成功");
            }

            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged("cleanMode", "code = " + code + "； error = " + error);
            }
        });
    }

    /**
     * A null frame still raises pathRequestPending so the first draw does not wait for a path.
     */
    public void setPathLaserData(byte[] data) {
        if (data != null) {
            updatePathLaserData(data);
        } else {
            pathRequestPending = true;
        }
    }

    /**
     * Must come before path, zone and pose data, since it supplies the origin every conversion
     * uses. scale and baseScale are both reset, so the next refreshMatrix returns to the base
     * zoom; mapScaleRatio takes the same value and only affects the room-map bitmap nudge in
     * drawMap.
     */
    public void setMapDataInfo(MapDataBean info) {
        mapOriginX = info.getmMapOx();
        mapOriginY = info.getmMapOy();
        chargeX = info.getmChargeX();
        chargeY = info.getmChargeY();
        mapWidth = info.getMap_width();
        mapHeight = info.getMap_height();
        scale = info.getMapScale();
        baseScale = info.getMapScale();
        mapScaleRatio = info.getMapScale();
        mapTop = screenCenterY - (mapHeight / 2);
        mapLeft = screenCenterX - (mapWidth / 2);
    }

    /**
     * Stores a device pose and its canvas position, x + mapOriginX + mapLeft and mapOriginY +
     * mapTop - y; an unset value, an unknown origin or the pose (0, 0) sets the canvas position to
     * the unset marker instead.
     */
    public void setPose(float x, float y) {
        touchPoseX = UIUtils.roundToInt(x);
        int poseY = UIUtils.roundToInt(y);
        touchPoseY = poseY;
        int poseX = touchPoseX;
        boolean atOrigin = poseX == 0 && poseY == 0;
        if (poseX != -0x10000 && poseY != -0x10000 && mapOriginX != -1 && mapOriginY != -1 && !atOrigin) {
            realPoseX = poseX + (mapOriginX + mapLeft);
            realPoseY = mapOriginY + mapTop - poseY;
            return;
        }
        realPoseX = -0x10000;
        realPoseY = -0x10000;
    }

    public void setMatrixCallback(MatrixCallback callback) {
        this.matrixCallback = callback;
    }

    public int[] getMapOxyOffset() {
        return new int[]{mapLeft, mapTop};
    }

    public String getForbidData() {
        return forbidData;
    }

    public byte[] getLaserMapData() {
        return laserMapData;
    }

    public byte[] getPathLaserData() {
        return pathLaserData;
    }

    public MatrixCallback getMatrixCallback() {
        return matrixCallback;
    }

    public void setRemoveForbidCallback(removeForbidCallback callback) {
        this.removeCallback = callback;
    }

    public void setShowForbidSquare(boolean show) {
        this.showForbidSquare = show;
    }

    public void setShowPlanSquare(boolean show) {
        this.showPlanSquare = show;
    }

    public void setForbidData(String forbidData) {
        this.forbidData = forbidData;
    }

    public void setShowPointSquare(boolean show) {
        this.showPointSquare = show;
    }

    public List<DrawSquareBean> getPlanZoneData() {
        return planZones;
    }

    public List<DrawSquareBean> getForbidZoneData() {
        return forbidZones;
    }

    public int[] getScreenOxy() {
        return new int[]{screenCenterX, screenCenterY};
    }

    /**
     * Returns (-1, -1) when no pose was set; otherwise the pose shifted by the current pan.
     */
    public int[] getPoseXY() {
        int[] poseXY = new int[2];
        if (touchPoseX != -0x10000 && touchPoseY != -0x10000) {
            poseXY[0] = offsetX > 0 ? touchPoseX + offsetX : UIUtils.roundToInt(touchPoseX + offsetX * scale);
            poseXY[1] = offsetY > 0 ? (touchPoseY + offsetY) : UIUtils.roundToInt(touchPoseY + offsetY * scale);
        } else {
            poseXY[0] = -1;
            poseXY[1] = -1;
        }
        return poseXY;
    }

    public int[] getRealPoseXY() {
        return new int[]{realPoseX, realPoseY};
    }

    /**
     * Passes the robot's canvas position through the helper's pivot-scale and unscale steps with
     * the current pan; without at least 4 bytes of path data both values are the unset marker.
     */
    public int[] getCurrentPointXY() {
        int[] poseXY = new int[2];
        if (pathLaserData != null && pathLaserData.length >= 4) {
            float[] result = MapScaleConversionHelper.getInstance().scalePointAroundPivot(laserX, laserY, screenCenterX, screenCenterY, scale);
            int[] position = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(result[0], result[1], offsetX, offsetY, scale);
            poseXY[0] = position[0];
            poseXY[1] = position[1];
        } else {
            poseXY[0] = -0x10000;
            poseXY[1] = -0x10000;
        }
        return poseXY;
    }

    /**
     * Encodes each plan zone as "04" plus its four corners, top-left, top-right, bottom-right and
     * bottom-left, each turned by toDevicePoint into two big-endian 16-bit values, 17 bytes per
     * zone. The length byte is 2 + 17 * count + 1, so 2 zones give 37 (hex 25); the checksum
     * covers the marker byte and the body but not the header.
     */
    public void sendPlanZones(List<DrawSquareBean> list) {
        StringBuilder sb1 = new StringBuilder();
        int i = list.size();
        int length = 2 + i * 17 + 1;
        String cmd1;
        if (i > 0) {
            for (int j = 0; j < list.size(); j++) {
                float left = list.get(j).getLeft();
                float top = list.get(j).getTop();
                float right = list.get(j).getRight();
                float bottom = list.get(j).getBottom();
                sb1.append("04");
                for (int z = 0; z < 4; z++) {
                    int[] result = new int[2];
                    if (z == 0) {
                        result = toDevicePoint(left, top);
                    } else if (z == 1) {
                        result = toDevicePoint(right, top);
                    } else if (z == 2) {
                        result = toDevicePoint(right, bottom);
                    } else if (z == 3) {
                        result = toDevicePoint(left, bottom);
                    }
                    int start_i = result[0];
                    int start_j = result[1];
                    byte[] datas = new byte[2];
                    byte[] datas2 = new byte[2];
                    datas[1] = (byte) (start_i & 0xff);
                    datas[0] = (byte) (start_i >> 8 & 0xff);
                    datas2[1] = (byte) (start_j & 0xff);
                    datas2[0] = (byte) (start_j >> 8 & 0xff);
                    String start = bytesToHex(datas);
                    String start2 = bytesToHex(datas2);
                    sb1.append(start).append(start2);
                }
            }
            String s = "AA00" + bytesToHex(new byte[]{(byte) (length & 0xff)}) + "28";
            String body = "01" + bytesToHex(new byte[]{(byte) (i & 0xff)}) + sb1;
            cmd1 = s + body + ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes("28" + body));
        } else {
            // An empty list sends a fixed short frame with its own checksum, and the model check
            // below still applies.
            cmd1 = "aa00022800" + ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes("2800"));
        }
        // Models in this list also get mode "zone" once the frame is accepted.
        String model = SharedPrefs.getInstance().readDeviceModelName();
        if ("N3".equals(model) || "T1-oppo".equals(deviceModel)
                || "M1-02".equals(deviceModel)
                || "M1-03".equals(deviceModel)
                || "M2".equals(model) || "M2 Pro".equals(model)
                || "M2S".equals(model) || "M2S Pro".equals(model)
                || "M3".equals(model)
                || "L5".equals(model)
                || "L7".equals(model)
                || "N50".equals(model)
                || "M330".equals(model)
                || "L6".equals(model)
                || "L6 Aqua".equals(model)
        ) {
            sendCommandAndSetMode(cmd1, "zone");
        } else {
            sendCommand(cmd1);
        }
    }

    public void clearForbidZones() {
        if (forbidZones != null && forbidZones.size() != 0) {
            forbidZones.clear();
        }
    }

    /**
     * Drops zones whose left equals right and top equals bottom, then encodes each remaining zone
     * as "0004" plus its four corners in the plan-zone order, 18 bytes per zone. The length byte
     * is 18 * count + 2, masked to one byte, so 3 zones give 56 (hex 38); the checksum covers the
     * body, which starts with the marker.
     */
    public void sendForbidZones(List<DrawSquareBean> list) {
        List<DrawSquareBean> validZones = new ArrayList<>();
        for (DrawSquareBean bean : list) {
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            // 忽略面积为零的区域
            if (left == right && top == bottom) {
                continue;
            }
            validZones.add(bean);
        }
        StringBuilder sb1 = new StringBuilder();
        int size = validZones.size();
        String cmd;
        if (size > 0) {
            for (int j = 0; j < validZones.size(); j++) {
                sb1.append("0004");
                float left = validZones.get(j).getLeft();
                float top = validZones.get(j).getTop();
                float right = validZones.get(j).getRight();
                float bottom = validZones.get(j).getBottom();
                for (int z = 0; z < 4; z++) {
                    int[] result = new int[2];
                    if (z == 0) {
                        result = toDevicePoint(left, top);
                    } else if (z == 1) {
                        result = toDevicePoint(right, top);
                    } else if (z == 2) {
                        result = toDevicePoint(right, bottom);
                    } else if (z == 3) {
                        result = toDevicePoint(left, bottom);
                    }
                    int start_i = result[0];
                    int start_j = result[1];
                    byte[] datas = new byte[2];
                    byte[] datas2 = new byte[2];
                    datas[1] = (byte) (start_i & 0xff);
                    datas[0] = (byte) (start_i >> 8 & 0xff);
                    datas2[1] = (byte) (start_j & 0xff);
                    datas2[0] = (byte) (start_j >> 8 & 0xff);
                    String start = bytesToHex(datas);
                    String start2 = bytesToHex(datas2);
                    sb1.append(start).append(start2);
                }
            }
            String count = bytesToHex(new byte[]{(byte) (size & 0xff)});
            String length = bytesToHex(new byte[]{(byte) (size * 16 + 2 + size * 2 & 0xff)});
            String body = "1A" + count + sb1.toString();
            cmd = "AA00" + length + body + ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes(body));
            // The last non-empty frame is kept for getForbidData; an empty send keeps the old
            // value and clears the local zones instead.
            forbidData = cmd;
        } else {
            cmd = "AA00021A00" + ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes("1A00"));
            clearForbidZones();
        }
        // Forbid frames go out without a mode change for every model, unlike navigation points and
        // plan zones.
        sendCommand(cmd);
    }

    /**
     * Builds new beans without touching planZones: each corner gets the origin offsets, x added
     * and y subtracted from mapOriginY + mapTop, and is then passed through the helper's
     * pivot-scale and unscale steps with the current pan.
     */
    public List<DrawSquareBean> getPlanSquareData() {
        List<DrawSquareBean> squares = new ArrayList<>();
        for (int i = 0; i < planZones.size(); i++) {
            float[] cdds1;
            float[] cdds2;
            float left = planZones.get(i).getLeft();
            float top = planZones.get(i).getTop();
            float right = planZones.get(i).getRight();
            float bottom = planZones.get(i).getBottom();
            cdds1 = MapScaleConversionHelper.getInstance().scalePointAroundPivot(left + (mapOriginX + mapLeft), mapOriginY + mapTop - top, centerX, centerY, scale);
            cdds2 = MapScaleConversionHelper.getInstance().scalePointAroundPivot(mapOriginX + mapLeft + right, mapOriginY + mapTop - bottom, centerX, centerY, scale);
            int[] position1 = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(cdds1[0], cdds1[1], offsetX, offsetY, scale);
            int[] position2 = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(cdds2[0], cdds2[1], offsetX, offsetY, scale);
            DrawSquareBean bean = new DrawSquareBean(position1[0], position1[1], position2[0], position2[1]);
            squares.add(bean);
        }
        return squares;
    }

    /**
     * Same conversion for forbidZones.
     */
    public List<DrawSquareBean> getForbidSquareData() {
        List<DrawSquareBean> squares = new ArrayList<>();
        for (int i = 0; i < forbidZones.size(); i++) {
            float[] cdds1;
            float[] cdds2;
            float left = forbidZones.get(i).getLeft();
            float top = forbidZones.get(i).getTop();
            float right = forbidZones.get(i).getRight();
            float bottom = forbidZones.get(i).getBottom();
            cdds1 = MapScaleConversionHelper.getInstance().scalePointAroundPivot(left + (mapOriginX + mapLeft), mapOriginY + mapTop - top, centerX, centerY, scale);
            cdds2 = MapScaleConversionHelper.getInstance().scalePointAroundPivot(mapOriginX + mapLeft + right, mapOriginY + mapTop - bottom, centerX, centerY, scale);
            int[] position1 = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(cdds1[0], cdds1[1], offsetX, offsetY, scale);
            int[] position2 = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(cdds2[0], cdds2[1], offsetX, offsetY, scale);
            DrawSquareBean bean = new DrawSquareBean(position1[0], position1[1], position2[0], position2[1]);
            squares.add(bean);
        }
        return squares;
    }

    public int[] getOffsetXY() {
        return new int[]{offsetX, offsetY};
    }

    public float getScaleRatio() {
        return scale;
    }

    /**
     * Adds the map origin to the last path point measured from the screen centre; returns (0, 0)
     * when no path data was set.
     */
    public int[] getLaserLastPath() {
        int[] lasePath = new int[2];
        if (pathLaserData != null) {
            lasePath[0] = mapOriginX + laserLastX;
            lasePath[1] = mapOriginY + laserLastY;
        }
        return lasePath;
    }

    /**
     * Inverse of the path and setPose mapping, times 10 and rounded: with mapOriginX 300 and
     * mapLeft 240, canvas x 560 gives (560 - 540) * 10 = 200, and a canvas y below the origin
     * gives a negative device y.
     */
    public int[] toDevicePoint(float startX, float startY) {
        int[] pixelPos = new int[2];
        float mapPoseX = startX - (mapOriginX + mapLeft);
        float mapPoseY = mapOriginY + mapTop - startY;
        pixelPos[0] = UIUtils.roundToInt(mapPoseX * 10);
        pixelPos[1] = UIUtils.roundToInt(mapPoseY * 10);
        return pixelPos;

    }

    /**
     * Decides what a new touch acts on: in mode 0 type 1 when the finger is within 10 dp of the
     * target point and 0 to pan otherwise, in modes 1 and 2 the zone hit-tests, and any other mode
     * pans. The position stays -1 unless a zone was hit.
     */
    public final TranslateBean getTouchTarget(int tx, int ty) {
        int type = 1;
        int position = -1;
        switch (editType) {
            case 0:
                if (!isOnTargetPoint(tx, ty)) {
                    type = 0;
                }
                break;
            case 1:
                TranslateBean bean = findPlanZoneTarget(tx, ty);
                type = bean.getType();
                position = bean.getPosition();
                break;
            case 2:
                TranslateBean bean2 = findForbidZoneTarget(tx, ty);
                type = bean2.getType();
                position = bean2.getPosition();
                break;
            default:
                type = 0;
                break;
        }
        return new TranslateBean(type, position);
    }

    /**
     * Tests zones from last to first, the reverse of draw order, so the zone drawn on top wins.
     * Within a zone the top-left handle (13) is checked before the bottom-right handle (4) and the
     * body (6), all on the box grown by 20 units, the margin at which the outline and handles are
     * drawn.
     */
    public final TranslateBean findPlanZoneTarget(int tx, int ty) {
        int position = -1;
        int type = 0;
        float areaLeft = 0, areaTop = 0, areaRight = 0, areaBottom = 0;
        boolean inAreaX = false, inAreaY = false;
        for (int i = planZones.size() - 1; i >= 0; i--) {
            if (planZones.size() == 0) {
                break;
            }
            DrawSquareBean zone = null;
            if (planZones.size() == i) {
                if (selectedIndex != -1) {
                    zone = planZones.get(selectedIndex);
                } else {
                    zone = planZones.get(i - 1);
                }
            } else {
                zone = planZones.get(i);
            }

            areaLeft = zone.getLeft();
            areaTop = zone.getTop();
            areaRight = zone.getRight();
            areaBottom = zone.getBottom();
            // The 20-unit margin makes a 10-unit zone hittable over 50 units, since its handles
            // sit outside the rectangle.
            float expandedAreaTop = areaTop - 20;
            float expandedAreaLeft = areaLeft - 20;

            // The touch is converted through offsetPoint and scalePoint into the canvas space the
            // zones are stored in.
            float[] points = MapScaleConversionHelper.getInstance().offsetPoint(tx, ty, offsetX, offsetY, scale);
            float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);

            float mTranSx = points2[0];
            float mTranSy = points2[1];
            inAreaX = mTranSx >= expandedAreaLeft && mTranSx <= areaRight + 20;
            inAreaY = mTranSy >= expandedAreaTop && mTranSy <= areaBottom + 20;
            if (isOnTopLeftHandle(expandedAreaLeft, expandedAreaTop, mTranSx, mTranSy)) {
                type = 13;
                position = i;
                break;
            }
            if (isOnBottomRightHandle(areaRight + 20, areaBottom + 20, points2[0], points2[1])) {
                type = 4;
                position = i;
                break;
            }
            if (inAreaX && inAreaY) {
                type = 6;
                position = i;
                break;
            }
        }
        if (position == planZones.size()) {
            position = selectedIndex;
        }
        return new TranslateBean(type, position);
    }

    /**
     * Works like the plan test, with forbid types 7, 10 and 12. The first pass, where i equals the
     * list size, tests the selected zone, or the last one when none is selected or the selection
     * lies past the list, so that zone takes priority. A hit there reports the size as the
     * position, which is mapped to selectedIndex, or to the last zone when the selection lies past
     * the list, after the loop.
     */
    public final TranslateBean findForbidZoneTarget(int tx, int ty) {
        int position = -1;
        int type = 0;
        float areaLeft = 0, areaTop = 0, areaRight = 0, areaBottom = 0;
        boolean inAreaX = false, inAreaY = false;
        for (int i = forbidZones.size(); i >= 0; i--) {
            if (forbidZones.size() == 0) {
                break;
            }
            DrawSquareBean zone = null;
            if (forbidZones.size() == i) {
                if (selectedIndex != -1 && selectedIndex < forbidZones.size()) {
                    zone = forbidZones.get(selectedIndex);
                } else {
                    zone = forbidZones.get(i - 1);
                }
            } else {
                zone = forbidZones.get(i);
            }

            areaLeft = zone.getLeft();
            areaTop = zone.getTop();
            areaRight = zone.getRight();
            areaBottom = zone.getBottom();
            float expandedAreaTop = areaTop - 20;
            float expandedAreaLeft = areaLeft - 20;

            float[] points = MapScaleConversionHelper.getInstance().offsetPoint(tx, ty, offsetX, offsetY, scale);
            float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);

            float mTranSx = points2[0];
            float mTranSy = points2[1];
            inAreaX = mTranSx >= expandedAreaLeft && mTranSx <= areaRight + 20;
            inAreaY = mTranSy >= expandedAreaTop && mTranSy <= areaBottom + 20;
            if (isOnTopLeftHandle(expandedAreaLeft, expandedAreaTop, mTranSx, mTranSy)) {
                type = 7;
                position = i;
                break;
            }
            if (isOnBottomRightHandle(areaRight + 20, areaBottom + 20, points2[0], points2[1])) {
                type = 10;
                position = i;
                break;
            }
            if (inAreaX && inAreaY) {
                type = 12;
                position = i;
                break;
            }
        }
        if (position == forbidZones.size()) {
            position = selectedIndex < forbidZones.size() ? selectedIndex : forbidZones.size() - 1;
        }
        return new TranslateBean(type, position);
    }

    /**
     * Window of handleSize centred on the corner, exclusive on the low side and inclusive on the
     * high side.
     */
    public final boolean isOnTopLeftHandle(float tl, float tt, float mTranSx, float mTranSy) {
        return (mTranSx > tl - handleSize / 2.0F && mTranSx <= tl + handleSize / 2.0F) &&
                (mTranSy > tt - handleSize / 2.0F && mTranSy <= tt + handleSize / 2.0F);
    }

    /**
     * Window of 4 dp on each side of the grown corner, compared in canvas units like the converted
     * touch.
     */
    public final boolean isOnBottomRightHandle(float br, float bb, float mTranSx, float mTranSy) {
        return (mTranSx > br - UIUtils.dp2px(4) && mTranSx <= br + UIUtils.dp2px(4)) &&
                mTranSy > bb - UIUtils.dp2px(4) && mTranSy <= bb + UIUtils.dp2px(4);
    }

    /**
     * True when the converted touch lies within 10 dp of realPoseX/Y on both axes, bounds
     * included.
     */
    public final boolean isOnTargetPoint(int tx, int ty) {
        float[] points = MapScaleConversionHelper.getInstance().offsetPoint(tx, ty, offsetX, offsetY, scale);
        float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
        float x = points2[0];
        float y = points2[1];
        boolean inX = x <= realPoseX + UIUtils.dp2px(10) && x >= realPoseX - UIUtils.dp2px(10);
        boolean inY = y <= realPoseY + UIUtils.dp2px(10) && y >= realPoseY - UIUtils.dp2px(10);
        return inX && inY;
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
     * The scale detector sees each event first so a pinch can start mid-gesture; once a second
     * finger appears, multiTouch stays set until the next ACTION_DOWN and moves stop dragging.
     * Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (canScale) {
            scaleDetector.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragStartX = x;
                dragStartY = y;
                multiTouch = false;
                final float[] points = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scale);
                MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
                // Hit-testing happens once per gesture, at the first finger; moves are routed by
                // the stored touchType until the finger lifts.
                final TranslateBean bean = getTouchTarget(x, y);
                touchType = bean.getType();
                touchPosition = bean.getPosition();
                // Start time for the tap test on ACTION_UP.
                lastTouchTime = Calendar.getInstance().getTimeInMillis();
                // 选中被点击的区域
                if (touchPosition != -1) {
                    // Redraws at once so the newly selected zone shows its outline and handles
                    // before any move.
                    selectedIndex = touchPosition;
                    drawMap();
                }
                break;
            case MotionEvent.ACTION_UP:
                translating = false;
                long elapsed = Calendar.getInstance().getTimeInMillis() - lastTouchTime;
                // A tap shorter than 200 ms on a top-left handle deletes that zone: type 7 in
                // forbid mode, type 13 in plan mode.
                if (elapsed < 200 && editType == 2 && touchType == 7) {
                    removeForbidZone(touchPosition);
                }
                if (elapsed < 200 && editType == 1 && touchType == 13) {
                    removePlanZone(touchPosition);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动时更新形状和路径
                if (!multiTouch) { // 拖动
                    handleMove(x, y);
                }
                lastMoveX = x;
                lastMoveY = y;
                break;
        }
        return true;
    }

    /**
     * Routes a move by the type found at ACTION_DOWN; types 7, 13 and unknown types do nothing, so
     * a top-left handle only responds to taps.
     */
    public final void handleMove(int tx, int ty) {
        switch (touchType) {
            case 0:
                translateMap(tx, ty);
                break;
            case 1:
                moveTargetPoint(tx, ty);
                break;
            case 4:
                resizePlanZone(tx, ty, touchPosition);
                break;
            case 6:
                movePlanZone(tx, ty, touchPosition);
                selectedIndex = touchPosition;
                break;
            case 10:
                resizeForbidZone(tx, ty, touchPosition);
                break;
            case 12:
                moveForbidZone(tx, ty, touchPosition);
                selectedIndex = touchPosition;
                break;
        }
    }

    /**
     * Deletion works only when the saved settings allow more plan zones; afterwards the last zone
     * is selected, the frame is redrawn and the listener gets true.
     */
    public final void removePlanZone(int position) {
        if (!SharedPrefs.getInstance().isSupportMorePlanZone()) {
            return;
        }
        if (position >= 0 && position < planZones.size()) {
            planZones.remove(position);
            if (planZones.size() > 0) {
                selectedIndex = planZones.size() - 1;
            }
            drawMap();
            if (removeCallback != null) {
                removeCallback.onForbidRemoved(true);
            }
        }
    }

    /**
     * Same as removePlanZone for forbid zones, without the settings check.
     */
    public final void removeForbidZone(int position) {
        if (position >= 0 && position < forbidZones.size()) {
            forbidZones.remove(position);
            if (forbidZones.size() > 0) {
                selectedIndex = forbidZones.size() - 1;
            }
            drawMap();
            if (removeCallback != null) {
                removeCallback.onForbidRemoved(true);
            }
        }
    }

    /**
     * Puts the target point under the finger in canvas coordinates with no check against the map
     * or the zones; the overlap helpers below can test it afterwards.
     */
    public final void moveTargetPoint(int x, int y) {
        float[] points = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scale);
        float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
        realPoseX = UIUtils.roundToInt(points2[0]);
        realPoseY = UIUtils.roundToInt(points2[1]);
        Log.d("MainActivityA", "PeventX:" + x + ",PeventY:" + y);
        Log.d("MainActivityA", "mTranSx=" + realPoseX + ",mTranSy:" + realPoseY);
        drawMap();
    }

    /**
     * Moves the zone by the canvas distance between this touch and the previous one, keeping its
     * size; dragStartX/Y advance so the next move is incremental. Dragging from converted x 200 to
     * 212 shifts a zone spanning 190 to 200 over to 202 to 212.
     */
    public final void movePlanZone(int x, int y, int position) {
        if (planZones.size() > position) {
            DrawSquareBean moveRect = planZones.get(position);
            float left = moveRect.getLeft();
            float top = moveRect.getTop();
            float right = moveRect.getRight();
            float bottom = moveRect.getBottom();
            float hw = (right - left) / 2;
            float hh = (bottom - top) / 2;
            float[] points = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scale);
            float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
            points = MapScaleConversionHelper.getInstance().offsetPoint(dragStartX, dragStartY, offsetX, offsetY, scale);
            float[] points3 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
            float newCenterX = left + hw + (points2[0] - points3[0]);
            float newCenterY = top + hh + (points2[1] - points3[1]);
            moveRect.setLeft(newCenterX - hw);
            moveRect.setRight(newCenterX + hw);
            moveRect.setTop(newCenterY - hh);
            moveRect.setBottom(newCenterY + hh);
            planZones.set(position, moveRect);
            dragStartX = x;
            dragStartY = y;
            drawMap();
        }
    }

    /**
     * Drags the bottom-right corner while the top-left stays put. The finger sits on a handle 20
     * units outside the edge, so 20 is subtracted, after the finger is first pushed to at least 30
     * past the edge, giving a minimum size of 10: with top 100, a finger at 110 becomes 130 and
     * bottom 110, a finger at 200 gives 180.
     */
    public final void resizePlanZone(int x, int y, int position) {
        if (position >= 0 && position < planZones.size()) {
            float[] points = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scale);
            float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
            DrawSquareBean moveRect = planZones.get(position);
            float left = moveRect.getLeft();
            float top = moveRect.getTop();
            float right = moveRect.getRight();
            float bottom = moveRect.getBottom();
            float newRight = points2[0];
            float newBottom = points2[1];
            if (newBottom - top < 30) {
                newBottom = top + 30;
            }
            if (newRight - left < 30) {
                newRight = left + 30;
            }
            moveRect.setBottom((newBottom - 20 > top) ? newBottom - 20 : top);
            moveRect.setRight((newRight - 20 > left) ? newRight - 20 : left);
            planZones.set(position, moveRect);
            drawMap();
        }
    }

    /**
     * Same incremental move as movePlanZone, on forbidZones.
     */
    public final void moveForbidZone(int x, int y, int position) {
        if (forbidZones.size() > position) {
            DrawSquareBean moveRect = forbidZones.get(position);
            float left = moveRect.getLeft();
            float top = moveRect.getTop();
            float right = moveRect.getRight();
            float bottom = moveRect.getBottom();
            float hw = (right - left) / 2;
            float hh = (bottom - top) / 2;
            float[] points = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scale);
            float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
            points = MapScaleConversionHelper.getInstance().offsetPoint(dragStartX, dragStartY, offsetX, offsetY, scale);
            float[] points3 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
            float newCenterX = left + hw + (points2[0] - points3[0]);
            float newCenterY = top + hh + (points2[1] - points3[1]);
            moveRect.setLeft(newCenterX - hw);
            moveRect.setRight(newCenterX + hw);
            moveRect.setTop(newCenterY - hh);
            moveRect.setBottom(newCenterY + hh);
            forbidZones.set(position, moveRect);
            dragStartX = x;
            dragStartY = y;
            drawMap();
        }
    }

    /**
     * Same corner drag and 10-unit minimum as resizePlanZone, on forbidZones.
     */
    public final void resizeForbidZone(int x, int y, int position) {
        if (position >= 0 && position < forbidZones.size()) {
            float[] points = MapScaleConversionHelper.getInstance().offsetPoint(x, y, offsetX, offsetY, scale);
            float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
            DrawSquareBean moveRect = forbidZones.get(position);
            float left = moveRect.getLeft();
            float top = moveRect.getTop();
            float right = moveRect.getRight();
            float bottom = moveRect.getBottom();
            float newRight = points2[0];
            float newBottom = points2[1];
            if (newBottom - top < 30) {
                newBottom = top + 30;
            }
            if (newRight - left < 30) {
                newRight = left + 30;
            }
            moveRect.setBottom((newBottom - 20 > top) ? newBottom - 20 : top);
            moveRect.setRight((newRight - 20 > left) ? newRight - 20 : left);
            forbidZones.set(position, moveRect);
            drawMap();
        }
    }

    /**
     * Paints each forbid zone as fill plus outline; in forbid mode the selected one also gets the
     * dashed outline 20 units out, a size label and its two handles. The paints are shared with
     * plan drawing, so their colours are set again on each pass.
     */
    public final void drawForbidZones(Canvas lockedCanvas) {
        for (int i = 0; i < forbidZones.size(); i++) {
            DrawSquareBean moveRect = forbidZones.get(i);
            float left = moveRect.getLeft();
            float top = moveRect.getTop();
            float right = moveRect.getRight();
            float bottom = moveRect.getBottom();
            float w = right - left, h = bottom - top;
            float cx = left + w / 2, cy = top + h / 2;
            fillPaint.setColor(forbidFillColor);
            strokePaint.setColor(forbidStrokeColor);
            handlePaint.setColor(UIUtils.getColor(R.color.i0));
            lockedCanvas.drawRect(left, top, right, bottom, fillPaint);
            lockedCanvas.drawRect(left, top, right, bottom, strokePaint);

            float ty;
            if (editType == 2) {
                ty = cy + h / 2 + 8 + UIUtils.dp2px(2) + 20;
                //禁入区域
                if (selectedIndex == i) {
                    lockedCanvas.drawRect(left - 20, top - 20,
                            right + 20, bottom + 20, dashPaint);
                }
            } else {
                ty = cy + h / 2 + 8;
            }
            // Label box 60 by 9 units centred under the zone, 8 units below its bottom edge,
            // pushed another 2 dp plus 20 down in edit mode to clear the outline and handle.
            RectF tr = new RectF(cx - 30, ty - 4.5f, cx + 30, ty + 4.5f);
            //温馨提示框
            if (editType == 2 && selectedIndex == i) {
                lockedCanvas.drawRoundRect(tr, 25f, 25f, handlePaint);
            }
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Shifts the baseline so the text is vertically centred in the label box.
            float textOffset = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
            float tp = tr.centerY() + textOffset;
            // Sizes are shown as canvas units times 0.05, rounded to one decimal: a zone 40 units
            // wide reads 2.0m.
            double heightM = UIUtils.roundDecimal(h * 0.05, 1);
            double widthM = UIUtils.roundDecimal(w * 0.05, 1);
            //显示文字
            if (editType == 2 && selectedIndex == i) {
                lockedCanvas.drawText(String.format(Locale.CHINA, "%sm x %sm", widthM, heightM), tr.centerX(), tp, textPaint);
            }
            if (editType == 2) {
                int l = UIUtils.roundToInt(left - 20 - handleSize / 2.0f);//减去图片一半大小
                int t = UIUtils.roundToInt(top - 20 - handleSize / 2.0f);
                int r = UIUtils.roundToInt(right + 20 - handleSize / 2.0f);
                int b = UIUtils.roundToInt(bottom + 20 - handleSize / 2.0f);
                //禁入区域
                if (selectedIndex == i) {
                    drawIcon(lockedCanvas, topLeftBitmap, l, t, handleSize, handleSize);
                    drawIcon(lockedCanvas, forbidResizeBitmap, r, b, handleSize, handleSize);
                }
            }
        }
        // Drawing selects as a side effect: with zones present and nothing selected, the last zone
        // becomes selected.
        if (forbidZones.size() > 0 && selectedIndex == -1) {
            selectedIndex = forbidZones.size() - 1;
        }
    }

    /**
     * Like drawForbidZones for plan zones, with behaviour switched by isSupportMorePlanZone.
     * Without it, plan mode with no zones adds a 10-unit square at the centre and selects it, and
     * the selected zone's label shows in every mode; with it, the label and the top-left delete
     * handle appear only on the selected zone in plan mode.
     */
    public final void drawPlanZones(Canvas lockedCanvas) {
        boolean morePlan = SharedPrefs.getInstance().isSupportMorePlanZone();
        if (planZones.size() == 0 && editType == 1 && !morePlan) {
            float[] points = MapScaleConversionHelper.getInstance().offsetPoint(centerX, centerY, offsetX, offsetY, scale);
            float[] points2 = MapScaleConversionHelper.getInstance().scalePoint(points[0], points[1], centerX, centerY, scale);
            float cx = points2[0];
            float cy = points2[1];
            float size = 5;
            float left = cx - size;
            float top = cy - size;
            float right = cx + size;
            float bottom = cy + size;
            DrawSquareBean square = new DrawSquareBean(left, top, right, bottom);
            planZones.add(square);
            selectedIndex = 0;
        }
        for (int i = 0; i < planZones.size(); i++) {
            DrawSquareBean moveRect = planZones.get(i);
            float left = moveRect.getLeft();
            float top = moveRect.getTop();
            float right = moveRect.getRight();
            float bottom = moveRect.getBottom();
            float w = right - left, h = bottom - top;
            float cx = left + w / 2, cy = top + h / 2;
            fillPaint.setColor(planFillColor);
            strokePaint.setColor(planStrokeColor);
            handlePaint.setColor(UIUtils.getColor(R.color.i0));
            lockedCanvas.drawRect(left, top, right, bottom, fillPaint);
            lockedCanvas.drawRect(left, top, right, bottom, strokePaint);

            float ty;
            if (editType == 1) {
                //规划区域
                ty = cy + h / 2 + 8 + UIUtils.dp2px(2) + 20;
                if (selectedIndex == i) {
                    lockedCanvas.drawRect(left - 20, top - 20,
                            right + 20, bottom + 20, dashPaint);
                }
            } else {
                ty = cy + h / 2 + 8;
            }
            RectF tr = new RectF(cx - 30, ty - 4.5f, cx + 30, ty + 4.5f);
            //温馨提示框
            if (!morePlan && selectedIndex == i) {
                lockedCanvas.drawRoundRect(tr, 25f, 25f, handlePaint);
            }
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float textOffset = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
            float tp = tr.centerY() + textOffset;
            double heightM = UIUtils.roundDecimal(h * 0.05, 1);
            double widthM = UIUtils.roundDecimal(w * 0.05, 1);
            //显示文字
            if (!morePlan && selectedIndex == i) {
                lockedCanvas.drawText(String.format(Locale.CHINA, "%sm x %sm", widthM, heightM), tr.centerX(), tp, textPaint);
            }
            if (editType == 1) {
                int l = UIUtils.roundToInt(left - 20 - handleSize / 2.0f);//减去图片一半大小
                int t = UIUtils.roundToInt(top - 20 - handleSize / 2.0f);
                int r = UIUtils.roundToInt(right + 20 - handleSize / 2.0f);
                int b = UIUtils.roundToInt(bottom + 20 - handleSize / 2.0f);
                //规划区域
                if (selectedIndex == i) {
                    if (morePlan) {
                        drawIcon(lockedCanvas, topLeftBitmap, l, t, handleSize, handleSize);
                        lockedCanvas.drawRoundRect(tr, 25f, 25f, handlePaint);
                        //显示文字
                        lockedCanvas.drawText(String.format(Locale.CHINA, "%sm x %sm", widthM, heightM), tr.centerX(), tp, textPaint);
                    }
                    drawIcon(lockedCanvas, planResizeBitmap, r, b, handleSize, handleSize);
                }
            }

        }
        if (planZones.size() > 0 && selectedIndex == -1) {
            selectedIndex = planZones.size() - 1;
        }
    }

    /**
     * Draws the 10 dp target icon centred on realPoseX/Y once the pose and the origin are known.
     * In mode 0 with no pose, it first seeds realPoseX/Y with the robot's last path point, or with
     * the screen centre when there is no usable path, so the target starts on the robot.
     */
    public final void drawTargetPoint() {
        float poseX = realPoseX;
        float poseY = realPoseY;

        // 设置目标图标的大小
        int iconSize = UIUtils.dp2px(10);
        if (editType != 0) {
            if (poseX != -0x10000 && poseY != -0x10000 && mapOriginX != -1 && mapOriginY != -1) {
                // 更新目标图标位置
                int l = UIUtils.roundToInt(poseX - iconSize / 2.0f);
                int t = UIUtils.roundToInt(poseY - iconSize / 2.0f);

                // 绘制目标图标
                drawIcon(lockedCanvas, targetBitmap, l, t, iconSize, iconSize);
            }
        } else {
            if (poseX != -0x10000 && poseY != -0x10000 && mapOriginX != -1 && mapOriginY != -1) {
                // 更新目标图标位置
                int l = UIUtils.roundToInt(poseX - iconSize / 2.0f);//减去图片一半大小
                int t = UIUtils.roundToInt(poseY - iconSize / 2.0f);

                drawIcon(lockedCanvas, targetBitmap, l, t, iconSize, iconSize);
            } else {
                int pointX = centerX;
                int pointY = centerY;
                if (pathLaserData != null && pathLaserData.length >= 4) {
                    if (laserX != 0 || laserY != 0) {
                        pointX = laserX;
                        pointY = laserY;
                    }
                }
                realPoseX = pointX;
                realPoseY = pointY;
                Log.d("MainActivityA", "mPoseX1:" + touchPoseX + ",mPoseY1:" + touchPoseY);
                int l = UIUtils.roundToInt(pointX - iconSize / 2.0f);//图片中心点处理
                int t = UIUtils.roundToInt(pointY - iconSize / 2.0f);
                // 绘制目标图标
                drawIcon(lockedCanvas, targetBitmap, l, t, iconSize, iconSize);
            }
        }
    }

    /**
     * 将图片缩放绘制到指定位置和大小的矩形中
     */
    public void drawIcon(Canvas canvas, Bitmap bmp, int left, int top, int width, int height) {
        // Stretches the whole bitmap into the given rectangle; a null bitmap, such as an icon
        // before loadBitmaps ran, is skipped.
        Rect rect = new Rect(left, top, width + left, height + top);
        if (bmp != null) {
            canvas.drawBitmap(bmp, null, rect, null);
        }
    }

    //解析地图数据
    public final void parseMapData(byte[] mapData) {
        // Reads a 24-byte header: byte 0 selects the layout, bytes 4 to 5 and 6 to 7 give width
        // and height big-endian (0x02 0x59 is 601), and the rest is an LZ4 block handed to Lz4Util
        // with 500000 as its second argument.
        if (mapData != null && mapData.length > 24) {
            try {
                mapType = mapData[0];
                mapWidth = (mapData[5] & 0xFF) + ((mapData[4] << 8) & 0xFF00);
                mapHeight = (mapData[7] & 0xFF) + ((mapData[6] << 8) & 0xFF00);
                // mapLeft and mapTop are recomputed from the new size at once, since
                // buildLaserPath places points relative to them.
                mapLeft = screenCenterX - mapWidth / 2;
                mapTop = screenCenterY - mapHeight / 2;
                byte[] mapData2 = new byte[mapData.length - 24];
                System.arraycopy(mapData, 24, mapData2, 0, mapData2.length);
                byte[] decompressed = Lz4Util.safeDecompressorByte(mapData2, 500000);
                decodeMapData(mapType, mapOriginX, mapOriginY, mapWidth, mapHeight, decompressed);
            } catch (Exception e) {
                e.printStackTrace();
                // Loading is ended on failure as well, so the caller's indicator does not stay on.
                notifyLoadingFinished();
            }
        } else {
            // Data of 24 bytes or less ends loading and sets every cell to 3, a state buildPixels
            // paints with wallColor; the existing bitmap is not rebuilt here.
            notifyLoadingFinished();
            Arrays.fill(gridData, (byte) 3);
        }
    }

    /**
     * Finds the cell under the target by scanning for mapLeft + x == realPoseX and mapTop + y ==
     * realPoseY, that is x = realPoseX - mapLeft, and returns true only when that cell holds 0.
     * With mapLeft 240, mapTop 400 and pose (250, 410) it checks cell 10 * mapWidth + 10; a pose
     * outside the map gives false.
     */
    public boolean isPoseOnFreeArea() {
        int px = realPoseX, py = realPoseY;
        int index = -1;
        for (int y = 0; y < mapHeight; y++) {
            for (int x = 0; x < mapWidth; x++) {
                int mx = mapLeft + x;
                int my = mapTop + y;
                if (mx == px && my == py) {
                    index = y * mapWidth + x;
                    break;
                }
            }
        }
        return index != -1 && gridData[index] == 0;
    }

    /**
     * Treats the charger as a 20 by 20 box at mapLeft + chargeX, mapTop + chargeY and returns true
     * when any forbid zone has an edge crossing that box or covers it on both axes.
     */
    public boolean isChargerInForbidZone() {
        float chargerX = mapLeft + chargeX;
        float chargerY = mapTop + chargeY;
        float chargeLeft = chargerX - 10;
        float chargeTop = chargerY - 10;
        float chargeRight = chargerX + 10;
        float chargeBottom = chargerY + 10;
        Iterator<DrawSquareBean> iterator = forbidZones.iterator();
        while (iterator.hasNext()) {
            DrawSquareBean rect = iterator.next();
            float left = rect.getLeft();
            float top = rect.getTop();
            float right = rect.getRight();
            float bottom = rect.getBottom();
            boolean leftIn = chargeLeft <= left && left <= chargeRight;
            boolean topIn = chargeTop <= top && top <= chargeBottom;
            boolean rightIn = chargeLeft <= right && right <= chargeRight;
            boolean bottomIn = chargeTop <= bottom && bottom <= chargeBottom;
            boolean coverX = left <= chargeLeft && right >= chargeRight;
            boolean coverY = top <= chargeTop && bottom >= chargeBottom;
            boolean oc1 = leftIn && (topIn || bottomIn);
            boolean oc2 = rightIn && (topIn || bottomIn);
            boolean oc3 = topIn && (leftIn || rightIn);
            boolean oc4 = bottomIn && (leftIn || rightIn);
            boolean oc5 = coverX && (topIn || bottomIn);
            boolean oc6 = coverY && (leftIn || rightIn);
            if (oc1 || oc2 || oc3 || oc4 || oc5 || oc6 || (coverX && coverY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strict point-in-rectangle test of the robot's last path point; a point on an edge counts as
     * outside.
     */
    public boolean isRobotInForbidZone() {
        boolean isOverlap = false;
        for (int i = 0; i < forbidZones.size(); i++) {
            DrawSquareBean rect = forbidZones.get(i);
            float left = rect.getLeft();
            float top = rect.getTop();
            float right = rect.getRight();
            float bottom = rect.getBottom();
            if (laserX > left && laserX < right) {
                if (laserY > top && laserY < bottom) {
                    return true;
                }
            }
        }
        return isOverlap;
    }

    /**
     * Treats the target as a square of 6 dp around realPoseX/Y and tests it against each forbid
     * zone with strict bounds plus extra cases for shared edges; an unset pose returns false.
     */
    public boolean isPoseInForbidZone() {
        boolean isOverlap = false;
        if (realPoseX != -0x10000 && realPoseY != -0x10000) {
            float poseLeft = realPoseX - UIUtils.dp2px(6) / 2f;
            float poseTop = realPoseY - UIUtils.dp2px(6) / 2f;
            float poseRight = realPoseX + UIUtils.dp2px(6) / 2f;
            float poseBottom = realPoseY + UIUtils.dp2px(6) / 2f;
            for (int i = 0; i < forbidZones.size(); i++) {
                DrawSquareBean rect = forbidZones.get(i);
                float left = rect.getLeft();
                float top = rect.getTop();
                float right = rect.getRight();
                float bottom = rect.getBottom();
                boolean a1 = left < poseLeft && poseLeft < right;
                boolean a2 = top < poseTop && poseTop < bottom;
                boolean a3 = left < poseRight && poseRight < right;
                boolean a4 = top < poseBottom && poseBottom < bottom;
                boolean oc1 = a1 && a2;
                boolean oc2 = a3 && a2;
                boolean oc3 = a3 && a4;
                boolean oc4 = a1 && a4;
                boolean oc5 = poseLeft < left && left < poseRight;
                boolean oc6 = poseTop < top && top < poseBottom;
                boolean oc7 = poseLeft < right && right < poseRight;
                boolean oc8 = poseTop < bottom && bottom < poseBottom;
                if (oc1 || oc2 || oc3 || oc4 || (oc5 && oc6) ||
                        (oc7 && oc6) || (oc7 && oc8)
                        || (oc5 && oc8) ||
                        (left == poseLeft && right == poseRight && a2) ||
                        (left == poseLeft && right == poseRight && a4) ||
                        (top == poseTop && bottom == poseBottom && a1) ||
                        (top == poseTop && bottom == poseBottom && a3) ||
                        (top == poseTop && bottom == poseBottom && left == poseLeft && right == poseRight)
                ) {
                    return true;
                }
            }
        }
        return isOverlap;
    }

    public boolean t0Overlap() {
        return isPoseOverlapForbid();
    }

    /**
     * Same test as isPoseInForbidZone but without the unset check, so callers must make sure
     * realPoseX/Y hold a real position.
     */
    public boolean isPoseOverlapForbid() {
        boolean isOverlap = false;
        float poseLeft = realPoseX - UIUtils.dp2px(6) / 2f;
        float poseTop = realPoseY - UIUtils.dp2px(6) / 2f;
        float poseRight = realPoseX + UIUtils.dp2px(6) / 2f;
        float poseBottom = realPoseY + UIUtils.dp2px(6) / 2f;
        for (int i = 0; i < forbidZones.size(); i++) {
            float left = forbidZones.get(i).getLeft();
            float top = forbidZones.get(i).getTop();
            float right = forbidZones.get(i).getRight();
            float bottom = forbidZones.get(i).getBottom();
            boolean a1 = left < poseLeft && poseLeft < right;
            boolean a2 = top < poseTop && poseTop < bottom;
            boolean a3 = left < poseRight && poseRight < right;
            boolean a4 = top < poseBottom && poseBottom < bottom;
            boolean oc1 = a1 && a2;
            boolean oc2 = a3 && a2;
            boolean oc3 = a3 && a4;
            boolean oc4 = a1 && a4;
            boolean oc5 = poseLeft < left && left < poseRight;
            boolean oc6 = poseTop < top && top < poseBottom;
            boolean oc7 = poseLeft < right && right < poseRight;
            boolean oc8 = poseTop < bottom && bottom < poseBottom;
            if (oc1 || oc2 || oc3 || oc4 || (oc5 && oc6) ||
                    (oc7 && oc6) || (oc7 && oc8)
                    || (oc5 && oc8) ||
                    (left == poseLeft && right == poseRight && a2) ||
                    (left == poseLeft && right == poseRight && a4) ||
                    (top == poseTop && bottom == poseBottom && a1) ||
                    (top == poseTop && bottom == poseBottom && a3) ||
                    (top == poseTop && bottom == poseBottom && left == poseLeft && right == poseRight)
            ) {
                isOverlap = true;
                break;
            }
        }
        return isOverlap;
    }

    /**
     * Checks each forbid and plan pair for overlap by corners and edges crossing with strict
     * bounds; a match ends the inner loop and the result stays true.
     */
    public boolean isForbidOverlapPlan() {
        boolean isOverlap = false;
        for (int i = 0; i < forbidZones.size(); i++) {
            float left = forbidZones.get(i).getLeft();
            float top = forbidZones.get(i).getTop();
            float right = forbidZones.get(i).getRight();
            float bottom = forbidZones.get(i).getBottom();
            for (int j = 0; j < planZones.size(); j++) {
                float mLeft = planZones.get(j).getLeft();
                float mTop = planZones.get(j).getTop();
                float mRight = planZones.get(j).getRight();
                float mBottom = planZones.get(j).getBottom();
                boolean a1 = mLeft < left && left < mRight;
                boolean a2 = mTop < top && top < mBottom;
                boolean a3 = mLeft < right && right < mRight;
                boolean a4 = mTop < bottom && bottom < mBottom;
                boolean oc1 = a1 && a2;
                boolean oc2 = a3 && a2;
                boolean oc3 = a3 && a4;
                boolean oc4 = a1 && a4;
                boolean oc5 = left < mLeft && mLeft < right;
                boolean oc6 = top < mTop && mTop < bottom;
                boolean oc7 = left < mRight && mRight < right;
                boolean oc8 = top < mBottom && mBottom < bottom;
                if (oc1 || oc2 || oc3 || oc4 || (oc5 && oc6) ||
                        (oc7 && oc6) || (oc7 && oc8)
                        || (oc5 && oc8) ||
                        (mLeft == left && mRight == right && a2) ||
                        (mLeft == left && mRight == right && a4) ||
                        (mTop == top && mBottom == bottom && a1) ||
                        (mTop == top && mBottom == bottom && a3) ||
                        (mTop == top && mBottom == bottom && mLeft == left && mRight == right)
                ) {
                    isOverlap = true;
                    break;
                }
            }
        }
        return isOverlap;
    }

    /**
     * 判断规划区域是否完全位于禁入区域内
     */
    public boolean isPlanInsideForbid() {
        boolean isOverlap = false;
        for (int i = 0; i < planZones.size(); i++) {
            float mLeft = planZones.get(i).getLeft();
            float mTop = planZones.get(i).getTop();
            float mRight = planZones.get(i).getRight();
            float mBottom = planZones.get(i).getBottom();
            for (int j = 0; j < forbidZones.size(); j++) {
                float left = forbidZones.get(j).getLeft();
                float top = forbidZones.get(j).getTop();
                float right = forbidZones.get(j).getRight();
                float bottom = forbidZones.get(j).getBottom();
                boolean a1 = left < mLeft && mLeft < right;
                boolean a2 = top < mTop && mTop < bottom;
                boolean a3 = left < mRight && mRight < right;
                boolean a4 = top < mBottom && mBottom < bottom;
                // All four plan edges must lie strictly inside the forbid zone, so a plan zone
                // sharing an edge with it does not count.
                if (a1 && a3 && a2 && a4) {
                    isOverlap = true;
                    break;
                }
            }
        }
        return isOverlap;
    }

    /**
     * 判断目标点是否在充电桩附近
     */
    public boolean isPoseOnCharger() {
        int pointX = realPoseX;
        int pointY = realPoseY;
        // 获取充电桩距离地图左上角的偏移量
        int mLeft = mapLeft + chargeX;
        int mTop = mapTop + chargeY;
        // 根据偏移量计算充电桩占的格子的范围
        int left = mLeft - UIUtils.dp2px(4);
        int top = mTop - UIUtils.dp2px(4);
        int right = mLeft + UIUtils.dp2px(4);
        int bottom = mTop + UIUtils.dp2px(4);
        // The charger box here reaches 4 dp on each side of mapLeft + chargeX, mapTop + chargeY,
        // with both ends included.
        if ((pointX >= left) && (pointX <= right)) {
            if ((pointY >= top) && (pointY <= bottom)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any plan zone, clipped to the map box, contains a cell of state 0; edges
     * straddling the border are clamped to it and zones still outside are skipped. With mapLeft
     * 240 and mapWidth 601 the box spans x 240 to 841, so a zone from 230 to 300 scans columns 0
     * to 59.
     */
    public boolean planZoneCoversFreeArea() {
        int mLeft = mapLeft;
        int mRight = mapLeft + mapWidth;
        int mTop = mapTop;
        int mBottom = mapTop + mapHeight;
        for (int i = 0; i < planZones.size(); i++) {
            //规划区域坐标
            float left = planZones.get(i).getLeft();
            float top = planZones.get(i).getTop();
            float right = planZones.get(i).getRight();
            float bottom = planZones.get(i).getBottom();
            //转换坐标
            int aLeft = UIUtils.roundToInt(left);
            int aTop = UIUtils.roundToInt(top);
            int aRight = UIUtils.roundToInt(right);
            int aBottom = UIUtils.roundToInt(bottom);
            if (aLeft <= mLeft && aRight > mLeft) {
                aLeft = mLeft;
            }
            if (aRight >= mRight && aLeft < mRight) {
                aRight = mRight;
            }
            if (aTop <= mTop && aBottom > mTop) {
                aTop = mTop;
            }
            if (aBottom >= mBottom && aTop < mBottom) {
                aBottom = mBottom;
            }
            // 是否在地图左右边界内
            boolean eyfc1 = aLeft >= mLeft && aRight <= mRight;
            // 是否在地图上下边界内
            boolean eyfc2 = aTop >= mTop && aBottom <= mBottom;
            if (!eyfc1 || !eyfc2 || gridData == null) {
                continue;
            }
            //根据原始地图数据
            int x1 = aLeft - mLeft;
            int x2 = aRight - mLeft;
            int y2 = aBottom - mTop;
            for (int n = aTop - mTop; n < y2; n++) {
                for (int k = x1; k < x2; k++) {
                    int index = mapWidth * n + k;
                    // Rows and columns use half-open ranges, so the cells on the rounded right and
                    // bottom edges are not tested.
                    if (gridData[index] == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //刷新地图线程
    public void loadMap(byte[] mLaserMap, CallBack callBack) {
        // Entry point for a new map: keeps the callback, decodes the icons, reports loading
        // started at most once, then hands the map bytes to setLaserMapData.
        this.callBack = callBack;
        loadBitmaps();
        if (this.callBack != null) {
            if (callBackEnabled && !callBackSent) {
                this.callBack.onLoadingChanged(true);
                callBackSent = true;
            }
        }
        setLaserMapData(mLaserMap);
    }

    /**
     * Sends false only after a matching true; clearing callBackEnabled makes this the last
     * callback for the life of the view, even across later loadMap calls.
     */
    public final void notifyLoadingFinished() {
        if (callBack != null) {
            if (callBackEnabled && callBackSent) {
                callBackEnabled = false;
                callBack.onLoadingChanged(false);
                callBackSent = false;
            }
        }
    }

    /**
     * Stops one-finger pans only; zone edits and pinch zoom keep working, and setIsCanScale(false)
     * stops feeding the scale detector.
     */
    public void setIsCanTranslate(boolean canTranslate) {
        this.canTranslate = canTranslate;
    }

    public void setIsCanScale(boolean canScale) {
        this.canScale = canScale;
    }
}
