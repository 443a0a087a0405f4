/*
 * Receives the suction and spray levels confirmed in a ScanRangeDialog. It sends a clean command
 * for the current device through the presenter only when either level differs from the robot's
 * current cleanInfo.
 */
package com.dorsarel.robot;

import app.data.ResourceStrings;
import com.dorsarel.dialog2.ScanRangeDialog;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.RobotInfo;

public class MapSizeCallback implements ScanRangeDialog.OnConfirmListener {
    public final DeviceRobotPresenter view;
    public final RobotInfo model;

    @Override
    public void onConfirm(CleanInfo cleanInfo) {
        int suction = cleanInfo.suction;
        int spray = cleanInfo.spray;
        CleanInfo current = this.model.cleanInfo;
        // With current suction 2 and spray 1, confirming 2 and 1 sends nothing, while confirming 3
        // and 1 sends buildCleanCommand(3, 1, null).
        if (!(suction == current.suction && spray == current.spray)) {
            this.view.sendControl(ResourceStrings.getCurrentDevice().buildCleanCommand(suction, spray, null));
        }
    }

    public MapSizeCallback( DeviceRobotPresenter deviceRobotPresenter,  RobotInfo robotInfo) {
        this.view = deviceRobotPresenter;
        this.model = robotInfo;
    }
}
