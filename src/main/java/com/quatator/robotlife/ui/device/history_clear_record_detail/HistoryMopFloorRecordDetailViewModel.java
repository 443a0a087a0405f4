/*
 * Loads one cleaning record by one of two routes and publishes its parts through LiveData for the
 * activity. loadRecordFromEntity decodes area, duration and time from a list entry's value string,
 * then pages through a cloud detail API and collects the strings in dataStrings until there is no
 * next page or an error occurs, and then posts the list. loadByCloudConfig refreshes the sweeper
 * kit's cloud config and, only on success, downloads the record file. That file's bytes are split
 * into map, path and extra parts using lengths from the record's extend string. sweeperKit is
 * created lazily and reused by both download steps.
 */
package com.quatator.robotlife.ui.device.history_clear_record_detail;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.GryroscopeHistoryClearDetailBean;
import com.quatator.robotlife.bean.HistoryClearListBean;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HistoryMopFloorRecordDetailViewModel extends BaseViewModel {

    public IThingSweeperKit sweeperKit;
    /**
     * Read once, when the view model is constructed, from the shared sub-model; later changes are
     * not seen.
     */
    public String deviceModel =  TuyaDeviceHandleUtils.getInstance().getSubModel();

    public MutableLiveData<String> areaValue = new MutableLiveData<>();
    public MutableLiveData<String> durationValue = new MutableLiveData<>();
    public MutableLiveData<String> timeText = new MutableLiveData<>();
    public MutableLiveData<byte[]> pathBytes = new MutableLiveData<>();
    public MutableLiveData<byte[]> mapBytes = new MutableLiveData<>();
    public MutableLiveData<byte[]> extraBytes = new MutableLiveData<>();
    public MutableLiveData<List<String>> dataListLive= new MutableLiveData<>();

    /**
     * Pages are appended here and the list is never cleared, so a second load on the same instance
     * adds to the earlier pages.
     */
    public List<String> dataStrings=new ArrayList<>();

    /***
     * 分页获取清扫记录详情，有下一页时继续请求
     * @param devId  设备id
     * @param subRecordId
     */
    private void requestRecordDetail(String devId, String subRecordId,String startRow) {
        // Fetches up to 500 rows starting at startRow; the first call passes "". Each successful
        // page with a next page recurses from the returned start row. An error posts whatever has
        // been collected so far, so partial data is still shown.
        HashMap<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        map.put("subRecordId", subRecordId);
        map.put("start", startRow);
        map.put("size", 500);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.detail", "2.0", map, GryroscopeHistoryClearDetailBean.class, new IThingDataCallback<GryroscopeHistoryClearDetailBean>() {
            @Override
            public void onSuccess(GryroscopeHistoryClearDetailBean result) {
                LogUtil.logDebugTagged(className,"subRecordId:onSuccess--"+result);
                List<String> data=result.getDataList();
                dataStrings.addAll(data);
                if (result.isHasNext()){
                    requestRecordDetail(devId, subRecordId,result.getStartRow());
                }else {
                    dataListLive.setValue(dataStrings);
                }
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged(className, "updateGyroscopeWorkRecord:errorCode--"+errorCode+"---"+errorMessage);
                dataListLive.setValue(dataStrings);
            }
        });
    }

    /***
     * 解析历史记录的字节数据
     * @param bean
     * @param bytes
     */
    private void parseRecordBytes(SweeperHistoryBean bean, byte[] bytes) {
        String extend = bean.getExtend();
        /**
         *  extend 以 _ 分隔：[1][2] 为日期与时间，[5] 为地图长度，[6] 为路径长度
         */
        String[] valueArray = extend.split("_");
        // parseInt removes leading zeros, so "012" is shown as "12". The time joins field 1 with
        // the first four characters of field 2 to match yyyyMMddHHmm.
        String area = String.valueOf(Integer.parseInt(valueArray[3]));
        String duration = String.valueOf(Integer.parseInt(valueArray[4]));
        String sourceTimeText = valueArray[1] + valueArray[2].substring(0, 4);
        long timeLong = TimeUtils.parseDate(sourceTimeText, "yyyyMMddHHmm");

        boolean daylightTime = UIUtils.isDaylightTime();
        String deviceModelName = SharedPrefs.getInstance().readDeviceModelName();
        // One hour is added only when the phone is in daylight time, the sub-model or stored model
        // name is one of those listed, and daylight saving is enabled for the device.
        boolean shouldAddHour = daylightTime && (
                "M1-03".equals(deviceModel) || "L7-02".equals(deviceModel) || "M2"
                        .equals(deviceModelName) || "M2 Pro"
                        .equals(deviceModelName) || "M2S"
                        .equals(deviceModelName) || "M2S Pro"
                        .equals(deviceModelName) || "M3"
                        .equals(deviceModelName) || "M330"
                        .equals(deviceModelName) || "L6"
                        .equals(deviceModelName) || "L6 Aqua"
                        .equals(deviceModelName)) && TuyaDeviceHandleUtils.getInstance().isDaylightSavingEnabled();
        if (shouldAddHour) {
            timeLong += 60 * 60 * 1000;
        }

        String timeText = TimeUtils.formatDate(timeLong, "yyyy-MM-dd HH:mm");
        this.timeText.setValue(timeText);
        areaValue.setValue(area);
        durationValue.setValue(duration);
        int pathLength = Integer.parseInt(valueArray[6]);
        int mapLength = Integer.parseInt(valueArray[5]);
        // The bytes are laid out as map, then path, then extra. Example: map 100, path 40 and 150
        // bytes give map 0–99, path 100–139 and extra 140–149. A length mismatch is logged, and
        // data shorter than the declared lengths is not parsed further.
        int startIndex = mapLength + pathLength;
        // A length mismatch is logged. Bytes are parsed only when the data covers at least the
        // declared map and path lengths.
        if (startIndex != bytes.length) {
            LogUtil.logDebugTagged(className, "激光机器人历史记录长度不一致,mapLenth:" + mapLength + "--pathLenth:" + pathLength + "--length:" + bytes.length);
            if (startIndex > bytes.length) {
                return;
            }
        }
        //路径字节
        byte[] pathBytes = Arrays.copyOfRange(bytes, mapLength, startIndex);
        // With the activity active, setValue notifies at once, so the map view gets the path bytes
        // before the map bytes, and the extra bytes last. The extra part is posted only when it is
        // non-empty.
        this.pathBytes.setValue(pathBytes);
        //地图字节
        byte[] mapBytes = Arrays.copyOfRange(bytes, 0, mapLength);
        this.mapBytes.setValue(mapBytes);
        //剩余字节
        byte[] extraBytes = Arrays.copyOfRange(bytes, startIndex, bytes.length);
        if (extraBytes.length != 0) {
            this.extraBytes.setValue(extraBytes);
        }

    }


    /**
     * The file is fetched by the bucket and file stored in the bean. A failure is only reported
     * through uploadLog, so the screen stays on its loading view.
     */
    private void loadMapBytes(SweeperHistoryBean bean) {
        if (sweeperKit == null) {
            sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }
        sweeperKit.getSweeperByteData(bean.getBucket(), bean.getFile(), new IThingByteDataListener() {
            @Override
            public void onFailure(int code, String msg) {
                UIUtils.uploadLog("10007", "code = " + code + "; msg = " + msg);

            }
            @Override
            public void onSweeperByteData(byte[] bytes) {
                parseRecordBytes(bean, bytes);
            }
        });
    }

    /**
     * 更新云端配置后加载历史记录数据
     */
    public void loadByCloudConfig(String thirdDeviceId, SweeperHistoryBean historyBean) {
        // The cloud config must update successfully before the bytes are downloaded. A config
        // error is only logged, and an exception thrown by the call itself is swallowed.
        if (sweeperKit == null) {
            sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }
        try {
            sweeperKit.updateCloudConfig(thirdDeviceId, new IThingCloudConfigCallback() {
                @Override
                public void onConfigError(String errorCode, String errorMessage) {
                    UIUtils.uploadLog("10007", "updateCloudConfig errorCode = " + errorCode + "; errorMessage = " + errorMessage);
                }

                @Override
                public void onConfigSuccess(String bucket) {
                    loadMapBytes(historyBean);
                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * 解析列表记录的值并请求记录详情
     */
    public void loadRecordFromEntity(String thirdDeviceId, HistoryClearListBean.DatasEntity entity) {
        // An 11-character value holds area in characters 0–3 and duration in 3–6. A 23-character
        // value holds the yyyyMMddHHmm time in 0–12, area in 12–15 and duration in 15–18. Any
        // other length skips these fields but still requests the detail.
        String netData = entity.getValue();
        if (netData.length() == 11) {
            String areaValue = netData.substring(0, 3);
            areaValue = String.valueOf(Integer.parseInt(areaValue));
            String durationValue = netData.substring(3, 6);
            durationValue = String.valueOf(Integer.parseInt(durationValue));
            this.areaValue.setValue(areaValue);
            this.durationValue.setValue(durationValue);
            // The time comes from gmtCreate, formatted with zero-padded hour and minute.
            timeText.setValue(TimeUtils.formatDate(entity.getGmtCreate(),"yyyy-MM-dd HH:mm"));
        }else if (netData.length()==23){
            String areaValue = netData.substring(12, 15);
            areaValue = String.valueOf(Integer.parseInt(areaValue));
            String durationValue = netData.substring(15, 18);
            durationValue = String.valueOf(Integer.parseInt(durationValue));
            this.areaValue.setValue(areaValue);
            this.durationValue.setValue(durationValue);
            String recordTime=netData.substring(0,4)+"-"+netData.substring(4,6)+"-"+netData.substring(6,8)+" "+netData.substring(8,10)+":"+netData.substring(10,12);
            timeText.setValue(recordTime);
        }
        // The last five characters are always the sub-record id, whatever the length, so a value
        // shorter than five characters throws here.
        String subRecordId=netData.substring(netData.length()-5,netData.length());
        LogUtil.logDebugTagged(className,"subRecordId:"+subRecordId);
        requestRecordDetail(thirdDeviceId, subRecordId,"");
    }
}
