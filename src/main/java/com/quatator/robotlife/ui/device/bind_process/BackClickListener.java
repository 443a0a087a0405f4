/*
 * Forwards a view click to DeviceConnectActivity.onBackPressed; the activity field must be set
 * before any click.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    public DeviceConnectActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
