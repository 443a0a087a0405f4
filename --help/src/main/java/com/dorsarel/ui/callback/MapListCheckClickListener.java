package com.dorsarel.ui.callback;

import android.view.View;
import android.widget.CheckBox;

import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.ui.DebouncedClickListener;

public class MapListCheckClickListener extends DebouncedClickListener {

    private final DeviceMapListActivity activity;
    private final BaseDialog dialog;

    public MapListCheckClickListener(DeviceMapListActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View v) {
        // The checkbox is found before dismiss and its state is read afterwards. The dialog must
        // contain a view with R.id.k.
        final CheckBox checkBox = dialog.findViewById(R.id.k);
        dialog.dismiss();
        DeviceMapListActivity.onCreateMapRequested(activity, checkBox.isChecked());
    }
}
