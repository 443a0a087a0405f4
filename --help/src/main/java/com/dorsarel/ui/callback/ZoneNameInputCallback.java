package com.dorsarel.ui.callback;

import com.dorsarel.dialog.EditTextDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneEditActivity;

public class ZoneNameInputCallback implements EditTextDialog.OnSubmitListener {

    private final DeviceZoneEditActivity activity;
    private final int index;

    public ZoneNameInputCallback(DeviceZoneEditActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSubmit(EditTextDialog dialog, String text) {
        // Clears the selection and leaves edit mode before the save request.
        activity.mapView.getMapParms().getLabels().clear();
        activity.updateModeView(false);
        dialog.dismiss();
        // Passes -1 with the typed name, whereas ZoneStepCallback passes index + 1 with a null
        // name.
        activity.requestSave(index, -1, text);
    }
}
