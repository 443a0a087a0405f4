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

/**
 * Loads map history for a sweeper and decodes its map bytes. The sweeper kit is created lazily by
 * whichever entry point runs first.
 */
public class DeviceMapManagementViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> hasHistory = new MutableLiveData<>();
    public IThingSweeperKit sweeperKit;
    public int historyCount;
    public MutableLiveData mapStatus = new MutableLiveData();
    public MutableLiveData<Boolean> mapUpdateStatus = new MutableLiveData<>();
    public MutableLiveData<MapInfoBean> mapInfo = new MutableLiveData<>();
    public MutableLiveData<List<SweeperHistoryBean>> historyList = new MutableLiveData<>();

    public static void setHistoryCount(DeviceMapManagementViewModel deviceMapManagementViewModel, int i) {
        deviceMapManagementViewModel.historyCount = i;
    }

    public static void handleMapBytes(DeviceMapManagementViewModel deviceMapManagementViewModel, SweeperHistoryBean sweeperHistoryBean, byte[] bArr) {
        deviceMapManagementViewModel.buildMapInfo(sweeperHistoryBean, bArr);
    }


    /**
     * The data must hold at least 24 bytes, the header, because bytes 22 and 23 give the length of
     * the compressed section. With a length of 100, the first part is bytes 0..123 and the rest
     * starts at 124.
     */
    private void buildMapInfo(SweeperHistoryBean sweeperHistoryBean, byte[] bArr) {
        byte b = bArr[23];
        byte b2 = bArr[22];
        int bytesToUnsignedShort = ByteDataUtils.bytesToUnsignedShort(new byte[]{b, b2});

        int i2 = bytesToUnsignedShort + 24;
        // If the stated length runs past the data, Arrays.copyOfRange pads the first part with
        // zeros.
        byte[] copyOfRange = Arrays.copyOfRange(bArr, 0, i2);
        byte[] copyOfRange2 = new byte[0];
        if (bArr.length > i2) {
            copyOfRange2 = Arrays.copyOfRange(bArr, i2, bArr.length);
        }
        ArrayList arrayList = new ArrayList();
        // The full byte array is also kept as a boxed list for the map parser.
        for (byte b3 : bArr) {
            arrayList.add(Byte.valueOf(b3));
        }
        MapInfoBean mapInfoBean = new MapInfoBean(sweeperHistoryBean.getId(), sweeperHistoryBean.getTime(), arrayList, copyOfRange, copyOfRange2);
        mapInfo.setValue(mapInfoBean);
    }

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
                // An empty result sets hasHistory to false. historyCount and historyList keep
                // their previous values.
                if (result != null && result.getDatas().size() > 0) {
                    setHistoryCount(DeviceMapManagementViewModel.this, result.getDatas().size());
                    List<SweeperHistoryBean> sweeperHistoryBeanList = result.getDatas();

                    historyList.setValue(sweeperHistoryBeanList);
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
    public int[] computeMapBounds(List responseMapInfoIntegerList, int i, int i2) {
        int[] iArr = {0, i - 1, 0, i2 - 1};
        if (responseMapInfoIntegerList == null || responseMapInfoIntegerList.size() < i * i2) {
            return iArr;
        }
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        for (int i4 = 0; i4 < i2; i4++) {
            for (int i5 = 0; i5 < i; i5++) {
                byte byteValue = ((Byte) responseMapInfoIntegerList.get((i * i4) + i5)).byteValue();
                if (byteValue == 0 || byteValue == 1) {
                    arrayList.add(Integer.valueOf(i5));
                    arrayList2.add(Integer.valueOf(i4));
                }
            }
        }
        int minValue;
        int maxValue1;
        // An axis needs at least two matching cells. Otherwise it falls back to 0..600 before
        // padding.
        if (arrayList.size() > 1) {
            minValue = (Integer) Collections.min(arrayList);
            maxValue1 = (Integer) Collections.max(arrayList);
        } else {
            minValue = 0;
            maxValue1 = 600;
        }
        int minValue2;
        int maxValue2;
        if (arrayList2.size() > 1) {
            minValue2 = (Integer) Collections.min(arrayList2);
            maxValue2 = (Integer) Collections.max(arrayList2);
        } else {
            maxValue2 = 600;
            minValue2 = 0;
        }
        // Example: width 100 with cells at x 20..70 gives x bounds 12..78.
        iArr[0] = shrinkMin(minValue);
        iArr[1] = expandMax(maxValue1, i);
        iArr[2] = shrinkMin(minValue2);
        iArr[3] = expandMax(maxValue2, i2);
        return iArr;
    }

    /**
     * Pads the max by the largest step that stays below i2-1: 8, 6, 5, 3, 2 or 1. Example: width
     * 100 and max 95 gives 98.
     */
    public final int expandMax(int i, int i2) {
        int i3 = i2 - 1;
        if (i3 - i > 8) {
            return i + 8;
        }
        if (i3 - i > 6) {
            return i + 6;
        }
        if (i3 - i > 5) {
            return i + 5;
        }
        if (i3 - i > 3) {
            return i + 3;
        }
        if (i3 - i > 2) {
            return i + 2;
        }
        return i3 - i > 0 ? i + 1 : i;
    }

    /**
     * Lowers the min by the largest step that keeps it above 0: 8, 6, 5, 3, 2 or 1. Example: 4
     * gives 1. Zero and negatives stay unchanged.
     */
    public final int shrinkMin(int i) {
        if (i > 8) {
            return i - 8;
        }
        if (i > 6) {
            return i - 6;
        }
        if (i > 5) {
            return i - 5;
        }
        if (i > 3) {
            return i - 3;
        }
        if (i > 2) {
            return i - 2;
        }
        return i > 0 ? i - 1 : i;
    }

    /**
     * Byte 0 selects the cell format. Width is bytes 4-5 and height is bytes 6-7, high byte first,
     * so 0x01,0x2C gives 300. The compressed payload starts at offset 24.
     */
    public MapHouseBean parseHouseMap(List list) {
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        byte byteValue = ((Byte) list.get(0)).byteValue();
        int byteValue2 = (((Byte) list.get(5)).byteValue() & 255) + (((Byte) list.get(4)).byteValue() << 8 & 65280);
        int byteValue3 = (((Byte) list.get(7)).byteValue() & 255) + ((((Byte) list.get(6)).byteValue() << 8) & 65280);
        byte[] bArr = new byte[2];
        bArr[0] = ((Byte) list.get(23)).byteValue();
        bArr[1] = ((Byte) list.get(22)).byteValue();
        int bytesToUnsignedShort = ByteDataUtils.bytesToUnsignedShort(bArr);
        // Any exception sets hasHistory to false and returns whatever cells were collected before
        // it. Data of 24 bytes or fewer yields empty lists.
        try {
            int cellCount = byteValue3 * byteValue2;

            if (list.size() > 24) {
                byte[] bArr3 = new byte[bytesToUnsignedShort];
                for (int i = 0; i < bytesToUnsignedShort; i++) {
                    bArr3[i] = ((Byte) list.get(i + 24)).byteValue();
                }
                // Decompression output is capped at 500000 bytes.
                byte[] safeDecompressorByte = Lz4Util.safeDecompressorByte(bArr3, 500000);
                byte[] bArr4 = new byte[cellCount];
                if (byteValue == (byte) 1) {
                    // one byte per cell: low 2 bits are the cell value, upper 6 bits the room id
                    for (int i2 = 0; i2 < cellCount; i2++) {
                        if (i2 < safeDecompressorByte.length) {
                            byte b = safeDecompressorByte[i2];
                            bArr4[i2] = (byte) (b & 3);
                            arrayList2.add(Integer.valueOf((b & 252) >> 2));
                        }
                    }
                } else {
                    // four 2-bit cells packed per byte
                    int i2 = (cellCount + 3) / 4;
                    for (int i3 = 0; i3 < i2; i3++) {
                        byte b2 = safeDecompressorByte[i3];
                        int i4 = (b2 & 192) >> 6;
                        int i5 = (b2 & 48) >> 4;
                        int i6 = (b2 & 12) >> 2;
                        int i7 = b2 & 3;
                        if (i3 != i2 - 1) {
                            int offset = i3 * 4;
                            bArr4[offset] = (byte) i4;
                            bArr4[offset + 1] = (byte) i5;
                            bArr4[offset + 2] = (byte) i6;
                            bArr4[offset + 3] = (byte) i7;
                        } else {
                            int offset = i3 * 4;
                            bArr4[offset] = (byte) i4;
                            if (offset + 1 < cellCount) {
                                bArr4[offset + 1] = (byte) i5;
                            }
                            if (offset + 2 < cellCount) {
                                bArr4[offset + 2] = (byte) i6;
                            }
                            if (offset + 3 < cellCount) {
                                bArr4[offset + 3] = (byte) i7;
                            }
                        }
                    }
                }
                for (int i = 0; i < cellCount; i++) {
                    arrayList.add(Byte.valueOf(bArr4[i]));
                }
            }
        } catch (Exception e) {
            hasHistory.setValue(false);
            e.printStackTrace();
        }
        return new MapHouseBean(arrayList, arrayList2);
    }

    /**
     * Returns {width, height}, decoded high byte first as in parseHouseMap. Data shorter than 8
     * bytes gives {0, 0}.
     */
    public int[] parseMapSize(List list) {
        int[] iArr = new int[2];
        if (list.size() >= 8) {
            iArr[0] = (((Byte) list.get(5)).byteValue() & 255) + ((((Byte) list.get(4)).byteValue() << 8) & 65280);
            iArr[1] = (((Byte) list.get(7)).byteValue() & 255) + ((((Byte) list.get(6)).byteValue() << 8) & 65280);
        }
        return iArr;
    }


    /**
     * History is fetched only after the cloud config update succeeds. On failure, hasHistory is
     * set to false and the error is uploaded.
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

        // Keeps the text after the first comma. Without a comma, indexOf returns -1, so the whole
        // string is used.
        String fileName = history.getFile().substring(history.getFile().indexOf(",") + 1, history.getFile().length());

        LogUtil.logDebugTagged("MainActivityA", "file:" + fileName);
        // Get map bytes
        try {
            // An exception thrown by this call is swallowed and leaves hasHistory unchanged. Bytes
            // received in the callback go to buildMapInfo.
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
