package com.quatator.robotlife.ui.device.volume_control;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;

/**
 * The result LiveData is set to true or false by the publish callback.
 */
public class DeviceVolumeControlModel extends BaseViewModel {

    public MutableLiveData result = new MutableLiveData();
}
