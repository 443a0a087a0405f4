/*
 * Forwards a bottom-list selection to the map list screen. The selected index is ignored, and only
 * the item's mapBean goes on to onSaveMapRequested.
 */
package com.dorsarel.ui.callback;

import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;

public class MapListItemCallback implements BottomListDialog.ItemSelectListener<DeviceMapListActivity.MapItem> {

    private final DeviceMapListActivity activity;

    public MapListItemCallback(DeviceMapListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, DeviceMapListActivity.MapItem item) {
        // Only the item's map is saved.
        DeviceMapListActivity.onSaveMapRequested(activity, item.mapBean);
    }
}
