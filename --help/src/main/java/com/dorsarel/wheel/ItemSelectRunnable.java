package com.dorsarel.wheel;

import com.dorsarel.lib.view.wheelview.WheelView;

public final class ItemSelectRunnable implements Runnable {
    public final WheelView wheelView;

    public ItemSelectRunnable(WheelView wheelview)
    {
        wheelView = wheelview;
    }

    public final void run() {
        WheelView view = wheelView;
        // The current item is read when this runs, after the post delay, not when it was posted.
        view.onItemSelectedListener.onItemSelected(view.getCurrentItem());
    }
}
