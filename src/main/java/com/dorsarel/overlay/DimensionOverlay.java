/*
 * Draws, for each cleaning zone on the map, a translucent quadrilateral with a dashed white
 * outline and a "number width x height" label, plus an optional centred badge icon and zone text.
 * onDraw picks which zone list to use, applies only the map's translation to the canvas, and calls
 * drawItemDimensions once per zone. The active zone is drawn last so it ends up on top.
 * drawItemDimensions turns each zone's eight stored corner values into screen coordinates itself.
 * The Paint, Path, Rect and StringBuilder fields are shared scratch objects that every call resets
 * before use, so calls must stay on one drawing thread.
 */
package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.contour.PresetTables;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.map.MapState;
import com.dorsarel.map2.AreaUnit;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.util.DrawableCache;

import java.util.List;

import app.data.ConfigHolder;
import app.data.ResourceStrings;

/**
 * 尺寸叠加层
 * 在地图上显示每个清扫区域的尺寸信息
 */
public class DimensionOverlay extends BaseOverlay {

    /**
     * 标签文本缓冲区
     */
    public StringBuilder labelBuilder = new StringBuilder();

    /**
     * 填充画笔
     */
    public Paint fillPaint;

    /**
     * 文本画笔
     */
    public Paint textPaint;

    /**
     * 标签相对锚点的偏移
     */
    public float labelInset;

    /**
     * 画笔宽度
     */
    public float strokeWidth;

    /**
     * 轮廓路径复用对象
     */
    public Path outlinePath;

    /**
     * 虚线效果
     */
    public PathEffect dashEffect;

    /**
     * 文本边界矩形
     */
    public Rect textBounds;

    /**
     * 尺寸标签文字大小
     */
    public int smallTextSize;

    /**
     * 区域文字大小
     */
    public int largeTextSize;

    /**
     * 标签背景画笔
     */
    public Paint backgroundPaint;

    /**
     * 标签背景内边距
     */
    public int outlineOutset;

    /**
     * 标签背景圆角
     */
    public int cornerRadius;

    /**
     * 图标半边长
     */
    public int iconPadding;

    /**
     * 标签内元素间距
     */
    public int gapSize;

    /**
     * 状态 2 的图标缓存
     */
    public Drawable badgeIcon;

    /**
     * 状态 1 的图标缓存
     */
    public Drawable altBadgeIcon;

