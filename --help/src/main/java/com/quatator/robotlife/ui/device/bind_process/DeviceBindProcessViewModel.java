package com.quatator.robotlife.ui.device.bind_process;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;

public class DeviceBindProcessViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> checked = new MutableLiveData<>();
    public MutableLiveData<Boolean> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();


    /**
     * A null value counts as unchecked, so the first toggle always sets true.
     */
    public void toggleChecked(){
        Boolean curChecked = checked.getValue();
        if (curChecked != null && curChecked){
            checked.setValue(false);
        }else {
            checked.setValue(true);

        }
    }
    public void uncheck(){
        checked.setValue(false);
    }

}
