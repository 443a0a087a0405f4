/*
 * Decodes the current map's data into a pooled bitmap on a background executor and draws that
 * bitmap through the map state's matrix. reset checks state.mapInfo, sizes a bitmap from
 * BitmapPool, takes a fresh request id from MapState and submits a DecodeTask. decodeAsync, which
 * postDecode forwards to, builds label positions and posts onDecoded to the main handler;
 * onDecoded stores the bitmap and map geometry into the shared MapState and invalidates the view.
 * Each step compares its id with state.requestId, so a clearMap or a newer reset makes older
 * results go back to the pool instead of being installed.
 */
package com.dorsarel.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import app.list.DataListHelper;
import app.tasks.DecodeTask;
import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapState;
import com.dorsarel.model.MapBean;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.util3.MainThread;
import com.dorsarel.json.BitmapPool;
import com.dorsarel.util4.Logger;
import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.contour.MapPainter;

/**
 * 地图渲染器。
 * <p>负责在后台解码地图数据生成位图、管理位图缓存，并把地图绘制到画布。</p>
 * <p>地图状态通过 {@link MapState} 持有。</p>
 */
public class MapRenderer implements OverlayHost {

    /** 内部持有的地图状态，包含所有可变数据。 */
    public MapState state;

    /**
     * Set by onDecoded and cleared by drawLayer; together with stampTime it lets drawLayer fit the
     * view once per decode.
     */
    public boolean needsRedraw = false;
    public long stampTime;

    @Override public void refresh() {
    }

    @Override public MapState getMapState() {
        return state;
    }

    @Override public void onMapChanged() {
    }

    // --- 地图清除 ---

    /** 清除地图：作废进行中的解码，回收位图并重绘。 */
    public final void clearMap() {
        // Bumping the id makes every decode still in flight fail its id check, so none can install
        // a bitmap after this clear.
        state.nextRequestId();
        Bitmap bitmap = state.cachedBitmap;
        if (bitmap != null) BitmapPool.getInstance().recycle(bitmap);
        state.cancelScaleAnimation();
        state.cachedBitmap = null;
        state.mapView.invalidate();
    }

    // -- 渲染 --
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /** 主线程回调：异步标签定位完成后设置地图状态 */
    public final void onDecoded(int requestId, Bitmap bitmap, SparseArray labelsPos,
                           int ids, byte[] data, int w, int h, int x, int y, long timestamp) {
        // 竞态检查：如果已经有新的请求启动，丢弃这次结果
        if (requestId != state.requestId) {
            // A stale result still owns its bitmap, so it goes back to the pool here rather than
            // being dropped.
            BitmapPool.getInstance().recycle(bitmap);
            return;
        }
        // 回收旧的位图
        Bitmap oldBitmap = state.cachedBitmap;
        // The old bitmap is released only after the id check passes, so a stale result never frees
        // the bitmap currently being drawn.
        if (oldBitmap != null) BitmapPool.getInstance().recycle(oldBitmap);

        // 设置所有状态字段
        state.cachedBitmap = bitmap;
        state.tileCache = labelsPos;
        state.rotationKey = ids;
        state.tileData = data;
        // tileX/tileY take the map width and height, and panX/panY the map origin; PolygonEditor
        // subtracts panX/panY to turn zone vertices into bitmap pixels.
        state.tileX = w;
        state.tileY = h;
        state.panX = x;
        state.panY = y;
        state.hasBitmap = true;
        needsRedraw = true;
        stampTime = timestamp;

        state.mapView.invalidate();
    }

    /** 异步解码：在后台线程执行标签定位，结果回到主线程设置状态。 */
    public final void decodeAsync(int requestId, Bitmap bitmap, byte[] data,
                             List points, int ids, int w, int h, int x, int y, long timestamp) {
        // 竞态检查 #1：解码前如果已经有新的请求了，丢弃
        if (requestId != state.requestId) {
            BitmapPool.getInstance().recycle(bitmap);
            return;
        }

        // Label placement runs on whatever thread calls this, and only the result is handed to the
        // main thread.
        SparseArray labelsPos = MapPainter.getInstance2()
                .buildLabelPositions(bitmap, data, points, ids);

        // 竞态检查 #2：解码完成后，再次确认请求是否仍然有效
        if (requestId != state.requestId) {
            // Checked again because label building can take a while, and a clear or a newer reset
            // may have bumped the id meanwhile.
            BitmapPool.getInstance().recycle(bitmap);
            return;
        }

        // onDecoded repeats the check on the main thread, since the id can still change before the
        // posted task runs.
        MainThread.mainHandler.post(() -> onDecoded(requestId, bitmap, labelsPos, ids, data, w, h, x, y, timestamp));
    }

