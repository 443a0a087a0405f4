/*
 * Background sync that runs each time the service is started: an IntentService that, on its worker
 * thread, fires a series of independent requests and lets their callbacks carry the work on. It
 * binds the account id, pushes a pending nickname, caches home display config, registers the push
 * token, and uploads each device's cleaning records that are newer than the server's last known
 * record. Record sync is chained: each device's history list is walked from its last index down to
 * 0, one entry at a time. The next step starts only from the previous upload's success callback,
 * so any failure ends that device's walk.
 */
package com.quatator.robotlife.ui.main;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.messaging.FirebaseMessaging;
import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSmartRequest;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.ConfigBean;
import com.quatator.robotlife.bean.GryroscopeHistoryClearDetailBean;
import com.quatator.robotlife.bean.HistoryClearListBean;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.bean.LastSycnTimeBean;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.uitils.iot.AccountManagerUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onHandleIntent returns as soon as the requests are issued; every later step runs in a network or
 * SDK callback.
 */
public class InitDataService extends IntentService {

    public InitDataService() {
        super("InitDataService");
    }

    /**
     * Any exception from startService is caught and discarded, so a start that fails gives the
     * caller no sign.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, InitDataService.class);
            context.startService(intent);
            LogUtil.logInfoTagged(InitDataService.class.getSimpleName(), "InitDataService服务开启了");
        } catch (Exception e) {
        }

    }

    /**
     * Same pattern for stopping: exceptions are swallowed.
     */
    public static void stop(Context activity) {
        try {
            Intent intent = new Intent(activity, InitDataService.class);
            activity.stopService(intent);
            LogUtil.logInfoTagged(InitDataService.class.getSimpleName(), "InitDataService服务开启了");
        } catch (Exception e) {
        }
    }

    /**
     * Reports the stored user's uid to the app server as third_uuid_tuya, but only while the
     * stored bind flag equals 1 and the saved user JSON yields a non-empty uid.
     */
    public final void bindTuyaUuid() {
        int needBind = SharedPrefs.getInstance().getNeedBindAccount();
        String userStr = SharedPrefs.getInstance().getUserInfo();
        String uuid = "";
        if (!TextUtils.isEmpty(userStr)) {
            User user = JSON.parseObject(userStr, User.class);
            if (user != null) {
                uuid = user.getUid();
            }
        }

        if (needBind == 1 && !TextUtils.isEmpty(uuid)) {
            RestClient.builder()
                    .url(Config.URL.userUpdateInfoUrl)
                    .params("param", "third_uuid_tuya")
                    .params("value", uuid)
                    .success(new JsonSuccess<BaseInfoBean>() {
                        @Override
                        public void onSuccess(BaseInfoBean data) {
                            // Clearing the flag on success makes later runs skip the call; on
                            // failure the flag stays 1 and the bind is tried again on the next
                            // start.
                            SharedPrefs.getInstance().setNeedBindAccount(0);
                        }
                    }).build().post();
        }
    }

    /**
     * Every home's devices, each of which then syncs its cleaning records (AllDeviceListCallback).
     */
    public final void syncAllDeviceWorkRecords() {
        // The callback holds this service so it can start per-device sync; the field is set before
        // post so it is in place when the response arrives.
        AllDeviceListCallback callback = new AllDeviceListCallback();
        callback.service = this;
        RestClient.builder()
                .url(Config.URL.homeDeviceListUrlV8)
                .success(callback)
                .build().post();
    }

