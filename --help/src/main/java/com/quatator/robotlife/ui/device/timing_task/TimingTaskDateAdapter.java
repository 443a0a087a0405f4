package com.quatator.robotlife.ui.device.timing_task;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Wheel items are plain numbers. Type 1 gives hours 0 to 23, and any other type gives minutes 0 to
 * 59. Items are not zero-padded, so 5 shows as "5".
 */
public class TimingTaskDateAdapter implements WheelAdapter<String> {
    public int[] values;

    public TimingTaskDateAdapter(int type) {
        if (type == 1) {
            values = new int[24];
            for (int i = 0; i < values.length; i++) {
                values[i] = i;
            }
        } else {
            values = new int[60];
            for (int i = 0; i < values.length; i++) {
                values[i] = i;
            }
        }
    }

    @Override
    public int getItemsCount() {
        return values.length;
    }

    @Override
    public String getItem(int position) {
        // The position must lie between 0 and values.length - 1.
        return String.valueOf(values[position]);
    }
}
