package com.dorsarel.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorsarel.lib.view.wheelview.WheelView;

import java.util.concurrent.TimeUnit;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public WheelGestureListener(WheelView wheelview)
    {
        wheelView = wheelview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        WheelView view = wheelView;
        // Any running task is cancelled first so only one task drives totalScrollY; the new one
        // starts at once and repeats every 5 ms.
        view.cancelFuture();
        view.future = view.executor.scheduleWithFixedDelay(new SmoothScrollTask(view, velocityY), 0L, 5L, TimeUnit.MILLISECONDS);
        return true;
    }
}
