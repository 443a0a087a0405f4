package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingSweeperByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperByteData;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.R;
import com.quatator.library.framwork.factory.ThreadPoolProxyFactory;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.HistoryRecordBean;
import com.quatator.robotlife.bean.MapDataBean;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.bean.MapInfoBean;
import com.quatator.robotlife.bean.PointBean;
import com.quatator.robotlife.helper.MapScaleConversionHelper;
import com.quatator.robotlife.observable.BaseObserver;
import com.quatator.robotlife.uitils.AppUtils;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.uitils.iot.ThingUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Almost all state is public fields shared by SDK callbacks, pool tasks, the draw runnable and
 * touch handling. Only the two point loaders lock this view, and the two task run methods each
 * lock their own task object.
 */
public class RobotMopMapSurfaceView extends SurfaceView {
    /**
     * When true, every type-0 packet from the live byte channel is also posted to mapDataLiveData
     * before it is decoded. The field is static, so it applies to every instance at once.
     */
    public static boolean mapEditFunc;
    /**
     * Static holder of the newest raw map packet for observers. setMapEditFunc resets it to null,
     * so an observer attached after the switch does not receive a packet from before it.
     */
    public static MutableLiveData<byte[]> mapDataLiveData = new MutableLiveData<>();
    /**
     * Robot marker. modelTwo draws it into a 4 dp rectangle at the last route point. Other types
     * get it pre-scaled to 16 dp and draw it at that size, centred on the point-trail cursor.
     */
    public Bitmap robotIcon;
    /**
     * Route in canvas units, built by drawPathPoints. refreshCanvas draws it, and the robot icon
     * with it, only while it is non-empty and pathEmpty is false.
     */
    public Path mainPath;
    /**
     * Dock position in whole map units: header bytes 14–15 read as a big-endian value and divided
     * by 10 (pointY uses bytes 16–17). refreshCanvas hides the dock icon when the pair is 0/0 or
     * 999/999.
     */
    public int pointX;
    public Path secondaryPath;
    public int pointY;
    /**
     * After each route decode this is set to the same Path object as mainPath, so resetting either
     * one resets both.
     */
    public Path routePath;
    // 充电桩图标
    public Bitmap dockBitmap;
    public Path fallbackPath;
    public Bitmap locationBitmap;
    /**
     * Record count taken from the first two bytes of a transfer packet, low byte first. Zero
     * clears the modelOne trail through resetHistoryPath.
     */
    public int pendingCount;
    // 路径画笔
    public Paint pathPaint;
    public Paint planPaint;
    /**
     * Created on first use and then resubmitted each time. run reads the laserMapData field when
     * it executes, not when it is submitted, so a run always decodes the newest bytes.
     */
    public DealLaserMapTask mapTask;
    public int lastPathX;
    /**
     * Same reuse pattern as mapTask, reading the pathData field when the task runs.
     */
    public DealLaserPathTask pathTask;
    public int lastPathY;
    public MatrixCallback matrixCallback;
    /**
     * Handler passed in by a startWith method. DrawMapPathRunnable reposts itself through it, and
     * schedulePathDraw does nothing while it is null.
     */
    public Handler handler;
    /**
     * Area level of each cell for version-1 maps: the upper six bits of the cell byte.
     * setCellColor uses it only when its length matches cellStates.
     */
    public int[] cellLevels;
    public DrawMapPathRunnable drawRunnable;
    public boolean mapEmpty;
    public IThingSweeperKit sweeperKit;
    public boolean pathEmpty;
    public CallBack callBack;
    /**
     * Running product of the accepted pinch factors, checked against the 0.5× to 3× window around
     * scaleRatio. It is reset to 0 when a map turns out empty, so the next decodeMapCells seeds it
     * again with the fit scale.
     */
    public float baseScale;
    /**
     * Set in startWithDeviceId from the model names. For such devices a route packet must be
     * longer than 21 bytes, not just 13, before cleanStateLiveData reports TRUE.
     */
    public boolean isLimitedDevice;
    public int centerY;
    public boolean specialDevice;
    public int centerX;
    public String deviceId;
    /**
     * Forces one more modelOne repaint after resetHistoryPath empties the point list, because the
     * draw runnable otherwise skips modelOne while pointList is empty. refreshCanvas clears it
     * when it wipes an empty trail.
     */
    public boolean needRedraw;
    /**
     * Set once cloud config succeeds. From then on every accepted parseMapInfo call reloads the
     * stored map history.
     */
    public boolean pendingReload;
    /**
     * One ARGB colour per cell, filled by setCellColor and turned into mapBitmap. decodeMapCells
     * reallocates it whenever its length differs from cellStates.
     */
    public int[] laserMapPool;
    /**
     * Time of the last data or edit activity: incoming packets, setPose and added squares update
     * it. DrawMapPathRunnable repaints modelTwo only within 30 s of this time.
     */
    public long lastTouchTime;
    public int robotType;
    /**
     * While true, appendPathPoints and setHistoryPoints drop their input. drawPathPoints then
     * leaves the final route point unjoined.
     */
    public boolean paused;
    /**
     * Top-left corner of the dock icon in canvas units: dock cell plus map offset, minus half the
     * 4 dp icon. It is recomputed only while mapX and mapY are non-negative.
     */
    public int pointScreenX;
    /**
     * Bitmap of the whole grid, rebuilt on every decodeMapCells. While it is null, refreshCanvas
     * takes the point-trail branch instead of drawing a map.
     */
    public Bitmap mapBitmap;
    /**
     * Set by startWithHistory. Both arms of the modelOne drawing check run the same drawPoints
     * call, so it does not change the output.
     */
    public boolean historyMode;
    public int pointScreenY;
    public SurfaceHolder holder;
    /**
     * Set on the first surfaceCreated. DrawMapPathRunnable does not draw until it is true.
     */
    public boolean isSurfaceReady;
    /**
     * Canvas locked from the holder. drawLocationIcon draws into this field, so it may only be
     * called between lockCanvas and unlockCanvasAndPost inside refreshCanvas.
     */
    public Canvas canvas;
    /**
     * Set when the surface is destroyed while the draw loop exists. The next surfaceCreated then
     * repaints and restarts the loop before clearing it.
     */
    public boolean drawReady;
    public Disposable timerDisposable;
    /**
     * While either this or isDragging is set, DrawMapPathRunnable skips its repaint, because the
     * gesture handlers call refreshCanvas themselves.
     */
    public boolean isScaling;
    public boolean isDragging;
    public boolean showPoints;
    public boolean showPlanSquare;
    /**
     * Cropped bitmap from a decodeMapPacket call made with previewOnly set. getBitmap returns it.
     */
    public Bitmap previewBitmap;
    public mapDataCallBack mapDataCallback;
    public boolean showForbidSquare;
    /**
     * Set as soon as a second finger appears and cleared only on the next ACTION_DOWN. After a
     * pinch, no drag happens until all fingers lift and a new touch starts.
     */
    public boolean isMultiTouch;
    public Paint robotPaint;
    public int downX;
    public Paint pointFillPaint;
    public int downY;
    public Paint pointStrokePaint;
    /**
     * Previous pointer position for drag deltas. It changes only when a drag step is applied, so
     * each move translates by the distance since the last applied step.
     */
    public int lastX;
    public Paint squareFillPaint;
    public int lastY;
    public Paint squareStrokePaint;
    public Paint dockPaint;
    public Paint chargerPaint;
    public Paint textPaint;
    /**
     * Vertical pivot for the scale helpers and, for modelOne, the running y cursor of the point
     * trail. computeScreenMetrics resets it together with centerY.
     */
    public int originY;
    public int screenWidth;
    /**
     * Horizontal pivot for the scale helpers and, for modelOne, the running x cursor that the
     * point loaders advance. computeScreenMetrics resets it to half the screen width.
     */
    public int screenCenterX;
    public int screenHeight;
    public Paint circlePaint;
    public boolean mapManagement;
    /**
     * Canvas position of the last route point, rounded. The robot icon is drawn there, and
     * isRobotInSquares tests against it.
     */
    public int lastPointX;
    /**
     * Number of modelOne records placed since the last reset. When it is zero, the next record
     * reseeds the byte coordinates without moving the cursor.
     */
    public int pointCount;
    public int lastPointY;
    /**
     * Read once when the view is built. Several branches compare this and deviceProduct with fixed
     * model names to pick parsing and command paths.
     */
    public String deviceModel = TuyaDeviceHandleUtils.getInstance().getModelName();
    public String deviceProduct = SharedPrefs.getInstance().readDeviceModelName();
    public String tag = "RobotMapTextureView";
    /**
     * Product key given by startWithDeviceId, startWithMapData or setDeviceModelName.
     * updateMapData, updatePathData and setCellColor branch on it.
     */
    public String modelName = "";
    /**
     * Hex strings gathered across fetchMapHistory pages. loadHistoryFromStart clears it before
     * requesting the first page.
     */
    public final List historyRecords = new ArrayList<>();
    /**
     * Edge length of each modelOne trail square. toLeftEdge and toRightEdge subtract or add half
     * of it.
     */
    public final int markerSize = UIUtils.dpToPx(16);
    public Matrix matrix = new Matrix();
    /**
     * Screen pixels the trail cursor moves per unit of difference between consecutive record
     * bytes. stepY does the same vertically.
     */
    public final int stepX = UIUtils.dpToPx(5);
    public final int stepY = UIUtils.dpToPx(5);
    public int lastByteX = 128;
    public int lastByteY = 128;
    /**
     * Byte coordinates of the previous record. Each later record moves the cursor by its
     * difference from these, multiplied by the step size.
     */
    public int seedX = 128;
    public int seedY = 128;
    /**
     * Byte 0 of the latest map packet. Version 1 selects one-byte cells with area levels; any
     * other value selects four two-bit cells per byte.
     */
    public byte mapVersion = 0;
    // 记录轨迹点
    public final List pointList = new ArrayList<>();
    /**
     * Planned-area rectangles in map units, relative to the map origin with y pointing up.
     * drawPlanningZones and computeRectBounds convert them to canvas coordinates.
     */
    public final List planSquares = new ArrayList<>();
    /**
     * Last forbidden-zone frame built by sendForbidPoints, or the value given to setForbidData.
     */
    public String forbidData = "";
    /**
     * Byte 3 of the latest map header, exposed through getMapCanEdit.
     */
    public byte mapCanEdit = 0;
    public int[] bounds = new int[4];
    /**
     * Forbidden-zone rectangles, stored in the same map-relative, y-up form as planSquares.
     */
    public final List forbidSquares = new ArrayList<>();
    /**
     * Handles modelOne points pushed over the transfer channel. It reads the count, and if the
     * packet holds more than its 13-byte header, appends the payload as 3-byte records.
     */
    public final IThingDataCallback transferDataCallback = new IThingDataCallback<TransferDataBean>() {
        @Override
        public void onSuccess(TransferDataBean transferDataBean) {
            byte[] data = transferDataBean.getData();
            // The count is little-endian: data[0] is the low byte and data[1] the high byte. For
            // example, 0x05, 0x01 gives 5 + 256 = 261.
            pendingCount = (data[0] & 0xff) + (data[1] << 8 & 0xff00);
            if (pendingCount == 0) {
                resetHistoryPath();
                return;
            }
            // The payload is cut to a multiple of 6 bytes. For a 27-byte packet: (27 − 13) % 6 =
            // 2, so 25 bytes remain, and the 12 payload bytes become four 3-byte records.
            if (data.length > 13) {
                int diff = (data.length - 13) % 6;
                byte[] trimmed = diff != 0 ? Arrays.copyOfRange(data, 0, data.length - diff) : data;
                appendPathPoints(13, trimmed);
            }
        }

        @Override
        public void onError(String code, String error) {
        }
    };
    /**
     * Connection callbacks, registered and unregistered together with the data listener. They take
     * no action.
     */
    public final IThingTransferCallback transferCallback = new IThingTransferCallback() {
        @Override
        public void onConnectError(String errorCode, String errorMessage) {
        }

        @Override
        public void onConnectSuccess() {
        }
    };
    /**
     * Built in a field initializer, which runs after the SurfaceView constructor, so getContext is
     * already available here.
     */
    public final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(),
            new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // 缩放限制在 0.5 ~ 3 倍之间
            if (!(baseScale * scaleFactor > scaleRatio * 3.0F) && !(baseScale * scaleFactor < scaleRatio * 0.5)) {
                baseScale = baseScale * scaleFactor;
                // Scaling about the gesture focus keeps the point under the fingers fixed on
                // screen. baseScale is updated first so the next range check sees the new total.
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                refreshCanvas();
                return true;
            }
            // Returning false makes ScaleGestureDetector keep measuring from the last accepted
            // span, so a pinch beyond a limit builds up until the user pinches back inside it.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isScaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling = false;
        }
    });
    /**
     * Map origin in whole map units: header bytes 8–9 (and 10–11 for mapY), big-endian, divided by
     * 10. −1 means no header has been read yet; this holds back route decoding and modelTwo
     * drawing.
     */
    public int mapX = -1;
    public int mapY = -1;
    public int offsetX = 0;
    public int offsetY = 0;
    public byte[] pathData = new byte[0];
    public byte[] laserMapData = new byte[0];
    public byte[] laserPathData = new byte[0];
    /**
     * Pose chosen through setPose, in map units relative to the origin. −65536 on either axis
     * means no pose, and getPoseXY then returns that same value for both axes.
     */
    public float poseX = -65536.0F;
    public float poseY = -65536.0F;
    /**
     * Stays true until the first end-of-loading onFinished(false) of a map load is sent. Together
     * with callbackNotified it limits notifyFailure to a single report after loading was
     * announced.
     */
    public boolean callbackPending = true;
    /**
     * When set, a new fit scale from decodeMapCells that differs from the current scaleRatio also
     * resets the matrix, so the view re-fits.
     */
    public boolean editEnabled = false;
    public boolean callbackNotified = false;
    public boolean showRobot = true;
    /**
     * Current map-to-screen scale used by every screen and map conversion. It starts at 3.2, the
     * same fallback that computeMapBounds returns when it cannot fit the map.
     */
    public float scaleRatio = 3.2F;
    /**
     * Fit scale from the last map decode or from setScaleRatio. resetMatrix and the first frame
     * after a reset apply it.
     */
    public float defaultScale = 0.0F;
    /**
     * Canvas-space centre of the occupied cells, rounded from computeMapBounds.
     * applyCenterTranslate moves this point to the view centre.
     */
    public int centerOffsetX = 0;
    public int centerOffsetY = 0;
    /**
     * Translation stored by applyCenterTranslate. The screen-to-map conversions undo it together
     * with scaleRatio.
     */
    public int translateY = 0;
    public int translateX = 0;
    /**
     * Grid size in cells from header bytes 4–5 (width) and 6–7 (height), big-endian. It stays 601
     * until a map header is read.
     */
    public int mapWidth = 601;
    public int mapHeight = 601;
    public int extraCount = 0;
    public boolean firstLoad = true;
    public boolean firstPathLoad = true;
    public boolean firstDraw = true;
    /**
     * Canvas position of the previous route point. It is kept between decodes, so drawPathPoints
     * can decide whether to join the next point to it.
     */
    public int prevPathX = -1;
    public int prevPathY = -1;
    /**
     * One state per cell after decoding: 0 gets a floor colour, 1 the plan colour, and any other
     * value the blocked colour. resetMapData fills it with 3.
     */
    public byte[] cellStates = null;
    /**
     * Palette for version-1 area levels. A level picks its colour by level % 12, so levels 2 and
     * 14 share a colour.
     */
    public final int[] levelColors;
    public final int defaultColor;
    public final int alternateColor;
    public final int planColor;
    /**
     * Colour for cells whose state is neither 0 nor 1.
     */
    public final int blockedColor;
    /**
     * Gets one entry, the map origin, on each successful decodeMapCells.
     */
    public final List pointHistory;
    /**
     * Version byte of the previous header, used to fire onVersionChanged only when it changes. 3
     * marks a packet too short to hold a header; 2 is only the start value.
     */
    public byte lastVersion;
    /**
     * Lookup table for hexToBytes. The index of a character is its nibble value.
     */
    public String hexDigits;
    /**
     * Reports whether the latest route packet holds points, based on its length. The live channel
     * and loadLatestPath both set it.
     */
    public MutableLiveData<Boolean> cleanStateLiveData;
    public boolean firstMapFlag;
    // 绘制线程是否已经启动（防止重复 post）
    public boolean drawScheduled;
    /**
     * Lets applyCenterTranslate run once. resetMatrix and setFirstFirstTranslate arm it again.
     */
    public boolean firstTranslate;
    /**
     * While true, the draw runnable applies defaultScale to the matrix once and then clears it.
     * setScaleRatio changes scaleRatio only while it is true.
     */
    public boolean needsFit;
    /**
     * When set, the robot icon is not moved onto the dock while the device reports charging.
     */
    public boolean isHistoryMap;
    /**
     * When false, touches neither zoom nor drag the map.
     */
    public boolean canScale;
    /**
     * Map id, name and state entries parsed by parseMapInfo. loadMapHistory does nothing unless it
     * holds at least one.
     */
    public List mapInfoList;
    /**
     * Decoded stored maps for editing, kept in sortMapEditInfos order and handed to the device
     * helper after each change.
     */
    public final List mapEditInfos;
    /**
     * Scratch lists rebuilt by sortMapEditInfos. usableMaps ends up holding the full ordered
     * result.
     */
    public final List usableMaps;
    public final List unusableMaps;
    public Context context;

    public RobotMopMapSurfaceView(Context context) {
        this(context, null);
    }

    public RobotMopMapSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context field is assigned just before initView because computeScreenMetrics reads it.
     * levelColors must keep this order, since level % 12 indexes into it.
     */
    public RobotMopMapSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] colors = new int[12];
        colors[0] = getResources().getColor(com.quatator.robotlife.R.color.L);
        colors[1] = getResources().getColor(com.quatator.robotlife.R.color.P);
        colors[2] = getResources().getColor(com.quatator.robotlife.R.color.Q);
        colors[3] = getResources().getColor(com.quatator.robotlife.R.color.R);
        colors[4] = getResources().getColor(com.quatator.robotlife.R.color.S);
        colors[5] = getResources().getColor(com.quatator.robotlife.R.color.T);
        colors[6] = getResources().getColor(com.quatator.robotlife.R.color.U);
        colors[7] = getResources().getColor(com.quatator.robotlife.R.color.V);
        colors[8] = getResources().getColor(com.quatator.robotlife.R.color.W);
        colors[9] = getResources().getColor(com.quatator.robotlife.R.color.M);
        colors[10] = getResources().getColor(com.quatator.robotlife.R.color.N);
        colors[11] = getResources().getColor(com.quatator.robotlife.R.color.O);
        levelColors = colors;
        defaultColor = getResources().getColor(com.quatator.robotlife.R.color.X);
        alternateColor = getResources().getColor(com.quatator.robotlife.R.color.X);
        planColor = getResources().getColor(com.quatator.robotlife.R.color.n0);
        blockedColor = getResources().getColor(R.color.a);
        pointHistory = new ArrayList<>();
        lastVersion = 2;
        hexDigits = "0123456789ABCDEF";
        cleanStateLiveData = new MutableLiveData<>();
        firstMapFlag = true;
        drawScheduled = false;
        firstTranslate = true;
        needsFit = true;
        isHistoryMap = false;
        canScale = true;
        mapInfoList = new ArrayList<>();
        mapEditInfos = new ArrayList<>();
        usableMaps = new ArrayList<>();
        unusableMaps = new ArrayList<>();
        this.context = context;
        this.initView();
    }

    /**
     * Being static, this switches the behaviour for every instance. Clearing the LiveData keeps
     * observers from reacting to a packet stored before the switch.
     */
    public static void setMapEditFunc(boolean mapEditFunc) {
        RobotMopMapSurfaceView.mapEditFunc = mapEditFunc;
        mapDataLiveData.setValue(null);
    }

    /**
     * Downloads the current route file after fetchLatestMap has the map, feeds it to
     * updatePathData and sets cleanStateLiveData. Failures are only logged.
     */
    public void loadLatestPath(String bucket, String pathPath) {
        try {
            this.sweeperKit.getSweeperByteData(bucket, pathPath, new IThingByteDataListener() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    UIUtils.uploadLog("50005", "getLatestPath code = " + errorCode + "; msg = " + errorMessage);
                }

                @Override
                public void onSweeperByteData(byte[] pathData) {
                    RobotMopMapSurfaceView.this.updatePathData(pathData);
                    // A route counts only if it is longer than its 13-byte header, and for limited
                    // devices only if longer than 21 bytes. A 21-byte packet therefore gives FALSE
                    // on such a device, while 25 bytes gives TRUE.
                    if (pathData.length > 13) {
                        if (RobotMopMapSurfaceView.this.isLimitedDevice && pathData.length <= 21) {
                            RobotMopMapSurfaceView.this.cleanStateLiveData.setValue(Boolean.FALSE);
                        } else {
                            RobotMopMapSurfaceView.this.cleanStateLiveData.setValue(Boolean.TRUE);
                        }
                    } else {
                        RobotMopMapSurfaceView.this.cleanStateLiveData.setValue(Boolean.FALSE);
                    }
                }
            });
        } catch (Exception e) {
            UIUtils.uploadLog("50001", "getLatestPath  msg = " + e.toString());
        }
    }

    /**
     * Clears every route Path and the map buffers, then resets the matrix. For modelTwo this also
     * arms the fit and centring steps again for the next map.
     */
    public void resetMapData() {
        if (this.mainPath != null) {
            this.mainPath.reset();
        }
        if (this.routePath != null) {
            this.routePath.reset();
        }
        if (this.secondaryPath != null) {
            this.secondaryPath.reset();
        }
        if (this.fallbackPath != null) {
            this.fallbackPath.reset();
        }
        this.centerOffsetX = 0;
        this.centerOffsetY = 0;
        this.defaultScale = 0.0F;
        if (this.laserMapPool != null) {
            // Refills every cell colour with the blocked colour resource and every cell state with
            // 3, so the buffers hold no floor until the next decode.
            Arrays.fill(this.laserMapPool, UIUtils.getColor(R.color.a));
        }
        if (this.cellStates != null) {
            Arrays.fill(this.cellStates, (byte) 3);
        }
        // defaultScale was just set to 0, so scaleRatio is 0 until decodeMapCells or setScaleRatio
        // sets a new value.
        this.scaleRatio = this.defaultScale;
        this.mapBitmap = null;
        this.resetMatrix();
    }

    /**
     * Resizes to exactly size × h with bilinear filtering. loadBitmaps uses it to make a 16 dp
     * robot icon.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int size, int h) {
        int oldW = bitmap.getWidth();
        int oldH = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) size / oldW, (float) h / oldH);
        return Bitmap.createBitmap(bitmap, 0, 0, oldW, oldH, matrix, true);
    }

    /**
     * Rebuilds usableMaps as the maps flagged usable, in input order, followed by the others. When
     * two or more are not usable, those are first ordered by the number in their names.
     */
    public final void sortMapEditInfos(List list) {
        this.usableMaps.clear();
        this.unusableMaps.clear();
        for (int i = 0; i < list.size(); i++) {
            if (((MapEditInfoBean) list.get(i)).isUseMap()) {
                this.usableMaps.add((MapEditInfoBean) list.get(i));
            } else {
                this.unusableMaps.add((MapEditInfoBean) list.get(i));
            }
            // The tail step runs only on the final pass, so an empty input leaves both lists
            // empty.
            if (i == list.size() - 1) {
                if (this.unusableMaps.size() == 1) {
                    this.usableMaps.add((MapEditInfoBean) this.unusableMaps.get(0));
                } else if (this.unusableMaps.size() >= 2) {
                    // Names are compared as integers after their first three characters: "Map10"
                    // against "Map2" compares 10 with 2 and swaps them. A name that does not parse
                    // throws, which stops the sort where it is, but the maps are still appended.
                    try {
                        // 按地图名称第 4 位起的编号升序排列
                        for (int m = 0; m < this.unusableMaps.size() - 1; m++) {
                            for (int n = m + 1; n < this.unusableMaps.size(); n++) {
                                if (Integer.parseInt(((MapEditInfoBean) this.unusableMaps.get(m)).getMapName().trim()
                                        .substring(3)) > Integer.parseInt(((MapEditInfoBean) this.unusableMaps.get(n))
                                        .getMapName().trim().substring(3))) {
                                    MapEditInfoBean bean = (MapEditInfoBean) this.unusableMaps.get(m);
                                    this.unusableMaps.set(m, (MapEditInfoBean) this.unusableMaps.get(n));
                                    this.unusableMaps.set(n, bean);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    this.usableMaps.addAll(this.unusableMaps);
                }
            }
        }
    }

    /**
     * Turns a map-relative, y-up rectangle into canvas coordinates. The centre and half-size steps
     * cancel out, so the result is simply the corners shifted by the map origin and offset, with y
     * flipped.
     */
    public final float[] computeRectBounds(float leftX, float topY, float rightX, float bottomY) {
        float realX = leftX + (this.mapX + this.offsetX);
        float realY = (this.mapY + this.offsetY) - topY;
        float width = (rightX + (this.mapX + this.offsetX) - realX) / 2.0F;
        float cX = realX + width;
        float height = ((this.mapY + this.offsetY) - bottomY - realY) / 2.0F;
        float cY = realY + height;
        // With mapX + offsetX = 100 and mapY + offsetY = 300, the input (10, 20, 30, 5) becomes
        // [110, 280, 130, 295].
        return new float[]{cX - width, cY - height, cX + width, cY + height};
    }

    /**
     * Opens the live byte channel of the sweeper kit. Type 0 carries map packets and every other
     * type carries route packets; both go through the same update methods as the cloud downloads.
     */
    public final void connectSweeper(IThingSweeperKit kit) {
        try {
            kit.startConnectSweeperByteDataChannel(new IThingSweeperByteDataListener() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    LogUploadUtils.logInfo("mapConnectData onSweeperByteData onFailure code = " + errorCode + "; msg = " + errorMessage);
                }

                @Override
                public void onSweeperByteData(SweeperByteData data) {
                    LogUploadUtils.logInfo("mapConnectData onSweeperByteData type = " + data.getType() + "" + deviceId + "; devId = " + data.getDevId() + "; bytes = " + data.getData().length);
                    byte[] rawData = data.getData();
                    // Packets for other devices are ignored, so deviceId must be set before the
                    // channel opens. Refreshing lastTouchTime makes the draw loop repaint for the
                    // next 30 s.
                    if (deviceId.equals(data.getDevId())) {
                        lastTouchTime = System.currentTimeMillis();
                        if (data.getType() == 0) {
                            if (mapEditFunc) {
                                mapDataLiveData.setValue(rawData);
                            }
                            updateMapData(rawData);
                        } else {
                            updatePathData(rawData);
                            if (rawData.length > 13) {
                                if (isLimitedDevice && rawData.length <= 21) {
                                    cleanStateLiveData.setValue(Boolean.FALSE);
                                } else {
                                    cleanStateLiveData.setValue(Boolean.TRUE);
                                }
                            } else {
                                cleanStateLiveData.setValue(Boolean.FALSE);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            UIUtils.uploadLog("50001", "startConnectData  msg = " + e.toString());
            LogUploadUtils.logInfo("mapConnectData onSweeperByteData Exception msg = " + e.toString());
        }
    }

    /**
     * Fit scale for a horizontal span of occupied cells: the usable width (screen minus 40 dp)
     * divided by the span. Spans narrower than usable width / baseScale get baseScale instead.
     */
    public final float computeScaleStep(int markerWidth) {
        int space = this.screenWidth - UIUtils.dpToPx(40);
        float baseScale = UIUtils.roundDoubleToFloat(this.screenWidth / (this.mapWidth * 1.0) + 2.2, 3);
        float minScale = UIUtils.roundFloat((this.screenWidth - UIUtils.dpToPx(40)) / baseScale, 3);
        float width = markerWidth;
        // With screenWidth 1080, mapWidth 601 and 40 dp = 110 px: baseScale = 1.797 + 2.2 = 3.997,
        // and minScale = 970 / 3.997 ≈ 242.7. A 300-cell span gives 970 / 300 = 3.233; a 100-cell
        // span gives 3.997.
        return width >= minScale ? UIUtils.roundFloat(space * 1.0F / width, 3) : baseScale;
    }

    /**
     * Opens the modelOne transfer channel. Every path through fetchMapHistory ends here, so live
     * points start only after the history attempt is finished.
     */
    public void registerTransferListeners() {
        ThingHomeSdk.getTransferInstance().registerTransferDataListener(this.transferDataCallback);
        ThingHomeSdk.getTransferInstance().startConnect();
        ThingHomeSdk.getTransferInstance().registerTransferCallback(this.transferCallback);
    }

    /**
     * Fit scale for a vertical span: the screen height minus 176 dp, divided by the span. Spans of
     * 10 cells or fewer return 0, which means no vertical fit.
     */
    public final float computeVerticalStep(int markerHeight) {
        int space = this.screenHeight - UIUtils.dpToPx(156) - UIUtils.dpToPx(20);
        // With screenHeight 2340, 156 dp = 429 and 20 dp = 55, the space is 1856, so a 400-cell
        // span gives 4.64.
        return markerHeight > 10 ? UIUtils.roundFloat(space * 1.0F / markerHeight, 3) : 0.0F;
    }

    /**
     * Sends a hex command string through the device helper's DP 15 call. Failure shows a generic
     * error toast.
     */
    public final void sendDeviceCommand(String cmd) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(cmd, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(UIUtils.getStringRes(com.quatator.robotlife.R.string.x));
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("MainActivity", "");
            }
        });
    }

    /**
     * Scales the rectangle's centre about centerX/centerY with the helper and divides each
     * half-size by scaleRatio. With scaleRatio 3.2, a 64-unit-wide input yields a rectangle 20
     * units wide around the scaled centre.
     */
    public final float[] toDisplayRect(float x1, float y1, float x2, float y2) {
        float w = x2 - x1;
        float h = y2 - y1;
        float[] centerPosition = MapScaleConversionHelper.getInstance().scalePoint(x1 + w / 2.0F, y1 + h / 2.0F, this.centerX, this.centerY, this.scaleRatio);
        float leftTopX = centerPosition[0] - w / (this.scaleRatio * 2.0F);
        float leftTopY = centerPosition[1] - h / (this.scaleRatio * 2.0F);
        float rightBottomX = centerPosition[0] + w / (this.scaleRatio * 2.0F);
        float rightBottomY = centerPosition[1] + h / (this.scaleRatio * 2.0F);
        return new float[]{leftTopX, leftTopY, rightBottomX, rightBottomY};
    }

    /**
     * Starts a single 30-minute interval that refreshes the cloud config. A timer that is still
     * live is kept rather than replaced; disposeTimer stops it.
     */
    public void startRefreshTimer(final String deviceId) {
        if (this.timerDisposable == null || this.timerDisposable.isDisposed()) {
            // 每30分钟刷新一次云端配置
            Observable.interval(1800000L, 1800000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            updateCloudConfig(deviceId);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            timerDisposable = disposable;
                        }
                    });
        }
    }

    /**
     * Asks for the current map and route file paths, then downloads the map. A failure ends the
     * loading state through notifyFailure.
     */
    public void fetchSweeperPath(final String bucket) {
        ThingUtils.getCurrentPath(this.sweeperKit, this.deviceId, new IThingResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean result) {
                RobotMopMapSurfaceView.this.fetchLatestMap(bucket, result.getMapPath(), result.getRoutePath());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                RobotMopMapSurfaceView.this.notifyFailure();
                UIUtils.uploadLog("50005", "getSweeperCurrentData errorCode = " + errorCode + "; errorMessage = " + errorMessage);
            }
        });
    }

    /**
     * 更新扫地机配置信息
     */
    public final void updateCloudConfig(String deviceId) {
        // The kit is fetched lazily, because the timer can call this without startMapLoading
        // having assigned it.
        if (sweeperKit == null) {
            sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }
        sweeperKit.updateCloudConfig(deviceId, new IThingCloudConfigCallback() {
            @Override
            public void onConfigError(String errorCode, String errorMessage) {
                UIUtils.uploadLog("10007", "Map updateCloudConfig errorCode = " + errorCode + "; errorMessage = " + errorMessage);
                LogUtil.logDebugTagged("updateCloudConfig", "errorCode = " + errorCode + "; errorMessage = " + errorMessage);
            }

            @Override
            public void onConfigSuccess(String bucket) {
                LogUtil.logDebugTagged("initCloudConfig", "success");
            }
        });
    }

    /**
     * Turns hex text into bytes, two characters per byte: "1A2F" becomes {0x1A, 0x2F}. It returns
     * null for null or empty input, and setHistoryPoints ignores null.
     */
    public byte[] hexToBytes(String srcBytes) {
        if (srcBytes != null && !srcBytes.equals("")) {
            String hexString = srcBytes.toUpperCase();
            int leng = hexString.length() / 2;
            byte[] bytes = new byte[leng];
            for (int i = 0; i < leng; i++) {
                int pos = i * 2;
                // The first character of each pair gives the high nibble. An odd final character
                // is dropped by the integer division above.
                bytes[i] = (byte) ((byte) (hexDigits.indexOf(hexString.charAt(pos)) << 4) | (byte) hexDigits.indexOf(hexString.charAt(pos + 1)));
            }
            return bytes;
        }
        return null;
    }

    /**
     * 初始化控件
     */
    public final void initView() {
        // Starting the timestamp here lets modelTwo frames repaint during the first 30 s after
        // creation, even before any data arrives.
        lastTouchTime = System.currentTimeMillis();
        // Computed once from the two model names. It later sends pose and zone commands through
        // sendCommandWithFallback, and it can make updateMapData treat a short map packet as
        // empty.
        specialDevice = "".equals(deviceModel) || "".equals(deviceModel) || "".equals(deviceModel) || "".equals(deviceProduct)
                || "".equals(deviceProduct) || "".equals(deviceProduct) || "".equals(deviceModel) || "".equals(deviceModel)
                || "".equals(deviceProduct) || "".equals(deviceProduct) || "".equals(deviceProduct) || "".equals(deviceProduct)
                || "".equals(deviceProduct) || "".equals(deviceProduct) || "".equals(deviceProduct) || "L6 Aqua".equals(deviceProduct);
        //获取屏幕宽度
        computeScreenMetrics();
        //初始化画笔
        initPaints();
        holder = getHolder();
        // Surface lifecycle. The draw loop is stopped when the surface goes away and restarted
        // when a new one is created.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The new surface is painted with the background colour at once, so nothing stale
                // shows before the first map frame.
                canvas = holder.lockCanvas();
                try {
                    canvas.drawColor(UIUtils.getColor(R.color.a));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                // drawReady is set only by surfaceDestroyed, so this restart happens only when the
                // surface is recreated after the loop had been running.
                if (drawReady) {
                    refreshCanvas();
                    schedulePathDraw();
                }
                drawReady = false;
                isSurfaceReady = true;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                //当SurfaceView销毁时候调用，在这里我们要移除发送回调
                if (handler != null && drawRunnable != null) {
                    handler.removeCallbacks(drawRunnable);
                    // Cleared flags let surfaceCreated and schedulePathDraw post the runnable
                    // again later.
                    drawReady = true;
                    drawScheduled = false;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        //保证View获取到touch事件
        setFocusable(true);
        //防止自动锁屏
        setKeepScreenOn(true);
        //保证View可以获取到touch模式下事件
        setFocusableInTouchMode(true);
    }

    /**
     * Decodes the marker bitmaps for the robot type. Each image comes from one of three resources
     * chosen by the app type.
     */
    public void loadBitmaps() {
        if (this.robotType == IOTConfig.RobotType.modelTwo) {
            // modelTwo keeps location, robot and dock images at their natural size; they are
            // stretched into small rectangles when drawn.
            this.locationBitmap = BitmapFactory.decodeResource(this.getResources(),
                    ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.mipmap.D2, com.quatator.robotlife.R.mipmap.E2,
                            com.quatator.robotlife.R.mipmap.F2));
            // 机器人图标
            this.robotIcon = BitmapFactory.decodeResource(this.getResources(),
                    ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.mipmap.a0, com.quatator.robotlife.R.mipmap.b0,
                            com.quatator.robotlife.R.mipmap.c0));
            this.dockBitmap = BitmapFactory.decodeResource(this.getResources(), com.quatator.robotlife.R.mipmap.M2);
        } else {
            // Other types need only the robot icon, scaled once here to 16 dp so it can be drawn
            // without a target rectangle.
            int size = UIUtils.dpToPx(16);
            this.robotIcon = this.scaleBitmap(BitmapFactory.decodeResource(this.getResources(),
                    ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.mipmap.a0, com.quatator.robotlife.R.mipmap.b0,
                            com.quatator.robotlife.R.mipmap.c0)), size, size);
        }
    }

    /**
     * Loads the cloud config the sweeper kit needs for downloads. After that it starts the
     * current-map fetch, the live channel, the multi-map history and the refresh timer.
     */
    public final void initCloudConfig(final String deviceId) {
        if (this.sweeperKit == null) {
            this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }
        this.sweeperKit.initCloudConfig(deviceId, new IThingCloudConfigCallback() {
            @Override
            public void onConfigError(String errorCode, String errorMessage) {
                // Even on config error the live channel is opened, so pushed packets can still
                // draw the map; the loading state ends through notifyFailure.
                connectSweeper(sweeperKit);
                notifyFailure();
                UIUtils.uploadLog("10007", "Map initCloudConfig errorCode = " + errorCode + "; errorMessage = " + errorMessage);
                LogUploadUtils.logInfo("mapConnectData onConfigError errorCode = " + errorCode + "; errorMessage = " + errorMessage);
            }

            @Override
            public void onConfigSuccess(String bucket) {
                // The current map is requested before the live channel opens. pendingReload lets
                // later map-info frames reload the history as well.
                fetchSweeperPath(bucket);
                connectSweeper(sweeperKit);
                loadMapHistory(deviceId);
                pendingReload = true;
                startRefreshTimer(deviceId);
                LogUploadUtils.logInfo("mapConnectData onConfigSuccess devId = " + deviceId + "; bucket = " + bucket);
            }
        });
    }

    /**
     * Starts a fresh history download. startRow only decides, after the last page, whether older
     * records are shown.
     */
    public final void loadHistoryFromStart(int startRow) {
        this.historyRecords.clear();
        this.fetchMapHistory(startRow, "");
    }

    /**
     * Always takes a new kit instance. The "loading" callback is sent at most once, guarded by
     * callbackNotified.
     */
    public void startMapLoading(String deviceId) {
        this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        if (this.callBack != null && this.callbackPending && !this.callbackNotified) {
            this.callBack.onFinished(true);
            this.callbackNotified = true;
        }
        this.initCloudConfig(deviceId);
    }

    /**
     * Downloads one stored map file and passes its bytes to dispatchMapBytes. deviceTime carries
     * the map id, which becomes the entry's ID in mapEditInfos.
     */
    public void loadHistoryBitmap(SweeperHistoryBean hisBean, final long deviceTime, final String mapId, final int mapKey) {
        if (this.sweeperKit == null) {
            this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }
        // Keeps the text after the first comma: "a,b" gives "b". With no comma, indexOf returns
        // −1, so the whole string is kept.
        String fileName = hisBean.getFile().substring(hisBean.getFile().indexOf(",") + 1, hisBean.getFile().length());
        LogUtil.logDebugTagged("MainActivityA", "file:" + fileName);
        try {
            this.sweeperKit.getSweeperByteData(hisBean.getBucket(), fileName, new IThingByteDataListener() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    LogUtil.logDebugTagged("MainActivityA", "onFailure:" + errorMessage);
                }

                @Override
                public void onSweeperByteData(byte[] mapBytes) {
                    RobotMopMapSurfaceView.this.dispatchMapBytes(mapBytes, deviceTime, mapId, mapKey);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds every Paint once. Stroke widths are in canvas units and are multiplied by the matrix
     * scale on screen, so a 1.0 route stroke becomes about scaleRatio pixels wide.
     */
    public final void initPaints() {
        // 点填充与描边画笔
        this.pointFillPaint = new Paint();
        this.pointStrokePaint = new Paint();
        this.pointFillPaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.p),
                getResources().getColor(com.quatator.robotlife.R.color.q),
                getResources().getColor(com.quatator.robotlife.R.color.r)));
        this.pointFillPaint.setStyle(Paint.Style.FILL);
        this.pointStrokePaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.j0),
                getResources().getColor(com.quatator.robotlife.R.color.a0),
                getResources().getColor(com.quatator.robotlife.R.color.g0)));
        this.pointStrokePaint.setStyle(Paint.Style.STROKE);
        this.pointStrokePaint.setStrokeWidth(1.5F);
        // 方块填充与描边画笔（绘制矩形使用）
        this.squareFillPaint = new Paint();
        this.squareStrokePaint = new Paint();
        this.squareFillPaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.d0),
                getResources().getColor(com.quatator.robotlife.R.color.b0),
                getResources().getColor(com.quatator.robotlife.R.color.f0)));
        this.squareFillPaint.setStyle(Paint.Style.FILL);
        this.squareStrokePaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.e0),
                getResources().getColor(com.quatator.robotlife.R.color.c0),
                getResources().getColor(com.quatator.robotlife.R.color.g0)));
        this.squareStrokePaint.setStyle(Paint.Style.STROKE);
        this.squareStrokePaint.setStrokeWidth(0.5F);

        this.dockPaint = new Paint();
        this.dockPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.h0));
        this.dockPaint.setStyle(Paint.Style.FILL);
        this.chargerPaint = new Paint();
        this.chargerPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.t0));
        this.chargerPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(3.0F);
        this.textPaint.setTextSize(6.8F);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.t0));
        this.textPaint.setLetterSpacing(0.1F);

        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which makes the setAntiAlias call below redundant but
        // harmless.
        this.robotPaint = new Paint(1);
        this.robotPaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.p),
                getResources().getColor(com.quatator.robotlife.R.color.q),
                getResources().getColor(com.quatator.robotlife.R.color.r)));
        this.robotPaint.setAntiAlias(true);
        this.robotPaint.setStrokeWidth(25.0F);
        this.robotPaint.setStyle(Paint.Style.STROKE);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(10.0F);
        this.robotPaint.setPathEffect(cornerPathEffect);

        this.pathPaint = new Paint();
        this.pathPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.t0));
        this.pathPaint.setAntiAlias(true);
        this.pathPaint.setStrokeWidth(1.0F);
        this.pathPaint.setStyle(Paint.Style.STROKE);
        CornerPathEffect cornerPathEffect2 = new CornerPathEffect(1.0F);
        this.pathPaint.setPathEffect(cornerPathEffect2);

        // planPaint shares the 1.0 corner effect object with pathPaint, so both route kinds get
        // the same rounded joins.
        this.planPaint = new Paint();
        this.planPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.n));
        this.planPaint.setAntiAlias(true);
        this.planPaint.setStrokeWidth(1.0F);
        this.planPaint.setStyle(Paint.Style.STROKE);
        this.planPaint.setPathEffect(cornerPathEffect2);

        this.circlePaint = new Paint();
        this.circlePaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.e));
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStrokeWidth(4.0F);
        this.circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Sets the screen size and the centre used for pivots and for the modelOne cursor.
     * refreshCanvas calls it again to reset the cursor when the trail is empty.
     */
    public final void computeScreenMetrics() {
        this.screenWidth = ScreenUtils.getScreenWidth(this.context);
        this.screenHeight = ScreenUtils.getScreenHeight(this.context);
        this.screenCenterX = this.screenWidth / 2;
        int statusNav = AppUtils.getStatusBarHeight(this.context);
        int nav = AppUtils.getNavigationBarHeight(this.context);
        // On a 2340 px screen with 156 dp = 429, an 80 px status bar, a 130 px navigation bar and
        // 56 dp = 154: (2340 − 429 − 80 − 130) / 2 + 154 = 1004.
        this.centerY = this.originY = (this.screenHeight - UIUtils.dpToPx(156) - statusNav - nav) / 2 + UIUtils.dpToPx(56);
        this.centerX = this.screenCenterX;
    }

    /**
     * Tests the candidate squares (screen coordinates) against the dock. Each square is mapped
     * back to canvas space and compared with the dock's canvas corner using strict inequalities,
     * so a dock exactly on an edge is not inside.
     */
    public boolean isDockInSquares(List squares) {
        Iterator iterator = squares.iterator();
        while (iterator.hasNext()) {
            DrawSquareBean bean = (DrawSquareBean) iterator.next();
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            float[] leftTop = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(left, top, this.translateX, this.translateY, this.scaleRatio);
            float[] rightBottom = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(right, bottom, this.translateX, this.translateY, this.scaleRatio);
            float[] rect = this.toDisplayRect(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
            float dockX = this.offsetX + this.pointX;
            float dockY = this.offsetY + this.pointY;
            if (dockX > rect[0] && dockX < rect[2] && dockY > rect[1] && dockY < rect[3]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same square conversion, tested against the last route point (lastPointX/lastPointY) instead
     * of the dock.
     */
    public boolean isRobotInSquares(List squares) {
        for (int i = 0; i < squares.size(); i++) {
            float left = ((DrawSquareBean) squares.get(i)).getLeft();
            float top = ((DrawSquareBean) squares.get(i)).getTop();
            float right = ((DrawSquareBean) squares.get(i)).getRight();
            float bottom = ((DrawSquareBean) squares.get(i)).getBottom();
            float[] leftTop = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(left, top, this.translateX, this.translateY, this.scaleRatio);
            float[] rightBottom = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(right, bottom, this.translateX, this.translateY, this.scaleRatio);
            float[] rect = this.toDisplayRect(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
            if (this.lastPointX > rect[0] && this.lastPointX < rect[2]
                    && this.lastPointY > rect[1] && this.lastPointY < rect[3]) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the decoded grid has at least one floor cell (state 0). It needs cellStates,
     * mapBitmap and laserMapData to be present.
     */
    public boolean hasMapCells() {
        if (this.cellStates != null && this.mapBitmap != null && this.laserMapData != null) {
            for (byte cell : this.cellStates) {
                if (cell == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts each candidate square into canvas space and compares it with every stored plan
     * square. Overlap means a corner strictly inside the other rectangle, the same x span with one
     * horizontal edge inside, the same y span with one vertical edge inside, or identical
     * rectangles.
     */
    public boolean overlapsPlanSquares(List squares) {
        boolean overlaps = false;
        for (DrawSquareBean bean : (List<DrawSquareBean>) squares) {
            float[] leftTop = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getLeft(), bean.getTop(), this.translateX, this.translateY, this.scaleRatio);
            float[] rightBottom = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getRight(), bean.getBottom(), this.translateX, this.translateY, this.scaleRatio);
            float[] rect = this.toDisplayRect(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
            float left = rect[0];
            float top = rect[1];
            float right = rect[2];
            float bottom = rect[3];
            for (int i = 0; i < this.planSquares.size(); i++) {
                DrawSquareBean plan = (DrawSquareBean) this.planSquares.get(i);
                float[] planRect = this.computeRectBounds(plan.getLeft(), plan.getTop(), plan.getRight(), plan.getBottom());
                float planLeft = planRect[0];
                float planTop = planRect[1];
                float planRight = planRect[2];
                float planBottom = planRect[3];
                boolean leftIn = planLeft < left && left < planRight;
                boolean topIn = planTop < top && top < planBottom;
                boolean rightIn = planLeft < right && right < planRight;
                boolean bottomIn = planTop < bottom && bottom < planBottom;
                boolean planLeftIn = left < planLeft && planLeft < right;
                boolean planTopIn = top < planTop && planTop < bottom;
                boolean planRightIn = left < planRight && planRight < right;
                boolean planBottomIn = top < planBottom && planBottom < bottom;
                boolean sameX = planLeft == left && planRight == right;
                boolean sameY = planTop == top && planBottom == bottom;
                // Example: plan [0,0,10,10] and candidate [5,5,15,15] overlap through the corner
                // (5,5). A candidate [10,0,20,10] only touches the plan, since 10 < 10 is false,
                // so it does not overlap.
                if ((leftIn && topIn) || (rightIn && topIn) || (rightIn && bottomIn) || (leftIn && bottomIn)
                        || (planLeftIn && planTopIn) || (planRightIn && planTopIn)
                        || (planRightIn && planBottomIn) || (planLeftIn && planBottomIn)
                        || (sameX && topIn) || (sameX && bottomIn) || (sameY && leftIn) || (sameY && rightIn)
                        || (sameY && sameX)) {
                    overlaps = true;
                    break;
                }
            }
        }
        return overlaps;
    }

    /**
     * Converts the stored pose to canvas space, flipping y about the map origin, and reports
     * whether it lies strictly inside any of the converted squares.
     */
    public boolean containsPose(List squares) {
        float realX = this.poseX + (this.mapX + this.offsetX);
        float realY = this.mapY + this.offsetY - this.poseY;
        boolean contains = false;
        for (int i = 0; i < squares.size(); i++) {
            DrawSquareBean bean = (DrawSquareBean) squares.get(i);
            float[] leftTop = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getLeft(), bean.getTop(), this.translateX, this.translateY, this.scaleRatio);
            float[] rightBottom = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getRight(), bean.getBottom(), this.translateX, this.translateY, this.scaleRatio);
            float[] rect = this.toDisplayRect(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
            if (realX > rect[0] && realX < rect[2] && realY > rect[1] && realY < rect[3]) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Maps a touch point back through the centring translation and then the scale about the screen
     * centre to reach canvas space, and tests it against the stored forbidden squares.
     */
    public boolean isInForbidSquare(int x, int y) {
        int[] mapPoint = MapScaleConversionHelper.getInstance().unscaleIntPoint(x, y, this.translateX, this.translateY, this.scaleRatio);
        boolean inside = false;
        float[] canvasPoint = MapScaleConversionHelper.getInstance().unscalePoint(mapPoint[0], mapPoint[1], this.screenCenterX, this.originY, this.scaleRatio);
        float pointX = canvasPoint[0];
        float pointY = canvasPoint[1];
        for (int i = 0; i < this.forbidSquares.size(); i++) {
            DrawSquareBean bean = (DrawSquareBean) this.forbidSquares.get(i);
            float[] rect = this.computeRectBounds(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom());
            if (pointX > rect[0] && pointX < rect[2] && pointY > rect[1] && pointY < rect[3]) {
                inside = true;
                break;
            }
        }
        return inside;
    }

    /**
     * Only modelTwo stores zones. The coordinates must already be map-relative with y up, as
     * drawForbiddenZones expects; refreshing lastTouchTime makes the next frames repaint.
     */
    public void addForbidSquare(float left, float top, float right, float bottom) {
        if (this.robotType == IOTConfig.RobotType.modelTwo && this.forbidSquares != null) {
            this.lastTouchTime = System.currentTimeMillis();
            this.forbidSquares.add(new DrawSquareBean(left, top, right, bottom));
        }
    }

    /**
     * Both axis distances must be under 15 canvas units. drawPathPoints uses this to decide
     * whether to join consecutive route points.
     */
    public final boolean isNearPoint(int a, int b, int x, int y) {
        return Math.abs(a - x) < 15 && Math.abs(b - y) < 15;
    }

    /**
     * Same rules as addForbidSquare, for the planned-area list.
     */
    public void addPlanSquare(float left, float top, float right, float bottom) {
        if (this.robotType == IOTConfig.RobotType.modelTwo && this.planSquares != null) {
            this.lastTouchTime = System.currentTimeMillis();
            this.planSquares.add(new DrawSquareBean(left, top, right, bottom));
        }
    }

    /**
     * Maps a touch point to a grid cell and reports whether that cell is floor (state 0). A point
     * outside the grid gives false.
     */
    public boolean isOnMapCell(int x, int y) {
        int[] mapPoint = MapScaleConversionHelper.getInstance().unscaleIntPoint(x, y, this.translateX, this.translateY, this.scaleRatio);
        float[] canvasPoint = MapScaleConversionHelper.getInstance().unscalePoint(mapPoint[0], mapPoint[1], this.screenCenterX, this.originY, this.scaleRatio);
        int cellX = UIUtils.roundToInt(canvasPoint[0]);
        int cellY = UIUtils.roundToInt(canvasPoint[1]);
        int index = -1;
        for (int row = 0; row < this.mapHeight; row++) {
            for (int col = 0; col < this.mapWidth; col++) {
                // The scan finds the cell whose offset position matches. With offsetX 240, offsetY
                // 700 and a point at (250, 710), col = 10 and row = 10, so index = 10 + 601 × 10 =
                // 6020.
                if (this.offsetX + col == cellX && this.offsetY + row == cellY) {
                    index = col + this.mapWidth * row;
                    break;
                }
            }
        }
        return index != -1 && this.cellStates[index] == 0;
    }

    /**
     * Lowercase hex with two digits per byte: {0x01, 0xAB} gives "01ab". The command builders
     * concatenate its output with fixed prefixes.
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (byte aByte : bytes) {
            String hexString = Integer.toHexString(aByte & 0xff);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString().trim();
    }

    public boolean isMapEmpty() {
        return this.mapEmpty;
    }

    /**
     * Clears the stored zones for modelTwo only; other types keep the list.
     */
    public void clearForbidSquares() {
        if (this.robotType == IOTConfig.RobotType.modelTwo) {
            if (this.forbidSquares != null && this.forbidSquares.size() != 0) {
                this.forbidSquares.clear();
            }
        }
    }

    /**
     * True when any candidate square covers a floor cell. A square reaching outside the grid, or a
     * missing grid, ends the check with false at once, even if an earlier square had found floor.
     */
    public boolean squaresContainMapCells(List squares) {
        int offsetX = this.offsetX;
        int mapRight = this.mapWidth + offsetX;
        int offsetY = this.offsetY;
        int mapBottom = this.mapHeight + offsetY;
        boolean found = false;
        for (DrawSquareBean bean : (List<DrawSquareBean>) squares) {
            float[] leftTop = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getLeft(), bean.getTop(), this.translateX, this.translateY, this.scaleRatio);
            float[] rightBottom = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getRight(), bean.getBottom(), this.translateX, this.translateY, this.scaleRatio);
            float[] rect = this.toDisplayRect(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
            int left = UIUtils.roundToInt(rect[0]);
            int top = UIUtils.roundToInt(rect[1]);
            int right = UIUtils.roundToInt(rect[2]);
            int bottom = UIUtils.roundToInt(rect[3]);
            // Bounds are checked before indexing so the row and column loops below stay inside
            // cellStates.
            if (!(left >= offsetX && right <= mapRight) || !(top >= offsetY && bottom <= mapBottom) || this.cellStates == null) {
                return false;
            }
            for (int row = top - offsetY; row < bottom - offsetY; row++) {
                for (int col = left - offsetX; col < right - offsetX; col++) {
                    if (this.cellStates[this.mapWidth * row + col] == 0) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * modelOne only: empties the trail and resets the matrix. needRedraw makes the draw loop paint
     * once more, so the cleared trail disappears from the screen.
     */
    public void resetHistoryPath() {
        if (this.robotType == IOTConfig.RobotType.modelOne) {
            if (this.pointList != null && this.pointList.size() != 0) {
                this.needRedraw = true;
                this.pointList.clear();
            }
            if (this.matrix != null) {
                this.matrix.reset();
            } else {
                this.matrix = new Matrix();
            }
        }
    }

    /**
     * Same overlap rules as overlapsPlanSquares, applied to the stored forbidden squares.
     */
    public boolean overlapsForbidSquares(List squares) {
        boolean overlaps = false;
        for (DrawSquareBean bean : (List<DrawSquareBean>) squares) {
            float[] leftTop = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getLeft(), bean.getTop(), this.translateX, this.translateY, this.scaleRatio);
            float[] rightBottom = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getRight(), bean.getBottom(), this.translateX, this.translateY, this.scaleRatio);
            float[] rect = this.toDisplayRect(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
            float left = rect[0];
            float top = rect[1];
            float right = rect[2];
            float bottom = rect[3];
            for (DrawSquareBean forbid : (List<DrawSquareBean>) this.forbidSquares) {
                float[] forbidRect = this.computeRectBounds(forbid.getLeft(), forbid.getTop(), forbid.getRight(), forbid.getBottom());
                float forbidLeft = forbidRect[0];
                float forbidTop = forbidRect[1];
                float forbidRight = forbidRect[2];
                float forbidBottom = forbidRect[3];
                boolean leftIn = forbidLeft < left && left < forbidRight;
                boolean topIn = forbidTop < top && top < forbidBottom;
                boolean rightIn = forbidLeft < right && right < forbidRight;
                boolean bottomIn = forbidTop < bottom && bottom < forbidBottom;
                boolean forbidLeftIn = left < forbidLeft && forbidLeft < right;
                boolean forbidTopIn = top < forbidTop && forbidTop < bottom;
                boolean forbidRightIn = left < forbidRight && forbidRight < right;
                boolean forbidBottomIn = top < forbidBottom && forbidBottom < bottom;
                boolean sameX = forbidLeft == left && forbidRight == right;
                boolean sameY = forbidTop == top && forbidBottom == bottom;
                if (!(leftIn && topIn) && !(rightIn && topIn) && !(rightIn && bottomIn) && !(leftIn && bottomIn)
                        && !(forbidLeftIn && forbidTopIn) && !(forbidRightIn && forbidTopIn)
                        && !(forbidRightIn && forbidBottomIn) && !(forbidLeftIn && forbidBottomIn)
                        && !(sameX && topIn) && !(sameX && bottomIn) && !(sameY && leftIn) && !(sameY && rightIn)
                        && !(sameY && sameX)) {
                    continue;
                }
                overlaps = true;
                break;
            }
        }
        return overlaps;
    }

    public void clearPlanSquares() {
        if (this.robotType == IOTConfig.RobotType.modelTwo) {
            if (this.planSquares != null && this.planSquares.size() != 0) {
                this.planSquares.clear();
            }
        }
    }

    /**
     * True when the touch maps to a cell within 5 units right of and below the dock's canvas
     * position. Dock at (300, 400): cells (300..305, 400..405) hit, and (299, 400) does not.
     */
    public boolean isOnDock(int x, int y) {
        int[] mapPoint = MapScaleConversionHelper.getInstance().unscaleIntPoint(x, y, this.translateX, this.translateY, this.scaleRatio);
        float[] canvasPoint = MapScaleConversionHelper.getInstance().unscalePoint(mapPoint[0], mapPoint[1], this.screenCenterX, this.originY, this.scaleRatio);
        int cellX = UIUtils.roundToInt(canvasPoint[0]);
        int cellY = UIUtils.roundToInt(canvasPoint[1]);
        int dockX = this.offsetX + this.pointX;
        int dockY = this.offsetY + this.pointY;
        return cellX >= dockX && cellX <= dockX + 5 && cellY >= dockY && cellY <= dockY + 5;
    }

    /**
     * Safe to call repeatedly; an already disposed timer is left alone.
     */
    public final void disposeTimer() {
        if (this.timerDisposable != null && !this.timerDisposable.isDisposed()) {
            this.timerDisposable.dispose();
        }
    }

    /**
     * Same dock-in-square test as isDockInSquares, walking the list by index.
     */
    public boolean isDockCoveredBySquares(List squares) {
        for (int i = 0; i < squares.size(); i++) {
            float left = ((DrawSquareBean) squares.get(i)).getLeft();
            float top = ((DrawSquareBean) squares.get(i)).getTop();
            float right = ((DrawSquareBean) squares.get(i)).getRight();
            float bottom = ((DrawSquareBean) squares.get(i)).getBottom();
            float[] leftTop = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(left, top, this.translateX, this.translateY, this.scaleRatio);
            float[] rightBottom = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(right, bottom, this.translateX, this.translateY, this.scaleRatio);
            float[] rect = this.toDisplayRect(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
            float dockX = this.offsetX + this.pointX;
            float dockY = this.offsetY + this.pointY;
            if (dockX > rect[0] && dockX < rect[2] && dockY > rect[1] && dockY < rect[3]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据返回数据来更新地图
     */
    public final void startLaserMapTask() {
        // The same task object is queued each time, so several updates in a row may each trigger a
        // decode of whatever laserMapData holds when the task runs.
        if (this.mapTask == null) {
            this.mapTask = new DealLaserMapTask();
        }
        ThreadPoolProxyFactory.getInstance().execute(this.mapTask);
    }

    /**
     * Left or top edge of a trail square: the centre minus 8 dp. With 16 dp = 44 px, a centre at
     * 540 gives 518.
     */
    public final float toLeftEdge(int coord) {
        return coord - this.markerSize / 2.0F;
    }

    /**
     * Same reuse pattern for the route task, which reads pathData when it runs.
     */
    public final void startLaserPathTask() {
        if (this.pathTask == null) {
            this.pathTask = new DealLaserPathTask();
        }
        ThreadPoolProxyFactory.getInstance().execute(this.pathTask);
    }

    public final float toRightEdge(int coord) {
        return coord + this.markerSize / 2.0F;
    }

    /**
     * Writes the colour for one cell into laserMapPool. computeMapBounds calls it for every cell,
     * so the pool must already have the grid's size.
     */
    public final void setCellColor(byte value, int index) {
        if (value == 0) {
            int color = this.alternateColor;
            if ("".equals(this.modelName)) {
                color = this.defaultColor;
            }
            if (this.mapVersion == 1) {
                // Only version-1 maps with a level array matching the grid use the palette. Levels
                // 32 and up keep the floor colour; level 14 uses levelColors[2].
                if (this.cellLevels != null && this.cellLevels.length == this.cellStates.length) {
                    int level = this.cellLevels[index];
                    if (level < 32) {
                        color = this.levelColors[level % 12];
                    }
                }
            }
            this.laserMapPool[index] = color;
        } else if (value == 1) {
            this.laserMapPool[index] = this.planColor;
        } else {
            this.laserMapPool[index] = this.blockedColor;
        }
    }

    /**
     * 解析扫地机地图数据
     *
     * @param mapBytes 地图的字节数组
     */
    public final void parseLaserMap(byte[] mapBytes) {
        // The header must be followed by data: bytes 4–5 give the width big-endian, so 0x02, 0x59
        // means 601. With centerX 540, offsetX becomes 540 − 300 = 240.
        if (mapBytes != null && mapBytes.length > 24) {
            try {
                this.mapVersion = mapBytes[0];
                int width = this.mapWidth = (mapBytes[5] & 0xff) + (mapBytes[4] << 8 & 0xff00);
                int height = this.mapHeight = (mapBytes[7] & 0xff) + (0xff00 & mapBytes[6] << 8);
                this.offsetX = this.centerX - width / 2;
                this.offsetY = this.centerY - height / 2;
                int size = mapBytes.length - 24;
                byte[] compressed = new byte[size];
                System.arraycopy(mapBytes, 24, compressed, 0, size);
                // Everything after the 24-byte header is LZ4 data, decompressed with a 500000-byte
                // output limit. The cell decode then uses mapX/mapY as set earlier by
                // updateMapData.
                byte[] mapByteArray = Lz4Util.safeDecompressorByte(compressed, 500000);
                this.decodeMapCells(this.mapVersion, this.mapX, this.mapY, this.mapWidth, this.mapHeight, mapByteArray);
            } catch (Exception e) {
                e.printStackTrace();
                this.notifyFailure();
            }
        } else {
            this.notifyFailure();
        }
    }

    /**
     * Appends modelOne records of 3 bytes each; only the first two bytes are used as x and y. Each
     * record after the first of a series moves the shared cursor by its byte difference times 5
     * dp, and the cursor position is stored.
     */
    public synchronized void appendPathPoints(int start, byte[] data) {
        if (this.paused) {
            return;
        }
        int length = data.length - start;
        byte[] subData = new byte[length];
        System.arraycopy(data, start, subData, 0, length);
        int total = subData.length / 3;
        for (int i = 0; i < total; i++) {
            byte[] buffer = new byte[3];
            System.arraycopy(subData, i * 3, buffer, 0, 3);
            int count = this.pointCount;
            // First record: seed from the previous bytes without moving. With 5 dp = 14 px and a
            // cursor at (540, 1004), records (128,128) then (130,127) place points at (540, 1004)
            // and (568, 990).
            if (count == 0) {
                this.seedX = this.lastByteX;
                this.seedY = this.lastByteY;
            }
            int x = buffer[0];
            int y = buffer[1];
            if (x < 0) {
                x += 256;
            }
            if (y < 0) {
                y += 256;
            }
            if (count != 0) {
                // These writes move screenCenterX and originY themselves, which are also the scale
                // pivots, so modelOne map conversions follow the cursor.
                this.screenCenterX = (x - this.seedX) * this.stepX + this.screenCenterX;
                this.originY = (y - this.seedY) * this.stepY + this.originY;
            }
            this.seedX = x;
            this.seedY = y;
            this.pointList.add(new PointBean(this.screenCenterX, this.originY));
            this.pointCount++;
        }
        LogUtil.logDebugTagged("MainActivityTuo", "" + data.length);
    }

    /**
     * Builds the modelTwo route from a 13-byte header followed by 4-byte points: big-endian signed
     * 16-bit x and y in tenths of a map unit, relative to the map origin with y pointing up.
     */
    public final void drawPathPoints(byte[] data) {
        if (data != null) {
            try {
                if (data.length > 13) {
                    // A packet equal to this fixed 17-byte pattern builds no route. Under a
                    // model-name condition it also sets pathEmpty, and the previous Path stays in
                    // place.
                    if (data.length == 17 && Arrays.equals(data, new byte[]{0, 0, 0, 1, 2, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0})) {
                        if ("".equals(deviceProduct) && !"T1-oppo".equals(deviceModel)) {
                            this.pathEmpty = true;
                        }
                        return;
                    }
                    // Under a model-name condition, with point display on, a packet shorter than
                    // the one kept in laserPathData is ignored entirely. With point display off,
                    // the kept copy is dropped instead.
                    if ("".equals(SharedPrefs.getInstance().readDeviceModelName()) && !"T1-oppo".equals(this.deviceModel) && this.showPoints) {
                        if (data.length < this.laserPathData.length) {
                            return;
                        }
                        this.laserPathData = data;
                    } else if ("".equals(SharedPrefs.getInstance().readDeviceModelName()) && !"T1-oppo".equals(this.deviceModel) && this.laserPathData.length > 0) {
                        this.laserPathData = new byte[0];
                    }

                    Path path = new Path();

                    if (routePath == null) {
                        routePath = new Path();
                    }

                    // Trailing bytes that do not fill a whole point are ignored: 25 bytes give (25
                    // − 13) / 4 = 3 points.
                    int count = (data.length - 13) / 4;
                    for (int i = 0; i < count; i++) {
                        int baseIndex = i * 4;
                        // Unsigned 16-bit value read high byte first; values above 32767 are
                        // treated as negative below.
                        float x = (data[baseIndex + 14] & 0xFF) + ((data[baseIndex + 13] << 8) & 0xFF00);
                        float y = (data[baseIndex + 16] & 0xFF) + ((data[baseIndex + 15] << 8) & 0xFF00);

                        // 有符号16位坐标，单位为0.1
                        if (x > 32767.0F) {
                            // 0xFF9C reads as 65436, that is −100 after subtracting 65536, so the
                            // point lies 10 units left of the map origin. y is flipped because
                            // canvas y grows downward.
                            x = this.mapX + this.offsetX + (x - 65536.0F) / 10.0F;
                        } else {
                            x = this.mapX + this.offsetX + x / 10.0F;
                        }

                        if (y > 32767.0F) {
                            y = this.mapY + this.offsetY - (y - 65536.0F) / 10.0F;
                        } else {
                            y = (this.mapY + this.offsetY) - y / 10.0F;
                        }
                        if (i == 0) {
                            // 起点不画线
                            path.moveTo(x, y);
                        } else if (isNearPoint((int) x, (int) y, prevPathX, prevPathY)) {
                            // While paused, the final point starts its own subpath instead of
                            // being joined to the previous one.
                            if (this.paused && i == count - 1) {
                                path.lineTo(prevPathX, prevPathY);
                                path.moveTo(x, y);
                            } else {
                                path.lineTo(x, y);
                            }
                        } else {
                            // 距离过远不连线
                            path.lineTo(prevPathX, prevPathY);
                            path.moveTo(x, y);
                        }

                        prevPathX = (int) x;
                        prevPathY = (int) y;

                        // The last point gives the robot position in canvas space, and
                        // lastPathX/lastPathY relative to the pivot with y up, for
                        // sendLastPathPoint.
                        if (i == count - 1) {
                            this.lastPointX = UIUtils.roundToInt(x);
                            this.lastPointY = UIUtils.roundToInt(y);
                            this.lastPathX = UIUtils.roundToInt(x - this.screenCenterX);
                            this.lastPathY = UIUtils.roundToInt(this.originY - y);
                        }
                    }
                    // The new Path replaces mainPath only after it is fully built, so
                    // refreshCanvas sees either the old route or the complete new one.
                    mainPath = path;
                    routePath = mainPath;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Only decodeMapPacket with previewOnly set fills this, so it is null until such a call.
     */
    public Bitmap getBitmap() {
        return this.previewBitmap;
    }

    public int[] getCenterOffsetXY() {
        return new int[]{this.centerOffsetX, this.centerOffsetY};
    }

    public String getForbidData() {
        return forbidData;
    }

    /**
     * Turns the stored map-relative zones into screen coordinates: add the map origin and offset,
     * flip y, scale about the pivot, then apply the centring translation.
     */
    public List<DrawSquareBean> getForbidSquareData() {
        List<DrawSquareBean> forbidSquareList = new ArrayList<>();
        for (int i = 0; i < forbidSquares.size(); i++) {
            float left = ((DrawSquareBean) forbidSquares.get(i)).getLeft();
            float top = ((DrawSquareBean) forbidSquares.get(i)).getTop();
            float right = ((DrawSquareBean) forbidSquares.get(i)).getRight();
            float bottom = ((DrawSquareBean) forbidSquares.get(i)).getBottom();
            float[] topPosition = MapScaleConversionHelper.getInstance().scalePointAroundPivot(left + (this.mapX + this.offsetX), this.mapY + this.offsetY - top, this.screenCenterX, this.originY, this.scaleRatio);
            float[] bottomPosition = MapScaleConversionHelper.getInstance().scalePointAroundPivot(this.mapX + this.offsetX + right, this.mapY + this.offsetY - bottom, this.screenCenterX, this.originY, this.scaleRatio);
            int[] topXY = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(topPosition[0], topPosition[1], this.translateX, this.translateY, this.scaleRatio);
            int[] bottomXY = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(bottomPosition[0], bottomPosition[1], this.translateX, this.translateY, this.scaleRatio);
            forbidSquareList.add(new DrawSquareBean(topXY[0], topXY[1], bottomXY[0], bottomXY[1]));
        }
        return forbidSquareList;
    }

    /**
     * Map-unit coordinates of the last route point; sendLastPathPoint encodes the same pair.
     */
    public int[] getLaserLastPath() {
        int[] laserLastPath = new int[2];
        if (this.pathData != null) {
            laserLastPath[0] = this.mapX + this.lastPathX;
            laserLastPath[1] = this.mapY + this.lastPathY;
        }
        return laserLastPath;
    }

    public byte[] getLaserMapData() {
        return this.laserMapData;
    }

    public byte getMapCanEdit() {
        return this.mapCanEdit;
    }

    public MapDataBean getMapDataBean() {
        LogUtil.logDebugTagged("MainActivityD", "mapScale:" + this.scaleRatio);
        return new MapDataBean(this.mapX, this.mapY, this.pointX, this.pointY, this.mapWidth, this.mapHeight,
                this.scaleRatio, 0, this.poseX, this.poseY, this.forbidSquares, this.planSquares);
    }

    public final List<MapEditInfoBean> getMapEditInfoBeanList() {
        return mapEditInfos;
    }

    public float[] getMapOxyOffset() {
        return new float[]{this.offsetX, this.offsetY};
    }

    public byte getMapVersion() {
        return this.mapVersion;
    }

    public MatrixCallback getMatrixCallback() {
        return this.matrixCallback;
    }

    public int[] getOffsetXY() {
        return new int[]{this.translateX, this.translateY};
    }

    public byte[] getPathLaserData() {
        return this.pathData;
    }

    public List<DrawSquareBean> getPlanSquareData() {
        List<DrawSquareBean> planSquareList = new ArrayList<>();
        for (int i = 0; i < planSquares.size(); i++) {
            float left = ((DrawSquareBean) planSquares.get(i)).getLeft();
            float top = ((DrawSquareBean) planSquares.get(i)).getTop();
            float right = ((DrawSquareBean) planSquares.get(i)).getRight();
            float bottom = ((DrawSquareBean) planSquares.get(i)).getBottom();
            float[] topPosition = MapScaleConversionHelper.getInstance().scalePointAroundPivot(left + (mapX + offsetX), mapY + this.offsetY - top, screenCenterX, originY, this.scaleRatio);
            float[] bottomPosition = MapScaleConversionHelper.getInstance().scalePointAroundPivot(mapX + this.offsetX + right, mapY + this.offsetY - bottom, screenCenterX, originY, this.scaleRatio);
            int[] topXY = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(topPosition[0], topPosition[1], this.translateX, this.translateY, scaleRatio);
            int[] bottomXY = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(bottomPosition[0], bottomPosition[1], this.translateX, this.translateY, scaleRatio);
            planSquareList.add(new DrawSquareBean(topXY[0], topXY[1], bottomXY[0], bottomXY[1]));
        }
        return planSquareList;
    }

    /**
     * Returns the pose in screen coordinates, by the same chain as getForbidSquareData, or −65536
     * for both axes when no pose is set.
     */
    public int[] getPoseXY() {
        int[] poseXY = new int[2];
        if (this.poseX != -65536.0F && this.poseY != -65536.0F) {
            float realX = this.poseX + (this.mapX + this.offsetX);
            float realY = (this.mapY + this.offsetY) - this.poseY;
            float[] mappedCoords = MapScaleConversionHelper.getInstance().scalePointAroundPivot(realX, realY, this.screenCenterX, this.originY, this.scaleRatio);
            int[] realXY = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(mappedCoords[0], mappedCoords[1], this.translateX, this.translateY, this.scaleRatio);
            poseXY[0] = realXY[0];
            poseXY[1] = realXY[1];
            return poseXY;
        }
        poseXY[0] = -65536;
        poseXY[1] = -65536;
        return poseXY;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    /**
     * Replaces the trail with the given records, using the cursor rules of appendPathPoints.
     * pointCount and the cursor are not reset, so a non-zero count continues from the previous
     * cursor.
     */
    public synchronized void setHistoryPoints(byte[] data) {
        if (this.paused || data == null) {
            return;
        }
        int total = data.length / 3;
        this.pointList.clear();
        for (int i = 0; i < total; i++) {
            byte[] buffer = new byte[3];
            System.arraycopy(data, i * 3, buffer, 0, 3);
            int count = this.pointCount;
            if (count == 0) {
                this.seedX = this.lastByteX;
                this.seedY = this.lastByteY;
            }
            int x = buffer[0];
            int y = buffer[1];
            if (x < 0) {
                x += 256;
            }
            if (y < 0) {
                y += 256;
            }
            if (count != 0) {
                this.screenCenterX = (x - this.seedX) * this.stepX + this.screenCenterX;
                this.originY = (y - this.seedY) * this.stepY + this.originY;
            }
            this.seedX = x;
            this.seedY = y;
            this.pointList.add(new PointBean(this.screenCenterX, this.originY));
            this.pointCount++;
        }
    }

    /**
     * Closes the data channel of the robot type, stops the tasks, timer and draw loop, and clears
     * the trail, zones and matrix.
     */
    public void releaseResources() {
        if (this.robotType == IOTConfig.RobotType.modelOne) {
            ThingHomeSdk.getTransferInstance().stopConnect();
            ThingHomeSdk.getTransferInstance().unRegisterTransferDataListener(this.transferDataCallback);
            ThingHomeSdk.getTransferInstance().unRegisterTransferCallback(this.transferCallback);
        } else {
            if (this.sweeperKit != null) {
                this.sweeperKit.stopConnectSweeperDataChannel();
                this.sweeperKit.stopConnectSweeperByteDataChannel();
                this.sweeperKit.onDestroy();
            }
        }
        this.cancelTasks();
        this.disposeTimer();
        if (this.handler != null && this.drawRunnable != null) {
            this.handler.removeCallbacks(this.drawRunnable);
            this.drawRunnable = null;
            this.drawScheduled = false;
        }
        if (this.pointList != null) {
            this.pointList.clear();
        }
        if (this.planSquares != null) {
            this.planSquares.clear();
        }
        if (this.forbidSquares != null) {
            this.forbidSquares.clear();
        }
        if (this.matrix != null) {
            this.matrix.reset();
        }
    }

    /**
     * Shows stored modelOne history. It paints a single frame; the periodic draw runnable is not
     * scheduled here.
     */
    public void startWithHistory(List records, Handler handler, int robotType, CallBack callback) {
        this.callBack = callback;
        this.handler = handler;
        this.robotType = robotType;
        if (callback != null) {
            callback.onFinished(true);
            this.callbackNotified = true;
        }
        this.showRobot = true;
        this.loadBitmaps();
        this.historyMode = true;
        this.loadHistoryStrings(records);
        this.refreshCanvas();
    }

    /**
     * Stops the draw loop and the decode tasks but keeps all data, so schedulePathDraw can resume
     * the same view.
     */
    public void stopRefresh() {
        if (this.handler != null && this.drawRunnable != null) {
            this.handler.removeCallbacks(this.drawRunnable);
            this.drawRunnable = null;
            this.drawScheduled = false;
        }
        this.cancelTasks();
    }

    /**
     * Joins the history strings and decodes them as 3-byte records; each record is 6 hex
     * characters.
     */
    public void loadHistoryStrings(List historyDatas) {
        String historyStr = "";
        for (int i = 0; i < historyDatas.size(); i++) {
            String item = (String) historyDatas.get(i);
            // 每个点占6个字符，去掉不完整的尾部
            if (item.length() % 6 != 0) {
                int remainder = item.length() % 6;
                item = item.substring(0, item.length() - remainder);
            }
            // "0A0B00FF" has length 8, so 8 % 6 = 2 characters are cut and "0A0B00" is kept.
            historyStr = historyStr.concat(item);
        }
        this.setHistoryPoints(this.hexToBytes(historyStr));
    }

    //绘制禁区
    public final void drawForbiddenZones(Canvas canvas) {
        // Squares are stored map-relative with y up, so each one is shifted by the map origin and
        // offset and flipped. Its top therefore maps to y − top.
        for (DrawSquareBean square : (List<DrawSquareBean>) forbidSquares) {
            float left = square.getLeft();
            float top = square.getTop();
            float right = square.getRight();
            float bottom = square.getBottom();

            float x = mapX + offsetX;
            float y = mapY + offsetY;

            // The shared square paints are recoloured for zones here; drawPlanningZones sets its
            // own colours back, so the two can share the paints in either order.
            squareFillPaint.setColor(getResources().getColor(com.quatator.robotlife.R.color.x));
            squareStrokePaint.setColor(getResources().getColor(com.quatator.robotlife.R.color.y));

            // 绘制矩形
            canvas.drawRect(left + x, y - top, right + x, y - bottom, squareFillPaint);
            canvas.drawRect(left + x, y - top, right + x, y - bottom, squareStrokePaint);
        }
    }

    /**
     * Decodes a map packet right away on the calling thread, unlike updateMapData. Its callback
     * finishes the loading state exactly once, whether or not decoding succeeds.
     */
    public void updateLaserMap(byte[] mapData) {
        this.laserMapData = mapData;
        if (mapData != null && mapData.length > 24) {
            try {
                this.mapVersion = mapData[0];
                this.mapCanEdit = mapData[3];
                int width = this.mapWidth = (mapData[5] & 0xff) + (mapData[4] << 8 & 0xff00);
                int height = this.mapHeight = (mapData[7] & 0xff) + (mapData[6] << 8 & 0xff00);
                // Origin and dock are set before startLaserPathTask, so the queued route decode
                // uses this map's origin.
                this.mapX = ((mapData[9] & 0xff) + (mapData[8] << 8 & 0xff00)) / 10;
                this.mapY = ((mapData[11] & 0xff) + (mapData[10] << 8 & 0xff00)) / 10;
                this.pointX = ((mapData[15] & 0xff) + (mapData[14] << 8 & 0xff00)) / 10;
                this.pointY = ((mapData[17] & 0xff) + (mapData[16] << 8 & 0xff00)) / 10;
                this.offsetX = this.centerX - width / 2;
                this.offsetY = this.centerY - height / 2;
                this.startLaserPathTask();
                int size = mapData.length - 24;
                byte[] temp = new byte[size];
                System.arraycopy(mapData, 24, temp, 0, size);
                byte[] decompressed = Lz4Util.safeDecompressorByte(temp, 500000);
                this.decodeMapCells(this.mapVersion, this.mapX, this.mapY, this.mapWidth, this.mapHeight, decompressed);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logDebugTagged("MainActivityQ", "Exception:" + e.toString());
            } finally {
                // The finally block ends the loading state even when decoding throws.
                if (this.callBack != null && this.callbackPending) {
                    this.callbackPending = false;
                    this.callBack.onFinished(false);
                }
            }
        } else if (this.callBack != null && this.callbackPending) {
            this.callbackPending = false;
            this.callBack.onFinished(false);
        }
    }

    //绘制规划区域
    public final void drawPlanningZones(Canvas canvas) {
        for (DrawSquareBean square : (List<DrawSquareBean>) planSquares) {
            float left = square.getLeft();
            float top = square.getTop();
            float right = square.getRight();
            float bottom = square.getBottom();

            float x = mapX + offsetX;
            float y = mapY + offsetY;

            squareFillPaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.d0),
                    getResources().getColor(com.quatator.robotlife.R.color.b0),
                    getResources().getColor(com.quatator.robotlife.R.color.f0)));
            squareStrokePaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.e0),
                    getResources().getColor(com.quatator.robotlife.R.color.c0),
                    getResources().getColor(com.quatator.robotlife.R.color.g0)));

            // 绘制矩形
            canvas.drawRect(left + x, y - top, right + x, y - bottom, squareFillPaint);
            canvas.drawRect(left + x, y - top, right + x, y - bottom, squareStrokePaint);
        }
    }

    public void setPathLaserData(byte[] pathLaserData) {
        this.pathData = pathLaserData;
    }

    /**
     * Draws a 10 dp location icon centred on the pose in canvas space. It uses the canvas field,
     * so it only works inside refreshCanvas.
     */
    public final void drawLocationIcon() {
        if (poseX != -65536.0F && poseY != -65536.0F && mapX != -1 && mapY != -1) {
            int size = UIUtils.dpToPx(10);
            float coordX = poseX + (this.mapX + this.offsetX);
            float coordY = mapY + offsetY - poseY;
            float half = size / 2.0F;
            int left = UIUtils.roundToInt(coordX - half);
            int top = UIUtils.roundToInt(coordY - half);
            this.drawBitmapRect(canvas, locationBitmap, left, top, size, size);
        }
    }

    /**
     * Bytes 22–23 of the header hold the compressed length. The packet is cut to header plus that
     * length; a length past the end of the array stops processing. For example, a stored length of
     * 1000 keeps 1024 bytes.
     */
    public final void dispatchMapBytes(byte[] mapBytes, long deviceTime, String mapId, int mapKey) {
        // 第22、23字节为压缩数据长度
        int len = ByteDataUtils.bytesToUnsignedShort(new byte[]{mapBytes[23], mapBytes[22]}) + 24;
        if (len > mapBytes.length) {
            return;
        }
        this.decodeMapPacket(Arrays.copyOfRange(mapBytes, 0, len), deviceTime, mapId, mapKey, false);
    }

    /**
     * Draws every square outline first and every fill second, so the fills cover the outlines of
     * overlapping neighbours.
     */
    public final void drawPoints(Canvas canvas) {
        for (PointBean pointBean : (List<PointBean>) pointList) {
            float x = toLeftEdge(pointBean.getX());
            float y = toLeftEdge(pointBean.getY());
            float x2 = toRightEdge(pointBean.getX());
            float y2 = toRightEdge(pointBean.getY());

            canvas.drawRect(x, y, x2, y2, pointStrokePaint);
        }

        for (int i = 0; i < pointList.size(); i++) {
            float x = toLeftEdge(((PointBean) pointList.get(i)).getX());
            float y = toLeftEdge(((PointBean) pointList.get(i)).getY());
            float x2 = toRightEdge(((PointBean) pointList.get(i)).getX());
            float y2 = toRightEdge(((PointBean) pointList.get(i)).getY());

            canvas.drawRect(x, y, x2, y2, pointFillPaint);
        }
    }

    /**
     * Shows a given map packet: it decodes it at once through updateLaserMap and then starts the
     * draw loop.
     */
    public void startWithMapData(byte[] mapData, String modelName, Handler handler, int robotType, CallBack callback) {
        this.callBack = callback;
        this.handler = handler;
        this.robotType = robotType;
        this.modelName = modelName;
        this.showRobot = true;
        this.loadBitmaps();
        this.updateLaserMap(mapData);
        this.schedulePathDraw();
    }

    /**
     * Reports the end of loading only when loading was announced and not yet finished. Repeated
     * calls, including one per modelTwo frame, therefore send one callback.
     */
    public final void notifyFailure() {
        if (this.callBack != null && this.callbackPending && this.callbackNotified) {
            this.callbackPending = false;
            this.callBack.onFinished(false);
            this.callbackNotified = false;
        }
    }

    /**
     * Unpacks the decompressed cells into cellStates, colours them, computes the fit scale and
     * centre, and builds mapBitmap.
     */
    public final void decodeMapCells(byte type, int dx, int dy, int w, int h, byte[] rawMapData) {
        this.offsetX = this.centerX - w / 2;
        this.offsetY = this.centerY - h / 2;

        int size = w * h;
        if (this.laserMapPool == null) {
            this.laserMapPool = new int[size];
        }

        try {
            byte[] data = new byte[size];
            boolean needApply = false;
            // 版本1：每字节一个格子，高6位为区域编号；否则每字节存4个2位格子
            if (type == 1) {
                this.cellLevels = new int[size];
                for (int i = 0; i < size; i++) {
                    if (i < rawMapData.length) {
                        byte cell = rawMapData[i];
                        // Version 1 stores one byte per cell: the low two bits are the state and
                        // the high six bits the level. Cells past the end of the data keep state
                        // 0.
                        data[i] = (byte) (cell & 3);
                        this.cellLevels[i] = (cell & 0xfc) >> 2;
                    }
                }
            } else {
                // Other versions pack four cells per byte, most significant pair first: 0b00011011
                // gives states 0, 1, 2, 3. A 601 × 601 grid needs (361201 + 3) / 4 = 90301 bytes.
                int groups = (size + 3) / 4;
                for (int g = 0; g < groups; g++) {
                    byte encodedByte = rawMapData[g];
                    int s0 = (encodedByte & 0xc0) >> 6;
                    int s1 = (encodedByte & 0x30) >> 4;
                    int s2 = (encodedByte & 0xc) >> 2;
                    int s3 = encodedByte & 3;
                    // The last byte can hold fewer than four cells, so only the slots inside the
                    // grid are written.
                    if (g != groups - 1) {
                        int base = g * 4;
                        data[base] = (byte) s0;
                        data[base + 1] = (byte) s1;
                        data[base + 2] = (byte) s2;
                        data[base + 3] = (byte) s3;
                    } else {
                        data[g * 4] = (byte) s0;
                        if (g * 4 + 1 < size) data[g * 4 + 1] = (byte) s1;
                        if (g * 4 + 2 < size) data[g * 4 + 2] = (byte) s2;
                        if (g * 4 + 3 < size) data[g * 4 + 3] = (byte) s3;
                    }
                }
            }

            // cellStates is filled before computeMapBounds because that pass colours laserMapPool
            // from it, cell by cell.
            if (this.cellStates == null || this.cellStates.length != size) {
                this.cellStates = new byte[size];
            }
            System.arraycopy(data, 0, this.cellStates, 0, this.cellStates.length);
            if (this.cellStates.length != this.laserMapPool.length) {
                this.laserMapPool = new int[this.cellStates.length];
            }

            float[] mapBounds = this.computeMapBounds(this.cellStates, w, h);
            this.centerOffsetX = UIUtils.roundToInt(mapBounds[0]);
            this.centerOffsetY = UIUtils.roundToInt(mapBounds[1]);
            float scale = UIUtils.roundFloat(mapBounds[2], 1);
            this.defaultScale = scale;
            // A changed fit scale resets the matrix only in edit mode; otherwise the current zoom
            // is kept.
            if (this.scaleRatio != scale && this.editEnabled) {
                needApply = true;
            }
            this.scaleRatio = scale;
            if (this.baseScale == 0.0F) {
                this.baseScale = scale;
            }
            if (needApply) {
                this.resetMatrix();
            }

            // Creates the bitmap from the colour buffer as the last step, so a failure earlier
            // leaves the previous bitmap in place.
            this.mapBitmap = Bitmap.createBitmap(this.laserMapPool, w, h, Bitmap.Config.ARGB_8888);

            PointBean bean = new PointBean();
            bean.setX(dx);
            bean.setY(dy);
            // The map origin is recorded on every successful decode.
            this.pointHistory.add(bean);
        } catch (Exception e) {
            LogUtil.logDebugTagged("MainActivityQ", "Exception:" + e.toString());
            e.printStackTrace();
            this.notifyFailure();
        }
    }

    /**
     * Moves the occupied-area centre to the view centre once. Both x branches shift the screen by
     * (centerX − offX) × scaleRatio: postTranslate gets the pre-scaled value, and preTranslate is
     * applied before the fit scale.
     */
    public final void applyCenterTranslate() {
        if (this.mapX >= 0 && this.mapY >= 0 && this.firstTranslate) {
            int offX = this.centerOffsetX;
            if (offX != 0 && this.centerOffsetY != 0) {
                this.firstTranslate = false;
                int dx;
                // With centerX 540, a centre at 500 and scaleRatio 3.2: dx = 40 × 3.2 = 128,
                // applied with postTranslate.
                if (this.centerX - offX >= 0) {
                    dx = UIUtils.roundToInt((this.centerX - offX) * this.scaleRatio);
                } else {
                    dx = this.centerX - offX;
                }
                int dy = this.centerY - this.centerOffsetY;
                this.translateX = dx;
                this.translateY = dy;
                if (dx > 0) {
                    this.matrix.postTranslate(dx, 0.0F);
                } else {
                    this.matrix.preTranslate(dx, 0.0F);
                }
                if (dy > 0) {
                    this.matrix.postTranslate(0.0F, dy);
                } else {
                    this.matrix.preTranslate(0.0F, dy);
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Passes touches to the pinch detector first, then handles one-finger drags. It always returns
     * true, so the view keeps receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x2 = (int) event.getX();
        int y2 = (int) event.getY();

        // With scaling off, the detector never sees events, so pinches have no effect.
        if (canScale) {
            scaleDetector.onTouchEvent(event);
        }

        //多点触摸
        if (event.getPointerCount() > 1) {
            isMultiTouch = true;
        }
        // getAction is not masked, so secondary-pointer actions match no case; multi-finger
        // gestures are caught by the pointer count check above instead.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x2;
                downY = y2;
                isMultiTouch = false;
                lastX = x2;
                lastY = y2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScaling && !isMultiTouch && canScale) {
                    int deltaX = x2 - lastX;
                    int deltaY = y2 - lastY;

                    // 将平移加在当前 matrix 基础上（而不是 reset + translate）
                    matrix.postTranslate(deltaX, deltaY);

                    // isDragging pauses the draw loop until the finger lifts; this handler
                    // repaints for each move.
                    isDragging = true;
                    lastX = x2;
                    lastY = y2;
                    refreshCanvas();
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        return true;
    }

    /**
     * Decides whether the packet counts as an empty map, reports that to mapDataCallback, reads
     * the header fields and queues the map decode.
     */
    public void updateMapData(byte[] newData) {
        if (newData != null && newData.length > 24) {
            // Packets longer than 389 bytes always count as a map; shorter ones count only when
            // the model-name checks pass.
            if (!"".equals(this.modelName) && !"".equals(this.modelName) && !"".equals(this.modelName) && !"".equals(this.modelName)
                    && !this.specialDevice && !"T1-oppo".equals(this.deviceModel) || newData.length > 389) {
                if (this.mapDataCallback != null) {
                    this.mapDataCallback.onDataReady(false);
                }
                this.mapEmpty = false;
            } else {
                this.mapEmpty = true;
                this.baseScale = 0.0F;
                if (this.mapDataCallback != null) {
                    this.mapDataCallback.onDataReady(true);
                }
            }
        } else {
            if (this.mapDataCallback != null) {
                this.mapDataCallback.onDataReady(true);
            }
            this.mapEmpty = true;
            this.baseScale = 0.0F;
        }

        this.laserMapData = newData;
        // 18 bytes are enough for the header fields read here. A packet of 18–24 bytes still
        // queues a decode, which then ends in notifyFailure because it has no cell data.
        if (newData != null && newData.length >= 18) {
            byte version = newData[0];
            this.mapVersion = version;
            // onVersionChanged fires only when the version byte changes, with true for version 1.
            if (this.mapDataCallback != null && version != this.lastVersion) {
                if (version == 1) {
                    this.mapDataCallback.onVersionChanged(true);
                } else {
                    this.mapDataCallback.onVersionChanged(false);
                }
            }
            this.lastVersion = this.mapVersion;
            this.mapCanEdit = newData[3];
            byte widthLow = newData[5];
            byte widthHigh = newData[4];
            byte heightLow = newData[7];
            byte heightHigh = newData[6];
            this.mapX = ((newData[9] & 0xff) + (newData[8] << 8 & 0xff00)) / 10;
            this.mapY = ((newData[11] & 0xff) + (newData[10] << 8 & 0xff00)) / 10;
            byte reservedLow = newData[13];
            byte reservedHigh = newData[12];
            this.pointX = ((newData[15] & 0xff) + (newData[14] << 8 & 0xff00)) / 10;
            this.pointY = ((newData[17] & 0xff) + (newData[16] << 8 & 0xff00)) / 10;
            this.startLaserMapTask();
        } else {
            // A short packet sets lastVersion to 3, so a later valid packet of any version fires
            // onVersionChanged again.
            if (this.mapDataCallback != null && this.lastVersion != 3) {
                this.mapDataCallback.onVersionChanged(false);
            }
            this.lastVersion = 3;
            this.notifyFailure();
        }
    }

    /**
     * Posts the draw runnable once. drawScheduled stops repeated calls from starting parallel 20
     * ms loops.
     */
    public void schedulePathDraw() {
        if (handler != null) {
            if (drawRunnable == null) {
                drawRunnable = new DrawMapPathRunnable();
            }
            if (!drawScheduled) {
                handler.post(drawRunnable);
                drawScheduled = true;
            }
        }
    }

    /**
     * Decodes a stored map packet into a cropped thumbnail, fit data and a MapEditInfoBean, using
     * local variables only; the live map state is not touched.
     */
    public void decodeMapPacket(byte[] bytes, long mapTime, String mapName, int state, boolean previewOnly) {
        int width = (bytes[5] & 0xff) + (bytes[4] << 8 & 0xff00);
        int height = (bytes[7] & 0xff) + (bytes[6] << 8 & 0xff00);
        int originMapX = ((bytes[9] & 0xff) + (bytes[8] << 8 & 0xff00)) / 10;
        int originMapY = ((bytes[11] & 0xff) + (bytes[10] << 8 & 0xff00)) / 10;
        int dockX = ((bytes[15] & 0xff) + (bytes[14] << 8 & 0xff00)) / 10;
        int dockY = ((bytes[17] & 0xff) + (bytes[16] << 8 & 0xff00)) / 10;
        int mapLeft = this.centerX - width / 2;
        int mapTop = this.centerY - height / 2;
        int compressedLength = bytes.length - 24;
        byte[] compressed = new byte[compressedLength];
        System.arraycopy(bytes, 24, compressed, 0, compressedLength);
        byte[] raw = Lz4Util.safeDecompressorByte(compressed, 500000);
        int size = width * height;
        int[] colors = new int[size];
        byte[] cells = new byte[size];
        int[] levels = new int[size];
        // Same cell layouts as decodeMapCells.
        if (bytes[0] == 1) {
            for (int i = 0; i < size; i++) {
                if (i < raw.length) {
                    byte cell = raw[i];
                    cells[i] = (byte) (cell & 3);
                    levels[i] = (cell & 0xfc) >> 2;
                }
            }
        } else {
            int groups = (size + 3) / 4;
            for (int g = 0; g < groups; g++) {
                byte encodedByte = raw[g];
                int s0 = (encodedByte & 0xc0) >> 6;
                int s1 = (encodedByte & 0x30) >> 4;
                int s2 = (encodedByte & 0xc) >> 2;
                int s3 = encodedByte & 3;
                if (g != groups - 1) {
                    int base = g * 4;
                    cells[base] = (byte) s0;
                    cells[base + 1] = (byte) s1;
                    cells[base + 2] = (byte) s2;
                    cells[base + 3] = (byte) s3;
                } else {
                    cells[g * 4] = (byte) s0;
                    if (g * 4 + 1 < size) cells[g * 4 + 1] = (byte) s1;
                    if (g * 4 + 2 < size) cells[g * 4 + 2] = (byte) s2;
                    if (g * 4 + 3 < size) cells[g * 4 + 3] = (byte) s3;
                }
            }
        }
        float[] result = new float[3];
        result[2] = 3.2F;
        int lastCol = width - 1;
        int minY = height - 1;
        int minX = lastCol;
        int maxX = 0;
        int maxY = 0;
        for (int i = 0; i < size; i++) {
            byte cell = cells[i];
            if (cell == 0 || cell == 1) {
                int col = i % width;
                int row = i / width;
                minX = Math.min(minX, col);
                maxX = Math.max(maxX, col);
                minY = Math.min(minY, row);
                maxY = Math.max(maxY, row);
            }
            if (cell == 0) {
                int color = this.alternateColor;
                if ("".equals(this.deviceProduct)) {
                    color = this.defaultColor;
                }
                int level = levels[i];
                // Unlike setCellColor, level 0 keeps the floor colour here, and levels 1–31 pick a
                // palette colour.
                if (level > 0 && level < 32) {
                    color = this.levelColors[level % 12];
                }
                colors[i] = color;
            } else if (cell == 1) {
                colors[i] = this.planColor;
            } else {
                colors[i] = this.blockedColor;
            }
        }
        float scaleX;
        // Centre and fit are computed as in computeMapBounds, with the map offset computed
        // locally.
        if (maxX != 0 && minX != lastCol) {
            if (minX != maxX) {
                int span = maxX - minX;
                result[0] = mapLeft + minX + span / 2.0F;
                scaleX = this.computeScaleStep(span);
            } else {
                result[0] = mapLeft + minX;
                scaleX = 0.0F;
            }
        } else {
            result[0] = this.screenCenterX;
            scaleX = 0.0F;
        }
        float scaleY;
        if (maxY != 0 && minY != height) {
            if (minY != maxY) {
                int span = maxY - minY;
                result[1] = minY + mapTop + span / 2.0F;
                scaleY = this.computeVerticalStep(span);
            } else {
                result[1] = mapTop + minY;
                scaleY = 0.0F;
            }
        } else {
            result[1] = this.originY;
            scaleY = 0.0F;
        }
        if (scaleY != 0.0F && scaleX != 0.0F) {
            result[2] = Math.min(scaleY, scaleX);
        }
        int[] center = {UIUtils.roundToInt(result[0]), UIUtils.roundToInt(result[1])};
        float scale = UIUtils.roundFloat(result[2], 1);
        int[] edges = {minX, maxX, minY, maxY};
        // The crop starts 5 cells before the occupied area, clamped at 0. For example, minX 100
        // and maxX 300 give cropX 95, span 200 and, since 600 − 200 − 95 = 305 ≥ 10, a width of
        // 210.
        int cropX = Math.max(edges[0] - 5, 0);
        int cropY = Math.max(edges[2] - 5, 0);
        int edgeRight = edges[1];
        int cropWidth = edges[0];
        int spanX = edgeRight - cropWidth;
        // If the padded width does not fit in 600 cells, the width becomes 0. Bitmap.createBitmap
        // rejects a zero size, and the catch leaves the bitmap null.
        if (600 - (edgeRight - cropWidth) - cropX >= 10) {
            cropWidth = spanX + 10;
        } else if (spanX + cropX != 0) {
            cropWidth = 0;
        }
        int edgeBottom = edges[3];
        int edgeTop = edges[2];
        int spanY = edgeBottom - edgeTop;
        int cropHeight = 600 - (edgeBottom - edgeTop) - cropY >= 10 ? spanY + 10 : spanY + cropY == 0 ? edgeTop : 0;
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888), cropX, cropY, cropWidth, cropHeight);
        } catch (Exception e) {
            LogUtil.logDebugTagged("createBitmap", "error msg = " + e.toString());
            bitmap = null;
        }
        // Preview calls stop here, before anything is added to mapEditInfos.
        if (previewOnly) {
            this.previewBitmap = bitmap;
            return;
        }
        MapDataBean dataBean = new MapDataBean(originMapX, originMapY, dockX, dockY, width, height, scale);
        MapEditInfoBean infoBean = new MapEditInfoBean(String.valueOf(mapTime), mapName, state == 1, bytes, bitmap, edges, center, dataBean);
        // A matching map ID stops the walk with nothing added. Reaching an entry whose ID equals
        // the last entry's ID appends the new map, sorts the list and publishes it. The break
        // straight after the change keeps the for-each from continuing over a modified list.
        for (MapEditInfoBean existing : (List<MapEditInfoBean>) this.mapEditInfos) {
            String mapID = infoBean.getMapID();
            if (!TextUtils.isEmpty(mapID) && mapID.equals(existing.getMapID())) {
                break;
            }
            if (!TextUtils.isEmpty(existing.getMapID())) {
                String existingID = existing.getMapID();
                // usableMaps is a separate list, so clearing mapEditInfos before addAll does not
                // lose the sorted result.
                if (existingID.equals(((MapEditInfoBean) this.mapEditInfos.get(this.mapEditInfos.size() - 1)).getMapID())) {
                    this.mapEditInfos.add(infoBean);
                    this.sortMapEditInfos(this.mapEditInfos);
                    this.mapEditInfos.clear();
                    this.mapEditInfos.addAll(this.usableMaps);
                    TuyaDeviceHandleUtils.getInstance().setMapEditInfoList(this.mapEditInfos);
                    break;
                }
            }
        }
        // The first decoded map is added directly, because the loop above has nothing to walk.
        if (this.mapEditInfos.size() == 0) {
            this.mapEditInfos.add(infoBean);
            TuyaDeviceHandleUtils.getInstance().setMapEditInfoList(this.mapEditInfos);
        }
    }

    /**
     * 取消所有已存在的任务
     */
    public void cancelTasks() {
        if (mapTask != null) {
            ThreadPoolProxyFactory.getInstance().cancel(mapTask);
        }
        if (pathTask != null) {
            ThreadPoolProxyFactory.getInstance().cancel(pathTask);
        }
    }

    /**
     * Stores a new route packet and queues a route decode. A packet identical to the current one
     * is ignored.
     */
    public void updatePathData(byte[] newData) {
        LogUtil.logDebugTagged("pathDataNew", "len = " + newData.length + "; bytes = " + Arrays.toString(newData));
        if (!Arrays.equals(this.pathData, newData)) {
            if (newData.length > 13) {
                this.pathData = newData;
                this.pathEmpty = false;
            } else {
                // For a short packet, a model-name condition decides between dropping
                // laserPathData and emptying pathData with pathEmpty set.
                if ("".equals(this.modelName) && !"T1-oppo".equals(this.deviceModel) && this.laserPathData.length > 0) {
                    this.laserPathData = new byte[0];
                }
                if (!"".equals(this.modelName) || "T1-oppo".equals(this.deviceModel)) {
                    this.pathEmpty = true;
                    this.pathData = new byte[0];
                }
            }
            // Route points are relative to the map origin, so no decode is queued until a map
            // header has set mapX and mapY.
            if (this.mapX != -1 && this.mapY != -1) {
                this.startLaserPathTask();
            }
        }
    }

    /**
     * For modelTwo this arms the fit and centring steps again, so the next frame re-applies
     * defaultScale and centres the map.
     */
    public void resetMatrix() {
        if (this.matrix != null) {
            this.matrix.reset();
        } else {
            this.matrix = new Matrix();
        }
        if (this.robotType == IOTConfig.RobotType.modelTwo) {
            this.needsFit = true;
            this.firstTranslate = true;
            this.scaleRatio = this.defaultScale;
        }
    }

    /**
     * Sends the last route point as "16", then x and y as big-endian 16-bit hex, then (0x16 + x +
     * y) & 0xff. x = 300, y = 200 gives "16" + "012c" + "00c8" + "0a".
     */
    public void sendLastPathPoint() {
        if (this.pathData != null) {
            int x = this.mapX + this.lastPathX;
            int y = this.mapY + this.lastPathY;
            byte[] xArray = new byte[2];
            byte[] yArray = new byte[2];
            xArray[1] = (byte) (x & 0xff);
            xArray[0] = (byte) (x >> 8 & 0xff);
            yArray[1] = (byte) (y & 0xff);
            yArray[0] = (byte) (y >> 8 & 0xff);
            this.sendDeviceCommand("16" + this.bytesToHex(xArray) + this.bytesToHex(yArray)
                    + this.bytesToHex(new byte[]{(byte) (Integer.parseInt("16", 16) + x + y & 0xff)}));
        }
    }

    /**
     * Tenths to whole units, rounded: (1234, 56) gives (123, 6).
     */
    public int[] toRealCoordinates(int x, int y) {
        return new int[]{UIUtils.roundToInt(x / 10.0F), UIUtils.roundToInt(y / 10.0F)};
    }

    public void setCallBack(mapDataCallBack callBack) {
        this.mapDataCallback = callBack;
    }

    /**
     * Publishes the mode string as the value of data point "4" through the device helper.
     */
    public void setDeviceCleanMode(String cleanMode) {
        JSONObject object = new JSONObject();
        object.put("4", cleanMode);
        TuyaDeviceHandleUtils.getInstance().publishDps(object.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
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

    public void setDeviceModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Paused devices stop extending the modelOne trail and leave the last route point unjoined.
     */
    public void setDeviceStatus(boolean paused) {
        this.paused = paused;
    }

    public void setEditSetting(boolean editEnabled) {
        this.editEnabled = editEnabled;
    }

    public void setFirstFirstTranslate(boolean firstTranslate) {
        this.firstTranslate = firstTranslate;
    }

    public void setForbidData(String forbidData) {
        this.forbidData = forbidData;
    }

    public void setIsCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    /**
     * Clears every route Path. The next route packet rebuilds mainPath from scratch.
     */
    public void setIsDevicePositioning(boolean isDevicePositioning) {
        if (isDevicePositioning) {
            if (this.mainPath != null) {
                this.mainPath.reset();
            }
            if (this.routePath != null) {
                this.routePath.reset();
            }
            if (this.fallbackPath != null) {
                this.fallbackPath.reset();
            }
            if (this.secondaryPath != null) {
                this.secondaryPath.reset();
            }
        }
    }

    public void setIsHistoryMap(boolean isHistoryMap) {
        this.isHistoryMap = isHistoryMap;
    }

    public void setIsMapManagement(boolean isMapManagement) {
        this.mapManagement = isMapManagement;
    }

    public void setMatrixCallback(MatrixCallback matrixCallback) {
        this.matrixCallback = matrixCallback;
    }

    /**
     * ratio 40 gives 100 / 40 = 2.5, times 1.2 is 3.0. ratio 20 gives 5, clamped to 3.5, giving
     * 4.2. scaleRatio follows only while the first fit is still pending.
     */
    public void setScaleRatio(int ratio) {
        float scale = UIUtils.roundFloat(100.0F / ratio, 2);
        if (scale < 2.0F) {
            scale = 2.0F;
        } else if (!(scale < 3.5)) {
            scale = 3.5F;
        }
        float fitScale = this.defaultScale = scale * 1.2F;
        if (this.needsFit) {
            this.scaleRatio = fitScale;
        }
    }

    public void setShowForbidSquare(boolean showForbidSquare) {
        this.showForbidSquare = showForbidSquare;
    }

    public void setShowPlanSquare(boolean showPlanSquare) {
        this.showPlanSquare = showPlanSquare;
    }

    public void setShowPointSquare(boolean showPoints) {
        this.showPoints = showPoints;
    }

    /**
     * Parses a hex map-list frame into mapInfoList. The lists are cleared for any input longer
     * than 9 characters, even one that fails the frame check.
     */
    public void parseMapInfo(String data) {
        if (!TextUtils.isEmpty(data) && data.length() > 9) {
            if (this.mapInfoList != null) {
                this.mapInfoList.clear();
            }
            if (this.mapEditInfos != null) {
                this.mapEditInfos.clear();
                TuyaDeviceHandleUtils.getInstance().clearMapEditInfos();
            }
            // The two characters at 6–8 must be "39", and the byte at 4–6 must be at least 0x48.
            // The map count is at 10–12, and the last byte of the frame is not part of the body.
            if (data.substring(6, 8).equals("39") && Integer.valueOf(data.substring(4, 6), 16).intValue() >= 72) {
                short mapCount = Integer.valueOf(data.substring(10, 12), 16).shortValue();
                String body = data.substring(12, data.length() - 2);
                if (mapCount >= 1) {
                    // 每张地图信息占138个字符：id(8) + 名称 + 状态(2)
                    int i = 0;
                    while (i < mapCount) {
                        int start = 138 * i;
                        i++;
                        // Each map takes 138 hex characters: an 8-character id, a 128-character
                        // name and a 2-character state. The second map is body[138..276).
                        String item = body.substring(start, 138 * i);
                        String idHex = item.substring(0, 8);
                        String stateHex = item.substring(item.length() - 2, item.length());
                        String nameHex = item.substring(8, item.length() - 2);
                        long id = Long.valueOf(idHex, 16);
                        String name = UIUtils.hexToString(nameHex);
                        short state = Integer.valueOf(stateHex, 16).shortValue();
                        this.mapInfoList.add(new MapInfoBean(id, state, name, "", ""));
                    }
                }
            }
            // After cloud config has succeeded, each new list triggers a reload of the stored maps
            // it names.
            if (this.pendingReload) {
                this.loadMapHistory(this.deviceId);
            }
        }
    }

    /**
     * Encodes the planned areas from screen coordinates into device tenths and sends them. An
     * empty list sends only the checksum of a fixed frame.
     */
    public void sendPlanPoints(List planSquares) {
        int size = planSquares.size();
        String commandForVirtualWall;
        if (size > 0) {
            String points = "";
            for (int numberOfVirtualWalls = 0; numberOfVirtualWalls < size; numberOfVirtualWalls++) {
                List vwList = (List) planSquares.get(numberOfVirtualWalls);
                for (int vwPointIndex = 0; vwPointIndex < vwList.size(); vwPointIndex++) {
                    // Entries that are not two-element int arrays are skipped, so they add no
                    // coordinates to the frame.
                    int[] coordinates = (int[]) vwList.get(vwPointIndex);
                    if (coordinates.length == 2) {
                        int[] posePoint = MapScaleConversionHelper.getInstance().unscaleIntPoint(coordinates[0], coordinates[1], this.translateX, this.translateY, this.scaleRatio);
                        int[] newPoint = this.toDeviceCoords(posePoint[0], posePoint[1]);
                        int x6 = newPoint[0];
                        int y6 = newPoint[1];
                        byte[] xArray6 = new byte[2];
                        byte[] yArray6 = new byte[2];
                        xArray6[1] = (byte) (x6 & 0xff);
                        xArray6[0] = (byte) (x6 >> 8 & 0xff);
                        yArray6[1] = (byte) (y6 & 0xff);
                        yArray6[0] = (byte) (y6 >> 8 & 0xff);
                        points = points + this.bytesToHex(xArray6) + this.bytesToHex(yArray6);
                    }
                }
            }
            String numberOfVWHex = this.bytesToHex(new byte[]{(byte) (size & 0xff)});
            String paraLenHex = this.bytesToHex(new byte[]{});
            // The checksum covers the prefix, the area count and all coordinates.
            String str2Calculate = "2801" + numberOfVWHex + "04" + points;
            commandForVirtualWall = "" + paraLenHex + str2Calculate + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(str2Calculate));
        } else {
            commandForVirtualWall = "" + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("2800"));
        }
        // A model-name check and specialDevice choose between the plain send and the send that
        // also sets the clean mode.
        if (!"".equals(this.deviceProduct) && !"T1-oppo".equals(this.deviceModel) && !this.specialDevice) {
            this.sendDeviceCommand(commandForVirtualWall);
        } else {
            this.sendCommandWithFallback(commandForVirtualWall, "zone");
        }
    }

    /**
     * 在 SurfaceView 上绘制
     */
    public void drawBitmapRect(Canvas canvas, Bitmap bitmap, int originX, int originY, int markerWidth, int markerHeight) {
        // Stretches the whole bitmap into the given rectangle; a missing bitmap draws nothing.
        Rect dst = new Rect(originX, originY, originX + markerWidth, originY + markerHeight);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }

    /**
     * Like sendDeviceCommand, but on success it also publishes cmdType as the clean mode.
     */
    public final void sendCommandWithFallback(String cmd, final String cmdType) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(cmd, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(UIUtils.getStringRes(com.quatator.robotlife.R.string.x));
            }

            @Override
            public void onSuccess() {
                setDeviceCleanMode(cmdType);
                LogUtil.logDebugTagged("MainActivity", "");
            }
        });
    }

    /**
     * Paints one frame: the background, then, under the matrix, either the modelTwo map with
     * route, markers and zones, or the modelOne trail. The canvas is always posted back in
     * finally.
     */
    public void refreshCanvas() {
        try {
            this.canvas = this.holder.lockCanvas();
            // A null canvas means the surface is not ready. Loading is reported as finished, and
            // the frame is skipped without unlocking.
            if (this.canvas == null) {
                if (this.callBack != null) {
                    this.callBack.onFinished(false);
                }
                return;
            }
            this.canvas.drawColor(UIUtils.getColor(R.color.a));
            // After concat, all drawing is in canvas units, so pan and zoom apply to everything
            // drawn below.
            this.canvas.concat(matrix);
            if (this.robotType == IOTConfig.RobotType.modelTwo && this.mapBitmap != null && this.mapX != -1 && !this.mapEmpty) {
                // The offsets are recomputed from the current size, keeping the bitmap centred on
                // centerX/centerY.
                int left = this.offsetX = this.centerX - this.mapWidth / 2;
                int top = this.offsetY = this.centerY - this.mapHeight / 2;
                this.canvas.drawBitmap(this.mapBitmap, left, top, this.pathPaint);
                int size = UIUtils.dpToPx(4);
                if (this.mapY >= 0 && this.mapX >= 0) {
                    float half = size / 2.0F;
                    this.pointScreenX = UIUtils.roundToInt(this.pointX + this.offsetX - half);
                    this.pointScreenY = UIUtils.roundToInt(this.pointY + this.offsetY - half);
                }
                if (this.mainPath != null && !this.mainPath.isEmpty() && !this.pathEmpty) {
                    this.canvas.save();
                    this.canvas.drawPath(this.mainPath, this.pathPaint);
                    if (!this.mainPath.isEmpty()) {
                        this.canvas.drawPath(this.mainPath, this.pathPaint);
                    } else if (this.routePath != null && !this.routePath.isEmpty()) {
                        this.canvas.drawPath(this.routePath, this.pathPaint);
                    } else {
                        this.canvas.drawPath(this.mainPath, this.pathPaint);
                    }
                    if (this.secondaryPath != null) {
                        if (!this.secondaryPath.isEmpty()) {
                            this.canvas.drawPath(this.secondaryPath, this.planPaint);
                        } else if (this.fallbackPath != null && !this.fallbackPath.isEmpty()) {
                            this.canvas.drawPath(this.fallbackPath, this.planPaint);
                        } else {
                            this.canvas.drawPath(this.secondaryPath, this.planPaint);
                        }
                    }
                    this.canvas.restore();
                    if (this.showRobot) {
                        int robotLeft = this.lastPointX - size / 2;
                        int robotTop = this.lastPointY - size / 2;
                        // 画机器人
                        if (this.robotIcon != null) {
                            // While charging, the robot is drawn on the dock unless it is already
                            // within 5 units of it. Robot left 300 and dock left 320 draws at the
                            // dock; dock coordinates above 601 keep the robot where it is.
                            if (TuyaDeviceHandleUtils.getInstance().isCharging() && !this.isHistoryMap) {
                                int dockLeft = this.pointScreenX;
                                int dockTop = this.pointScreenY;
                                boolean nearX = robotLeft <= dockLeft + 5 && robotLeft >= dockLeft - 5;
                                boolean nearY = !(robotTop > dockTop + 5 || robotTop < dockTop - 5);
                                if (nearX && nearY || this.pointX > 601 || this.pointY > 601) {
                                    this.drawBitmapRect(this.canvas, this.robotIcon, robotLeft, robotTop, size, size);
                                } else {
                                    this.drawBitmapRect(this.canvas, this.robotIcon, dockLeft, dockTop, size, size);
                                }
                            } else {
                                this.drawBitmapRect(this.canvas, this.robotIcon, robotLeft, robotTop, size, size);
                            }
                        } else {
                            this.canvas.drawCircle(this.lastPointX, this.lastPointY, UIUtils.dpToPx(2), this.circlePaint);
                        }
                    }
                }
                // The dock icon is hidden when the dock is at 0/0 or 999/999.
                if ((this.pointX != 999 || this.pointY != 999) && (this.pointX != 0 || this.pointY != 0)) {
                    this.drawBitmapRect(this.canvas, this.dockBitmap, this.pointScreenX, this.pointScreenY, size, size);
                }
                if (this.showForbidSquare) {
                    this.drawForbiddenZones(this.canvas);
                }
                if (this.showPlanSquare) {
                    this.drawPlanningZones(this.canvas);
                }
                if (this.showPoints) {
                    this.drawLocationIcon();
                }
                // An empty route is reduced to a single moveTo, so the old route does not reappear
                // later.
                if (this.pathEmpty && this.mainPath != null) {
                    this.canvas.save();
                    this.mainPath.reset();
                    this.mainPath.moveTo(0.0F, 0.0F);
                    this.canvas.drawPath(this.mainPath, this.pathPaint);
                    this.canvas.restore();
                }
                // Called every modelTwo frame; notifyFailure itself limits this to one callback.
                this.notifyFailure();
            } else {
                // Frames that fail the map test take this branch, including modelTwo before its
                // first map.
                if (!this.historyMode && !this.drawReady) {
                    this.canvas.save();
                    this.drawPoints(this.canvas);
                    this.canvas.restore();
                } else {
                    this.canvas.save();
                    this.drawPoints(this.canvas);
                    this.canvas.restore();
                }
                if (this.pointList != null && this.pointList.size() > 0 && this.showRobot) {
                    if (this.robotIcon != null) {
                        this.canvas.drawBitmap(this.robotIcon, this.screenCenterX - UIUtils.dpToPx(8), this.originY - UIUtils.dpToPx(8), this.robotPaint);
                    } else {
                        this.canvas.drawCircle(this.screenCenterX, this.originY, 2.0F, this.circlePaint);
                    }
                } else {
                    // With no points, the canvas is cleared and the cursor and pointCount are
                    // reset, so the next trail starts again at the screen centre.
                    this.needRedraw = false;
                    this.canvas.save();
                    this.pointList.clear();
                    this.canvas.drawColor(UIUtils.getColor(R.color.a), PorterDuff.Mode.CLEAR);
                    this.drawPoints(this.canvas);
                    this.canvas.drawColor(UIUtils.getColor(R.color.a), PorterDuff.Mode.SCREEN);
                    this.canvas.restore();
                    this.computeScreenMetrics();
                    this.pointCount = 0;
                }
            }
            // modelOne reports loading finished on every frame, as does any frame while the map is
            // empty.
            if (this.callBack != null && this.robotType == IOTConfig.RobotType.modelOne) {
                this.callBack.onFinished(false);
                this.callbackNotified = false;
                if (this.callbackPending) {
                    this.callbackPending = false;
                }
            } else if (this.callBack != null && this.mapEmpty) {
                this.callBack.onFinished(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.notifyFailure();
        } finally {
            if (this.canvas != null) {
                this.holder.unlockCanvasAndPost(this.canvas);
            }
        }
    }

    /**
     * Encodes the forbidden zones from screen coordinates into device tenths, stores the frame in
     * forbidData and sends it. An empty list sends only a checksum and clears the stored zones.
     */
    public void sendForbidPoints(List forbidSquares) {
        StringBuilder stringBuilder = new StringBuilder();
        int forbidSquaresSize = forbidSquares.size();
        String str2Calculate;
        if (forbidSquaresSize > 0) {
            for (int i = 0; i < forbidSquaresSize; i++) {
                // Each zone begins with the fixed "0004" marker, followed by its converted points.
                stringBuilder.append("0004");
                List item = (List) forbidSquares.get(i);
                for (int j = 0; j < item.size(); j++) {
                    int[] pointPair = (int[]) item.get(j);
                    if (pointPair.length == 2) {
                        int[] forbidPoint = MapScaleConversionHelper.getInstance().unscaleIntPoint(pointPair[0], pointPair[1], this.translateX, this.translateY, this.scaleRatio);
                        int[] newForbidPoint = this.toDeviceCoords(forbidPoint[0], forbidPoint[1]);
                        int x2 = newForbidPoint[0];
                        int y2 = newForbidPoint[1];
                        byte[] xArray2 = new byte[2];
                        byte[] yArray2 = new byte[2];
                        xArray2[1] = (byte) (x2 & 0xff);
                        xArray2[0] = (byte) (x2 >> 8 & 0xff);
                        yArray2[1] = (byte) (y2 & 0xff);
                        yArray2[0] = (byte) (y2 >> 8 & 0xff);
                        String xCord = this.bytesToHex(xArray2);
                        String yCord = this.bytesToHex(yArray2);
                        stringBuilder.append(xCord);
                        stringBuilder.append(yCord);
                    }
                }
            }
            String numberOfForbidSquaresHex = this.bytesToHex(new byte[]{(byte) (forbidSquaresSize & 0xff)});
            String paraLenHex = this.bytesToHex(new byte[]{});
            String body = "" + numberOfForbidSquaresHex + stringBuilder.toString();
            // The checksum covers the zone count and all zone data.
            str2Calculate = "" + paraLenHex + body + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(body));
            this.forbidData = str2Calculate;
        } else {
            str2Calculate = "" + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(""));
            this.clearForbidSquares();
        }
        this.sendDeviceCommand(str2Calculate);
    }

    /**
     * Colours every cell as a side effect and returns the centre (x, y) of the state-0/1 area in
     * canvas units plus a fit scale. A null grid returns {0, 0, 3.2}.
     */
    public float[] computeMapBounds(byte[] cellValues, int gridWidth, int gridHeight) {
        float[] bounds = new float[3];
        bounds[2] = 3.2F;
        int lastCol = gridWidth - 1;
        int top = gridHeight - 1;
        if (cellValues != null) {
            int left = lastCol;
            int right = 0;
            int bottom = 0;
            for (int i = 0; i < cellValues.length; i++) {
                byte cellValue = cellValues[i];
                // Colouring happens in the same pass that finds the bounding box.
                this.setCellColor(cellValue, i);
                if (cellValue == 0 || cellValue == 1) {
                    int x = i % gridWidth;
                    int y = i / gridWidth;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
            float xStep;
            if (right != 0 && left != lastCol) {
                if (left != right) {
                    int markerWidth = right - left;
                    // left 100, right 400 and offsetX 240 give a centre x of 100 + 240 + 150 =
                    // 490, and the 300-cell span goes to computeScaleStep.
                    bounds[0] = left + this.offsetX + markerWidth / 2.0F;
                    xStep = this.computeScaleStep(markerWidth);
                } else {
                    bounds[0] = this.offsetX + left;
                    xStep = 0.0F;
                }
            } else {
                bounds[0] = this.screenCenterX;
                xStep = 0.0F;
            }
            float yStep;
            if (bottom != 0 && top != gridHeight) {
                if (top != bottom) {
                    int markerHeight = bottom - top;
                    bounds[1] = top + this.offsetY + markerHeight / 2.0F;
                    yStep = this.computeVerticalStep(markerHeight);
                } else {
                    bounds[1] = this.offsetY + top;
                    yStep = 0.0F;
                }
            } else {
                bounds[1] = this.originY;
                yStep = 0.0F;
            }
            // The smaller of the two fits is used so the whole area fits both ways. If either fit
            // is 0, the 3.2 default stays.
            if (yStep != 0.0F && xStep != 0.0F) {
                bounds[2] = Math.min(yStep, xStep);
            }
        }
        return bounds;
    }

    /**
     * Sends a chosen screen point as a pose command: "16", then x and y in device tenths, then a
     * checksum computed by ByteDataUtils.
     */
    public void sendPosePoint(int poseX, int poseY) {
        int[] posePoint = MapScaleConversionHelper.getInstance().unscaleIntPoint(poseX, poseY, this.translateX, this.translateY, this.scaleRatio);
        int[] newPoint = this.toDeviceCoords(posePoint[0], posePoint[1]);
        int x3 = newPoint[0];
        int y3 = newPoint[1];
        byte[] xArray = new byte[2];
        byte[] yArray = new byte[2];
        xArray[1] = (byte) (x3 & 0xff);
        xArray[0] = (byte) (x3 >> 8 & 0xff);
        yArray[1] = (byte) (y3 & 0xff);
        yArray[0] = (byte) (y3 >> 8 & 0xff);
        String commandForStartPoint = "16" + this.bytesToHex(xArray) + this.bytesToHex(yArray);
        String command = "" + commandForStartPoint + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(commandForStartPoint));
        if (!"".equals(this.deviceProduct) && !"T1-oppo".equals(this.deviceModel) && !this.specialDevice) {
            this.sendDeviceCommand(command);
        } else {
            this.sendCommandWithFallback(command, "pose");
        }
    }

    /**
     * Pages through history 500 records at a time, calling itself with the next start token until
     * hasNext is false. Every success and error path ends by opening the transfer channel.
     */
    public void fetchMapHistory(final int startRow, String sinceToken) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("devId", this.deviceId);
        requestData.put("size", 500);
        requestData.put("start", sinceToken);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.latest", "2.0", requestData, HistoryRecordBean.class, new IThingDataCallback<HistoryRecordBean>() {
            @Override
            public void onSuccess(HistoryRecordBean bean) {
                if (bean != null && bean.getDataList() != null) {
                    historyRecords.addAll(bean.getDataList());
                    if (bean.isHasNext()) {
                        fetchMapHistory(startRow, bean.getStartRow());
                    } else {
                        // Records are shown only when startRow is positive or the last record
                        // ended at most 300 s ago. With endTime 1000, a current time of 1250 loads
                        // them and 1400 does not.
                        long endTime = bean.getEndTime() + 300L;
                        long nowTime = System.currentTimeMillis() / 1000L;
                        if ((startRow > 0 || nowTime <= endTime) && historyRecords.size() > 0) {
                            loadHistoryStrings(historyRecords);
                        }
                        registerTransferListeners();
                    }
                } else {
                    registerTransferListeners();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                registerTransferListeners();
            }
        });
    }

    /**
     * 转换为设备坐标（单位0.1）
     */
    public int[] toDeviceCoords(int x, int y) {
        // Undoes the scale about the pivot, subtracts the map origin and offset, flips y and
        // multiplies by 10. If the helper gives (350, 250) and the origin sits at (300, 280), the
        // result is (500, 300).
        int[] coordinates = new int[2];
        float[] mappedCoords = MapScaleConversionHelper.getInstance().unscalePoint(x, y, screenCenterX, originY, scaleRatio);
        float tempX = mappedCoords[0] - (this.mapX + this.offsetX);
        float tempY = (this.mapY + this.offsetY) - mappedCoords[1];
        coordinates[0] = UIUtils.roundToInt(tempX * 10.0F);
        coordinates[1] = UIUtils.roundToInt(tempY * 10.0F);
        return coordinates;
    }

    /**
     * Downloads up to 50 stored maps, loading only those whose id appears in mapInfoList.
     */
    public final void loadMapHistory(String deviceId) {
        if (this.mapInfoList != null && this.mapInfoList.size() >= 1) {
            if (this.sweeperKit == null) {
                this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
            }
            this.sweeperKit.getSweeperMultiMapHistoryData(deviceId, 50, 0, new IThingResultCallback<SweeperHistory>() {
                @Override
                public void onSuccess(SweeperHistory history) {
                    if (history != null && history.getDatas().size() > 0) {
                        for (SweeperHistoryBean hisBean : history.getDatas()) {
                            for (MapInfoBean infoBean : (List<MapInfoBean>) RobotMopMapSurfaceView.this.mapInfoList) {
                                // The first id match loads that map; the inner loop then stops.
                                if (hisBean.getId() == infoBean.getId()) {
                                    RobotMopMapSurfaceView.this.loadHistoryBitmap(hisBean,
                                            infoBean.getId(), infoBean.getName(), infoBean.getState());
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtil.logDebugTagged("MainActivity", "getLaserMapData" + errorMessage);
                }
            });
        }
    }

    /**
     * Main entry for a live device. It sets the callback and handler before any loading starts,
     * since the loaders call both, then begins the type's data chain and the draw loop.
     */
    public void startWithDeviceId(String deviceId, int type, String productKey, Handler handler, int historyStart, CallBack callback) {
        this.callBack = callback;
        this.handler = handler;
        this.deviceId = deviceId;
        this.robotType = type;
        this.modelName = productKey;
        this.isLimitedDevice = "".equals(this.deviceProduct) || "".equals(this.deviceProduct) || "".equals(this.deviceProduct)
                || "".equals(this.deviceProduct) || "".equals(this.deviceModel) || "".equals(this.deviceModel)
                || "".equals(this.deviceProduct) || "".equals(this.deviceProduct) || "".equals(this.deviceProduct)
                || "".equals(this.deviceProduct) || "".equals(this.deviceModel) || "".equals(this.deviceProduct)
                || "".equals(this.deviceProduct) || "L6 Aqua".equals(this.deviceProduct) || "T1-oppo".equals(this.deviceModel);
        this.loadBitmaps();
        // modelOne loads history first and opens its live channel afterwards; modelTwo starts the
        // cloud-config chain.
        if (type == IOTConfig.RobotType.modelOne) {
            this.loadHistoryFromStart(historyStart);
        } else if (type == IOTConfig.RobotType.modelTwo) {
            this.startMapLoading(deviceId);
        }
        this.schedulePathDraw();
    }

    /**
     * Downloads the current map file. On success it starts the route download and then hands the
     * map bytes to updateMapData.
     */
    public void fetchLatestMap(final String bucket, String mapPath, final String pathPath) {
        try {
            this.sweeperKit.getSweeperByteData(bucket, mapPath, new IThingByteDataListener() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    RobotMopMapSurfaceView.this.notifyFailure();
                    UIUtils.uploadLog("50005", "getLatestMap code = " + errorCode + "; msg = " + errorMessage);
                }

                @Override
                public void onSweeperByteData(byte[] mapData) {
                    // The route is only requested here; it arrives asynchronously and may be
                    // handled before or after the map decode.
                    RobotMopMapSurfaceView.this.loadLatestPath(bucket, pathPath);
                    RobotMopMapSurfaceView.this.updateMapData(mapData);
                }
            });
        } catch (Exception e) {
            this.notifyFailure();
            UIUtils.uploadLog("50001", "getLatestMap  msg = " + e.toString());
        }
    }

    /**
     * Refreshing lastTouchTime makes the draw loop show the new pose within its 30 s window.
     */
    public void setPose(float poseX, float poseY) {
        this.lastTouchTime = System.currentTimeMillis();
        this.poseX = poseX;
        this.poseY = poseY;
    }

    /**
     * Marker type with no methods, only stored and returned.
     */
    public interface MatrixCallback {
    }

    /**
     * true means loading has started and a spinner can show; false means loading ended, whether by
     * success or failure.
     */
    public interface CallBack {
        void onFinished(boolean showLoading);
    }

    /**
     * onVersionChanged tells whether the map uses version-1 cells; onDataReady tells whether the
     * latest map packet counts as empty.
     */
    public interface mapDataCallBack {
        void onVersionChanged(boolean isVersionOne);

        void onDataReady(boolean mapEmpty);
    }

    /**
     * 异步任务 处理地图数据
     */
    public class DealLaserMapTask implements Runnable {

        /**
         * Synchronized on the task, so two queued runs of this reused object decode one after the
         * other, never at the same time.
         */
        @Override
        public synchronized void run() {
            RobotMopMapSurfaceView.this.parseLaserMap(RobotMopMapSurfaceView.this.laserMapData);
        }
    }

    /**
     * 异步任务，处理路径数据
     */
    public class DealLaserPathTask implements Runnable {

        /**
         * Same locking as the map task, so route decodes never overlap.
         */
        @Override
        public synchronized void run() {
            RobotMopMapSurfaceView.this.drawPathPoints(RobotMopMapSurfaceView.this.pathData);
        }
    }

    /**
     * The periodic frame loop. It reposts itself every 20 ms and paints only when no gesture is
     * active and the surface exists.
     */
    public class DrawMapPathRunnable implements Runnable {

        @Override
        public void run() {
            // The flag is set again on each pass, so schedulePathDraw cannot queue a second loop
            // while this one runs.
            drawScheduled = true;
            if (!isDragging && !isScaling && isSurfaceReady) {
                // modelOne repaints while it has points, or once more after a reset.
                if (robotType == IOTConfig.RobotType.modelOne && (pointList.size() > 0 || needRedraw)) {
                    refreshCanvas();
                } else if (robotType == IOTConfig.RobotType.modelTwo) {
                    // The fit scale is applied once about the screen centre, before the centring
                    // translation, which relies on this order.
                    if (needsFit && defaultScale != 0.0F) {
                        scaleRatio = defaultScale;
                        matrix.postScale(scaleRatio, scaleRatio, screenCenterX, originY);
                        needsFit = false;
                    }
                    applyCenterTranslate();
                    // 最近30秒内有数据更新才重绘
                    if (System.currentTimeMillis() - lastTouchTime < 30000L) {
                        refreshCanvas();
                    }
                }
            }
            // The repost happens even when nothing was drawn; only removeCallbacks in
            // surfaceDestroyed, stopRefresh or releaseResources stops the loop.
            handler.postDelayed(this, 20L);
        }
    }
}
