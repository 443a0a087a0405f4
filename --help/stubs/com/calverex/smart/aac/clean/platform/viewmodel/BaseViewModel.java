// Stand-in for the vendor clean-architecture kit's view model base.
package com.calverex.smart.aac.clean.platform.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calverex.smart.aac.clean.core.exception.Failure;

public abstract class BaseViewModel extends ViewModel {
    public final MutableLiveData<Failure> failure = new MutableLiveData<>();

    protected void handleFailure(Failure failure) {
        this.failure.postValue(failure);
    }
}
