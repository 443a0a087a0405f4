package com.dorsarel.robot;

import com.dorsarel.dialog2.DeviceMapDialog;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.model.MapBean;

public class DeviceRobotSource implements DeviceMapDialog.MapSource {
    public final DeviceRobotActivity activity;

    public DeviceRobotSource( DeviceRobotActivity deviceRobotActivity) {
        this.activity = deviceRobotActivity;
    }

    @Override
    public MapBean getCurrentMap() {
        return DeviceRobotActivity.currentMapData(this.activity);
    }
}