    /**
     * Asks the app server for the newest record it already holds for this device, then picks a
     * history source by navigation type.
     */
    public final void syncGyroscopeLastSyncTime(final HomeDeviceInfoBean device) {
        RestClient.builder()
                .url(Config.URL.homeDeviceLastWorkRecordUrl)
                .params("home_id", device.getHome_id())
                .params("third_dev_id", device.getThird_dev_id())
                .params("device_hardware_id", device.getDevice_hardware_id())
                .success(new JsonSuccess<LastSycnTimeBean>() {
                    @Override
                    public void onSuccess(LastSycnTimeBean data) {
                        // One second past the server's latest record time becomes the lower bound,
                        // so the stored record is not fetched again; a stored time of 1000 gives a
                        // start of 1001.
                        long thirdCreateTime = data.getData().getThird_create_time() + 1;
                        int robotType = device.getNavigation_type();
                        // modelOne robots read history through the cloud request API and modelTwo
                        // robots through the sweeper kit; any other type is only logged and not
                        // synced.
                        if (robotType == IOTConfig.RobotType.modelOne) {
                            fetchSweeperCleaningHistory(device, thirdCreateTime);
                        } else if (robotType == IOTConfig.RobotType.modelTwo) {
                            initSweeperHistorySync(device, thirdCreateTime);
                        }

                        LogUtil.logDebugTagged("InitDataService", "getGyroscopeLastSycnTime:" + thirdCreateTime + "--devid：" + device.getThird_dev_id() + "--robotType:" + robotType);
                    }
                }).build().post();
    }

    /**
     * Requests at most 50 records, offset 0, created between startTime and now, both in seconds; a
     * null list stops here, an empty one is only logged.
     */
    public final void fetchSweeperCleaningHistory(HomeDeviceInfoBean device, long startTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("devId", device.getThird_dev_id());
        params.put("offset", 0);
        params.put("limit", 50);
        params.put("startTime", startTime);
        params.put("endTime", System.currentTimeMillis() / 1000);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.get", "1.0", params, HistoryClearListBean.class, new IThingDataCallback<HistoryClearListBean>() {
            public void onSuccess(HistoryClearListBean result) {
                List<HistoryClearListBean.DatasEntity> datas = result.getDatas();
                if (datas == null) {
                    return;
                } else {
                    LogUtil.logDebugTagged("InitDataService", "updateGyroscopeWorkRecord:onSuccess--" + datas.size() + "--devid:" + device.getThird_dev_id());
                    if (datas.size() > 0) {
                        // The walk starts at the last entry and moves toward index 0.
                        dispatchHistoryEntry(device, datas, datas.size() - 1, startTime);
                        LogUtil.logDebugTagged("InitDataService", "updateGyroscopeWorkRecord--" + device.getThird_dev_id() + "--" + JSON.toJSONString(datas.get(0)));
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("InitDataService", "updateGyroscopeWorkRecord:errorCode--" + errorCode + "---" + errorMessage + "--devid:" + device.getThird_dev_id());
            }
        });
    }

