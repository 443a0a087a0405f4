/*
 * Custom view that draws a robot's cleaning map in one of two modes chosen by MapType. In modelOne
 * mode, points from the transfer channel and from history fetched by requestGyroscopeLastPath are
 * decoded into x, y, z PointBeans by parsePointData, and drawTrail draws them incrementally a few
 * milliseconds per frame. In modelTwo mode, binary map and path files are decoded by dealMapData
 * and dealPathData on pool threads into a bitmap and a Path drawn relative to the map origin. A
 * shared Matrix holds pan and pinch zoom from onTouchEvent and the scale detector and is applied
 * to the whole canvas in onDraw. refreshRunnable reposts itself every 100 ms on handler to redraw
 * while no gesture is active, and disconnectChannels stops the data channels and that loop.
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
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.framwork.factory.ThreadPoolProxyFactory;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HistoryRecordBean;
import com.quatator.robotlife.bean.PointBean;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RobotMapView extends View {
    /**
     * Pan and zoom transform applied to the whole canvas in onDraw. Touch panning post-translates
     * it and pinches post-scale it, so changes accumulate over the view's life.
     */
    public Matrix matrix = new Matrix();
    public ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            //获取当前比例变换值
            float sf = detector.getScaleFactor();
            LogUtil.logDebugTagged("detector", sf + "");
            // postScale composes each per-event factor onto the current matrix, so two steps of
            // 1.1 give about 1.21 overall, centred on the fingers.
            matrix.postScale(sf, sf, detector.getFocusX(), detector.getFocusY());
            postInvalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // While isScaling is set, onTouchEvent does not pan and refreshRunnable skips redraws;
            // onScaleEnd clears it.
            isScaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling = false;
        }
    });

    private float getMatrixScaleX() {
        return 2f;
    }

    /**
     * Finger position at ACTION_DOWN, used only to decide whether a move has passed the 10px pan
     * threshold.
     */
    public int touchDownX, touchDownY;

    /**
     * Trail points for modelOne. parsePointData appends to this list and drawTrail consumes it in
     * order starting at drawCount.
     */
    public List<PointBean> points = new ArrayList<>();
    public List<PointBean> laserPoints = new ArrayList<>();
    public Path mapPath;
    public Paint trailPaint;
    /**
     * Pen position in pixels. initMap sets the starting point, and drawTrail moves it point by
     * point. In modelTwo mode it stays the fixed origin for the map bitmap and path.
     */
    public int mX, mY;

    /**
     * Each unit change in a point's grid value moves the pen by this many pixels. For example, x
     * going from 130 to 132 moves mX by 2 × 5dp.
     */
    public int stepX = UIUtils.dp_2_px(5);   //两点之间的水平间隔
    public int stepY = UIUtils.dp_2_px(5);     //两点之间的垂直间隔
    public int origin_x = 128;
    public int origin_y = 128;

    public Context context;
    public String devId;

    /**
     * Map origin from the map header, divided by 10. It stays zero until a map is decoded, and
     * path parsing is skipped while either coordinate is zero.
     */
    public int mMapOx = 0, mMapOy = 0;
    /**
     * Charging station position from the map header, also divided by 10. onDraw places the icon at
     * mX - mChargeX + mMapOx, mY - mChargeY + mMapOy.
     */
    public int mChargeX, mChargeY;
    /**
     * True until the first map or trail finishes. While it is set, dealMapData reports loading
     * started and decompressLaserMap reports loading finished once. drawTrail also clears it.
     */
    public boolean mapIsSend = true;
    /**
     * Requests a reset. The next modelOne draw with no points or with showRobot off clears the
     * path, recentres the pen and restarts drawCount at 0.
     */
    public boolean pendingClear;
    /**
     * Only when this is set does drawTrail report loading finished after drawing the last point.
     */
    public boolean notify;
    /**
     * Screen position of the last path point, where the robot marker is drawn in modelTwo mode.
     */
    public int pathLastX, pathLastY;
    /**
     * ARGB pixel buffer for the laser map, four pixels per input byte. It is reused across maps
     * and only grown when a larger body arrives.
     */
    public int[] laserPixels;

    public String TAG = "RobotMapView";
    public Paint mapLinePaint;
    public Path lifePath;
    public Paint robotRadarPaint;
    public boolean showRobot = true;

    public interface CallBack {
        void onResult(boolean isLoading);
    }

    /**
     * Told true when map loading starts and false when the first map or trail is done.
     */
    public CallBack callBack;

    public Bitmap bitmap;
    public Bitmap bitmap_map;
    public Bitmap bitmap_charge;

    /**
     * When true, parsePointData drops incoming points.
     */
    public boolean ispause;
    public int MapType = 0;
    public IThingSweeperKit sweeperKit;
    /**
     * Uppercase digit table; hexToBytes uses each character's index here as its value.
     */
    public String hexDigits = "0123456789ABCDEF";

    public RobotMapView(Context context) {
        this(context, null);
    }

    public RobotMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the pen origin and paints exist before the first draw.
     */
    public RobotMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        LogUtil.logDebugTagged("DeviceDetailActivity", "RobotMapView:init");
    }

    /**
     * These static accessors let the callback classes in this package read and set view state.
     */
    public static String getTag(RobotMapView view) {
        return view.TAG;
    }

    public static boolean isViewMoved(RobotMapView view) {
        return view.isMoved;
    }

    public static boolean isViewScaling(RobotMapView view) {
        return view.isScaling;
    }

    public static int getDrawCount(RobotMapView view) {
        return view.drawCount;
    }

    public static List getPoints(RobotMapView view) {
        return view.points;
    }

    public static String getDevId(RobotMapView view) {
        return view.devId;
    }

    public static List getHistoryPoints(RobotMapView view) {
        return view.lastHistoryPoints;
    }

    public static boolean isPendingClear(RobotMapView view) {
        return view.pendingClear;
    }

    public static int getRobotType(RobotMapView view) {
        return view.MapType;
    }

    public static Handler getRefreshHandler(RobotMapView view) {
        return view.handler;
    }

    public static void setScaling(RobotMapView view, boolean scaling) {
        view.isScaling = scaling;
    }

    public final void initView() {
        initMap();
        initPaints();
    }

    public final void initMap() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeght = ScreenUtils.getScreenHeight(context);
        // The start point depends on the screen size, not the view's. For example, a 1080x2340 px
        // screen where 331dp is 993 px gives mX 540 and mY 673.
        mX = screenWidth / 2;
        mY = (screenHeght - UIUtils.dp_2_px(331)) / 2;
    }

    public final void initPaints() {
        trailPaint = new Paint();
        //路径颜色
        trailPaint.setColor(UIUtils.getColor(R.color.color_map_floor));
        //抗锯齿
        trailPaint.setAntiAlias(true);
        //路径宽度
        trailPaint.setStrokeWidth(25);
        trailPaint.setStyle(Paint.Style.STROKE);
        //圆弧连接点
        CornerPathEffect cornerPathEffect = new CornerPathEffect(10);
        trailPaint.setPathEffect(cornerPathEffect);
        mapPath = new Path();


        //地图线条绘制
        mapLinePaint = new Paint();
        mapLinePaint.setColor(UIUtils.getColor(R.color.color_map_line));
        //抗锯齿
        mapLinePaint.setAntiAlias(true);
        //路径宽度
        mapLinePaint.setStrokeWidth(2);
        mapLinePaint.setStyle(Paint.Style.STROKE);
        CornerPathEffect cornerPathEffectMap = new CornerPathEffect(1);
        mapLinePaint.setPathEffect(cornerPathEffectMap);


        robotRadarPaint = new Paint();
        robotRadarPaint.setColor(UIUtils.getColor(R.color.color_robot_dot));
        robotRadarPaint.setAntiAlias(true);
        robotRadarPaint.setStrokeWidth(4);
        robotRadarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    /**
     * An empty list is ignored. A non-empty list replaces the reference without resetting
     * drawCount, so drawing continues from the old index.
     */
    public void setPoints(List<PointBean> list) {
        if (list.size() > 0) {
            this.points = list;
        }
    }

    public List<PointBean> getPathGyroscopeData() {
        return this.points;
    }

    public byte[] getPathLaserData() {
        return pathLaserData;
    }

    public byte[] getLaserMapData() {
        return mapData;
    }

    /**
     * Returns the last path point as map origin plus its offset from the pen, with y positive
     * upward. Both entries stay 0 until path data has arrived.
     */
    public int[] getLaserLastPath() {
        int[] lastPointArray = new int[2];
        if (pathLaserData != null) {
            lastPointArray[0] = mMapOx + pathLastXOffset;
            lastPointArray[1] = mMapOy + pathLastYOffset;
        }
        return lastPointArray;
    }

    /**
     * Index of the next point drawTrail will draw. It persists across frames so drawing resumes
     * where the previous frame stopped.
     */
    public int drawCount = 0;   //当前绘图索引
    public boolean isMoved;

    /**
     * Extends mapPath by one segment per point and strokes the whole path on each pass. It stops
     * when points run out or 5 ms have passed, and the rest is drawn on later frames triggered by
     * refreshRunnable.
     */
    public final void drawTrail(Canvas canvas) {
        long t1 = System.currentTimeMillis();
        // t2 starts at 0 so the first pass always runs; it is refreshed after each point.
        long t2 = 0;
        //单次绘制超过5毫秒后留到下一帧继续
        while (drawCount < points.size() && (t2 - t1) < 5) {
            int x = points.get(drawCount).getX();
            int y = points.get(drawCount).getY();
            //记录上一个点数据，原点位为默认原点
            int origin_x_temp = origin_x;
            int origin_y_temp = origin_y;
            //此点非原点
            if (drawCount != 0) {
                origin_x_temp = points.get(drawCount - 1).getX();
                origin_y_temp = points.get(drawCount - 1).getY();
            }
            //每个点按照绘制步长进行绘制
            if (drawCount == 0) {
                mapPath.moveTo(mX, mY);
            } else {
                mX += (x - origin_x_temp) * stepX;
                mY += (y - origin_y_temp) * stepY;
                mapPath.lineTo(mX, mY);
            }
            canvas.save();
            canvas.drawPath(mapPath, trailPaint);

            t2 = System.currentTimeMillis();
            LogUtil.logDebugTagged(TAG, "mX:" + mX + "--mY:" + mY);
            LogUtil.logDebugTagged(TAG, "origin_x:" + points.get(drawCount).getX() + "--oringin_y:" + points.get(drawCount).getY() + "--count:" + drawCount + "--x:" + x + "--y:" + y);
            canvas.restore();

            // On the last point currently available, loading done is reported if notify is set and
            // mapIsSend is cleared. If more points arrive later, this happens again at their end.
            if (drawCount == points.size() - 1) {
                if (notify && callBack != null) {
                    callBack.onResult(false);
                }
                if (mapIsSend) {
                    mapIsSend = false;
                }
            }
            drawCount++; //画图自增
        }
        LogUtil.logDebugTagged(TAG, "size:" + points.size());
    }


    /**
     * Redraw loop. modelOne redraws only while points remain undrawn or a clear is pending, while
     * modelTwo redraws every tick. The runnable reposts itself every 100 ms, including during
     * gestures, until disconnectChannels removes it.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            //只有当前无拖动、缩放动作时才进行视图更新
            if (!isMoved && !isScaling) {
                if (MapType == IOTConfig.RobotType.modelOne && ((drawCount < points.size()) || pendingClear)) {
                    postInvalidate();
                } else if (MapType == IOTConfig.RobotType.modelTwo) {
                    postInvalidate();
                }
            }
            //每100毫秒执行一次
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.logDebugTagged("DeviceDetailActivity", "RobotMapView:onDraw");
        canvas.save();
        //应用拖动、缩放变换
        canvas.concat(matrix);

        canvas.drawPath(mapPath, trailPaint);

        //激光地图
        if (MapType == IOTConfig.RobotType.modelTwo && bitmap_map != null) {
            LogUtil.logDebug("drawBitmap:---");
            // The bitmap is offset by the map origin so that the origin pixel lands on (mX, mY).
            canvas.drawBitmap(bitmap_map, mX - mMapOx, mY - mMapOy, mapLinePaint);

            int sizeDp = UIUtils.dp_2_px(5);
            // The charge icon is drawn only when both origin coordinates are positive, which
            // happens after a map header has been decoded.
            if (mMapOy > 0 && mMapOx > 0) {
                drawBitmapRect(canvas, bitmap_charge, (mX - mChargeX + mMapOx), (mY - mChargeY + mMapOy), sizeDp, sizeDp);
            }

            LogUtil.logDebugTagged(TAG, "onDraw--mMapOx:" + mMapOx + "--mMapOy:" + mMapOy + "--mChargeX：" + mChargeX + "--mChargeY：" + mChargeY);

            if (lifePath != null) {
                canvas.save();
                canvas.drawPath(lifePath, mapLinePaint);
                canvas.restore();

                //加入机器人
                if (showRobot) {
                    if (bitmap != null) {
                        // The marker bitmap is scaled into a 5dp square shifted 2dp up and left of
                        // the last path point.
                        drawBitmapRect(canvas, bitmap, pathLastX - UIUtils.dp_2_px(2), pathLastY - UIUtils.dp_2_px(2), sizeDp, sizeDp);
                    } else {
                        //半径
                        float radius = 2;
                        canvas.drawCircle(pathLastX - 2, pathLastY + 2, radius, robotRadarPaint);
                    }
                }
            }

            //首次绘制时放大地图
            if (mapScale) {
                matrix.postScale(3f, 3f, mX, mY);
                postInvalidate();
                mapScale = false;
            }
        } else {
            drawTrail(canvas);
            //绘制机器人位置

            if (points != null && points.size() > 0 && showRobot) {
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, mX - UIUtils.dp_2_px(8), mY - UIUtils.dp_2_px(8), trailPaint);
                } else {
                    //半径
                    float radius = 2;
                    canvas.drawCircle(mX, mY, radius, robotRadarPaint);

                }
            } else {
                // This branch runs when there are no points or showRobot is off. A pending clear
                // then resets the path, clears the canvas, recentres the pen and restarts at index
                // 0.
                if (pendingClear) {
                    pendingClear = false;
                    canvas.save();
                    mapPath.reset();
                    canvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.color_clear), PorterDuff.Mode.CLEAR);
                    canvas.drawColor(UIUtils.getColor(com.quatator.library.R.color.color_clear), PorterDuff.Mode.SCREEN);
                    canvas.restore();
                    initMap();
                    drawCount = 0;
                }
            }

        }

        LogUtil.logDebugTagged(TAG, "onDraw");

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtil.logDebugTagged("DeviceDetailActivity", "RobotMapView:onLayout");
    }

    public boolean isScaling;
    /**
     * Set when a second finger touches; panning stays blocked until the next ACTION_DOWN.
     */
    public boolean toScale;
    /**
     * Position of the previous move event, which is the base of each pan step.
     */
    public int pathX_last, pathY_last;


    public Handler handler;

    public boolean mapScale = true;

    public byte[] pathLaserData;
    public byte[] mapData;
    /**
     * Last path point relative to the pen origin, with y positive upward.
     */
    public int pathLastXOffset;
    public int pathLastYOffset;

    public void setDeviceStatus(boolean isClick) {
        //外界设备处于工作状态
        ispause = isClick;
    }

    /**
     * Transfer-channel handler. It skips a 13-byte header, trims the body to a multiple of 6 bytes
     * and parses the rest, ignoring packets of 13 bytes or fewer. For example, a 32-byte packet
     * leaves a 19-byte body; 1 byte is dropped and 18 bytes are parsed from offset 13.
     */
    public IThingDataCallback algorithmCallBack = new IThingDataCallback<TransferDataBean>() {
        @Override
        public void onSuccess(TransferDataBean data) {
            byte[] bytes = data.getData();
            LogUtil.logDebugTagged(TAG, "onSuccess:" + bytes.length);
            if (bytes.length > 13) {
                int Surplus = (bytes.length - 13) % 6;
                if (Surplus != 0) {
                    bytes = Arrays.copyOfRange(bytes, 0, bytes.length - Surplus);
                }
                parsePointData(13, bytes);
            }

        }

        @Override
        public void onError(String code, String error) {
            LogUtil.logDebugTagged(TAG, "onError:" + code + "--" + error);
        }
    };
    public IThingTransferCallback callback = new IThingTransferCallback() {
        @Override
        public void onConnectError(String errorCode, String errorMsg) {
            L.d(TAG, "mqtt connect error:" + errorMsg);
        }

        @Override
        public void onConnectSuccess() {
            L.d(TAG, "mqtt connect success");
        }
    };

    /**
     * Stops the data source that the current MapType uses and removes the redraw loop.
     * refreshRunnable is nulled afterwards, so this view cannot restart the loop.
     */
    public void disconnectChannels() {
        if (MapType == IOTConfig.RobotType.modelOne) {
            ThingHomeSdk.getTransferInstance().stopConnect();
            ThingHomeSdk.getTransferInstance().unRegisterTransferDataListener(algorithmCallBack);
            ThingHomeSdk.getTransferInstance().unRegisterTransferCallback(callback);

        } else {
            if (sweeperKit != null) {
                sweeperKit.stopConnectSweeperDataChannel();
                sweeperKit.stopConnectSweeperByteDataChannel();
            }
        }

        if (handler != null) {
            if (refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
                refreshRunnable = null;
            }
        }
    }

    /**
     * requestGyroscopeLastPath calls this however the history request ends, so live points are
     * appended after any history points.
     */
    public void startTransfer() {
        LogUtil.logDebugTagged(TAG, "startGyroscopeRegister");
        ThingHomeSdk.getTransferInstance().registerTransferDataListener(algorithmCallBack);
        ThingHomeSdk.getTransferInstance().startConnect();
        ThingHomeSdk.getTransferInstance().registerTransferCallback(callback);
    }

    /**
     * Fetches history in pages of up to 500 entries, recursing with the returned start row while
     * more remain and gathering entries in lastHistoryPoints. The num argument is passed unchanged
     * to every page.
     */
    public void requestGyroscopeLastPath(int num, String start) {
        String Url = "tuya.m.device.media.latest";
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("devId", devId);
        bodyMap.put("size", 500);

        bodyMap.put("start", start);
        ThingHomeSdk.getRequestInstance().requestWithApiName(
                Url,
                "2.0", bodyMap,
                HistoryRecordBean.class,
                new IThingDataCallback<HistoryRecordBean>() {
                    @Override
                    public void onSuccess(HistoryRecordBean mrpPath) {
                        if (mrpPath != null && mrpPath.getDataList() != null) {
                            lastHistoryPoints.addAll(mrpPath.getDataList());

                            if (mrpPath.isHasNext()) {
                                requestGyroscopeLastPath(num, mrpPath.getStartRow());
                            } else {
                                // getEndTime is compared with whole seconds. History is decoded if
                                // num is positive or the current time is within 300 s of the end,
                                // and only if entries exist. For example, an end time of 1000
                                // allows decoding up to 1300.
                                long time = mrpPath.getEndTime() + 300;
                                long currentSeconds = System.currentTimeMillis() / 1000;
                                //结束后5分钟内有历史记录
                                if ((num > 0 || currentSeconds <= time) && (lastHistoryPoints.size() > 0)) {
                                    decodeHistory(lastHistoryPoints);
                                }

                                LogUtil.logDebugTagged(TAG, "getGyroscopeLastPath:onSuccess--" + JSON.toJSONString(mrpPath));
                                startTransfer();
                            }
                        } else {
                            startTransfer();
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtil.logDebugTagged(TAG, "getGyroscopeLastPath:errorCode--" + errorCode + "---" + errorMsg + "--devid:" + devId);
                        startTransfer();
                    }
                });
    }

    /**
     * Collects entries across pages and across calls; nothing in this class clears it.
     */
    public List<String> lastHistoryPoints = new ArrayList<>();

    /**
     * Reads bytes from offset i as consecutive unsigned x, y, z triples. Each PointBean is
     * appended to points before its fields are set, so a trailing partial triple leaves a point
     * with only some fields filled. Because the method is synchronized, triples from separate
     * calls are not interleaved.
     */
    public synchronized void parsePointData(int i, byte[] mTransferPath) {
        if (ispause) {
            return;
        }
        PointBean bean = null;

        int index = 0;
        //解析透传数据
        while (i < mTransferPath.length) {
            if (index == 0) {
                bean = new PointBean();
                points.add(bean);
            }
            index++;
            // Java bytes are signed, so adding 256 to negatives gives 0 to 255; for example, -1
            // becomes 255.
            int k = mTransferPath[i];
            if (k < 0) {
                k += 256;
            }
            //解析xyz
            if (index == 1) {  //x坐标
                bean.setX(k);
            } else if (index == 2) {   //y坐标
                bean.setY(k);
            } else if (index == 3) {   //z坐标
                bean.setZ(k);
                index = 0;
            }
            i++;
        }
    }

    /**
     * Cuts each entry to a multiple of 6 hex characters (3 bytes, one x, y, z point), joins them
     * and decodes from offset 0. For example, an 8-character entry keeps its first 6.
     */
    public void decodeHistory(List<String> lastHistoryPoints) {
        String hist = "";
        //处理历史点数据，将点合并后返回字符串，该字符串每6位合并一个点数据
        for (int count = 0; count < lastHistoryPoints.size(); count++) {
            String temp = lastHistoryPoints.get(count);
            //截取6的整数倍数
            if (temp.length() % 6 != 0) {
                int remain = temp.length() % 6;
                temp = temp.substring(0, temp.length() - remain);
            }
            hist = hist.concat(temp);
        }

        LogUtil.logDebugTagged("dealData", "hexString:" + hist);

        //解析处理后的数据
        if (hist.length() > 0) {
            parsePointData(0, hexToBytes(hist));
        }
    }

    /**
     * Converts pairs of hex characters to bytes, high digit first, so an odd final character is
     * dropped; for example, "1A3" gives the single byte 0x1A. Lowercase works because of the
     * uppercase conversion.
     */
    public byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) ((byte) (hexDigits.indexOf(hexString.charAt(pos)) << 4) | (byte) hexDigits.indexOf(hexString.charAt(pos + 1)));
        }
        return bytes;
    }

    /**
     * Maps a 2-bit status to a colour: 0 is floor, 1 is obstacle, and 2 or 3 is unexplored.
     */
    public final void setPixelColor(int status, int pixel) {
        if (status == 0) {
            laserPixels[pixel] = UIUtils.getColor(R.color.color_map_floor);  //可以走
        } else if (status == 1) {  //不可以走
            laserPixels[pixel] = UIUtils.getColor(R.color.color_map_obstacle);  //不可以走
        } else {
            laserPixels[pixel] = UIUtils.getColor(R.color.color_map_unexplored);
        }

    }

    /**
     * Expands each byte into four pixels, top bit pair first; for example, 0b00011011 gives
     * statuses 0, 1, 2, 3. The width-times-height product is computed as a long so that large
     * header values cannot wrap. The bitmap reads only the first width*height pixels, and the
     * origin is recorded in laserPoints only on success.
     */
    public final void dealLaserMap(int last_x, int last_y, int mapWidth, int mapHeight, byte[] body) {
        LogUtil.logDebugTagged(TAG, "dealLaserMap-start-length:" + body.length);
        if (laserPixels == null || laserPixels.length < body.length * 4) {
            laserPixels = new int[body.length * 4];
        }

        for (int i = 0; i < body.length; i++) {
            byte daat = body[i];
            //每个字节分四组，每组2位对应一个像素
            int status1 = (daat & 0xC0) >> 6;
            int status2 = (daat & 0x30) >> 4;
            int status3 = (daat & 0xC) >> 2;
            int status4 = (daat & 0x3);
            setPixelColor(status1, (i * 4) + 0);
            setPixelColor(status2, (i * 4) + 1);
            setPixelColor(status3, (i * 4) + 2);
            setPixelColor(status4, (i * 4) + 3);

        }
        if (mapWidth <= 0 || mapHeight <= 0 || (long) mapWidth * mapHeight > laserPixels.length) {
            LogUtil.logDebugTagged(TAG, "dealLaserMap-size-err:" + mapWidth + "x" + mapHeight);
            return;
        }
        bitmap_map = Bitmap.createBitmap(laserPixels, mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
        LogUtil.logDebugTagged(TAG, "dealLaserMap-end-length:" + body.length);
        //记录地图原点
        PointBean bean = new PointBean();
        bean.setX(last_x);
        bean.setY(last_y);
        laserPoints.add(bean);
    }

    /**
     * Rejects input under the 13-byte header and keeps the raw bytes for getPathLaserData. It
     * reads a big-endian point count from bytes 5 to 8; for example, 00 00 01 02 gives 258. A
     * length that differs from count*4+13 is only logged, and parsing still runs on a pool thread,
     * bounded by the array length.
     */
    public void dealPathData(byte[] bytes) {
        if (bytes == null || bytes.length < 13) {
            LogUtil.logDebugTagged(TAG, "path-bytes-err");
            return;
        }
        pathLaserData = bytes;

        int uriType = bytes[0];
        int dataType = bytes[2];
        int fileType = bytes[1];
        int preOdd = bytes[3];
        int identity = bytes[4];


        int preKy = bytes[5];
        int ky1 = bytes[6];
        int ky2 = bytes[7];
        int ky3 = bytes[8];


        // 当数据大于一个byte 8位时，需做位的转换
        int dataSize = ((preKy << 24) & 0xFF000000)
                + ((ky1 << 16) & 0x00FF0000)
                + ((ky2 << 8) & 0x0000FF00)
                + (ky3 & 0x000000FF);

        int preX = bytes[10];
        int x = bytes[9];

        int preY = bytes[12];
        int y = bytes[11];

        LogUtil.logDebugTagged(TAG, "path-bytes:" + bytes.length + "--count:" + dataSize);
        if (bytes.length != (dataSize * 4) + 13) {
            LogUtil.logDebugTagged(TAG, "path-bytes-err");
        }
        ThreadPoolProxyFactory.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                parsePathData(dataSize, bytes);
            }
        });
    }


    /**
     * Each point takes 4 bytes after the header: big-endian 16-bit x, then y. The condition
     * (i*4)+16 < length stops before a point whose last byte would be out of range. The path is
     * built locally and assigned to lifePath at the end.
     */
    public final void parsePathData(int dataSize, byte[] bytes) { //路径数据解析
        try {
            if (mMapOx == 0 || mMapOy == 0) {
                return;
            }

            Path path = new Path();

            for (int i = 0; i < dataSize && (i * 4) + 16 < bytes.length; i++) {
                int i1 = i * 4;
                //Java中byte类型的取值范围是-128~127。
                // 但我们实际需要的是0~255，因此需要把负数转化为正数。
                int curX = ((bytes[i1 + 14] & 0xFF) + ((bytes[i1 + 13] << 8) & 0xFF00));
                int curY = ((bytes[i1 + 16] & 0xFF) + ((bytes[i1 + 15] << 8) & 0xFF00));

                int mapX;
                int mapY;

                //大于32767的值为负数
                if (curX > 32767) {
                    mapX = mX + ((curX - 65536) / 10);
                } else {
                    mapX = mX + (curX / 10);
                }


                if (curY > 32767) {
                    mapY = mY - ((curY - 65536) / 10);
                } else {
                    mapY = mY - (curY / 10);
                }


                if (i == 0) {
                    path.moveTo(mapX, mapY);
                } else {
                    path.lineTo(mapX, mapY);
                }


                // If the array runs out before point dataSize - 1, these fields keep their
                // previous values.
                if (i == dataSize - 1) {
                    pathLastX = mapX;
                    pathLastY = mapY;

                    pathLastXOffset = mapX - mX;
                    pathLastYOffset = mY - mapY;
                }


                LogUtil.logDebugTagged(TAG, "path-x:" + mapX + "--y:" + mapY + "--mMapOx:" + mMapOx + "--mMapOy:" + mMapOy + "--index:" + i);
            }
            lifePath = path;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the 24-byte header synchronously, so the origins are set before the body is
     * decompressed on a pool thread; shorter input is rejected. Multi-byte fields are big-endian,
     * so width bytes 01 90 give 400.
     */
    public void dealMapData(byte[] bytes) {
        if (bytes == null || bytes.length < 24) {
            LogUtil.logDebugTagged(TAG, "map-bytes-err");
            return;
        }

        // Loading started is reported only while mapIsSend is still true, that is, before the
        // first map has finished.
        if (callBack != null && mapIsSend) {
            callBack.onResult(true);
        }

        mapData = bytes;


        int version = bytes[0];
        int mapId = (bytes[2] & 0xFF) + ((bytes[1] << 8) & 0xFF00);
        int type = bytes[3];
        int mapWidth = (bytes[5] & 0xFF) + ((bytes[4] << 8) & 0xFF00);
        int mapHeight = (bytes[7] & 0xFF) + ((bytes[6] << 8) & 0xFF00);

        mMapOx = (bytes[9] & 0xFF) + ((bytes[8] << 8) & 0xFF00);
        mMapOy = (bytes[11] & 0xFF) + ((bytes[10] << 8) & 0xFF00);
        // Origin and charge position are stored divided by 10, so a raw 1280 becomes 128;
        // parsePathData divides path coordinates by 10 in the same way.
        mMapOx /= 10;
        mMapOy /= 10;

        int tempPre = bytes[13];
        int tempCur = bytes[12];

        mChargeX = (bytes[15] & 0xFF) + ((bytes[14] << 8) & 0xFF00);
        mChargeY = (bytes[17] & 0xFF) + ((bytes[16] << 8) & 0xFF00);
        mChargeX /= 10;
        mChargeY /= 10;

        int len0 = bytes[21];
        int len1 = bytes[20];
        int len2 = bytes[19];
        int len3 = bytes[18];
        int lz4Km = bytes[22];
        int lz4M = bytes[23];
        int lz4 = 0;
        int lenghth = 0;
        lz4 = ((lz4Km & 0xFF) + ((lz4M << 8) & 0xFF00));
        lenghth = ((len0 & 0xFF) + ((len1 << 8) & 0xFF00) + ((len2 << 16) & 0xFF0000) + ((len3 << 24) & 0xFF000000));

        LogUtil.logDebugTagged(TAG, "len:" + lenghth + "--lz4len:" + lz4 + "--mMapOx:" + mMapOx + "--mMapOy:" + mMapOy + "--mChargeX：" + mChargeX + "--mChargeY：" + mChargeY);

        ThreadPoolProxyFactory.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                decompressLaserMap(bytes, mapWidth, mapHeight);
            }
        });


        LogUtil.logDebugTagged(TAG, "version:" + version + "-map_id:" + mapId + "-type:" + type + "-map_width:" + mapWidth + "-map_height:" + mapHeight);


    }

    /**
     * Copies everything after the 24-byte header, LZ4-decompresses it with Lz4Util and renders the
     * result. The finally block ends the first-load state whether decoding succeeds or throws.
     */
    public final void decompressLaserMap(byte[] bytes, int mapWidth, int mapHeight) {
        try {
            //跳过24字节的地图头
            byte[] lasterData = new byte[bytes.length - 24];
            for (int i = 0; i < lasterData.length; i++) {
                lasterData[i] = bytes[i + 24];
            }
            //LZ4解压缩
            byte[] outData2 = Lz4Util.safeDecompressorByte(lasterData, 100000);
            dealLaserMap(mMapOx, mMapOy, mapWidth, mapHeight, outData2);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callBack != null && mapIsSend) {
                mapIsSend = false;
                callBack.onResult(false);
            }
        }
    }

    /**
     * Scales the whole bitmap into a width x height rectangle at (left, top).
     */
    public void drawBitmapRect(Canvas canvas, Bitmap bitmap, int left, int top, int width, int height) {
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = left + width;
        rect.bottom = top + height;
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    /**
     * Every event goes to the scale detector first. A second pointer at any time marks the gesture
     * as a zoom, so it will not pan. The method always returns true so the view keeps receiving
     * the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            toScale = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //手指初次接触屏幕记录坐标
                touchDownX = x;
                touchDownY = y;

                toScale = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Panning starts only once the finger has moved more than 10px on either axis from
                // the down point. The last position updates on every move, so each pan step is
                // measured from the previous event.
                int disX = Math.abs(x - touchDownX);
                int disY = Math.abs(y - touchDownY);
                if (!isScaling && (disX > 10 || disY > 10)) {
                    if (!toScale) {
                        int deltaX = x - pathX_last;
                        int deltaY = y - pathY_last;
                        matrix.postTranslate(deltaX, deltaY);
                        isMoved = true;
                        //重绘视图
                        postInvalidate();
                    }
                }

                //记录本次移动的位置
                pathX_last = x;
                pathY_last = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Lifting the finger ends panning, which lets refreshRunnable resume redraws.
                isMoved = false;
                break;
            }

        }


        return true;
    }
}
