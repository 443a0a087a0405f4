// Stand-in for the device SDK's timer request.
package com.calverex.smart.android.device.builder;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;

public class ThingTimerBuilder {
    public String taskName;
    public String devId;
    public TimerDeviceTypeEnum deviceType;
    public String actions;
    public String loops = "0000000";
    public String aliasName;
    public long timerId;
    public int status = 1;
    public boolean appPush;

    public static class Builder {
        private final ThingTimerBuilder b = new ThingTimerBuilder();

        public Builder taskName(String taskName) { b.taskName = taskName; return this; }
        public Builder devId(String devId) { b.devId = devId; return this; }
        public Builder deviceType(TimerDeviceTypeEnum deviceType) { b.deviceType = deviceType; return this; }
        public Builder actions(String actions) { b.actions = actions; return this; }
        public Builder loops(String loops) { b.loops = loops; return this; }
        public Builder aliasName(String aliasName) { b.aliasName = aliasName; return this; }
        public Builder timerId(long timerId) { b.timerId = timerId; return this; }
        public Builder status(int status) { b.status = status; return this; }
        public Builder appPush(boolean appPush) { b.appPush = appPush; return this; }
        public ThingTimerBuilder build() { return b; }
    }
}
