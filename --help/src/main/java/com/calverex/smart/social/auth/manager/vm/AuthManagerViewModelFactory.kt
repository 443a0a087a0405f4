package com.calverex.smart.social.auth.manager.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.social.auth.manager.domain.DeAuthorizePlatformUseCase
import com.calverex.smart.social.auth.manager.domain.GetSocialPlatformAuthStatusUseCase

class AuthManagerViewModelFactory(
    private val getAuthStatusUseCase: GetSocialPlatformAuthStatusUseCase,
    private val deAuthorizePlatformUseCase: DeAuthorizePlatformUseCase,
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so every request yields AuthManagerViewModel; asking for another
     * class fails with ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AuthManagerViewModel(
            getAuthStatusUseCase,
            deAuthorizePlatformUseCase,
        ) as T
    }
}
