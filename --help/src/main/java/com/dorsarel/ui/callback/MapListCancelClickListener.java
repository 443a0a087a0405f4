package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class MapListCancelClickListener extends DebouncedClickListener {

    private final BaseDialog dialog;
    private final DeviceMapListActivity activity;

    public MapListCancelClickListener(DeviceMapListActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View v) {
        dialog.dismiss();
        // Cancel acts like confirming with the checkbox unchecked: fastMapStatic gets false after
        // the dialog closes.
        DeviceMapListActivity.onCreateMapRequested(activity,false );
    }
}
