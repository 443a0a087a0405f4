// Stand-in for the device SDK's timer group state.
package com.calverex.smart.sdk.bean;

public class TimerTaskStatus {
    public String timerName;
    public boolean open = true;

    public String getTimerName() { return timerName; }
    public boolean isOpen() { return open; }
}
