package com.quatator.robotlife.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch used in the OPPO-style label rows; behaves as SlideSwitch, including its SlideListener.
 */
public class SlideSwitchNew extends SlideSwitch {

    public SlideSwitchNew(Context context) {
        super(context);
    }

    public SlideSwitchNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
