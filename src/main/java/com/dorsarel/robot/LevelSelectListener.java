package com.dorsarel.robot;

import com.dorsarel.dialog2.ScanRangeDialog;
import com.dorsarel.model.RobotInfo;

import app.data.ResourceStrings;

/**
 * Sends the level chosen in the robot screen's level dialog to the robot, unless it is the level
 * the robot already has.
 */
public class LevelSelectListener implements ScanRangeDialog.LevelListener {
    public final DeviceRobotPresenter presenter;
    public final RobotInfo robotInfo;

    public LevelSelectListener(DeviceRobotPresenter presenter, RobotInfo robotInfo) {
        this.presenter = presenter;
        this.robotInfo = robotInfo;
    }

    @Override
    public void onLevelSelected(int level) {
        if (robotInfo != null && robotInfo.speed != null && robotInfo.speed == level) {
            return;
        }
        presenter.sendControl(ResourceStrings.getCurrentDevice().getSettingById(level));
    }
}