    /**
     * Handles one history entry, then continues with index - 1 either directly for skipped entries
     * or from an upload's success callback, so entries are processed one at a time from the end of
     * the list down to 0.
     */
    public final void dispatchHistoryEntry(final HomeDeviceInfoBean device, final List<HistoryClearListBean.DatasEntity> datas, final int index, final long startTime) {

        // 从后往前同步数据
        HistoryClearListBean.DatasEntity entity = datas.get(index);
        // gmtCreate is in milliseconds; dividing by 1000 gives seconds to compare with startTime.
        long gmtCreate = entity.getGmtCreate() / 1000;

        // 只要大于startTime的数据
        if (gmtCreate < startTime + 1) {
            // Entries created at or before startTime are skipped: with startTime 1001, an entry at
            // 1001 is passed over and one at 1002 is uploaded.
            if (index > 0) {
                dispatchHistoryEntry(device, datas, index - 1, startTime);
            }
            return;
        } else {
            String recordValue = entity.getValue();
            // The value's length selects its layout: 3 chars hold the work time; 6 hold time then
            // area; 11 hold time, area and a 5-char detail id; 18 hold a 12-char yyyyMMddHHmm
            // start, then time and area; 23 add a 5-char detail id to that. Any other length does
            // nothing and does not move to index - 1, so the walk ends at that entry.
            if (recordValue.length() == 3) {

                // 只有时间，没有面积和详情
                String workTime = recordValue;
                // Without an area the report sends "0" and no trace data.
                String workArea = "0";
                String workTraceData = "";
                // 开始时间取记录的创建时间
                long worktStartTime = entity.getGmtCreate() / 1000;
                uploadWorkRecord(device, entity, workTime, workArea, worktStartTime, workTraceData, datas, index);

            } else if (recordValue.length() == 6) {
                // 有时间和面积，没有开始时间和详情

                String workTime = recordValue.substring(0, 3);
                String workArea = recordValue.substring(3, 6);
                String workTraceData = "";
                // 开始时间取记录的创建时间
                long worktStartTime = entity.getGmtCreate() / 1000;
                uploadWorkRecord(device, entity, workTime, workArea, worktStartTime, workTraceData, datas, index);

            } else if (recordValue.length() == 11) {

                //  时间和面积  还有详情
                fetchGyroscopeDetailPages(new ArrayList<>(), device, entity, "", datas, index);

            } else if (recordValue.length() == 18) {
                // 时间和面积 还有开始时间 没有详情
                String workTime = recordValue.substring(12, 15);
                // Chars 12-14 are the work time and 15-17 the area, after the 12-char start time.
                String workArea = recordValue.substring(15, 18);
                long worktStartTime = parseTimestampString(recordValue);
                String workTraceData = "";

                uploadWorkRecord(device, entity, workTime, workArea, worktStartTime, workTraceData, datas, index);

            } else if (recordValue.length() == 23) {
                // 时间和面积  有开始时间  还有详情
                fetchGyroscopeDetailPages(new ArrayList<>(), device, entity, "", datas, index);

            }

        }
    }

    /**
     * Posts one record to the app server, sending the raw entry value as extra, and on success
     * continues the walk with the previous index.
     */
    public final void uploadWorkRecord(final HomeDeviceInfoBean device, final HistoryClearListBean.DatasEntity entity, final String workTime, final String workArea, final long worktStartTime, final String workTraceData, final List<HistoryClearListBean.DatasEntity> datas, final int index) {

        String id = entity.getRecordId();
        long thirdCreateTime = entity.getGmtCreate() / 1000;
        RestClient.builder()
                .url(Config.URL.homeDeviceReportWorkRecordUrl)
                .params("home_id", device.getHome_id())
                .params("home_device_id", device.getHome_device_id())
                .params("third_dev_id", device.getThird_dev_id())
                .params("third_work_id", id)
                .params("work_start_time", worktStartTime)
                .params("work_time", workTime)
                .params("work_area", workArea)
                .params("work_trace_data", workTraceData)
                .params("third_create_time", thirdCreateTime)
                .params("device_hardware_id", device.getDevice_hardware_id())
                .params("extra",entity.getValue())
                .success(new JsonSuccess<LastSycnTimeBean>() {
                    @Override
                    public void onSuccess(LastSycnTimeBean data) {
                        if (index > 0) {
                            // The next entry is compared against third_create_time from this
                            // response rather than the original start time; at index 0 the walk
                            // ends, and a failed post also ends it for this device.
                            dispatchHistoryEntry(device, datas, index - 1, data.getData().getThird_create_time());
                        }
                    }
                }).build().post();
    }

