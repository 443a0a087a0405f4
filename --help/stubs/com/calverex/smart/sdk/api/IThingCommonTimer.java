// Stand-in for the device SDK's timer service.
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.List;

public interface IThingCommonTimer {
    void addTimer(ThingTimerBuilder builder, IResultCallback callback);

    void updateTimer(ThingTimerBuilder builder, IResultCallback callback);

    void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> timerIds, TimerUpdateEnum update, IResultCallback callback);

    void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, IThingDataCallback<TimerTask> callback);
}
