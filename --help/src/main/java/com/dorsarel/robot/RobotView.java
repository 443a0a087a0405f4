package com.dorsarel.robot;

/**
 * The view side of DeviceRobotPresenter; the robot screen's RobotViewUpdater implements it.
 */
public interface RobotView {
}
