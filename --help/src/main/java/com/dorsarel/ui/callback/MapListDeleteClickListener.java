package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.model.MapBean;
import com.dorsarel.ui.DebouncedClickListener;

/**
 * Deletes on click. Index and item are captured at construction and passed unchanged to
 * deleteMapStatic.
 */
public class MapListDeleteClickListener extends DebouncedClickListener {

    private final DeviceMapListActivity activity;
    private final int index;
    private final MapBean item;

    public MapListDeleteClickListener(DeviceMapListActivity activity, int index, MapBean item) {
        this.activity = activity;
        this.index = index;
        this.item = item;
    }

    @Override
    public void handleClick(View v) {
        DeviceMapListActivity.onDeleteMapConfirmed(activity, index, item);
    }
}
