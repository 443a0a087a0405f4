/*
 * Device result callback that opens the map editor in mode 1 once the command succeeds. It passes
 * the live map view's laser map, path data, map bean and center offset, plus the third-device id.
 * A failure toasts the error and the code.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

class DeviceN3PauseForMapEditResult implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    public final DeviceN3DetailActivity activity;

    public DeviceN3PauseForMapEditResult(DeviceN3DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String code, String error) {
        ToastUtils.showToast(error + "：" + code);
    }

    @Override
    public void onSuccess() {
        // Unlike the dialog-driven launches, this one passes the map view's current path data
        // instead of an empty array.
        MapEditCommonActivity.launch(DeviceN3DetailActivity.getSecondaryContext(this.activity), 1, DeviceN3DetailActivity.getViewBinding(this.activity).mapView.getLaserMapData(), DeviceN3DetailActivity.getViewBinding(this.activity).mapView.getPathLaserData(), DeviceN3DetailActivity.getViewBinding(this.activity).mapView.getMapDataBean(), DeviceN3DetailActivity.getViewBinding(this.activity).mapView.getCenterOffsetXY(), DeviceN3DetailActivity.getThirdDeviceId(this.activity));
    }
}
