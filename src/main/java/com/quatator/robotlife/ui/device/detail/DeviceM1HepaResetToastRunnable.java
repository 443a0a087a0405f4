/*
 * Shows the tip_hepa_failed text as a long toast and then dismisses the activity's hepaDialog;
 * onHepaResetDone runs it through runOnUiThread after a failed reset.
 */
package com.quatator.robotlife.ui.device.detail;

import android.widget.Toast;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;

class DeviceM1HepaResetToastRunnable implements Runnable {
    public DeviceM1DetailActivity activity;

    DeviceM1HepaResetToastRunnable(DeviceM1DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, UIUtils.getString(R.string.tip_hepa_failed), Toast.LENGTH_LONG).show();
        // hepaDialog must already exist, which holds once showHepaRemind has shown it.
        activity.hepaDialog.dismiss();
    }
}
