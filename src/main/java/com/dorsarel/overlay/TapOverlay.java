/*
 * Turns a short tap on the map into a region selection reported to MapState's listener, and draws
 * nothing itself. The wrapped chain sees each touch first and wins if it consumes it. A press
 * lifted within 500 ms is converted from screen to map coordinates and looked up in the row-major
 * tileData grid. A region value other than 0, 1 or 2 is then passed to setMapId.
 */
package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.model.MapRegion;

/**
 * 点击区域覆盖层
 * <p>监听点击事件，选择地图区域
 */
public class TapOverlay extends BaseOverlay {

    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP; only the elapsed time decides a tap,
     * not finger movement.
     */
    public long tapTime;

    public TapOverlay(OverlayHost delegate) {
        super(delegate);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (super.onTouch(view, event)) {
            return true;
        }

        MapState mapState = delegate.getMapState();
        MapListener mapListener = mapState.listener;
        if (mapListener == null) {
            return false;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            tapTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            long duration = System.currentTimeMillis() - tapTime;
            if (duration < 500) {
                float[] pt = getTouchPoint(view, event);
                float screenX = pt[0];
                float screenY = pt[1];

                float[] matrix = mapState.getMatrixValues(false);
                float panX = matrix[Matrix.MTRANS_X];
                float panY = matrix[Matrix.MTRANS_Y];
                float scaleX = matrix[Matrix.MSCALE_X];
                float scaleY = matrix[Matrix.MSCALE_Y];

                // Undo the view matrix to get tile coordinates. For example, screen 250 with pan
                // 50 and scale 4 gives tile 50. Flooring keeps a tap left of or above the map
                // negative, so it falls outside the map.
                int mapX = (int) Math.floor((screenX - panX) / scaleX);
                int mapY = (int) Math.floor((screenY - panY) / scaleY);


                Logger.logInfoObjects("mapX:", mapX, ", mapY:", mapY);

                if (mapX < 0 || mapX >= mapState.tileX || mapY < 0 || mapY >= mapState.tileY) {
                    return false;
                }
                // Row-major lookup: with tileX 100, map point (5, 3) reads index 3 * 100 + 5 =
                // 305.
                int index = mapY * mapState.tileX + mapX;
                byte[] tileData = mapState.tileData;
                if (index >= tileData.length) {
                    return false;
                }
                // Masking reads the byte as 0 to 255, so stored values above 127 stay positive.
                int value = tileData[index] & 0xFF;
                if (value < 0 || value == 0 || value == 1 || value == 2) {
                    return false;
                }

                //只处理房间区域
                MapRegion region = (MapRegion) mapState.mapInfo.getRegions().get(value);

                // The tap is consumed only when a region id is reported.
                mapListener.setMapId(value);
                return true;

            }

        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // no draw
    }

}
