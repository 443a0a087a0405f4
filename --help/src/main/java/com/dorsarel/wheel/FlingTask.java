package com.dorsarel.wheel;

import com.dorsarel.lib.view.wheelview.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {

    public int initialVelocity;
    public int step;
    public int velocity;
    public final WheelView wheelView;

    public FlingTask(WheelView wheelview, int initialVelocity) {
        this.wheelView = wheelview;
        this.initialVelocity = initialVelocity;
        // Integer.MAX_VALUE marks "not started"; the first run loads initialVelocity instead.
        this.velocity = 0x7fffffff;
        this.step = 0;
    }

    public final void run() {
        if(velocity == 0x7fffffff)
        {
            velocity = initialVelocity;
        }
        // Each tick moves a tenth of the remaining velocity, at least one pixel. For example, 50
        // gives 5 and 7 gives 1.
        step = (int)((float)velocity * 0.1F);
        if(step == 0)
        {
            if(velocity < 0)
            {
                step = -1;
            } else
            {
                step = 1;
            }
        }
        // Within ±1 the fling ends and message 3000 reports the selection.
        if(Math.abs(velocity) <= 1)
        {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(3000);
            return;
        }
        wheelView.totalScrollY += step;
        if(!wheelView.isLoop)
        {
            float itemHeight = wheelView.itemHeight;
            float top = -wheelView.initPosition * itemHeight;
            float bottom = (float)(-wheelView.initPosition + wheelView.getItemsCount() - 1) * itemHeight;
            int scrollY = wheelView.totalScrollY;
            // When the wheel does not loop, a step past the first or last item is undone and the
            // fling stops.
            if((float)scrollY <= top || (float)scrollY >= bottom)
            {
                wheelView.totalScrollY = scrollY - step;
                wheelView.cancelFuture();
                wheelView.handler.sendEmptyMessage(3000);
                return;
            }
        }
        wheelView.handler.sendEmptyMessage(1000);
        velocity = velocity - step;
    }
}
