/*
 * Loads a sweeper's saved map history and turns a chosen map file into data for display.
 * updateMapCloudConfig refreshes the SDK config, then fetchMultiMapHistory publishes the history
 * list. downloadMapBytes fetches one entry's bytes and buildMapInfo splits them into mapInfo.
 * parseHouseMap, parseMapSize and computeMapBounds read the 24-byte header and the LZ4-compressed
 * cell grid to size and crop the drawing. The sweeper kit instance is created lazily and shared by
 * the three SDK calls, and hasHistory turns false on any failure along the way.
 */
package com.quatator.robotlife.ui.device.setting.map_management;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.MapHouseBean;
import com.quatator.robotlife.bean.MapInfoBean;
import com.quatator.robotlife.uitils.ByteDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeviceMapManagementViewModel extends BaseViewModel {

    /**
     * True only when a fetch returned at least one entry; set false by fetch, config, download and
     * parse failures.
     */
    public MutableLiveData<Boolean> hasHistory = new MutableLiveData<>();
    /**
     * Created on first use by each SDK-calling method, then reused.
     */
    public IThingSweeperKit sweeperKit;
    public int historyCount;
    public MutableLiveData mapStatus = new MutableLiveData();
    public MutableLiveData<Boolean> mapUpdateStatus = new MutableLiveData<>();
    public MutableLiveData<MapInfoBean> mapInfo = new MutableLiveData<>();
    public MutableLiveData<List<SweeperHistoryBean>> historyList = new MutableLiveData<>();

    public static void setHistoryCount(DeviceMapManagementViewModel viewModel, int count) {
        viewModel.historyCount = count;
    }

    public static void handleMapBytes(DeviceMapManagementViewModel viewModel, SweeperHistoryBean sweeperHistoryBean, byte[] data) {
        viewModel.buildMapInfo(sweeperHistoryBean, data);
    }


    /**
     * The bytes start with a 24-byte header whose bytes 22 and 23 give the compressed map length.
     * The map part is header plus compressed body, and anything after it is the forbidden-area
     * part. Example: length 1000 splits at 1024. Fewer than 24 bytes throw before the split.
     */
    private void buildMapInfo(SweeperHistoryBean sweeperHistoryBean, byte[] data) {
        int compressedLength = ByteDataUtils.bytesToUnsignedShort(new byte[]{data[23], data[22]});

        int mapLength = compressedLength + 24;
        byte[] mapData = Arrays.copyOfRange(data, 0, mapLength);
        byte[] forbiddenData = new byte[0];
        // When data is shorter than mapLength, copyOfRange pads mapData with zeros and
        // forbiddenData stays empty.
        if (data.length > mapLength) {
            forbiddenData = Arrays.copyOfRange(data, mapLength, data.length);
        }
        // The boxed list holds the whole buffer, forbidden part included, which is the form
        // parseHouseMap and parseMapSize read.
        ArrayList byteList = new ArrayList();
        for (byte value : data) {
            byteList.add(Byte.valueOf(value));
        }
        mapInfo.setValue(new MapInfoBean(sweeperHistoryBean.getId(), sweeperHistoryBean.getTime(), byteList, mapData, forbiddenData));
    }

    /**
     * Asks for at most 50 entries starting at offset 0.
     */
    public void fetchMultiMapHistory(final String deviceId) {
        if (sweeperKit == null) {
            sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }

        sweeperKit.getSweeperMultiMapHistoryData(deviceId, 50, 0, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("MainActivity", "getLaserMapData" + errorMessage);

                hasHistory.setValue(false);
            }

            @Override
            public void onSuccess(SweeperHistory result) {
                if (result != null && result.getDatas().size() > 0) {
                    // The count is stored before the LiveData fire, so observers calling
                    // getHistoryCount already see the new size.
                    setHistoryCount(DeviceMapManagementViewModel.this, result.getDatas().size());
                    historyList.setValue(result.getDatas());
                    hasHistory.setValue(true);

                } else {
                    hasHistory.setValue(false);
                }
            }
        });
    }

    public int getHistoryCount() {
        return historyCount;
    }


    /**
     * 根据点位信息计算出实际的图纸展示范围
     */
    public int[] computeMapBounds(List cells, int width, int height) {
        int[] bounds = {0, width - 1, 0, height - 1};
        if (cells == null || cells.size() < width * height) {
            return bounds;
        }
        List xs = new ArrayList();
        List ys = new ArrayList();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte cell = ((Byte) cells.get((width * y) + x)).byteValue();
                // Only cells holding 0 or 1 count toward the bounds; other values are left out.
                if (cell == 0 || cell == 1) {
                    xs.add(Integer.valueOf(x));
                    ys.add(Integer.valueOf(y));
                }
            }
        }
        int minX;
        int maxX;
        // Fewer than two matching cells falls back to the range 0 to 600 before padding; the y
        // axis does the same below.
        if (xs.size() > 1) {
            minX = (Integer) Collections.min(xs);
            maxX = (Integer) Collections.max(xs);
        } else {
            minX = 0;
            maxX = 600;
        }
        int minY;
        int maxY;
        if (ys.size() > 1) {
            minY = (Integer) Collections.min(ys);
            maxY = (Integer) Collections.max(ys);
        } else {
            maxY = 600;
            minY = 0;
        }
        bounds[0] = shrinkMin(minX);
        bounds[1] = expandMax(maxX, width);
        bounds[2] = shrinkMin(minY);
        bounds[3] = expandMax(maxY, height);
        return bounds;
    }

    /**
     * Pads the max by the largest step that stays below size-1: 8, 6, 5, 3, 2 or 1. Example: width
     * 100 and max 95 gives 98.
     */
    public final int expandMax(int max, int size) {
        int last = size - 1;
        if (last - max > 8) {
            return max + 8;
        }
        if (last - max > 6) {
            return max + 6;
        }
        if (last - max > 5) {
            return max + 5;
        }
        if (last - max > 3) {
            return max + 3;
        }
        if (last - max > 2) {
            return max + 2;
        }
        return last - max > 0 ? max + 1 : max;
    }

    /**
     * Pads the min down by the largest of 8, 6, 5, 3, 2 or 1 that is strictly below it. Results
     * stay at least 1 for min of 2 or more: 5 gives 2, 9 gives 1, while 1 gives 0 and 0 stays 0.
     */
    public final int shrinkMin(int min) {
        if (min > 8) {
            return min - 8;
        }
        if (min > 6) {
            return min - 6;
        }
        if (min > 5) {
            return min - 5;
        }
        if (min > 3) {
            return min - 3;
        }
        if (min > 2) {
            return min - 2;
        }
        return min > 0 ? min - 1 : min;
    }

    /**
     * Decodes the cell grid from the boxed bytes. Byte 0 selects the packing, bytes 4 to 7 give
     * width and height, and bytes 22 and 23 give the compressed length. With 24 or fewer bytes,
     * both lists come back empty; fewer than 24 throws before the try.
     */
    public MapHouseBean parseHouseMap(List data) {
        List cellList = new ArrayList();
        List houseIds = new ArrayList();
        byte format = ((Byte) data.get(0)).byteValue();
        // Big-endian: byte 4 is the high byte and byte 5 the low one. Example: 0x01 and 0x2C give
        // 300.
        int width = (((Byte) data.get(5)).byteValue() & 255) + (((Byte) data.get(4)).byteValue() << 8 & 65280);
        int height = (((Byte) data.get(7)).byteValue() & 255) + ((((Byte) data.get(6)).byteValue() << 8) & 65280);
        byte[] lengthBytes = new byte[2];
        lengthBytes[0] = ((Byte) data.get(23)).byteValue();
        lengthBytes[1] = ((Byte) data.get(22)).byteValue();
        int compressedLength = ByteDataUtils.bytesToUnsignedShort(lengthBytes);
        try {
            int cellCount = height * width;

            if (data.size() > 24) {
                byte[] compressed = new byte[compressedLength];
                for (int i = 0; i < compressedLength; i++) {
                    compressed[i] = ((Byte) data.get(i + 24)).byteValue();
                }
                // The LZ4 output is capped at 500000 bytes; a failure here, or a short buffer,
                // lands in the catch.
                byte[] decompressed = Lz4Util.safeDecompressorByte(compressed, 500000);
                byte[] cells = new byte[cellCount];
                if (format == (byte) 1) {
                    // one byte per cell: low 2 bits are the cell value, upper 6 bits the room id
                    for (int cell = 0; cell < cellCount; cell++) {
                        // Cells past the decompressed length stay 0 and add no room id, so
                        // houseIds can be shorter than the grid.
                        if (cell < decompressed.length) {
                            byte value = decompressed[cell];
                            cells[cell] = (byte) (value & 3);
                            houseIds.add(Integer.valueOf((value & 252) >> 2));
                        }
                    }
                } else {
                    // four 2-bit cells packed per byte
                    int byteCount = (cellCount + 3) / 4;
                    // Rounds up to whole bytes: 10 cells need 3 bytes, and the last byte carries
                    // only 2 real cells.
                    for (int byteIndex = 0; byteIndex < byteCount; byteIndex++) {
                        byte value = decompressed[byteIndex];
                        int first = (value & 192) >> 6;
                        int second = (value & 48) >> 4;
                        int third = (value & 12) >> 2;
                        int fourth = value & 3;
                        // Only the last byte can hold padding, so only that byte checks each slot
                        // against cellCount before writing.
                        if (byteIndex != byteCount - 1) {
                            int offset = byteIndex * 4;
                            cells[offset] = (byte) first;
                            cells[offset + 1] = (byte) second;
                            cells[offset + 2] = (byte) third;
                            cells[offset + 3] = (byte) fourth;
                        } else {
                            int offset = byteIndex * 4;
                            cells[offset] = (byte) first;
                            if (offset + 1 < cellCount) {
                                cells[offset + 1] = (byte) second;
                            }
                            if (offset + 2 < cellCount) {
                                cells[offset + 2] = (byte) third;
                            }
                            if (offset + 3 < cellCount) {
                                cells[offset + 3] = (byte) fourth;
                            }
                        }
                    }
                }
                // cellList is filled only after decoding finishes, so an exception leaves it empty
                // while houseIds may be partly filled.
                for (int i = 0; i < cellCount; i++) {
                    cellList.add(Byte.valueOf(cells[i]));
                }
            }
        } catch (Exception e) {
            // Any decode error marks the history as unusable, and the method still returns the
            // lists in their current state.
            hasHistory.setValue(false);
            e.printStackTrace();
        }
        return new MapHouseBean(cellList, houseIds);
    }

    /**
     * Returns {width, height} read big-endian from bytes 4 to 7, or {0, 0} when fewer than 8 bytes
     * are given.
     */
    public int[] parseMapSize(List data) {
        int[] size = new int[2];
        if (data.size() >= 8) {
            size[0] = (((Byte) data.get(5)).byteValue() & 255) + ((((Byte) data.get(4)).byteValue() << 8) & 65280);
            size[1] = (((Byte) data.get(7)).byteValue() & 255) + ((((Byte) data.get(6)).byteValue() << 8) & 65280);
        }
        return size;
    }


    /**
     * The history is fetched only after the config update succeeds; a config error sets hasHistory
     * to false and uploads a log under 10007.
     */
    public void updateMapCloudConfig(final String deviceId) {
        if (sweeperKit == null) {
            sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }

        sweeperKit.updateCloudConfig(deviceId, new IThingCloudConfigCallback() {
            @Override
            public void onConfigError(String errorCode, String errorMsg) {
                hasHistory.setValue(false);
                UIUtils.uploadLog("10007", "MapManagement updateCloudConfig errorCode = " + errorCode + "; errorMessage = " + errorMsg);
            }

            @Override
            public void onConfigSuccess(String message) {
                fetchMultiMapHistory(deviceId);
            }
        });
    }


    public void downloadMapBytes(SweeperHistoryBean history) {
        if (sweeperKit == null) {
            sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }

        // Keeps the text after the first comma. Without a comma, indexOf gives -1, so the whole
        // string is used.
        String fileName = history.getFile().substring(history.getFile().indexOf(",") + 1, history.getFile().length());

        LogUtil.logDebugTagged("MainActivityA", "file:" + fileName);
        // Get map bytes
        try {
            // Only exceptions thrown by the call itself are swallowed here; download failures
            // arrive through onFailure, which sets hasHistory to false.
            sweeperKit.getSweeperByteData(history.getBucket(), fileName, new IThingByteDataListener() {


                @Override
                public void onFailure(int code, String message) {
                    hasHistory.setValue(false);
                    LogUtil.logDebugTagged("MainActivityA", "onFailure:" + message);
                }

                @Override
                public void onSweeperByteData(byte[] result) {
                    handleMapBytes(DeviceMapManagementViewModel.this, history, result);
                }

            });
        } catch (Exception e) {
            // Ignore
        }
    }
}
