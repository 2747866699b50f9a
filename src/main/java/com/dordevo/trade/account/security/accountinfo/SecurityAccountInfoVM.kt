/*
 * Backs the security account info screen with a Koin-injected presenter bound to viewModelScope,
 * turning the presenter's request states into load status updates; refreshData asks the presenter
 * to reload with true.
 */
package com.dordevo.trade.account.security.accountinfo

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.SecurityAccountInfoPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SecurityAccountInfoVM(application: Application) :
    LoadDataVM(application),
    KoinComponent {

    val presenter by inject<SecurityAccountInfoPresenter> {
        parametersOf(viewModelScope)
    }

    init {
        // Started in init so the presenter's request states are collected for the ViewModel's
        // whole lifetime; the coroutine ends when viewModelScope is cleared.
        observeRequestState()
    }

    // 每次收到请求状态都刷新加载状态，与请求结果无关
    private fun observeRequestState() {
        viewModelScope.launch {
            presenter.requestState.collect {
                loadStatusLiveData.setValueAnyway(
                    InitLoadVM.LoadStatus(6)
                )
            }
        }
    }

    override fun refreshData() {
        presenter.loadData(true)
    }
}
