package com.dorsarel.wheel;

import com.dorsarel.lib.view.wheelview.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

    public final float initialVelocity;
    public float velocity;
    public final WheelView wheelView;

    public SmoothScrollTask(WheelView wheelview, float flingVelocity)
    {
        wheelView = wheelview;
        initialVelocity = flingVelocity;
        velocity = 0x7fffffff;
    }

    public final void run()
    {
        if(velocity == 0x7fffffff)
        {
            // On the first tick the fling is clamped to ±2000, keeping its sign.
            if(Math.abs(initialVelocity) > 2000F)
            {
                if(initialVelocity > 0.0F)
                {
                    velocity = 2000F;
                } else
                {
                    velocity = -2000F;
                }
            } else
            {
                velocity = initialVelocity;
            }
        }
        // At 20 or below the task stops, and message 2000 hands off to smoothScroll(FLING).
        if(Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F)
        {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // Offset is velocity × 10 / 1000, so 2000 gives 20 px per tick and 500 gives 5.
        int offset = (int)((velocity * 10F) / 1000F);
        int previousScrollY = wheelView.totalScrollY;
        wheelView.totalScrollY = previousScrollY - offset;
        if(!wheelView.isLoop)
        {
            float itemHeight = wheelView.itemHeight;
            float top = -wheelView.initPosition * itemHeight;
            float bottom = (float)(-wheelView.initPosition + wheelView.getItemsCount() - 1) * itemHeight;
            int scrollY = wheelView.totalScrollY;
            double position = scrollY;
            double margin = 0.29999999999999999D * (double)itemHeight;
            // Within 0.3 item heights of an end, that limit moves to the position before this
            // step, so the check below pins the wheel there.
            if(position - margin < (double)top)
            {
                top = scrollY + offset;
            } else
            if(position + margin > (double)bottom)
            {
                bottom = scrollY + offset;
            }
            // Hitting a limit pins totalScrollY to it and sets a small velocity of ±40 pointing
            // back inward.
            if((float)scrollY <= top)
            {
                velocity = 40F;
                wheelView.totalScrollY = (int)top;
            } else
            if((float)scrollY >= bottom)
            {
                wheelView.totalScrollY = (int)bottom;
                velocity = -40F;
            }
        }
        // Velocity decays by 20 toward zero each tick.
        if(velocity < 0.0F)
        {
            velocity = velocity + 20F;
        } else
        {
            velocity = velocity - 20F;
        }
        wheelView.handler.sendEmptyMessage(1000);
    }
}
