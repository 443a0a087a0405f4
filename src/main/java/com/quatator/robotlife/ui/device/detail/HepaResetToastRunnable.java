/*
 * Runnable that shows a long toast with the R.string.k4 text on the given DeviceDetailActivity and
 * then dismisses that activity's hepaDialog.
 */
package com.quatator.robotlife.ui.device.detail;

import android.widget.Toast;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;

class HepaResetToastRunnable implements Runnable {
    public DeviceDetailActivity activity;

    HepaResetToastRunnable(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, UIUtils.getStringRes(R.string.k4), Toast.LENGTH_LONG).show();
        // hepaDialog must already exist when this runs, because it is dereferenced without a null
        // check.
        activity.hepaDialog.dismiss();
    }
}
