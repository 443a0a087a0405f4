package com.dorsarel.model;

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
}
