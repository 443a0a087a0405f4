/*
 * Renders a robot cleaning map on a SurfaceView and turns gestures and drawn rectangles into
 * device commands. robotType picks one of two render paths. For modelTwo, binary map and path
 * frames from the sweeper byte channel are decoded on a thread pool into mapBitmap and mainPath.
 * For other types, 3-byte path triples from the transfer channel, the paged history request or the
 * WebSocket route feed are added to pathPoints. A DrawMapPathRunnable posted on the supplied
 * Handler applies any pending centering and zoom, then calls drawFrame, which locks the surface,
 * applies transformMatrix and draws. One of the init methods must run first so that handler, devId
 * and robotType are set, and release() later removes the listeners, tasks, callbacks and the
 * heartbeat timer.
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
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opencv.opencvView.MapViewer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.sweeper.IThingSweeperByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperByteData;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.R;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.factory.ThreadPoolProxyFactory;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.HistoryRecordBean;
import com.quatator.robotlife.bean.PointBean;
import com.quatator.robotlife.helper.MapScaleConversionHelper;
import com.quatator.robotlife.observable.BaseObserver;
import com.quatator.robotlife.uitils.AppUtils;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class RobotMapSurfaceView extends SurfaceView {
    public Bitmap startMarkerBitmap;
    /**
     * Per-cell room index, taken from the high six bits of each grid byte when dataMode is 1.
     * fillCellColor uses it only when its length equals mapGrid's length.
     */
    public int[] cellIndexData;
    public int minX;
    public int dockX;
    public int maxX;
    public int dockY;
    /**
     * Created once and reused by startDealLaserMap. The task reads laserMapData when it runs, so
     * it always decodes the newest stored frame.
     */
    public DealLaserMapTask task;
    public int minY;
    public Bitmap dockBitmap;
    public DealLaserPathTask pathTask;
    public int maxY;
    public Bitmap poseBitmap;
    public MatrixCallback matrixCallback;
    public Path mainPath;
    public boolean isMapManagement;
    public Path lastPath;
    public boolean isHistoryMap;
    public Paint routePaint;
    public int lastX;
    public int laserLastX;
    public int lastY;
    public int laserLastY;
    /**
     * True once the transfer listener and connection have been set up. It stops registerTransfer
     * from registering twice, and the transfer onError clears it so the next call registers again.
     */
    public boolean transferListening;
    public Handler handler;
    public MyRouteCallback routeCallback;
    public DrawMapPathRunnable runnable;
    /**
     * Makes drawBitmapRect report only its first drawing exception, however many frames fail
     * afterwards.
     */
    public boolean bitmapErrorLogged;
    public IThingSweeperKit kit;
    public int mapMode;
    public CallBack loadCallback;
    /**
     * Time of the last accepted fetchMapPaths call. Calls within one second of it return at once.
     */
    public long lastRequestTime;
    public int centerY;
    public int centerX;
    /**
     * Set when drawFrame draws the path end marker, and by resetPathData after it clears the
     * points. The runnable keeps drawing the modelOne view while this is true, so a cleared path
     * still gets one more frame, which blanks the surface and sets this back to false.
     */
    public boolean hasPathDrawn;
    public String workStatus;
    public String devId;
    public int clearTime;
    /**
     * One ARGB colour per map cell, filled by fillCellColor. decodeMapGrid allocates it lazily and
     * resizes it to the display buffer length before the bitmap is built from it.
     */
    public int[] pixelBuffer;
    public boolean isReturnCharging;
    public boolean isReturnActivity;
    public int robotType;
    public boolean isCharging;
    /**
     * Guards requestLatestPath so a second first-page request cannot start while pages are still
     * being fetched. Follow-up pages pass a non-empty start row and bypass the guard.
     */
    public boolean isFetchingHistory;
    public Bitmap mapBitmap;
    /**
     * When true, the draw runnable draws once and does not repost itself, and dealPathData ignores
     * the work-status checks. initFromPathList sets it for static, one-shot rendering.
     */
    public boolean forcePathUpdate;
    public SurfaceHolder surfaceHolder;
    /**
     * Consecutive error responses from the map-path request. Success resets it to 0, and retries
     * stop once it reaches 2.
     */
    public int fetchFailures;
    /**
     * Set in surfaceCreated. DrawMapPathRunnable skips drawing until it is true, so no frame is
     * attempted before the surface exists.
     */
    public boolean isSurfaceReady;
    public long lastActiveTime;
    public Canvas canvas;
    /**
     * Set when the surface is destroyed while a draw runnable exists. The next surfaceCreated then
     * draws straight away and schedules the runnable again.
     */
    public boolean needsRedraw;
    public boolean isScaling;
    public Paint pathEffectPaint;
    public boolean isPanning;
    public Paint normalPointPaint;
    public boolean showPointSquare;
    public Paint pointStrokePaint;
    public boolean showPlanSquare;
    public Paint solidPathPaint;
    public boolean showForbidSquare;
    public Paint arrowPaint;
    /**
     * Becomes true as soon as a second pointer appears and stays true until the next ACTION_DOWN.
     * This keeps the end of a pinch from being read as a one-finger pan.
     */
    public boolean multiTouch;
    public Paint squarePaint;
    public int downX;
    public Paint planFillPaint;
    public int downY;
    public Paint planStrokePaint;
    public int lastTouchX;
    public Paint labelBgPaint;
    public int lastTouchY;
    public Paint labelTextPaint;
    public int robotY;
    public int robotX;
    public int startX;
    public int startY;
    public Disposable disposable;
    public Paint markerPaint;
    public int endX;
    /**
     * Number of points decoded since the last reset. When it is 0 the next point restarts relative
     * decoding: the bounds collapse to the view center and the point sits at the current
     * robotX/robotY.
     */
    public int pointCount;
    public int endY;
    public byte[] pathLaserData;
    public byte[] laserMapData;
    public Bitmap pointBitmap;
    public String logTag = "RobotMapTextureView";
    /**
     * Raw list of hex path strings collected page by page from the history request, and handed to
     * dealPathData once the last page arrives.
     */
    public final List historyRecords = new ArrayList<>();
    public final int pointSize = UIUtils.dp2px(12);
    public final int smallSize = UIUtils.dp2px(5);
    public Matrix transformMatrix = new Matrix();
    /**
     * Screen pixels per raw grid step when relative path bytes are turned into screen positions.
     * isBeyondThreshold uses three steps as its gap limit.
     */
    public int pixelScaleX = UIUtils.dp2px(5);
    public int pixelScaleY = UIUtils.dp2px(5);
    /**
     * Raw reference coordinate loaded into prevRawX/prevRawY whenever decoding restarts at
     * pointCount 0.
     */
    public int rawX = 128;
    public int rawY = 128;
    public int prevRawX = 128;
    public int prevRawY = 128;
    public final List<PointBean> pathPoints = new ArrayList<>();
    public final Set<PointBean> forbiddenPoints = new HashSet<>();
    public final List<DrawSquareBean> planSquares = new ArrayList<>();
    /**
     * Last hex command built by sendForbidZone, exposed through getForbidData. setForbidData may
     * also replace it.
     */
    public String forbidData = "";
    public final List<DrawSquareBean> forbidSquares = new ArrayList<>();
    /**
     * Listener for the modelOne transfer channel. Each frame is either a reset (type 0) or a
     * header followed by point triples that are appended to the live path.
     */
    public final IThingDataCallback<TransferDataBean> transferDataCallback = new IThingDataCallback<TransferDataBean>() {
        @Override
        public void onSuccess(TransferDataBean result) {
            byte[] rawData = result.getData();
            if (rawData == null || rawData.length < 2) {
                return;
            }
            // The frame type is little-endian in the first two bytes: 0x01,0x00 gives 1 and
            // 0x00,0x01 gives 256.
            int data_type = (rawData[0] & 0xFF) + ((rawData[1] << 8) & 0xFF00);
            // On the first point-carrying frame after the screen comes back, and only when no
            // clear time was set, the history is fetched again once. setReturnActivity(false)
            // stops later frames from repeating it.
            if (clearTime < 1 && isReturnActivity && rawData.length > 13) {
                setReturnActivity(false);
                requestLatestPath(0, "");
            }
            // Type 0 wipes the accumulated modelOne path and resets the transform, and nothing
            // else in the frame is read.
            if (data_type == 0) {
                resetPathData();
                return;
            }
            if (rawData.length > 13) {
                // 去掉不足 6 字节的尾部数据
                int remainder = (rawData.length - 13) % 6;
                // The 13-byte header is kept. For example, a 27-byte frame has remainder (27 - 13)
                // % 6 = 2 and is cut to 25 bytes, and parsePointData then reads 12 bytes from
                // offset 13 as four 3-byte triples.
                byte[] dataCopys = remainder != 0 ? Arrays.copyOfRange(rawData, 0, rawData.length - remainder) : rawData;
                parsePointData(13, dataCopys);
            }
        }

        @Override
        public void onError(String code, String error) {
            // Clearing the flag lets the next registerTransfer call add the listener and connect
            // again.
            transferListening = false;
        }
    };
    /**
     * Connection-result callback passed to registerTransfer. release unregisters this same
     * instance.
     */
    public IThingTransferCallback transferCallback = new IThingTransferCallback() {
        @Override
        public void onConnectError(String errorCode, String errorMsg) {
        }

        @Override
        public void onConnectSuccess() {
        }
    };
    /**
     * onTouchEvent feeds this detector only while canScale is true.
     */
    public ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(),
            new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            // The zoom is applied in screen space about the fingers' focus point. The same factors
            // go to matrixCallback so an observer can mirror the transform.
            transformMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
            if (matrixCallback != null) {
                matrixCallback.onMatrixScale(scale, scale, detector.getFocusX(), detector.getFocusY());
            }
            drawFrame();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // While this is true, one-finger moves are not treated as pans and DrawMapPathRunnable
            // skips its periodic frame.
            isScaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling = false;
        }
    });
    /**
     * -1 until a map header has been parsed. drawFrame, onLaserPathBytes, alignMapCenter and
     * drawPointSquare all wait for a real origin.
     */
    public int mapOriginX = -1;
    public int mapOriginY = -1;
    public int mapDrawX = 0;
    public int mapDrawY = 0;
    /**
     * -65536 marks an unknown pose. getPoseXY returns it unchanged, and drawPointSquare draws
     * nothing while it is set.
     */
    public int poseRawX = -65536;
    public int poseRawY = -65536;
    /**
     * True until the first loading-off call. hideLoading, parseMapData and drawFrame lower the
     * loading indicator only while it is set, so the callback fires at most once from those paths.
     */
    public boolean isLoadingPending = true;
    public boolean isEditSetting = false;
    public boolean isLoadingShown = false;
    public boolean showEndMarker = true;
    /**
     * Zoom applied to the map. The default is 3.2, calcFitScale or decodeMapGrid recompute it, and
     * every touch-to-map conversion divides by it.
     */
    public float scaleRatio = 3.2F;
    /**
     * Fit scale from the last decoded grid. It stays 0 until decodeMapGrid runs, and
     * DrawMapPathRunnable applies the modelTwo zoom only once it is non-zero.
     */
    public float fitScale = 0.0F;
    /**
     * Canvas-space center of the path or occupied-map bounds. A 0 on either axis means not yet
     * computed, and the centering methods skip it.
     */
    public int pathMidX = 0;
    public int pathMidY = 0;
    /**
     * Translation applied by the last centering step. The touch-coordinate helpers use
     * offsetX/offsetY to undo it.
     */
    public int offsetY = 0;
    public int offsetX = 0;
    /**
     * Grid size defaults to 601 × 601, matching the initial mapGrid allocation. Map headers
     * overwrite it.
     */
    public int mapWidth = 601;
    public int mapHeight = 601;
    public byte dataMode = 0;
    /**
     * Cell values after decoding, with 0 and 1 being the values counted as occupied. Short map
     * frames fill it with 3 so that no cell reads as 0.
     */
    public byte[] mapGrid = new byte[601 * 601];
    public final int[] colorPalette;
    public final int fallbackColor;
    public final int defaultColor;
    public final int obstacleColor;
    public final int backgroundColor;
    /**
     * Collects the map origin once per decodeMapGrid call, so it grows with every decoded map.
     */
    public final List<PointBean> recordedPoints;
    public boolean isFirstPage;
    public String mapId;
    public boolean showPath;
    /**
     * First four hex characters of the latest WebSocket route string. fetchMapPaths compares it
     * with the stored map id.
     */
    public String lastMapIndex;
    public boolean isK5Ultra;
    /**
     * Lookup table for hexToBytes. It is uppercase, so input is uppercased before the lookup.
     */
    public String hexChars;
    public MutableLiveData<Boolean> robotChargingLiveData;
    /**
     * True while a DrawMapPathRunnable is queued or running. schedulePostDraw posts only when it
     * is false, and surfaceDestroyed and release clear it.
     */
    public boolean drawScheduled;
    /**
     * Pending one-time centering of the path (applyInitialTranslate) or the map (alignMapCenter).
     */
    public boolean needsInitialTranslate;
    /**
     * Pending modelTwo re-zoom to fitScale about the robot center, handled in DrawMapPathRunnable.
     */
    public boolean needsRecenter;
    /**
     * Set by parseRouteBytes. With forcePathUpdate, the runnable then zooms once by scaleRatio
     * about the view center.
     */
    public boolean needsZoomFit;
    public Path solidPath;
    public Path arrowPath;
    public boolean canScale;
    public Context context;

    public RobotMapSurfaceView(Context context) {
        this(context, null);
    }

    /**
     * Draws one frame on the calling thread. It locks the surface, fills the background,
     * concatenates transformMatrix, and then draws either the modelTwo map layers or the point
     * path. Called from the runnable, from gestures and from initFromPathList.
     */
    public void drawFrame() {
        try {
            // lockCanvas returns null while the surface is unavailable. Returning here still runs
            // the finally block, which only posts a canvas it actually got.
            canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                hideLoading();
                return;
            }
            // The background is filled before concat so it covers the whole surface however far
            // the map is panned or zoomed.
            canvas.drawColor(backgroundColor);
            canvas.concat(transformMatrix);
            // The map layers need both a decoded bitmap and a parsed origin. Until both exist,
            // even modelTwo frames fall through to the path-point branch.
            if (robotType == IOTConfig.RobotType.modelTwo && mapBitmap != null && mapOriginX != -1) {
                // Centers the grid on the view. For example, centerX 540 and width 601 give
                // mapDrawX 540 - 300 = 240.
                mapDrawX = centerX - mapWidth / 2;
                mapDrawY = centerY - mapHeight / 2;
                // 无效地图,适应性处理, 默认为600X600
                if (mapHeight <= 0 || mapWidth <= 0) {
                    mapDrawX = centerX - 300;
                    mapDrawY = centerY - 300;
                }

                // 绘制背景地图
                if (!mapBitmap.isRecycled()) {
                    canvas.drawBitmap(mapBitmap, mapDrawX, mapDrawY, routePaint);
                }

                // 绘制充电基座
                int baseSize = UIUtils.dp2px(4);
                // The dock is drawn centred on its position relative to mapDrawX/mapDrawY. With
                // dockX 120, mapDrawX 240 and a base size of 12, the left edge is round(360 - 6) =
                // 354.
                if (mapOriginY >= 0 && mapOriginX >= 0) {
                    float halfSize = baseSize / 2.0F;
                    int dockLeft = UIUtils.round(dockX + mapDrawX - halfSize);
                    int dockTop = UIUtils.round(dockY + mapDrawY - halfSize);
                    if (dockBitmap != null && !dockBitmap.isRecycled()) {
                        drawBitmapRect(canvas, dockBitmap, dockLeft, dockTop, baseSize, baseSize);
                    }
                }

                // 绘制路径
                if (mainPath != null) {
                    canvas.save();
                    // If mainPath was emptied, the previously stored lastPath is drawn instead, so
                    // a reset of the live path does not blank the route at once.
                    if (!mainPath.isEmpty()) {
                        canvas.drawPath(mainPath, routePaint);
                    } else if (lastPath != null && !lastPath.isEmpty()) {
                        canvas.drawPath(lastPath, routePaint);
                    } else {
                        canvas.drawPath(mainPath, routePaint);
                    }
                    canvas.restore();
                    if (showEndMarker) {
                        // The end marker is centred on endX/endY, the last point found by
                        // dealLaserPath. If the marker bitmap is missing or recycled, a circle is
                        // drawn instead.
                        int pointLeft = endX - baseSize / 2;
                        int pointTop = endY - baseSize / 2;
                        if (pointBitmap != null && !pointBitmap.isRecycled()) {
                            drawBitmapRect(canvas, pointBitmap, pointLeft, pointTop, baseSize, baseSize);
                        } else {
                            canvas.drawCircle(endX, endY, UIUtils.dp2px(4), markerPaint);
                        }
                    }
                }

                // 绘制计划清扫矩形
                if (showPlanSquare) {
                    drawPlanSquares(canvas);
                }

                // 绘制禁区矩形
                if (showForbidSquare) {
                    drawForbidSquares(canvas);
                }

                // 显示机器人位置
                if (showPointSquare) {
                    drawPointSquare();
                }
                // The first successful modelTwo frame lowers the loading indicator through
                // hideLoading.
                hideLoading();
            } else {
                // Path-point rendering for modelOne, and for modelTwo before its map is ready.
                canvas.save();
                drawPathPoints(canvas);
                canvas.restore();
                if (pathPoints != null && pathPoints.size() > 0 && showEndMarker) {
                    hasPathDrawn = true;
                    if (pointBitmap != null && !pointBitmap.isRecycled()) {
                        // The marker sits on startX/startY, which hold the last type-0 point
                        // decoded, so it follows the newest position. History maps skip it unless
                        // isK5Ultra is set.
                        if (!isHistoryMap || isK5Ultra) {
                            canvas.drawBitmap(pointBitmap, startX - pointSize / 2.0F, startY - pointSize / 2.0F, pathEffectPaint);
                        }
                    } else {
                        canvas.drawCircle(robotX, robotY, UIUtils.dp2px(4), markerPaint);
                    }
                } else {
                    // With no points, the canvas is cleared to transparent and repainted, and
                    // robotX/robotY return to the view center so the next decoded point starts
                    // there.
                    hasPathDrawn = false;
                    canvas.save();
                    // 使用透明色清除画布
                    canvas.drawColor(UIUtils.getColor(R.color.a), PorterDuff.Mode.CLEAR);
                    // 再使用画布的颜色填充画布
                    canvas.drawColor(UIUtils.getColor(R.color.a), PorterDuff.Mode.SCREEN);
                    canvas.restore();
                    updateScreenCenter();
                }

                // For non-modelTwo types any finished frame ends loading, whether or not points
                // exist.
                if (loadCallback != null && robotType != IOTConfig.RobotType.modelTwo) {
                    loadCallback.onLoadingChanged(false);
                    isLoadingShown = false;
                    if (isLoadingPending) {
                        isLoadingPending = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        } finally {
            // Only a canvas that was actually locked may be posted. Posting null, or posting
            // twice, would throw.
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Encodes cleaning areas as a hex command. Each length-2 point, given in touch coordinates, is
     * unscaled with the current offset and scale, converted by toRawCoords, and written as two
     * big-endian 16-bit values. Points of any other length are skipped. The body follows a fixed
     * header, the area count and a fixed field, and ByteDataUtils appends its checksum of that
     * payload.
     */
    public void sendPathCommand(List<List<int[]>> arrays) {
        int count = arrays.size();
        String string_fs;
        if (count > 0) {
            String string_res = "";
            for (int year = 0; year < count; ++year) {
                List<int[]> swipnum = arrays.get(year);
                for (int i = 0; i < swipnum.size(); ++i) {
                    int[] op = swipnum.get(i);
                    if (op.length == 2) {
                        int[] data = MapScaleConversionHelper.getInstance().unscaleIntPoint(op[0], op[1], offsetX, offsetY, scaleRatio);
                        int[] outData = toRawCoords(data[0], data[1]);
                        int x = outData[0];
                        int y = outData[1];
                        byte[] xBytes = new byte[2];
                        byte[] yBytes = new byte[2];
                        // Big-endian 16-bit encoding: x = 300 gives 0x01,0x2C ("012c"), and x = -5
                        // gives 0xFF,0xFB, so negative values go out as two's complement.
                        xBytes[1] = (byte) (x & 255);
                        xBytes[0] = (byte) (x >> 8 & 255);
                        yBytes[1] = (byte) (y & 255);
                        yBytes[0] = (byte) (y >> 8 & 255);
                        string_res = string_res + bytesToHex(xBytes) + bytesToHex(yBytes);
                    }
                }
            }
            // count is the number of areas, not points, and only its low byte is kept, so 256
            // areas would encode as "00".
            String countHex = bytesToHex(new byte[]{(byte) (count & 255)});
            String string_0a = bytesToHex(new byte[]{});
            String payload = "2801" + countHex + "04" + string_res;
            string_fs = string_0a + payload + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(payload));
        } else {
            // With no areas, the string sent is only the checksum hex computed over "2800".
            string_fs = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("2800"));
        }
        sendCommand(string_fs);
    }

    /**
     * The cloud-config result goes to RobotMapCloudConfigCallback, which gets this view and the
     * same kit.
     */
    public final void updateSweeperCloudConfig(IThingSweeperKit iThingSweeperKit) {
        iThingSweeperKit.updateCloudConfig(devId, new RobotMapCloudConfigCallback(this, iThingSweeperKit));
    }

    /**
     * Encodes no-go areas the same way as sendPathCommand, but every area starts with "0004" and
     * the payload is just the count byte plus the body. The built string is kept in forbidData. An
     * empty list sends only the checksum of an empty payload, and it also clears and hides the
     * local forbid squares.
     */
    public void sendForbidZone(List<List<int[]>> arrays) {
        StringBuilder sb = new StringBuilder();
        int count = arrays.size();
        String string_fs;
        if (count > 0) {
            for (int year = 0; year < count; ++year) {
                // The marker is appended once per area before that area's points, so every area in
                // the body is separated by it.
                sb.append("0004");
                List<int[]> swipnum = arrays.get(year);
                for (int i = 0; i < swipnum.size(); ++i) {
                    int[] op = swipnum.get(i);
                    if (op.length == 2) {
                        int[] data = MapScaleConversionHelper.getInstance().unscaleIntPoint(op[0], op[1], offsetX, offsetY, scaleRatio);
                        int[] outData = toRawCoords(data[0], data[1]);
                        int x = outData[0];
                        int y = outData[1];
                        byte[] xBytes = new byte[2];
                        byte[] yBytes = new byte[2];
                        xBytes[1] = (byte) (x & 255);
                        xBytes[0] = (byte) (x >> 8 & 255);
                        yBytes[1] = (byte) (y & 255);
                        yBytes[0] = (byte) (y >> 8 & 255);
                        String xHex = bytesToHex(xBytes);
                        String yHex = bytesToHex(yBytes);
                        sb.append(xHex);
                        sb.append(yHex);
                    }
                }
            }
            String countHex = bytesToHex(new byte[]{(byte) (count & 255)});
            String string_0a = bytesToHex(new byte[]{});
            // The checksum covers the count and the body, and string_0a adds nothing because it
            // encodes an empty array.
            String payload = countHex + sb.toString();
            string_fs = string_0a + payload + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(payload));
            forbidData = string_fs;
        } else {
            string_fs = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(""));
            clearForbidSquares();
            setShowForbidSquare(false);
        }
        sendCommand(string_fs);
    }

    /**
     * Scans every cell once, painting pixelBuffer through fillCellColor as it goes, and records
     * the column and row extent of cells valued 0 or 1. It returns {x, y, scale}: the canvas-space
     * center of that extent and a fit scale from the horizontal span. The scale stays 3.2 when the
     * span is a single column or no such cell exists. For example, columns 100–300 with mapDrawX
     * 240 give x = 100 + 240 + 100 = 440 and scale calcFitScale(200).
     */
    public float[] computeMapBounds(byte[] displayBuffer, int mapWidth, int mapHeight) {
        float[] result = new float[3];
        result[2] = 3.2F;
        int boundR = mapWidth - 1;
        int row_min = mapHeight - 1;
        if (displayBuffer != null) {
            int length = mapWidth * mapHeight;
            if (displayBuffer.length >= length) {
                int col_min = boundR;
                int col_max = 0;
                int row_max = 0;
                // 遍历所有格子收集边界
                for (int i = 0; i < length; i++) {
                    byte value = displayBuffer[i];
                    // Painting happens for every cell, not just occupied ones, so pixelBuffer must
                    // be at least width × height long before this runs.
                    fillCellColor(value, i);
                    if (value == 0 || value == 1) {
                        int cellX = i % mapWidth;
                        int cellY = i / mapWidth;
                        col_min = Math.min(col_min, cellX);
                        col_max = Math.max(col_max, cellX);
                        row_min = Math.min(row_min, cellY);
                        row_max = Math.max(row_max, cellY);
                    }
                }
                // If no occupied cell was found, the column bounds keep their starting values and
                // fixed fallbacks are used.
                if (col_max != 0 && col_min != boundR) {
                    if (col_min == col_max) {
                        result[0] = mapDrawX + col_min;
                    } else {
                        int spanX = col_max - col_min;
                        result[0] = col_min + mapDrawX + spanX / 2.0F;
                        result[2] = calcFitScale(spanX);
                    }
                } else {
                    result[0] = centerY;
                }
                if (row_max != 0 && row_min != mapHeight) {
                    if (row_min == row_max) {
                        result[1] = mapDrawY + row_min;
                    } else {
                        result[1] = row_min + mapDrawY + (row_max - row_min) / 2.0F;
                    }
                } else {
                    result[1] = centerY;
                }
            }
        }
        return result;
    }

    /**
     * Sends a single target point. The touch position is unscaled and converted with toRawCoords,
     * written as big-endian x and y after the "16" prefix, and followed by ByteDataUtils' checksum
     * over that string.
     */
    public void sendPointCommand(int x, int y) {
        int[] data = MapScaleConversionHelper.getInstance().unscaleIntPoint(x, y, offsetX, offsetY, scaleRatio);
        int[] outData = toRawCoords(data[0], data[1]);
        int rawx = outData[0];
        int rawy = outData[1];
        byte[] rex = new byte[2];
        byte[] rey = new byte[2];
        rex[1] = (byte) (rawx & 255);
        rex[0] = (byte) (rawx >> 8 & 255);
        rey[1] = (byte) (rawy & 255);
        rey[0] = (byte) (rawy >> 8 & 255);
        String head = bytesToHex(rex);
        String foot = bytesToHex(rey);
        String result = "16" + head + foot;
        result = result + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(result));
        sendCommand(result);
    }

    /**
     * Fetches saved path history in pages of 500. Each successful page is appended to
     * historyRecords, and the next page is requested with the returned start row. After the last
     * page, the data is drawn if it qualifies, and the live transfer listener is always registered
     * afterwards, on success, empty result or error.
     */
    public void requestLatestPath(final int clearTime, final String start) {
        // Only a fresh first-page request is blocked while paging is in progress. Follow-up pages
        // pass their start row.
        if ("".equals(start) && isFetchingHistory) {
            return;
        }
        isFetchingHistory = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        map.put("size", 500);
        map.put("start", start);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.latest", "2.0", map,
                HistoryRecordBean.class, new IThingDataCallback<HistoryRecordBean>() {
            @Override
            public void onSuccess(HistoryRecordBean result) {
                if (result == null || result.getDataList() == null) {
                    isFetchingHistory = false;
                    isFirstPage = true;
                    registerTransfer();
                    return;
                }
                LogUploadUtils.logInfo("LastPathTuya; devId = " + devId + "; start = " + start + "; dataList = "
                        + result.getDataList().size() + "; isHasNext = " + result.isHasNext());
                // The first page of a run discards records from any earlier run and recenters the
                // view before appending.
                if (isFirstPage) {
                    historyRecords.clear();
                    updateScreenCenter();
                }
                historyRecords.addAll(result.getDataList());
                // isFirstPage is cleared before recursing, so the next page appends instead of
                // clearing.
                if (result.isHasNext()) {
                    isFirstPage = false;
                    requestLatestPath(clearTime, result.getStartRow());
                    return;
                }
                isFetchingHistory = false;
                isFirstPage = true;
                //加个保护时间 (5 分钟)
                long time = result.getEndTime() + 300L;
                long systemTime = System.currentTimeMillis() / 1000L;
                // History is drawn when a clear time was given, or when now is at most 300 seconds
                // past the page's endTime. For example, endTime 1000 stays valid until 1300 s.
                if ((clearTime > 0 || systemTime <= time) && historyRecords.size() > 0) {
                    dealPathData(historyRecords);
                }
                // Registering after the history load means live frames continue from the drawn
                // history instead of racing it.
                registerTransfer();
            }

            @Override
            public void onError(String code, String error) {
                isFetchingHistory = false;
                isFirstPage = true;
                registerTransfer();
            }
        });
    }

    /**
     * Fields are set before loadBitmaps, which branches on robotType, and before loadPathData,
     * which reads mapMode and devId. The draw loop starts last.
     */
    public void initForDevice(String deviceId, int robotType, Handler handler, int clearTime, int mapMode, String mapIndex) {
        this.mapMode = mapMode;
        this.handler = handler;
        this.devId = deviceId;
        this.mapId = mapIndex;
        this.robotType = robotType;
        loadBitmaps();
        loadPathData(clearTime);
        schedulePostDraw();
    }

    /**
     * Loads route points for mapMode 4. It throttles to one call per second, chooses the highest
     * known map id, and asks the map-path endpoint for it. With initHeartbeat true, every outcome
     * also installs the WebSocket route callback and the heartbeat.
     */
    public void fetchMapPaths(final boolean initHeartbeat) {
        if (System.currentTimeMillis() - lastRequestTime < 1000L) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // The stored id is compared with lastMapIndex and with the WebSocket status entry, and the
        // larger hex value wins. For example, "0003" against "0005" yields "0005". Any exception,
        // such as a missing or non-hex entry, leaves the choice made so far.
        mapId = SharedPrefs.getInstance().getMapIdCoolkit();
        try {
            String realIndex = (String) WebSocketUtils.getInstance().getStatusMap()
                    .get(SharedPrefs.getInstance().getDeviceId());
            if (!mapId.equals(lastMapIndex) && Integer.parseInt(mapId, 16) < Integer.parseInt(lastMapIndex, 16)) {
                mapId = lastMapIndex;
            }
            if (!mapId.equals(realIndex) && Integer.parseInt(mapId, 16) < Integer.parseInt(realIndex, 16)) {
                mapId = realIndex;
            }
        } catch (Exception ignored) {
        }
        // "0000" skips the request entirely, but the route callback and heartbeat are still set up
        // when asked.
        if ("0000".equals(mapId)) {
            if (initHeartbeat) {
                registerRouteCallback();
                startHeartbeat();
            }
            return;
        }
        if (this.devId == null) {
            return;
        }
        RestClient.builder()
                .url(Config.CoolkitUrl.sweepMapUrl)
                .params("deviceid", this.devId)
                .params("", this.mapId)
                .success(response -> {
                    // A success resets the failure count and replaces the current points with the
                    // returned mapPaths, parsed in list mode.
                    fetchFailures = 0;
                    if (response != null) {
                        try {
                            resetPathData();
                            parseMapPaths("", (List<String>) JSON.parseObject(response.toString()).get("mapPaths"), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (initHeartbeat) {
                        registerRouteCallback();
                        startHeartbeat();
                    }
                })
                .error((code, msg) -> {
                    if (initHeartbeat) {
                        registerRouteCallback();
                        startHeartbeat();
                    }
                    // An error retries after one second, at most twice in a row (counts 0 and 1).
                    // The retry passes false so the callback and heartbeat are not installed
                    // again. The failure branch does not retry.
                    if (fetchFailures < 2) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> fetchMapPaths(false), 1000L);
                    }
                    fetchFailures++;
                    LogUploadUtils.logDebug("getLastPath code = " + code + "; message = " + msg + "; mapId = " + mapId + "; deviceId = " + this.devId);
                    LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit sweep_robot_cleaning_map", "code = " + code + "; msg = " + msg);
                })
                .failure(() -> {
                    if (initHeartbeat) {
                        registerRouteCallback();
                        startHeartbeat();
                    }
                })
                .build()
                .request();
    }

    /**
     * modelOne loads history, modelTwo starts the sweeper kit channels, and other robot types load
     * neither but still start the draw loop.
     */
    public void initWithCallback(String deviceId, int robotType, Handler handler, int clearTime, CallBack callback) {
        this.loadCallback = callback;
        this.handler = handler;
        this.devId = deviceId;
        this.robotType = robotType;
        loadBitmaps();
        if (robotType == IOTConfig.RobotType.modelOne) {
            loadPathData(clearTime);
        } else if (robotType == IOTConfig.RobotType.modelTwo) {
            initSweeperMap();
        }
        schedulePostDraw();
    }

    /**
     * Scales to an exact size, for example 48×48 to 36×36 with factor 0.75 on both axes, using
     * bitmap filtering.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Raw pose in map units. -65536 for either value means unknown to getPoseXY and
     * drawPointSquare.
     */
    public void setPoseRaw(int poseX, int poseY) {
        poseRawX = poseX;
        poseRawY = poseY;
    }

    /**
     * Converts a stored map-relative square, with y pointing up, into canvas coordinates. With
     * origin plus draw offset (300, 400) and square (10, 20, 50, -20), it returns (310, 380, 350,
     * 420): top comes from t and bottom from b.
     */
    public final float[] computeSquareRect(float l, float t, float r, float b) {
        float left = l + (mapOriginX + mapDrawX);
        float top = mapOriginY + mapDrawY - t;
        float squareOffsetX = (r + (mapOriginX + mapDrawX) - left) / 2.0F;
        float centerX = left + squareOffsetX;
        float squareOffsetY = (mapOriginY + mapDrawY - b - top) / 2.0F;
        float centerY = top + squareOffsetY;
        return new float[]{centerX - squareOffsetX, centerY - squareOffsetY, centerX + squareOffsetX, centerY + squareOffsetY};
    }

    /**
     * Sends a "uiActive" update over the WebSocket, observed on the main thread. The interval
     * fires immediately and then every 60 s, and a send happens only if more than 30 s have passed
     * since the last one.
     */
    public final void startHeartbeat() {
        // Only one subscription may run. A live disposable means the timer is already active.
        if (disposable == null || disposable.isDisposed()) {
            Observable.interval(0L, 60000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {
                @Override
                public void onNext(Long aLong) {
                    if (System.currentTimeMillis() - lastActiveTime > 30000L) {
                        lastActiveTime = System.currentTimeMillis();
                        WebSocketUtils.getInstance().sendIntUpdate(devId, "uiActive", 60);
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable1) {
                    disposable = disposable1;
                }
            });
        }
    }

    /**
     * Fit scale from a horizontal span in cells. Spans of 188 or less use 3.2. Larger spans use
     * (screen width - 24 dp) / span rounded through roundFloat, halved when the result is 2.8 or
     * more. With a view width of 1000, a span of 250 gives 4.0 then 2.0, and a span of 400 gives
     * 2.5.
     */
    public final float calcFitScale(int val) {
        int viewWidth = AppUtils.getScreenWidth(context) - UIUtils.dp2px(24);
        float scale;
        if (val > 188) {
            scale = UIUtils.roundFloat(viewWidth * 1.0F / val, 3);
            if (scale >= 2.8) {
                scale /= 2.0F;
            }
        } else {
            scale = 3.2F;
        }
        return scale;
    }

    /**
     * Frames from other devices are ignored. Type 0 frames carry the map header and grid and go to
     * parseRobotInfo, and all other types carry path data for onLaserPathBytes.
     */
    public final void startByteDataChannel(IThingSweeperKit iThingSweeperKit) {
        iThingSweeperKit.startConnectSweeperByteDataChannel(new IThingSweeperByteDataListener() {
            @Override
            public void onFailure(int code, String msg) {
                LogUtil.logDebugTagged(logTag, "onFailure:" + code + "--" + msg);
            }

            @Override
            public void onSweeperByteData(SweeperByteData sweeperByteData) {
                byte[] data = sweeperByteData.getData();
                if (devId.equals(sweeperByteData.getDevId())) {
                    if (sweeperByteData.getType() == 0) {
                        parseRobotInfo(data);
                    } else {
                        onLaserPathBytes(data);
                        // A path frame longer than its 13-byte header publishes true and a
                        // header-only frame publishes false. LiveData.setValue is only allowed on
                        // the main thread.
                        if (data.length > 13) {
                            robotChargingLiveData.setValue(Boolean.TRUE);
                        } else {
                            robotChargingLiveData.setValue(Boolean.FALSE);
                        }
                    }
                }
            }
        });
    }

    // 将 11实景图片格式 坐标系 转成 UnityX 坐标系
    public final float[] toScreenRect(float left, float top, float right, float bottom) {
        // Shrinks a rectangle by scaleRatio toward the view center, placing its center at c + (x -
        // c) / scaleRatio. With scaleRatio 2, view centerX 100 and a 40-wide rectangle centered at
        // 140, the result is 20 wide and centered at 120.
        float width = right - left;
        float height = bottom - top;
        float centerX = left + width / 2.0F;
        float centerY = top + height / 2.0F;
        // 中心点缩放校正
        if (centerX < this.centerX) {
            centerX += (scaleRatio - 1.0F) * (this.centerX - centerX) / scaleRatio;
        } else if (centerX > this.centerX) {
            centerX -= (scaleRatio - 1.0F) * (centerX - this.centerX) / scaleRatio;
        }
        if (centerY < this.centerY) {
            centerY += (scaleRatio - 1.0F) * (this.centerY - centerY) / scaleRatio;
        } else if (centerY > this.centerY) {
            centerY -= (scaleRatio - 1.0F) * (centerY - this.centerY) / scaleRatio;
        }
        return new float[]{centerX - width / (scaleRatio * 2.0F), centerY - height / (scaleRatio * 2.0F),
                centerX + width / (scaleRatio * 2.0F), centerY + height / (scaleRatio * 2.0F)};
    }

    /**
     * Adds the data listener before starting the connection so no early frame is missed. The flag
     * makes repeated calls do nothing until onError clears it.
     */
    public void registerTransfer() {
        if (transferListening) {
            return;
        }
        transferListening = true;
        //注册 相应设备的通道
        ThingHomeSdk.getTransferInstance().registerTransferDataListener(transferDataCallback);
        //启动建链 启动后可以下发数据
        ThingHomeSdk.getTransferInstance().startConnect();
        //注册建链的返回 能够监测建立连接的结果
        ThingHomeSdk.getTransferInstance().registerTransferCallback(transferCallback);
    }

    /**
     * Two hex characters per byte. "0a1F" is uppercased to "0A1F" and gives {0x0A, 0x1F}, and a
     * trailing odd character is ignored. Null or empty input returns null, which parseRouteBytes
     * treats as nothing to parse.
     */
    public byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) (hexChars.indexOf(hex.charAt(i * 2)) << 4 | hexChars.indexOf(hex.charAt(i * 2 + 1)));
        }
        return bytes;
    }

    /**
     * Every command built here is sent as the same data point. A failure shows a toast, and a
     * success only logs.
     */
    public final void sendCommand(String data) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(data, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(UIUtils.getString(com.quatator.robotlife.R.string.x));
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("MainActivity", "");
            }
        });
    }

    /**
     * Called last in the constructor, after context is assigned, because updateScreenCenter reads
     * it. Paints are created before any surface callback can draw.
     */
    public final void initSurface() {
        updateScreenCenter();
        initPaints();
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Paints the background once so the new surface is not left undefined before the
                // first map frame.
                canvas = holder.lockCanvas();
                try {
                    canvas.drawColor(backgroundColor);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                // A redraw requested while the surface was gone is done now, and the draw loop is
                // restarted, because surfaceDestroyed removed it.
                if (needsRedraw) {
                    drawFrame();
                    schedulePostDraw();
                }
                needsRedraw = false;
                isSurfaceReady = true;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Removing the runnable stops drawing on a dead surface. needsRedraw and the
                // cleared drawScheduled let surfaceCreated restart the loop.
                if (handler != null && runnable != null) {
                    handler.removeCallbacks(runnable);
                    needsRedraw = true;
                    drawScheduled = false;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        setFocusable(true);
        setKeepScreenOn(true);
        setFocusableInTouchMode(true);
    }

    public void loadBitmaps() {
        // modelTwo bitmaps stay at their natural size and drawBitmapRect fits them into
        // rectangles. Other types pre-scale their markers to pointSize once.
        if (robotType == IOTConfig.RobotType.modelTwo) {
            poseBitmap = BitmapFactory.decodeResource(getResources(),
                    ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.mipmap.D2, com.quatator.robotlife.R.mipmap.E2,
                    com.quatator.robotlife.R.mipmap.F2));
            pointBitmap = BitmapFactory.decodeResource(getResources(),
                    ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.mipmap.a0, com.quatator.robotlife.R.mipmap.b0,
                    com.quatator.robotlife.R.mipmap.c0));
            dockBitmap = BitmapFactory.decodeResource(getResources(), com.quatator.robotlife.R.mipmap.M2);
        } else {
            int size = UIUtils.round(pointSize);
            pointBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(),
                    ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.mipmap.a0, com.quatator.robotlife.R.mipmap.b0,
                    com.quatator.robotlife.R.mipmap.c0)), size, size);
            startMarkerBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(),
                    com.quatator.robotlife.R.mipmap.f3), size, size);
        }
    }

    /**
     * Each call creates a new callback instance and installs it, replacing whatever WebSocketUtils
     * held before.
     */
    public void registerRouteCallback() {
        if (routeCallback != null) {
            routeCallback = null;
        }
        routeCallback = new MyRouteCallback(this);
        WebSocketUtils.getInstance().setRouteCallback(routeCallback);
    }

    /**
     * The context must be a LifecycleOwner, because of the cast. Each time configState turns true,
     * the heartbeat restarts so an update is sent on the next tick.
     */
    public void observeCharging() {
        WebSocketUtils.getInstance().configState.observe((LifecycleOwner) getContext(), ready -> {
            if (ready) {
                resetHeartbeat();
            }
        });
    }

    /**
     * mapMode 4 takes points from the map-path request and the WebSocket route feed, and any other
     * mode from paged history plus the transfer channel.
     */
    public void loadPathData(int clearTime) {
        historyRecords.clear();
        if (mapMode == 4) {
            fetchMapPaths(true);
            observeCharging();
        } else {
            requestLatestPath(clearTime, "");
        }
    }

    /**
     * The loading indicator is shown only once per pending load. The cloud config request and the
     * byte-data channel are then started on the same kit.
     */
    public void initSweeperMap() {
        kit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        //如果在等待并且未显示加载框
        if (loadCallback != null && isLoadingPending && !isLoadingShown) {
            LogUtil.logDebugTagged("MainActivityT", "mIsLoading");
            loadCallback.onLoadingChanged(true);
            isLoadingShown = true;
        }
        //设置云端配置数据
        updateSweeperCloudConfig(kit);
        //启动二进制数据通道
        startByteDataChannel(kit);
    }

    public final void initPaints() {
        normalPointPaint = new Paint();
        pointStrokePaint = new Paint();
        normalPointPaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.p),
                getResources().getColor(com.quatator.robotlife.R.color.q),
                getResources().getColor(com.quatator.robotlife.R.color.r)));
        Paint.Style fill = Paint.Style.FILL;
        normalPointPaint.setStyle(fill);
        pointStrokePaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.a),
                getResources().getColor(com.quatator.robotlife.R.color.a0),
                getResources().getColor(com.quatator.robotlife.R.color.g0)));
        Paint.Style stroke = Paint.Style.STROKE;
        pointStrokePaint.setStyle(stroke);
        pointStrokePaint.setStrokeWidth(2.0F);
        solidPathPaint = new Paint();
        arrowPaint = new Paint();
        squarePaint = new Paint();
        solidPathPaint.setAntiAlias(true);
        solidPathPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.h));
        solidPathPaint.setStyle(stroke);
        solidPathPaint.setStrokeWidth(2.0F);
        squarePaint.setAntiAlias(true);
        squarePaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.l));
        Paint.Style fillAndStroke = Paint.Style.FILL_AND_STROKE;
        squarePaint.setStyle(fillAndStroke);
        squarePaint.setStrokeWidth(2.0F);
        // Rounds smallSize down to an even number and adds 2. For example, smallSize 13 gives 14.
        int arrowWidth = smallSize / 2 * 2 + 2;
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.k));
        arrowPaint.setStyle(stroke);
        arrowPaint.setStrokeWidth(arrowWidth);
        planFillPaint = new Paint();
        planStrokePaint = new Paint();
        planFillPaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.d0),
                getResources().getColor(com.quatator.robotlife.R.color.b0),
                getResources().getColor(com.quatator.robotlife.R.color.f0)));
        planFillPaint.setStyle(fill);
        planStrokePaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.e0),
                getResources().getColor(com.quatator.robotlife.R.color.c0),
                getResources().getColor(com.quatator.robotlife.R.color.g0)));
        planStrokePaint.setStyle(stroke);
        planStrokePaint.setStrokeWidth(0.5F);
        labelBgPaint = new Paint();
        labelBgPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.h0));
        labelBgPaint.setStyle(fill);
        labelTextPaint = new Paint();
        labelTextPaint.setStyle(fill);
        labelTextPaint.setStrokeWidth(3.0F);
        labelTextPaint.setTextSize(6.8F);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        labelTextPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.t0));
        pathEffectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathEffectPaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.p),
                getResources().getColor(com.quatator.robotlife.R.color.q),
                getResources().getColor(com.quatator.robotlife.R.color.r)));
        pathEffectPaint.setAntiAlias(true);
        pathEffectPaint.setStrokeWidth(25.0F);
        pathEffectPaint.setStyle(stroke);
        pathEffectPaint.setPathEffect(new CornerPathEffect(10.0F));
        routePaint = new Paint();
        routePaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.t0));
        routePaint.setAntiAlias(true);
        routePaint.setStrokeWidth(1.0F);
        routePaint.setStyle(stroke);
        routePaint.setPathEffect(new CornerPathEffect(1.0F));
        markerPaint = new Paint();
        markerPaint.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.e));
        markerPaint.setAntiAlias(true);
        markerPaint.setStrokeWidth(4.0F);
        markerPaint.setStyle(fillAndStroke);
    }

    /**
     * Also moves robotX/robotY to the view center, which is where the next relatively decoded
     * point will be placed. centerY is (screenHeight - 331 dp) / 2 + 56 dp.
     */
    public final void updateScreenCenter() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        robotX = screenWidth / 2;
        centerY = robotY = (screenHeight - UIUtils.dp2px(331)) / 2 + UIUtils.dp2px(56);
        centerX = robotX;
    }

    /**
     * True when either axis differs by more than three grid steps. With a pixel scale of 15, that
     * means a jump of more than 45 px.
     */
    public final boolean isBeyondThreshold(int startX, int startY, int targetX, int targetY) {
        return Math.abs(targetX - startX) > pixelScaleX * 3 || Math.abs(targetY - startY) > pixelScaleY * 3;
    }

    // 充电基座是否在矩形内
    public boolean isInsideSquares(List<DrawSquareBean> squares) {
        // The squares are in touch coordinates. Each is unscaled with the current offset and
        // scale, then mapped to canvas space with toScreenRect. The dock's canvas position must
        // lie strictly inside, so a point on an edge does not count.
        boolean result = false;
        for (int i = 0; i < squares.size(); i++) {
            float left = squares.get(i).getLeft();
            float top = squares.get(i).getTop();
            float right = squares.get(i).getRight();
            float bottom = squares.get(i).getBottom();
            float[] tl = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(left, top, offsetX, offsetY, scaleRatio);
            float[] br = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(right, bottom, offsetX, offsetY, scaleRatio);
            float[] rect = toScreenRect(tl[0], tl[1], br[0], br[1]);
            float touchX = mapDrawX + dockX;
            float touchY = mapDrawY + dockY;
            if (touchX > rect[0] && touchX < rect[2] && touchY > rect[1] && touchY < rect[3]) {
                return true;
            }
        }
        return result;
    }

    // 路径终点是否在矩形内
    public boolean isTouchInSquares(List<DrawSquareBean> squares) {
        // Same conversion as isInsideSquares, but it tests endX/endY, the last point of the laser
        // path.
        boolean result = false;
        for (int i = 0; i < squares.size(); i++) {
            float left = squares.get(i).getLeft();
            float top = squares.get(i).getTop();
            float right = squares.get(i).getRight();
            float bottom = squares.get(i).getBottom();
            float[] tl = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(left, top, offsetX, offsetY, scaleRatio);
            float[] br = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(right, bottom, offsetX, offsetY, scaleRatio);
            float[] result2 = toScreenRect(tl[0], tl[1], br[0], br[1]);
            if (endX > result2[0] && endX < result2[2] && endY > result2[1] && endY < result2[3]) {
                return true;
            }
        }
        return result;
    }

    /**
     * Converts each touch square to canvas space and checks it against every stored plan square,
     * converted by computeSquareRect. The first overlap found by isOverlap returns true.
     */
    public boolean overlapsPlanSquares(List<DrawSquareBean> squares) {
        for (int i = 0; i < squares.size(); i++) {
            DrawSquareBean bean = squares.get(i);
            float[] tl = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getLeft(), bean.getTop(), offsetX, offsetY, scaleRatio);
            float[] br = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getRight(), bean.getBottom(), offsetX, offsetY, scaleRatio);
            float[] result = toScreenRect(tl[0], tl[1], br[0], br[1]);
            float l = result[0];
            float t = result[1];
            float r = result[2];
            float b = result[3];
            for (int j = 0; j < planSquares.size(); j++) {
                DrawSquareBean bean1 = planSquares.get(j);
                float[] mate = computeSquareRect(bean1.getLeft(), bean1.getTop(), bean1.getRight(), bean1.getBottom());
                if (isOverlap(l, t, r, b, mate[0], mate[1], mate[2], mate[3])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The pose is moved to canvas space with y flipped about the origin, then tested strictly
     * against each converted square.
     */
    public boolean containsRobotInSquares(List<DrawSquareBean> squares) {
        float poseX = poseRawX + (mapOriginX + mapDrawX);
        float poseY = mapOriginY + mapDrawY - (float) poseRawY;
        boolean result = false;
        for (int i = 0; i < squares.size(); i++) {
            DrawSquareBean bean = squares.get(i);
            // 反向缩放定位
            float[] p1 = MapScaleConversionHelper.getInstance()
                    .unscalePointAroundPivot(bean.getLeft(), bean.getTop(), offsetX, offsetY, scaleRatio);
            float[] p2 = MapScaleConversionHelper.getInstance()
                    .unscalePointAroundPivot(bean.getRight(), bean.getBottom(), offsetX, offsetY, scaleRatio);
            float[] ul = toScreenRect(p1[0], p1[1], p2[0], p2[1]);
            // 判断触点是否在矩形内部
            if (poseX > ul[0] && poseX < ul[2] && poseY > ul[1] && poseY < ul[3]) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Runs the touch point through the helper's unscale steps, first with offsetX/offsetY and then
     * about robotX/robotY. It then tests it strictly against each stored forbid square mapped
     * through toScreenRect.
     */
    public boolean isForbidAt(int x, int y) {
        int[] unScalePoint = MapScaleConversionHelper.getInstance().unscaleIntPoint(x, y, offsetX, offsetY, scaleRatio);
        boolean result = false;
        float[] unscalePoint = MapScaleConversionHelper.getInstance().unscalePoint(unScalePoint[0], unScalePoint[1], robotX, robotY, scaleRatio);
        float ux = unscalePoint[0];
        float uy = unscalePoint[1];
        for (int i = 0; i < forbidSquares.size(); i++) {
            float[] outData = toScreenRect(forbidSquares.get(i).getLeft(), forbidSquares.get(i).getTop(),
                    forbidSquares.get(i).getRight(), forbidSquares.get(i).getBottom());
            if (ux > outData[0] && ux < outData[2] && uy > outData[1] && uy < outData[3]) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True when both axes differ by less than 15 px. dealLaserPath uses this to decide whether to
     * join consecutive points.
     */
    public final boolean isNear(int nx, int ny, int ox, int oy) {
        return Math.abs(nx - ox) < 15 && Math.abs(ny - oy) < 15;
    }

    /**
     * Finds the grid cell whose drawn position equals the unscaled touch point. Returns true only
     * when such a cell exists and its value is 0, so points outside the map return false.
     */
    public boolean isCellBlocked(int x, int y) {
        int[] unscale = MapScaleConversionHelper.getInstance().unscaleIntPoint(x, y, offsetX, offsetY, scaleRatio);
        float[] unscale1 = MapScaleConversionHelper.getInstance().unscalePoint(unscale[0], unscale[1], robotX, robotY, scaleRatio);
        int worldX = UIUtils.round(unscale1[0]);
        int worldY = UIUtils.round(unscale1[1]);
        int index = -1;
        // 遍历每个像素找到地图格子
        for (int y1 = 0; y1 < mapHeight; y1++) {
            for (int x1 = 0; x1 < mapWidth; x1++) {
                if (mapDrawX + x1 == worldX && mapDrawY + y1 == worldY) {
                    index = x1 + mapWidth * y1;
                    break;
                }
            }
        }
        return index != -1 && mapGrid[index] == 0;
    }

    /**
     * Returns false as soon as any converted square extends past the drawn map rectangle.
     * Otherwise it returns true when a cell valued 0 lies inside a square's rows and columns, with
     * right and bottom edges excluded.
     */
    public boolean overlapsUnmapped(List<DrawSquareBean> squares) {
        int L = mapDrawX;
        int R = mapWidth + L;
        int T = mapDrawY;
        int B = mapHeight + T;
        boolean result = false;
        for (int i = 0; i < squares.size(); i++) {
            DrawSquareBean bean = squares.get(i);
            float[] tl = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getLeft(), bean.getTop(), offsetX, offsetY, scaleRatio);
            float[] br = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getRight(), bean.getBottom(), offsetX, offsetY, scaleRatio);
            float[] rect = toScreenRect(tl[0], tl[1], br[0], br[1]);
            int touchL = UIUtils.round(rect[0]);
            int touchT = UIUtils.round(rect[1]);
            int touchR = UIUtils.round(rect[2]);
            int touchB = UIUtils.round(rect[3]);
            // 判断选中范围是否越界
            boolean xniding = touchL >= L && touchR <= R;
            boolean yniding = touchT >= T && touchB <= B;
            if (!xniding || !yniding || mapGrid == null) {
                result = false;
                break;
            }
            int startCol = touchL - L;
            int endCol = touchR - L;
            int endRow = touchB - T;
            for (int row = touchT - T; row < endRow; row++) {
                for (int col = startCol; col < endCol; col++) {
                    if (mapGrid[mapWidth * row + col] == 0) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same conversion and pairwise test as overlapsPlanSquares, against the stored forbid squares.
     */
    public boolean overlapsForbid(List<DrawSquareBean> squares) {
        for (int i = 0; i < squares.size(); i++) {
            DrawSquareBean bean = squares.get(i);
            float[] tl = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getLeft(), bean.getTop(), offsetX, offsetY, scaleRatio);
            float[] br = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(bean.getRight(), bean.getBottom(), offsetX, offsetY, scaleRatio);
            float[] result = toScreenRect(tl[0], tl[1], br[0], br[1]);
            float l = result[0];
            float t = result[1];
            float r = result[2];
            float b = result[3];
            // 判断是否与禁区重叠
            for (int j = 0; j < forbidSquares.size(); j++) {
                DrawSquareBean bean1 = forbidSquares.get(j);
                float[] mate = computeSquareRect(bean1.getLeft(), bean1.getTop(), bean1.getRight(), bean1.getBottom());
                if (isOverlap(l, t, r, b, mate[0], mate[1], mate[2], mate[3])) {
                    return true;
                }
            }
        }
        return false;
    }

    // 两个矩形是否重叠 (边界相接不算)
    private boolean isOverlap(float l, float t, float r, float b, float mateL, float mateT, float mateR, float mateB) {
        // True when a corner of either rectangle lies strictly inside the other, when the edges on
        // one axis coincide while the other axis overlaps, or when the rectangles are equal.
        // Rectangles that only touch, such as (0,0,10,10) and (10,0,20,10), return false.
        return ((mateL < l && l < mateR) && (mateT < t && t < mateB)) ||
                ((mateL < r && r < mateR) && (mateT < t && t < mateB)) ||
                ((mateL < r && r < mateR) && (mateT < b && b < mateB)) ||
                ((mateL < l && l < mateR) && (mateT < b && b < mateB)) ||
                ((l < mateL && mateL < r) && (t < mateT && mateT < b)) ||
                ((l < mateR && mateR < r) && (t < mateT && mateT < b)) ||
                ((l < mateR && mateR < r) && (t < mateB && mateB < b)) ||
                ((l < mateL && mateL < r) && (t < mateB && mateB < b)) ||
                ((mateL == l && mateR == r) && (mateT < t && t < mateB)) ||
                ((mateL == l && mateR == r) && (mateT < b && b < mateB)) ||
                ((mateT == t && mateB == b) && (mateL < l && l < mateR)) ||
                ((mateT == t && mateB == b) && (mateL < r && r < mateR)) ||
                ((mateT == t && mateB == b) && (mateL == l && mateR == r));
    }

    /**
     * Unscales the touch like isForbidAt and accepts an area 5 px wide and tall whose top-left
     * corner is the dock's canvas position.
     */
    public boolean isNearDock(int x, int y) {
        int[] unScalePoint = MapScaleConversionHelper.getInstance().unscaleIntPoint(x, y, offsetX, offsetY, scaleRatio);
        float[] unscalePoint = MapScaleConversionHelper.getInstance().unscalePoint(unScalePoint[0], unScalePoint[1], robotX, robotY, scaleRatio);
        int ux = UIUtils.round(unscalePoint[0]);
        int uy = UIUtils.round(unscalePoint[1]);
        int dockL = mapDrawX + dockX;
        int dockT = mapDrawY + dockY;
        return ux >= dockL && ux <= dockL + 5 && uy >= dockT && uy <= dockT + 5;
    }

    /**
     * Stored as given, in map-relative units, which drawForbidSquares and computeSquareRect later
     * place on the canvas. Only modelTwo keeps squares.
     */
    public void addForbidSquare(float left, float top, float right, float bottom) {
        if (robotType == IOTConfig.RobotType.modelTwo && forbidSquares != null) {
            DrawSquareBean bean = new DrawSquareBean(left, top, right, bottom);
            forbidSquares.add(bean);
        }
    }

    // 充电基座是否在矩形内
    public boolean isPointInSquares(List<DrawSquareBean> squares) {
        // Tests the dock's canvas position with the same conversion as isInsideSquares.
        boolean result = false;
        for (int i = 0; i < squares.size(); i++) {
            float left = squares.get(i).getLeft();
            float top = squares.get(i).getTop();
            float right = squares.get(i).getRight();
            float bottom = squares.get(i).getBottom();
            float[] tl = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(left, top, offsetX, offsetY, scaleRatio);
            float[] br = MapScaleConversionHelper.getInstance().unscalePointAroundPivot(right, bottom, offsetX, offsetY, scaleRatio);
            float[] rect = toScreenRect(tl[0], tl[1], br[0], br[1]);
            float touchX = mapDrawX + dockX;
            float touchY = mapDrawY + dockY;
            if (touchX > rect[0] && touchX < rect[2] && touchY > rect[1] && touchY < rect[3]) {
                return true;
            }
        }
        return result;
    }

    /**
     * Only modelTwo stores plan squares. They are kept in map-relative units for drawPlanSquares
     * and getPlanSquareData.
     */
    public void addPlanSquare(float left, float top, float right, float bottom) {
        if (robotType == IOTConfig.RobotType.modelTwo && planSquares != null) {
            DrawSquareBean bean = new DrawSquareBean(left, top, right, bottom);
            planSquares.add(bean);
        }
    }

    // 将屏幕坐标系 转成 11实景图片格式 坐标系
    public int[] toRawCoords(int x, int y) {
        // Unscales about the robot center, measures from the map origin with y flipped, and
        // multiplies by 10. An unscaled point (350, 200) with origin plus draw offset (300, 250)
        // gives (500, 500).
        int[] result = new int[2];
        float[] unscale = MapScaleConversionHelper.getInstance().unscalePoint(x, y, robotX, robotY, scaleRatio);
        float rx = unscale[0] - (mapOriginX + mapDrawX);
        float ry = mapOriginY + mapDrawY - unscale[1];
        result[0] = UIUtils.round(rx * 10.0F);
        result[1] = UIUtils.round(ry * 10.0F);
        return result;
    }

    /**
     * Lowercase, zero-padded, two characters per byte. {0x0A, 0xFF} gives "0aff".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            String stmp = Integer.toHexString(bytes[i] & 255);
            if (stmp.length() == 1) {
                stmp = "0" + stmp;
            }
            sb.append(stmp);
        }
        return sb.toString().trim();
    }

    public String getForbidData() {
        return forbidData;
    }

    /**
     * Inverse of the drawing path. Each stored square is placed on the canvas, scaled about the
     * robot center, and unscaled with the offsets to integer touch coordinates, so callers get
     * squares in the same space they were drawn in.
     */
    public List<DrawSquareBean> getForbidSquareData() {
        List<DrawSquareBean> list = new ArrayList<>();
        for (int i = 0; i < forbidSquares.size(); i++) {
            DrawSquareBean bean = forbidSquares.get(i);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            // 反向变换定位
            float[] unityLeft1 = MapScaleConversionHelper.getInstance().scalePointAroundPivot(left + (mapOriginX + mapDrawX),
                    mapOriginY + mapDrawY - top, robotX, robotY, scaleRatio);
            float[] unityRight1 = MapScaleConversionHelper.getInstance().scalePointAroundPivot(mapOriginX + mapDrawX + right,
                    mapOriginY + mapDrawY - bottom, robotX, robotY, scaleRatio);
            int[] ints = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(unityLeft1[0], unityLeft1[1], offsetX, offsetY, scaleRatio);
            int[] ints1 = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(unityRight1[0], unityRight1[1], offsetX, offsetY, scaleRatio);
            list.add(new DrawSquareBean(ints[0], ints[1], ints1[0], ints1[1]));
        }
        return list;
    }

    /**
     * The last laser path point is stored relative to the robot center with y up, and the origin
     * is added here. Without path data the method returns {0, 0}.
     */
    public int[] getLaserLastPath() {
        int[] ints = new int[2];
        if (pathLaserData != null) {
            ints[0] = mapOriginX + laserLastX;
            ints[1] = mapOriginY + laserLastY;
        }
        return ints;
    }

    public byte[] getLaserMapData() {
        return laserMapData;
    }

    public float[] getMapOxyOffset() {
        return new float[]{mapDrawX, mapDrawY};
    }

    public MatrixCallback getMatrixCallback() {
        return matrixCallback;
    }

    public int[] getOffsetXY() {
        return new int[]{offsetX, offsetY};
    }

    public byte[] getPathLaserData() {
        return pathLaserData;
    }

    public List<DrawSquareBean> getPlanSquareData() {
        List<DrawSquareBean> list = new ArrayList<>();
        for (int i = 0; i < planSquares.size(); i++) {
            DrawSquareBean bean = planSquares.get(i);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();
            // 反向变换定位
            float[] unityLeft1 = MapScaleConversionHelper.getInstance().scalePointAroundPivot(left + (mapOriginX + mapDrawX),
                    mapOriginY + mapDrawY - top, robotX, robotY, scaleRatio);
            float[] unityRight1 = MapScaleConversionHelper.getInstance().scalePointAroundPivot(mapOriginX + mapDrawX + right,
                    mapOriginY + mapDrawY - bottom, robotX, robotY, scaleRatio);
            int[] ints = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(unityLeft1[0], unityLeft1[1], offsetX, offsetY, scaleRatio);
            int[] ints2 = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(unityRight1[0], unityRight1[1], offsetX, offsetY, scaleRatio);
            list.add(new DrawSquareBean(ints[0], ints[1], ints2[0], ints2[1]));
        }
        return list;
    }

    /**
     * Maps the raw pose through canvas space and back into touch coordinates. When the pose is
     * unknown, both values are -65536.
     */
    public int[] getPoseXY() {
        int[] ints = new int[2];
        if (poseRawX != -65536 && poseRawY != -65536) {
            float x = poseRawX + (mapOriginX + mapDrawX);
            float y = mapOriginY + mapDrawY - poseRawY;
            float[] unscalePoint = MapScaleConversionHelper.getInstance().scalePointAroundPivot(x, y, robotX, robotY, scaleRatio);
            int[] unscalePointToInt = MapScaleConversionHelper.getInstance().unscaleFloatPointToInt(unscalePoint[0], unscalePoint[1], offsetX, offsetY, scaleRatio);
            ints[0] = unscalePointToInt[0];
            ints[1] = unscalePointToInt[1];
            return ints;
        }
        ints[0] = -65536;
        ints[1] = -65536;
        return ints;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    public void clearForbidSquares() {
        if (robotType == IOTConfig.RobotType.modelTwo && forbidSquares != null && forbidSquares.size() != 0) {
            forbidSquares.clear();
        }
    }

    /**
     * Only modelOne is affected. hasPathDrawn is set before the points are cleared so the draw
     * loop still runs one frame that blanks the old path, and the matrix returns to identity so
     * the next path is centered afresh.
     */
    public void resetPathData() {
        if (robotType == IOTConfig.RobotType.modelOne) {
            if (pathPoints != null && pathPoints.size() != 0) {
                hasPathDrawn = true;
                pathPoints.clear();
                forbiddenPoints.clear();
                needsInitialTranslate = true;
            }
            if (transformMatrix != null) {
                transformMatrix.reset();
            } else {
                transformMatrix = new Matrix();
            }
        }
    }

    /**
     * Integer half-size. With pointSize 36 and center 100 the edge is 82, and rightBound gives
     * 118.
     */
    public final float leftBound(int center) {
        return center - (isK5Ultra ? smallSize : pointSize) / 2;
    }

    //清除计划清扫数据
    public void clearPlanSquares() {
        if (robotType == IOTConfig.RobotType.modelTwo && planSquares != null && planSquares.size() != 0) {
            planSquares.clear();
        }
    }

    public final float rightBound(int center) {
        return center + (isK5Ultra ? smallSize : pointSize) / 2;
    }

    /**
     * Runs the map decode off the UI thread. The same task instance is submitted each time.
     */
    public final void startDealLaserMap() {
        if (task == null) {
            task = new DealLaserMapTask();
        }
        ThreadPoolProxyFactory.getInstance().execute(task);
    }

    /**
     * Reads big-endian width and height (0x02,0x59 gives 601), centers the grid on the view, then
     * decompresses everything after the 24-byte header and decodes it. The origin is not re-read
     * here, because parseRobotInfo already set it from the same frame.
     */
    public final void dealLaserMap(byte[] laserMapBytes) {
        if (laserMapBytes != null && laserMapBytes.length > 24) {
            try {
                dataMode = laserMapBytes[0];
                mapWidth = (laserMapBytes[5] & 0xFF) + ((laserMapBytes[4] << 8) & 0xFF00);
                mapHeight = (laserMapBytes[7] & 0xFF) + ((laserMapBytes[6] << 8) & 0xFF00);
                mapDrawX = centerX - mapWidth / 2;
                mapDrawY = centerY - mapHeight / 2;
                byte[] laser = new byte[laserMapBytes.length - 24];
                System.arraycopy(laserMapBytes, 24, laser, 0, laser.length);
                byte[] dst = Lz4Util.safeDecompressorByte(laser, 500000);
                decodeMapGrid(mapOriginX, mapOriginY, mapWidth, mapHeight, dst);
            } catch (Exception e) {
                e.printStackTrace();
                hideLoading();
            }
        } else {
            // A frame without grid data leaves the bitmap unchanged, and filling mapGrid with 3
            // makes every cell read as non-zero to the hit tests.
            hideLoading();
            Arrays.fill(mapGrid, (byte) 3);
        }
    }

    public final void startDealLaserPath() {
        if (pathTask == null) {
            pathTask = new DealLaserPathTask();
        }
        ThreadPoolProxyFactory.getInstance().execute(pathTask);
    }

    /**
     * Decodes path points after a 13-byte header: 4 bytes each, big-endian signed 16-bit x then y,
     * in tenths of a map unit. Each point is placed relative to the canvas origin with y flipped.
     * A new Path replaces mainPath, and lastPath is set to the same object.
     */
    public final void dealLaserPath(byte[] laserPathBytes) {
        try {
            if (laserPathBytes.length > 13) {
                Path path = new Path();
                if (lastPath != null) {
                    lastPath = new Path();
                }
                int size = laserPathBytes.length - 13;
                byte[] bytes = new byte[size];
                System.arraycopy(laserPathBytes, 13, bytes, 0, size);
                for (int i = 0; i < size / 4; i++) {
                    int base = i * 4;
                    // Bytes 0xFF,0xF6 read as 65526, which is above 32767 and becomes -10, so the
                    // point sits 1 px left of the origin.
                    float rawPointX = (bytes[base + 1] & 0xFF) + ((bytes[base] << 8) & 0xFF00);
                    float rawPointY = (bytes[base + 3] & 0xFF) + ((bytes[base + 2] << 8) & 0xFF00);
                    // 16 位有符号数
                    if (rawPointX > 32767.0F) {
                        rawPointX -= 65536.0F;
                    }
                    float x = (mapOriginX + mapDrawX) + rawPointX / 10.0F;
                    if (rawPointY > 32767.0F) {
                        rawPointY -= 65536.0F;
                    }
                    float y = (mapOriginY + mapDrawY) - rawPointY / 10.0F;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else if (isNear((int) x, (int) y, lastX, lastY)) {
                        path.lineTo(x, y);
                    } else {
                        path.lineTo(lastX, lastY);
                        path.moveTo(x, y);
                    }
                    lastX = (int) x;
                    lastY = (int) y;
                    // 路径的末端点
                    if (i == size / 4 - 1) {
                        endX = UIUtils.round(x);
                        endY = UIUtils.round(y);
                        // The end point is also kept relative to the robot center with y up, for
                        // getLaserLastPath and sendPosition.
                        laserLastX = UIUtils.round(x - robotX);
                        laserLastY = UIUtils.round(robotY - y);
                    }
                }
                mainPath = path;
                lastPath = mainPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Value 0 uses defaultColor, or in dataMode 1 the palette colour of its room: room index 14
     * maps to colorPalette[2], and indexes of 32 and above keep the default. Value 1 uses
     * obstacleColor, and any other value the background.
     */
    public final void fillCellColor(byte cellType, int index) {
        if (cellType == 0) {
            int color = defaultColor;
            if (dataMode == 1 && cellIndexData != null && cellIndexData.length == mapGrid.length) {
                // 房间索引决定颜色
                int roomIndex = cellIndexData[index];
                if (roomIndex < 32) { // 仅支持房间索引 0-31
                    color = colorPalette[roomIndex % 12];
                }
            }
            pixelBuffer[index] = color;
        } else if (cellType == 1) {
            pixelBuffer[index] = obstacleColor;
        } else {
            pixelBuffer[index] = backgroundColor;
        }
    }

    /**
     * Undoes everything the init methods started: the route callback for mapMode 4, the transfer
     * channel or sweeper channels, queued draws, stored points and squares, the transform, queued
     * decode tasks and the heartbeat timer.
     */
    public void release() {
        if (mapMode == 4) {
            if (routeCallback != null) {
                routeCallback = null;
            }
            WebSocketUtils.getInstance().clearRouteCallback();
        }
        if (robotType == IOTConfig.RobotType.modelOne) {
            ThingHomeSdk.getTransferInstance().stopConnect();
            ThingHomeSdk.getTransferInstance().unRegisterTransferCallback(transferCallback);
            ThingHomeSdk.getTransferInstance().unRegisterTransferDataListener(transferDataCallback);
        } else if (kit != null) {
            kit.stopConnectSweeperDataChannel();
            kit.stopConnectSweeperByteDataChannel();
        }
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            runnable = null;
            drawScheduled = false;
        }
        if (pathPoints != null) {
            pathPoints.clear();
            forbiddenPoints.clear();
            pointCount = 0;
            updateScreenCenter();
        }
        if (planSquares != null) {
            planSquares.clear();
        }
        if (forbidSquares != null) {
            forbidSquares.clear();
        }
        if (transformMatrix != null) {
            transformMatrix.reset();
        }
        cancelLaserTasks();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Appends live points without clearing earlier ones. Every 3 bytes after offset are x, y and
     * type. synchronized keeps pathPoints from changing while drawPathPoints iterates it.
     */
    public synchronized void parsePointData(int offset, byte[] bytes) {
        if (isReturnCharging) {
            LogUtil.logDebugTagged("MainActivityP", "mIsDeviceReturnCharging1" + bytes.length);
            return;
        }
        if (isCharging) {
            //在充电
            pathPoints.clear();
            forbiddenPoints.clear();
            pointCount = 0;
            updateScreenCenter();
            return;
        }
        int len = bytes.length - offset;
        byte[] dataCopy = new byte[len];
        System.arraycopy(bytes, offset, dataCopy, 0, len);
        int dataCopyLen = len / 3;
        for (int i = 0; i < dataCopyLen; ++i) {
            byte[] bytes2 = new byte[3];
            System.arraycopy(dataCopy, i * 3, bytes2, 0, 3);
            // The first point after a reset collapses the bounds to the view center and requests a
            // recentering.
            if (pointCount == 0) {
                prevRawX = rawX;
                prevRawY = rawY;
                minX = maxX = centerX;
                minY = maxY = centerY;
                needsInitialTranslate = true;
            }
            int x = bytes2[0];
            int y = bytes2[1];
            byte value = bytes2[2];
            LogUtil.logDebugTagged("MainActivityP", "" + (int) bytes2[2]);
            // Only types 0 and 1 produce points. Coordinates are unsigned bytes, so -126 becomes
            // 130. Moving from 128 to 130 in x shifts robotX right by 2 × pixelScaleX, and a
            // rising raw y moves robotY up on screen.
            if (value == 0 || value == 1) {
                if (x < 0) {
                    x += 256;
                }
                if (y < 0) {
                    y += 256;
                }
                if (pointCount != 0) {
                    robotX = (x - prevRawX) * pixelScaleX + robotX;
                    robotY = (prevRawY - y) * pixelScaleY + robotY;
                }
                prevRawX = x;
                prevRawY = y;
                PointBean pointBean = new PointBean(robotX, robotY);
                // Type 1 points are kept apart in forbiddenPoints and do not move startX/startY.
                if (value == 1) {
                    forbiddenPoints.add(pointBean);
                } else {
                    startX = robotX;
                    startY = robotY;
                    pathPoints.add(pointBean);
                }
                pointCount++;
                //抓取最值x,y
                maxX = Math.max(maxX, robotX);
                minX = Math.min(minX, robotX);
                maxY = Math.max(maxY, robotY);
                minY = Math.min(minY, robotY);
                // The midpoint of the running bounds is what applyInitialTranslate later moves to
                // the view center.
                pathMidX = minX + (maxX - minX) / 2;
                pathMidY = minY + (maxY - minY) / 2;
            }
        }
    }

    /**
     * Stops pending decode tasks and the draw loop without clearing data, so a later
     * schedulePostDraw can resume.
     */
    public void clearRouteState() {
        cancelLaserTasks();
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            runnable = null;
            drawScheduled = false;
        }
    }

    /**
     * Accepts two formats. With showAll, each list entry is split on commas: the first character
     * of field one and all but the first character of field three are dropped. Otherwise the hex
     * string holds a 4-character map index, and from character 12 onward it holds 6-character
     * points as x, y and type. "0a1400" gives x 10, y 20 and type 0.
     */
    public synchronized void parseMapPaths(String jsonData, List<String> mapPaths, boolean showAll) {
        if (isReturnCharging || !showPath) {
            return;
        }
        if (showAll) {
            if (mapPaths == null || mapPaths.size() == 0) {
                return;
            }
        } else {
            if (TextUtils.isEmpty(jsonData) || jsonData.length() <= 12) {
                return;
            }
            // The index is remembered before the charging check so fetchMapPaths can compare ids
            // even while points are discarded.
            lastMapIndex = jsonData.substring(0, 4);
        }
        if (isCharging) {
            pathPoints.clear();
            forbiddenPoints.clear();
            pointCount = 0;
            updateScreenCenter();
            return;
        }
        // Trailing characters that do not complete a 6-character point are ignored.
        int size = showAll ? mapPaths.size() : jsonData.substring(12).length() / 6;
        for (int i = 0; i < size; i++) {
            if (pointCount == 0) {
                prevRawX = rawX;
                prevRawY = rawY;
                minX = maxX = centerX;
                minY = maxY = centerY;
                needsInitialTranslate = true;
            }
            int x = 0;
            int y = 0;
            int type;
            // 解析失败时按类型 0 处理
            try {
                if (showAll) {
                    String[] pts = mapPaths.get(i).split(",");
                    x = Integer.parseInt(pts[0].substring(1));
                    y = Integer.parseInt(pts[1]);
                    type = Integer.parseInt(pts[2].substring(0, 1));
                } else {
                    String point = jsonData.substring(i * 6 + 12, (i + 1) * 6 + 12);
                    x = Integer.parseInt(point.substring(0, 2), 16);
                    y = Integer.parseInt(point.substring(2, 4), 16);
                    // The byte cast makes types of 0x80 and above negative, for example "ff" gives
                    // -1, so they fall outside 0/1 and are skipped.
                    type = (byte) Integer.parseInt(point.substring(4, 6), 16);
                }
            } catch (Exception e) {
                type = 0;
            }
            if (type == 0 || type == 1) {
                if (x < 0) {
                    x += 256;
                }
                if (y < 0) {
                    y += 256;
                }
                if (pointCount != 0) {
                    robotX = (x - prevRawX) * pixelScaleX + robotX;
                    robotY = (prevRawY - y) * pixelScaleY + robotY;
                }
                prevRawX = x;
                prevRawY = y;
                PointBean p = new PointBean(robotX, robotY);
                if (type == 1) {
                    forbiddenPoints.add(p);
                } else {
                    startX = robotX;
                    startY = robotY;
                    pathPoints.add(p);
                }
                pointCount++;
                maxX = Math.max(maxX, robotX);
                minX = Math.min(minX, robotX);
                maxY = Math.max(maxY, robotY);
                minY = Math.min(minY, robotY);
                pathMidX = minX + (maxX - minX) / 2;
                pathMidY = minY + (maxY - minY) / 2;
            }
        }
    }

    /**
     * Draws each forbid square in canvas space with a rounded label just below it. The fill and
     * stroke paints are shared with drawPlanSquares, so each method sets its own colours before
     * drawing.
     */
    public final void drawForbidSquares(Canvas canvas) {
        for (int i = 0; i < forbidSquares.size(); i++) {
            DrawSquareBean bean = forbidSquares.get(i);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();

            // 反向变换定位
            float unityLeft = mapOriginX + mapDrawX + left;
            float unityRight = right + (mapOriginX + mapDrawX);
            float unityTop = mapOriginY + mapDrawY - top;
            float unityBottom = mapOriginY + mapDrawY - bottom;

            // 计算中心点/尺寸
            float squareWidth = unityRight - unityLeft;
            float squareHeight = unityBottom - unityTop;
            float textX = unityLeft + squareWidth / 2.0F;
            float halfHeight = squareHeight / 2.0F;
            // top + 2 × halfHeight + 8 puts the label centre 8 px below the bottom edge.
            float textY = unityTop + halfHeight + halfHeight + 8.0F;

            // 绘制矩形
            planFillPaint.setColor(getResources().getColor(com.quatator.robotlife.R.color.x));
            planStrokePaint.setColor(getResources().getColor(com.quatator.robotlife.R.color.y));
            canvas.drawRect(unityLeft, unityTop, unityRight, unityBottom, planFillPaint);
            canvas.drawRect(unityLeft, unityTop, unityRight, unityBottom, planStrokePaint);

            // 绘制圆角背景
            RectF labelRect = new RectF(textX - 21.5F, textY - 4.5F, textX + 21.5F, textY + 4.5F);
            canvas.drawRoundRect(labelRect, 25.0F, 25.0F, labelBgPaint);

            // 绘制文字（在圆角矩形内部）
            Paint.FontMetrics fm = labelTextPaint.getFontMetrics();
            // Moves the baseline so the text's full height is centred vertically in the 43 × 9
            // label rectangle.
            float textBaseline = labelRect.centerY() + ((fm.bottom - fm.top) / 2.0F - fm.bottom);
            // Side lengths are scaled by 0.05 and rounded to one decimal for the label.
            double height = UIUtils.roundDouble(squareHeight * 0.05, 1);
            double width = UIUtils.roundDouble(squareWidth * 0.05, 1);
            String label = String.format(Locale.CHINA, "", Double.valueOf(width), Double.valueOf(height));
            canvas.drawText(label, labelRect.centerX(), textBaseline, labelTextPaint);
        }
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
     * The scale detector sees every event first. A one-finger move pans by the change since the
     * last event, and only when zooming is allowed, no pinch is active and no second finger has
     * joined since ACTION_DOWN. All events are consumed.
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
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            multiTouch = false;
            lastTouchX = x;
            lastTouchY = y;
        } else if (action == MotionEvent.ACTION_UP) {
            isPanning = false;
        } else if (action == MotionEvent.ACTION_MOVE && !isScaling && !multiTouch && canScale) {
            // 单指拖动地图
            int dx = x - lastTouchX;
            int dy = y - lastTouchY;
            transformMatrix.postTranslate(dx, dy);
            if (matrixCallback != null) {
                matrixCallback.onMatrixTranslate(dx, dy);
            }
            isPanning = true;
            lastTouchX = x;
            lastTouchY = y;
            drawFrame();
        }
        return true;
    }

    /**
     * Rebuilds the path from a complete byte array: it clears pathPoints, keeping forbiddenPoints,
     * and decodes 3-byte triples as parsePointData does. Afterwards it picks a fit zoom from the
     * horizontal span and flags it for the draw loop.
     */
    public synchronized void parseRouteBytes(byte[] bytes) {
        if (isReturnCharging) {
            return;
        }
        if (isCharging) {
            pathPoints.clear();
            forbiddenPoints.clear();
            pointCount = 0;
            updateScreenCenter();
            return;
        }
        if (bytes == null) {
            return;
        }
        int totalLen = bytes.length / 3;
        // 初始化路径点
        pathPoints.clear();
        pointCount = 0;
        for (int i = 0; i < totalLen; i++) {
            byte[] pointBytes = new byte[3];
            System.arraycopy(bytes, i * 3, pointBytes, 0, 3);
            if (pointCount == 0) {
                prevRawX = rawX;
                prevRawY = rawY;
                minX = maxX = centerX;
                minY = maxY = centerY;
                needsInitialTranslate = true;
            }

            // 解析坐标点
            int x = pointBytes[0];
            int y = pointBytes[1];
            byte flag = pointBytes[2];

            if (flag == 0 || flag == 1) {
                if (x < 0) {
                    x += 256;
                }
                if (y < 0) {
                    y += 256;
                }
                if (pointCount != 0) {
                    robotX = (x - prevRawX) * pixelScaleX + robotX;
                    robotY = (prevRawY - y) * pixelScaleY + robotY;
                }
                prevRawX = x;
                prevRawY = y;
                PointBean point = new PointBean(robotX, robotY);
                if (flag == 1) {
                    forbiddenPoints.add(point);
                } else {
                    startX = robotX;
                    startY = robotY;
                    pathPoints.add(point);
                }
                pointCount++;

                // 更新边界
                maxX = Math.max(maxX, robotX);
                minX = Math.min(minX, robotX);
                maxY = Math.max(maxY, robotY);
                minY = Math.min(minY, robotY);
                pathMidX = minX + (maxX - minX) / 2;
                pathMidY = minY + (maxY - minY) / 2;
            }
        }
        // A span of up to 188 px keeps the default 3.2 zoom, and larger paths get a proportionally
        // smaller one.
        scaleRatio = calcFitScale(maxX - minX);
        needsZoomFit = true;
    }

    /**
     * Same layout as drawForbidSquares. It restores the plan colours on the shared paints, because
     * drawForbidSquares may have changed them in the previous frame.
     */
    public final void drawPlanSquares(Canvas canvas) {
        for (int i = 0; i < planSquares.size(); i++) {
            DrawSquareBean bean = planSquares.get(i);
            float left = bean.getLeft();
            float top = bean.getTop();
            float right = bean.getRight();
            float bottom = bean.getBottom();

            // 反向变换定位
            float unityLeft = mapOriginX + mapDrawX + left;
            float unityRight = right + (mapOriginX + mapDrawX);
            float unityTop = mapOriginY + mapDrawY - top;
            float unityBottom = mapOriginY + mapDrawY - bottom;

            // 计算中心点/尺寸
            float squareWidth = unityRight - unityLeft;
            float squareHeight = unityBottom - unityTop;
            float textX = unityLeft + squareWidth / 2.0F;
            float halfHeight = squareHeight / 2.0F;
            float textY = unityTop + halfHeight + halfHeight + 8.0F;

            // 绘制矩形
            planFillPaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.d0),
                    getResources().getColor(com.quatator.robotlife.R.color.b0),
                    getResources().getColor(com.quatator.robotlife.R.color.f0)));
            planStrokePaint.setColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.robotlife.R.color.e0),
                    getResources().getColor(com.quatator.robotlife.R.color.c0),
                    getResources().getColor(com.quatator.robotlife.R.color.g0)));
            canvas.drawRect(unityLeft, unityTop, unityRight, unityBottom, planFillPaint);
            canvas.drawRect(unityLeft, unityTop, unityRight, unityBottom, planStrokePaint);

            // 绘制圆角背景
            RectF labelRect = new RectF(textX - 21.5F, textY - 4.5F, textX + 21.5F, textY + 4.5F);
            canvas.drawRoundRect(labelRect, 25.0F, 25.0F, labelBgPaint);

            // 绘制文字（在圆角矩形内部）
            Paint.FontMetrics fm = labelTextPaint.getFontMetrics();
            float textBaseline = labelRect.centerY() + ((fm.bottom - fm.top) / 2.0F - fm.bottom);
            double height = UIUtils.roundDouble(squareHeight * 0.05, 1);
            double width = UIUtils.roundDouble(squareWidth * 0.05, 1);
            String label = String.format(Locale.CHINA, "", Double.valueOf(width), Double.valueOf(height));
            canvas.drawText(label, labelRect.centerX(), textBaseline, labelTextPaint);
        }
    }

    /**
     * One-shot rendering of a supplied path list. forcePathUpdate makes the draw runnable stop
     * after one frame and makes dealPathData skip its status checks. mapMode 4 lists are parsed as
     * coordinate strings, and others as hex.
     */
    public void initFromPathList(List<String> list, Handler handler, int robotType, CallBack callback) {
        this.loadCallback = callback;
        this.handler = handler;
        this.robotType = robotType;
        if (callback != null) {
            callback.onLoadingChanged(true);
            isLoadingShown = true;
        }
        showEndMarker = true;
        loadBitmaps();
        forcePathUpdate = true;
        if (SharedPrefs.getInstance().getMapMode() == 4) {
            parseMapPaths("", list, true);
        } else {
            dealPathData(list);
        }
        drawFrame();
        schedulePostDraw();
    }

    /**
     * Draws the pose marker on the canvas field locked by drawFrame, so it is only valid during
     * drawFrame. The marker is centred on the pose with y flipped about the origin.
     */
    public final void drawPointSquare() {
        float x = poseRawX;
        float y = poseRawY;
        if (x != -65536.0F && y != -65536.0F && mapOriginX != -1 && mapOriginY != -1) {
            int baseSize = UIUtils.dp2px(10);
            float poseX = x + (mapOriginX + mapDrawX);
            float poseY = mapOriginY + mapDrawY - y;
            float offset = baseSize / 2.0F;
            int left = UIUtils.round(poseX - offset);
            int top = UIUtils.round(poseY - offset);
            drawBitmapRect(canvas, poseBitmap, left, top, baseSize, baseSize);
        }
    }

    /**
     * Concatenates history hex strings, each trimmed to whole 3-byte points, and rebuilds the path
     * from them. It returns early, unless forcePathUpdate is set, when the path is hidden, when
     * the status is neither the a4 nor the U3 string, or when returning with no clear time while
     * the status is a4.
     */
    public void dealPathData(List<String> list) {
        LogUploadUtils.logInfo("LastPathTuya dealData = " + list.size());
        if ((isReturnActivity && clearTime < 1 && UIUtils.getString(com.quatator.robotlife.R.string.a4).equals(workStatus)
                || !showPath
                || !UIUtils.getString(com.quatator.robotlife.R.string.a4).equals(workStatus)
                && !UIUtils.getString(com.quatator.robotlife.R.string.U3).equals(workStatus)) && !forcePathUpdate) {
            return;
        }
        String data = "";
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            // A 20-character string loses 2 characters and keeps 3 whole points.
            if (path.length() % 6 != 0) {
                int remainder = path.length() % 6;
                path = path.substring(0, path.length() - remainder);
            }
            data = data.concat(path);
        }
        //解析串码
        parseRouteBytes(hexToBytes(data));
    }

    /**
     * Without isK5Ultra, every point is drawn as a square: outlines first, then fills. With
     * isK5Ultra, forbidden points become squares, and the path is drawn as a solid line plus an
     * arrow layer, with breaks at large jumps and arrow stubs at U-turns. Any exception abandons
     * the rest of the path for that frame.
     */
    public final synchronized void drawPathPoints(Canvas canvas) {
        try {
            if (!isK5Ultra) {
                for (PointBean pt : pathPoints) {
                    canvas.drawRect(leftBound(pt.getX()), leftBound(pt.getY()), rightBound(pt.getX()), rightBound(pt.getY()), pointStrokePaint);
                }
                for (PointBean pt1 : pathPoints) {
                    canvas.drawRect(leftBound(pt1.getX()), leftBound(pt1.getY()), rightBound(pt1.getX()), rightBound(pt1.getY()), normalPointPaint);
                }
                return;
            }
            for (PointBean pt : forbiddenPoints) {
                canvas.drawRect(leftBound(pt.getX()), leftBound(pt.getY()), rightBound(pt.getX()), rightBound(pt.getY()), squarePaint);
            }
            solidPath.rewind();
            arrowPath.rewind();
            for (int idx = 0; idx < pathPoints.size(); idx++) {
                PointBean current = pathPoints.get(idx);
                if (idx == 0 || idx == 1) {
                    canvas.drawRect(current.getX(), current.getY(), current.getX(), current.getY(), arrowPaint);
                }
                if (idx == 0) {
                    solidPath.moveTo(current.getX(), current.getY());
                    arrowPath.moveTo(current.getX(), current.getY());
                } else {
                    PointBean prev = pathPoints.get(idx - 1);
                    int prevX = prev.getX();
                    int prevY = prev.getY();
                    int currentX = current.getX();
                    int currentY = current.getY();
                    // Jumps beyond three grid steps start a new subpath instead of bridging the
                    // gap.
                    if (isBeyondThreshold(prevX, prevY, currentX, currentY)) {
                        solidPath.moveTo(currentX, currentY);
                        arrowPath.moveTo(currentX, currentY);
                        canvas.drawRect(prevX, prevY, prevX, prevY, arrowPaint);
                        canvas.drawRect(currentX, currentY, currentX, currentY, arrowPaint);
                    } else {
                        solidPath.lineTo(currentX, currentY);
                        arrowPath.lineTo(currentX, currentY);
                    }
                    if (idx <= pathPoints.size() - 3) {
                        PointBean nextNext = pathPoints.get(idx + 2);
                        PointBean next = pathPoints.get(idx + 1);
                        int nextX = next.getX();
                        int nextY = next.getY();
                        int nextNextX = nextNext.getX();
                        int nextNextY = nextNext.getY();
                        // 掉头处画出方向箭头
                        boolean horizontalTurn = currentY == nextY && nextY == nextNextY
                                && (nextX - currentX < 0 && nextNextX - nextX > 0 || nextX - currentX > 0 && nextNextX - nextX < 0);
                        boolean verticalTurn = currentX == nextX && nextX == nextNextX
                                && (nextY - currentY < 0 && nextNextY - nextY > 0 || nextY - currentY > 0 && nextNextY - nextY < 0);
                        if (horizontalTurn || verticalTurn) {
                            double dx = nextX - currentX;
                            double dy = nextY - currentY;
                            double length = Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));
                            if (length != 0.0) {
                                // Extends the segment past the next point by smallSize / 2 + 1.
                                // With a length of 10 and a smallSize of 10 the scale is 1.6, so
                                // the stub ends 16 px from the current point. The moveTo
                                // afterwards keeps it from joining the next segment.
                                double scale = (smallSize / 2 + length + 1.0) / length;
                                arrowPath.lineTo((float) (currentX + dx * scale), (float) (currentY + dy * scale));
                                arrowPath.moveTo(currentX, currentY);
                            }
                        }
                    }
                }
            }
            canvas.drawPath(arrowPath, arrowPaint);
            canvas.drawPath(solidPath, solidPathPaint);
            // The start marker goes on the first path point, drawn on the canvas field that
            // drawFrame locked.
            if (isHistoryMap) {
                this.canvas.drawBitmap(startMarkerBitmap, pathPoints.get(0).getX() - pointSize / 2.0F,
                        pathPoints.get(0).getY() - pointSize / 2.0F, pathEffectPaint);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Full map frame from the history screens. It reads the big-endian header (size, origin and
     * dock in tenths), centers the grid, starts the path decode, and decodes the LZ4-compressed
     * grid after the 24-byte header. The loading indicator is lowered in every case.
     */
    public void parseMapData(byte[] response) {
        if (response != null && response.length > 24) {
            try {
                dataMode = response[0];
                mapWidth = (response[5] & 0xFF) + ((response[4] << 8) & 0xFF00);
                mapHeight = (response[7] & 0xFF) + ((response[6] << 8) & 0xFF00);
                mapOriginX = ((response[9] & 0xFF) + ((response[8] << 8) & 0xFF00)) / 10;
                mapOriginY = ((response[11] & 0xFF) + ((response[10] << 8) & 0xFF00)) / 10;
                dockX = ((response[15] & 0xFF) + ((response[14] << 8) & 0xFF00)) / 10;
                dockY = ((response[17] & 0xFF) + ((response[16] << 8) & 0xFF00)) / 10;
                mapDrawX = centerX - mapWidth / 2;
                mapDrawY = centerY - mapHeight / 2;
                // The path task runs on the pool and reads pathLaserData, so path data should be
                // stored before this frame arrives.
                startDealLaserPath();
                byte[] compressed = new byte[response.length - 24];
                System.arraycopy(response, 24, compressed, 0, compressed.length);
                byte[] grid = Lz4Util.safeDecompressorByte(compressed, 500000);
                decodeMapGrid(mapOriginX, mapOriginY, mapWidth, mapHeight, grid);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (loadCallback != null && isLoadingPending) {
                    isLoadingPending = false;
                    loadCallback.onLoadingChanged(false);
                }
            }
        } else {
            Arrays.fill(mapGrid, (byte) 3);
            if (loadCallback != null && isLoadingPending) {
                isLoadingPending = false;
                loadCallback.onLoadingChanged(false);
            }
        }
    }

    /**
     * Resets the matrix and moves the path midpoint to the view center. Centre 540 with pathMid
     * 600 gives dx -60. On an identity matrix pre- and post-translate act the same, so the sign
     * branches give the same result here.
     */
    public final void applyInitialTranslate() {
        if (needsInitialTranslate && pathMidX != 0 && pathMidY != 0) {
            needsInitialTranslate = false;
            resetMatrix();
            // 将路径中心点移动到屏幕中心
            int dx = centerX - pathMidX;
            int dy = centerY - pathMidY;
            offsetX = dx;
            offsetY = dy;
            if (dx > 0) {
                transformMatrix.postTranslate(dx, 0.0F);
            } else {
                transformMatrix.preTranslate(dx, 0.0F);
            }
            if (dy > 0) {
                transformMatrix.postTranslate(0.0F, dy);
            } else {
                transformMatrix.preTranslate(0.0F, dy);
            }
        }
    }

    public void setClearTime(int clearTime) {
        this.clearTime = clearTime;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * While returning to charge, live point frames are dropped and the current path is cleared and
     * recentered at once.
     */
    public void setDeviceStatus(boolean returnCharging) {
        LogUtil.logDebugTagged("MainActivityP", "mIsReturnCharging1:" + returnCharging);
        isReturnCharging = returnCharging;
        if (returnCharging && pathPoints != null) {
            pathPoints.clear();
            forbiddenPoints.clear();
            pointCount = 0;
            updateScreenCenter();
        }
    }

    public void setEditSetting(boolean editSetting) {
        isEditSetting = editSetting;
    }

    public void setFirstFirstTranslate(boolean reset) {
        this.needsInitialTranslate = reset;
    }

    public void setForbidData(String forbidData) {
        this.forbidData = forbidData;
    }

    public void setIsCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    /**
     * Charging clears the path right away, and the parsers keep discarding incoming points while
     * the flag is set.
     */
    public void setIsDeviceCharging(boolean isDeviceCharging) {
        isCharging = isDeviceCharging;
        LogUtil.logDebugTagged("MainActivityP", "isCharging1:" + isDeviceCharging + "");
        if (isCharging && pathPoints != null) {
            pathPoints.clear();
            forbiddenPoints.clear();
            pointCount = 0;
            updateScreenCenter();
        }
    }

    /**
     * When positioning begins, both stored laser paths are emptied.
     */
    public void setIsDevicePositioning(boolean positioning) {
        if (positioning) {
            if (mainPath != null) {
                mainPath.reset();
            }
            if (lastPath != null) {
                lastPath.reset();
            }
        }
    }

    public void setIsHistoryMap(boolean isHistoryMap) {
        this.isHistoryMap = isHistoryMap;
    }

    public void setIsMapManagement(boolean mapManagement) {
        isMapManagement = mapManagement;
    }

    public void setMatrixCallback(MatrixCallback matrixCallback) {
        this.matrixCallback = matrixCallback;
    }

    public void setReturnActivity(boolean returnActivity) {
        isReturnActivity = returnActivity;
    }

    public void setShowForbidSquare(boolean showForbidSquare) {
        this.showForbidSquare = showForbidSquare;
    }

    //设置扫路径
    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
    }

    public void setShowPlanSquare(boolean showPlanSquare) {
        this.showPlanSquare = showPlanSquare;
    }

    public void setShowPointSquare(boolean isEdit) {
        showPointSquare = isEdit;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public void setPathLaserData(byte[] pathLaserData) {
        this.pathLaserData = pathLaserData;
    }

    /**
     * Lowers loading only if it was both pending and actually shown, so repeated calls fire the
     * callback at most once.
     */
    public final void hideLoading() {
        if (loadCallback != null && isLoadingPending && isLoadingShown) {
            isLoadingPending = false;
            loadCallback.onLoadingChanged(false);
            isLoadingShown = false;
            LogUtil.logDebugTagged("MainActivityT", "onHideLoading()");
        }
    }

    /**
     * Shows a stored map frame: it parses it immediately and starts the draw loop, which draws
     * once the surface is ready.
     */
    public void initFromBytes(byte[] data, Handler handler, int robotType, CallBack callback) {
        this.loadCallback = callback;
        this.handler = handler;
        this.robotType = robotType;
        showEndMarker = true;
        loadBitmaps();
        parseMapData(data);
        schedulePostDraw();
    }

    /**
     * Moves the map midpoint to the view center once, after an origin and midpoint exist. The
     * matrix may already hold the fit zoom. A pre-translate is multiplied by that zoom through the
     * matrix, so positive offsets are scaled by scaleRatio manually and post-applied. With scale
     * 2, centre 540 and midpoint 500, dx becomes 80.
     */
    public final void alignMapCenter() {
        if (mapOriginX < 0 || mapOriginY < 0 || !needsInitialTranslate) {
            return;
        }
        if (pathMidX == 0 || pathMidY == 0) {
            return;
        }
        needsInitialTranslate = false;
        // 将地图中心点移动到屏幕中心, 正向偏移量需要按缩放比例放大
        int dx = centerX - pathMidX;
        if (dx >= 0) {
            dx = UIUtils.round(dx * scaleRatio);
        }
        int dy = centerY - pathMidY;
        if (dy >= 0) {
            dy = UIUtils.round(dy * scaleRatio);
        }
        offsetX = dx;
        offsetY = dy;
        // X方向的偏移
        if (dx > 0) {
            transformMatrix.postTranslate(dx, 0.0F);
        } else {
            transformMatrix.preTranslate(dx, 0.0F);
        }
        // Y方向的偏移
        if (dy > 0) {
            transformMatrix.postTranslate(0.0F, dy);
        } else {
            transformMatrix.preTranslate(0.0F, dy);
        }
    }

    /**
     * Unpacks grid cells from the decompressed data and passes them through MapViewer, whose
     * result becomes mapGrid. It then computes bounds, centre and fit scale while painting
     * pixelBuffer, builds mapBitmap, and records the origin. Invalid sizes or short data stop
     * without touching the current map.
     */
    public final void decodeMapGrid(int originX, int originY, int width, int height, byte[] gridData) {
        long cellCount = (long) width * height;
        // 数据不足以覆盖全部格子时不解析
        if (gridData == null || cellCount < 0 || cellCount > Integer.MAX_VALUE
                || (dataMode != 1 && gridData.length < (cellCount + 3) / 4)) {
            hideLoading();
            return;
        }
        int size = (int) cellCount;
        if (pixelBuffer == null) {
            pixelBuffer = new int[size];
        }
        try {
            byte[] bytes = new byte[size];
            // 解析原始数据
            if (dataMode == 1) {
                cellIndexData = new int[size];
                for (int i = 0; i < size; i++) {
                    if (i < gridData.length) {
                        byte tmp = gridData[i];
                        bytes[i] = (byte) (tmp & 0x03);
                        cellIndexData[i] = (tmp & 0xFC) >> 2; // 高 6 位为房间索引
                    }
                }
            } else {
                // 每个字节存放 4 个格子, 每格 2 位
                int length = (size + 3) / 4;
                for (int i = 0; i < length; i++) {
                    byte tmp = gridData[i];
                    int index0 = (tmp & 0xC0) >> 6;
                    int index1 = (tmp & 0x30) >> 4;
                    int index2 = (tmp & 0x0C) >> 2;
                    int index3 = tmp & 0x03;
                    if (i != length - 1) {
                        bytes[4 * i] = (byte) index0;
                        bytes[4 * i + 1] = (byte) index1;
                        bytes[4 * i + 2] = (byte) index2;
                        bytes[4 * i + 3] = (byte) index3;
                    } else {
                        bytes[4 * i] = (byte) index0;
                        if (4 * i + 1 < size) bytes[4 * i + 1] = (byte) index1;
                        if (4 * i + 2 < size) bytes[4 * i + 2] = (byte) index2;
                        if (4 * i + 3 < size) bytes[4 * i + 3] = (byte) index3;
                    }
                }
            }
            byte[] displayBuffer = MapViewer.getInstance().DividedMapView(width, height, bytes);
            mapGrid = displayBuffer;
            // 创建bitmap
            if (displayBuffer != null) {
                if (pixelBuffer.length != displayBuffer.length) {
                    pixelBuffer = new int[displayBuffer.length];
                }
                float[] point;
                // For map management the bounds are computed once from the raw cells, and the flag
                // is then cleared so later decodes use the display buffer.
                if (isMapManagement) {
                    point = computeMapBounds(bytes, width, height);
                    isMapManagement = false;
                } else {
                    point = computeMapBounds(displayBuffer, width, height);
                }
                pathMidX = UIUtils.round(point[0]);
                pathMidY = UIUtils.round(point[1]);
                // 缩放比例
                fitScale = point[2];
                // In edit mode a changed fit scale resets the matrix, which also re-arms
                // recentering for modelTwo.
                if (scaleRatio != fitScale && isEditSetting) {
                    resetMatrix();
                }
                scaleRatio = fitScale;
                // computeMapBounds has already filled pixelBuffer, so the bitmap reflects the
                // current cells.
                mapBitmap = Bitmap.createBitmap(pixelBuffer, width, height, Bitmap.Config.ARGB_8888);
                PointBean mapOriginPoint = new PointBean();
                mapOriginPoint.setX(originX);
                mapOriginPoint.setY(originY);
                recordedPoints.add(mapOriginPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Starts the draw loop at most once. The runnable reposts itself unless forcePathUpdate is
     * set, and drawScheduled blocks duplicate loops.
     */
    public void schedulePostDraw() {
        if (handler != null) {
            if (runnable == null) {
                runnable = new DrawMapPathRunnable();
            }
            if (!drawScheduled) {
                handler.post(runnable);
                drawScheduled = true;
            }
        }
    }

    /**
     * Stores the frame for DealLaserMapTask, then reads the big-endian origin and dock, each
     * divided by 10, from the header. At least 18 bytes are needed to reach the dock fields. The
     * grid itself is decoded on the pool.
     */
    public void parseRobotInfo(byte[] bytes) {
        laserMapData = bytes;
        if (bytes != null && bytes.length >= 18) {
            dataMode = bytes[0];
            byte header2 = bytes[2];
            byte header1 = bytes[1];
            byte header3 = bytes[3];
            byte header5 = bytes[5];
            byte header4 = bytes[4];
            byte header7 = bytes[7];
            byte header6 = bytes[6];
            mapOriginX = ((bytes[9] & 0xFF) + ((bytes[8] << 8) & 0xFF00)) / 10;
            mapOriginY = ((bytes[11] & 0xFF) + ((bytes[10] << 8) & 0xFF00)) / 10;
            byte header13 = bytes[13];
            byte header12 = bytes[12];
            dockX = ((bytes[15] & 0xFF) + ((bytes[14] << 8) & 0xFF00)) / 10;
            dockY = ((bytes[17] & 0xFF) + ((bytes[16] << 8) & 0xFF00)) / 10;
            startDealLaserMap();
        } else {
            hideLoading();
        }
    }

    /**
     * Asks the pool to drop the queued decode tasks, so stale frames are not processed after a
     * release or route reset.
     */
    public void cancelLaserTasks() {
        if (task != null) {
            ThreadPoolProxyFactory.getInstance().remove(task);
        }
        if (pathTask != null) {
            ThreadPoolProxyFactory.getInstance().remove(pathTask);
        }
    }

    /**
     * Stores the frame before any checks, so getPathLaserData and sendPosition see it. Building
     * the path waits until a map origin is known, because dealLaserPath positions points relative
     * to it.
     */
    public void onLaserPathBytes(byte[] bytes) {
        pathLaserData = bytes;
        if (bytes == null || bytes.length < 13) {
            return;
        }
        byte indexDataLengthBytes = bytes[0];
        byte indexDataLengthBytes1 = bytes[2];
        byte indexDataLengthBytes2 = bytes[1];
        byte indexDataLengthBytes3 = bytes[3];
        byte indexDataLengthBytes4 = bytes[4];
        byte indexDataLengthBytes5 = bytes[8];
        byte indexDataLengthBytes6 = bytes[7];
        byte indexDataLengthBytes7 = bytes[6];
        byte indexDataLengthBytes8 = bytes[5];
        byte indexDataLengthBytes9 = bytes[10];
        byte indexDataLengthBytes10 = bytes[9];
        byte indexDataLengthBytes11 = bytes[12];
        byte indexDataLengthBytes12 = bytes[11];
        if (mapOriginX != -1 && mapOriginY != -1) {
            startDealLaserPath();
        }
    }

    /**
     * lastActiveTime = 0 makes the first tick of the new timer send the active update immediately.
     */
    public void resetHeartbeat() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        lastActiveTime = 0L;
        startHeartbeat();
    }

    /**
     * Sends the last laser path point, relative to the origin, as a target. The trailing byte is
     * (0x16 + x + y) & 0xFF: x 300 and y 20 give 342 & 255 = 86, or "56".
     */
    public void sendPosition() {
        if (pathLaserData != null) {
            int x = mapOriginX + laserLastX;
            int y = mapOriginY + laserLastY;
            byte[] rex = new byte[2];
            byte[] rey = new byte[2];
            rex[1] = (byte) (x & 0xFF);
            rex[0] = (byte) ((x >> 8) & 0xFF);
            rey[1] = (byte) (y & 0xFF);
            rey[0] = (byte) ((y >> 8) & 0xFF);
            String head = bytesToHex(rex);
            String foot = bytesToHex(rey);
            String end = bytesToHex(new byte[]{(byte) (Integer.parseInt("16", 16) + x + y & 0xFF)});
            sendCommand("16" + head + foot + end);
        }
    }

    /**
     * For modelTwo, a reset also re-arms the zoom-to-fitScale and the recentering, so the next
     * runnable pass restores the fitted view.
     */
    public void resetMatrix() {
        if (transformMatrix != null) {
            transformMatrix.reset();
        } else {
            transformMatrix = new Matrix();
        }
        if (robotType == IOTConfig.RobotType.modelTwo) {
            needsRecenter = true;
            needsInitialTranslate = true;
            scaleRatio = fitScale;
        }
    }

    /**
     * Stretches the whole bitmap into the given rectangle. A null bitmap draws nothing, and only
     * the first exception is reported.
     */
    public void drawBitmapRect(Canvas canvas, Bitmap bitmap, int left, int top, int width, int height) {
        try {
            // 设置填充的矩形
            Rect rect = new Rect(left, top, width + left, height + top);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, null);
            }
        } catch (Exception e) {
            if (!bitmapErrorLogged) {
                bitmapErrorLogged = true;
                UIUtils.reportException("12345", e.toString());
            }
        }
    }

    /**
     * Divides each value by 10 before rounding through UIUtils.round. For example, 120 becomes 12.
     */
    public int[] scaleToPixels(int pxX, int pxY) {
        return new int[]{UIUtils.round(pxX / 10.0F), UIUtils.round(pxY / 10.0F)};
    }

    public RobotMapSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The palette colours, fixed colours and defaults are set before initSurface, which needs
     * context and creates the paints. isK5Ultra is decided once, from the stored device model
     * name.
     */
    public RobotMapSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] palette = new int[12];
        palette[0] = getResources().getColor(com.quatator.robotlife.R.color.L);
        palette[1] = getResources().getColor(com.quatator.robotlife.R.color.P);
        palette[2] = getResources().getColor(com.quatator.robotlife.R.color.Q);
        palette[3] = getResources().getColor(com.quatator.robotlife.R.color.R);
        palette[4] = getResources().getColor(com.quatator.robotlife.R.color.S);
        palette[5] = getResources().getColor(com.quatator.robotlife.R.color.T);
        palette[6] = getResources().getColor(com.quatator.robotlife.R.color.U);
        palette[7] = getResources().getColor(com.quatator.robotlife.R.color.V);
        palette[8] = getResources().getColor(com.quatator.robotlife.R.color.W);
        palette[9] = getResources().getColor(com.quatator.robotlife.R.color.M);
        palette[10] = getResources().getColor(com.quatator.robotlife.R.color.N);
        palette[11] = getResources().getColor(com.quatator.robotlife.R.color.O);
        colorPalette = palette;
        fallbackColor = getResources().getColor(com.quatator.robotlife.R.color.X);
        defaultColor = getResources().getColor(com.quatator.robotlife.R.color.X);
        obstacleColor = getResources().getColor(com.quatator.robotlife.R.color.n0);
        backgroundColor = getResources().getColor(R.color.a);
        recordedPoints = new ArrayList<>();
        isFirstPage = true;
        mapId = "0000";
        showPath = true;
        lastMapIndex = "00";
        isK5Ultra = "K5 Ultra".equals(SharedPrefs.getInstance().readDeviceModelName())
                || "M310 Ultra".equals(SharedPrefs.getInstance().readDeviceModelName());
        hexChars = "0123456789ABCDEF";
        robotChargingLiveData = new MutableLiveData<>();
        drawScheduled = false;
        needsInitialTranslate = true;
        needsRecenter = true;
        needsZoomFit = false;
        solidPath = new Path();
        arrowPath = new Path();
        canScale = true;
        this.context = context;
        initSurface();
    }

    /**
     * Lets another view follow this map's zoom and pan by receiving the same matrix changes.
     */
    public interface MatrixCallback {
        void onMatrixScale(float scaleX, float scaleY, float focusX, float focusY);

        void onMatrixTranslate(int dx, int dy);
    }

    public interface CallBack {
        void onLoadingChanged(boolean isLoading);
    }

    /**
     * Holds the map view weakly so the WebSocket singleton's reference to the callback does not
     * keep the view alive. Route strings are parsed as live hex paths.
     */
    public static class MyRouteCallback implements WebSocketUtils.RouteCallback {
        public final WeakReference<RobotMapSurfaceView> reference;

        public MyRouteCallback(RobotMapSurfaceView mapView) {
            reference = new WeakReference<>(mapView);
        }

        @Override
        public void onPoints(String points) {
            if (reference.get() != null) {
                reference.get().parseMapPaths(points, null, false);
            }
        }
    }

    /**
     * Decodes whatever laserMapData holds when the pool runs it. synchronized only serialises runs
     * of this one task instance.
     */
    public class DealLaserMapTask implements Runnable {
        @Override
        public synchronized void run() {
            dealLaserMap(laserMapData);
        }
    }

    public class DealLaserPathTask implements Runnable {
        @Override
        public synchronized void run() {
            dealLaserPath(pathLaserData);
        }
    }

    /**
     * Periodic draw step, skipped during pans, pinches or before the surface exists. modelOne
     * draws when there are points, or one final frame after a clear, and applies pending centering
     * and the one-time zoom. modelTwo applies the fit zoom once fitScale exists, then centers the
     * map and draws.
     */
    public class DrawMapPathRunnable implements Runnable {
        @Override
        public void run() {
            drawScheduled = true;
            if (!isPanning && !isScaling && isSurfaceReady) {
                if (robotType == IOTConfig.RobotType.modelOne && (pathPoints.size() > 0 || hasPathDrawn)) {
                    applyInitialTranslate();
                    if (needsZoomFit && forcePathUpdate) {
                        transformMatrix.postScale(scaleRatio, scaleRatio, centerX, centerY);
                        needsZoomFit = false;
                    }
                    drawFrame();
                } else if (robotType == IOTConfig.RobotType.modelTwo) {
                    if (needsRecenter && fitScale != 0.0F) {
                        scaleRatio = fitScale;
                        transformMatrix.postScale(scaleRatio, scaleRatio, robotX, robotY);
                        needsRecenter = false;
                    }
                    alignMapCenter();
                    drawFrame();
                }
            }
            // 非一次性绘制时持续刷新
            if (!forcePathUpdate) {
                // The loop reposts every 20 ms, and forcePathUpdate makes it a single draw.
                handler.postDelayed(this, 20L);
            }
        }
    }
}
