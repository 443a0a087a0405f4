package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.ui.DebouncedClickListener;

/**
 * A click only dismisses the given dialog; nothing else happens.
 */
public class MapListDismissClickListener extends DebouncedClickListener {
    private final BaseDialog dialog;

    public MapListDismissClickListener(DeviceMapListActivity activity, BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View v) {
        dialog.dismiss();
    }
}
