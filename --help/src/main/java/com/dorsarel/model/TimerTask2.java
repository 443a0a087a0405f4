package com.dorsarel.model;

import com.dorsarel.lib.livi.base.entity.Timer;

import java.util.ArrayList;
import java.util.List;

/**
 * timerList is a raw List; this class does not fix its element type.
 */
public class TimerTask2 {
    public TimerTaskStatus2 timerTaskStatus;
    public List timerList;

    @Override
    public String toString() {
        return "TimerTask{" +
                "timerTaskStatus=" + timerTaskStatus +
                ", timerList=" + timerList +
                '}';
    }

    public void setTimerTaskStatus(TimerTaskStatus2 timerTaskStatus) {
        this.timerTaskStatus = timerTaskStatus;
    }

    public void setTimerList(ArrayList<Timer> timerList) {
        this.timerList = timerList;
    }
}
