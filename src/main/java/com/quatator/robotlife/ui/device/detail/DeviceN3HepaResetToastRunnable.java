/*
 * Runnable that shows a long string-resource toast on the detail activity, then dismisses the
 * activity's hepaDialog. Both calls need the main thread.
 */
package com.quatator.robotlife.ui.device.detail;

import android.widget.Toast;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;

class DeviceN3HepaResetToastRunnable implements Runnable {
    public DeviceN3DetailActivity activity;

    DeviceN3HepaResetToastRunnable(DeviceN3DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, UIUtils.getStringRes(R.string.k4), Toast.LENGTH_LONG).show();
        this.activity.hepaDialog.dismiss();
    }
}
