/*
 * Renders a robot cleaning map on a SurfaceView and lets the user pan, zoom and tap rooms. A map
 * packet goes to applyMapHeader, which reads the robot position at once and then decodes the LZ4
 * grid on an io thread into cell types, room ids, room records and pixel colors. applyPathData
 * turns a point packet into a Path, but only after a header has set laserX and laserY.
 * refreshWithHouse recolors cells, applies the one-time base scale and centering translation to
 * the shared Matrix, and calls drawFrame, which draws everything through that Matrix. Touches move
 * the same Matrix and, depending on editState, act on the tapped room.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.quatator.robotlife.R;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.HouseInfoBean;
import com.quatator.robotlife.bean.MapHouseIndexBean;
import com.quatator.robotlife.helper.MapAuxiliaryData;
import com.quatator.robotlife.helper.MapScaleConversionHelper;
import com.quatator.robotlife.helper.SelectZoneHelper;
import com.quatator.robotlife.helper.ZoneMaxMinXY;
import com.quatator.robotlife.observable.BaseObserver;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MapEditSurfaceView extends SurfaceView {
    /**
     * Tag for debug logs, used by this view and by the callback classes in this package that reach
     * it through their mapView field.
     */
    String logTag = "RobotMapTextureView";
    private Context context;
    private int screenWidth, screenHeight;
    /**
     * These hold the screen-space center of the occupied area (cells of type 0 or 1), rounded from
     * computeBounds. A zero value makes applyInitialTranslate wait.
     */
    private int mapMinX = 0, mapMinY = 0;
    /**
     * Set by startLoad. SweeperByteDataCallback calls equals on it, so it must be set before any
     * pushed byte data arrives.
     */
    String devId;
    /**
     * Fit-to-screen zoom derived in decodeMap. It stays 0 until a map has been decoded, and the
     * initial scale step is skipped while it is 0.
     */
    private float baseScale =0f;
    /**
     * Zoom used to scale the initial translation and passed to tap hit-testing. It is replaced by
     * baseScale when the initial scale is applied or the matrix is reset. Pinch zooms change only
     * the Matrix, not this value.
     */
    private float scaleRatio = 2.0f;
    private CallBack callBack;
    /**
     * Together with loadingShown this gates the loading callback. startLoad reports true only
     * while loadAllowed is set, and notifyLoadEnd clears loadAllowed for good, so the indicator
     * can be shown and hidden at most once per view.
     */
    private boolean loadAllowed = true;
    private int robotType;
    private boolean loadingShown = false;
    /**
     * When false, onTouchEvent skips both the pinch detector and drag panning; taps are still
     * handled.
     */
    private boolean scaleEnabled = true;
    private DivideZoneCallBack divideZoneCallBack;
    private ReNameCallBack reNameCallBack;
    private CustomizedCallBack customizedCallBack;

    /**
     * Same as applyPathData: the packet is stored, and it is parsed only if a map header has
     * already set laserX and laserY.
     */
    public void setPathLaserData(byte[] pathLaser) {
        applyPathData(pathLaser);
    }


    /**
     * Returns the top-left screen position of the map bitmap before the Matrix is applied, as last
     * computed by decodeMap or drawFrame.
     */
    public float[] getMapOxyOffset() {
        return new float[]{mapOffsetX, mapOffsetY};
    }
    /**
     * Returns the point the map is centered on: half the screen width, and half of the screen
     * height minus 156dp.
     */
    public int[] getScreenOxy() {
        return new int[]{originX, originY};
    }

    /**
     * Returns the per-cell room id array from decodeMap itself rather than a copy; it is null
     * before the first decode.
     */
    public int[] getMapHouseIs() {
        return houseIdMap;
    }

    /**
     * Receives the same pan deltas and pinch factors that onTouchEvent applies to the Matrix, in
     * the same order.
     */
    public interface MatrixCallback {
        void onTranslate(int dx, int dy);
        void onScale(float scaleX, float scaleY, float pivotX, float pivotY);
    }

    private MatrixCallback matrixCallback;

    public interface CallBack {
        void onLoading(boolean isLoading);
    }

    /**
     * Cancels the latest map decode, refresh and path parse. Each call of loadMapData,
     * refreshWithHouse and loadPathData overwrites its Disposable field, so earlier runs still in
     * flight are not reached.
     */
    public void disposeRequests() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        if (mapDataDisposable != null && !mapDataDisposable.isDisposed()) {
            mapDataDisposable.dispose();
        }
        if (pathDisposable != null && !pathDisposable.isDisposed()) {
            pathDisposable.dispose();
        }
    }

    public void setMatrixCallback(MatrixCallback callback) {
        this.matrixCallback = callback;
    }

    public MatrixCallback getMatrixCallback() {
        return matrixCallback;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }
    public interface DivideZoneCallBack {
        void onDivide(float[] zone, int houseId, int houseIndex, boolean hasSelectedArea);
    }
    public interface ReNameCallBack {
        void onRename(int houseId, int houseIndex);
    }
    public interface CustomizedCallBack {
        void onCustomized(int houseId, int houseIndex);
    }
    /**
     * Replaces the room records in place and repaints every cell (operateHouse true with no room
     * id), so selection flags in the new list show on the bitmap.
     */
    public void setHouseList(List<HouseInfoBean> houseList) {
        houseInfos.clear();
        houseInfos.addAll(houseList);
        refreshWithHouse(true, -1);
    }

    /**
     * Returns the offsets computed once by applyInitialTranslate; both stay 0 until that runs.
     */
    public int[] getOffsetXY() {
        return new int[]{offsetX, offsetY};
    }

    /**
     * Set when the surface is destroyed. The next surfaceCreated then resets the Matrix and
     * redraws, because lockCanvas yields no canvas while the surface is gone.
     */
    private boolean pendingRefresh;
    /**
     * Sizes and paints are built before the surface callback is registered, so they exist before
     * any draw.
     */
    private void initView() {
        initSizes();
        initPaints();
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The first frame only clears to the background color; the locked canvas is also
                // kept in currentCanvas.
                Canvas canvas = holder.lockCanvas();
                currentCanvas = canvas;
                try {
                    canvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.map_background));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                // After a destroy/recreate cycle the Matrix is cleared, and the asynchronous
                // refresh re-applies the base scale and centering. That refresh checks
                // surfaceReady, which is set just below.
                if (pendingRefresh) {
                    resetMatrix();
                    refreshWithHouse(false, -1);
                }
                pendingRefresh = false;
                surfaceReady = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Drops any queued draw runnable so it does not draw to the vanished surface;
                // pendingRefresh is set either way.
                if (handler != null && drawRunnable != null) {
                    handler.removeCallbacks(drawRunnable);
                    pendingRefresh = true;
                }
                pendingRefresh = true;
            }
        });
        setFocusable(true); // 确保可以获得焦点

        //保持屏幕常亮
        setKeepScreenOn(true);
        setFocusableInTouchMode(true);
    }

    /**
     * For modelTwo, the pointer and robot bitmaps are both decoded at resource size. For every
     * other type only the pointer is loaded, scaled to 16dp; robotBitmap is then left as it was,
     * null unless set before, and drawIconAt skips a null bitmap.
     */
    public void loadRobotIcon() {
        if (robotType == IOTConfig.RobotType.modelTwo) {
            pointerBitmap = BitmapFactory.decodeResource(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.ic_map_pointer_1, R.mipmap.ic_map_pointer_2, R.mipmap.ic_map_pointer_3));
            robotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_robot);
        } else {
            int width = UIUtils.dpToPx(16);
            Bitmap bitmapPatterWallpaper = BitmapFactory.decodeResource(getResources(), ColorUtils.pickResIdByAppType(R.mipmap.ic_map_pointer_1, R.mipmap.ic_map_pointer_2, R.mipmap.ic_map_pointer_3));
            pointerBitmap = scaleBitmap(bitmapPatterWallpaper, width, width);
        }
    }

    /**
     * Scales each axis on its own into a filtered copy, so the aspect ratio is not kept. For
     * example, a 64×32 source scaled to 48×48 uses factors 0.75 and 1.5.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, scaleMatrix, true);
    }

    public void setOnDivideZoneCallBack(DivideZoneCallBack divideZoneCallBack) {
        this.divideZoneCallBack = divideZoneCallBack;
    }

    public void setOnReNameCallback(ReNameCallBack reNameCallBack) {
        this.reNameCallBack = reNameCallBack;
    }

    public void setOnCustomizedCallBack(CustomizedCallBack customizedCallBack) {
        this.customizedCallBack = customizedCallBack;
    }

    /**
     * bgPaint fills the label backgrounds, pathPaint strokes the route and is also passed when
     * drawing the map bitmap, and pointPaint draws the fallback end dot.
     */
    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(UIUtils.getColor(R.color.map_path));
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(10);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(UIUtils.getColor(R.color.map_path));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        pathPaint = new Paint();
        pathPaint.setColor(UIUtils.getColor(R.color.map_path));
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(1);
        pathPaint.setStyle(Paint.Style.STROKE);

        // 设置 PathEffect 使路径点连接的线圆润
        CornerPathEffect dashPathEffect = new CornerPathEffect(1);
        // A corner radius of 1 rounds the joints between path segments.
        pathPaint.setPathEffect(dashPathEffect);

        pointPaint = new Paint();
        pointPaint.setColor(UIUtils.getColor(R.color.map_point));
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(4);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private SurfaceHolder surfaceHolder;
    private Paint pointPaint;
    private Paint bgPaint, textPaint;
    private Paint pathPaint;

    private int screenCenterX, mapCenterY;
    private Matrix matrix = new Matrix();
    /**
     * Uses the full screen size, not the view's measured size. The vertical center leaves out
     * 156dp: a 2000px screen at 3x density gives originY = (2000 − 468) / 2 = 766.
     */
    private void initSizes() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        // 计算中心点
        screenCenterX = screenWidth / 2;
        mapCenterY = originY = (screenHeight - UIUtils.dpToPx(156)) / 2;
        originX = screenCenterX;
    }

    private boolean isMultiTouch, isScaling, isDragging;
    private int downX, downY, lastTouchY, lastX;
    private long downTime;
    private int offsetX = 0, offsetY = 0;
    /**
     * Created in a field initializer, which runs after the superclass constructor, so getContext()
     * is already set. Each pinch step post-scales the Matrix around the finger focus under the
     * Matrix lock, notifies matrixCallback and redraws at once.
     */
    private final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            synchronized (matrix) {
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            if (matrixCallback != null) {
                matrixCallback.onScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            drawFrame();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // While a pinch is active, isScaling blocks drag panning and the one-time scale and
            // translate step.
            isScaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling = false;
        }
    });

    private boolean surfaceReady;
    private Handler handler;

    /**
     * Header fields are big-endian unsigned 16-bit values divided by 10 with truncation. Bytes 8–9
     * and 10–11 give the robot position; bytes 14–15 and 16–17 give its icon offset. For example,
     * 0x01 0x2C is 300 and becomes 30. mapData is replaced even when the packet is rejected:
     * packets shorter than 18 bytes only end the loading state and redraw with the previous
     * bitmap.
     */
    public void applyMapHeader(byte[] mapData) {
        this.mapData = mapData;
        if (mapData == null || mapData.length < 18) {
            notifyLoadEnd();
            refreshWithHouse(false, -1);
            return;
        }
        byte sessionId = mapData[0];
        // Masking with 0xFF00 after the shift drops the sign extension of a negative byte, so 0xFF
        // contributes 0xFF00, not a negative value.
        int laserXi = mapData[8] << 8 & 0xFF00;
        int laserXi1 = mapData[9] & 0xFF;
        laserX = (laserXi + laserXi1) / 10;
        int laserYi = mapData[10] << 8 & 0xFF00;
        int laserYi1 = mapData[11] & 0xFF;
        laserY = (laserYi + laserYi1) / 10;
        int laserXi2 = mapData[14] << 8 & 0xFF00;
        int laserXi3 = mapData[15] & 0xFF;
        laserOffsetX = (laserXi2 + laserXi3) / 10;
        int laserYi2 = mapData[16] << 8 & 0xFF00;
        int laserYi3 = mapData[17] & 0xFF;
        laserOffsetY = (laserYi2 + laserYi3) / 10;
        // The position fields are set here before the io decode starts, so applyPathData already
        // accepts a path while the grid is still being decoded.
        loadMapData();
    }

    /**
     * The first byte is read, so the packet must be non-null and non-empty. The packet is stored
     * before the header check, so getPathLaserData returns it even when it is not parsed yet.
     */
    public void applyPathData(byte[] pathLaser) {
        this.pathData = pathLaser;
        byte sessionId = pathData[0];
        if (laserX == -1 || laserY == -1) return;
        loadPathData();
    }

    /**
     * -1 means no map header has been read; drawFrame, applyPathData and applyInitialTranslate all
     * wait for real values.
     */
    private int laserX = -1;
    private int laserY = -1;
    private int laserOffsetX;
    private byte[] mapData;
    private Bitmap mapBitmap;
    /**
     * Last path point relative to the screen center, with y positive upwards; getLaserLastPath
     * adds laserX and laserY back.
     */
    private int laserLastX;

    public byte[] getLaserMapData() {
        return mapData;
    }

    /**
     * Returns {0, 0} until a path packet has been stored. Example: laserX 30 and laserLastX −12
     * give 18.
     */
    public int[] getLaserLastPath() {
        if (pathData != null) {
            return new int[]{laserX + laserLastX, laserY + laserLastY};
        } else {
            return new int[]{0, 0};
        }
    }

    private Bitmap robotBitmap, pointerBitmap;
    private int laserOffsetY, laserScreenX, laserScreenY;
    private Path laserPath;
    private int laserLastY;
    private byte[] pathData;
    /**
     * One-shot flags used by applyRefresh and DrawMapPathRunnable. resetMatrix sets both again,
     * while setFirstFirstTranslate sets only the translate flag.
     */
    private boolean needsInitialTranslate = true;
    private boolean needsScaleReset = true;

    /**
     * Package-visible so it can be assigned from outside; when it is set, release stops both of
     * its data channels.
     */
    IThingSweeperKit sweeperKit;

    /**
     * Decodes the stored mapData on an io thread. Then, on the main thread, it starts a refresh
     * without recoloring (operateHouse false) and disposes its own subscription. decodeMap already
     * built the bitmap, so the refresh only scales, centers and draws.
     */
    private void loadMapData() {
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        parseMapData(mapData);
                        emitter.onNext(1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        refreshWithHouse(false, -1);
                        if (mapDataDisposable != null && !mapDataDisposable.isDisposed()) {
                            mapDataDisposable.dispose();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mapDataDisposable = d;
                    }
                });
    }

    private Disposable mapDataDisposable;

    /**
     * Bytes 4–5 and 6–7 are the big-endian grid width and height; 0x01 0x90 is 400 columns.
     * Packets of 24 bytes or fewer keep the old grid, fill openCvOutput with type 3 (drawn in
     * blockedColor on the next full repaint) and end the loading state.
     */
    private void parseMapData(byte[] mapData) {
        if (mapData != null && mapData.length > 24) {
            try {
                mapWidth = (mapData[5] & 0xFF) + (mapData[4] << 8 & 0xFF00);
                mapHeight = (mapData[7] & 0xFF) + (mapData[6] << 8 & 0xFF00);
                mapOffsetX = originX - mapWidth / 2;
                mapOffsetY = originY - mapHeight / 2;
                // 前24字节为头部，其后为LZ4压缩的地图数据
                int compressedLength = mapData.length - 24;
                byte[] compressed = new byte[compressedLength];
                System.arraycopy(mapData, 24, compressed, 0, compressedLength);
                // Everything after the 24-byte header goes to Lz4Util. An exception thrown before
                // or during decompression is caught below and only ends the loading state.
                byte[] decompressed = Lz4Util.safeDecompressorByte(compressed, 500000);
                decodeMap(laserX, laserY, mapWidth, mapHeight, decompressed);
            } catch (Exception e) {
                e.printStackTrace();
                notifyLoadEnd();
            }
        } else {
            notifyLoadEnd();
            Arrays.fill(openCvOutput, (byte) 3);
        }
    }

    /**
     * Recolors every cell, then runs the same one-time scale and translate step as applyRefresh,
     * and draws. It works on the view stored in mapView, which must be assigned before the
     * runnable runs. release and surfaceDestroyed remove it from the handler through drawRunnable.
     */
    public class DrawMapPathRunnable implements Runnable {
        public MapEditSurfaceView mapView;
        public DrawMapPathRunnable() {
        }

        @Override
        public void run() {
            // 使用新的位图更新画布
            mapView.rebuildBitmap();
            if (!mapView.isDragging && !mapView.isScaling && mapView.surfaceReady) {
                if (mapView.needsScaleReset && mapView.baseScale != 0.0f) {
                    mapView.scaleRatio = mapView.baseScale;
                    mapView.matrix.postScale(mapView.scaleRatio, mapView.scaleRatio, mapView.screenCenterX, mapView.mapCenterY);
                    mapView.needsScaleReset = false;
                }
                mapView.applyInitialTranslate();
            }

            //重新绘制地图
            mapView.drawFrame();
        }
    }

    /**
     * Re-parses the stored path on whichever thread runs it. run is synchronized on the task
     * object, so it only serializes runs of the same instance.
     */
    public class DealLaserPathTask implements Runnable {
        public MapEditSurfaceView mapView;

        public DealLaserPathTask() {
        }

        @Override
        public synchronized void run() {
            mapView.parsePathData(mapView.pathData);
        }
    }

    /**
     * Re-decodes the stored map packet on whichever thread runs it, through the view in mapView;
     * like the path task, it locks only on itself.
     */
    public class DealLaserMapTask implements Runnable {
        public MapEditSurfaceView mapView;

        public DealLaserMapTask() {
        }

        @Override
        public synchronized void run() {
            mapView.parseMapData(mapView.mapData);
        }
    }

    /**
     * Stretches the whole bitmap into a box whose top-left is (x, translateYScreen), scaleIconSize
     * wide and iconHeight tall; a null bitmap draws nothing.
     */
    public void drawIconAt(Canvas canvas, Bitmap bitmapPatterWallpaper, int x, int translateYScreen, int scaleIconSize, int iconHeight) {
        Rect dst = new Rect(x, translateYScreen, x + scaleIconSize, translateYScreen + iconHeight);
        // Draw the scaled bitmap to the canvas
        if (bitmapPatterWallpaper != null) {
            canvas.drawBitmap(bitmapPatterWallpaper, null, dst, null);
        }
    }

    /**
     * The defaults of 601 size the initial openCvOutput below (601 × 601 = 361201 cells), because
     * field initializers run in textual order; parseMapData replaces them from each header.
     */
    private int mapOffsetY = 0, mapOffsetX = 0, mapWidth = 601,mapHeight = 601;

    /**
     * Loaded once in the constructor. defaultColor is for rooms outside the palette, selectedColor
     * for type-1 cells, and blockedColor for any type other than 0 and 1.
     */
    private final int defaultColor, spareColor, selectedColor, blockedColor;
    /**
     * Twelve colors each; a room id picks one by id % 12, so rooms 2 and 14 share a color.
     */
    int[] houseColors;
    int[] unselectedHouseColors;
    /**
     * Per-cell type (low two bits of each grid byte), row-major with index y * mapWidth + x; the
     * tap handlers and label bounds read it.
     */
    byte[] openCvOutput = new byte[mapWidth * mapHeight];

    public byte[] getMapOpenCvOutput() {
        return openCvOutput;
    }

    public byte[] getPathLaserData() {
        return pathData;
    }

    /**
     * ARGB value per cell, filled by paintCell and turned into mapBitmap. decodeMap reuses the
     * array when the cell count stays the same.
     */
    int[] pixelColors;

    /**
     * Returns without painting until decodeMap has allocated pixelColors. Type-0 cells get their
     * room's color. In edit states 1, 3 and 6 the shade follows the room's select flag: selected
     * room 14 uses houseColors[2], unselected room 14 uses unselectedHouseColors[2]. Ids past the
     * palette limit, or cells beyond houseIdMap, get defaultColor. Type 1 gets selectedColor and
     * any other type blockedColor.
     */
    private void paintCell(byte paintType, int index) {
        if (pixelColors == null) {
            return;
        }
        if (paintType == 0) {
            int color;
            if (editState == 1 || editState == 3 || editState == 6) {
                if (houseIdMap == null || houseIdMap.length <= index) {
                    color = defaultColor;
                } else {
                    int houseId = houseIdMap[index];
                    if (isHouseSelected(houseId)) {
                        if (houseId <= 32) {
                            color = houseColors[houseId % 12];
                        } else {
                            color = defaultColor;
                        }
                    } else {
                        if (houseId <= 32) {
                            color = unselectedHouseColors[houseId % 12];
                        } else {
                            color = defaultColor;
                        }
                    }
                }
            } else {
                if (houseIdMap == null || houseIdMap.length <= index) {
                    color = defaultColor;
                } else {
                    int houseId = houseIdMap[index];
                    if (houseId < 32) {
                        color = houseColors[houseId % 12];
                    } else {
                        color = defaultColor;
                    }
                }
            }
            pixelColors[index] = color;
        } else if (paintType == 1) {
            pixelColors[index] = selectedColor;
        } else {
            pixelColors[index] = blockedColor;
        }
    }

    private int originY = 0, originX = 0;
    /**
     * Room records shared by drawing, tap handling and getHouseInfoBeanList, which returns this
     * same list. decodeMap rebuilds it from a room block, and setHouseList replaces its contents.
     */
    private List<HouseInfoBean> houseInfos = new ArrayList<>();
    /**
     * Room id per cell, from 0 to 63.
     */
    private int[] houseIdMap;
    /**
     * One entry per room id seen in the grid, listing that room's cell indexes, so refreshHouse
     * can repaint one room without scanning the whole grid.
     */
    private List<MapHouseIndexBean> houseIndexBeans = new ArrayList<>();
    private String hexDigits = "0123456789ABCDEF";

    /**
     * Fills the type, room-id and color arrays from the decompressed grid, reads optional room
     * records that follow it, then derives the centering point and base zoom and builds the
     * bitmap. Any exception is caught and printed, leaving the fields as far as they got.
     */
    private void decodeMap(int x0, int y0, int mapWidth, int mapHeight, byte[] rawData) {
        final int length = mapWidth * mapHeight;
        mapOffsetX = originX - mapWidth / 2;
        mapOffsetY = originY - mapHeight / 2;
        // pixelColors is kept when the cell count matches. houseIdMap and openCvOutput are always
        // new arrays, so references handed out earlier keep the old data.
        if (pixelColors == null || pixelColors.length != length) {
            pixelColors = new int[length];
        }
        houseIdMap = new int[length];
        openCvOutput = new byte[length];
        houseIndexBeans.clear();
        try {
            /*保存《3、2、1、0》，返回的OpencvData数据*/
            final byte[] openCvData = new byte[length];

            // Example: byte 0x1D gives room (0x1D & 0xFC) >> 2 = 7 and type 0x1D & 0x03 = 1. Cells
            // past the end of rawData keep room 0 and type 0.
            for (int i = 0; i < length; i++) {
                if (i < rawData.length) {
                    // 高6位为房间id
                    int houseIndex = (rawData[i] & 0xFC) >> 2;
                    // 低2位为格子类型
                    openCvData[i] = (byte) (rawData[i] & 0x03);
                    houseIdMap[i] = houseIndex;
                    // A room seen for the first time gets a new entry; later cells of that room
                    // are appended to its index list. The lookup is a linear scan over the rooms
                    // seen so far, repeated for each cell.
                    MapHouseIndexBean mapHouseIndexBean = findHouseIndexBean(houseIndex);
                    if (mapHouseIndexBean != null) {
                        mapHouseIndexBean.getIndexList().add(i);
                        houseIndexBeans.set(mapHouseIndexBean.getIndex(), mapHouseIndexBean);
                    } else {
                        List<Integer> houseIndex1 = new ArrayList<>();
                        houseIndex1.add(i);
                        MapHouseIndexBean mapHouseIndexBean1 = new MapHouseIndexBean(houseIndex, houseIndex1);
                        houseIndexBeans.add(mapHouseIndexBean1);
                    }
                }
            }

            // Room block layout: the byte at length is a header byte, the next is the unsigned
            // record count, and 47-byte records follow. For example, 3 records take 141 bytes.
            if (rawData.length >= length + 2) {
                byte roomHeader = rawData[length];
                int numRecords = rawData[length + 1] & 0xFF; // Ensure unsigned byte
                int recordCount = 47;  // 每条房间信息的字节长度
                if (rawData.length >= length + numRecords * recordCount) {
                    byte[] roomData = new byte[numRecords * recordCount];
                    if (rawData.length - length - 2 < numRecords * recordCount) {
                        System.arraycopy(rawData, length + 2, roomData, 0, rawData.length - length - 2);
                    } else {
                        System.arraycopy(rawData, length + 2, roomData, 0, numRecords * recordCount);
                    }
                    // houseInfos is replaced only when a room block passes the size check;
                    // otherwise the previous records stay.
                    houseInfos.clear();
                    for (int i = 0; i < numRecords; i++) {
                        byte[] recordData = new byte[recordCount];
                        System.arraycopy(roomData, i * recordCount, recordData, 0, recordCount);
                        // Record layout: bytes 0–1 are the room id and bytes 4–5 a second id, both
                        // big-endian. Byte 11 is the clean count and byte 12 the water level (1–3
                        // pick an icon in loadStatusIcon). A non-zero byte 26 means bytes 27 to
                        // 45, 19 bytes, hold the UTF-8 name; otherwise the name is empty.
                        int roomId = ((recordData[1] & 0xFF) + ((recordData[0] << 8) & 0xFF00)); // Unsigned byte handling
                        int unUseAreaId = (((recordData[5] & 0xFF) + ((recordData[4] << 8) & 0xFF00))); // Unsigned byte handling
                        byte cleanTimes = recordData[11];
                        byte waterTankLevel = (recordData[12]);
                        String houseName = recordData[26] == 0 ? "" : UIUtils.decodeUtf8Stripped(Arrays.copyOfRange(recordData, 27, 19 + 27));
                        HouseInfoBean houseInfoBean = new HouseInfoBean(roomId, unUseAreaId, cleanTimes, waterTankLevel, houseName);
                        houseInfos.add(houseInfoBean);
                    }
                }
            }
            /*保存《3、2、1、0》，返回的OpencvData数据回显*/
            System.arraycopy(openCvData, 0, openCvOutput, 0, openCvOutput.length);
            // 计算地图中心和缩放比例
            float[] center = computeBounds(openCvOutput, mapWidth, mapHeight);

            // computeBounds also paints every cell into pixelColors. Its first two values, the
            // screen center of the occupied area, are kept rounded for applyInitialTranslate.
            mapMinX = UIUtils.roundToInt(center[0]);
            mapMinY = UIUtils.roundToInt(center[1]);

            float v = UIUtils.roundFloat(center[2], 3);

            // 1.2 is added to the rounded fit scale: a fit of 2.3 gives baseScale 3.5, and the
            // default 3.2, used when no fit is found, gives 4.4.
            baseScale = scaleRatio = v + 1.2f;

            // Create bitmap from pixel array
            mapBitmap = Bitmap.createBitmap(pixelColors, mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first bean with this room id, after recording its list position through
     * setIndex, or null if the room has not been seen yet.
     */
    private MapHouseIndexBean findHouseIndexBean(int houseId) {
        for (int i = 0; i < houseIndexBeans.size(); i++) {
            MapHouseIndexBean mapHouseIndexBean = houseIndexBeans.get(i);
            if (houseId == mapHouseIndexBean.getHouseId()) {
                mapHouseIndexBean.setIndex(i);
                return mapHouseIndexBean;
            }
        }
        return null;
    }

    /**
     * When drawRunnable is set, removeCallbacksAndMessages(null) clears every pending callback and
     * message on the handler given to startLoad, not only this view's. drawRunnable is then
     * nulled, so later surfaceDestroyed calls only set pendingRefresh.
     */
    public void release() {
        if (sweeperKit != null) {
            sweeperKit.stopConnectSweeperDataChannel();
            sweeperKit.stopConnectSweeperByteDataChannel();
        }
        disposeRequests();
        if (handler != null && drawRunnable != null) {
            handler.removeCallbacks(drawRunnable);
            handler.removeCallbacksAndMessages(null);
            drawRunnable = null;
        }
        if (matrix != null) {
            matrix.reset();
        }
    }

    /**
     * Scans all cells once, painting each and tracking the bounding box of type-0 and type-1
     * cells. Box centers are moved into screen space by mapOffsetX and mapOffsetY: columns 50..150
     * with mapOffsetX 440 give 540. When maxX or maxY is still 0, the screen center is used
     * instead. center[2] starts at 3.2 and becomes the smaller fit only if both fits are non-zero.
     * If openCvOutput is too short, nothing is painted and the center stays 0, which keeps
     * applyInitialTranslate from running.
     */
    public float[] computeBounds(byte[] openCvOutput, int mapWidth, int mapHeight) {
        float[] center = new float[3];
        center[2] = 3.2f;
        int maxX = 0;
        int maxY = 0;
        int minX = mapWidth - 1;
        int minY = mapHeight - 1;
        if (openCvOutput != null && openCvOutput.length >= mapWidth * mapHeight) {
            for (int i = 0; i < (mapWidth * mapHeight); i++) {
                byte headByte = openCvOutput[i];
                paintCell(headByte, i);
                if (headByte == 0 || headByte == 1) {
                    int x = i % mapWidth;
                    int y = i / mapWidth;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
            float scale = 0, scale2 = 0;
            if (maxY == 0 || minY == mapHeight) {
                center[1] = mapCenterY;
            } else if (minY != maxY) {
                center[1] = minY + mapOffsetY + (maxY - minY) / 2.0f;
                scale = computeScaleY(maxY - minY);
            } else if (minY == maxY) {
                center[1] = minY + mapOffsetY;
            }
            if (maxX == 0 || minX == mapWidth - 1) {
                center[0] = screenCenterX;
            } else if (minX != maxX) {
                center[0] = minX + mapOffsetX + (maxX - minX) / 2.0f;
                scale2 = computeScaleX(maxX - minX);
            } else if (minX == maxX) {
                center[0] = minX + mapOffsetX;
            }
            if (scale != 0 && scale2 != 0) {
                center[2] = Math.min(scale, scale2);
            }
        }
        return center;
    }

    public int[] getMapWidthHeight() {
        return new int[]{mapWidth, mapHeight};
    }

    public List<HouseInfoBean> getHouseInfoBeanList() {
        return houseInfos;
    }

    public DrawMapPathRunnable drawRunnable;
    /**
     * Runs applyRefresh on an io thread, so drawing goes through the SurfaceHolder off the main
     * thread, then ends the loading state on the main thread. operateHouse with a room id repaints
     * that room; operateHouse with -1 repaints all cells; false only applies pending matrix steps
     * and redraws.
     */
    public void refreshWithHouse(boolean operateHouse, int currentRoomId) {
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public synchronized void subscribe(ObservableEmitter<Object> emitter) {
                        applyRefresh(operateHouse, currentRoomId);
                        emitter.onNext(1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object integer) {
                        notifyLoadEnd();

                        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
                            refreshDisposable.dispose();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        refreshDisposable = d;

                    }
                });
    }

    private Disposable refreshDisposable;

    /**
     * Below a width threshold the zoom is screenWidth / mapWidth + 2.2. At or above it, the zoom
     * fits the span into the screen width minus 30dp, less 1. Example at 3x density: screen 1080
     * and map 400 give xScale 4.9 and a threshold of 960 / 4.9 ≈ 195.9. A span of 300 then gives
     * 990 / 300 − 1 = 2.3, and a span of 100 gives 4.9.
     */
    public float computeScaleX(int w) {
        int screenWidth0 = screenWidth - UIUtils.dpToPx(30);
        //计算x轴缩放比例
        float xScale = UIUtils.roundDoubleToFloat(screenWidth / (mapWidth * 1.0) + 2.2, 3);
        //超过该宽度时按屏幕宽度计算缩放比例
        float xScalePwa = UIUtils.roundFloat((screenWidth - UIUtils.dpToPx(40)) / xScale, 3);
        if (w >= xScalePwa) {
            return UIUtils.roundFloat(1.0f * screenWidth0 / w, 3) - 1;
        } else {
            return xScale;
        }
    }

    /**
     * Fits the span into the screen height minus 156dp: at 3x density, (2000 − 468) / 200 = 7.66.
     * Spans of 10 cells or fewer return 0, which makes computeBounds keep its default zoom.
     */
    public float computeScaleY(int h) {
        int height = UIUtils.dpToPx(156);
        int screenHeight0 = screenHeight - height;
        if (h > 10) {
            //若要保证地图能显示在屏幕上
            return UIUtils.roundFloat(1.0f * screenHeight0 / h, 3);
        } else {
            return 0;
        }
    }

    /**
     * Levels 1, 2 and 3 pick the low, mid and high icons, and any other value gives the default.
     * Each call decodes new bitmaps from resources.
     */
    public Bitmap loadStatusIcon(byte waterTankLevel) {
        Bitmap bitmapPatterWallpaper = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_water_default);
        switch (waterTankLevel) {
            case 1:
                bitmapPatterWallpaper = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_water_low);
                break;
            case 2:
                bitmapPatterWallpaper = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_water_mid);
                break;
            case 3:
                bitmapPatterWallpaper = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_water_high);
                break;
        }
        return bitmapPatterWallpaper;
    }

    /**
     * The Matrix is concatenated first, so pan and zoom apply to the bitmap, icons, path and
     * labels alike, all drawn in untransformed coordinates. Only the background is drawn until
     * both a bitmap and a header position exist. The canvas is posted in finally even if drawing
     * throws, and nothing is posted when no surface gave a canvas.
     */
    public void drawFrame() {
        Canvas canvas = null;
        try {
        canvas = surfaceHolder.lockCanvas(); // 获取画布锁并获得画布
        this.currentCanvas = canvas;

            if (canvas == null) return;
            // 清空画布
            canvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.map_background));
            // 直接应用累积变换
            synchronized (matrix) {
                canvas.concat(matrix); // 应用变换矩阵
            }

            // 绘制地图bitmap
            if (mapBitmap != null &&
                    laserX != -1) {
                // Offsets are recomputed each frame from the current size so the bitmap stays
                // centered on (originX, originY): 400 columns with originX 540 put its left edge
                // at 340. Non-positive sizes fall back to an offset of 300 from the origin.
                mapOffsetX = originX - mapWidth / 2;
                mapOffsetY = originY - mapHeight / 2;
                if (mapHeight <= 0 || mapWidth <= 0) {
                    mapOffsetX = originX - 300;
                    mapOffsetY = originY - 300;
                }
                canvas.drawBitmap(mapBitmap, mapOffsetX, mapOffsetY, pathPaint);
                int iconSize = UIUtils.dpToPx(4);
                //绘制机器人
                if (laserY >= 0 && laserX >= 0) {
                    // The 4dp robot icon is centered on the header position plus its icon offset,
                    // shifted by the bitmap's top-left.
                    drawIconAt(canvas, robotBitmap, UIUtils.roundToInt(laserX + laserOffsetX + mapOffsetX - (iconSize / 2.0f)), UIUtils.roundToInt(laserY + laserOffsetY + mapOffsetY - (iconSize / 2.0f)), iconSize, iconSize);
                }
                //绘制线路
                if (laserPath != null) {
                    canvas.save();
                    canvas.drawPath(laserPath, pathPaint);
                    canvas.restore();
                    // 绘制路径终点
                    int x = laserScreenX - iconSize / 2;
                    int y = laserScreenY - iconSize / 2;
                    // The end of the path is marked at the last parsed point; without a pointer
                    // bitmap, a 2dp dot in pointPaint is drawn instead.
                    if (pointerBitmap != null) {
                        drawIconAt(canvas, pointerBitmap, x, y, iconSize, iconSize);
                    } else {
                        canvas.drawCircle(laserScreenX, laserScreenY, UIUtils.dpToPx(2), pointPaint);
                    }
                }

                // Room labels appear only in edit states 4 and 6.
                if (editState == 4 || editState == 6) {
                    drawHouseLabels(canvas);
                }

                // Reaching this point means a map was drawn, so the loading state can end here.
                notifyLoadEnd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * For each room with usable bounds, draws a pill centered on the room's bounding box holding
     * the name, a 15px-wide water icon and a clean count such as X2. Width is 16 + name width + 8
     * + 15 + count width, e.g. 16 + 40 + 8 + 15 + 12 = 91, and height is 20. Rooms whose bounds do
     * not reach right of and below the bitmap's top-left are skipped.
     */
    private void drawHouseLabels(Canvas canvas) {
        // 绘制房间标签
        if (houseInfos.size() > 0) {
            for (int i = 0; i < houseInfos.size(); i++) {
                // Every room is skipped while the cell arrays do not match the current grid size,
                // since the bounds are computed from them using the current width and height.
                if (openCvOutput.length < mapWidth * mapHeight || houseIdMap.length != mapWidth * mapHeight) {
                    continue;
                }
                int houseId = houseInfos.get(i).getId();
                String houseName = houseInfos.get(i).getHouseName();
                int cleanTimes = houseInfos.get(i).getCleanTimes();
                byte waterTankLevel = houseInfos.get(i).getWaterTankLevel();
                float iconWidth = 15.0f;
                float spaceX = 3.0f;
                // 计算图标的位置
                float labelX0 = 0;
                String cleanTimesText = String.format(Locale.CHINA, "X%s", cleanTimes);
                ZoneMaxMinXY zoneMaxMinXY = MapScaleConversionHelper.getInstance().calculateZoneBounds(openCvOutput, houseIdMap, mapWidth, mapHeight, originX, originY, mapOffsetX, mapOffsetY, houseId);
                float maxY, maxX;
                maxY = zoneMaxMinXY.getMaxY();
                maxX = zoneMaxMinXY.getMaxX();
                if (maxY > mapOffsetY && maxX > mapOffsetX) {
                    // 绘制房间名称、水量图标和清扫次数
                    Rect namebounds = new Rect();
                    Rect timeBounds = new Rect();
                    textPaint.getTextBounds(houseName, 0, houseName.length(), namebounds);
                    textPaint.getTextBounds(cleanTimesText, 0, cleanTimesText.length(), timeBounds);
                    float textWidth = 16.0f + namebounds.right + 8.0f + iconWidth + timeBounds.right;
                    float backgroundHeight = 20.0f;
                    float backgroundWidth = textWidth;
                    float centerY = zoneMaxMinXY.getMinY() + (maxY - zoneMaxMinXY.getMinY()) / 2.0f;
                    float centerX = zoneMaxMinXY.getMinX() + (maxX - zoneMaxMinXY.getMinX()) / 2.0f;

                    centerY = UIUtils.roundFloat(centerY, 0);
                    centerX = UIUtils.roundFloat(centerX, 0);
                    RectF backgroundRect = new RectF(centerX - backgroundWidth / 2, centerY - backgroundHeight / 2, centerX + backgroundWidth / 2, centerY + backgroundHeight / 2);
                    canvas.drawRoundRect(backgroundRect, 35.0f, 35.0f, bgPaint);
                    // 计算文本的起始位置
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    // Adding this offset to the pill's vertical center puts the text's visual
                    // middle on it. Here textX holds the vertical baseline and textY the
                    // horizontal start, 8px in from the pill's left edge.
                    float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                    float textX = backgroundRect.centerY() + baseline;
                    float textY = backgroundRect.centerX() - textWidth / 2 + 8.0f;
                    canvas.drawText(String.format(Locale.CHINA, "%s", houseName), textY, textX, textPaint);
                    // The water icon starts 3px after the name and is 15px wide and 10px tall
                    // around the pill's center; the count text starts 18px after the icon's left
                    // edge.
                    labelX0 = textY + namebounds.right + spaceX;
                    int scaleIconSize = UIUtils.roundToInt(labelX0);
                    int scaleIconSize2 = UIUtils.roundToInt(labelX0 + iconWidth);
                    int translateYScreen = UIUtils.roundToInt(backgroundRect.centerY() - 5.0f);
                    int iconBottom = UIUtils.roundToInt(backgroundRect.centerY() + 5.0f);
                    Rect dst = new Rect(scaleIconSize, translateYScreen, scaleIconSize2, iconBottom);
                    Bitmap bitmapPatterWallpaper = loadStatusIcon(waterTankLevel);
                    // Draw the scaled bitmap to the canvas
                    canvas.drawBitmap(bitmapPatterWallpaper, null, dst, null);
                    canvas.drawText(cleanTimesText, labelX0 + 18.0f, textX, textPaint);
                }
            }
        }
    }

    private void applyRefresh(boolean operateHouse, int currentRoomId) {

        // 只有在显式需要更新房间状态时才更新
        if (operateHouse && currentRoomId != -1) {
            refreshHouse(currentRoomId);
        } else if (operateHouse) {
            rebuildBitmap();
        }

        // 应用其他变换
        synchronized (matrix) {
            // The one-time scale and centering wait until no gesture is active and the surface
            // exists. The base scale is posted around (screenCenterX, mapCenterY) before the
            // translation, and scaleRatio then matches the zoom the translation is computed with.
            if (!isDragging && !isScaling && surfaceReady) {
                LogUtil.logDebugTagged("MainActivityD", "scale1:" + baseScale);
                if (needsScaleReset && baseScale != 0f) {
                    LogUtil.logDebugTagged("MainActivityD", "scale:" + baseScale);
                    scaleRatio = baseScale;
                    matrix.postScale(scaleRatio, scaleRatio, screenCenterX, mapCenterY);
                    needsScaleReset = false;
                }
                applyInitialTranslate();
            }
        }
        drawFrame();
    }

    /**
     * Moves the occupied area's center onto (originX, originY) once per reset. Both branches shift
     * by about the difference times the zoom. A non-negative difference is multiplied by
     * scaleRatio and posted in screen space; a negative one is pre-translated in map space, where
     * the Matrix scales it. Example: originX 540, center 500 and scaleRatio 3.5 post 140; a center
     * of 600 pre-translates −60, which shows as −210 under that scale.
     */
    private void applyInitialTranslate() {
        if (laserX < 0 || laserY < 0) {
            return;
        }
        if (needsInitialTranslate) {
            // A zero center returns before the flag is cleared, so a later refresh can try again
            // once bounds exist.
            if (mapMinX == 0 || mapMinY == 0) {
                return;
            }
            needsInitialTranslate = false;
            offsetX = originX - mapMinX >= 0 ? UIUtils.roundToInt((originX - mapMinX) * scaleRatio) : originX - mapMinX;
            offsetY = originY - mapMinY >= 0 ? UIUtils.roundToInt((originY - mapMinY) * scaleRatio) : originY - mapMinY;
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

    /**
     * Always consumes the event, and the pinch detector sees every event first. Once a second
     * finger appears, panning stops for the rest of the gesture, because isMultiTouch is reset
     * only on the next ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            isMultiTouch = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                isMultiTouch = false; // 重置多指标志
                lastX = x;
                lastTouchY = y;
                downTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move posts the finger's delta since the previous event, so the map follows
                // the finger pixel for pixel at any zoom.
                if (!isScaling && !isMultiTouch && scaleEnabled) {
                    int deltaX = x - lastX;
                    int deltaY = y - lastTouchY;
                    synchronized (matrix) {
                        matrix.postTranslate(deltaX, deltaY);
                    }
                    if (matrixCallback != null) {
                        matrixCallback.onTranslate(deltaX, deltaY);
                    }
                    isDragging = true;
                    lastX = x;
                    lastTouchY = y;
                    drawFrame();
                }
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                // A tap is decided by time alone: lifting within 200ms of ACTION_DOWN counts
                // however far the finger moved. editState picks the action: 1 toggle, 2 divide, 3
                // select up to two rooms, 4 rename, 5 nothing, 6 customize.
                long diffTime = Calendar.getInstance().getTimeInMillis() - downTime;
                // 200ms内抬起则判定为点击事件
                if (diffTime < 200) {
                    switch (editState) {
                        case 1:
                            handleToggleTap(x, y);
                            break;
                        case 2:
                            handleDivideTap(x, y);
                            break;
                        case 3:
                            handleSelectTap(x, y);
                            break;
                        case 4:
                            handleRenameTap(x, y);
                            break;
                        case 5:

                            break;
                        case 6:
                            handleCustomTap(x, y);
                            break;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * A tap resolves to a cell through SelectZoneHelper; index -1 or a cell of a type other than 0
     * does nothing. A selected room is deselected, and an unselected one is selected only while
     * fewer than two rooms are selected, so at most two end up selected. The room is repainted
     * even if its flag did not change.
     */
    private void handleSelectTap(int x, int y) {
        MapAuxiliaryData mapAuxiliaryData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, originX, originY, mapOffsetX, mapOffsetY);
        int mapIndex = SelectZoneHelper.getInstance().getZoneIndexByScale(mapAuxiliaryData);
        if (mapIndex != -1 && houseIdMap != null &&
                openCvOutput.length >= mapWidth * mapHeight) {
            if (openCvOutput[mapIndex] == 0) {
                int houseId = houseIdMap[mapIndex];
                for (int i = 0; i < houseInfos.size(); i++) {
                    if (houseId == houseInfos.get(i).getId()) {
                        if (houseInfos.get(i).isSelect()) {
                            houseInfos.get(i).setSelect(!houseInfos.get(i).isSelect());
                        } else {
                            if (hasSingleSelection()) {
                                houseInfos.get(i).setSelect(!houseInfos.get(i).isSelect());
                            }
                        }
                        break;
                    }
                }
                refreshWithHouse(true, houseId);
            }
        }
    }

    /**
     * Only a type-0 cell whose room exists in houseInfos triggers onRename, which is passed the
     * room's position in that list.
     */
    private void handleRenameTap(int x, int y) {
        MapAuxiliaryData mapAuxiliaryData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, originX, originY, mapOffsetX, mapOffsetY);
        int mapIndex = SelectZoneHelper.getInstance().getZoneIndexByScale(mapAuxiliaryData);
        if (mapIndex != -1 && houseIdMap != null &&
                openCvOutput.length >= mapWidth * mapHeight) {
            if (openCvOutput[mapIndex] == 0) {
                int houseId = houseIdMap[mapIndex];
                int index = indexOfHouse(houseId);
                if (reNameCallBack != null && index >= 0) {
                    reNameCallBack.onRename(houseId, indexOfHouse(houseId));
                }
            }
        }
    }

    /**
     * Flips the tapped room's select flag, repaints it, and calls onCustomized only when the room
     * ends up selected. A room id missing from houseInfos is repainted but not reported.
     */
    private void handleCustomTap(int x, int y) {
        MapAuxiliaryData mapAuxiliaryData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, originX, originY, mapOffsetX, mapOffsetY);
        int mapIndex = SelectZoneHelper.getInstance().getZoneIndexByScale(mapAuxiliaryData);
        int houseId = -1;
        int index = -1;
        if (mapIndex != -1 && houseIdMap != null &&
                openCvOutput.length >= mapWidth * mapHeight) {
            if (openCvOutput[mapIndex] == 0) {
                houseId = houseIdMap[mapIndex];
                for (int i = 0; i < houseInfos.size(); i++) {
                    if (houseId == houseInfos.get(i).getId()) {
                        houseInfos.get(i).setSelect(!houseInfos.get(i).isSelect());
                        index = i;
                        break;
                    }
                }
                refreshWithHouse(true, houseId);
                if (customizedCallBack != null && index >= 0 && houseInfos.get(index).isSelect()) {
                    customizedCallBack.onCustomized(houseId, indexOfHouse(houseId));
                }
            }
        }
    }

    /**
     * Flips the select flag of the first record with the tapped room id and repaints that room,
     * with no limit on how many rooms are selected.
     */
    private void handleToggleTap(int x, int y) {
        MapAuxiliaryData mapAuxiliaryData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, originX, originY, mapOffsetX, mapOffsetY);
        int mapIndex = SelectZoneHelper.getInstance().getZoneIndexByScale(mapAuxiliaryData);
        if (mapIndex != -1 && houseIdMap != null &&
                openCvOutput.length >= mapWidth * mapHeight) {
            if (openCvOutput[mapIndex] == 0) {
                int houseId = houseIdMap[mapIndex];
                for (int i = 0; i < houseInfos.size(); i++) {
                    if (houseId == houseInfos.get(i).getId()) {
                        houseInfos.get(i).setSelect(!houseInfos.get(i).isSelect());
                        break;
                    }
                }
                refreshWithHouse(true, houseId);
            }
        }
    }

    /**
     * Returns the position of the first record with this id in houseInfos, or -1.
     */
    private int indexOfHouse(int houseId) {
        int index = -1;
        for (int i = 0; i < houseInfos.size(); i++) {
            if (houseId == houseInfos.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Reports a splitting line for the tapped room as {left, right, y, y} across the room's
     * vertical middle. When the helper finds no range, the full map width is sent with
     * hasSelectedArea false; when the room has no bounds, the full map rectangle is sent. Example:
     * originX 540 and 400 columns give 340 to 740.
     */
    private void handleDivideTap(int x, int y) {
        MapAuxiliaryData mapAuxiliaryData = new MapAuxiliaryData(x, y, offsetX, offsetY, scaleRatio, mapWidth, mapHeight, originX, originY, mapOffsetX, mapOffsetY);
        int mapIndex = SelectZoneHelper.getInstance().getZoneIndexByScale(mapAuxiliaryData);
        if (mapIndex != -1 && houseIdMap != null &&
                openCvOutput.length >= mapWidth * mapHeight &&
                houseIdMap.length == mapWidth * mapHeight) {
            byte openCvOutput1 = openCvOutput[mapIndex];
            if (openCvOutput1 == 0) {
                int houseId = houseIdMap[mapIndex];
                ZoneMaxMinXY zoneMaxMinXY = MapScaleConversionHelper.getInstance().calculateZoneBounds(openCvOutput, houseIdMap, mapWidth, mapHeight, originX, originY, mapOffsetX, mapOffsetY, houseId);
                float maxY, minY;
                maxY = zoneMaxMinXY.getMaxY();

                if (maxY > 0) {
                    minY = zoneMaxMinXY.getMinY();
                    float centerY = UIUtils.roundFloat(minY + (maxY - minY) / 2.0f, 0);
                    float[] mapRange = SelectZoneHelper.getInstance().getZoneRange(openCvOutput, houseIdMap, mapWidth, mapHeight, mapOffsetX, mapOffsetY, houseId, centerY);
                    float[] mapRange2 = new float[]{mapRange[0], mapRange[1], centerY, centerY};
                    if (mapRange[0] <= 0 && mapRange[1] <= 0) {
                        mapRange2[0] = UIUtils.roundFloat(originX - mapWidth / 2.0f, 0);
                        mapRange2[1] = UIUtils.roundFloat(originX + mapWidth / 2.0f, 0);
                        if (divideZoneCallBack != null) {
                            divideZoneCallBack.onDivide(mapRange2, houseId, indexOfHouse(houseId), false);
                        }
                    } else {
                        if (divideZoneCallBack != null) {
                            divideZoneCallBack.onDivide(mapRange2, houseId, indexOfHouse(houseId), true);
                        }
                    }
                } else {
                    float[] mapRanges = new float[]{UIUtils.roundFloat(originX - mapWidth / 2.0f, 0), UIUtils.roundFloat(originX + mapWidth / 2.0f, 0), UIUtils.roundFloat(originY - mapHeight / 2.0f, 0), UIUtils.roundFloat(originY + mapHeight / 2.0f, 0)};
                    if (divideZoneCallBack != null) {
                        divideZoneCallBack.onDivide(mapRanges, houseId, indexOfHouse(houseId), false);
                    }
                }
            }
        }
    }

    /**
     * Returns true when fewer than two records are selected, meaning none or one; counting stops
     * once two are found.
     */
    private boolean hasSingleSelection() {
        int i = 0;
        boolean hasSingleSelection = false;
        for (int j = 0; j < houseInfos.size(); j++) {
            if (houseInfos.get(j).isSelect()) {
                i++;
            }
            if (i > 1) {
                break;
            }
        }
        if (i < 2) {
            hasSingleSelection = true;
        }
        return hasSingleSelection;
    }

    /**
     * Returns the select flag of the first record with this id, or false when no record has it, so
     * unknown rooms get the unselected shade in states 1, 3 and 6.
     */
    private boolean isHouseSelected(int houseId) {
        boolean selectState = false;
        for (int j = 0; j < houseInfos.size(); j++) {
            if (houseInfos.get(j).getId() == houseId) {
                selectState = houseInfos.get(j).isSelect();
                break;
            }
        }
        return selectState;
    }

    /**
     * Repaints every cell from openCvOutput and builds a new bitmap. If openCvOutput does not
     * cover the grid, the bitmap is built from the existing colors.
     */
    public void rebuildBitmap() {
        if (openCvOutput != null && openCvOutput.length >= mapWidth * mapHeight) {
            // 更新像素颜色
            for (int i = 0; i < openCvOutput.length; i++) {
                byte wallValue = openCvOutput[i];
                paintCell(wallValue, i);
            }
        }
        // Create bitmap from pixel array
        mapBitmap = Bitmap.createBitmap(pixelColors, mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Repaints only the given room's cells, using the index lists from decodeMap, then rebuilds
     * the whole bitmap, in which other rooms keep their last colors. An id absent from the grid
     * repaints nothing.
     */
    private void refreshHouse(int currentRoomId) {
        if (openCvOutput != null && openCvOutput.length >= mapWidth * mapHeight && houseIndexBeans.size() > 0) {
            // 更新像素颜色
            for (int index = 0; index < houseIndexBeans.size(); index++) {
                MapHouseIndexBean mapHouseIndexBean = houseIndexBeans.get(index);
                if (currentRoomId == mapHouseIndexBean.getHouseId()) {
                    List<Integer> indexList = mapHouseIndexBean.getIndexList();
                    for (int i = 0; i < indexList.size(); i++) {
                        int index0 = indexList.get(i);
                        byte wallValue = openCvOutput[index0];
                        paintCell(wallValue, index0);
                    }
                    break;
                }
            }
        }
        // Create bitmap from pixel array
        mapBitmap = Bitmap.createBitmap(pixelColors, mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Parses on an io thread and requests no redraw, so a new path shows on the next drawFrame.
     */
    private void loadPathData() {
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        parsePathData(pathData);
                        emitter.onNext(1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (pathDisposable != null && !pathDisposable.isDisposed()) {
                            pathDisposable.dispose();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        pathDisposable = d;
                    }
                });
    }

    private Disposable pathDisposable;

    private Canvas currentCanvas;

    /**
     * After a 13-byte header, each point takes 4 bytes: big-endian x then y, read as signed 16-bit
     * values and divided by 10. x is added to, and y subtracted from, the robot position in bitmap
     * space, so positive y goes up on screen. Example: x bytes 0xFF 0x9C are 65436, i.e. −100,
     * giving laserX + mapOffsetX − 10. Trailing bytes that do not form a whole point are ignored.
     */
    private void parsePathData(byte[] pathLaser) {
        try {
            Path path = new Path();
            if (pathLaser.length > 13) {
                byte[] laser = new byte[pathLaser.length - 13];
                System.arraycopy(pathLaser, 13, laser, 0, laser.length);
                for (int i = 0; i < laser.length / 4; i++) {
                    float laserXi = laser[i * 4] << 8 & 0xFF00;
                    float laserXi1 = laser[i * 4 + 1] & 0xFF;
                    float laserXn = (laserXi + laserXi1);
                    float laserYi = laser[i * 4 + 2] << 8 & 0xFF00;
                    float laserYi1 = laser[i * 4 + 3] & 0xFF;
                    float laserYn = (laserYi + laserYi1);
                    float ix, iy;
                    // Points use the mapOffsetX and mapOffsetY in effect at parse time, so a path
                    // parsed before a differently sized map is decoded keeps the older placement.
                    if (laserXn > 32767) {
                        ix = (laserX + mapOffsetX) + (laserXn - 65536) / 10;
                    } else {
                        ix = (laserX + mapOffsetX) + laserXn / 10;
                    }
                    if (laserYn > 32767) {
                        iy = (laserY + mapOffsetY) - (laserYn - 65536) / 10;
                    } else {
                        iy = (laserY + mapOffsetY) - laserYn / 10;
                    }
                    if (i == 0) {
                        path.moveTo(ix, iy);
                    } else {
                        path.lineTo(ix, iy);
                    }
                    // After the loop these hold the last point: its screen position for the end
                    // marker, and its offset from (screenCenterX, mapCenterY), with y flipped, for
                    // getLaserLastPath.
                    laserScreenX = UIUtils.roundToInt(ix);
                    laserScreenY = UIUtils.roundToInt(iy);
                    laserLastX = UIUtils.roundToInt(ix - screenCenterX);
                    laserLastY = UIUtils.roundToInt(mapCenterY - iy);
                }
            }
            // A packet of 13 bytes or fewer still sets an empty path, and the end marker then
            // stays at the previous point.
            laserPath = path;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edit states: 1 toggle, 2 divide, 3 select, 4 rename with labels, 5 no tap action, 6
     * customize with labels. States 1, 3 and 6 also shade rooms by selection.
     */
    private int editState = 1;

    /**
     * Labels follow the new state on the next frame, but cell colors change only when a refresh
     * with operateHouse repaints them.
     */
    public void setEditState(int editState) {
        this.editState = editState;
    }

    /**
     * Passing true re-arms the centering translation without resetting the Matrix or the zoom.
     */
    public void setFirstFirstTranslate(boolean needsInitialTranslate) {
        this.needsInitialTranslate = needsInitialTranslate;
    }

    /**
     * Package-visible so the download callbacks can end loading on failure; loadAllowed explains
     * why it acts only once.
     */
    void notifyLoadEnd() {
        if (callBack != null && loadAllowed && loadingShown) {
            loadAllowed = false;
            callBack.onLoading(false);
            loadingShown = false;
        }
    }

    public void setIsCanScale(boolean canScale) {
        this.scaleEnabled = canScale;
    }

    /**
     * scaleRatio returns to baseScale right away, so hit-testing uses the same zoom that the next
     * refresh re-applies.
     */
    public void resetMatrix() {
        // 重置变换
        if (matrix != null) {
            matrix.reset();
        } else {
            matrix = new Matrix();
        }
        needsScaleReset = true;
        needsInitialTranslate = true;
        scaleRatio = baseScale;
    }

    /**
     * Sets devId, which pushed byte data is matched against. Icons are loaded before the header is
     * applied so the first frame can draw them.
     */
    public void startLoad(byte[] mapAndPath, String devId, Handler handler, CallBack callBack) {
        this.callBack = callBack;
        this.handler = handler;
        this.devId = devId;

        // 加载机器人图标
        loadRobotIcon();
        if (callBack != null && loadAllowed && !loadingShown) {
            callBack.onLoading(true);
            loadingShown = true;
        }
        applyMapHeader(mapAndPath);
    }

    public MapEditSurfaceView(Context context) {
        this(context, null);
    }

    public MapEditSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both room palettes are read from resources once here; entries 1 to 12 match the id % 12
     * values 0 to 11.
     */
    public MapEditSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        houseColors = new int[]{getResources().getColor(R.color.house_color_1), getResources().getColor(R.color.house_color_2), getResources().getColor(R.color.house_color_3), getResources().getColor(R.color.house_color_4), getResources().getColor(R.color.house_color_5), getResources().getColor(R.color.house_color_6), getResources().getColor(R.color.house_color_7), getResources().getColor(R.color.house_color_8), getResources().getColor(R.color.house_color_9), getResources().getColor(R.color.house_color_10), getResources().getColor(R.color.house_color_11), getResources().getColor(R.color.house_color_12)};
        unselectedHouseColors = new int[]{getResources().getColor(R.color.house_color_unselected_1), getResources().getColor(R.color.house_color_unselected_2), getResources().getColor(R.color.house_color_unselected_3), getResources().getColor(R.color.house_color_unselected_4), getResources().getColor(R.color.house_color_unselected_5), getResources().getColor(R.color.house_color_unselected_6), getResources().getColor(R.color.house_color_unselected_7), getResources().getColor(R.color.house_color_unselected_8), getResources().getColor(R.color.house_color_unselected_9), getResources().getColor(R.color.house_color_unselected_10), getResources().getColor(R.color.house_color_unselected_11), getResources().getColor(R.color.house_color_unselected_12)};
        defaultColor = getResources().getColor(R.color.house_color_default);
        spareColor = getResources().getColor(R.color.house_color_default);
        selectedColor = getResources().getColor(R.color.map_wall);
        blockedColor = getResources().getColor(com.quatator.library.R.color.map_background);
        this.context = context;
        initView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
