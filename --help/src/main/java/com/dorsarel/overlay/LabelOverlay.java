package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dorsarel.contour.PresetTables;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapState;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.MapRegion;
import com.dorsarel.screen.DisplayHelper;

import java.util.Arrays;

/**
 * 标签覆盖层
 * <p>在地图上绘制文字标签
 */
public class LabelOverlay extends BaseOverlay {

    public Paint textPaint;
    public Rect textBounds;

    public StringBuilder labelBuilder = new StringBuilder();
    /**
     * Running number for each unit type. It is cleared on every draw, so numbering restarts each
     * frame.
     */
    public int[] labelCounts;

    public LabelOverlay(OverlayHost delegate) {
        super(delegate);

        textPaint = new Paint();
        textPaint.setTextSize(DisplayHelper.dpToPx(14));
        textPaint.setAntiAlias(true);
        textPaint.setColor(AppContext.getApplication().getResources().getColor(R.color.f));

        textBounds = new Rect();

        labelCounts = new int[PresetTables.getUnitNames().length];
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();
        MapBean mapBean = mapState.mapInfo;
        if (mapBean == null) {
            return;
        }
        // A map with id 1 gets no labels.
        if (mapBean.id == 1) {
            return;
        }
        SparseArray<MapRegion> mapRegionBean = mapBean.getRegions();
        // Region id mapped to its label anchor in tile units, as {x, y}.
        SparseArray<int[]> labelPosMap = mapState.tileCache;
        if (labelPosMap == null) {
            return;
        }

        canvas.save();
        float[] matrix = mapState.getMatrixValues(false);
        float panX = matrix[Matrix.MTRANS_X];
        float panY = matrix[Matrix.MTRANS_Y];
        float scaleX = matrix[Matrix.MSCALE_X];
        float scaleY = matrix[Matrix.MSCALE_Y];

        //画布偏移到视图位置
        canvas.translate(panX, panY);

        // 统计同单位类型的数量（单位类型参考PresetTables#getUnitNames）
        int[] typeCounts = PresetTables.indexBuffer;
        // Shared static buffer, created on first use and zeroed on later draws. Regions with no
        // MapRegion count as type 0, and out-of-range sortIndex values are skipped.
        if (typeCounts == null) {
            PresetTables.indexBuffer = new int[PresetTables.getUnitNames().length];
            typeCounts = PresetTables.indexBuffer;
        } else {
            Arrays.fill(typeCounts, 0);
        }
        for (int i = 0, len = labelPosMap.size(); i < len; i++) {
            int mapId = labelPosMap.keyAt(i);
            if (mapId == 0 || mapId == 1 || mapId == 2) {
                continue;
            }
            MapRegion mapRegion = mapRegionBean != null ? mapRegionBean.get(mapId) : null;
            int sortIndex = mapRegion != null ? mapRegion.sortIndex : 0;
            if (sortIndex >= 0 && sortIndex < typeCounts.length) {
                typeCounts[sortIndex]++;
            }
        }

        Arrays.fill(labelCounts, 0);

        int size = labelPosMap.size();
        for (int i = 0; i < size; i++) {
            int mapId = labelPosMap.keyAt(i);
            if (mapId == 0 || mapId == 1 || mapId == 2) {
                continue;
            }
            int[] pos = labelPosMap.get(mapId);
            if (pos == null || pos.length == 0) {
                continue;
            }
            MapRegion mapRegion = mapRegionBean != null ? mapRegionBean.get(mapId) : null;
            String displayText = PresetTables.getDisplayText(mapRegion, true);
            if (TextUtils.isEmpty(displayText)) {
                continue;
            }

            labelBuilder.setLength(0);
            labelBuilder.append(displayText);
            //类型 0 的区域追加序号区分
            int sortIndex = mapRegion != null ? mapRegion.sortIndex : 0;
            if (sortIndex == 0) {
                // Type-0 labels get 1, 2, 3... in ascending id order, since SparseArray keys are
                // sorted. Two such regions showing "A" become "A1" and "A2".
                int index = ++labelCounts[sortIndex];
                labelBuilder.append(index);
            }
            // The CharSequence overload of getTextBounds exists only from API 29. Older versions
            // measure displayText alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                textPaint.getTextBounds(labelBuilder, 0, labelBuilder.length(), textBounds);
            } else {
                textPaint.getTextBounds(displayText, 0, displayText.length(), textBounds);
            }
            // 居中
            float tw = (textBounds.left + textBounds.right) / 2;
            float th = (textBounds.top + textBounds.bottom) / 2;

            int angle = getMapState().getRotation();
            float posX = pos[0] * scaleX;
            float posY = pos[1] * scaleY;

            int x = (int) (posX - tw);
            int y = (int) (posY - th);
            if (angle == 0) {
                canvas.drawText(labelBuilder, 0, labelBuilder.length(), x, y, textPaint);
            } else {
                canvas.save();
                // Turns the text by -angle about its own anchor. The inner save/restore keeps the
                // turn from reaching the next label.
                canvas.rotate(-angle, posX, posY);
                canvas.drawText(labelBuilder, 0, labelBuilder.length(), x, y, textPaint);
                canvas.restore();
            }

        }

        canvas.restore();
    }

}
