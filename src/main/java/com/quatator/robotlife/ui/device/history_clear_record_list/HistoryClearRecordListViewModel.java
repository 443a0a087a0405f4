/*
 * Loads a device's cleaning history from one of three sources chosen by robot type and platform
 * setting, publishes it through LiveData, and derives totals that are handed to the OnCallHepa
 * callback. init stores the ids, baseTime and callback and must run before any request, since
 * every request reads them; it then starts the first load. The two paginated sources grow their
 * list page by page through loadMore until it reaches the server's total count, and only then run
 * computeStats. The third source chains its own requests to the end before publishing.
 * computeStats may then post the recent work time through reportHepaWorkTime, at most once after a
 * success.
 */
package com.quatator.robotlife.ui.device.history_clear_record_list;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.DeviceCleaningHistoryCoolkitBean;
import com.quatator.robotlife.bean.HistoryClearListBean;
import com.quatator.robotlife.uitils.DateUtil;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HistoryClearRecordListViewModel extends BaseViewModel {
    /**
     * Filled by the cloud-request and getSweeperHistoryListInfoCoolkit paths; the SDK path fills
     * sweeperHistoryLiveData instead.
     */
    public MutableLiveData<List<HistoryClearListBean.DatasEntity>> historyLiveData=new MutableLiveData<>();
    public MutableLiveData<List<SweeperHistoryBean>> sweeperHistoryLiveData=new MutableLiveData<>();
    /**
     * True while a paginated source reports more entries than are loaded; loadMore treats null as
     * false.
     */
    public MutableLiveData<Boolean> hasMoreLiveData=new MutableLiveData<>();
    public String deviceId;
    public String homeDeviceId;
    public int robotType;
    /**
     * Start index of the next page for the two paginated sources; advanced by pageSize in loadMore
     * and reset to 0 by setOffset.
     */
    public int offset=0;
    public int pageSize=50;
    /**
     * records and the three running totals are used only by getSweeperHistoryListInfoCoolkit,
     * which clears them before each full reload and adds to them across its chained requests.
     */
    public List<HistoryClearListBean.DatasEntity> records=new ArrayList<>();
    public int totalArea=0,cleanCount=0,totalDuration=0;
    /**
     * Consecutive failures of the getSweeperHistoryListInfoCoolkit request; reset on any success.
     */
    public int retryCount=0;
    public OnCallHepa callback;
    /**
     * Records whose derived time, after division by 1000, is later than this value count toward
     * recentDuration; it is also the lower bound of the latest time passed on.
     */
    public long baseTime;
    /**
     * Set only after reportHepaWorkTime succeeds, so a failed report can be retried by a later
     * computeStats call but a successful one is not sent again.
     */
    public boolean reported;

    public void init(String deviceId,String homeDeviceId,int robotType,long baseTime,OnCallHepa callback) {
        this.homeDeviceId=homeDeviceId;
        this.deviceId=deviceId;
        this.robotType=robotType;
        this.baseTime=baseTime;
        this.callback=callback;
        // The first load runs with isRefresh false, so it appends to whatever list the LiveData
        // already holds.
        getHistoryList(false);
    }

    public void getHistoryList(boolean isRefresh) {
        // modelOne uses getSweeperHistoryListInfoCoolkit when the IoT platform setting is 4,
        // otherwise the paginated cloud request; modelTwo uses the SDK; any other type loads
        // nothing.
        if (robotType==IOTConfig.RobotType.modelOne){
            if (SharedPrefs.getInstance().getIotPlatform()==4)
            {
                // That path rebuilds the whole list in one chain, so earlier entries and totals
                // are dropped before it starts.
                records.clear();
                cleanCount=0;
                totalDuration=0;
                totalArea=0;
                getSweeperHistoryListInfoCoolkit(System.currentTimeMillis()*1000L);
            }
            else
                getHistoryListInfo(isRefresh);
        }else if (robotType==IOTConfig.RobotType.modelTwo){
            getHistoryListInfoSdk(isRefresh);
        }
    }

    /**
     * Restarts paging from the first entry and asks for a refresh, so the new first page replaces
     * the current list instead of being appended.
     */
    public void setOffset(){
        offset=0;
        getHistoryList(true);
    }

    public void loadMore(){
        // Example: with pageSize 50 and hasMore true, offset moves from 0 to 50 and the next page
        // is appended; when hasMore is false or unset nothing is requested.
        boolean hasMore = hasMoreLiveData.getValue() != null && hasMoreLiveData.getValue();
        if (hasMore){
            offset+=pageSize;
            getHistoryList(false);
        }
    }

    private void getHistoryListInfo(boolean isRefresh){
        Map<String,Object> object=new HashMap<>();
        object.put("devId",deviceId);
        object.put("offset",offset);
        object.put("limit",pageSize);
        // The response is mapped to HistoryClearListBean; paging follows offset and limit and ends
        // when the collected list reaches getTotalCount.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.get", "1.0", object, HistoryClearListBean.class, new IThingDataCallback<HistoryClearListBean>() {
            @Override
            public void onSuccess(HistoryClearListBean result) {
                List<HistoryClearListBean.DatasEntity> bean = result.getDatas();
                if (bean!=null&&!bean.isEmpty()){
                    LogUtil.logDebugTagged(className, "updateGyroscopeWorkRecord:onSuccess--" + bean.size()+"--devid:"+deviceId);
                    if (bean.size()>0){
                        HistoryClearListBean.DatasEntity gyroData =  bean.get(0);
                        LogUtil.logDebugTagged(className, "updateGyroscopeWorkRecord:" + JSON.toJSONString(gyroData));
                    }

                    // In append mode the new page is added to the list the LiveData already holds,
                    // starting from an empty list when nothing has been published.
                    List<HistoryClearListBean.DatasEntity> bean1=historyLiveData.getValue();
                    if (bean1==null)
                        bean1=new ArrayList<>();
                    if (!isRefresh)
                        bean1.addAll(bean);
                    else
                        bean1=bean;
                    historyLiveData.setValue(bean1);

                    // Example: totalCount 120 with pages of 50 keeps hasMore true after 50 and 100
                    // entries; at 150 a copy cut to 120 is published, paging stops and statistics
                    // are computed once over the whole list.
                    if (bean1.size() >= result.getTotalCount()  ) {
                        historyLiveData.setValue(new ArrayList<>(bean1.subList(0, result.getTotalCount())));
                        hasMoreLiveData.setValue(false);
                        computeStats(null, historyLiveData.getValue()); } else {
                        hasMoreLiveData.setValue(true);
                    }
                }else {
                    // An empty page republishes the current value so observers are notified even
                    // though the data is unchanged.
                    historyLiveData.setValue(historyLiveData.getValue());
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failure ends paging and republishes the current list, leaving the totals
                // uncomputed.
                hasMoreLiveData.setValue(false);
                historyLiveData.setValue(historyLiveData.getValue());
                LogUtil.logDebugTagged(className, "updateGyroscopeWorkRecord:errorCode--" + errorCode + "---" + errorMessage+"--devid:"+deviceId);
            }
        });
    }


    /**
     * Fetches up to 30 entries starting at timestamp and turns each into a DatasEntity, adding it
     * to records and to the running totals.
     */
    public void getSweeperHistoryListInfoCoolkit(long timestamp){
        RestClient.builder().url(Config.CoolkitUrl.sweepHistoryUrl)
                .param("deviceid",deviceId)
                .param("from",timestamp)
                .param("num", 30)
                .success(response -> {
                    retryCount = 0;
                    if (response != null){
                        DeviceCleaningHistoryCoolkitBean bean = JSON.parseObject(response.toString(), DeviceCleaningHistoryCoolkitBean.class);
                        if (bean != null){
                            List<DeviceCleaningHistoryCoolkitBean.CleaningHistoryInfo> list = bean.getHistories();
                            for (DeviceCleaningHistoryCoolkitBean.CleaningHistoryInfo info: list){
                                HistoryClearListBean.DatasEntity  record =new  HistoryClearListBean.DatasEntity();
                                long time = DateUtil.parseUtcTime(info.getOpsTime());
                                String cleaningLogs = info.getCleaningLogs();
                                record.setRecordId(info.getCleaningId());
                                record.setGmtCreate(time);
                                record .setValue(cleaningLogs);
                                records.add(record);
                                // Only logs of at least 15 characters are counted: zero-based
                                // positions 12 to 14 hold the duration and, when the log has 18 or
                                // more characters, 15 to 17 the area; for example '045' and '120'
                                // there add 45 and 120. Shorter logs are still listed but not
                                // counted.
                                if (!TextUtils.isEmpty(cleaningLogs) && cleaningLogs.length() >= 15){
                                    totalDuration += Integer.parseInt(cleaningLogs.substring(12,15));
                                    if (cleaningLogs.length() >= 18) {
                                        totalArea += Integer.parseInt(cleaningLogs.substring(15,18));
                                    }
                                    cleanCount ++;
                                }
                            }
                            // A full page of 30 means more may exist, so the next request starts
                            // from the time of the 30th entry; only a shorter page publishes
                            // records and reports the totals, with zero recent duration and zero
                            // latest time.
                            if (list.size()>= 30){
                                long syncEndTime = DateUtil.parseUtcTime(list.get(29).getOpsTime());
                                getSweeperHistoryListInfoCoolkit(syncEndTime);
                            } else {
                                historyLiveData.setValue(records);
                                if (callback != null)
                                    callback.onStatsUpdated(totalDuration, totalArea, cleanCount, 0, 0);
                            }
                        }
                    }
                })
                .error((code, msg) -> {
                    // Retries twice, one second later on the main thread: failures seen with
                    // counts 0 and 1 schedule a retry, and the third failure publishes an empty
                    // list and reports the error.
                    if (retryCount < 2){
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> getSweeperHistoryListInfoCoolkit(timestamp),1000);
                    }else {
                        historyLiveData.setValue( new ArrayList<>());
                        LogUploadUtils.reportEventWithCustomData("api_fail","coolkit","coolkit sweep_robot_cleaning_history","code = " + code + "; msg = " + msg);
                    }
                    retryCount++;
                    LogUploadUtils.logDebug("getHistoryPath code = " + code +"; message = " + msg);
                }).onFinish(() -> historyLiveData.setValue( new ArrayList<>()))
                .build().get();
    }

    private void getHistoryListInfoSdk(boolean isRefresh){
        // The cloud configuration has to be initialised before history is read, so the page
        // request is issued only from the onSuccess of initCloudConfig.
        IThingSweeperKit sweeper = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        DeviceManagerUtils.initCloudConfig(sweeper, deviceId, new DeviceManagerUtils.InitConfigCallBack() {
            @Override
            public void onError(String errorMsg) {
                // An initialisation failure ends paging and republishes the current list.
                hasMoreLiveData.setValue(false);
                sweeperHistoryLiveData.setValue(sweeperHistoryLiveData.getValue());
            }

            @Override
            public void onSuccess(String message) {

                // Requests pageSize entries from offset; results are merged and trimmed to
                // getTotalCount as in getHistoryListInfo.
                sweeper.getSweeperHistoryData(deviceId,pageSize,offset,new IThingResultCallback<SweeperHistory>(){

                    @Override
                    public void onSuccess(SweeperHistory result) {
                        List<SweeperHistoryBean> bean = result.getDatas();
                        LogUtil.logDebugTagged(className, "HistoryonSuccess:" + bean.size());

                        List<SweeperHistoryBean> bean1=sweeperHistoryLiveData.getValue();
                        if (bean1==null)
                            bean1=new ArrayList<>();
                        if (!isRefresh) {
                            bean1.addAll(bean);
                        }else {
                            bean1=bean;
                        }
                        // Unlike the cloud path, the list is published once per branch: trimmed
                        // when complete, or as it stands while more remain.
                        if (bean1.size() >= result.getTotalCount()) {
                            sweeperHistoryLiveData.setValue(bean1.subList(0, result.getTotalCount()));
                            hasMoreLiveData.setValue(false);
                            computeStats(sweeperHistoryLiveData.getValue(), null);

                        } else {
                            hasMoreLiveData.setValue(true);
                            sweeperHistoryLiveData.setValue(bean1);
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        hasMoreLiveData.setValue(false);
                        sweeperHistoryLiveData.setValue(sweeperHistoryLiveData.getValue());
                        LogUtil.logDebugTagged(className, "HistoryonError:" + errorMessage);
                    }
                });

            }
        });
    }

    /**
     * Either list may be null, and callers pass one of them. When both are given, the second block
     * resets the duration, area and recent totals and overwrites cleanCount, but latestTime keeps
     * the larger value from both.
     */
    public void computeStats(@Nullable List<SweeperHistoryBean> historyBeans,
                              @Nullable List<HistoryClearListBean.DatasEntity> historyListInfoBeans) {
        // These locals hide the same-named fields, so the running totals of the
        // getSweeperHistoryListInfoCoolkit path are not changed here.
        int totalArea=0,cleanCount=0,totalDuration=0;
        int recentDuration=0;
        long latestTime=0;
        if (historyBeans != null) {
            for (SweeperHistoryBean bean : historyBeans) {
                String beanStr = bean.getExtend();
                // extend is split on '_': part 3 is the duration, part 4 the area, and part 1 plus
                // the first six characters of part 2 form a yyyyMMddHHmmss time. Entries with
                // fewer than seven parts are skipped, yet cleanCount below still counts them.
                if (TextUtils.isEmpty(beanStr) || beanStr.split("_").length < 7){
                    continue;
                }
                String[] extendArray = beanStr.split("_");
                totalDuration += Integer.parseInt(extendArray[3]);
                totalArea += Integer.parseInt(extendArray[4]);
                // The time is divided by 1000 before it is compared with baseTime, the same scale
                // used for the entity-based times below.
                long time=(TimeUtils.parseDate(extendArray[1] + extendArray[2].substring(0, 6), "yyyyMMddHHmmss")/1000);
                if (time>baseTime)
                    recentDuration += Integer.parseInt(extendArray[3]);
                latestTime=Math.max(latestTime, time);
            }
            cleanCount=historyBeans.size();
        }

        if (historyListInfoBeans != null) {
            recentDuration=0;
            totalDuration=0;
            totalArea=0;
            long time=0;
            // getValue is decoded by its length; values of any length other than 3, 6, 11, 15, 18
            // or 23 add nothing but still count in cleanCount.
            for (HistoryClearListBean.DatasEntity bean: historyListInfoBeans) {
                String duration = bean.getValue();
                // Length 3: the whole value is the duration, and the start time is gmtCreate minus
                // that many minutes; '045' subtracts 2,700,000 ms before dividing by 1000.
                if (duration.length()==3){
                    totalDuration += Integer.parseInt(duration);
                    time=(bean.getGmtCreate()-(Integer.parseInt(duration)*60000))/1000;
                    if (time>baseTime)
                        recentDuration += Integer.parseInt(duration);
                    latestTime=Math.max(latestTime, time);
                }else if (duration.length()==6){
                    totalDuration += Integer.parseInt(duration.substring(0,3));
                    totalArea += Integer.parseInt(duration.substring(3,6));
                    time=(bean.getGmtCreate()-(Long.parseLong(duration.substring(0,3))*60*1000))/1000;
                    if (time>baseTime)
                        recentDuration += Integer.parseInt(duration.substring(0,3));
                    latestTime=Math.max(latestTime, time);
                }else if (duration.length()==11){
                    totalDuration += Integer.parseInt(duration.substring(0,3));
                    totalArea += Integer.parseInt(duration.substring(3,6));
                    time=(bean.getGmtCreate()-(Integer.parseInt(duration.substring(0,3))*60*1000))/1000;
                    if (time>baseTime)
                        recentDuration += Integer.parseInt(duration.substring(0,3));
                    latestTime=Math.max(latestTime, time);
                }else if (duration.length()==15){
                    String duration1=duration.substring(12,15);
                    totalDuration += Integer.parseInt(duration1);
                    time=TimeUtils.parseDate(duration.substring(0, 4) + "-" +
                            duration.substring(4, 6) + "-" + duration.substring(6, 8) +
                            " " + duration.substring(8, 10) + ":" + duration.substring(10, 12), "yyyy-MM-dd HH:mm")/1000;
                    if (time>baseTime)
                        recentDuration += Integer.parseInt(duration1);
                    latestTime=Math.max(latestTime, time);
                }else if (duration.length()==18||duration.length()==23){
                    String duration1=duration.substring(12,15);
                    totalDuration += Integer.parseInt(duration1);
                    totalArea += Integer.parseInt(duration.substring(15,18));
                    time=TimeUtils.parseDate(duration.substring(0, 4) + "-" +
                            duration.substring(4, 6) + "-" + duration.substring(6, 8) +
                            " " + duration.substring(8, 10) + ":" + duration.substring(10, 12), "yyyy-MM-dd HH:mm")/1000;
                    if (time>baseTime)
                        recentDuration += Integer.parseInt(duration1);
                    latestTime=Math.max(latestTime, time);
                }
            }
            cleanCount=historyListInfoBeans.size();
        }

      // The latest time handed on is never lower than baseTime.
      if (callback != null)
          callback.onStatsUpdated(totalDuration, totalArea, cleanCount,recentDuration, Math.max(baseTime, latestTime));
      // Only a positive recent duration is reported, so a list with no entries after baseTime
      // posts nothing.
      if (recentDuration>0)
          reportHepaWorkTime(homeDeviceId,deviceId,recentDuration, Math.max(baseTime, latestTime));
    }

    /**
     * Posts the recent work time and time together with the device ids and the current home id; a
     * success sets reported and broadcasts an ACTION_UPDATE_DEVICE event, while an error is only
     * logged.
     */
    public void reportHepaWorkTime(String homeDeviceId,String deviceId,int workTime,long thirdCreateTime) {
        if (reported)
            return;
        String currentHomeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder()
                .url(Config.URL.homeDeviceReportHepaWorkRecordUrl)
                .param("home_device_id", homeDeviceId)
                .param("home_id", currentHomeId)
                .param("third_dev_id", deviceId)
                .param("work_time", workTime)
                .param("third_create_time", thirdCreateTime)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        reported=true;
                        LogUtil.logError("----海帕上报：OK--" + response.toString());
                        EventBus.getDefault().post(new EventBusBean("ACTION_UPDATE_DEVICE"));
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.logError("----海帕上报：err--" + msg);
                    }
                }).build().post();
    }

    /**
     * Receives the totals from computeStats and from the end of the
     * getSweeperHistoryListInfoCoolkit chain.
     */
    public interface OnCallHepa{
        void onStatsUpdated(int totalDuration, int totalArea, int cleanCount, int recentDuration, long latestTime);
    }
}
