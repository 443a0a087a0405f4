package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.dialog.MapFuncSettingDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.LogUploadUtils;

/**
 * Callbacks for the map function dialog. bean is the first map flagged as in use, or null when no
 * listed map is in use.
 */
class DeviceN3DetailActivity$26$1 implements MapFuncSettingDialog.CallBack {
    public final MapEditInfoBean bean;
    public final DeviceN3DetailActivity$26 listener;

    public DeviceN3DetailActivity$26$1(DeviceN3DetailActivity$26 listener, MapEditInfoBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onOptionAction(boolean checked, int option) {
        // Option 1 is handled in the else branch. Options 2, 3 and 4 open the editor. Any other
        // value returns without reporting.
        if (option != 1) {
            if (option != 2 && option != 3 && option != 4) {
                return;
            }

            // Option 4 opens the editor even while busy or locked, and passes both flags on.
            // Options 2 and 3 need a device that is neither busy nor locked.
            if (option != 2 && option != 3) {
                if (this.bean != null) {
                    MapEditCommonActivity.launchWithWorkState(DeviceN3DetailActivity.getMapContext(this.listener.activity), option, this.bean.getMapData(), new byte[0], this.bean.getMapDataBean(), this.bean.getCenterOffsetXY(), DeviceN3DetailActivity.getThirdDeviceId(this.listener.activity), DeviceN3DetailActivity.isBusy(this.listener.activity), DeviceN3DetailActivity.isLockedMode(this.listener.activity));
                }
            } else if (!DeviceN3DetailActivity.isBusy(this.listener.activity) && !DeviceN3DetailActivity.isLockedMode(this.listener.activity)) {
                if (this.bean != null) {
                    MapEditCommonActivity.launch(DeviceN3DetailActivity.getEventContext(this.listener.activity), option, this.bean.getMapData(), new byte[0], this.bean.getMapDataBean(), this.bean.getCenterOffsetXY(), DeviceN3DetailActivity.getThirdDeviceId(this.listener.activity));
                }
            } else {
                // The dialog is created once and reused on later clicks.
                if (DeviceN3DetailActivity.getSelectCleanDialog(this.listener.activity) == null) {
                    DeviceN3DetailActivity.setSelectCleanDialog(this.listener.activity, new NewConfimDialog(DeviceN3DetailActivity.getDeviceContext(this.listener.activity)));
                }

                DeviceN3DetailActivity.getSelectCleanDialog(this.listener.activity).setCancelButtonVisible(true);
                String cancelText = UIUtils.getStringRes(R.string.J);
                String confirmText = this.listener.activity.getString(R.string.V4);
                String content = this.listener.activity.getString(R.string.W4);
                DeviceN3DetailActivity.getSelectCleanDialog(this.listener.activity).showDialog("", content, cancelText, confirmText, new DeviceN3DetailActivity$26$1$1(this, option));
            }

            // Options 2 to 4 are reported whether the editor opened or the dialog was shown.
            if (option == 2) {
                LogUploadUtils.reportEventBasic("btn_click", "edit_map", "clean_sequence");
            } else if (option == 3) {
                LogUploadUtils.reportEventBasic("btn_click", "edit_map", "edit_partition");
            } else if (option == 4) {
                LogUploadUtils.reportEventBasic("btn_click", "edit_map", "clean_diy");
            }
        } else {
            // Refused while locating or before the map is ready. The click is reported in every
            // case.
            if (DeviceN3DetailActivity.isLocating(this.listener.activity)) {
                String message = this.listener.activity.getString(R.string.P7);
                this.listener.activity.showErrorDialog(message);
            } else if (!DeviceN3DetailActivity.getViewBinding(this.listener.activity).mapView.isMapReady()) {
                {
                    DeviceN3DetailActivity activity = this.listener.activity;
                    activity.showErrorDialog(activity.getString(R.string.W8));
                }
            } else {
                this.listener.activity.showCleanConfirm(UIUtils.getStringRes(R.string.K1), DeviceN3DetailActivity.isBusy(this.listener.activity), DeviceN3DetailActivity.isLockedMode(this.listener.activity), DeviceN3DetailActivity.getViewBinding(this.listener.activity).mapLayout.getId());
            }

            LogUploadUtils.reportEventBasic("btn_click", "edit_map", "set_restrict");
        }

    }

    @Override
    public void onMapSelected(String mapName, boolean selected) {
        // Only a deselected map sends a clean command; a selection does nothing here.
        if (!selected) {
            if (!DeviceN3DetailActivity.isBusy(this.listener.activity) && !DeviceN3DetailActivity.isLockedMode(this.listener.activity)) {
                this.listener.activity.sendCleanCommand(mapName);
            } else {
                // When busy or locked, the menu is closed before the notice dialog appears.
                DeviceN3DetailActivity.getMapFuncDialog(this.listener.activity).dismiss();
                DeviceN3DetailActivity.invokeNoticeDialog(this.listener.activity);
            }
        }

    }
}
