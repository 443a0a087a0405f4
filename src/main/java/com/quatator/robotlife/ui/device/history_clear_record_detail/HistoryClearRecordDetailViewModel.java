/*
 * Turns one cleaning record into display values and map data, published through public LiveData
 * fields that the detail screen observes. loadEntityData reads the time and two figures from the
 * record's value string. It then fetches path rows either as map paths over REST (IoT platform 4)
 * or as paged media detail rows from the Thing SDK. loadSweeperData downloads the record's byte
 * file, and applyHistoryData splits it into map, path and tail bytes using lengths from the extend
 * string. dataList is shared by all paging calls of one instance and is never cleared.
 */
package com.quatator.robotlife.ui.device.history_clear_record_detail;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.GryroscopeHistoryClearDetailBean;
import com.quatator.robotlife.bean.HistoryClearListBean;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HistoryClearRecordDetailViewModel extends BaseViewModel {
    public MutableLiveData<String> areaData = new MutableLiveData<>();
    //历史清扫时长
    public MutableLiveData<String> durationData = new MutableLiveData<>();
    //历史清扫时间
    public MutableLiveData<String> timeData = new MutableLiveData<>();
    //路径数据
    public MutableLiveData<byte[]> pathData = new MutableLiveData<>();
    /**
     * The first mapLength bytes of the downloaded file.
     */
    public MutableLiveData<byte[]> mapData = new MutableLiveData<>();
    /**
     * Bytes after the map and path, from which the activity decodes forbidden areas; set only when
     * non-empty.
     */
    public MutableLiveData<byte[]> tailData = new MutableLiveData<>();
    /**
     * Rows from either the REST map call or the paged detail API; set to null when the response
     * has no mapPaths.
     */
    public MutableLiveData<List<String>> pathListData = new MutableLiveData<>();
    /**
     * Gathers detail rows across pages, and this same list object is what gets published.
     */
    List<String> dataList = new ArrayList<>();

    public static void onRequestFinished() {
    }




    /**
     * Logs the failed map request and reports its code and message as an api_fail event.
     */
    public static void logCleaningHistoryError(int code, String message) {
        LogUploadUtils.logDebug("getCleaningHistoryData code = " + code + "; message = " + message);
        LogUploadUtils.reportEventWithCustomData(
                "api_fail",
                "coolkit",
                "coolkit sweep_robot_cleaning_map",
                "code = " + code + "; msg = " + message
        );

    }
    /**
     * extend is split on "_". parts[1] plus the first four characters of parts[2] form a
     * yyyyMMddHHmm time, and parts[3] and parts[4] feed areaData and durationData. parts[5] is the
     * map byte length and parts[6] the path byte length. Integer parsing drops leading zeros, so
     * "007" shows as "7". A missing part or non-numeric text throws.
     */
    private void applyHistoryData(SweeperHistoryBean historyBean, byte[] rawData) {
        String extend = historyBean.getExtend();
        String[] parts = extend.split("_");
        String areaRaw = parts[3];
        String durationRaw = parts[4];
        String area = String.valueOf(Integer.parseInt(areaRaw));
        String duration = String.valueOf(Integer.parseInt(durationRaw));
        long parsedDate = TimeUtils.parseDate(parts[1] + parts[2].substring(0, 4), "yyyyMMddHHmm");
        String formattedTime = TimeUtils.formatDate(parsedDate, "yyyy-MM-dd HH:mm");
        timeData.setValue(formattedTime);
        areaData.setValue(area);
        durationData.setValue(duration);
        int pathLength = Integer.parseInt(parts[6]);
        int mapLength = Integer.parseInt(parts[5]);
        int pathEnd = mapLength + pathLength;
        // A length mismatch is logged, and data shorter than the declared lengths is not parsed
        // further.
        if (pathEnd != rawData.length) {
            LogUtil.logDebugTagged(className, "激光机器人历史记录长度不一致,mapLenth:" + mapLength + "--pathLenth:" + pathLength + "--length:" + rawData.length);
            if (pathEnd > rawData.length) {
                return;
            }
        }
        // Example: mapLength 1000 and pathLength 200 with 1250 bytes give map bytes 0 to 999, path
        // bytes 1000 to 1199 and a 50-byte tail. With 1100 bytes, only the time and figures were
        // published before the return above.
        byte[] laserPathBytes = Arrays.copyOfRange(rawData, mapLength, pathEnd);
        pathData.setValue(laserPathBytes);

        byte[] mapBytes = Arrays.copyOfRange(rawData, 0, mapLength);
        mapData.setValue(mapBytes);
        byte[] tailBytes = Arrays.copyOfRange(rawData, pathEnd, rawData.length);
        // With exactly mapLength + pathLength bytes there is no tail, and tailData keeps its
        // previous value.
        if (tailBytes.length == 0) {
            return;
        }
        tailData.setValue(tailBytes);
    }
    private void fetchCleaningMap(String deviceId, String recordId) {
        // Sends one GET with the device id and record id. Failures are only logged, so
        // pathListData is not set on error.
        RestClient.builder().url(Config.CoolkitUrl.sweepMapUrl)
                .param("deviceid", deviceId)
                .param("id", recordId)
                .success(HistoryClearRecordDetailViewModel.this::onMapPathsResult)
                .error(HistoryClearRecordDetailViewModel::logCleaningHistoryError)
                .finish(HistoryClearRecordDetailViewModel::onRequestFinished)
                .build()
                .get();
    }

    private void fetchDetailPage(String deviceId, String subId, String startRow) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("devId", deviceId);
        hashMap.put("subRecordId", subId);
        hashMap.put("start", startRow);
        // Rows come 500 per page. The first call passes an empty start, and later calls pass the
        // startRow the server returned.
        hashMap.put("size", 500);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.detail", "2.0",
                hashMap, GryroscopeHistoryClearDetailBean.class, new IThingDataCallback<GryroscopeHistoryClearDetailBean>() {
                    @Override
                    public void onSuccess(GryroscopeHistoryClearDetailBean result) {
                        LogUtil.logDebugTagged(className, "subRecordId:onSuccess--" + result);
                        List<String> events = result.getDataList();
                        if (events == null) {
                            pathListData.setValue(dataList);
                            return;
                        }
                        // Pages are appended to dataList, and the list is published once: when
                        // hasNext is false or a page has no list. onError publishes the rows so far.
                        dataList.addAll(events);
                        if (result.isHasNext()) {
                            fetchDetailPage(deviceId, subId, result.getStartRow());
                        } else {
                            pathListData.setValue(dataList);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.logDebugTagged(className, "updateGyroscopeWorkRecord:errorCode--" + errorCode + "---" + errorMessage);
                        pathListData.setValue(dataList);
                    }
                });
    }

    public void loadEntityData(String deviceId, HistoryClearListBean.DatasEntity datasEntity) {
        int iotPlatform = SharedPrefs.getInstance().getIotPlatform();
        // Platform 4 takes the time from gmtCreate. The figures come from value characters 12 to
        // 14 and 15 to 17, which are read only when the value has at least 18 characters.
        if (iotPlatform == 4) {
            String formattedTime = TimeUtils.formatDate(datasEntity.getGmtCreate(), "yyyy-MM-dd HH:mm");
            timeData.setValue(formattedTime);
            String value = datasEntity.getValue();
            if (!TextUtils.isEmpty(value) && value.length() >= 18) {
                String duration = value.substring(12, 15);
                String durationFormatted = String.valueOf(Integer.parseInt(duration));
                String durationShort = String.valueOf(Integer.parseInt(value.substring(15, 18)));
                areaData.setValue(durationFormatted);
                durationData.setValue(durationShort);
            }
            fetchCleaningMap(deviceId, datasEntity.getRecordId());
            return;
        }
        String value = datasEntity.getValue();
        // With 11 characters, characters 0 to 2 and 3 to 5 are the figures and the time comes from
        // gmtCreate. With 23 characters, characters 0 to 11 are rewritten from yyyyMMddHHmm as
        // yyyy-MM-dd HH:mm and characters 12 to 17 are the figures. Other lengths publish no time
        // or figures.
        if (value.length() == 11) {
            String area = value.substring(0, 3);
            String duration = value.substring(3, 6);
            String formattedTime = TimeUtils.formatDate(datasEntity.getGmtCreate(), "yyyy-MM-dd HH:mm");
            String durationFormatted = String.valueOf(Integer.parseInt(area));
            String durationShort = String.valueOf(Integer.parseInt(duration));
            areaData.setValue(durationFormatted);
            durationData.setValue(durationShort);
            timeData.setValue(formattedTime);
        } else if (value.length() == 23) {
            String startTime = value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8) + " " + value.substring(8, 10) + ":" + value.substring(10, 12);
            String originDuration = value.substring(15, 18);
            String originArea = value.substring(12, 15);
            String durationFormatted = String.valueOf(Integer.parseInt(originArea));
            String durationShort = String.valueOf(Integer.parseInt(originDuration));
            areaData.setValue(durationFormatted);
            durationData.setValue(durationShort);
            timeData.setValue(startTime);
        }
        // Whatever the length, the last five characters are the sub-record id, and paging starts
        // with an empty start row.
        String subRecordId = value.substring(value.length() - 5, value.length());
        LogUtil.logDebugTagged(className, "subRecordId:" + subRecordId);
        fetchDetailPage(deviceId, subRecordId, "");
    }

    public void loadSweeperData(String deviceId, SweeperHistoryBean historyBean) {
        try {
            // An exception here is swallowed, and onFailure only logs. In both cases nothing is
            // published, so the screen keeps loading.
            ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                    .getSweeperByteData(historyBean.getBucket(), historyBean.getFile(), new
                            IThingByteDataListener() {
                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    LogUtil.logDebugTagged(className, "onFailure:" + errorMessage);
                                }

                                @Override
                                public void onSweeperByteData(byte[] bytes) {
                                    LogUtil.logDebugTagged(className, "onSweeperByteData:" + bytes.length);
                                    applyHistoryData(historyBean, bytes);
                                }
                            });
        } catch (Exception e) {

        }

    }


    /**
     * The response text is parsed as JSON and its mapPaths list is published as is. A parse error
     * is printed and nothing is published.
     */
    private void onMapPathsResult(Object response) {
        if (response != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                List mapPaths = (List) jsonObject.get("mapPaths");
                pathListData.setValue(mapPaths);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
