/*
 * Handles choices from the map function settings dialog, reaching the detail activity through the
 * click listener that created it. Option 1 opens the clean-mode entry after positioning and
 * map-cell checks. Options 2 and 3 open the map editor directly when the robot is idle, or ask
 * first through a confirm dialog. Option 4 opens the editor with the working and returning flags
 * passed along. Each handled option reports a click event, and a map reported as not selected
 * triggers a room selection while idle.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.dialog.MapFuncSettingDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.LogUploadUtils;

class DeviceN3MapFuncCallback implements MapFuncSettingDialog.CallBack {
    /**
     * The map chosen when the dialog opened. It may be null, in which case no editor is launched,
     * but events are still reported.
     */
    public final MapEditInfoBean bean;
    public final DeviceN3MapFuncClickListener listener;

    public DeviceN3MapFuncCallback(DeviceN3MapFuncClickListener listener, MapEditInfoBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onOptionAction(boolean checked, int option) {
        if (option != 1) {
            // Options other than 1 to 4 return before any event is reported.
            if (option != 2 && option != 3 && option != 4) {
                return;
            }

            // Only option 4 reaches this branch: the editor receives the working and returning
            // flags instead of being blocked by them.
            if (option != 2 && option != 3) {
                if (this.bean != null) {
                    MapEditCommonActivity.launchWithWorkState(this.listener.activity, option, this.bean.getMapData(), new byte[0], this.bean.getMapDataBean(), this.bean.getCenterOffsetXY(), this.listener.activity.thirdDevId, this.listener.activity.working, this.listener.activity.returning);
                }
            } else if (!this.listener.activity.working && !this.listener.activity.returning) {
                if (this.bean != null) {
                    MapEditCommonActivity.launch(this.listener.activity, option, this.bean.getMapData(), new byte[0], this.bean.getMapDataBean(), this.bean.getCenterOffsetXY(), this.listener.activity.thirdDevId);
                }
            } else {
                // The confirm dialog is created once and kept on the activity for reuse.
                if (this.listener.activity.selectCleanDialog == null) {
                    this.listener.activity.selectCleanDialog = new NewConfimDialog(this.listener.activity);
                }

                this.listener.activity.selectCleanDialog.setCancelButtonVisible(true);
                String cancelText = UIUtils.getStringRes(R.string.J);
                String confirmText = this.listener.activity.getString(R.string.V4);
                String content = this.listener.activity.getString(R.string.W4);
                // DeviceN3StopAndEditMapCallback carries the option, so the editor opens in the
                // same mode after the dialog answers.
                this.listener.activity.selectCleanDialog.showDialog("", content, cancelText, confirmText, new DeviceN3StopAndEditMapCallback(this, option));
            }

            if (option == 2) {
                LogUploadUtils.reportEventBasic("btn_click", "edit_map", "clean_sequence");
            } else if (option == 3) {
                LogUploadUtils.reportEventBasic("btn_click", "edit_map", "edit_partition");
            } else if (option == 4) {
                LogUploadUtils.reportEventBasic("btn_click", "edit_map", "clean_diy");
            }
        } else {
            // Option 1 checks in order, showing a tip for each: positioning in progress, then a
            // map without cells. Only if both pass does the clean-mode entry open. The
            // set_restrict event is reported in all three cases.
            if (this.listener.activity.isPositioning) {
                String message = this.listener.activity.getString(R.string.P7);
                this.listener.activity.showTipDialog(message);
            } else if (!this.listener.activity.binding.A0.hasMapCells()) {
                this.listener.activity.showTipDialog(this.listener.activity.getString(R.string.W8));
            } else {
                this.listener.activity.showCleanModeEntry(UIUtils.getStringRes(R.string.K1), this.listener.activity.working, this.listener.activity.returning, this.listener.activity.binding.F.getId());
            }

            LogUploadUtils.reportEventBasic("btn_click", "edit_map", "set_restrict");
        }

    }

    @Override
    public void onMapSelected(String mapName, boolean selected) {
        // Only a false selected flag acts. While working or returning, the settings dialog closes
        // and a notice is shown instead of a room selection.
        if (!selected) {
            if (!this.listener.activity.working && !this.listener.activity.returning) {
                this.listener.activity.sendRoomSelection(mapName);
            } else {
                this.listener.activity.mapFuncSettingDialog.dismiss();
                this.listener.activity.showNoticeDialog();
            }
        }

    }
}