    /**
     * Loads every page of an entry's detail data, collecting rows into dataList, then uploads the
     * record with those rows as trace data. The same list is passed through each page request, so
     * callers pass a fresh empty list and start "".
     */
    public final void fetchGyroscopeDetailPages(final ArrayList dataList, final HomeDeviceInfoBean device, final HistoryClearListBean.DatasEntity entity, final String start, final List<HistoryClearListBean.DatasEntity> datas, final int index) {


        String recordValue = entity.getValue();
        // A 23-character value starts with its yyyyMMddHHmm start time; time and area follow it.
        int statsStart = recordValue.length() == 23 ? 12 : 0;
        // For an 11-char value time is chars 0-2 and area 3-5; for a 23-char value the offset 12
        // shifts them to 12-14 and 15-17.
        String workTime = recordValue.substring(statsStart, statsStart + 3);
        String workArea = recordValue.substring(statsStart + 3, statsStart + 6);
        // 开始时间：长度为23时从记录中解析，否则取记录的创建时间
        long worktStartTime;
        if (recordValue.length() == 23) {
            worktStartTime = parseTimestampString(recordValue);
        } else {
            worktStartTime = entity.getGmtCreate() / 1000;
        }

        // The last 5 chars are the detail id in both layouts: chars 6-10 of an 11-char value and
        // 18-22 of a 23-char one.
        final String subRecordId = recordValue.substring(recordValue.length() - 5, recordValue.length());
        final String thirdDevId = device.getThird_dev_id();

        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("devId", thirdDevId);
        requestParams.put("subRecordId", subRecordId);
        requestParams.put("start", start);
        // Up to 500 rows per page; start is "" for the first page and the returned start row
        // afterwards.
        requestParams.put("size", 500);

        IThingSmartRequest requestInstance = ThingHomeSdk.getRequestInstance();

        IThingDataCallback<GryroscopeHistoryClearDetailBean> callback = new IThingDataCallback<GryroscopeHistoryClearDetailBean>() {
            @Override
            public void onSuccess(GryroscopeHistoryClearDetailBean result) {
                LogUtil.logDebugTagged("InitDataService", "subRecordId:onSuccess--" + result + "--devId:" + thirdDevId);

                List<String> hisDataList = result.getDataList();
                dataList.addAll(hisDataList);
                if (result.isHasNext()) {
                    // More pages remain: recurse with the returned start row, keeping the rows
                    // gathered so far.
                    fetchGyroscopeDetailPages(dataList, device, entity, result.getStartRow(), datas, index);
                } else {
                    // After the last page the rows are serialized as a JSON array, UTF-8 encoded
                    // and Base64 encoded with DEFAULT flags, which wrap lines; that string becomes
                    // work_trace_data.
                    String reportData = JSON.toJSONString(dataList);
                    byte[] spinBinaryBytes = reportData.getBytes(StandardCharsets.UTF_8);
                    String spinBinaryStr = Base64.encodeToString(spinBinaryBytes, android.util.Base64.DEFAULT);
                    uploadWorkRecord(device, entity, workTime, workArea, worktStartTime, spinBinaryStr, datas, index);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // An error on any page drops the rows gathered so far and ends the walk for this
                // device.
                LogUtil.logDebugTagged("InitDataService", "updateGyroscopeWorkRecord:errorCode--" + errorCode + "---" + errorMessage + "--devId:" + thirdDevId);
            }
        };
        requestInstance.requestWithApiName("tuya.m.device.media.detail", "2.0", requestParams, GryroscopeHistoryClearDetailBean.class, callback);

    }

    // 将前12位（yyyyMMddHHmm）解析为秒级时间戳
    public final long parseTimestampString(String value){
        // Reads the first 12 chars as yyyyMMddHHmm and ignores the rest, so the value needs at
        // least 12 chars.
        String year = value.substring(0, 4);
        String month = value.substring(4, 6);
        String day = value.substring(6, 8);
        String hour = value.substring(8, 10);
        String minute = value.substring(10, 12);
        String times = year + "-" + month + "-" + day + " " + hour + ":" + minute;
        return TimeUtils.parseDate(times, "yyyy-MM-dd HH:mm") / 1000;
    }



    @Override
    public void onHandleIntent(Intent intent) {
        // The steps are started in this order but do not wait for one another; each completes in
        // its own callback.
        bindTuyaUuid();
        clearPendingAccountUpdate();
        fetchHomeConfig();
        syncAllDeviceWorkRecords();
        // The push token goes to the device cloud once Firebase hands it over.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener());
    }

    /**
     * Caches the server's default home background list and default device name list as JSON
     * strings; a missing list leaves its previously cached value as it was.
     */
    public final void fetchHomeConfig() {
        RestClient.builder()
                .url(Config.URL.homeDefaultNameBgConfigListUrl)
                .success(new JsonSuccess<ConfigBean>() {
                    @Override
                    public void onSuccess(ConfigBean data) {
                        ConfigBean.DataEntity config = data.getData();
                        if (config != null) {
                            List<String> bgList = config.getHome_default_bg_config_list();
                            if (bgList != null) {
                                String json = JSON.toJSONString(bgList);
                                SharePrefsUtils.getInstance().setDefaultHomeBgData(json);
                            }
                            List<String> names = config.getHome_device_default_name_config_list();
                            if (names != null) {
                                String json=JSON.toJSONString(names);
                                SharePrefsUtils.getInstance().setDefaultDeviceNameData(json);
                            }
                        }
                    }
                }).build().post();
    }

    /**
     * Entry point from the device-list callback; starts the last-sync-time lookup for the device.
     */
    public final void onDeviceSyncRequested(final int home_id, final String thirdHomeIdTuya, final HomeDeviceInfoBean device) {
        syncGyroscopeLastSyncTime(device);
    }



    /**
     * The history request is made only after the device's cloud configuration has loaded into the
     * sweeper kit.
     */
    public final void initSweeperHistorySync(final HomeDeviceInfoBean device, final long startTime) {
        // The end of the window is fixed in seconds when sync starts.
        final long currentTime = System.currentTimeMillis() / 1000;
        IThingSweeperKit sweeperInstance = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        DeviceManagerUtils.initCloudConfig(sweeperInstance, device.getThird_dev_id(), new DeviceManagerUtils.InitConfigCallBack() {
            @Override
            public void onSuccess(String config) {

                // Up to 50 history files, offset 0, between startTime and currentTime.
                sweeperInstance.getSweeperHistoryData(device.getThird_dev_id(), 50, 0, startTime, currentTime, new IThingResultCallback<SweeperHistory>() {
                    @Override
                    public void onSuccess(final SweeperHistory result) {

                        final List<SweeperHistoryBean> datas = result.getDatas();
                        LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "HistoryonSuccess:" + datas.size() + "--devId:" + device.getThird_dev_id());

                        LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "HistoryonSuccess:" + JSON.toJSONString(datas));


                        // As on the cloud path, the walk starts at the last entry and moves toward
                        // 0; an empty list ends the sync.
                        if (datas.size() > 0) {
                            fetchSweeperByteData(sweeperInstance, device, datas, datas.size() - 1, startTime);
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "HistoryonError:" + errorMessage + "--devId:" + device.getThird_dev_id());
                    }
                });
            }

            // A configuration failure ends this device's sync without a log.
            @Override
            public void onError(String errorMessage) { }
        });
    }

    /**
     * Downloads one history file, skipping entries whose time is at or before startTime, and
     * passes the bytes on for upload; the walk moves to index - 1 only from skipped entries or
     * after a successful upload.
     */
    public final void fetchSweeperByteData(final IThingSweeperKit kit, final HomeDeviceInfoBean device, final List<SweeperHistoryBean> datas, final int index, final long startTime) {
        SweeperHistoryBean itemBean = datas.get(index);
        long time = itemBean.getTime();
        if (time < (startTime + 1)) {
            if (index > 0) {
                fetchSweeperByteData(kit, device, datas, index - 1, startTime);
            }
            return;
        }

        LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "getExtend:" + itemBean.getExtend() + "--devId:" + device.getThird_dev_id());

        // Bucket and file name from the history entry select the stored blob; a failed download
        // ends the walk.
        kit.getSweeperByteData(itemBean.getBucket(), itemBean.getFile(), new IThingByteDataListener() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "onFailure:" + errorMessage + "--devId:" + device.getThird_dev_id());
            }

            @Override
            public void onSweeperByteData(byte[] bytes) {
                LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "onSweeperByteData:" + bytes.length + "--devId:" + device.getThird_dev_id());

                uploadSweeperRecord(bytes, device, datas, index, kit);
            }
        });
    }

    /**
     * Splits the downloaded bytes using lengths from the entry's underscore-separated extend
     * string and reports them to the app server.
     */
    public final void uploadSweeperRecord(final byte[] bytes, final HomeDeviceInfoBean device, final List<SweeperHistoryBean> datas, final int index, final IThingSweeperKit kit) {
        final SweeperHistoryBean itemBean = datas.get(index);
        String extend = itemBean.getExtend();
        // The extend string needs at least 7 fields: index 3 is work time, 4 work area, 5 the
        // first part's byte length and 6 the second's; otherwise nothing is sent and the walk
        // ends.
        if (!TextUtils.isEmpty(extend) && extend.split("_").length >= 7) {
            String[] split = extend.split("_");
            int pathLenth = Integer.parseInt(split[6]);
            int mapLenth = Integer.parseInt(split[5]);

            // The two lengths must add up to the download exactly: for 100 and 40 the file must be
            // 140 bytes, else the record is logged and the walk stops.
            if ((mapLenth + pathLenth) != bytes.length) {
                LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "激光机器人历史记录长度不一致,mapLenth:" + mapLenth + "--pathLenth:" + pathLenth + "--length:" + bytes.length);
                return;
            }

            byte[] mapByte = new byte[mapLenth];
            // The first mapLenth bytes are sent Base64-encoded as work_trace_data.
            System.arraycopy(bytes, 0, mapByte, 0, mapLenth);
            String workTraceData = android.util.Base64.encodeToString(mapByte, android.util.Base64.DEFAULT);

            byte[] pathByte = new byte[pathLenth];
            // The following pathLenth bytes, starting at offset mapLenth, are sent as
            // work_map_data.
            System.arraycopy(bytes, mapLenth, pathByte, 0, pathLenth);
            String workMapData = android.util.Base64.encodeToString(pathByte, android.util.Base64.DEFAULT);

            RestClient.builder()
                    .url(Config.URL.homeDeviceReportWorkRecordUrl)
                    .params("home_id", device.getHome_id())
                    .params("home_device_id", device.getHome_device_id())
                    .params("third_dev_id", device.getThird_dev_id())
                    .params("third_work_id", itemBean.getId())
                    .params("work_start_time", itemBean.getTime())
                    .params("work_time", split[3])
                    .params("work_area", split[4])
                    .params("work_trace_data", workTraceData)
                    .params("work_map_data", workMapData)
                    .params("third_create_time", itemBean.getTime())
                    .params("device_hardware_id", device.getDevice_hardware_id())
                    .success(new JsonSuccess<LastSycnTimeBean>() {
                        @Override
                        public void onSuccess(LastSycnTimeBean data) {
                            if (index > 0) {
                                // Continues with the previous entry, using the response's
                                // third_create_time as the new lower bound.
                                fetchSweeperByteData(kit, device, datas, index - 1, data.getData().getThird_create_time());
                            }
                        }
                    }).build().post();
        }
    }

    /**
     * Sends a nickname saved for later to the account service; success clears the saved value so
     * it is not sent again, while an error keeps it for the next run.
     */
    public final void clearPendingAccountUpdate() {
        String nickName = SharedPrefs.getInstance().getPendingNickName();
        if (!TextUtils.isEmpty(nickName)) {
            AccountManagerUtils.updateNickName(nickName, new AccountManagerUtils.AccountUpdateListener() {

                @Override
                public void onSuccess() {
                    SharedPrefs.getInstance().setPendingNickName("");
                }

                @Override
                public void onError(String msg) {

                }
            });
        }

    }


}
