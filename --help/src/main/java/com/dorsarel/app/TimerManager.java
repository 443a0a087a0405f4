package com.dorsarel.app;

import app.api.DeviceApiHolder;
import app.api.DeviceTransferUtil;
import app.data.ResourceStrings;

import com.dorsarel.contour.PresetTables;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.TimerTask2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 定时查询和清理管理
 */
public class TimerManager {
    public volatile static com.dorsarel.app.TimerManager instance;

    public static com.dorsarel.app.TimerManager getInstance() {
        if (instance == null) {
            synchronized (com.dorsarel.app.TimerManager.class) {
                if (instance == null) {
                    instance = new com.dorsarel.app.TimerManager();
                }
            }
        }
        return instance;
    }



    /**
     * 格式化成 dps字符串
     */
    public String formatTimers(Map dps) {
        // Each entry packs unit*10+posture. For example, 23 gives unit 2 and posture 3, shown as
        // unit 2's label followed by "4". Posture 0 appends only the label.
        int[] timerDps = ResourceStrings.getCurrentDevice().parsePaintParams(dps).unitCodes;
        // Null codes give "". Otherwise the labels are comma separated.
        if (timerDps == null)
            return EMPTY_STRING;
        StringBuilder stringBuilder = new StringBuilder();
        int len = timerDps.length;
        int unit;
        int posture;
        for (int i = 0; i < len; i++) {
            unit = timerDps[i] / 10;
            posture = timerDps[i] % 10;
             if (i > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(PresetTables.getUnitLabel(unit));
            //姿态
            if (posture > 0) {
                posture += 1;
                stringBuilder.append(posture);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Keeps LocationZone entries whose rangeMax is in filterUnit. A null rangeMax becomes -1, so
     * it matches only a -1 filter value. A null filter returns an empty list, not the input.
     */
    public List filterTimers(List timerList, int[] filterUnit) {
        List newList = new ArrayList();
        if (filterUnit == null) {
            return newList;
        }
        LocationZone location;
        int filterLen = filterUnit.length;
        Integer tempMode;
        int size = timerList.size();
        int unit;
        boolean needAdd;
        for (int i = 0; i < size; i++) {
            location = (LocationZone) timerList.get(i);
            tempMode = location.rangeMax;
            unit = tempMode == null ? -1 : tempMode.intValue();

            needAdd = false;
            for (int j = 0; j < filterLen; j++) {
                if (filterUnit[j] == unit) {
                    needAdd = true;
                    break;
                }
            }
            if (needAdd)
                newList.add(location);
        }
        return newList;
    }
    /**
     * 查询 select/paint 模式的全部定时并删除，不关心结果
     */
    public void queryAll() {
        // mode_select 0 matches every select/paint timer, so all of them are deleted. The result
        // is ignored.
        queryType(0, new ResultCallback() {
            @Override
            public void onResult(int code, String desc, Object data) {
            }
        });
    }
    /**
     * 查询，加清理逻辑
     */
    public void queryType(int mode_select, ResultCallback callback) {
        queryTypes(mode_select,callback, "select", "paint");
    }

    /**
     * 按模式过滤定时，返回匹配的定时Id列表，并删除这些定时
     *
     * @param modes 需要判断的类型 模式
     */
    public void queryTypes(int mode_select, ResultCallback callback, String... modes) {
        // Asynchronous. The callback fires only after fetchTimers reports.
        fetchTimers(new com.dorsarel.app.TimerManager.LoadCallback() {
            @Override
            public void onLoaded(String deviceId, TimerTask2 task) {
                dispatchTimers(callback, modes, mode_select, deviceId, task);
            }
        });
    }
    /**
     * 根据返回的 定时task，过滤定时，并做清理
     */
    public final void dispatchTimers(ResultCallback callback, String[] modes, int mode_select,  String deviceId, TimerTask2 task) {
        // A null task covers no current device, no device id, or a query that returned no data.
        if (task == null) {
            callback.onResult(-1, "task == null", null);
            return;
        }
        List<Timer> timerList = task.timerList;
        List<String> idList = new ArrayList<>();
        String mode;
        int modeSize = modes.length;
        for (Timer timer : timerList) {
            mode = timer.getCleanMode();
            // With mode_select 0 both values stay 0, so every timer of a listed mode is taken.
            // Otherwise only the value parsed for the timer's own mode can match, because the
            // other stays 0.
            int selectModel = 0;
            int posture = 0;
            for (int i = 0; i < modeSize; i++) {
                if (modes[i].equals(mode)) {
                    //需要按吸力或方式判断
                    if (mode_select != 0){
                        if ("select".equals(mode)) {
                             selectModel = ResourceStrings.getCurrentDevice().parseSelectParams(timer.getDps()).mode;
                        } else {
                            posture = ResourceStrings.getCurrentDevice().parsePaintParams(timer.getDps()).mode;
                        }
                    }
                    if (mode_select == selectModel || mode_select == posture){
                        idList.add(timer.getTimerId());
                    }
                    // A timer is counted at most once, even if modes repeats a name.
                    break;
                }
            }
        }
        // 只删除符合条件的定时
        if (idList.size() > 0) {
            // Deletion is not awaited. The callback below gets the ids before deletion finishes,
            // and gets code 0 even when the list is empty.
            deleteTimers(idList, deviceId);
        }
        callback.onResult(0, null, idList);
    }
    private static final String EMPTY_STRING = "";



    /**
     * 查询
     */
    public void fetchTimers(final com.dorsarel.app.TimerManager.LoadCallback callback) {
        // Without a current device or device id, the callback gets (null, null) and no query is
        // made.
        DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            callback.onLoaded(null, null);
            return;
        }
        String deviceId = DeviceManager.getInstance().deviceId;
        if (deviceId == null) {
            callback.onLoaded(null, null);
            return;
        }
        DeviceApiHolder.getDeviceApi().requestByName(deviceId, new ResultCallback<TimerTask2>() {
            @Override
            public void onResult(int code, String desc, TimerTask2 data) {
                // A non-null result is pushed to the device's transfer target before the callback.
                // deviceId is passed even when data is null.
                if (data != null) {
                    DeviceTransferUtil.getTransferTarget(device).updateTimerTask(data);
                }
                callback.onLoaded(deviceId, data);
            }
        });
    }

    /**
     * 清理
     */
    public final void deleteTimers(List<String> timerIds, String deviceId) {
        // The outcome is only logged. Failures are not reported to callers.
        DeviceApiHolder.getDeviceApi().requestBatch(timerIds, deviceId, new ResultCallback() {
            @Override
            public void onResult(int code, String desc, Object data) {
                Logger.logInfoObjects("deleteTimer result ", data);
            }
        });
    }

    @FunctionalInterface
    public interface LoadCallback {
        /**
         * A null task means nothing was loaded.
         */
        void onLoaded(String deviceId, TimerTask2 task);
    }
}
