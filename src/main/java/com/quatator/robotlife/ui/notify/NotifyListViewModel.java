/*
 * Loads and publishes three kinds of notification content, picked by an integer tag in
 * refreshByType: per-home device fault groups, a device message feed, and a paged server
 * notification list. For faults, loadHomes fetches the home list and hands the homes that have
 * devices to loadHomeDevices, which requests them one at a time. It builds one group per home, a
 * header entry followed by device entries, and queryDeviceFaultLogs later sets red points from
 * each device's operation log. For messages, loadMessages pages the ThingHomeSdk message list and,
 * for the coolkit brand, merges in server messages through requestCoolkitNotifyList and
 * mergeAndSortMessages. Results reach observers through the MutableLiveData fields, and fault
 * red-point state is also broadcast over EventBus.
 */
package com.quatator.robotlife.ui.notify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.IFailureNew;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.FaultInfoBean;
import com.quatator.robotlife.bean.HomeDeviceFaultInfoBean;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.bean.HomeDeviceListBean;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.bean.HomeListBean;
import com.quatator.robotlife.bean.NotifyInfoBean;
import com.quatator.robotlife.bean.NotifyListBaen;
import com.quatator.robotlife.bean.NotifyListCoolkitBean;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NotifyListViewModel extends BaseViewModel {
    /**
     * Wall-clock milliseconds of the last accepted loadHomes call; any call less than 1000 ms
     * later is dropped.
     */
    public long lastHomeRequestTime;

    public boolean isFaultRedPoint() {
        return faultRedPoint;
    }

    /**
     * Only updateFaultRedPoint writes this, and only for a non-empty group list, so an empty list
     * leaves the previous value in place.
     */
    public boolean faultRedPoint;

    /**
     * Each element is a List of HomeDeviceFaultInfoBean: index 0 is the home header, and the rest
     * are that home's devices. It is cleared whenever a device pass starts at index 0.
     */
    public List deviceFaultGroups = new ArrayList<>();
    /**
     * True while a device pass is running; it stops a second pass from starting at index 0.
     */
    public boolean loadingDevices;
    /**
     * The list instance published by faultGroupList. refreshDisplayedGroups clears and refills
     * this same instance from deviceFaultGroups.
     */
    public List displayedGroups = new ArrayList<>();

    /**
     * Stays false until a home list with at least one device home arrives. While it is false, each
     * kept home gets initHome and the device pass is delayed.
     */
    public boolean homesLoaded;

    /**
     * 标签Id
     */
    public int notifyType;

    // 消息列表
    public MutableLiveData<List> messageList = new MutableLiveData<>();

    /**
     * Accumulated server notifications: a refresh replaces the list, and a load-more appends to
     * it.
     */
    public MutableLiveData<List> notifyInfoList = new MutableLiveData<>();

    /**
     * Data from the latest notification page, or null before the first success; its total_page
     * drives paging.
     */
    public NotifyListBaen.DataEntity listData;

    /**
     * One-based page number sent as cur_page.
     */
    public int currentPage = 1;

    /**
     * Coolkit paging state. A value of -1 means coolkit messages are exhausted, so
     * requestCoolkitNotifyList only merges and sorts without a request. It resets to 0 on a
     * coolkit refresh and to 1 when loadMessages starts at offset 0.
     */
    public int coolkitPage = 1;
    /**
     * Becomes false once an SDK page returns fewer than 20 messages.
     */
    public boolean hasMoreMessages = true;

    /**
     * Cursor sent as last_id to the coolkit endpoint; 0 starts from the beginning.
     */
    public int lastId = 0;

    /**
     * 标记信息是否还有加载更多标志位
     */
    public MutableLiveData<Boolean> hasMore = new MutableLiveData<>();

    /**
     * 待处理消息数量
     */
    public MutableLiveData<Integer> waitToDealNum = new MutableLiveData<>();

    /**
     * Receives the SDK error text from loadMessages.
     */
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();

    // 故障消息列表
    public MutableLiveData<List> faultGroupList = new MutableLiveData<>();

    /**
     * Throttled: a call at t=5000 ms after one at t=4500 ms returns at once, because 500 < 1000.
     * On success, homes whose device_number is "0" are dropped.
     */
    public void loadHomes() {
        if (System.currentTimeMillis() - lastHomeRequestTime < 1000) {
            return;
        }
        lastHomeRequestTime = System.currentTimeMillis();

        RestClient.builder()
                .url(Config.URL.homeListUrlV2)
                .success(new JsonSuccess<HomeListBean>() {
                    @Override
                    public void onSuccess(HomeListBean response) {
                        // A null or empty response leaves the groups and faultGroupList untouched.
                        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                            List<HomeInfoBean> homeListBeans = new ArrayList<>();

                            for (HomeInfoBean homeInfoBean : response.getData()) {
                                // The count is compared as a string, so any other value, null
                                // included, keeps the home.
                                if (!"0".equals(homeInfoBean.getDevice_number())) {
                                    homeListBeans.add(homeInfoBean);
                                    // initHome is issued only before the first successful load,
                                    // once per kept home.
                                    if (!homesLoaded) {
                                        initHome(homeInfoBean.getThird_home_id_tuya());
                                    }
                                }
                            }

                            if (!homeListBeans.isEmpty()) {
                                if (!homesLoaded) {
                                    // The first pass starts 1000 ms after the initHome requests
                                    // are issued; later passes start at once.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadHomeDevices(homeListBeans, 0);
                                        }
                                    }, 1000);
                                } else {
                                    loadHomeDevices(homeListBeans, 0);
                                }

                                // Set right after scheduling, so the delayed Runnable runs with
                                // the flag already true.
                                homesLoaded = true;
                            } else {
                                // No home has devices, so the groups are cleared and published
                                // empty.
                                deviceFaultGroups.clear();
                                faultGroupList.setValue(deviceFaultGroups);
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errorCode, String message) {
                        // Both error paths set loadingLiveData to true, the same as
                        // handleNotifyError.
                        loadingLiveData.setValue(true);
                    }
                })
                .failureNew(new IFailureNew() {
                    @Override
                    public void onFailureMessage(String message) {
                        loadingLiveData.setValue(true);
                    }
                })
                .build().execute();
    }

    /**
     * Walks the homes one request at a time, with i as the index of the current home. A pass
     * starts only at i == 0 and then clears the groups. A new pass is refused while loadingDevices
     * is set, and the flag is set as soon as a pass starts. list must be non-empty and
     * i in range, or list.get throws.
     */
    public void loadHomeDevices(List<HomeInfoBean> list, int i) {
        if (loadingDevices && i == 0) {
            return;
        }

        if (i == 0) {
            loadingDevices = true;
            deviceFaultGroups.clear();
        }

        // The home at index i is fetched here; its fields are read again inside the callback.
        HomeInfoBean homeInfoBean = list.get(i);
        String homeId = homeInfoBean.getHome_id();

        RestClient.builder()
                .url(Config.URL.homeDeviceListUrlV8)
                .params("home_id", homeId)
                .success(new JsonSuccess<HomeDeviceListBean>() {
                    @Override
                    public void onSuccess(HomeDeviceListBean response) {
                        // Set again on every response, so the flag stays true until the pass ends
                        // on the last home or on an error.
                        loadingDevices = true;
                        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                            List<HomeDeviceFaultInfoBean> homeFaultInfoList = new ArrayList<>();

                            // Header entry for the group: it carries only the home name, role and
                            // creator, never a device id.
                            HomeDeviceFaultInfoBean homeFaultInfo = new HomeDeviceFaultInfoBean();
                            homeFaultInfo.setHomeName(homeInfoBean.getName());
                            // Integer.parseInt throws NumberFormatException on a null or
                            // non-numeric role.
                            homeFaultInfo.setRole(Integer.parseInt(homeInfoBean.getRole()));

                            HomeInfoBean.Creator userCreator = homeInfoBean.getCreator();
                            // Without a creator, the header keeps no user name or icon.
                            if (homeInfoBean.getCreator() != null) {
                                homeFaultInfo.setUserName(userCreator.getAccount());
                                homeFaultInfo.setUserIconUrl(userCreator.getAvatar());
                            }

                            homeFaultInfoList.add(homeFaultInfo);

                            for (HomeDeviceInfoBean deviceInfo : response.getData()) {
                                String model = deviceInfo.getDevice_model_name_for_show();
                                DeviceBean device = DeviceManagerUtils.getDeviceBean(deviceInfo.getThird_dev_id());
                                // Devices that DeviceManagerUtils returns no DeviceBean for are
                                // skipped, as is the model name "L3".
                                if (device != null && !"L3".equals(model)) {
                                    HomeDeviceFaultInfoBean deviceFaultInfo = new HomeDeviceFaultInfoBean();
                                    // The log query is asynchronous, and its callback reads the
                                    // device id that the setters below fill in.
                                    queryDeviceFaultLogs(homeFaultInfo, deviceFaultInfo, deviceInfo.getThird_dev_id(), deviceInfo.getNavigation_type());
                                    deviceFaultInfo.setDeviceIconUrl(deviceInfo.getPic());
                                    deviceFaultInfo.setDeviceName(deviceInfo.getName());
                                    deviceFaultInfo.setDeviceModel(deviceInfo.getDevice_model_name_for_show());
                                    deviceFaultInfo.setDeviceId(deviceInfo.getThird_dev_id());
                                    deviceFaultInfo.setDeviceType(deviceInfo.getNavigation_type());
                                    deviceFaultInfo.setIotPlatform(deviceInfo.getHardware_sdk_source());
                                    deviceFaultInfo.setDeviceProductId(deviceInfo.getThird_product_id_tuya());
                                    deviceFaultInfo.setHomeDeviceInfoBean(deviceInfo);
                                    deviceFaultInfo.setOnline(device.getIsOnline());
                                    homeFaultInfoList.add(deviceFaultInfo);
                                }
                            }

                            // A size above 1 means at least one device was kept beyond the header;
                            // otherwise the home adds no group.
                            if (homeFaultInfoList.size() > 1) {
                                deviceFaultGroups.add(homeFaultInfoList);
                            }
                        }

                        // The next home is requested only after this response arrives, so groups
                        // follow list order. For 3 homes, i runs 0, 1, 2, and the pass ends after
                        // i=2.
                        if (i < list.size() - 1) {
                            loadHomeDevices(list, i + 1);
                        } else {
                            // At the end of the pass, the flag is cleared, the groups are
                            // published, and hasMore is set false because this tab has no paging.
                            loadingDevices = false;
                            refreshDisplayedGroups();
                            hasMore.setValue(false);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errorCode, String message) {
                        // An error ends the whole walk: later homes are not requested, and the
                        // groups gathered so far are published.
                        loadingDevices = false;
                        refreshDisplayedGroups();
                        hasMore.setValue(false);
                    }
                })
                .failureNew(new IFailureNew() {
                    @Override
                    public void onFailureMessage(String message) {
                        loadingDevices = false;
                        refreshDisplayedGroups();
                        hasMore.setValue(false);
                    }
                })
                .build().execute();
    }

    /**
     * 消息列表查询接口
     *
     * @param isRefresh 是否刷新
     */
    public final void loadNotifyPage(boolean isRefresh) {
        // The page resets to 1 on a refresh. Otherwise it advances by one while below total_page
        // and stays on the last page once reached, so a repeat call requests that page again.
        if(isRefresh){
            currentPage = 1;
        }else {
            if(listData != null){
                if(currentPage < listData.getTotal_page()){
                    currentPage = currentPage + 1;
                }
            }
        }

        // Each call asks for 50 items per page, with last_request_time fixed at 0.
        RestClient.builder()
                .url(Config.URL.userGetMessageListUrlV2)
                .params("last_request_time", 0)
                .params("cur_page", currentPage)
                .params("page_size", 50)
                .success(new JsonSuccess<NotifyListBaen>() {
                    @Override
                    public void onSuccess(NotifyListBaen response) {
                        // Replaced on every response, so total_page always comes from the latest
                        // page.
                        listData = response.getData();
                        int wait_to_deal_num = listData.getWait_to_deal_num();
                        waitToDealNum.setValue(wait_to_deal_num);
                        List<NotifyInfoBean> notifyDataList = (List<NotifyInfoBean>) notifyInfoList.getValue();
                        List<NotifyInfoBean>  datas = listData.getList();
                        // On a load-more, the items are appended to the existing list instance and
                        // it is set again. A refresh, or a missing list, publishes the page list
                        // alone.
                        if(notifyDataList != null && !isRefresh){
                            notifyDataList.addAll(datas);
                            notifyInfoList.setValue(notifyDataList);
                        }else {
                            notifyInfoList.setValue(datas);
                        }
                        // With total_page 3, page 3 sets hasMore false, and pages 1 and 2 set it
                        // true.
                        if(currentPage >= listData.getTotal_page() ){
                            hasMore.setValue(false);
                        }else {
                            hasMore.setValue(true);
                        }
                    }
                })
                .error((errorCode, message) -> handleNotifyError(errorCode, message))
                .failure(() -> handleNotifyComplete())
                .build()
                .execute();

    }

    /**
     * 获取酷宅消息
     */
    public final void requestCoolkitNotifyList(boolean isRefresh, List<MessageBean> datas) {
        // Once coolkit is exhausted, the given list is copied into an empty list, sorted and
        // published with no request.
        if (coolkitPage == -1) {
            List<MessageBean> temp = new ArrayList<>();
            mergeAndSortMessages(temp, datas);
            return;
        }

        // A refresh restarts the coolkit cursor at 0.
        if (isRefresh) {
            lastId = 0;
            coolkitPage = 0;
        }

        RestClient.builder()
                .url(Config.URL.coolkitGetMessageListUrlV2)
                .params("last_id", lastId)
                .params("limit", 1000)
                .success(new JsonSuccess<NotifyListCoolkitBean>() {
                    @Override
                    public void onSuccess(NotifyListCoolkitBean response) {
                        List<MessageBean> messageList = new ArrayList<>();
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        NotifyListCoolkitBean.DataEntity entity = response.getData();
                        // A full page of 1000 means more may follow, so the cursor moves to
                        // last_id. A shorter page ends coolkit paging by setting coolkitPage to
                        // -1.
                        if (entity.getList().size() == 1000) {
                            lastId = entity.getLast_id();
                            coolkitPage++;
                            hasMore.setValue(true);
                        } else {
                            lastId = 0;
                            coolkitPage = -1;
                            if (Boolean.FALSE.equals(hasMore.getValue())) {
                                hasMore.setValue(false);
                            }
                        }

                        List<NotifyListCoolkitBean.NotifyInfo> list = entity.getList();
                        if (list.size() > 0) {
                            for (NotifyListCoolkitBean.NotifyInfo info : list) {
                                MessageBean messageBean = new MessageBean();
                                messageBean.setIcon(info.getPic());
                                messageBean.setMsgTypeContent(info.getTitle());
                                messageBean.setMsgContent(info.getContent());
                                // addtime is in seconds and is scaled to milliseconds.
                                // SimpleDateFormat uses the default locale and time zone.
                                messageBean.setDateTime(format.format(new Date(info.getAddtime() * 1000L)));
                                // The raw addtime is kept as the sort key used by
                                // mergeAndSortMessages.
                                messageBean.setTime(info.getAddtime());
                                messageList.add(messageBean);
                            }
                        }

                        // The SDK messages in datas are added to this list, and the combined list
                        // is published newest first.
                        mergeAndSortMessages(messageList, datas);
                    }
                })
                .error((errorCode, message) -> handleCoolkitError(datas, errorCode, message))
                .failure(() -> handleCoolkitComplete(datas))
                .build()
                .execute();
    }

    /**
     * clearCache true reloads from offset 0; false continues after the cached messages.
     */
    public void loadMessages(boolean clearCache) {
        List<MessageBean> cachedMessages = (List<MessageBean>) messageList.getValue();

        // When the SDK is exhausted and no reload is asked for, only coolkit is queried, with the
        // cached list.
        if (!clearCache && !hasMoreMessages) {
            requestCoolkitNotifyList(false, cachedMessages);
        } else {
            // The offset is the number of cached messages. With 40 cached, the request covers
            // positions 40 onward, 20 at a time.
            int offset = (cachedMessages != null && !clearCache) ? cachedMessages.size() : 0;
            // Starting at offset 0 also restarts coolkit paging.
            if (offset == 0) {
                lastId = 0;
                coolkitPage = 1;
            }

            ThingHomeSdk.getMessageInstance().getMessageList(offset, 20, new IThingDataCallback<MessageListBean>() {
                @Override
                public void onSuccess(MessageListBean result) {
                    List<MessageBean> newMessages = result.getDatas();

                    if (cachedMessages != null && !clearCache) {
                        // Appends in place to the list that is already the LiveData value.
                        cachedMessages.addAll(newMessages);

                        // For the coolkit brand, publishing waits for the coolkit response, its
                        // error handler, or its failure handler.
                        if (Config.Coolkit.isCoolkitBrand) {
                            requestCoolkitNotifyList(clearCache, cachedMessages);
                        } else {
                            messageList.setValue(cachedMessages);
                        }
                    } else {
                        if (Config.Coolkit.isCoolkitBrand) {
                            requestCoolkitNotifyList(clearCache, newMessages);
                        } else {
                            messageList.setValue(newMessages);
                        }
                    }

                    // Fewer than 20 results marks Thing messages as exhausted, and the request
                    // above asks for 20 per call. Once hasMoreMessages is false, a non-clearing
                    // load skips the Thing SDK and asks only coolkit.
                    if (newMessages.size() < 20) {
                        hasMore.setValue(false);
                        hasMoreMessages = false;
                    } else {
                        hasMore.setValue(true);
                        hasMoreMessages = true;
                    }

                    LogUtil.logDebugTagged("rxhttp", JSON.toJSONString(newMessages));
                }

                @Override
                public void onError(String code, String message) {
                    // On an SDK error, the message is published, paging stops, and loadingLiveData
                    // is set true.
                    errorMessage.setValue(message);
                    hasMore.setValue(false);
                    loadingLiveData.setValue(true);
                }
            });
        }
    }

    /**
     * Asks the SDK for up to 500 log entries from offset 0 for one device. The dpIds value is "28"
     * for IOTConfig.RobotType.modelTwo and "18" otherwise. Only a matching fault changes state.
     */
    public void queryDeviceFaultLogs(HomeDeviceFaultInfoBean homeFaultInfo, HomeDeviceFaultInfoBean deviceFaultInfo, String deviceId, int deviceType) {
        String dpIds = (deviceType == IOTConfig.RobotType.modelTwo) ? "28" : "18";
        Map<String, Object> params = new HashMap<>();
        params.put("devId", deviceId);
        params.put("dpIds", dpIds);
        params.put("offset", 0);
        params.put("limit", 500);

        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", params, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The response string is parsed as a JSON object, and its "dps" entry, when
                // present, is parsed as an array of FaultInfoBean.
                JSONObject jsonObject = JSON.parseObject(response);
                Object dpsObject = jsonObject.get("dps");
                if (dpsObject != null) {
                    List<FaultInfoBean> faultList = JSON.parseArray(dpsObject.toString(), FaultInfoBean.class);

                    for (FaultInfoBean faultInfo : faultList) {
                        // A fault counts when its value is above 0 and its timestamp is newer than
                        // the fault time stored for the device. The first match sets both red
                        // points and ends the scan. A non-numeric value makes parseLong throw.
                        if (Long.parseLong(faultInfo.getValue()) > 0 && (faultInfo.getTimeStamp() > SharedPrefs.getInstance().getFaultTime(deviceFaultInfo.getDeviceId()))) {
                            deviceFaultInfo.setShowRedPoint(true);
                            homeFaultInfo.setShowRedPoint(true);
                            // Each device whose log matches triggers its own republish, so red
                            // points appear as replies arrive.
                            refreshDisplayedGroups();
                            return;
                        }
                    }
                }
            }

            // On an error, this device's and home's red points are left unchanged.
            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * A tag of 1 loads messages, 0 loads fault groups (isRefresh is not passed to loadHomes), and
     * any other value loads server notifications.
     */
    public void refreshByType(int tag, boolean isRefresh) {
        this.notifyType = tag;
        LogUtil.logDebugTagged("notify", "type:" + tag + "---refresh:" + isRefresh);
        if (tag == 1) {
            loadMessages(isRefresh);
        } else if (tag == 0) {
            loadHomes();
        } else {
            loadNotifyPage(isRefresh);
        }
    }

    public void initHome(String homeId) {
        // Long.parseLong throws NumberFormatException on a null or non-numeric home id.
        HomeManagerUtils.getHomeDetail(Long.parseLong(homeId), new HomeManagerUtils.InitHomeCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    public int getNotifyType() {
        return notifyType;
    }

    /**
     * Error code and message are not used; only loadingLiveData is set to true.
     */
    public final void handleNotifyError(int errorCode, String message) {
        loadingLiveData.setValue(true);
    }

    /**
     * Called on request failure; sets loadingLiveData to false.
     */
    public final void handleNotifyComplete() {
        loadingLiveData.setValue(false);
    }

    /**
     * Publishes the SDK messages as given, without coolkit entries or sorting.
     */
    public final void handleCoolkitError(List datas, int errorCode, String message) {
        messageList.setValue(datas);
    }

    public final void handleCoolkitComplete(List datas) {
        messageList.setValue(datas);
    }

    // 按时间倒序合并消息
    public final void mergeAndSortMessages(List<MessageBean> messageList,List<MessageBean> datas){
        // The parameter shadows the messageList field, so this.messageList below is the LiveData.
        // Null datas publishes nothing; otherwise the parameter list is extended in place.
        if (datas != null) {
            if (datas.size() > 0) {
                messageList.addAll(datas);
            }

            // Sorted newest first: times 100, 300, 200 become 300, 200, 100. Collections.sort is
            // stable, so equal times keep their order.
            Collections.sort(messageList, new Comparator<MessageBean>() {
                @Override
                public int compare(MessageBean a, MessageBean b) {
                    return Long.compare(b.getTime(), a.getTime());
                }
            });

            this.messageList.setValue(messageList);
        }
    }

    // Refresh and Red Point
    public void refreshDisplayedGroups() {
        // The same instance is refilled; LiveData.setValue still notifies observers with an
        // unchanged reference.
        displayedGroups.clear();
        displayedGroups.addAll(deviceFaultGroups);
        faultGroupList.setValue(displayedGroups);
        updateFaultRedPoint(displayedGroups);
    }

    public void updateFaultRedPoint(List faultGroups) {
        // An empty list posts no events and keeps the old faultRedPoint.
        if (!faultGroups.isEmpty()) {
            boolean hasFault = false;
            for (Object faultGroup : faultGroups) {
                List<HomeDeviceFaultInfoBean> faultGroupList = (List<HomeDeviceFaultInfoBean>) faultGroup;
                for (HomeDeviceFaultInfoBean fault : faultGroupList) {
                    // Entries with an empty device id, such as the home header, which is never
                    // given one, do not count.
                    if (fault.isShowRedPoint() && !TextUtils.isEmpty(fault.getDeviceId())) {
                        hasFault = true;
                        break;
                    }
                }
                // The scan stops at the first device with a red point.
                if (hasFault) break;
            }
            faultRedPoint = hasFault;
            // Both events are posted on every non-empty check, carrying the string "true" or
            // "false".
            EventBus.getDefault().post(new EventBusBean("action_nav_fault_red_point",hasFault ?"true":"false"));
            EventBus.getDefault().post(new EventBusBean("action_fault_message_red_point",hasFault ?"true":"false"));
        }
    }

}
