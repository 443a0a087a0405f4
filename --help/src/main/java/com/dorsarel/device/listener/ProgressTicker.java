package com.dorsarel.device.listener;

import android.os.Handler;

import com.dorsarel.lib.ty.device.ui.DeviceFirmwareUpdateActivity;

/**
 * Advances the progress by one step every 1800 ms until it reaches 99, then stops re-posting
 * itself.
 */
public class ProgressTicker implements Runnable {
    public final DeviceFirmwareUpdateActivity activity;

    public ProgressTicker(DeviceFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The increment comes before the check, so a run starting at 98 shows 99 and stops.
        activity.updateProgress(++activity.animStartProgress);
        if (activity.animStartProgress == 99) {
            // 停止执行后面的任务
            return;
        }
        Handler handler = activity.progressHandler;
        // If the handler is gone, the ticker stops with the progress left where it is.
        if (handler == null) {
            return;
        }
        handler.postDelayed(this, 1800);
    }

}
