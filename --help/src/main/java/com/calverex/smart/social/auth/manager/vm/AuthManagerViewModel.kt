package com.calverex.smart.social.auth.manager.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calverex.smart.aac.clean.core.exception.Failure
import com.calverex.smart.aac.clean.platform.viewmodel.BaseViewModel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.social.auth.manager.domain.DeAuthorizePlatformUseCase
import com.calverex.smart.social.auth.manager.domain.GetSocialPlatformAuthStatusUseCase

class AuthManagerViewModel(
    private val getAuthStatusUseCase: GetSocialPlatformAuthStatusUseCase,
    private val deAuthorizePlatformUseCase: DeAuthorizePlatformUseCase,
) : BaseViewModel() {

    companion object {
        private const val TAG = "AuthManagerViewModel"
    }

    private val _authStatus: MutableLiveData<Int> by lazy { MutableLiveData() }
    private val _deAuthorizeStatus: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val _dataLoading: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    val authStatus: LiveData<Int> get() = _authStatus
    val deAuthorizeStatus: LiveData<Boolean> get() = _deAuthorizeStatus
    val dataLoading: LiveData<Boolean> get() = _dataLoading

    /**
     * Shared failure path for both flows: clears the loading flag that the success handlers would
     * otherwise clear, then defers to the base handling.
     */
    override fun handleFailure(failure: Failure) {
        L.v(TAG, "handleFailure: ${failure.throwable}")
        _dataLoading.postValue(false)
        super.handleFailure(failure)
    }

    /**
     * Only queries the current auth status for clientType; the platform is actually deauthorized
     * by doDeAuthorizeOnConfirmed.
     */
    fun doDeAuthorizeOnClicked(clientType: String) {
        // Uses setValue, so callers must be on the main thread.
        _dataLoading.value = true
        getAuthStatusUseCase.invoke(viewModelScope, clientType) {
            it.fold(::handleFailure, ::handleDeAuthorize)
        }
    }

    private fun handleDeAuthorize(success: Int) {
        L.v(TAG, "handleDeAuthorize: $success")
        // postValue is applied later, so observers may see the new status before dataLoading turns
        // false.
        _dataLoading.postValue(false)
        _authStatus.value = success
    }

    fun doDeAuthorizeOnConfirmed(clientType: String) {
        _dataLoading.value = true
        deAuthorizePlatformUseCase.invoke(viewModelScope, clientType) {
            it.fold(::handleFailure, ::handleConfirmedDeAuthorize)
        }
    }

    private fun handleConfirmedDeAuthorize(success: Boolean) {
        L.v(TAG, "handleConfirmedDeAuthorize: $success")
        _dataLoading.postValue(false)
        _deAuthorizeStatus.value = success
    }

}
