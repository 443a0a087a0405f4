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
        int i = cleanInfo.suction;
        int i2 = cleanInfo.spray;
        CleanInfo cleanInfo2 = this.model.cleanInfo;
        // Sends a command only when suction or spray differs from the robot's current clean info;
        // confirming unchanged values sends nothing.
        if (!(i == cleanInfo2.suction && i2 == cleanInfo2.spray)) {
            this.view.sendControl(ResourceStrings.getCurrentDevice().buildCleanCommand(i, i2, null));
        }
    }

    public MapSizeCallback( DeviceRobotPresenter deviceRobotPresenter,  RobotInfo robotInfo) {
        this.view = deviceRobotPresenter;
        this.model = robotInfo;
    }
}
