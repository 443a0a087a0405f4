/*
 * Handles a pick in the robot screen's bottom mode list by deciding whether to start a mode at
 * once, to ask about stopping the current job first, or to ask for a mode switch. The picked
 * item's integer value selects the auto (0), normal (1), paint (2) or locating (3) handling. Each
 * decision reads the activity's robotState, its presenter's deviceInfo and the current device's
 * rules from ResourceStrings. Picking the position equal to tabIndex, the mode already active, or
 * an unknown value does nothing, while paint or locating without map data shows an error.
 */
package com.dorsarel.robot;

import app.data.ResourceStrings;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.model.LabeledValue;
import com.dorsarel.model.MapBean;
import com.dorsarel.util2.MiscUtil;

public class RobotTabListener implements BottomListDialog.ItemSelectListener<LabeledValue<Integer>> {
    public final DeviceRobotActivity activity;
    public final int tabIndex;

    @Override
    public void onItemSelected(int position, LabeledValue<Integer> labeledValue) {
        if (this.tabIndex != position) {
            switch (((Integer) labeledValue.value).intValue()) {
                case 0:
                    if (activity.robotState.modeIndex != 0) {
                        // When feature 8 is on and the device needs a mode switch, the user is
                        // asked to confirm one; otherwise the outcome depends on the current
                        // modeType ordinal.
                        if (!MiscUtil.isFeature8On() || !ResourceStrings.getCurrentDevice().needsModeSwitch(activity.presenter.deviceInfo)) {
                            int ordinal = activity.robotState.modeType.ordinal();
                            // Ordinals 8, 9, 10 and 12 start auto mode directly; any other ordinal
                            // asks to stop first, so ordinal 6, for example, leads to
                            // confirmStop(0).
                            if (ordinal == 8 || ordinal == 9 || ordinal == 10 || ordinal == 12) {
                                activity.startAutoMode();
                            } else {
                                activity.confirmStop(0);
                            }
                        } else {
                            activity.confirmModeSwitch(0);
                        }
                    }
                    return;
                case 1:
                    if (activity.robotState.modeIndex != 1) {
                        if (!MiscUtil.isFeature8On() || !ResourceStrings.getCurrentDevice().needsModeSwitch(activity.presenter.deviceInfo)) {
                            int ordinal = activity.robotState.modeType.ordinal();
                            // Normal mode starts directly only when the ordinal is not 6, 7, 8 or
                            // 9 and the device needs no stop. For example, ordinal 10 with
                            // needsStopForNormal false starts at once, while ordinal 7 leads to
                            // confirmStop(1).
                            if (!(ordinal == 6 || ordinal == 7)) {
                                if (!(ordinal == 8 || ordinal == 9)) {
                                    if (!ResourceStrings.getCurrentDevice().needsStopForNormal(activity.presenter.deviceInfo)) {
                                        activity.startNormalMode();
                                        return;
                                    }
                                }
                            }
                            activity.confirmStop(1);
                            return;
                        }
                        activity.confirmModeSwitch(1);
                        return;
                    }
                    return;
                case 2:
                    if (activity.robotState.modeIndex != 2) {
                        MapBean currentMap = activity.getCurrentMap();
                        // Paint needs a map with non-empty data; a null map, null data or
                        // zero-length data breaks out of the switch to the error below.
                        if (!(currentMap == null || currentMap.mapData == null || currentMap.mapData.length == 0)) {
                            if (MiscUtil.isFeature8On() && ResourceStrings.getCurrentDevice().needsModeSwitch(activity.presenter.deviceInfo)) {
                                activity.confirmModeSwitch(2);
                                return;
                            }
                            int ordinal = activity.robotState.modeType.ordinal();
                            // For paint, ordinals 6, 7, 10 and 12 start painting directly, and any
                            // other ordinal asks to stop first.
                            if (ordinal == 6 || ordinal == 7 || ordinal == 10 || ordinal == 12) {
                                activity.startPaint();
                                return;
                            } else {
                                activity.confirmStop(2);
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                case 3:
                    if (activity.robotState.modeIndex != 3) {
                        MapBean currentMap = activity.getCurrentMap();
                        if (currentMap != null && currentMap.mapData != null && currentMap.mapData.length != 0) {
                            DeviceBean2 device = activity.presenter.deviceInfo;
                            // Locating asks to stop first only when the device is working and
                            // needs no mode switch; otherwise it starts at once, and feature 8 is
                            // not checked here.
                            if (ResourceStrings.getCurrentDevice().isWorking(device, true) && !ResourceStrings.getCurrentDevice().needsModeSwitch(device)) {
                                activity.confirmStop(3);
                                return;
                            }
                            activity.startLocating();
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Reached only through the breaks in cases 2 and 3, which means the map was missing or
            // empty; every other path returns earlier.
            this.activity.showError(R.string.q1);
        }
    }

    public RobotTabListener( DeviceRobotActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }
}
