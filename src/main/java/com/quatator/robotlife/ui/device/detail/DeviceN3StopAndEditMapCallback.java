/*
 * Confirm-dialog callback used when options 2 or 3 are picked while the robot is working or
 * returning. On a false answer it calls stopAndEditMap(false) on the activity, then opens the map
 * editor in the saved mode.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.robotlife.dialog.NewConfimDialog;

class DeviceN3StopAndEditMapCallback implements NewConfimDialog.CallBack {
    public final int mode;
    public final DeviceN3MapFuncCallback parent;

    public DeviceN3StopAndEditMapCallback(DeviceN3MapFuncCallback parent, int mode) {
        this.parent = parent;
        this.mode = mode;
    }

    @Override
    public void onResult(boolean confirmed) {
        // A true answer or a null bean leaves everything unchanged.
        if (!confirmed) {
            if (this.parent.bean != null) {
                this.parent.listener.activity.stopAndEditMap(false);
                MapEditCommonActivity.launch(this.parent.listener.activity, this.mode, this.parent.bean.getMapData(), new byte[0], this.parent.bean.getMapDataBean(), this.parent.bean.getCenterOffsetXY(), this.parent.listener.activity.thirdDevId);
            }

        }
    }
}
