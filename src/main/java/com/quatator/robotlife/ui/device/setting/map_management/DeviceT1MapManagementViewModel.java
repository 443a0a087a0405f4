/*
 * Loads a sweeper's stored map history through the Thing sweeper SDK, downloads one history entry,
 * and turns its bytes into grid data for display. loadMultiMapHistory posts the entry list to
 * historyListLiveData and a yes/no flag to hasDataLiveData. downloadHistoryMap fetches the chosen
 * entry's bytes, and parseMapData splits them at the length given in the header and posts a
 * MapInfoBean to mapInfoLiveData. The public helpers work on that byte list: readMapSize reads
 * width and height, decodeMap expands the LZ4 payload to one value per cell, findMapBounds picks a
 * padded rectangle around cells valued 0 or 1, and the crop methods copy that rectangle.
 */
package com.quatator.robotlife.ui.device.setting.map_management;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.robotlife.bean.MapHouseBean;
import com.quatator.robotlife.bean.MapInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeviceT1MapManagementViewModel extends BaseViewModel {


    public MutableLiveData loadingLiveData2 = new MutableLiveData<>();

    /**
     * Set true only when a history load returns entries; set false on an empty or null history, on
     * a load or download error, and when decodeMap catches an exception.
     */
    public MutableLiveData hasDataLiveData = new MutableLiveData();
    public MutableLiveData errorLiveData = new MutableLiveData<>();
    public MutableLiveData mapInfoLiveData = new MutableLiveData<>();

    public MutableLiveData historyListLiveData = new MutableLiveData<>();


    /**
     * Entry count of the last non-empty history; an empty or failed load leaves the previous value
     * in place.
     */
    public int historySize;

    public void loadMultiMapHistory(String bucket) {
        LogUtil.logDebugTagged("MainActivityK", "mDeviceModel1:" + "HHHHHCCC");

        IThingSweeperKit sweeperInstance = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        // Asks for at most 50 entries from offset 0 of the bucket, so later pages are never
        // requested. Results are posted with setValue, which LiveData only accepts on the main
        // thread.
        sweeperInstance.getSweeperMultiMapHistoryData(bucket, 50, 0, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory history) {
                LogUtil.logDebugTagged("MainActivityK", "getLaserMapData:" + new Gson().toJson(history));

                // A null history and an empty list both post false, and historyListLiveData keeps
                // whatever list it held before.
                if (history != null && history.getDatas().size() > 0) {
                    historySize = history.getDatas().size();
                    historyListLiveData.setValue(history.getDatas());
                    hasDataLiveData.setValue(true);
                } else {
                    hasDataLiveData.setValue(false);
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("MainActivity", "getLaserMapData" +
                        errorMessage);
                hasDataLiveData.setValue(false);
            }

        });
    }

    public int getHistorySize() {
        return historySize;
    }


    public void downloadHistoryMap(SweeperHistoryBean bean) {
        try {
            IThingSweeperKit sweeperInstance = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
            // Drops everything up to and including the first comma, so "x,maps/a.bin" becomes
            // "maps/a.bin". With no comma, indexOf gives -1 and the whole string is kept.
            String file = bean.getFile().substring(bean.getFile().indexOf(",") + 1, bean.getFile().length());
            LogUtil.logDebugTagged("MainActivityA", "file:" + file);
            sweeperInstance.getSweeperByteData(bean.getBucket(), file, new IThingByteDataListener() {
                @Override
                public void onSweeperByteData(byte[] data) {
                    parseMapData(bean, data);
                }

                @Override
                public void onFailure(int code, String error) {
                    hasDataLiveData.setValue(false);
                }
            });
        } catch (Exception e) {

        }
    }

    private void parseMapData(SweeperHistoryBean bean, byte[] content) {
        String extend = bean.getExtend();
        // Throws if extend has no '.', because substring(0, -1) is out of range. The result is
        // only logged.
        String ts = extend.substring(0, extend.indexOf("."));
        String[] split = extend.split("_");
        LogUtil.logDebugTagged("MainActivityK", extend);
        LogUtil.logDebugTagged("MainActivityK", ts);
        long id = 0;
        // The id is the third underscore-separated field, and only when there are at least four
        // fields. For example, "a_b_123_c.bin" gives 123 and anything shorter gives 0. A
        // non-numeric field throws NumberFormatException, which nothing here catches.
        if (split.length > 3) {
            id = Long.parseLong(split[2]);
        }
        //固定头部信息数组
        int headerLength = ((content[23] & 0x000000ff) + ((content[22] << 8) & 0x0000ff00)) + 24;
        // A length larger than the download posts nothing, and no error flag is set.
        if (headerLength > content.length) {
            return;
        }
        byte[] byteBeforeLz4 = Arrays.copyOfRange(content, 0, headerLength);
        int mapDataLength = content.length - headerLength;
        byte[] forbiddenData = new byte[mapDataLength];
        System.arraycopy(content, headerLength, forbiddenData, 0, mapDataLength);

        // Boxed copy of the whole download, in the List<Byte> form that readMapSize and decodeMap
        // take.
        List<Byte> decodeBytes = new ArrayList<Byte>();

        for (byte aByte : content) {
            decodeBytes.add(aByte);
        }

        String path = bean.getFile().substring(bean.getFile().indexOf(",") + 1, bean.getFile().length());
        mapInfoLiveData.setValue(new MapInfoBean(id, bean.getTime(), decodeBytes, byteBeforeLz4, forbiddenData, path));
    }

    /**
     * Returns inclusive bounds {minX, maxX, minY, maxY}. When the list is null or holds fewer than
     * width*height cells, the full-map bounds are returned without padding.
     */
    public int[] findMapBounds(List<Byte> bytes, int width, int height) {
        int[] array = new int[4];
        // 确定限定区域大小
        array[0] = 0;
        array[1] = width - 1;
        array[2] = 0;
        array[3] = height - 1;
        int byteNum;
        if (bytes != null && bytes.size() >= (width * height)) {
            List<Integer> mapX = new ArrayList<>();
            List<Integer> mapY = new ArrayList<>();

            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Cells are read row-major as signed bytes, and only values 0 and 1 count as
                    // part of the map.
                    byteNum = bytes.get(width * i + j);

                    if (byteNum == 0
                            || byteNum == 1) {
                        mapX.add(j);
                        mapY.add(i);
                    }
                }
            }

            int startX = 0, endX = width - 1, startY = 0, endY = height - 1;
            // With fewer than two matching cells the bounds stay at the full map extent before padding.
            if (mapX.size() > 1) {
                startX = Collections.min(mapX);
                endX = Collections.max(mapX);
            }
            if (mapY.size() > 1) {
                startY = Collections.min(mapY);
                endY = Collections.max(mapY);
            }
            // Padding widens the box by up to 8 cells while staying inside the map. For example,
            // startX 20 becomes 12, and endX 90 with width 100 (gap 9) becomes 98.
            array[0] = padMin(startX);
            array[1] = padMax(endX, width);
            array[2] = padMin(startY);
            array[3] = padMax(endY, height);
        }
        return array;
    }

    /**
     * Steps back by the largest of 8, 6, 5, 3, 2 or 1 that the value exceeds, so the result is
     * never negative. For example, 7 becomes 1, 4 becomes 1, 1 becomes 0 and 0 stays 0.
     */
    private int padMin(int start) {
        if (start > 8) {
            start -= 8;
        } else if (start > 6) {
            start -= 6;
        } else if (start > 5) {
            start -= 5;
        } else if (start > 3) {
            start -= 3;
        } else if (start > 2) {
            start -= 2;
        } else if (start > 0) {
            start -= 1;
        }
        return start;
    }

    /**
     * Mirror of padMin, using the gap to width-1, so the result never passes width-1. A gap of 9
     * adds 8, a gap of 7 adds 6, and a gap of 1 adds 1. findMapBounds also passes height here for
     * the y axis.
     */
    private int padMax(int end, int width) {
        if (width - 1 - end > 8) {
            end += 8;
        } else if (width - 1 - end > 6) {
            end += 6;
        } else if (width - 1 - end > 5) {
            end += 5;
        } else if (width - 1 - end > 3) {
            end += 3;
        } else if (width - 1 - end > 2) {
            end += 2;
        } else if (width - 1 - end > 0) {
            end += 1;
        }
        return end;
    }

    /**
     * Copies rows minY..maxY and columns minX..maxX, inclusive and row-major, taking the same
     * index from both lists. For example, area {2,4,1,2} with width 10 reads indices
     * 12,13,14,22,23,24. i32MapData needs an entry at every index read, and decodeMap fills it
     * only in mode 1.
     */
    public MapHouseBean cropHouseMap(List<Integer> i32MapData, List<Byte> byteMapData, int[] area, int width) {

        List<Byte> byteMap = new ArrayList<>();
        List<Integer> integerMap = new ArrayList<>();

        // If this size test fails, both returned lists are empty.
        if (byteMapData != null && byteMapData.size() >= area[1] * area[3]) {

            for (int i = area[2]; i <= area[3]; i++) {
                for (int j = area[0]; j <= area[1]; j++) {
                    int n = width * i + j;
                    byteMap.add(byteMapData.get(n));
                    integerMap.add(i32MapData.get(n));
                }
            }

        }

        return new MapHouseBean(byteMap, integerMap);
    }

    /**
     * Same rectangle walk as cropHouseMap, but over the cell list only, so it also works when no
     * per-cell integers exist.
     */
    public List<Byte> cropBytes(List<Byte> byteMapData, int[] area, int width) {

        List<Byte> byteMap = new ArrayList<>();

        if (byteMapData != null && byteMapData.size() >= area[1] * area[3]) {
            for (int i = area[2]; i <= area[3]; i++) {
                for (int j = area[0]; j <= area[1]; j++) {
                    byteMap.add(byteMapData.get(width * i + j));
                }
            }
        }

        return byteMap;
    }

    /**
     * Byte 0 selects the cell packing, bytes 4–5 and 6–7 hold width and height, and bytes 22–23
     * hold the compressed length. The payload starts at byte 24. The result holds one cell value
     * per map position, plus the upper-bit values in mode 1.
     */
    public MapHouseBean decodeMap(List<Byte> content) {

        List<Byte> byteMapData = new ArrayList<>();
        List<Integer> i32Mapdata = new ArrayList<>();
        byte[] data;
        byte mode = content.get(0);
        int width = (((content.get(5)) & 0x000000ff) + ((content.get(4) << 8) & 0x0000ff00));
        int height = (((content.get(7)) & 0x000000ff) + ((content.get(6) << 8) & 0x0000ff00));

        int compressedSize = (((content.get(23)) & 0x000000ff) + ((content.get(22) << 8) & 0x0000ff00));
        try {
            // With 24 bytes or fewer, nothing is decoded and both lists come back empty.
            if (content.size() > 24) {
                // A list shorter than 24+compressedSize throws here, which ends in the catch
                // below.
                byte[] byteCompress = new byte[compressedSize];
                for (int i = 0; i < byteCompress.length; i++) {
                    byteCompress[i] = content.get(i + 24);
                }
                data = Lz4Util.safeDecompressorByte(byteCompress, 500000);
                byte[] mapDecode = new byte[height * width];
                // Mode 1 uses one byte per cell: the low 2 bits are the cell and the upper 6 bits
                // go to i32Mapdata. For example, 0x1D gives cell 1 and value 7. Cells past the end
                // of data stay 0 and get no integer entry.
                if (mode == 1) {
                    for (int i = 0; i < mapDecode.length; i++) {
                        if (i < data.length) {
                            mapDecode[i] = (byte) (data[i] & 0x03);
                            i32Mapdata.add((data[i] & 0x00FC) >> 2);
                        }
                    }
                } else {
                    // Other modes pack four 2-bit cells per byte, most significant bits first, so
                    // 0xE4 gives 3,2,1,0. The byte count rounds up: 10 cells need 3 bytes.
                    int end = (mapDecode.length + 3) / 4;
                    for (int i = 0; i < end; i++) {
                        int flag = 0xC0;
                        int v1 = (data[i] & flag) >> 6;
                        flag >>= 2;
                        int v2 = (data[i] & flag) >> 4;
                        flag >>= 2;
                        int v3 = (data[i] & flag) >> 2;
                        flag >>= 2;
                        int v4 = (data[i] & flag);
                        // In the last byte, slots past width*height are skipped, so a cell count
                        // that is not a multiple of 4 does not overrun.
                        if (i != end - 1) {
                            mapDecode[4 * i] = (byte) v1;
                            mapDecode[4 * i + 1] = (byte) v2;
                            mapDecode[4 * i + 2] = (byte) v3;
                            mapDecode[4 * i + 3] = (byte) v4;
                        } else {
                            mapDecode[4 * i] = (byte) v1;
                            if (4 * i + 1 < mapDecode.length) {
                                mapDecode[4 * i + 1] = (byte) v2;
                            }
                            if (4 * i + 2 < mapDecode.length) {
                                mapDecode[4 * i + 2] = (byte) v3;
                            }
                            if (4 * i + 3 < mapDecode.length) {
                                mapDecode[4 * i + 3] = (byte) v4;
                            }
                        }
                    }
                }
                // Cells are boxed only after decoding succeeds, so after an exception byteMapData
                // is empty while i32Mapdata may be partly filled.
                for (int i = 0; i < mapDecode.length; i++) {
                    byteMapData.add(mapDecode[i]);
                }
            }
        } catch (Exception e) {
            hasDataLiveData.setValue(false);
            e.printStackTrace();
        }

        return new MapHouseBean(byteMapData, i32Mapdata);
    }

    /**
     * Returns {width, height} from bytes 4–7, big-endian. For example, 0x01,0x90 gives 256+144 =
     * 400, because the mask undoes the sign of 0x90. Fewer than 8 bytes gives {0, 0}.
     */
    public int[] readMapSize(List<Byte> decodeBytes) {
        int[] mapSize = new int[2];
        if (decodeBytes.size() >= 8) {
            int width = (((decodeBytes.get(5)) & 0x000000ff) + ((decodeBytes.get(4) << 8) & 0x0000ff00));
            int height = (((decodeBytes.get(7)) & 0x000000ff) + ((decodeBytes.get(6) << 8) & 0x0000ff00));
            mapSize[0] = width;
            mapSize[1] = height;
        }


        return mapSize;
    }
}
