package com.dorsarel.ui.callback;

import android.view.View;

import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class MapListHelpClickListener extends DebouncedClickListener {
    private final DeviceMapListActivity activity;

    public MapListHelpClickListener(DeviceMapListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleClick(View v) {
        // A new dialog is built on each click, and its right button is given no listener.
        TipsDialog dialog = new TipsDialog(activity.getContext());
        dialog.setContent(dialog.context.getString(R.string.K1))
                .setRightButton(R.string.q4, null)
                .show();
    }
}
