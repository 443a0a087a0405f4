package com.dorsarel.model;

/**
 * Plain holder; toString prints the class name as TimerTaskStatus.
 */
public class TimerTaskStatus2 {
   public String timerName;
    public boolean open;

    @Override
    public String toString() {
        return "TimerTaskStatus{" +
                "timerName='" + timerName + '\'' +
                ", open=" + open +
                '}';
    }

    public void setTimerName(String timerName) {
        this.timerName = timerName;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
