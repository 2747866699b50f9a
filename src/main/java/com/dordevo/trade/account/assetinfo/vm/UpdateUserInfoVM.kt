package com.dordevo.trade.account.assetinfo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.domain.usecase.OpenStatusUseCase
import com.hs.kmp.biz.trade.assets.data.repository.OpenStatusRepositoryImpl
import kotlinx.coroutines.launch

/**
 * Reloads the user's account opening statuses from the server (stored in HSAccountManager by
 * OpenStatusUseCase); userInfoUpdateLiveData then gets true, or false when the reload failed.
 */
class UpdateUserInfoVM : ViewModel() {
    val userInfoUpdateLiveData = MutableLiveData<Boolean>()

    fun updateUserInfo() {
        viewModelScope.launch {
            val result = runCatching {
                OpenStatusUseCase(OpenStatusRepositoryImpl(), AccountInfoRepositoryImpl()).getOpenStatus()
            }
            userInfoUpdateLiveData.value = result.isSuccess
        }
    }
}