    /** 重置内部位图：同步准备位图，在后台解码地图数据。 */
    @Override
    public void reset() {
        // Logs the caller's whole stack on every reset.
        Logger.logInfoObjects("updateBitmap ", Arrays.toString(Thread.currentThread().getStackTrace()));
        MapBean map = state.mapInfo;

        // With no map, no data or a non-positive size, clearMap drops the shown bitmap and voids
        // any decode in flight.
        if (map == null) {
            clearMap();
            return;
        }
        byte[] mapData = map.mapData;
        if (mapData == null || mapData.length == 0) {
            clearMap();
            return;
        }

        final int mapId = map.id;
        final int mapWidth = map.width;
        final int mapHeight = map.height;
        final int mapX = map.oX;
        final int mapY = map.oY;
        final long timestamp = map.timestamp;

        if (mapWidth <= 0 || mapHeight <= 0) {
            clearMap();
            return;
        }
        Logger.logInfoObjects(map);
        List ref = this.getIds();

        // The pooled bitmap is reconfigured to the exact map size; on failure the method logs
        // size, recycled state and allocation bytes, shows a toast and returns before taking a new
        // request id.
        Bitmap mapBitmap = BitmapPool.getInstance().obtain(mapWidth, mapHeight, BITMAP_CONFIG);
        try {

            mapBitmap.setWidth(mapWidth);
            mapBitmap.setHeight(mapHeight);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logErrorObjects("mapBitmap.setWidth ", e.toString());
            Logger.logErrorObjects("mapWidth:", mapWidth, ", mapHeight:", mapHeight);
            Logger.logErrorObjects("mapBitmap.isRecycled():", mapBitmap.isRecycled());
            Logger.logErrorObjects("mapBitmap.getAllocationByteCount():", mapBitmap.getAllocationByteCount());
            Toast.makeText(AppContext.application, "检测到异常，请查看设备日志", Toast.LENGTH_LONG).show();
            return;
        }

        // 分配竞态 token：标记最新请求
        int requestId = state.nextRequestId();
        state.hasBitmap = false;
        MapLayerRouter.getInstance().getExecutor()
                .execute(new DecodeTask(this, requestId, mapBitmap, mapData, ref,
                        mapId, mapWidth, mapHeight, mapX, mapY, timestamp));
    }

    @Override
    public List getIds() {
        return DataListHelper.getList(this);
    }

    // -- Drawing --

    public Rect drawRect;

    @Override
    public boolean drawLayer(Canvas canvas) {
        Bitmap mapBitmap = state.cachedBitmap;
        if (mapBitmap == null) {
            Logger.logInfo("drawMap mapBitmap == null");
            return false;
        }
        MapBean map = state.mapInfo;
        if (map == null) return false;

        canvas.save();

        // 需要时按地图尺寸适配视图
        if (state.isDrawing || (needsRedraw && state.showLabels
                && state.timestamp == stampTime)) {
            // isDrawing forces a fit; otherwise a fit happens only on the first frame after a
            // decode whose stampTime equals state.timestamp while showLabels is set. All three
            // flags are then cleared so the fit runs once.
            state.fitToView(state.tileX, state.tileY, padding, true, true);
            state.showLabels = false;
            state.isDrawing = false;
            needsRedraw = false;
        }
        float[] vals = state.getMatrixValues(true);
        float transX = vals[Matrix.MTRANS_X];
        float transY = vals[Matrix.MTRANS_Y];
        float scaleX = vals[Matrix.MSCALE_X];
        float scaleY = vals[Matrix.MSCALE_Y];

        canvas.translate(transX, transY);
        canvas.scale(scaleX, scaleY);
        Rect dest = drawRect;
        dest.left = 0;
        dest.top = 0;
        dest.right = state.tileX;
        dest.bottom = state.tileY;

        // Drawn at the origin of the translated and scaled canvas, so one bitmap pixel covers
        // scaleX by scaleY screen pixels; restore undoes this for later layers.
        canvas.drawBitmap(mapBitmap, 0, 0, state.paint);
        canvas.restore();
        return true;
    }

    /**
     * Margin in pixels, 15dp, passed to fitToView.
     */
    public int padding;

    public static void postDecode(MapRenderer renderer, int requestId, Bitmap mapBitmap, byte[] mapData,
                                  List points, int mapId, int mapWidth, int mapHeight, int mapX, int mapY, long timestamp) {
        renderer.decodeAsync(requestId, mapBitmap, mapData, points, mapId, mapWidth, mapHeight, mapX, mapY, timestamp);
    }

    /**
     * Every method dereferences state, so it must not be null.
     */
    public MapRenderer(MapState state) {
        // 将位图渲染器与其状态桥接
        this.state = state;

        // 初始化绘制裁剪区域
        this.drawRect = new Rect();

        // 初始化适配视图时使用的边距
        this.padding = DisplayHelper.dpToPx(15);
    }

    /** MapRenderer 不处理触摸事件，始终返回 false。 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
