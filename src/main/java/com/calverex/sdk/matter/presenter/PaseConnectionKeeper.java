/*
 * Keeps a PASE session with a device being commissioned active by reading its vendor id on a
 * timer. startKeeper stores the native device pointer and posts the first message on a main-looper
 * Handler after READ_DELAY. Each handled message starts a vid read, and both the success and the
 * error callback post the next message READ_INTERVAL later. The count check ends the cycle.
 * stopKeeper clears the pointer, drops pending messages and discards the Handler, which init
 * rebuilds on the next start.
 */
package com.calverex.sdk.matter.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.calverex.sdk.matterlib.ChipControllerHolder;
import com.calverex.sdk.matterlib.MatterClustersOperate;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public enum PaseConnectionKeeper {
    INSTANCE;

    private static final int READ_DELAY = 1000 * 10;
    private static final int READ_INTERVAL = 7500;
    private static final String TAG = "thing_matter  PaseConnectionKeeper";
    private static final int WHAT = 13;

    private Handler handler = null;

    /**
     * Native pointer to the device being commissioned, where 0 means none. A message handled while
     * it is 0 schedules nothing further, which ends the loop.
     */
    private long deviceBeingCommissionedPointer = 0L;

    // 运行次数计数，超过2次后停止
    private int count = 0;

    /**
     * Set by startKeeper. stopKeeper removes messages and nulls the handler only when this is
     * true.
     */
    private volatile boolean isStart = false;

    PaseConnectionKeeper() {
        this.init();
    }

    private void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // The count goes up on every message, so the third message stops the keeper.
                    // That allows at most two vid reads per run. The count is reset here and in
                    // startKeeper, not in stopKeeper.
                    count++;
                    // 运行次数超过特定次数，停止掉handler
                    if (count > 2) {
                        count = 0;
                        L.d(TAG, "Running times is more than 2, stop the handler");
                        stopKeeper();
                        return;
                    }

                    // Example timing: with a start at 0 s, the first read runs at 10 s and the
                    // second 7.5 s after the first one completes, then the third message stops the
                    // keeper.
                    if (msg.what == WHAT && deviceBeingCommissionedPointer != 0L) {
                        L.d(TAG, "Read vid and pid, keep the PASE connection.");
                        MatterClustersOperate.readVid(ChipControllerHolder.getInstance().getDeviceController(),
                                deviceBeingCommissionedPointer, new IThingResultCallback<Integer>() {
                                    @Override
                                    public void onSuccess(Integer result) {
                                        // 重复发送
                                        Handler h = handler;
                                        if (h != null) {
                                            h.sendEmptyMessageDelayed(WHAT, READ_INTERVAL);
                                        }
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        // 重复发送
                                        Handler h = handler;
                                        if (h != null) {
                                            h.sendEmptyMessageDelayed(WHAT, READ_INTERVAL);
                                        }
                                    }
                                });
                    } else {
                        L.d(TAG, "the handler was stop, do nothing.");
                    }
                }
            };
        }
    }

    public synchronized void startKeeper(long deviceBeingCommissionedPointer) {
        this.isStart = true;
        this.init();
        L.d(TAG, "startKeeper() called.");
        this.deviceBeingCommissionedPointer = deviceBeingCommissionedPointer;
        this.count = 0;
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessageDelayed(WHAT, READ_DELAY);
        }
    }

    public synchronized void stopKeeper() {
        deviceBeingCommissionedPointer = 0L;
        if (this.isStart) {
            this.isStart = false;
            L.d(TAG, "stopKeeper() called.");
            Handler h = handler;
            if (h != null) {
                h.removeMessages(WHAT);
                // With the handler nulled, the read callbacks stop rescheduling, and startKeeper
                // calls init to create a new one.
                handler = null;
            }
        } else {
            L.d(TAG, "stopKeeper not start, no need to stop.");
        }
    }
}