    /**
     * 构造函数
     *
     * @param delegate 叠加层代理
     */
    public DimensionOverlay(OverlayHost delegate) {
        super(delegate);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        // Label offset of 8dp, applied right and up from the anchor corner.
        this.labelInset = DisplayHelper.dpToPx(8);
        this.strokeWidth = DisplayHelper.dpToPx(1);
        this.outlinePath = new Path();
        float dash = DisplayHelper.dpToPx(4);
        // Dash pattern of 4dp drawn and 4dp skipped, starting at phase 0.
        this.dashEffect = new DashPathEffect(new float[]{dash, dash}, 0);
        this.textBounds = new Rect();
        this.smallTextSize = DisplayHelper.spToPx(12);
        this.largeTextSize = DisplayHelper.spToPx(14);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        // ARGB colour with alpha 0x20, so the rounded label background is a faint translucent
        // black.
        this.backgroundPaint.setColor(0x20000000);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.outlineOutset = DisplayHelper.dpToPx(2);
        this.cornerRadius = DisplayHelper.dpToPx(3);
        // Half the side of the square badge icon, so each icon is drawn 14dp by 14dp.
        this.iconPadding = DisplayHelper.dpToPx(7);
        this.gapSize = DisplayHelper.dpToPx(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // state and mapState come from the same delegate call; state supplies the matrix and the
        // active zone later on.
        MapState state = this.delegate.getMapState();
        List<LocationZone> items;
        MapState mapState = this.delegate.getMapState();
        // For map id 10, the zones come from the map bean: selectedPaintLocations, or
        // getPaintLocations when that list is null or empty. The only exception is when both the
        // map's cacheLabel and the current device's faultDps are non-null and differ; then the map
        // state's points are used, as they are for every other map id.
        if (mapState.mapId == 10) {
            MapBean mapInfo = mapState.mapInfo;
            String firstGroupDps = mapInfo.cacheLabel;
            if (firstGroupDps != null) {
                DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
                if (device != null) {
                    String secondGroupDps = ResourceStrings.getCurrentDevice().getDeviceInfo(device).faultDps;
                    if (secondGroupDps != null) {
                        // 设备标识与地图标识一致时使用地图自带的区域
                        if (secondGroupDps.equals(firstGroupDps)) {
                            items = mapInfo.selectedPaintLocations;
                            if (items == null || items.size() <= 0) {
                                items = mapInfo.getPaintLocations();
                            }
                        } else {
                            items = mapState.getPoints();
                        }
                    } else {
                        items = mapInfo.selectedPaintLocations;
                        if (items == null || items.size() <= 0) {
                            items = mapInfo.getPaintLocations();
                        }
                    }
                } else {
                    items = mapInfo.selectedPaintLocations;
                    if (items == null || items.size() <= 0) {
                        items = mapInfo.getPaintLocations();
                    }
                }
            } else {
                items = mapInfo.selectedPaintLocations;
                if (items == null || items.size() <= 0) {
                    items = mapInfo.getPaintLocations();
                }
            }
        } else {
            items = mapState.getPoints();
        }

        // Returns before canvas.save(), so an empty list never leaves a save without its restore.
        int itemCount = items.size();
        if (itemCount == 0) {
            return;
        }
        canvas.save();
        // 画布平移，缩放值用于坐标换算
        float[] matrixValues = state.getMatrixValues(false);
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        // Only the translation is applied to the canvas. Scale is applied by hand to each point in
        // drawItemDimensions, so text sizes, stroke widths and dash lengths stay in screen pixels
        // at any zoom.
        canvas.translate(translateX, translateY);

        // 按配置计算区域序号
        int[] sortedIndexes = null;
        if (((SettingsModel) ConfigHolder.getConfig()).zoneLabelsEnabled) {
            // Indexes are computed only when zone labels are enabled; otherwise sortedIndexes
            // stays null. drawItemDimensions returns before reading it in that case.
            sortedIndexes = PresetTables.computeIndexes(items);
        }

        // 地图旋转角度
        int mapRotation = getMapState().getRotation();

        // The active zone is matched by reference (==), not by equals.
        LocationZone activeItem = state.location;
        int activeIdx = -1;
        // 遍历绘制每个清扫区域
        for (int i = 0; i < itemCount; i++) {
            LocationZone item = items.get(i);
            // The active zone is skipped here but its list position is remembered, so its label
            // number stays index + 1 when it is drawn last.
            if (item == activeItem) {
                activeIdx = i;
                continue; // 活跃项最后绘制
            }
            drawItemDimensions(canvas, item, scaleX, scaleY, i, sortedIndexes, mapRotation);
        }
        // 绘制活跃项
        if (activeItem != null && activeIdx >= 0) {
            drawItemDimensions(canvas, activeItem, scaleX, scaleY, activeIdx, sortedIndexes, mapRotation);
        }
        canvas.restore();
    }

    /**
     * 绘制单个清扫区域的尺寸信息
     *
     * @param canvas       画布
     * @param item         清扫区域
     * @param scaleX       缩放比例X
     * @param scaleY       缩放比例Y
     * @param index        区域索引
     * @param sortedIndexes 排序索引
     * @param mapRotation  地图旋转角度
     */
    public final void drawItemDimensions(Canvas canvas, LocationZone item, float scaleX, float scaleY, int index,
                                   int[] sortedIndexes, int mapRotation) {
        // 地图状态数据
        MapState mapState = this.delegate.getMapState();
        // Element 2 of the returned array is the divisor that converts map coordinates to unscaled
        // screen units for the current tile size.
        int[] dimensions = mapState.computeSampleSize(mapState.tileX, mapState.tileY);
        MapBean mapInfo = mapState.mapInfo;
        int resolution = dimensions[2];
        int offsetX = mapState.panX;
        int offsetY = mapState.panY;

        // 清扫区域四个角点图形路径
        float[] corners = item.getPath();

        // 坐标系转换
        float left = (corners[0] - offsetX) * scaleX / resolution;
        // Each corner maps as (coordinate - pan) * scale / resolution. For example, x 400, panX
        // 100, scaleX 2 and resolution 4 give 300 * 2 / 4 = 150 px from the translated origin.
        float top = (corners[1] - offsetY) * scaleY / resolution;
        float right = (corners[2] - offsetX) * scaleX / resolution;
        float bottom = (corners[3] - offsetY) * scaleY / resolution;
        float farLeft = (corners[4] - offsetX) * scaleX / resolution;
        float farTop = (corners[5] - offsetY) * scaleY / resolution;
        float farRight = (corners[6] - offsetX) * scaleX / resolution;
        float farBottom = (corners[7] - offsetY) * scaleY / resolution;

        // 绘制背景路径与边框
        this.outlinePath.reset();
        // The outline runs through the corners in stored order: point 0, 1, 2, 3, then back to 0.
        this.outlinePath.moveTo(left, top);
        this.outlinePath.lineTo(right, bottom);
        this.outlinePath.lineTo(farLeft, farTop);
        this.outlinePath.lineTo(farRight, farBottom);
        this.outlinePath.close();
        // The path effect is cleared because the previous call left the dash effect and stroke
        // style on this shared paint.
        this.fillPaint.setPathEffect(null);
        this.fillPaint.setColor(0x8080FFFF);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(this.outlinePath, this.fillPaint);

        // 绘制白色虚线边框
        this.fillPaint.setStrokeWidth(this.strokeWidth);
        // The same path is stroked over the fill, so the dashed border lines up exactly with the
        // filled area.
        this.fillPaint.setPathEffect(this.dashEffect);
        this.fillPaint.setColor(0xFFFFFFFF);
        this.fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(this.outlinePath, this.fillPaint);

        // 按旋转角度选取标签锚点
        int anchorIdx = 0;
        // Picks which stored corner carries the size label for each map rotation. 0 uses point 0
        // (indexes 0,1); 90 maps -2 to 6 (point 3); 180 maps -4 to 4 (point 2); 270 maps -6 to 2
        // (point 1). Any other angle falls back to point 0.
        switch (mapRotation) {
            case 90:
                anchorIdx = -2;
                break;
            case 180:
                anchorIdx = -4;
                break;
            case 270:
                anchorIdx = -6;
                break;
        }
        anchorIdx = anchorIdx < 0 ? 8 + anchorIdx : anchorIdx;
        // tmpPoint is a scratch array owned by the map state; it is overwritten here and read back
        // straight away.
        float[] anchorPoint = getMapState().tmpPoint;
        anchorPoint[0] = corners[anchorIdx];
        anchorPoint[1] = corners[anchorIdx + 1];
        float anchorX = (anchorPoint[0] - offsetX) * scaleX / resolution;
        float anchorY = (anchorPoint[1] - offsetY) * scaleY / resolution;

        // 计算区域实际尺寸
        int widthPixels = Math.round(Math.abs(corners[4] - corners[0]));
        // Width and height come from the difference between point 2 and point 0, the corner
        // opposite the first, rounded to whole map cells. For example, corners (10,20) and (60,50)
        // give 50 x 30.
        int heightPixels = Math.round(Math.abs(corners[5] - corners[1]));
        int resolutionCm = mapInfo.resolution;
        AreaUnit unit = AreaUnit.getCurrent();
        // Cell count times the map resolution, divided by 100, is the value converted to the
        // current area unit. For example, 50 cells at resolution 5 give 2.5 before conversion.
        float widthValue = unit.toUnit(widthPixels * resolutionCm / 100f);
        float heightValue = unit.toUnit(heightPixels * resolutionCm / 100f);
        String unitName = unit.getName();

        // 绘制编号与尺寸标签
        this.textPaint.setTextSize(this.smallTextSize);
        // The canvas is counter-rotated around the anchor so the label reads upright on a rotated
        // map. This save is undone by the matching restore below.
        if (mapRotation != 0) {
            canvas.save();
            canvas.rotate(-mapRotation, anchorX, anchorY);
        }
        // At 90 and 270 degrees the on-screen axes are swapped, so the width and height values are
        // swapped to match what the user sees.
        if (mapRotation == 90 || mapRotation == 270) {
            float temp = widthValue;
            widthValue = heightValue;
            heightValue = temp;
        }
        this.labelBuilder.setLength(0);
        this.labelBuilder.append(index + 1).append("\u3000").append(widthValue).append(unitName).append(" x ").append(heightValue).append(unitName);
        this.textPaint.setColor(0xFF000000);
        float labelX = anchorX + this.labelInset;
        float labelY = anchorY - this.labelInset;
        StringBuilder builder = this.labelBuilder;
        canvas.drawText(builder, 0, builder.length(), labelX, labelY, this.textPaint);
        this.textPaint.setColor(0xFFFFFFFF);
        // The white text is drawn one pixel right and up from the black copy, leaving the black
        // one visible as a shadow.
        canvas.drawText(builder, 0, builder.length(), labelX + 1, labelY - 1, this.textPaint);
        if (mapRotation != 0) {
            canvas.restore();
        }

        // 未开启时不绘制图标与区域文字
        if (!((SettingsModel) ConfigHolder.getConfig()).zoneLabelsEnabled) {
            // With zone labels off, only the outline and the size label are drawn.
            return;
        }

        // 计算标签位置（矩形中点）
        float centerX = (left + farLeft) / 2f;
        // The label centre is the midpoint of the diagonal from point 0 to point 2.
        float centerY = (top + farTop) / 2f;
        if (mapRotation != 0) {
            canvas.save();
            canvas.rotate(-mapRotation, centerX, centerY);
        }

        // 按区域状态选取图标
        float iconWidth = 0;
        float iconHeight = 0;
        Drawable selectedIcon = null;
        // Badges appear only while the map state's showGrid is set; the zone's index field then
        // selects icon 2, icon 1, or none.
        int iconState = mapState.showGrid ? item.index : 0;
        if (iconState == 2) {
            iconWidth = iconPadding * 2;
            iconHeight = iconPadding * 2;
            // Each icon is loaded once on first need and kept in its field for later calls.
            if (this.badgeIcon == null) {
                this.badgeIcon = DrawableCache.getInstance().getTintedDrawable(AppContext.application, R.drawable.n0, -1);
            }
            selectedIcon = this.badgeIcon;
        } else if (iconState == 1) {
            iconWidth = iconPadding * 2;
            iconHeight = iconPadding * 2;
            if (altBadgeIcon == null) {
                altBadgeIcon = DrawableCache.getInstance().getTintedDrawable(AppContext.application, R.drawable.a, -1);
            }
            selectedIcon = altBadgeIcon;
        }

        // 区域文字及序号后缀
        Integer rangeMin = item.rangeMin;
        // labelText stays null and labelWidth stays 0 when rangeMin is null, and the layout below
        // relies on that.
        String labelText = null;
        float labelWidth = 0;
        float labelHeight = 0;
        if (rangeMin != null) {
            // The large text size stays set after this call; the next call resets it to
            // smallTextSize before drawing its size label.
            this.textPaint.setTextSize(this.largeTextSize);
            labelText = PresetTables.getUnitLabel(rangeMin);
            // For map id 26, the zone's computed index is appended only when it is greater than 1.
            // The null check covers the case where labels were off when onDraw computed the
            // indexes.
            if (mapState.mapId == 26) {
                if (sortedIndexes != null && sortedIndexes[index] > 1) {
                    labelText = labelText + sortedIndexes[index];
                }
            } else {
                Integer rangeMax = item.rangeMax;
                // Otherwise the last decimal digit of rangeMax, plus one, is appended when that
                // digit is non-zero. For example, rangeMax 23 gives a digit of 3 and a suffix of
                // "4"; 20 adds nothing.
                int splitNum = rangeMax != null ? rangeMax.intValue() % 10 : 0;
                if (splitNum > 0) {
                    labelText = labelText + (splitNum + 1);
                }
            }
            // Measured bounds give the exact ink width and height used to size and centre the
            // background box.
            this.textPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
            labelWidth = this.textBounds.right - this.textBounds.left;
            labelHeight = this.textBounds.bottom - this.textBounds.top;
        }

        // 绘制标签图标/文字
        if (iconWidth > 0 || labelWidth > 0) {
            // iconWidth > 0 means selectedIcon was set, and labelWidth > 0 means labelText was
            // set, so neither dereference below can meet null.
            if (iconWidth > 0 && labelWidth > 0) {
                // The combined box is iconWidth + labelWidth + 2 * gapSize wide and centred on the
                // label centre. Its height is the taller of icon and text, and it is grown by
                // outlineOutset on every side.
                float boxLeft = centerX - (gapSize + (iconWidth + labelWidth) / 2f);
                float boxTop = centerY - (iconHeight > labelHeight ? iconHeight : labelHeight) / 2f;
                float boxRight = centerX + (gapSize + (iconWidth + labelWidth) / 2f);
                canvas.drawRoundRect(boxLeft - outlineOutset, boxTop - outlineOutset, outlineOutset + boxRight, (iconHeight > labelHeight ? iconHeight : labelHeight) / 2f + centerY + outlineOutset, cornerRadius, cornerRadius, this.backgroundPaint);
                // The text is centred on its ink bounds, then moved right by half the icon width
                // plus one gap so it sits to the right of the icon.
                float textX = ((centerX - ((this.textBounds.left + this.textBounds.right) / 2f)) + iconPadding) + gapSize;
                float textY = centerY - (this.textBounds.top + this.textBounds.bottom) / 2f;
                this.textPaint.setColor(0xFFFFFFFF);
                canvas.drawText(labelText, textX, textY, this.textPaint);
                // The icon's left edge is one icon width plus two gaps left of the text origin,
                // and it is centred vertically on centerY.
                int posX = (int) (textX - iconWidth - gapSize * 2);
                int posY = (int) (centerY - iconPadding);
                selectedIcon.setBounds(posX, posY, ((int) iconWidth) + posX, ((int) iconHeight) + posY);
                selectedIcon.draw(canvas);
            } else if (iconWidth > 0) {
                // Icon only: the box is centred on the icon. Subtracting iconPadding, which is
                // half the icon side, turns the centre into its top-left corner.
                float boxLeft = centerX - iconWidth / 2f;
                float boxTop = centerY - iconHeight / 2f;
                canvas.drawRoundRect(boxLeft - outlineOutset, boxTop - outlineOutset, (iconWidth / 2f) + centerX + outlineOutset, (iconHeight / 2f) + centerY + outlineOutset, cornerRadius, cornerRadius, this.backgroundPaint);
                centerX -= iconPadding;
                centerY -= iconPadding;
                selectedIcon.setBounds((int) centerX, (int) centerY, ((int) iconWidth) + ((int) centerX), ((int) iconHeight) + ((int) centerY));
                selectedIcon.draw(canvas);
            } else if (labelWidth > 0) {
                // Text only: the box wraps the measured bounds, and subtracting the bounds' centre
                // puts the ink centre on the zone's centre.
                float boxLeft = centerX - labelWidth / 2f;
                float boxTop = centerY - labelHeight / 2f;
                canvas.drawRoundRect(boxLeft - outlineOutset, boxTop - outlineOutset, (labelWidth / 2f) + centerX + outlineOutset, (labelHeight / 2f) + centerY + outlineOutset, cornerRadius, cornerRadius, this.backgroundPaint);
                centerX = centerX - ((this.textBounds.left + this.textBounds.right) / 2f);
                centerY = centerY - ((this.textBounds.top + this.textBounds.bottom) / 2f);
                this.textPaint.setColor(0xFFFFFFFF);
                canvas.drawText(labelText, centerX, centerY, this.textPaint);
            }
        }
        // Pairs with the save made before the badge and zone text when the map is rotated.
        if (mapRotation != 0) {
            canvas.restore();
        }
    }
}
