// Stand-in for the device SDK's timer group (timers of one task name).
package com.calverex.smart.sdk.bean;

import java.util.ArrayList;

public class TimerTask {
    public ArrayList<Timer> timerList = new ArrayList<>();
    public TimerTaskStatus timerTaskStatus = new TimerTaskStatus();

    public ArrayList<Timer> getTimerList() { return timerList; }
    public TimerTaskStatus getTimerTaskStatus() { return timerTaskStatus; }
}
