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

    /**
     * Reselecting the current tab position does nothing; otherwise the tab's Integer value, not
     * its position, chooses the action.
     */
    @Override
    public void onItemSelected(int i, LabeledValue<Integer> o) {
        LabeledValue labeledValue = (LabeledValue) o;
        if (this.tabIndex != i) {
            // These checks use CleaningState ordinals, so reordering that enum changes which modes
            // may switch directly.
            switch (((Integer) labeledValue.value).intValue()) {
                case 0:
                    DeviceRobotActivity deviceRobotActivity = this.activity;
                    if (deviceRobotActivity.robotState.modeIndex != 0) {
                        // When isFeature8On and needsModeSwitch both hold, the user confirms the
                        // switch first; otherwise the current modeType decides.
                        if (!MiscUtil.isFeature8On() || !ResourceStrings.getCurrentDevice().needsModeSwitch(deviceRobotActivity.presenter.deviceInfo)) {
                            int ordinal = deviceRobotActivity.robotState.modeType.ordinal();
                            // Ordinals 8, 9, 10 and 12 start auto mode at once; any other ordinal
                            // asks to stop first.
                            if (ordinal == 8 || ordinal == 9 || ordinal == 10 || ordinal == 12) {
                                deviceRobotActivity.startAutoMode();
                            } else {
                                deviceRobotActivity.confirmStop(0);
                            }
                        } else {
                            deviceRobotActivity.confirmModeSwitch(0);
                        }
                    }
                    return;
                case 1:
                    DeviceRobotActivity deviceRobotActivity2 = this.activity;
                    if (deviceRobotActivity2.robotState.modeIndex != 1) {
                        if (!MiscUtil.isFeature8On() || !ResourceStrings.getCurrentDevice().needsModeSwitch(deviceRobotActivity2.presenter.deviceInfo)) {
                            int ordinal2 = deviceRobotActivity2.robotState.modeType.ordinal();
                            // Ordinals 6 to 9, or a device that needs a stop before normal mode,
                            // ask to stop first; otherwise normal mode starts.
                            if (!(ordinal2 == 6 || ordinal2 == 7)) {
                                if (!(ordinal2 == 8 || ordinal2 == 9)) {
                                    if (!ResourceStrings.getCurrentDevice().needsStopForNormal(deviceRobotActivity2.presenter.deviceInfo)) {
                                        deviceRobotActivity2.startNormalMode();
                                        return;
                                    }
                                }
                            }
                            deviceRobotActivity2.confirmStop(1);
                            return;
                        }
                        deviceRobotActivity2.confirmModeSwitch(1);
                        return;
                    }
                    return;
                case 2:
                    DeviceRobotActivity deviceRobotActivity3 = this.activity;
                    if (deviceRobotActivity3.robotState.modeIndex != 2) {
                        MapBean currentMap = deviceRobotActivity3.getCurrentMap();
                        // Tabs 2 and 3 need a map with non-empty mapData; without one the switch
                        // breaks out to the q1 error.
                        if (!(currentMap == null || currentMap.mapData == null || currentMap.mapData.length == 0)) {
                            if (MiscUtil.isFeature8On() && ResourceStrings.getCurrentDevice().needsModeSwitch(deviceRobotActivity3.presenter.deviceInfo)) {
                                deviceRobotActivity3.confirmModeSwitch(2);
                                return;
                            }
                            int ordinal3 = deviceRobotActivity3.robotState.modeType.ordinal();
                            // Ordinals 6, 7, 10 and 12 start painting directly; others ask to stop
                            // first.
                            if (ordinal3 == 6 || ordinal3 == 7 || ordinal3 == 10 || ordinal3 == 12) {
                                deviceRobotActivity3.startPaint();
                                return;
                            } else {
                                deviceRobotActivity3.confirmStop(2);
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                case 3:
                    DeviceRobotActivity deviceRobotActivity4 = this.activity;
                    if (deviceRobotActivity4.robotState.modeIndex != 3) {
                        MapBean currentMap2 = deviceRobotActivity4.getCurrentMap();
                        if (currentMap2 != null && currentMap2.mapData != null && currentMap2.mapData.length != 0) {
                            DeviceBean2 deviceBean2 = deviceRobotActivity4.presenter.deviceInfo;
                            // Locating starts directly unless the device is working and needs no
                            // mode switch; that case asks to stop first.
                            if (ResourceStrings.getCurrentDevice().isWorking(deviceBean2, true) && !ResourceStrings.getCurrentDevice().needsModeSwitch(deviceBean2)) {
                                deviceRobotActivity4.confirmStop(3);
                                return;
                            }
                            deviceRobotActivity4.startLocating();
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Reached only from tabs 2 and 3 when no usable map exists.
            this.activity.showError(R.string.q1);
        }
    }

    public RobotTabListener( DeviceRobotActivity deviceRobotActivity, int i) {
        this.activity = deviceRobotActivity;
        this.tabIndex = i;
    }
}
