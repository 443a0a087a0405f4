/*
 * Loads a device's scheduled cleaning timers and publishes them as Timer rows through
 * timersLiveData. loadTimingTasks picks the source. Platform type 4 posts a device-thing request
 * through RestClient, and other platforms ask DeviceManagerUtils and cache the result in
 * SharePrefsUtils. On the REST path, handleTimersResponse disables one-shot timers that are
 * already past, stores the cloud list in TuyaDeviceHandleUtils, and calls loadTimers to turn it
 * into rows with a display time, a seven-digit weekday mask and a mode/suction label; if any timer
 * changed, the list is sent back over WebSocketUtils. REST errors and failures retry after one
 * second, limited by a shared retryCount.
 */
package com.quatator.robotlife.ui.device.timing_task_list;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.bean.Timer;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDpValueEnumBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.DeviceInfoCoolkitBean;
import com.quatator.robotlife.bean.DeviceInfoListCoolkitBean;
import com.quatator.robotlife.uitils.DateUtil;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimingTaskListViewModel extends BaseViewModel {
    /**
     * Observers get null for no timers or an unparseable response, and otherwise a list of Timer.
     */
    public MutableLiveData timersLiveData = new MutableLiveData<ArrayList<Timer>>();
    /**
     * Shared by the error and failure paths, so both count toward one limit. Every response resets
     * it to 0.
     */
    public int retryCount;


    public final void handleTimersResponse(Object response) {
        retryCount = 0;
        if (response != null) {
            try {
                // Only the first entry of thingList is used. An empty list or any parse failure
                // drops into the catch and posts null.
                DeviceInfoCoolkitBean deviceInfoCoolkitBean = JSON.parseObject(response.toString(), DeviceInfoListCoolkitBean.class).getThingList().get(0);
                List<DeviceInfoCoolkitBean.Timers> timersClouds = deviceInfoCoolkitBean.getItemData().getParams().getTimers();
                // Posts null but keeps going; loadTimers then sees the empty list and posts null
                // again.
                if (timersClouds.isEmpty()) {
                    timersLiveData.setValue(null);
                }
                boolean isNeedUpdataTimer = false;
                for (DeviceInfoCoolkitBean.Timers timer : timersClouds) {
                    // A one-shot timer whose UTC time has passed but is still enabled is switched
                    // off locally, so the list shows it as spent.
                    if ("once".equals(timer.getType()) && DateUtil.parseUtcTime(timer.getAt()) < System.currentTimeMillis() && timer.getEnabled() == 1) {    //需要同步状态
                        isNeedUpdataTimer = true;
                        timer.setEnabled(0);
                    }
                }
                // Must run before loadTimers, which reads its input from this shared list rather
                // than from a parameter.
                TuyaDeviceHandleUtils.getInstance().setTimerList(timersClouds);
                loadTimers();
                if (isNeedUpdataTimer) {
                    // The whole list, unchanged entries included, is pushed only when at least one
                    // timer was disabled above.
                    uploadTimers(timersClouds);
                }
            } catch (Exception e) {
                timersLiveData.setValue(null);
            }
        }
    }

    public final void handleRequestError(String deviceId, boolean isGroup, int code, String msg) {
        // The check comes before the increment, so counts 0 and 1 retry and the third consecutive
        // error gives up. That makes three requests at most, e.g. 0→retry, 1→retry, 2→report.
        if (retryCount < 2) {              //错误重试2次
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchItemData(deviceId, isGroup);
                }
            }, 1000);
        } else {
            // When retries run out, loadingLiveData is set to true and the final code and message
            // are reported.
            loadingLiveData.setValue(true);
            LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit device_thing", "code = " + code + "; msg = " + msg);
        }
        retryCount++;
    }

    public final void handleRequestEnd(String deviceId, boolean isGroup) {
        // Same retry rule as handleRequestError, but without the event report.
        if (retryCount < 2) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchItemData(deviceId, isGroup);
                }
            }, 1000);
        } else {
            loadingLiveData.setValue(true);
        }
        retryCount++;
    }

    public void fetchItemData(String deviceId, boolean isGroup) {
        List<JSONObject> thingList = new ArrayList<>();
        JSONObject object = new JSONObject();
        JSONObject thingObject = new JSONObject();
        // A group is sent as itemType 2 and a single device as 1. The body is
        // {"thingList":[{"itemType":…,"id":…}]}, and retries resend it with the same arguments.
        thingObject.put("itemType", isGroup ? 2 : 1);
        thingObject.put("id", deviceId);
        thingList.add(thingObject);
        object.put("thingList", thingList);
        RestClient.builder()
                .url(Config.CoolkitUrl.deviceThingUrl)
                .raw(object.toJSONString())
                .success((response) -> {
                    handleTimersResponse(response);
                }).error((code, msg) -> {
                    handleRequestError(deviceId, isGroup, code, msg);
                }).failure(() -> {
                    handleRequestEnd(deviceId, isGroup);
                }).build().post();
    }

    /**
     * 加载定时任务
     */
    public final void loadTimers() {
        ArrayList<Timer> timers = new ArrayList<>();
        List<DeviceInfoCoolkitBean.Timers> list = TuyaDeviceHandleUtils.getInstance().getTimerList();
        // A missing or empty stored list posts null and builds no rows.
        if (list == null || list.size() == 0) {
            timersLiveData.setValue(null);
            return;
        }
        for (DeviceInfoCoolkitBean.Timers item : list) {
            String time = "";
            StringBuilder loops = new StringBuilder();
            Timer timer = new Timer();
            int state = item.getEnabled();
            // One-shot timers show the UTC time formatted as HH:mm in the default time zone. Their
            // mask is seven zeros, meaning no repeat days.
            if ("once".equals(item.getType())) {   //单次任务
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                long date = DateUtil.parseUtcTime(item.getAt());
                time = simpleDateFormat.format(new Date(date));
                loops.append("0000000");
            } else {        //重复定时任务
                // localAt is split on spaces. Field 0 is minutes, field 1 is hours and field 4 is
                // a comma list of weekdays with 0 as Sunday. Example: "5 8 * * 1,3,0" gives time
                // "08:05" and loops "1101000". With fewer than five fields, both time and loops
                // stay empty.
                String localAt = item.getLocalAt();
                if (!TextUtils.isEmpty(localAt)) {
                    String[] data = localAt.split(" ");
                    if (data.length >= 5) {
                        String minStr = data[0];
                        // Pads a single digit so 8 becomes "08".
                        if (data[0].length() <= 1) {
                            minStr = "0" + data[0];
                        }
                        String hourStr = data[1];
                        if (data[1].length() <= 1) {
                            hourStr = "0" + data[1];
                        }
                        time = hourStr + ":" + minStr;
                        String loop = data[4];
                        if (!TextUtils.isEmpty(loop)) {
                            String[] loopWeeks = loop.split(",");
                            int length = loopWeeks.length;
                            String week1 = "0";
                            String week2 = "0";
                            String week3 = "0";
                            String week4 = "0";
                            String week5 = "0";
                            String week6 = "0";
                            String week7 = "0";
                            for (int i = 0; i < length; i++) {
                                String weekStr = loopWeeks[i];
                                // Day values outside 0–6 are ignored and leave their position at
                                // "0".
                                if ("0".equals(weekStr)) {
                                    week7 = "1";
                                } else if ("1".equals(weekStr)) {
                                    week1 = "1";
                                } else if ("2".equals(weekStr)) {
                                    week2 = "1";
                                } else if ("3".equals(weekStr)) {
                                    week3 = "1";
                                } else if ("4".equals(weekStr)) {
                                    week4 = "1";
                                } else if ("5".equals(weekStr)) {
                                    week5 = "1";
                                } else if ("6".equals(weekStr)) {
                                    week6 = "1";
                                }
                            }
                            // The mask starts on Sunday, so day 0 goes first and day 6 goes last.
                            loops.append(week7);   //SU
                            loops.append(week1);   //MO
                            loops.append(week2);
                            loops.append(week3);
                            loops.append(week4);
                            loops.append(week5);
                            loops.append(week6);   //SA
                        }
                    }
                }
            }
            // dpId and remark carry the raw mode and wind numbers as strings next to the display
            // label.
            int mode = item.getDoParams().getMode();
            int wind = item.getDoParams().getWind();
            String valueStr = buildModeDesc(mode, wind);
            timer.setTime(time);
            timer.setLoops(loops.toString().trim());
            timer.setStatus(state);
            timer.setValue(valueStr);
            timer.setTimerId(item.getmId());
            timer.setDpId(String.valueOf(mode));
            timer.setRemark(String.valueOf(wind));
            timers.add(timer);
        }
        // After this call the shared list holds these Timer objects, not the cloud timers read at
        // the top.
        TuyaDeviceHandleUtils.getInstance().setTimerList(timers);
        timersLiveData.setValue(timers);
    }

    /**
     * Returns "mode label | suction label". A mode without a case, including 2, falls back to
     * "smart". wind is used as a list index, so an index outside the gear list leaves the suction
     * label empty. Example: mode 3 and wind 1 give the description for "random", then " | ", then
     * the description at gear index 1.
     */
    public final String buildModeDesc(int mode, int wind) {
        String modeValue = "smart";
        switch (mode) {
            case 1:
                modeValue = "smart";
                break;
            case 3:
                modeValue = "random";
                break;
            case 4:
                modeValue = "wall_follow";
                break;
        }

        String windStr = "";
        DeviceFunConfigBean deviceFuncBean = SharePrefsUtils.getInstance().getWindPowerGear();
        if (deviceFuncBean != null) {
            List<DeviceDpValueEnumBean> dpValueEnumBeanList = deviceFuncBean.getFunc_dp_value_enum_list();
            for (int i = 0; i < dpValueEnumBeanList.size(); i++) {
                if (i == wind) {
                    windStr = dpValueEnumBeanList.get(i).getFunc_id_enum_desc();
                    break;
                }
            }
        }
        String modeStr = "";
        deviceFuncBean = SharePrefsUtils.getInstance().getWorkModel();
        if (deviceFuncBean != null) {
            List<DeviceDpValueEnumBean> dpValueEnumBeanList = deviceFuncBean.getFunc_dp_value_enum_list();
            for (int i = 0; i < dpValueEnumBeanList.size(); i++) {
                // There is no break here, so if several entries share the key, the last one wins.
                if (modeValue.equals(dpValueEnumBeanList.get(i).getFunc_id_enum())) {
                    modeStr = dpValueEnumBeanList.get(i).getFunc_id_enum_desc();
                }
            }
        }
        return modeStr + " | " + windStr;
    }


    public void loadTimingTasks(String deviceId) {
        // Platform type 4 uses the REST path only and returns early, so the DeviceManagerUtils
        // call never runs for it.
        if (SharedPrefs.getInstance().getPlatformType() == 4) {
            fetchItemData(deviceId, false);
            return;
        }
        DeviceManagerUtils.getTimerList(deviceId, new DeviceManagerUtils.TimingTaskCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                timersLiveData.setValue(list);
                if (list != null) {
                    SharePrefsUtils.getInstance().setTimerInfo(deviceId, list);
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                // Re-posts the previous list, or an empty one, so observers still get a callback
                // and drop out of any loading state.
                ArrayList timers = (ArrayList) timersLiveData.getValue();
                if (timers == null) {
                    timers = new ArrayList();
                }
                timersLiveData.setValue(timers);
                LogUtil.logDebugTagged("test",code+"--"+errorMsg);
                // Only these two error codes show a toast. Other codes are only logged.
                if ("AJAX_BROWSE_UUID_REPEAT".equals(code)) {
                    Toast.makeText(UIUtils.getCurrentContext(), R.string.request_repeat_tip, Toast.LENGTH_SHORT).show();
                } else if ("103".equals(code)) {
                    Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.timing_task_error_tip), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void uploadTimers(List<DeviceInfoCoolkitBean.Timers> timersClouds) {
        // The result is only logged on success and ignored on error, so no retry happens and no
        // error is shown.
        WebSocketUtils.getInstance().sendTimers(timersClouds,new WebSocketUtils.ResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logDebug("success");
            }

            @Override
            public void onError(String errText) {

            }
        });
    }
}
