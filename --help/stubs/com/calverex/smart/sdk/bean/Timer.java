// Stand-in for the device SDK's timer record, stored per device by the simulated cloud.
package com.calverex.smart.sdk.bean;

public class Timer {
    public String timerId;
    public String time;
    public String loops = "0000000";
    public String value;
    public String dpId;
    public String remark;
    public String date;
    public int status = 1;
    public boolean appPush;

    public String getTimerId() { return timerId; }
    public void setTimerId(String timerId) { this.timerId = timerId; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getDpId() { return dpId; }
    public void setDpId(String dpId) { this.dpId = dpId; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getDate() { return date; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isAppPush() { return appPush; }
    public boolean isOpen() { return status == 1; }
}
