package com.dorsarel.robot;

import com.dorsarel.dialog.FirmwareUpdateDialog;
import com.dorsarel.lib.livi.a8.ui.robot.RobotViewUpdater;

/**
 * Holds the RobotViewUpdater for use as a firmware-upgrade dialog callback.
 */
public class RobotTabAdapter implements FirmwareUpdateDialog.UpgradeCallback {
    public final RobotViewUpdater get;

    public RobotTabAdapter( RobotViewUpdater robotViewUpdater) {
        this.get = robotViewUpdater;
    }
}
