package com.dorsarel.wheel;

import android.os.Handler;
import android.os.Message;

import com.dorsarel.lib.view.wheelview.WheelView;

/**
 * 同步滚轮的视图的消息处理器
 */
public final class ScrollHandler extends Handler {

    public final WheelView wheelView;

    public ScrollHandler(WheelView wheelview)
    {
        wheelView = wheelview;
    }

    public final void handleMessage(Message message)
    {
        // Message 1000 redraws. Message 2000 starts a fling smooth scroll. Message 3000 reports
        // the selection after 200 ms, only when a listener is set. Other codes are ignored.
        switch(message.what)
        {
            case 1000:
                wheelView.invalidate();
                return;

            case 2000:
                wheelView.smoothScroll(WheelView.Action.FLING);
                return;

            case 3000:
                if(wheelView.onItemSelectedListener != null)
                {
                    wheelView.postDelayed(new ItemSelectRunnable(wheelView), 200L);
                    return;
                }
                break;
        }
    }
}
