/*
 * Renders a robot cleaner's map on a SurfaceView in one of two modes chosen by robotType: for
 * modelTwo it unpacks a compressed grid of 2-bit cells into a bitmap and draws it with the robot's
 * path, dock, pose marker and labelled plan and forbidden rectangles, and otherwise it draws gyro
 * points as small squares. Map and path frames enter through onLaserMapData and onPathLaserData,
 * which read their headers and hand decoding to pooled tasks that fill shared fields. Gyro points
 * come from the transfer listener registered by startTransfer or from paged history records
 * fetched by requestHistory. A self-reposting DrawMapPathRunnable, started by schedulePathDraw on
 * the handler, redraws every 20 ms unless a drag or pinch is under way. Every frame goes through
 * redraw, which clears the surface and applies the shared matrix that panning, pinch zoom and the
 * one-time centring all change. Both load-callback paths clear callbackEnabled, so the callback
 * fires once unless that field is set again.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opencv.opencvView.MapViewer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.framwork.factory.ThreadPoolProxyFactory;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.HistoryRecordBean;
import com.quatator.robotlife.bean.PointBean;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RobotMapTextureView extends SurfaceView {


    public Context context;
    public SurfaceHolder surfaceHolder;

    /**
     * notifyLoadFailed acts only while this is true, and both load-callback paths set it back to
     * false.
     */
    public boolean callbackPending;
    /**
     * Screen-space midpoint of the known map cells from computeLaserCenter; in map-management mode
     * the Y value is reduced by 300, which makes the centring offset 300 px larger and so moves
     * the map lower.
     */
    public int laserCenterY;
    /**
     * computeInitialOffset centres the map only once both centre values are non-zero.
     */
    public int laserCenterX;
    /**
     * Centring shift applied once by computeInitialOffset; a positive value is added after the
     * zoom and a negative one before it, so the getters that convert back multiply only negative
     * values by scaleRatio.
     */
    public int offsetY;
    public int offsetX;
    /**
     * One-pixel stroke with slightly rounded corners, used for both the laser path and the map
     * bitmap.
     */
    public Paint pathPaint;
    /**
     * Set when resetMapData clears gyro points and cleared when redraw finds no points; while set,
     * the draw loop keeps redrawing a modelOne view with an empty point list so the cleared state
     * reaches the screen.
     */
    public boolean hasMapData;

    /**
     * Dock position from the map header, divided by 10 into the same units as laserX and laserY.
     */
    public int dockY;

    public Paint thickPathPaint;
    /**
     * True between onScaleBegin and onScaleEnd; it blocks panning and makes the draw loop skip
     * frames, since each scale step redraws by itself.
     */
    public boolean scaling;
    /**
     * Built from pixels by decodeLaserMap on a pool thread; redraw draws it only for modelTwo once
     * laserX is set.
     */
    public Bitmap mapBitmap;
    public Paint laserPaint;

    /**
     * Number of gyro points decoded since the last reset; while 0, the next point only becomes the
     * reference and does not move robotX/robotY. redraw sets it back to 0 when no points are left.
     */
    public int pointIndex;

    //最后一个路径坐标
    public int lastPathX;
    /**
     * Set by parsePathData in screen coordinates; redraw centres the robot icon on this point in
     * the laser view.
     */
    public int lastPathY;

    // 判断是否多点触控
    public boolean hasMultiTouch;

    //加载回调是否尚未调用
    public boolean callbackEnabled = true;

    /**
     * Screen anchor that the map bitmap, rectangles and zoom corrections are centred on; set from
     * the screen size by initCenter.
     */
    public int centerX;
    public int centerY;

    /**
     * Robot position from the map header divided by 10; -1 until the first header arrives, which
     * holds back path parsing and map drawing.
     */
    public int laserY = -1;
    public int laserX = -1;
    /**
     * Robot anchor on screen: for gyro data it moves with each point, for laser data it stays put
     * and path points and the dock are offset from it.
     */
    public int robotY;
    public int robotX;

    /**
     * Replaced whole by parsePathData once a new path is complete, so redraw always gets a
     * finished path object.
     */
    public Path path;
    /**
     * Set when the surface goes away while a draw loop runs; surfaceCreated uses it to redraw and
     * restart the loop.
     */
    public boolean surfaceDestroyed;
    /**
     * Latest path frame; the pooled DealLaserPathTask reads this field when it runs, so the newest
     * frame is the one parsed.
     */
    public byte[] pathLaserData;

    /**
     * Latest map frame, read by DealLaserMapTask when it runs, with the same newest-frame
     * behaviour.
     */
    public byte[] laserMapData;
    public List<PointBean> laserPoints = new ArrayList<>();
    /**
     * The index of a character in this string is its nibble value, which hexToBytes relies on.
     */
    public String hexChars = "0123456789ABCDEF";
    /**
     * ARGB buffer reused while the cell count stays the same; computeLaserCenter fills it through
     * setPixelColor before decodeLaserMap turns it into a bitmap.
     */
    public int[] pixels;
    public Bitmap dockBitmap;
    public Bitmap robotBitmap;
    public Bitmap poseBitmap;
    /**
     * Screen distance for one unit of change in a gyro coordinate; a change of 3 moves the robot
     * by three times 5 dp.
     */
    public int stepX = UIUtils.dpToPx(5);
    public int stepY = UIUtils.dpToPx(5);
    /**
     * Gyro coordinates are unsigned bytes 0 to 255, and 128 is the reference set before the first
     * point of a run.
     */
    public int initialX = 128;
    public int initialY = 128;
    public int prevX = 128;
    public int prevY = 128;
    /**
     * Single task instances reused for every frame; their synchronized run methods lock the task
     * itself, so two runs of the same task never overlap.
     */
    public DealLaserMapTask dealLaserMapTask;
    public DealLaserPathTask dealLaserPathTask;
    public int pathOffsetY;
    public int pathOffsetX;

    /**
     * Returned by getPathGyroscopeData and emptied by resetMapData.
     */
    public List gyroPathPoints = new ArrayList<>();

    public boolean loadingHistory;

    /**
     * schedulePathDraw does nothing while this is null.
     */
    public Handler handler;
    public MutableLiveData hasDataLiveData = new MutableLiveData();
    public CallBack callBack;
    public boolean initialized = true;
    public DrawMapPathRunnable drawPathRunnable;
    /**
     * Stops schedulePathDraw from posting a second loop; cleared when surfaceDestroyed removes the
     * runnable.
     */
    public boolean drawScheduled = false;
    /**
     * Defaults until a map header gives the real size; the initial mapData buffer is sized from
     * them, and redraw's fallback offset of 300.5 is half of 601.
     */
    public int mapWidth = 601;
    public int mapHeight = 601;

    public Canvas canvas;

    /**
     * scaleRatio is the zoom the draw loop applied and that the rectangle and pose conversions
     * divide by; targetScale waits to be applied when autoScale or resetMatrix calls for it.
     */
    public float scaleRatio = 3.2f;
    public float targetScale = 3.2f;

    /**
     * While true, computeInitialOffset may apply its centring shift; it clears this after the
     * first shift.
     */
    public boolean firstTranslate = true;

    /**
     * Cell values from the last decode, kept to spot a changed map while editing and resized when
     * the cell count changes.
     */
    public byte[] mapData = new byte[mapWidth * mapHeight];
    /**
     * While true, the next draw-loop run applies targetScale as a matrix zoom around the robot
     * anchor and then clears it.
     */
    public boolean autoScale = true;
    /**
     * History maps take their zoom from the map's own extent in decodeLaserMap.
     */
    public boolean isHistoryMap = false;
    public boolean deviceStatus;
    public List historyRecords = new ArrayList<>();
    public boolean surfaceReady;
    /**
     * Pan, zoom and centring shift shared by touch handling, the draw loop and redraw.
     */
    public Matrix matrix = new Matrix();
    public String logTag = "RobotMapTextureView";
    public boolean isEditing;
    public boolean isDragging;
    /**
     * Pointer position from the previous move event, the base for each pan step.
     */
    public int lastTouchX, lastTouchY;
    /**
     * Side length of each gyro point square.
     */
    public final int pointSize = UIUtils.dpToPx(16);
    /**
     * Pinch zoom: each step multiplies the matrix by the gesture's incremental factor around the
     * finger focus, so zoom compounds over a gesture, and the same step is passed on to
     * matrixCallback.
     */
    public ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            if (matrixCallback != null) {
                matrixCallback.onScaleChanged(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            LogUtil.logDebugTagged("MainActivityA", "aaa陀螺仪机器人地图缩放监听");
            // Redraw at once because the draw loop skips frames while scaling is true.
            redraw();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
        }
    });
    /**
     * When false, neither pinch zoom nor panning is applied.
     */
    public boolean canScale = true;
    public boolean isMapManagement;
    public MatrixCallback matrixCallback;
    public boolean showRobot = true;
    public Paint labelTextPaint;
    public Paint laserStrokePaint;
    public Paint pointPaint;
    public Paint forbidFillPaint;
    public Paint forbidStrokePaint;
    public Paint labelBgPaint;
    /**
     * Point count from the latest transfer packet; zero clears the gyro view.
     */
    public int pointCount;

    /**
     * Touch-down position, used to require more than 20 px of travel before a drag pans.
     */
    public int touchDownX;
    public int touchDownY;
    public String devId;
    public int robotType;

    // 判断是否显示，绘制 位置点
    public boolean showPointSquare;
    // 判断是否显示，绘制 规划区域
    public boolean showPlanSquare;
    // 判断是否显示，绘制 区域禁区
    public boolean showForbidSquare;

    /**
     * 规划区域
     */
    public List<DrawSquareBean> planSquares = new ArrayList();

    /**
     * 禁区数据
     */
    public String forbidData = "";

    /**
     * 禁区区域
     */
    public List<DrawSquareBean> forbidSquares = new ArrayList();

    /**
     * -1 means no pose; drawPoseIcon then draws nothing and getPoseXY returns -1 for both values.
     */
    public int poseX = -1;
    public int poseY = -1;
    /**
     * Gyro points in screen coordinates; setPoints replaces them, appendPoints adds to them and
     * redraw draws them.
     */
    public List<PointBean> currentPoints = new ArrayList<>();
    /**
     * Handles live transfer packets once startTransfer has registered it.
     */
    public IThingDataCallback dataCallback = new IThingDataCallback<TransferDataBean>() {

        @Override
        public void onSuccess(TransferDataBean transferDataBean) {
            byte[] data = transferDataBean.getData();
            // The count is little-endian, unlike the big-endian header fields elsewhere: bytes
            // 0x05, 0x01 give 0x0105 = 261.
            pointCount = ((data[1] << 8) & 0xff00) + (data[0] & 0xff);
            // A count of 0 clears the gyro view.
            if (pointCount == 0) {
                resetMapData();
            } else {
                //一共有pointCount个点要做处理
                if (data.length > 13) {// 数据是否符合协议长度，小于14不符合协议
                    //计算要被去掉的数据
                    int i = (data.length - 13) % 6;
                    byte[] pointData;
                    if (i != 0) {
                        pointData = Arrays.copyOfRange(data, 0, data.length - i);
                    } else {
                        pointData = data;
                    }
                    // appendPoints drops the 13 header bytes itself and appends without clearing
                    // the current points.
                    appendPoints(13, pointData);
                }
            }
        }

        @Override
        public void onError(String code, String error) {

        }
    };

    /**
     * Clears the gyro view for modelOne only; setting hasMapData when points existed keeps the
     * draw loop running so the empty state is drawn, and resetting the matrix drops pan and zoom.
     */
    public void resetMapData() {
        if (robotType == IOTConfig.RobotType.modelOne) {
            if (gyroPathPoints != null && gyroPathPoints.size() != 0) {
                hasMapData = true;
                gyroPathPoints.clear();
            }
            if (currentPoints != null && currentPoints.size() != 0)
                currentPoints.clear();
            if (matrix != null) {
                matrix.reset();
            } else {
                matrix = new Matrix();
            }
        }
    }

    /**
     * Connection results are not acted on.
     */
    public IThingTransferCallback transferCallback = new IThingTransferCallback() {

        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onConnectError(String code, String error) {

        }
    };

    /**
     * Parses pathLaserData on a pool thread.
     */
    public class DealLaserPathTask implements Runnable {

        @Override
        public synchronized void run() {
            parsePathData(pathLaserData);
        }
    }

    /**
     * Decodes laserMapData on a pool thread.
     */
    public class DealLaserMapTask implements Runnable {

        @Override
        public synchronized void run() {
            parseLaserMapData(laserMapData);
        }
    }

    public RobotMapTextureView(Context context) {
        this(context, null);
    }

    public RobotMapTextureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; initSurface sets the screen anchor, the paints and the surface
     * callback.
     */
    public RobotMapTextureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSurface();
    }

    /**
     * 绘制激光地图
     */
    public final void decodeLaserMap(int x, int y, int width, int height, byte[] mapData) {
        // Cells are packed four per byte, two bits each, most significant pair first, so
        // width*height cells need (cells+3)/4 bytes; the product is taken as long so a large
        // header cannot overflow the check. Any failure here reports the load as failed.
        long total = (long) width * height;
        if (width <= 0 || height <= 0 || mapData == null || (total + 3) / 4 > mapData.length) {
            notifyLoadFailed();
            return;
        }
        // Reuse the pixel buffer unless the cell count changed.
        if (pixels == null || pixels.length != width * height) {
            pixels = new int[width * height];
        }
        int dataLen = width * height;
        try {
            //解压后的地图数据，每个字节拆成4个2位的值
            byte[] decompressData = new byte[dataLen];
            // Unpacking example: byte 0b10010011 gives cells 2, 1, 0, 3.
            for (int index = 0, k = 0; k < (dataLen + 3) / 4; k++) {
                int tmp11 = (mapData[k] & 0xc0) >> 6;
                int tmp12 = (mapData[k] & 0x30) >> 4;
                int tmp13 = (mapData[k] & 0xc) >> 2;
                int tmp14 = (mapData[k] & 0x3);
                // The last byte may hold fewer than four cells; with 9 cells, 3 bytes are read and
                // only the first pair of the last byte is used.
                if (k != (dataLen + 3) / 4 - 1) {
                    decompressData[index++] = (byte) tmp11;
                    decompressData[index++] = (byte) tmp12;
                    decompressData[index++] = (byte) tmp13;
                    decompressData[index++] = (byte) tmp14;
                } else {
                    decompressData[index++] = (byte) tmp11;
                    if (index < dataLen) decompressData[index++] = (byte) tmp12;
                    if (index < dataLen) decompressData[index++] = (byte) tmp13;
                    if (index < dataLen) decompressData[index++] = (byte) tmp14;
                }
            }
            boolean isDiffMap = false;
            //切割地图视图
            byte[] dividedBytes = MapViewer.getInstance().DividedMapView(width, height, decompressData);
            // A changed map only counts while editing; it then resets the view so the new map is
            // zoomed and centred again.
            if (!Arrays.equals(this.mapData, dividedBytes) && isEditing) {
                isDiffMap = true;
            }
            if (dividedBytes.length != this.mapData.length) {
                this.mapData = new byte[dividedBytes.length];
            }
            System.arraycopy(dividedBytes, 0, this.mapData, 0, dividedBytes.length);
            //遍历地图数据，并设置像素色
            float[] center = computeLaserCenter(dividedBytes, width, height);

            laserCenterX = UIUtils.roundToInt(center[0]);
            if (isMapManagement) {
                laserCenterY = UIUtils.roundToInt(center[1]) - 300;
            } else {
                laserCenterY = UIUtils.roundToInt(center[1]);
            }
            if (isDiffMap) {
                resetMatrix();
            }
            // History maps adopt the fitted zoom from the map's X extent, rounded to one decimal.
            if (isHistoryMap) {
                scaleRatio = targetScale = UIUtils.roundFloat(center[2], 1);
            }
            mapBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            PointBean point = new PointBean();
            point.setX(x);
            point.setY(y);
            // Collects the robot position of every decoded map.
            laserPoints.add(point);
        } catch (Exception e) {
            e.printStackTrace();
            notifyLoadFailed();
        }
    }

    /**
     * Cells 0 and 1 get the two map colours; every other value uses the same background colour
     * redraw clears with, so those cells blend into the background.
     */
    public final void setPixelColor(byte value, int index) {
        if (value == 0) {
            pixels[index] = UIUtils.getColor(R.color.map_area_color);
        } else if (value == 1) {
            pixels[index] = UIUtils.getColor(R.color.map_free_area_color);
        } else {
            pixels[index] = UIUtils.getColor(com.quatator.library.R.color.colorRes1);
        }
    }

    /**
     * 解析 激光导航 地图数据
     *
     * @param laserMapData 激光地图数据
     */
    public final void parseLaserMapData(byte[] laserMapData) {
        // Map frames need more than 24 header bytes; width sits in bytes 4 and 5 and height in
        // bytes 6 and 7, big-endian, so bytes 0x02, 0x59 give 601.
        if (laserMapData != null && laserMapData.length > 24) {// 数据是否符合协议长度，小于24不符合协议
            try {
                mapWidth = (laserMapData[5] & 0xff) + ((laserMapData[4] << 8) & 0xff00);
                mapHeight = (laserMapData[7] & 0xff) + ((laserMapData[6] << 8) & 0xff00);
                byte[] laserEffective = new byte[laserMapData.length - 24];
                System.arraycopy(laserMapData, 24, laserEffective, 0, laserEffective.length);
                // The LZ4 payload after byte 24 is decompressed and then unpacked at the last
                // known laser position.
                byte[] data = Lz4Util.safeDecompressorByte(laserEffective, 100000);
                decodeLaserMap(laserX, laserY, mapWidth, mapHeight, data);
            } catch (Exception e) {
                e.printStackTrace();
                notifyLoadFailed();
            }
        } else {
            // Too short: report failure and mark every cell as unknown (3).
            notifyLoadFailed();
            Arrays.fill(mapData, (byte) 3); // 填充unKnonw未知区域
        }
    }

    /**
     * 通知加载失败
     */
    public final void notifyLoadFailed() {
        // Acts once: clearing both flags stops any later failure or draw from calling back again.
        if (callBack != null && callbackEnabled && callbackPending) {
            callbackEnabled = false;
            callBack.onLoadResult(false);
            callbackPending = false;
        }
    }

    /**
     * Colours every cell and returns {x, y, zoom} for the known area (cells 0 and 1) in screen
     * coordinates, where cell x sits at centerX - width/2 + x, matching how redraw places the
     * bitmap. The centre is the bounding-box midpoint; with one or no known cells it falls back to
     * robotX/robotY. If mapBytes is too short nothing is coloured and x and y stay 0, which keeps
     * computeInitialOffset from centring. Zoom defaults to 3.2.
     */
    public float[] computeLaserCenter(byte[] mapBytes, int width, int height) {
        float[] point = new float[3];
        point[2] = 3.2f;
        List<Integer> xList = new ArrayList<>();
        List<Integer> yList = new ArrayList<>();
        if (mapBytes != null && mapBytes.length >= width * height) {

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int index = y * width + x;
                    byte value = mapBytes[index];
                    setPixelColor(value, index);
                    int pixelX = centerX - width / 2 + x;
                    int pixelY = centerY - height / 2 + y;
                    if (value == 0 || value == 1) {
                        xList.add(pixelX);
                        yList.add(pixelY);
                    }
                }
            }

            // 中心点X坐标
            if (xList.size() > 1) {
                int minX = Collections.min(xList);
                int maxX = Collections.max(xList);
                if (minX == maxX) {
                    point[0] = minX;
                } else {
                    //计算长宽
                    int lenX = (maxX - minX);
                    point[0] = minX + (lenX / 2f);

                    float scale = calcScaleForDistance(lenX);
                    point[2] = scale;
                }

            } else {
                point[0] = robotX;
            }
            // 中心点Y坐标
            if (yList.size() > 1) {
                int minY = Collections.min(yList);
                int maxY = Collections.max(yList);
                if (minY == maxY) {
                    point[1] = minY;
                } else {
                    //计算长宽
                    int lenY = (maxY - minY);
                    point[1] = minY + (lenY / 2f);
                }

            } else {
                point[1] = robotY;
            }
        }
        return point;
    }

    /**
     * Zoom that fits a known-area width: 2 at 400 or wider, 3.2 at 188 or narrower, otherwise
     * 720/lenX, so 300 gives 2.4.
     */
    public final float calcScaleForDistance(int lenX) {
        float scale;
        if (lenX >= 400) {
            scale = 2f;
        } else if (lenX <= 188) {
            scale = 3.2f;
        } else {
            scale = (600f / (float) lenX) * 1.2f;
        }
        return scale;
    }

    /**
     * 按缩放比例将矩形映射到中心点附近
     */
    public final float[] scaleRectToCenter(float originalLeft, float originalTop, float originalRight, float originalBottom) {
        // Undoes a zoom of scaleRatio about (centerX, centerY): the rectangle's centre moves to
        // 1/scaleRatio of its distance from that point and its size shrinks by scaleRatio. With
        // scaleRatio 2 and centerX 500, left 600 and right 700 give centre 650, moved to 575, and
        // half-width 25, so 550 to 600.
        float size = originalRight - originalLeft;
        float size1 = originalBottom - originalTop;

        float x = originalLeft + size / 2;
        float y = originalTop + size1 / 2;

        // x + (c - x)(s - 1)/s equals c - (c - x)/s; a value equal to the centre is left as it is.
        if (x < centerX) {
            // 这个区域在中心点左边，缩放：距离*（缩放尺寸-1）/缩放尺寸
            x = x + (centerX - x) * (scaleRatio - 1) / scaleRatio;
        } else if (x > centerX) {
            // 这个区域在中心点右边，缩放：距离*（缩放尺寸-1）/缩放尺寸
            x = x - (x - centerX) * (scaleRatio - 1) / scaleRatio;
        }
        if (y < centerY) {
            // 这个区域在中心点上边，缩放：距离*（缩放尺寸-1）/缩放尺寸
            y = y + (centerY - y) * (scaleRatio - 1) / scaleRatio;
        } else if (y > centerY) {
            // 这个区域在中心点下边，缩放：距离*（缩放尺寸-1）/缩放尺寸
            y = y - (y - centerY) * (scaleRatio - 1) / scaleRatio;
        }
        return new float[]{x - size / (scaleRatio * 2), y - size1 / (scaleRatio * 2), x + size / (scaleRatio * 2), y + size1 / (scaleRatio * 2)};
    }

    /**
     * Same inverse zoom for a single point, used to place the pose marker.
     */
    public final float[] scaleAroundCenter(float poseX, float poseY) {
        float x = poseX;
        float y = poseY;
        if (x < centerX) {
            // 这个区域在中心点左边，缩放：距离*（缩放尺寸-1）/缩放尺寸
            x = x + (centerX - x) * (scaleRatio - 1) / scaleRatio;
        } else if (x > centerX) {
            // 这个区域在中心点右边，缩放：距离*（缩放尺寸-1）/缩放尺寸
            x = x - (x - centerX) * (scaleRatio - 1) / scaleRatio;
        }
        if (y < centerY) {
            // 这个区域在中心点上边，缩放：距离*（缩放尺寸-1）/缩放尺寸
            y = y + (centerY - y) * (scaleRatio - 1) / scaleRatio;
        } else if (y > centerY) {
            // 这个区域在中心点下边，缩放：距离*（缩放尺寸-1）/缩放尺寸
            y = y - (y - centerY) * (scaleRatio - 1) / scaleRatio;
        }
        return new float[]{x, y};
    }

    /**
     * 解析激光地图数据
     *
     * @param data
     */
    public void onLaserMapData(byte[] data) {
        // Stored before validation so the pooled map task and getLaserMapData see this frame.
        laserMapData = data;
        // A map frame needs at least 18 header bytes, all read as big-endian 16-bit values.
        if (laserMapData != null && laserMapData.length >= 18) { //符合协议要求，大于前面18个字节
            int type = (laserMapData[1] & 0xff) + ((laserMapData[0] << 8) & 0xff00);
            int mapId = (laserMapData[3] & 0xff) + ((laserMapData[2] << 8) & 0xff00);
            int angle = (laserMapData[5] & 0xff) + ((laserMapData[4] << 8) & 0xff00);
            int mapVersion = (laserMapData[7] & 0xff) + ((laserMapData[6] << 8) & 0xff00);
            // Positions are in tenths: bytes 0x01, 0xF4 (500) give laserX 50; integer division
            // drops the remainder.
            laserX = ((laserMapData[9] & 0xff) + ((laserMapData[8] << 8) & 0xff00)) / 10;
            laserY = ((laserMapData[11] & 0xff) + ((laserMapData[10] << 8) & 0xff00)) / 10;

            int deviceType = (laserMapData[13] & 0xff) + ((laserMapData[12] << 8) & 0xff00);
            // Dock position is in tenths too and is drawn relative to the robot's laser position.
            dockX = (laserMapData[15] & 0xff) + ((laserMapData[14] << 8) & 0xff00);
            dockX = dockX / 10;
            dockY = (laserMapData[17] & 0xff) + ((laserMapData[16] << 8) & 0xff00);
            dockY = dockY / 10;
            // Decoding runs on the thread pool and reads laserMapData when it starts.
            dealLaserMap();
        } else {
            notifyLoadFailed();
        }
    }

    public int dockX;

    /**
     * Keeps a path frame and parses it on the pool once a map header has given the laser position.
     * The 13-byte header holds big-endian fields; pathID is a 32-bit value from bytes 5 to 8.
     */
    public void onPathLaserData(byte[] data) {
        pathLaserData = data;
        int type = (data[1] & 0xff) + ((data[0] << 8) & 0xff00);
        int mapId = (data[3] & 0xff) + ((data[2] << 8) & 0xff00);
        int pathType = data[4];
        int pathID = ((data[5] & 0xff) << 24) + ((data[6] & 0xff) << 16) + ((data[7] & 0xff) << 8) + (data[8] & 0xff);
        int pathVersion = (data[10] & 0xff) + ((data[9] << 8) & 0xff00);
        int pathLength = (data[12] & 0xff) + ((data[11] << 8) & 0xff00);
        if (laserX != -1 && laserY != -1) {
            dealLaserPath();
        }
    }

    /**
     * Scales the whole bitmap into the width-by-height box at (x, y); a null bitmap draws nothing.
     */
    public void drawBitmapAt(Canvas canvas, Bitmap bitmap, int x, int y, int width, int height) {
        Rect rect = new Rect(x, y, x + width, y + height);
        if (bitmap != null) canvas.drawBitmap(bitmap, null, rect, null);
    }

    /**
     * Draws one frame: locks the surface, clears it, applies the matrix, then draws the laser
     * scene for modelTwo once a bitmap and laser position exist, or the gyro points otherwise. The
     * locked canvas is kept in the canvas field, which drawPoseIcon draws on, and is posted back
     * in finally when it was obtained.
     */
    public void redraw() {
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                LogUtil.logDebugTagged("MainActivityA", "aaa陀螺仪机器人");

                canvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.colorRes1));
                //这行一定要在所有绘制代码之前
                canvas.concat(matrix);

                if (robotType == IOTConfig.RobotType.modelTwo && mapBitmap != null && laserX != -1) {
                    //绘制完地图后，绘制智能吸尘器路径覆盖露出待清扫的地图，以及机器人位置等！
                    float left = centerX - mapWidth / 2f;
                    float top = centerY - mapHeight / 2f;
                    if (mapHeight > 0 && mapWidth > 0) {
                        canvas.drawBitmap(mapBitmap, left, top, pathPaint);
                    } else {
                        // Fallback for a non-positive size uses half of the default 601.
                        left = centerX - 300.5f;
                        top = centerY - 300.5f;
                        canvas.drawBitmap(mapBitmap, left, top, pathPaint);
                    }
                    // Dock and robot icons are 4 dp squares.
                    int w = UIUtils.dpToPx(4);
                    int h = UIUtils.dpToPx(4);
                    if (laserY > 0 && laserX > 0) {
                        // The dock sits at the robot anchor plus (dock - laser) in tenth units:
                        // robotX 540, laserX 50 and dockX 45 give 535, minus half the icon width.
                        left = robotX - laserX + dockX - w / 2;
                        top = robotY - laserY + dockY - h / 2;
                        drawBitmapAt(canvas, dockBitmap, (int) left, (int) top, w, h);
                    }

                    if (path != null) {
                        canvas.save();
                        canvas.drawPath(path, pathPaint);
                        canvas.restore();
                        // The robot icon goes on the last path point; without a bitmap a 2 dp dot
                        // is drawn.
                        if (showRobot) {
                            int bitmapWidth = w, bitmapHeight = h;
                            int left1 = lastPathX - bitmapWidth / 2;
                            int top1 = lastPathY - bitmapHeight / 2;
                            if (null != robotBitmap) {
                                drawBitmapAt(canvas, robotBitmap, left1, top1, bitmapWidth, bitmapHeight);
                            } else {
                                int pointSize = UIUtils.dpToPx(2);
                                canvas.drawCircle(lastPathX, lastPathY, pointSize, pointPaint);
                            }
                        }
                    }
                    if (showPlanSquare) {
                        drawPlanSquares(canvas);
                    }
                    if (showForbidSquare) {
                        drawForbidSquares(canvas);
                    }
                    if (showPointSquare) {
                        drawPoseIcon();
                    }
                    // Calls back with false the first time a laser frame is drawn while still
                    // pending; later calls do nothing.
                    notifyLoadFailed();
                } else {
                    LogUtil.logDebugTagged("MainActivityA", "aaa陀螺仪机器人");
                    // 绘制陀螺仪路径点
                    if (!loadingHistory && !surfaceDestroyed) {
                        canvas.save();
                        drawLaserPoints(canvas);
                        LogUtil.logDebugTagged("MainActivityA", "!mIsLoadHistoryMap &&1 mSurfaceIsDestroyed");
                        canvas.restore();
                        // 加载地图回调
                        if (callBack != null && callbackEnabled) {
                            LogUtil.logDebugTagged("MainActivityA", "!!!mCallBack.loadMap(false);");
                            callBack.onLoadResult(false);
                            callbackPending = false;
                        }
                        if (callbackEnabled) {
                            callbackEnabled = false;
                        }
                    } else {
                        canvas.save();
                        drawLaserPoints(canvas);
                        canvas.restore();
                        LogUtil.logDebugTagged("MainActivityA", "mIsLoadHistoryMap || mSurfaceIsDestroyed");
                        // 加载地图回调
                        if (callBack != null && callbackEnabled) {
                            LogUtil.logDebugTagged("MainActivityA", "!!!mCallBack.loadMap(false);");
                            callBack.onLoadResult(false);
                            callbackPending = false;
                        }
                        if (callbackEnabled) {
                            callbackEnabled = false;
                        }
                    }

                    // With points present the robot is drawn at robotX/robotY, shifted up and left
                    // by 8 dp.
                    if (currentPoints != null && currentPoints.size() > 0 && showRobot) {
                        if (robotBitmap != null) {
                            canvas.drawBitmap(robotBitmap,
                                    robotX - UIUtils.dpToPx(8),
                                    robotY - UIUtils.dpToPx(8),
                                    thickPathPaint);
                        } else {
                            float pointSize = 2f;
                            canvas.drawCircle(robotX, robotY, pointSize, pointPaint);
                        }

                    } else {

                        // No points: clear the surface, put the anchor back at the screen centre
                        // and restart point counting so the next gyro point begins there.
                        hasMapData = false;
                        canvas.save();
                        currentPoints.clear();
                        canvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.colorRes1), PorterDuff.Mode.CLEAR);
                        this.drawLaserPoints(canvas);
                        canvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.colorRes1), PorterDuff.Mode.SCREEN);
                        canvas.restore();
                        initCenter();
                        pointIndex = 0;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyLoadFailed();
        } finally {
            if (canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);
        }

    }

    /**
     * Draws the 10 dp pose marker at the pose mapped through scaleAroundCenter; it uses the canvas
     * field, so it only works while redraw holds a locked canvas.
     */
    public final void drawPoseIcon() {
        int l, t;
        if (poseY != -1 && poseX != -1) {
            int dp10 = UIUtils.dpToPx(10);
            int size = dp10;
            float x = poseX;
            float y = poseY;
            float[] point = scaleAroundCenter(x, y);
            l = UIUtils.roundToInt(point[0] - (size / 2));
            t = UIUtils.roundToInt(point[1] - (size / 2));
            drawBitmapAt(canvas, poseBitmap, l, t, dp10, dp10);
        }
    }

    /**
     * Turns a percentage into a zoom: 100/percent clamped to 2..3.5, then times 1.2, so 40 gives
     * 2.5 and then 3.0; the target always lies between 2.4 and 4.2.
     */
    public void setScaleRatio(int processListPercent) {

        float scale = UIUtils.roundFloat(100f / processListPercent, 2);
        // The empty branch keeps values from 2 up to 3.5 unchanged.
        if (scale < 2) {
            scale = 2f;
        } else if (scale < 3.5) {
        } else {
            scale = 3.5f;
        }
        targetScale = scale * 1.2f;
        // While autoScale is on, the value is used at once; otherwise it waits for resetMatrix.
        if (autoScale) {
            scaleRatio = targetScale;
        }
    }

    /**
     * 绘制禁区区域
     */
    public final void drawForbidSquares(Canvas canvas) {
        // Each rectangle is mapped through scaleRectToCenter before drawing, and its size label is
        // measured on the mapped rectangle.
        for (int i = 0; i < forbidSquares.size(); i++) {
            DrawSquareBean bean = forbidSquares.get(i);
            float originalLeft = bean.getLeft();
            float originalTop = bean.getTop();
            float originalRight = bean.getRight();
            float originalBottom = bean.getBottom();

            float[] rect = scaleRectToCenter(originalLeft, originalTop, originalRight, originalBottom);
            originalLeft = rect[0];
            originalTop = rect[1];
            originalRight = rect[2];
            originalBottom = rect[3];

            float size = originalRight - originalLeft;
            float size1 = originalBottom - originalTop;

            float x = originalLeft + size / 2;
            float offset = 8;
            // The label's centre sits 8 px below the bottom edge.
            float y = originalTop + size1 / 2 + size1 / 2 + offset;
            // Colours are set on every pass because drawPlanSquares puts its own colours on these
            // shared paints.
            forbidFillPaint.setColor(getResources().getColor(R.color.forbid_fill_color));
            forbidStrokePaint.setColor(getResources().getColor(R.color.forbid_stroke_color));
            canvas.drawRect(originalLeft, originalTop, originalRight, originalBottom, forbidFillPaint);
            canvas.drawRect(originalLeft, originalTop, originalRight, originalBottom, forbidStrokePaint);

            // Label background is 43 by 9 units with fully rounded ends.
            float rulerWeight = 43f / 2;
            float rulerHeight = 9f / 2;

            RectF contentRect = new RectF(x - rulerWeight, y - rulerHeight, x + rulerWeight, y + rulerHeight);
            canvas.drawRoundRect(contentRect, 25f, 25f, labelBgPaint);

            // 计算文字绘制位置，使文字在矩形中垂直居中
            Paint.FontMetrics fontMetrics = labelTextPaint.getFontMetrics();
            // 文字基线 = textBaseY，垂直居中
            float textBaseY = contentRect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);

            // Each unit is 0.05 m, so a mapped width of 40 reads 2.0 m.
            double widthMeters = UIUtils.roundDouble(size * 0.05, 1);
            double heightMeters = UIUtils.roundDouble(size1 * 0.05, 1);
            String sizeText = String.format(Locale.CHINA, "%s m x %s m", widthMeters, heightMeters);
            canvas.drawText(sizeText, contentRect.centerX(), textBaseY, labelTextPaint);
        }
    }

    /**
     * 绘制规划区域
     */
    public final void drawPlanSquares(Canvas canvas) {
        // Same drawing as drawForbidSquares, with colours picked by app type.
        for (int i = 0; i < planSquares.size(); i++) {
            DrawSquareBean bean = planSquares.get(i);
            float originalLeft = bean.getLeft();
            float originalTop = bean.getTop();
            float originalRight = bean.getRight();
            float originalBottom = bean.getBottom();

            float[] rect = scaleRectToCenter(originalLeft, originalTop, originalRight, originalBottom);
            originalLeft = rect[0];
            originalTop = rect[1];
            originalRight = rect[2];
            originalBottom = rect[3];

            float size = originalRight - originalLeft;
            float size1 = originalBottom - originalTop;

            float x = originalLeft + size / 2;
            float offset = 8;
            float y = originalTop + size1 / 2 + size1 / 2 + offset;
            // Plan colours overwrite the shared paints, which is why drawForbidSquares sets its
            // own each time.
            forbidFillPaint.setColor(ColorUtils.pickColorByAppType(
                    getResources().getColor(R.color.plan_fill_color_type1),
                    getResources().getColor(R.color.plan_fill_color_type2),
                    getResources().getColor(R.color.plan_fill_color_type3)));
            forbidStrokePaint.setColor(ColorUtils.pickColorByAppType(
                    getResources().getColor(R.color.plan_stroke_color_type1),
                    getResources().getColor(R.color.plan_stroke_color_type2),
                    getResources().getColor(R.color.stroke_color_type3)));
            canvas.drawRect(originalLeft, originalTop, originalRight, originalBottom, forbidFillPaint);
            canvas.drawRect(originalLeft, originalTop, originalRight, originalBottom, forbidStrokePaint);

            float rulerWeight = 43f / 2;
            float rulerHeight = 9f / 2;

            RectF contentRect = new RectF(x - rulerWeight, y - rulerHeight, x + rulerWeight, y + rulerHeight);
            canvas.drawRoundRect(contentRect, 25f, 25f, labelBgPaint);

            // 计算文字绘制位置，使文字在矩形中垂直居中
            Paint.FontMetrics fontMetrics = labelTextPaint.getFontMetrics();
            // 文字基线 = textBaseY，垂直居中
            float textBaseY = contentRect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);

            double widthMeters = UIUtils.roundDouble(size * 0.05, 1);
            double heightMeters = UIUtils.roundDouble(size1 * 0.05, 1);
            String sizeText = String.format(Locale.CHINA, "%s m x %s m", widthMeters, heightMeters);
            canvas.drawText(sizeText, contentRect.centerX(), textBaseY, labelTextPaint);
        }
    }

    /**
     * Two passes: all outlines first, then all fills on top, so where squares overlap the fills
     * hide the inner outlines and only the trail's outer edge shows.
     */
    public final void drawLaserPoints(Canvas canvas) {
        for (int i = 0; i < currentPoints.size(); i++) {
            canvas.drawRect(offsetLeft(currentPoints.get(i).getX()), offsetLeft(currentPoints.get(i).getY()), offsetRight(currentPoints.get(i).getX()), offsetRight(currentPoints.get(i).getY()), laserStrokePaint);
        }
        for (int i = 0; i < currentPoints.size(); i++) {
            canvas.drawRect(offsetLeft(currentPoints.get(i).getX()), offsetLeft(currentPoints.get(i).getY()), offsetRight(currentPoints.get(i).getX()), offsetRight(currentPoints.get(i).getY()), laserPaint);

        }
        LogUtil.logDebugTagged("MainActivityA", "mCurrentAllData.size()+" + currentPoints.size());

    }

    /**
     * pointSize / 2 is integer division, so a square is exactly pointSize wide when pointSize is
     * even.
     */
    public final float offsetLeft(int point) {
        return point - pointSize / 2;
    }

    public final float offsetRight(int point) {
        return point + pointSize / 2;
    }

    /**
     * While true, setPoints and appendPoints ignore incoming gyro points.
     */
    public void setDeviceStatus(boolean status) {
        deviceStatus = status;
    }

    /**
     * 解析 激光路径 数据
     *
     * @param data
     */
    public final void parsePathData(byte[] data) {
        // Points follow a 13-byte header as 4-byte records of signed big-endian 16-bit x and y in
        // tenths; x is added to robotX and y subtracted from robotY because screen Y grows
        // downward. Bytes 0xFF, 0x9C give 65436, which is -100, so x = robotX - 10. Trailing bytes
        // short of a record are ignored.
        try {
            Path newPath = new Path();
            if (data.length > 13) {//大小要大于前13个字节
                byte[] surplus = new byte[data.length - 13];
                System.arraycopy(data, 13, surplus, 0, surplus.length);
                int x = 0;
                int y = 0;
                for (int i = 0; i < (surplus.length) / 4; i++) {
                    x = ((surplus[i * 4 + 1] & 0xff) | ((surplus[i * 4] << 8) & 0xff00));
                    y = ((surplus[i * 4 + 3] & 0xff) | ((surplus[i * 4 + 2] << 8) & 0xff00));
                    x = x > 32767 ? robotX + (x - 65536) / 10 : robotX + x / 10;
                    y = y > 32767 ? robotY - (y - 65536) / 10 : robotY - y / 10;

                    if (i == 0)
                        newPath.moveTo(x, y);
                    else
                        newPath.lineTo(x, y);

                    lastPathX = x;
                    lastPathY = y;
                    // Last point relative to the anchor with Y flipped back, used by
                    // getLaserLastPath.
                    pathOffsetX = x - robotX;
                    pathOffsetY = robotY - y;
                }
            }
            path = newPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析陀螺仪路径点数据，每3个字节为一个点
     *
     * @param data 点数据
     */
    public synchronized void setPoints(byte[] data) {
        if (!deviceStatus) {
            int num = data.length / 3;
            currentPoints.clear();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    byte[] dataByte = new byte[3];
                    System.arraycopy(data, i * 3, dataByte, 0, dataByte.length);
                    // The first point after a reset is not moved; it becomes the reference.
                    if (pointIndex == 0) {
                        prevX = initialX;
                        prevY = initialY;
                    }
                    int pointX = dataByte[0];
                    int pointY = dataByte[1];
                    // Bytes are signed in Java; adding 256 turns -1 into 255.
                    if (pointX < 0) {
                        pointX = pointX + 256;
                    }
                    if (pointY < 0) {
                        pointY = pointY + 256;
                    }
                    if (pointIndex != 0) {
                        robotX = robotX + (pointX - prevX) * stepX;
                        robotY = robotY + (pointY - prevY) * stepY;
                    }
                    prevX = pointX;
                    prevY = pointY;
                    PointBean pb = new PointBean(robotX, robotY);
                    currentPoints.add(pb);
                    pointIndex++;
                }
            }
        }
    }

    /**
     * Like setPoints but appends, and skips the first 13 bytes of data as a header; it holds the
     * same lock as setPoints.
     */
    public synchronized void appendPoints(int nextIndex, byte[] data) {
        if (!deviceStatus) {
            byte[] surplus = new byte[data.length - 13];
            System.arraycopy(data, 13, surplus, 0, surplus.length);
            int num = surplus.length / 3;
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    byte[] dataByte = new byte[3];
                    System.arraycopy(surplus, i * 3, dataByte, 0, dataByte.length);
                    if (pointIndex == 0) {
                        prevX = initialX;
                        prevY = initialY;
                    }
                    int pointX = dataByte[0];
                    int pointY = dataByte[1];
                    if (pointX < 0) {
                        pointX = pointX + 256;
                    }
                    if (pointY < 0) {
                        pointY = pointY + 256;
                    }
                    if (pointIndex != 0) {
                        robotX = robotX + (pointX - prevX) * stepX;
                        robotY = robotY + (pointY - prevY) * stepY;
                    }
                    prevX = pointX;
                    prevY = pointY;
                    PointBean pb = new PointBean(robotX, robotY);
                    currentPoints.add(pb);
                    pointIndex++;
                }
            }
        }
    }

    /**
     * Centring shift applied by computeInitialOffset.
     */
    public int[] getOffsetXY() {
        return new int[]{offsetX, offsetY};
    }

    public void setIsCanScale(boolean enabled) {
        canScale = enabled;
    }

    public byte[] getPathLaserData() {
        return pathLaserData;
    }

    public byte[] getLaserMapData() {
        return laserMapData;
    }

    public MatrixCallback getMatrixCallback() {
        return matrixCallback;
    }

    public List<PointBean> getPathGyroscopeData() {

        return gyroPathPoints;
    }

    /**
     * Robot's last path position in laser units, the laser position plus the last path offset; {0,
     * 0} if no path frame has arrived.
     */
    public int[] getLaserLastPath() {
        int[] pathPoint = new int[2];
        if (pathLaserData != null) {
            pathPoint[0] = laserX + pathOffsetX;
            pathPoint[1] = laserY + pathOffsetY;
        }
        return pathPoint;
    }

    /**
     * Converts the pose back to map terms by adding the centring shift: a positive shift as it is,
     * a negative one times scaleRatio, because computeInitialOffset pre-translates negative shifts
     * before the zoom. With offsetX -20 and scaleRatio 3, poseX 100 gives 40.
     */
    public int[] getPoseXY() {
        int[] offsetXY = new int[2];
        if (poseX == -1 || poseY == -1) {
            offsetXY[0] = -1;
            offsetXY[1] = -1;
        } else {
            offsetXY[0] = offsetX > 0 ? poseX + offsetX : UIUtils.roundToInt(poseX + offsetX * scaleRatio);
            offsetXY[1] = offsetY > 0 ? poseY + offsetY : UIUtils.roundToInt(poseY + offsetY * scaleRatio);
        }
        return offsetXY;
    }

    /**
     * 禁区区域
     */
    public List<DrawSquareBean> getForbidSquareData() {

        // Builds shifted copies using the same rule as getPoseXY; the stored rectangles are not
        // changed.
        List<DrawSquareBean> forbidSquareBeans = new ArrayList<>();
        for (int i = 0; i < forbidSquares.size(); i++) {
            float originalLeft = forbidSquares.get(i).getLeft();
            float originalTop = forbidSquares.get(i).getTop();
            float originalRight = forbidSquares.get(i).getRight();
            float originalBottom = forbidSquares.get(i).getBottom();
            originalLeft = originalLeft + (offsetX > 0 ? offsetX : offsetX * scaleRatio);
            originalRight = originalRight + (offsetX > 0 ? offsetX : offsetX * scaleRatio);
            originalTop = originalTop + (offsetY > 0 ? offsetY : offsetY * scaleRatio);
            originalBottom = originalBottom + (offsetY > 0 ? offsetY : offsetY * scaleRatio);
            DrawSquareBean squareBean = new DrawSquareBean(originalLeft, originalTop, originalRight, originalBottom);
            forbidSquareBeans.add(squareBean);
        }
        return forbidSquareBeans;
    }

    /**
     * 获取规划区域数据
     */
    public List<DrawSquareBean> getPlanSquareData() {

        // Same shift rule as getForbidSquareData, applied to the plan rectangles.
        List<DrawSquareBean> planSquareBeans = new ArrayList<>();
        for (int i = 0; i < planSquares.size(); i++) {
            float originalLeft = planSquares.get(i).getLeft();
            float originalTop = planSquares.get(i).getTop();
            float originalRight = planSquares.get(i).getRight();
            float originalBottom = planSquares.get(i).getBottom();
            originalLeft = originalLeft + (offsetX > 0 ? offsetX : offsetX * scaleRatio);
            originalRight = originalRight + (offsetX > 0 ? offsetX : offsetX * scaleRatio);
            originalTop = originalTop + (offsetY > 0 ? offsetY : offsetY * scaleRatio);
            originalBottom = originalBottom + (offsetY > 0 ? offsetY : offsetY * scaleRatio);
            DrawSquareBean squareBean = new DrawSquareBean(originalLeft, originalTop, originalRight, originalBottom);
            planSquareBeans.add(squareBean);
        }
        return planSquareBeans;
    }

    /**
     * Joins all history strings, each cut to a multiple of six hex characters (three bytes, one
     * point), so "0A4C10FF" becomes "0A4C10", then decodes them and loads them as the current gyro
     * points.
     */
    public void loadHistoryPoints(List data) {
        String hex = "";
        for (int i = 0; i < data.size(); i++) {
            String path = (String) data.get(i);
            if (path.length() % 6 != 0) {
                int remainder = path.length() % 6;
                path = path.substring(0, path.length() - remainder);
            }
            hex = hex.concat(path);
        }
        byte[] bd = hexToBytes(hex);
        setPoints(bd);
    }

    /**
     * 将16进制的字符串转换为字节
     * "0A4C10" ->bytes[0x0a,0x4c,0x10]
     *
     * @param hex
     * @return
     */
    public byte[] hexToBytes(String hex) {
        // Empty or null input gives null.
        if (hex == null || hex.equals("")) {
            return null;
        }
        // Upper-cased so lowercase digits are found in hexChars; an odd final character is dropped
        // by length / 2.
        hex = hex.toUpperCase();
        int length = hex.length() / 2;
        byte[] value = new byte[length];
        for (int i = 0; i < length; i++) {
            // High nibble shifted left four, combined with the low nibble: "4C" gives 4 << 4 | 12
            // = 0x4C.
            value[i] = (byte) ((byte) (hexChars.indexOf(hex.charAt(i * 2)) << 4) | (byte) hexChars.indexOf(hex.charAt(i * 2 + 1)));
        }
        return value;
    }

    /**
     * Sets up the anchor and paints before the surface exists, then registers the surface
     * callback.
     */
    public final void initSurface() {
        initCenter();
        initPaints();
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Paints the background as soon as the surface exists.
                canvas = holder.lockCanvas();
                try {
                    canvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.colorRes1));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) holder.unlockCanvasAndPost(canvas);
                }

                // Only a creation after a destroy redraws and restarts the loop; the first start
                // comes from schedulePathDraw.
                if (surfaceDestroyed) {
                    redraw();
                    schedulePathDraw();
                }
                surfaceDestroyed = false;
                surfaceReady = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the loop; the flags change only when a loop was set up.
                if (handler != null && drawPathRunnable != null) {
                    handler.removeCallbacks(drawPathRunnable);
                    surfaceDestroyed = true;
                    drawScheduled = false;
                }
            }
        });
        this.setFocusable(true);
        this.setKeepScreenOn(true);
        this.setFocusableInTouchMode(true);
    }

    /**
     * Anchor at half the screen width and at half of the screen height less 331 dp;
     * centerX/centerY follow it, so a reset also recentres the gyro view. A 1080 px wide screen
     * gives x 540.
     */
    public final void initCenter() {
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
        robotX = w / 2;
        robotY = (h - UIUtils.dpToPx(331)) / 2;
        centerY = robotY;
        centerX = robotX;
    }

    /**
     * Colours depend on app type through ColorUtils; the forbid paints start with plan colours,
     * and the draw methods reset them for each rectangle.
     */
    public final void initPaints() {
        laserPaint = new Paint();
        laserStrokePaint = new Paint();
        laserPaint.setColor(ColorUtils.pickColorByAppType(
                getResources().getColor(R.color.gyro_fill_color_type1),
                getResources().getColor(R.color.gyro_fill_color_type2),
                getResources().getColor(R.color.gyro_fill_color_type3)
        )); // 选择 陀螺仪 实心颜色
        laserPaint.setStyle(Paint.Style.FILL);
        laserStrokePaint.setColor(ColorUtils.pickColorByAppType(
                getResources().getColor(R.color.gyro_stroke_color_type1),
                getResources().getColor(R.color.gyro_stroke_color_type2),
                getResources().getColor(R.color.stroke_color_type3)
        ));// 选择 陀螺仪 边框颜色
        laserStrokePaint.setStyle(Paint.Style.STROKE);
        laserStrokePaint.setStrokeWidth(1.5f);
        forbidFillPaint = new Paint();
        forbidStrokePaint = new Paint();
        forbidFillPaint.setColor(ColorUtils.pickColorByAppType(
                getResources().getColor(R.color.plan_fill_color_type1),
                getResources().getColor(R.color.plan_fill_color_type2),
                getResources().getColor(R.color.plan_fill_color_type3)));
        forbidFillPaint.setStyle(Paint.Style.FILL);
        forbidStrokePaint.setColor(ColorUtils.pickColorByAppType(
                getResources().getColor(R.color.plan_stroke_color_type1),
                getResources().getColor(R.color.plan_stroke_color_type2),
                getResources().getColor(R.color.stroke_color_type3)));
        forbidStrokePaint.setStyle(Paint.Style.STROKE);
        forbidStrokePaint.setStrokeWidth(0.5f);

        labelBgPaint = new Paint();
        labelBgPaint.setColor(UIUtils.getColor(R.color.label_bg_color));
        labelBgPaint.setStyle(Paint.Style.FILL);

        labelTextPaint = new Paint();
        labelTextPaint.setStyle(Paint.Style.FILL);
        labelTextPaint.setStrokeWidth(3f);
        labelTextPaint.setTextSize(6.8f);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        labelTextPaint.setColor(UIUtils.getColor(R.color.map_path_color));

        // Thick rounded stroke; redraw uses it only as the paint for the gyro robot bitmap.
        thickPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thickPathPaint.setColor(ColorUtils.pickColorByAppType(
                getResources().getColor(R.color.gyro_fill_color_type1),
                getResources().getColor(R.color.gyro_fill_color_type2),
                getResources().getColor(R.color.gyro_fill_color_type3))
        );
        thickPathPaint.setAntiAlias(true);// 抗锯齿
        thickPathPaint.setStrokeWidth(25);// 画笔的宽度
        thickPathPaint.setStyle(Paint.Style.STROKE);// 画笔的样式，描边
        CornerPathEffect effect = new CornerPathEffect(10); // 设置拐角弧度

        thickPathPaint.setPathEffect(effect);

        pathPaint = new Paint();
        pathPaint.setColor(UIUtils.getColor(R.color.map_path_color));
        pathPaint.setAntiAlias(true);// 抗锯齿
        pathPaint.setStrokeWidth(1);// 画笔的宽度
        pathPaint.setStyle(Paint.Style.STROKE);// 画笔的样式，描边
        CornerPathEffect effect1 = new CornerPathEffect(1); // 设置拐角弧度

        pathPaint.setPathEffect(effect1);

        pointPaint = new Paint();
        pointPaint.setColor(UIUtils.getColor(R.color.robot_point_color));
        pointPaint.setAntiAlias(true);// 抗锯齿
        pointPaint.setStrokeWidth(4);// 画笔的宽度
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);// 画笔的样式，是实心的
    }

    public void setMatrixCallback(MatrixCallback matrixCallback) {
        this.matrixCallback = matrixCallback;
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
     * Feeds pinch gestures to the detector, then pans once the finger has moved more than 20 px
     * from where it went down. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (canScale)
            scaleDetector.onTouchEvent(event); // 缩放

        // 多指操作
        if (event.getPointerCount() > 1) {
            // A second finger blocks panning until the next ACTION_DOWN.
            hasMultiTouch = true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = x;
                touchDownY = y;
                hasMultiTouch = false;
            }
            break;

            case MotionEvent.ACTION_MOVE:
                if (!scaling) {
                    int moveX = Math.abs(x - touchDownX);
                    int moveY = Math.abs(y - touchDownY);
                    // Past the threshold, each move pans by the change since the previous event,
                    // not from the down point.
                    if ((moveX > 20 || moveY > 20) && !hasMultiTouch && canScale) {
                        // 平移
                        int dx = x - lastTouchX;
                        int dy = y - lastTouchY;
                        matrix.postTranslate(dx, dy);
                        if (matrixCallback != null) {
                            matrixCallback.onTranslate(dx, dy);
                        }
                        isDragging = true;
                        redraw();
                    }
                }
                // Tracked on every move, even below the threshold, so the first pan step has no
                // jump.
                lastTouchX = x;
                lastTouchY = y;
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        return true;
    }


    /**
     * Clears pan and zoom; for modelTwo the next draw-loop run zooms to targetScale and centres
     * the map again.
     */
    public void resetMatrix() {
        if (null != matrix) {
            matrix.reset();
        } else {
            matrix = new Matrix();
        }
        if (robotType == IOTConfig.RobotType.modelTwo) {
            autoScale = true;
            firstTranslate = true;
            scaleRatio = targetScale;
        }
    }

    /**
     * Registers dataCallback for gyro packets, connects, then registers transferCallback.
     */
    public void startTransfer() {
        ThingHomeSdk.getTransferInstance().registerTransferDataListener(dataCallback);
        ThingHomeSdk.getTransferInstance().startConnect();
        ThingHomeSdk.getTransferInstance().registerTransferCallback(transferCallback);
    }

    /**
     * 重新调度下一次路径绘制（根据情况）
     */
    public void schedulePathDraw() {
        // Starts the draw loop once: the runnable is made on first use and drawScheduled stops a
        // second post while a loop is running.
        if (handler != null) {
            if (drawPathRunnable == null) drawPathRunnable = new DrawMapPathRunnable();
            if (!drawScheduled) {
                handler.post(drawPathRunnable);
                drawScheduled = true;
            }
        }
    }

    public void setIsHistoryMap(boolean historyMap) {
        isHistoryMap = historyMap;
    }

    public void setEditSetting(boolean editing) {
        isEditing = editing;
    }

    public void setShowPlanSquare(boolean show) {
        showPlanSquare = show;
    }

    public void setShowPointSquare(boolean show) {
        showPointSquare = show;
    }

    public void setShowForbidSquare(boolean show) {
        showForbidSquare = show;
    }

    public void setIsMapManagement(boolean isMapManagement) {
        this.isMapManagement = isMapManagement;
    }

    public void setFirstFirstTranslate(boolean first) {
        firstTranslate = first;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    /**
     * Draw loop: draws when not dragging or scaling and the surface is ready, then always reposts
     * itself 20 ms later until surfaceDestroyed removes it. modelOne also needs points or
     * hasMapData; for other types besides modelTwo the check passes but nothing is drawn.
     */
    public class DrawMapPathRunnable implements Runnable {
        @Override
        public void run() {
            drawScheduled = true;
            if (!isDragging && !scaling && surfaceReady && (robotType == IOTConfig.RobotType.modelOne ? (currentPoints.size() > 0 || hasMapData) : true)) {
                if (robotType == IOTConfig.RobotType.modelOne) {
                    redraw();
                } else if (robotType == IOTConfig.RobotType.modelTwo) {
                    // The one-time zoom goes in before computeInitialOffset, so a negative
                    // centring shift, pre-translated, is multiplied by the zoom while a positive
                    // one is not.
                    if (autoScale && targetScale != 0) {
                        scaleRatio = targetScale;
                        matrix.postScale(scaleRatio, scaleRatio, robotX, robotY);
                        autoScale = false;
                    }
                    computeInitialOffset();
                    redraw();
                }
            }
            handler.postDelayed(this, 20);
        }
    }

    /**
     * 计算地图与机器人图标的初始偏移量。
     */
    public final void computeInitialOffset() {
        // Shifts the map once so its known-area centre sits on the anchor; centerX 540 and
        // laserCenterX 500 give offsetX 40. It waits for a laser position and a non-zero centre.
        if (laserX > 0 && laserY > 0) {
            if (firstTranslate && laserCenterX != 0 && laserCenterY != 0) {
                firstTranslate = false;
                offsetX = centerX - laserCenterX;
                offsetY = centerY - laserCenterY;

                // Positive shifts are added after the zoom in screen pixels; negative ones before
                // it, so they are multiplied by the zoom.
                if (offsetX > 0) {
                    matrix.postTranslate(offsetX, 0);
                } else {
                    matrix.preTranslate(offsetX, 0);
                }
                if (offsetY > 0) {
                    matrix.postTranslate(0, offsetY);
                } else {
                    matrix.preTranslate(0, offsetY);
                }
            }
        }
    }


    /**
     * Fetches history in pages of 500 from startRow, adding each page to historyRecords and
     * following getStartRow while more pages exist. On the last page it loads the points if
     * startTime is positive or the record ended at most 5 minutes ago, then starts live transfer;
     * errors and empty results go straight to live transfer.
     */
    public void requestHistory(int startTime, String startRow) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("size", 500);
        params.put("start", startRow);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.latest", "2.0", params, HistoryRecordBean.class, new IThingDataCallback<HistoryRecordBean>() {
            @Override
            public void onSuccess(HistoryRecordBean result) {
                if (result == null || result.getDataList() == null) {
                    startTransfer();
                    return;
                }
                historyRecords.addAll(result.getDataList());
                if (result.isHasNext()) {
                    requestHistory(startTime, result.getStartRow());
                } else {
                    // End time is compared in seconds, with a 300 s allowance.
                    long endTime = result.getEndTime() + 5 * 60;
                    long now = System.currentTimeMillis() / 1000;
                    if ((startTime > 0 || now <= endTime) && historyRecords.size() > 0) {
                        loadHistoryPoints(historyRecords);
                    }
                    startTransfer();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                startTransfer();
            }
        });
    }

    public void setForbidData(String forbidData) {
        this.forbidData = forbidData;
    }

    public String getForbidData() {
        return forbidData;
    }

    /**
     * 处理  激光图显示
     */
    public final void dealLaserMap() {
        // One task instance is reused for every map frame.
        if (dealLaserMapTask == null) {
            dealLaserMapTask = new DealLaserMapTask();
        }
        ThreadPoolProxyFactory.getInstance().execute(dealLaserMapTask);
    }

    /**
     * 解析 激光路径 数据
     */
    public final void dealLaserPath() {
        if (dealLaserPathTask == null) {
            dealLaserPathTask = new DealLaserPathTask();
        }
        ThreadPoolProxyFactory.getInstance().execute(dealLaserPathTask);
    }

    /**
     * Load result; the calls in this class only pass false.
     */
    public interface CallBack {
        void onLoadResult(boolean loadResult);
    }

    /**
     * Lets another view mirror each pan step and each incremental zoom.
     */
    public interface MatrixCallback {

        void onTranslate(int dx, int dy);

        void onScaleChanged(float scaleX, float scaleY, float px, float py);

    }
}
