package com.dorsarel.ui.callback;

import com.dorsarel.dialog.EditTextDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.model.MapBean;

public class MapListNameCallback implements EditTextDialog.OnSubmitListener {

    private final DeviceMapListActivity activity;
    private final int index;
    private final MapBean target;

    public MapListNameCallback(DeviceMapListActivity activity, int index, MapBean target) {
        this.activity = activity;
        this.index = index;
        this.target = target;
    }

    @Override
    public void onSubmit(EditTextDialog dialog, String text) {
        // Renames before dismissing, the reverse of VacuumNameCallback. Index and target are the
        // values captured when the dialog was opened.
        DeviceMapListActivity.onRenameConfirmed(activity, index, target, text);
        dialog.dismiss();
    }
}
