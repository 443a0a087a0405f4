/*
 * Turns a robot cleaner's binary map files into cropped Android bitmaps and keeps a list of
 * per-map records. fetchMapHistory asks the sweeper SDK for history records, fetchMapBytes
 * downloads each file that matches a requested map, and handleRawMapData splits it into a map
 * block and area data. parseMapData then decodes the cell grid, colours it, overlays the area
 * rectangles, crops around the occupied cells, and merges a MapEditInfoBean into mapEditInfos
 * before publishing the list to TuyaDeviceHandleUtils. createCroppedMap runs the same decoding but
 * returns the bitmap and stores no record. Rendering reads shared fields: screen metrics from
 * initMetrics, and drawOutline and mapType, which must be set before decoding.
 */
package com.quatator.robotlife.uitils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import com.clj.fastble.utils.HexUtil;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapDataBean;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.bean.MapInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HandleMapDataUtils {
    /**
     * Single shared instance created lazily by getInstance; volatile so the double-checked lock
     * publishes a fully built object.
     */
    public static volatile HandleMapDataUtils instance;

    /**
     * Cropped bitmap stored by parseMapData when skipRefresh is true, in place of adding a map
     * record; it may be null.
     */
    public Bitmap previewBitmap;
    /**
     * Screen size in pixels from initMetrics; calcGridWidth and calcGridHeight derive the map
     * scale from it.
     */
    public int screenWidth, screenHeight;
    /**
     * Screen point the grid is centred on; initMetrics sets it equal to defaultX and defaultY.
     */
    public int originX, originY;
    /**
     * Fallback centre used on an axis where no type 0 or type 1 cell gives a usable span.
     */
    public int defaultX, defaultY;
    /**
     * "T1" switches the base colour, and "M1" or "L1" make createCroppedMap read area data with
     * decodeRectsFromBytes. parseMapData reads it too but never sets it, so it keeps whatever the
     * last createCroppedMap call left.
     */
    public String mapType;
    /**
     * When true, drawPathOverlay fills the decoded area rectangles; set by createCroppedMap and
     * fetchMapHistory.
     */
    public boolean drawOutline;
    /**
     * Time of the last accepted fetchMapHistory call, used to drop calls less than 1000 ms apart.
     */
    public long lastRequestTime;

    // Palette for type 0 cells that carry a region index
    public final int[] mapColors = {UIUtils.getColor(R.color.L), UIUtils.getColor(R.color.P), UIUtils.getColor(R.color.Q),
            UIUtils.getColor(R.color.R), UIUtils.getColor(R.color.S), UIUtils.getColor(R.color.T),
            UIUtils.getColor(R.color.U), UIUtils.getColor(R.color.V), UIUtils.getColor(R.color.W),
            UIUtils.getColor(R.color.M), UIUtils.getColor(R.color.N), UIUtils.getColor(R.color.O)
    };
    public final int t1Color = UIUtils.getColor(R.color.X); // Type 0 cells on T1 maps
    public final int baseColor = UIUtils.getColor(R.color.X); // Type 0 cells
    public final int passableColor = UIUtils.getColor(R.color.n0); // Type 1 cells
    public final int unknownColor = UIUtils.getColor(com.quatator.library.R.color.a); // All other cells

    /**
     * Limit handed to Lz4Util and, in the one-byte-per-cell format, the largest cell count a grid
     * may declare.
     */
    private static final int MAX_DECOMPRESSED_SIZE = 500000;

    /**
     * Screen metrics are read at construction and again before each raw map is handled.
     */
    public HandleMapDataUtils() {
        initMetrics();
    }

    // Checks that the declared grid can be described by the decompressed cell data
    private static boolean gridFitsBuffer(byte[] mapData, int width, int height, byte[] buffer) {
        // Computed as a long so a large declared width and height cannot overflow int before the
        // comparison.
        long cells = (long) width * height;
        // Format byte 0x01 means one byte per cell, so the buffer needs one byte for every cell.
        if (mapData[0] == 0x01) {
            return buffer != null && cells <= buffer.length && cells <= MAX_DECOMPRESSED_SIZE;
        }
        // The packed format holds four cells per byte, so it needs the cell count divided by four,
        // rounded up; 10 cells need (10 + 3) / 4 = 3 bytes. A null buffer fails both checks.
        return buffer != null && (cells + 3) / 4 <= buffer.length;
    }

    /**
     * Static forwarder used by the download callback to pass the downloaded bytes to the given
     * instance.
     */
    public static void dispatchMapData(HandleMapDataUtils utils, byte[] bytes, long mId, String mapName, int state) {
        utils.handleRawMapData(bytes, mId, mapName, state);
    }

    public static HandleMapDataUtils getInstance() {
        if (instance == null) {
            synchronized (HandleMapDataUtils.class) {
                if (instance == null) {
                    instance = new HandleMapDataUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Splits a downloaded file into its map block and the area data that follows, then parses both
     * with skipRefresh false, so the result joins mapEditInfos.
     */
    public final void handleRawMapData(byte[] mapData, long mId, String mapName, int state) {
        // Metrics are refreshed first because the centre and scale computed later depend on them.
        initMetrics();
        // --- 1. Slice out the Map Bitmap data block ---
        int mapbMapDataIndex = 24 + ByteDataUtils.bytesToUnsignedShort(new byte[] { mapData[23], mapData[22] });
        // Prevent array out-of-bounds
        if (mapbMapDataIndex > mapData.length) {
            // A declared length past the end of the data ends the call; nothing is parsed and no
            // record is added.
            return;
        }

        // The map block is the 24-byte header plus the 16-bit length built from bytes 22 and 23;
        // everything after it, possibly nothing, is area data.
        byte[] mapBytes = Arrays.copyOfRange(mapData, 0, mapbMapDataIndex);
        byte[] pathBytes = Arrays.copyOfRange(mapData, mapbMapDataIndex, mapData.length);

        // The drawOutline and mapType values already in the fields decide how this map is
        // rendered.
        parseMapData(mapBytes, pathBytes, mId, mapName, state, false);
    }

    /**
     * Returns the cropped bitmap, or null when the grid does not fit the decompressed data or
     * bitmap creation throws. drawOutline and mapType are saved to fields first because the colour
     * step and drawPathOverlay read them there.
     */
    public Bitmap createCroppedMap(byte[] mapData, byte[] hexBytes, boolean drawOutline, String mapType) {
        this.drawOutline = drawOutline;
        this.mapType = mapType;

        // --- 1. Parse Metadata ---
        int width = ((mapData[5] & 0xff) + (mapData[4] << 8 & 0xff00)); // X axis resolution
        // Header values are big-endian, with byte 4 as the high byte, so bytes 0x01 and 0x90 give
        // 256 + 144 = 400. The mask applied after the shift drops the sign extension of a negative
        // byte.
        int height = ((mapData[7] & 0xff) + (mapData[6] << 8 & 0xff00)); // Y axis resolution

        // Offset applied to the rectangle corners
        int cameraX = ((mapData[9] & 0xff) + (mapData[8] << 8 & 0xff00)) / 10;
        // Integer division by 10 drops the remainder, so a stored 1234 becomes 123.
        int cameraY = ((mapData[11] & 0xff) + (mapData[10] << 8 & 0xff00)) / 10;

        // The root position, also divided by 10, is passed on to drawPathOverlay.
        int rootX = ((mapData[15] & 0xff) + (mapData[14] << 8 & 0xff00)) / 10;
        int rootY = ((mapData[17] & 0xff) + (mapData[16] << 8 & 0xff00)) / 10;

        // Screen position of the grid's top-left corner when the grid is centred on the origin;
        // originX 540 and width 400 give 340.
        int x = originX - width / 2;
        int y = originY - height / 2;

        // --- 2. Extract Raw Binary Payload ---
        int mapbInfoOffset = 24;
        // Everything after the 24-byte header is the compressed cell data handed to Lz4Util.
        int compressedLength = mapData.length - mapbInfoOffset;
        byte[] compressedMap = new byte[compressedLength];
        System.arraycopy(mapData, mapbInfoOffset, compressedMap, 0, compressedLength);

        // --- 3. Decompress Map Buffer ---
        byte[] decompressedBuffer = Lz4Util.safeDecompressorByte(compressedMap, MAX_DECOMPRESSED_SIZE);
        // Stops before the arrays are sized from width * height, so the reads below stay inside
        // the buffer.
        if (!gridFitsBuffer(mapData, width, height, decompressedBuffer)) {
            return null;
        }

        // pixels receives one ARGB colour per cell, typeArray the 2-bit cell type, and
        // extraDataArray the upper six bits when the format carries them.
        int[] pixels = new int[width * height];
        byte[] typeArray = new byte[width * height];
        int[] extraDataArray = new int[width * height];

        // --- 4. Evaluate Map Block Encoding ---
        if (mapData[0] == 0x01) {
            // Branch A: one byte per cell
            for (int i = 0; i < width * height; i++) {
                if (i < decompressedBuffer.length) {
                    byte packed = decompressedBuffer[i];
                    typeArray[i] = (byte) (packed & 0x03);       // Mask lower 2 bits
                    // The 0xFC mask is applied after the byte widens to int, so the result is 0 to
                    // 63 whatever the byte's sign.
                    extraDataArray[i] = (packed & 0xFC) >> 2;    // Mask upper 6 bits
                }
            }
        } else {
            // Branch B: four 2-bit cell types packed into each byte
            int decompressedLength = (width * height + 3) / 4;
            // The first cell of each byte sits in its top two bits, so 0b11010010 gives types 3,
            // 1, 0 and 2 for four consecutive cells. Packed cells never set extraDataArray, so
            // their type 0 cells keep the base colour.
            for (int i = 0; i < decompressedLength; i++) {
                byte packed = decompressedBuffer[i];
                int typeD = (packed & 0xC0) >> 6; // Compressed Type (0-3)
                int typeY = (packed & 0x30) >> 4; // Compressed Type (0-3)
                int typeX = (packed & 0x0C) >> 2; // Compressed Type (0-3)
                int typeZ = packed & 0x03;        // Compressed Type (0-3)

                // Only the final byte can reach past the grid. With 10 cells there are 3 bytes,
                // and the last one fills cells 8 and 9 and drops its other two values. Its first
                // cell is always inside the grid, so that write needs no check.
                if (i != decompressedLength - 1) {
                    typeArray[i * 4] = (byte) typeD;
                    typeArray[i * 4 + 1] = (byte) typeY;
                    typeArray[i * 4 + 2] = (byte) typeX;
                    typeArray[i * 4 + 3] = (byte) typeZ;
                } else { // Last byte: only its cells inside the grid are taken
                    typeArray[i * 4] = (byte) typeD;
                    if (i * 4 + 1 < typeArray.length) typeArray[i * 4 + 1] = (byte) typeY;
                    if (i * 4 + 2 < typeArray.length) typeArray[i * 4 + 2] = (byte) typeX;
                    if (i * 4 + 3 < typeArray.length) typeArray[i * 4 + 3] = (byte) typeZ;
                }
            }
        }

        // --- 5. Calculate Grid Scale Scaling Metrics ---
        float gridSize = 3.2f;
        float widthScale, heightScale;
        int maxX = width - 1, maxY = height - 1;
        // The box starts inverted, with the minimum at the far edge and the maximum at 0, so the
        // first valid cell sets it. If no cell is type 0 or 1, minX stays maxX and maxCX stays 0.
        int minX = maxX, maxCX = 0, minY = maxY, maxCY = 0;  // extreme coordinates
        float centerX, centerY;

        for (int i = 0; i < width * height; i++) {
            byte cornerType = typeArray[i];
            if (cornerType == 0x00 || cornerType == 0x01) {  // Record the bounding extremes for valid pixels
                // Cells are row-major: index 805 in a 400-wide grid is column 5, row 2.
                int pixelX = i % width, pixelY = i / width;
                minX = Math.min(minX, pixelX);
                maxCX = Math.max(maxCX, pixelX);
                minY = Math.min(minY, pixelY);
                maxCY = Math.max(maxCY, pixelY);
            }

            if (cornerType == 0x00) {
                int baseColorCurrent = baseColor;
                if ("T1".equals(this.mapType)) {
                    baseColorCurrent = t1Color;
                }
                int type = extraDataArray[i];
                // Region values 1 to 31 pick a palette colour by the value modulo 12, so 13 picks
                // mapColors[1]. A value of 0, or 32 to 63, keeps the base colour.
                if (type > 0 && type < 0x20) {
                    int index = type % 12;
                    baseColorCurrent = mapColors[index];
                }
                pixels[i] = baseColorCurrent;   // Map Area Pixel Fill
            } else if (cornerType == 0x01) {
                pixels[i] = passableColor;
            } else { // Other Type
                pixels[i] = unknownColor;
            }
        }

        // Falls back to defaultX with no width scale when the box never grew on this axis (maxCX
        // still 0) or minX is still the last column.
        if (maxCX == 0 || minX == maxX) {
            centerX = defaultX;
            widthScale = 0;
        } else {
            if (minX != maxCX) {
                // Centre of the occupied span in screen terms: x 340, minX 100 and maxCX 300 give
                // 340 + 100 + 100 = 540.
                centerX = x + minX + (maxCX - minX) / 2.0f;
                widthScale = calcGridWidth(maxCX - minX);
            } else {
                // A span of a single column is centred on that column and gives no width scale.
                centerX = x + minX;
                widthScale = 0;
            }
        }
        // Vertical counterpart of the choice above, falling back to defaultY.
        if (maxCY == 0 || minY == height) {
            centerY = defaultY;
            heightScale = 0;
        } else {
            if (minY != maxCY) {
                centerY = y + minY + (maxCY - minY) / 2.0f;
                heightScale = calcGridHeight(maxCY - minY);
            } else {
                centerY = y + minY;
                heightScale = 0;
            }
        }
        // The smaller scale is taken so the box fits both ways; if either axis gave 0, the 3.2
        // default stays.
        if (heightScale != 0 && widthScale != 0) {
            gridSize = Math.min(heightScale, widthScale);
        }
        float[] gridSize1 = new float[3];
        gridSize1[0] = centerX;
        gridSize1[1] = centerY;
        gridSize1[2] = gridSize;

        // Center point in pixels
        int homePointX = UIUtils.roundToInt(gridSize1[0]);
        int homePointY = UIUtils.roundToInt(gridSize1[1]);

        float mapScale = UIUtils.roundFloat(gridSize1[2], 1);
        // Crop bounds around the valid cells
        int[] dis = new int[]{minX, maxCX, minY, maxCY};
        int offset = 5;
        // The crop starts 5 cells before the box on each axis and never below 0.
        int xOffset = Math.max(dis[0] - offset, 0);
        int yOffset = Math.max(dis[2] - offset, 0);
        // The crop width is the span plus 10 when that still fits in the grid: width 400, minX 100
        // and maxCX 300 give a span of 200 and xOffset 95, and 400 - 200 - 95 = 105 ≥ 10, so 210
        // columns are taken from 95. Otherwise it is maxCX when span and offset are both 0, or
        // else 0, which the crop call below replaces with the bare span.
        int endX = width - (dis[1] - dis[0]) - xOffset >= 10 ? dis[1] - dis[0] + 10 : dis[1] - dis[0] + xOffset == 0 ? dis[1] : 0;
        int endY = height - (dis[3] - dis[2]) - yOffset >= 10 ? dis[3] - dis[2] + 10 : dis[3] - dis[2] + yOffset == 0 ? dis[3] : 0;
        List<PointF[]> rects;
        // M1 and L1 maps carry their area data as framed 18-byte records; other types use flat
        // 16-byte records.
        if (!TextUtils.isEmpty(this.mapType) && ("M1".equals(this.mapType) || "L1".equals(this.mapType))) {
            rects = decodeRectsFromBytes(hexBytes, cameraX, cameraY);
        } else {
            rects = decodeRectsFromHex(hexBytes, cameraX, cameraY);
        }
        Bitmap resultBmp = null;
        try {
            // The overlay is drawn on the full grid bitmap before cropping, so rectangles are
            // placed in grid cells and keep their position in the crop.
            Bitmap cachedBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

            Bitmap finalBitmap = drawPathOverlay(cachedBitmap, rects, rootX, rootY);
            // A zero-size or out-of-range crop makes Bitmap.createBitmap throw; the exception is
            // logged and the method returns null.
            resultBmp = Bitmap.createBitmap(finalBitmap, xOffset, yOffset, endX <= 0 ? dis[1] - dis[0] : endX, endY <= 0 ? dis[3] - dis[2] : endY);
        } catch (Exception e) {
            LogUtil.logDebugTagged("createBitmap", "error msg = " + e.toString());
        }
        return resultBmp;
    }

    /**
     * Parses a map block and its area data into a cropped bitmap.
     *
     * @param mapData 地图数据
     * @param devId   地图名称
     * @param type    为 1 时表示正在使用的地图
     * @param skipRefresh 是否刷新数据，false 刷新，true 否
     */
    public void parseMapData(byte[] mapData, byte[] hexBytes, long mId, String devId, int type, boolean skipRefresh) {
        // Header layout and cell decoding match createCroppedMap; only the rectangle source and
        // the handling of the result differ.
        int width = ((mapData[5] & 0xff) + (mapData[4] << 8 & 0xff00));
        int height = ((mapData[7] & 0xff) + (mapData[6] << 8 & 0xff00));
        int cameraX = ((mapData[9] & 0xff) + (mapData[8] << 8 & 0xff00)) / 10;
        int cameraY = ((mapData[11] & 0xff) + (mapData[10] << 8 & 0xff00)) / 10;
        int rootX = ((mapData[15] & 0xff) + (mapData[14] << 8 & 0xff00)) / 10;
        int rootY = ((mapData[17] & 0xff) + (mapData[16] << 8 & 0xff00)) / 10;
        float mapScale;

        int x = originX - width / 2;
        int y = originY - height / 2;

        int mapbInfoOffset = 24;
        int compressedLength = mapData.length - mapbInfoOffset;
        byte[] compressedMap = new byte[compressedLength];
        System.arraycopy(mapData, mapbInfoOffset, compressedMap, 0, compressedLength);

        byte[] decompressedBuffer = Lz4Util.safeDecompressorByte(compressedMap, MAX_DECOMPRESSED_SIZE);
        // Returns without changing previewBitmap or mapEditInfos.
        if (!gridFitsBuffer(mapData, width, height, decompressedBuffer)) {
            return;
        }

        int[] pixels = new int[width * height];
        byte[] typeArray = new byte[width * height];
        int[] extraDataArray = new int[width * height];

        if (mapData[0] == 0x01) {
            for (int i = 0; i < width * height; i++) {
                if (i < decompressedBuffer.length) {
                    byte packed = decompressedBuffer[i];
                    typeArray[i] = (byte) (packed & 0x03);
                    extraDataArray[i] = (packed & 0xFC) >> 2;
                }
            }
        } else {
            int decompressedLength = (width * height + 3) / 4;
            for (int i = 0; i < decompressedLength; i++) {
                byte packed = decompressedBuffer[i];
                int typeD = (packed & 0xC0) >> 6;
                int typeY = (packed & 0x30) >> 4;
                int typeX = (packed & 0x0C) >> 2;
                int typeZ = packed & 0x03;
                if (i != decompressedLength - 1) {
                    typeArray[i * 4] = (byte) typeD;
                    typeArray[i * 4 + 1] = (byte) typeY;
                    typeArray[i * 4 + 2] = (byte) typeX;
                    typeArray[i * 4 + 3] = (byte) typeZ;
                } else {
                    typeArray[i * 4] = (byte) typeD;
                    if (i * 4 + 1 < typeArray.length) typeArray[i * 4 + 1] = (byte) typeY;
                    if (i * 4 + 2 < typeArray.length) typeArray[i * 4 + 2] = (byte) typeX;
                    if (i * 4 + 3 < typeArray.length) typeArray[i * 4 + 3] = (byte) typeZ;
                }
            }
        }

        float gridSize = 3.2f;
        float widthScale, heightScale;
        float centerX, centerY;
        int maxX = width - 1, maxY = height - 1;
        int minX = maxX, maxCX = 0, minY = maxY, maxCY = 0;
        for (int i = 0; i < width * height; i++) {
            byte cornerType = typeArray[i];
            if (cornerType == 0x00 || cornerType == 0x01) {
                int pixelX = i % width, pixelY = i / width;
                minX = Math.min(minX, pixelX);
                maxCX = Math.max(maxCX, pixelX);
                minY = Math.min(minY, pixelY);
                maxCY = Math.max(maxCY, pixelY);
            }

            if (cornerType == 0x00) {
                int baseColorCurrent = baseColor;
                // mapType here is whatever the last createCroppedMap call stored.
                if ("T1".equals(this.mapType)) {
                    baseColorCurrent = t1Color;
                }
                int type1 = extraDataArray[i];
                if (type1 > 0 && type1 < 0x20) {
                    int index = type1 % 12;
                    baseColorCurrent = mapColors[index];
                }
                pixels[i] = baseColorCurrent;
            } else if (cornerType == 0x01) {
                pixels[i] = passableColor;
            } else { // 其他 Type
                pixels[i] = unknownColor;
            }
        }

        if (maxCX == 0 || minX == maxX) {
            centerX = defaultX;
            widthScale = 0;
        } else {
            if (minX != maxCX) {
                centerX = x + minX + (maxCX - minX) / 2.0f;
                widthScale = calcGridWidth(maxCX - minX);
            } else {
                centerX = x + minX;
                widthScale = 0;
            }
        }
        if (maxCY == 0 || minY == height) {
            centerY = defaultY;
            heightScale = 0;
        } else {
            if (minY != maxCY) {
                centerY = y + minY + (maxCY - minY) / 2.0f;
                heightScale = calcGridHeight(maxCY - minY);
            } else {
                centerY = y + minY;
                heightScale = 0;
            }
        }
        if (heightScale != 0 && widthScale != 0) {
            gridSize = Math.min(heightScale, widthScale);
        }
        float[] gridSize2 = new float[3];
        gridSize2[0] = centerX;
        gridSize2[1] = centerY;
        gridSize2[2] = gridSize;

        // Center point in pixels
        int homePointX = UIUtils.roundToInt(gridSize2[0]);
        int homePointY = UIUtils.roundToInt(gridSize2[1]);
        mapScale = UIUtils.roundFloat(gridSize2[2], 1);

        // Crop bounds around the valid cells
        int[] dis = new int[]{minX, maxCX, minY, maxCY};
        int offset = 5;
        int xOffset = Math.max(dis[0] - offset, 0);
        int yOffset = Math.max(dis[2] - offset, 0);
        int endX = width - (dis[1] - dis[0]) - xOffset >= 10 ? dis[1] - dis[0] + 10 : dis[1] - dis[0] + xOffset == 0 ? dis[1] : 0;
        int endY = height - (dis[3] - dis[2]) - yOffset >= 10 ? dis[3] - dis[2] + 10 : dis[3] - dis[2] + yOffset == 0 ? dis[3] : 0;
        // Area data is always read as flat 16-byte records here, whatever mapType holds.
        List<PointF[]> rects = decodeRectsFromHex(hexBytes, cameraX, cameraY);
        Bitmap resultBmp = null;
        try {
            Bitmap cachedBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            // drawPath
            Bitmap finalBitmap = drawPathOverlay(cachedBitmap, rects, rootX, rootY);
            resultBmp = Bitmap.createBitmap(finalBitmap, xOffset, yOffset, endX <= 0 ? dis[1] - dis[0] : endX, endY <= 0 ? dis[3] - dis[2] : endY);
        } catch (Exception e) {
            LogUtil.logDebugTagged("createBitmap", "error msg = " + e.toString());
        }
        // With skipRefresh, the bitmap, possibly null, only replaces previewBitmap and no record
        // is built.
        if (skipRefresh) {
            previewBitmap = resultBmp;
            return;
        }
        // Stores the decoded header values and the rounded scale with the record.
        MapDataBean mapDataBean = new MapDataBean(cameraX, cameraY, rootX, rootY, width, height, mapScale);
        // The record keeps mId as text, the map name passed as devId, an in-use flag that is true
        // only for type 1, both byte blocks, the cropped bitmap, the box as minX, maxX, minY,
        // maxY, and the rounded centre.
        MapEditInfoBean mapInfoBean = new MapEditInfoBean(String.valueOf(mId), devId, type == 1, mapData, hexBytes, resultBmp, dis, new int[]{homePointX, homePointY}, mapDataBean);
        // A matching ID stops the loop with nothing added. An entry whose ID equals the last
        // entry's ID makes the loop add the record, reorder the list and publish it, then stop.
        // Each entry is checked against the new ID before that test, so an earlier match prevents
        // the add.
        for (MapEditInfoBean mapEditInfo : mapEditInfos) {
            String mId1 = mapInfoBean.getMapID();
            if (!TextUtils.isEmpty(mId1) && mId1.equals(mapEditInfo.getMapID())) {
                //重复不添加
                break;
            } else if (!TextUtils.isEmpty(mapEditInfo.getMapID()) && mapEditInfo.getMapID().equals(mapEditInfos.get(mapEditInfos.size() - 1).getMapID())) {
                //不重复添加
                mapEditInfos.add(mapInfoBean);
                // splitUsableMaps reads this same list and fills usableMaps, which then replaces
                // its contents, so only the first in-use map and one map for each name number
                // remain.
                splitUsableMaps(mapEditInfos);
                mapEditInfos.clear();
                mapEditInfos.addAll(usableMaps);
                TuyaDeviceHandleUtils.getInstance().setMapEditInfoList(mapEditInfos);

                break;
            }
        }
        // The first map added to an empty list is published without reordering.
        if (mapEditInfos.size() == 0) {
            //最新地图
            mapEditInfos.add(mapInfoBean);
            TuyaDeviceHandleUtils.getInstance().setMapEditInfoList(mapEditInfos);
        }
    }

    /**
     * Records for parsed maps; usableMaps and unusedMaps are scratch lists that splitUsableMaps
     * refills. fetchMapHistory clears mapEditInfos before each fetch.
     */
    public final List<MapEditInfoBean> mapEditInfos = new ArrayList<>(), usableMaps = new ArrayList<>(), unusedMaps = new ArrayList<>();

    // Keeps the first map in use, then the unused maps ordered by the number after the three-character name prefix
    public final void splitUsableMaps(List<MapEditInfoBean> mapEditInfos) {
        // Both scratch lists are rebuilt on every call, so an empty input leaves them empty.
        usableMaps.clear();
        unusedMaps.clear();

        for (int i = 0; i < mapEditInfos.size(); i++) {
            // Only the first in-use map is kept; later in-use maps are dropped.
            if (mapEditInfos.get(i).isUseMap()) {
                if (usableMaps.size() == 0) {
                    usableMaps.add(mapEditInfos.get(i));
                }
            } else {
                unusedMaps.add(mapEditInfos.get(i));
            }

            // Ordering happens once, at the last element, after every unused map has been
            // collected.
            if (i == mapEditInfos.size() - 1) {
                if (unusedMaps.size() == 1) {
                    usableMaps.add(unusedMaps.get(0));
                } else if (unusedMaps.size() >= 2) {
                    // A name too short for the prefix, or not numeric after it, throws and ends
                    // the sorting where it stands; the maps are still appended below.
                    try {
                        // Exchange sort, ascending by the integer after the first three characters
                        // of the trimmed name: "Map3" and "Map1" give 3 and 1, so they swap into
                        // Map1, Map3.
                        for (int w = 0; w < unusedMaps.size() - 1; w++) {
                            for (int s = w + 1; s < unusedMaps.size(); s++) {
                                int widthMap = Integer.parseInt(unusedMaps.get(w).getMapName().trim().substring(3));
                                int separateMap = Integer.parseInt(unusedMaps.get(s).getMapName().trim().substring(3));
                                if (widthMap > separateMap) {
                                    MapEditInfoBean widthMapEditInfo = unusedMaps.get(w);
                                    unusedMaps.set(w, unusedMaps.get(s));
                                    unusedMaps.set(s, widthMapEditInfo);
                                }
                                // An equal number removes the later map, and sortByMapNumber
                                // compares the map that moves into slot s.
                                if (widthMap == separateMap) {
                                    unusedMaps.remove(s);
                                    if (unusedMaps.size() > s) {
                                        sortByMapNumber(widthMap, Integer.parseInt(unusedMaps.get(s).getMapName().trim().substring(3)), w, s, unusedMaps);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // Unused maps follow the in-use map in the result.
                    usableMaps.addAll(unusedMaps);
                }
            }
        }
    }

    /**
     * Repeatedly removes the map at s while its number equals widthMap, reparsing the name of
     * whichever map moves into s, until the list ends or a different number appears. A larger
     * widthMap then swaps w and s; a smaller one leaves them.
     */
    public final void sortByMapNumber(int widthMap, int separateMap, int w, int s, List<MapEditInfoBean> edMapList) {
        if (widthMap == separateMap) {
            edMapList.remove(s);
            if (edMapList.size() > s) {
                sortByMapNumber(widthMap, Integer.parseInt(edMapList.get(s).getMapName().trim().substring(3)), w, s, edMapList);
            }
        } else if (widthMap > separateMap) {
            MapEditInfoBean editInfoBean = edMapList.get(w);
            edMapList.set(w, edMapList.get(s));
            edMapList.set(s, editInfoBean);
        }
    }

    /**
     * Copies the map into a new bitmap of the same size and config, then, when drawOutline is set,
     * fills each corner list as an anti-aliased closed polygon; the source bitmap is left
     * untouched.
     */
    public Bitmap drawPathOverlay(Bitmap src, List<PointF[]> list, final int rootX, final int rootY) {
        // Create a new Bitmap of the same size as the source
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(output);

        // Draw the source map first
        canvas.drawBitmap(src, 0, 0, null);

        // Fill the area rectangles on top of the map
        if (drawOutline) {
            Paint pathPaint = new Paint();
            pathPaint.setColor(UIUtils.getColor(R.color.x));
            pathPaint.setStyle(Paint.Style.FILL);
            pathPaint.setAntiAlias(true);

            // An empty list draws nothing; each corner array needs at least one point.
            if (!list.isEmpty()) {
                for (PointF[] corners : list) {
                    Path path = new Path();
                    path.moveTo(corners[0].x, corners[0].y);
                    for (int i = 1; i < corners.length; i++) {
                        path.lineTo(corners[i].x, corners[i].y);
                    }
                    path.close();
                    canvas.drawPath(path, pathPaint);
                }
            }
        }

        return output;
    }

    /**
     * Reads the area bytes as a hex string of 32-character (16-byte) records; an empty string, or
     * a length that is not a multiple of 32, gives an empty list. Records with a corner that
     * parseLocation cannot read are skipped.
     */
    public List decodeRectsFromHex(byte[] hexBytes, int cameraX, int cameraY) {
        final List<PointF[]> list = new ArrayList<>();
        String hex = UIUtils.bytesToHex(hexBytes);
        if (TextUtils.isEmpty(hex) || hex.length() % 32 != 0) return list;

        // Each 16-byte record holds the start corner in bytes 0-3 and the end corner in bytes 8-11
        final int blockSize = 32;
        final int blocks = hex.length() / blockSize;

        for (int i = 0; i < blocks; i++) {
            // Characters 0-7 cover record bytes 0-3, and characters 16-23 cover bytes 8-11.
            String start = hex.substring(i * blockSize, i * blockSize + 8);
            String end = hex.substring(i * blockSize + 16, i * blockSize + 24);
            int[] startScaled = TuyaDeviceHandleUtils.parseLocation(start);
            int[] endScaled = TuyaDeviceHandleUtils.parseLocation(end);
            if (endScaled == null || startScaled == null) continue;
            startScaled = scaleCoords(startScaled[0], startScaled[1]);
            // For example, parsed (250, -130) with cameraX 40 and cameraY 60 becomes (25, -13),
            // then x 65 and y 60 - (-13) = 73.
            int x1 = shiftX(startScaled[0], cameraX);
            int y1 = flipY(startScaled[1], cameraY);
            endScaled = scaleCoords(endScaled[0], endScaled[1]);
            int x2 = shiftX(endScaled[0], cameraX);
            int y2 = flipY(endScaled[1], cameraY);

            // 构造4点矩形
            PointF[] rect = new PointF[4];
            // Corners run start, then the end x on the start row, then end, then the start x on
            // the end row, giving an axis-aligned rectangle with these two opposite corners.
            rect[0] = new PointF(x1, y1);
            rect[1] = new PointF(x2, y1);
            rect[2] = new PointF(x2, y2);
            rect[3] = new PointF(x1, y2);

            list.add(rect);
        }

        return list;
    }

    /**
     * Accepts a frame of at least 5 bytes with -86 and 0 at indexes 0 and 1 and 27 at index 3. It
     * drops the 5 header bytes and the final byte and needs the payload to be a whole number of
     * 18-byte records. Any exception returns the rectangles decoded so far.
     */
    public List decodeRectsFromBytes(byte[] bytes, int cameraX, int cameraY) {
        final List<PointF[]> list = new ArrayList<>();
        try {
            if (bytes.length >= 5 && bytes[0] == -86 && bytes[1] == 0 && bytes[3] == 27) {
                // Payload of 18-byte records; records of kind 4 hold the start corner at 2-5 and the end corner at 10-13
                byte[] payload = Arrays.copyOfRange(bytes, 5, bytes.length - 1);
                if (payload.length % 18 == 0) {
                    for (int i = 0; i < payload.length; i += 18) {
                        // Only records with 4 at offset 1 describe rectangles; the others are
                        // skipped.
                        if (payload[i + 1] == 4) {
                            // Corners are turned back into hex text, so parseLocation reads them
                            // the same way as in decodeRectsFromHex.
                            int[] startScaled = TuyaDeviceHandleUtils.parseLocation(HexUtil.formatHexString(Arrays.copyOfRange(payload, i + 2, i + 6)));
                            int[] endScaled = TuyaDeviceHandleUtils.parseLocation(HexUtil.formatHexString(Arrays.copyOfRange(payload, i + 10, i + 14)));
                            if (endScaled != null && startScaled != null) {
                                startScaled = scaleCoords(startScaled[0], startScaled[1]);
                                int x1 = shiftX(startScaled[0], cameraX);
                                int y1 = flipY(startScaled[1], cameraY);
                                endScaled = scaleCoords(endScaled[0], endScaled[1]);
                                int x2 = shiftX(endScaled[0], cameraX);
                                int y2 = flipY(endScaled[1], cameraY);

                                PointF[] rect = new PointF[4];
                                rect[0] = new PointF(x1, y1);
                                rect[1] = new PointF(x2, y1);
                                rect[2] = new PointF(x2, y2);
                                rect[3] = new PointF(x1, y2);

                                list.add(rect);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Divides both coordinates by 10 and rounds to int, so 250 becomes 25.
     */
    public int[] scaleCoords(int x, int y) {
        return new int[]{
                UIUtils.roundToInt(x / 10f),
                UIUtils.roundToInt(y / 10f)
        };
    }

    /**
     * Shifts x right by cameraX; a point that would land left of 0 is pinned to 0, so x -50 with
     * cameraX 40 gives 0.
     */
    public int shiftX(int x, int cameraX) {
        return x < -cameraX ? 0 : x + cameraX;
    }

    /**
     * Flips y around cameraY so larger map y sits higher in the bitmap; y 20 with cameraY 60 gives
     * 40, and y above cameraY is pinned to 0.
     */
    public int flipY(int y, int cameraY) {
        return y > cameraY ? 0 : cameraY - y;
    }

    /**
     * The default scale is screenWidth / 601 + 2.2. A span too wide for the screen at that scale
     * gets the width left after 40 dp divided by the span. At 1080 px and density 3, the default
     * is 3.997 and the threshold is 960 / 3.997 ≈ 240.2, so a span of 300 gives 3.2 and a span of
     * 200 keeps 3.997.
     */
    public final float calcGridWidth(int gridMap) {
        int xLengthMin = screenWidth - UIUtils.dpToPx(40);
        float finalX = UIUtils.roundDoubleToFloat(screenWidth / 601.0 + 2.2, 3);
        float resultX = UIUtils.roundFloat((screenWidth - UIUtils.dpToPx(40)) / finalX, 3);
        return gridMap >= resultX ? UIUtils.roundFloat(xLengthMin * 1.0f / gridMap, 3) : finalX;
    }

    /**
     * Divides the height left after 176 dp by the span; spans of 10 cells or fewer give 0, which
     * leaves the default scale. At 2340 px and density 3, a span of 300 gives 1812 / 300 = 6.04.
     */
    public final float calcGridHeight(int gridMap) {
        int yLengthMin = screenHeight - UIUtils.dpToPx(156) - UIUtils.dpToPx(20);
        return gridMap > 10 ? UIUtils.roundFloat(yLengthMin * 1.0f / gridMap, 3) : 0;
    }

    public void fetchMapHistory(String devId, List<MapInfoBean> mapInfoBeans, boolean drawOutline) {
        // Calls within one second of the last accepted call are ignored and do not reset the
        // timer.
        if (System.currentTimeMillis() - lastRequestTime < 1000){
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        this.drawOutline = drawOutline;
        // The list is cleared so the incoming maps rebuild it; parseMapData adds the first one
        // without reordering.
        mapEditInfos.clear();
        IThingSweeperKit sweeperInstance = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        // Passes 50 and 0 to the SDK request; results arrive asynchronously on this callback.
        sweeperInstance.getSweeperMultiMapHistoryData(devId, 50, 0, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.logDebugTagged("MainActivity", "getLaserMapData" + errorMsg);
            }

            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                if (sweeperHistory == null) {
                    return;
                }
                List<SweeperHistoryBean> actions = sweeperHistory.getDatas();
                if (actions == null || actions.isEmpty()) {
                    return;
                }

                for (SweeperHistoryBean rs : actions) {
                    for (MapInfoBean info : mapInfoBeans) {
                        // Only history records whose ID appears in mapInfoBeans are downloaded,
                        // once each, using the first matching entry's name and state.
                        if (rs.getId() == info.getId()) {
                            fetchMapBytes(rs, info.getId(), info.getName(), info.getState());
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Downloads one history file and hands the bytes to handleRawMapData through dispatchMapData;
     * devId here carries the map name from fetchMapHistory.
     */
    public void fetchMapBytes(SweeperHistoryBean sweeperHistoryBean, long mId, String devId, int type) {
        IThingSweeperKit sweeperInstance = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        // The object path is the text after the first comma of the file field, or the whole field
        // when there is no comma.
        String filePath = sweeperHistoryBean.getFile().substring(sweeperHistoryBean.getFile().indexOf(",") + 1);
        // Exceptions thrown while starting the request are swallowed, and failures reported to the
        // callback are only logged, so a failed map adds no record.
        try {
            sweeperInstance.getSweeperByteData(sweeperHistoryBean.getBucket(), filePath, new IThingByteDataListener() {
                @Override
                public void onFailure(int code, String msg) {
                    LogUtil.logDebugTagged("MainActivityA", "onFailure:" + msg);
                }

                @Override
                public void onSweeperByteData(byte[] bytes) {
                    dispatchMapData(HandleMapDataUtils.this, bytes, mId, devId, type);
                }
            });
        } catch (Exception e) {

        }

    }

    public final void initMetrics() {
        // Any failure keeps the previous values, which are 0 before the first success.
        try {
            Activity mContext = UIUtils.getActivity();
            this.screenWidth = ScreenUtils.getScreenWidth(mContext);
            screenHeight = ScreenUtils.getScreenHeight(mContext);
            defaultX = screenWidth / 2;
            int statusH = AppUtils.getStatusBarHeight(mContext);
            int navBarH = AppUtils.getNavigationBarHeight(mContext);
            // Vertical fallback centre: half the height left after 156 dp and the status and
            // navigation bars, then moved down by 56 dp.
            defaultY = (screenHeight - UIUtils.dpToPx(156) - statusH - navBarH) / 2;
            defaultY += UIUtils.dpToPx(56);
            // The grid origin is reset to the fallback centre on every call.
            originY = defaultY;
            originX = defaultX;
        } catch (Exception ignored) {
        }
    }
}
