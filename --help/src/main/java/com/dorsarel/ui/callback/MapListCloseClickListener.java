package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class MapListCloseClickListener extends DebouncedClickListener {
    private final BaseDialog dialog;

    public MapListCloseClickListener(DeviceMapListActivity activity, BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View v) {
        // Only closes the dialog; unlike the cancel listener it never calls fastMapStatic.
        dialog.dismiss();
    }
}
