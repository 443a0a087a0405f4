package com.dorsarel.ui.callback;

import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneEditActivity;

import java.util.List;

public class ZoneStepCallback implements BottomListDialog.ItemSelectListener<String> {

    private final DeviceZoneEditActivity activity;
    private final List list;
    private final BottomListDialog dialog;
    private final int zoneIndex;
    private final int stepCount;

    public ZoneStepCallback(DeviceZoneEditActivity activity, List list, BottomListDialog dialog, int zoneIndex, int stepCount) {
        this.activity = activity;
        this.list = list;
        this.dialog = dialog;
        this.zoneIndex = zoneIndex;
        this.stepCount = stepCount;
    }

    @Override
    public void onItemSelected(int index, String text) {
        // The last list entry opens the edit dialog instead of saving. Every other entry clears
        // the selection and leaves edit mode.
        if (index == list.size() - 1) {
            dialog.dismiss();
            DeviceZoneEditActivity.showEditDialog(activity, zoneIndex);
        } else {
            activity.mapView.getMapParms().getLabels().clear();
            activity.updateModeView(false);
            dialog.dismiss();
            // Choosing the entry equal to stepCount saves nothing. Any other entry is saved as
            // step index + 1, so index 0 saves step 1.
            if (index != stepCount) {
                activity.requestSave(zoneIndex, index + 1, null);
            }
        }
    }
}
