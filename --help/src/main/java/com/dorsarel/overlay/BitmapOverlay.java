package com.dorsarel.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.contour.MapPainter;
import com.dorsarel.map.MapState;
import com.dorsarel.model.MapBean;
import com.dorsarel.json.BitmapPool;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.util3.MainThread;

import app.list.DataListHelper;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 图片层覆盖层
 */
public class BitmapOverlay implements OverlayHost {

    /**
     * Bottom of the overlay chain. It owns the cached map bitmap, which is decoded off the main
     * thread.
     */
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;

    public MapState mapState;
    public Rect tempRect;
    public int inset;

    public BitmapOverlay(MapState mapState) {
        this.mapState = mapState;

        tempRect = new Rect();
        inset = DisplayHelper.dpToPx(15);
    }

    @Override
    public MapState getMapState() {
        return mapState;
    }

    @Override
    public boolean drawLayer(Canvas canvas) {
        Bitmap bitmap = this.mapState.cachedBitmap;
        if (bitmap == null) {
            return false;
        }
        canvas.save();
        // One-shot flag. It fits the map to the view with a 15dp inset, then is cleared so later
        // draws keep the user's pan and zoom.
        if (mapState.showLabels) {
            this.mapState.fitToView(this.mapState.tileX, this.mapState.tileY, inset, false, false);
            mapState.showLabels = false;
        }
        float[] matrix = mapState.getMatrixValues(true);
        float panX = matrix[Matrix.MTRANS_X];
        float panY = matrix[Matrix.MTRANS_Y];
        float scaleX = matrix[Matrix.MSCALE_X];
        float scaleY = matrix[Matrix.MSCALE_Y];

        //画布偏移到视图位置
        canvas.translate(panX, panY);
        canvas.scale(scaleX, scaleY);

        tempRect.left = 0;
        tempRect.top = 0;
        tempRect.right = mapState.tileX;
        tempRect.bottom = mapState.tileY;
        // Source and destination are the same rect, so the bitmap is drawn 1:1 in tile units and
        // scaled by the canvas.
        canvas.drawBitmap(bitmap, tempRect, tempRect, mapState.paint);

        canvas.restore();
        // False while a new decode is pending. Layers above then skip drawing and refuse touches,
        // even though the old bitmap is still shown.
        return mapState.hasBitmap;
    }

    public final void applyDecoded(int requestId, Bitmap bitmap, SparseArray<int[]> labelPositionMap, byte[] gridData, int mapWidth, int mapHeight, int offsetX, int offsetY) {
        // Drops results from a reset that a newer one has replaced.
        if (requestId != mapState.requestId) {
            return;
        }
        Bitmap oldBitmap = this.mapState.cachedBitmap;
        if (oldBitmap != null) {
            // The old bitmap goes back to the pool and must not be drawn after this.
            BitmapPool.getInstance().release(oldBitmap);
        }
        this.mapState.cachedBitmap = bitmap;
        this.mapState.tileCache = labelPositionMap;
        this.mapState.tileData = gridData;
        this.mapState.tileX = mapWidth;
        this.mapState.tileY = mapHeight;
        this.mapState.panX = offsetX;
        this.mapState.panY = offsetY;
        this.mapState.hasBitmap = true;

        // Runs on the main thread through the post in decodeAsync.
        this.mapState.mapView.invalidate();
    }

    public final void decodeAsync(int requestId, Bitmap bitmap, byte[] data, int width, int height, int offsetX, int offsetY) {
        if (requestId != mapState.requestId) {
            return;
        }
        SparseArray<int[]> labelPositionMap = MapPainter.getInstance2().buildLabelPositions(bitmap, data, null, 1);
        // Checked again after the slow label step, so a stale result is never posted.
        if (requestId != mapState.requestId) {
            return;
        }
        MainThread.mainHandler.post(() -> applyDecoded(requestId, bitmap, labelPositionMap, data, width, height, offsetX, offsetY));
    }

    @Override
    public void reset() {
        byte[] data = mapState.tileData;
        if (data == null) {
            return;
        }

        MapBean mapBean = mapState.mapInfo;
        final int mapWidth = mapBean.width;
        final int mapHeight = mapBean.height;
        final int offsetX = mapBean.oX;
        final int offsetY = mapBean.oY;
        // A pooled bitmap can be larger than needed. setWidth and setHeight shrink its logical
        // size to the map.
        Bitmap bitmap = BitmapPool.getInstance().obtain(mapWidth, mapHeight, CONFIG);
        bitmap.setWidth(mapWidth);
        bitmap.setHeight(mapHeight);

        // A new id makes every decode still in flight stale.
        final int requestId = mapState.nextRequestId();
        mapState.hasBitmap = false;
        MapPainter.getInstance2();
        Executor executor = MapLayerRouter.getInstance().getExecutor();
        executor.execute(() -> decodeAsync(requestId, bitmap, data, mapWidth, mapHeight, offsetX, offsetY));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The bottom layer never consumes touches.
        return false;
    }

    @Override
    public void refresh() {
        //no refresh
    }

    @Override
    public void onMapChanged() {
        //no changed
    }

    @Override
    public List getIds() {
        return DataListHelper.getList(this);
    }

}
