/*
 * Publish callback that reports the outcome through model.result, true on success and false on
 * error, dropping the error code and text.
 */
package com.quatator.robotlife.ui.device.volume_control;

import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

class VolumePublishCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    /**
     * Must be assigned before either callback runs.
     */
    public DeviceVolumeControlModel model;

	@Override
	public void onError(String code, String error) {
		model.result.setValue(false);
	}

	@Override
	public void onSuccess() {
		model.result.setValue(true);
	}
}
