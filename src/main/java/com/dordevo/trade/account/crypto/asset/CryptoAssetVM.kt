/*
 * Connects crypto asset loading to the page's load status. On construction, it starts collecting
 * the dispatcher's request-state flow, and LoadStatusCollector writes that flow back into this
 * view model's status. refreshData only starts the presenter, which is built from Koin with
 * viewModelScope.
 */
package com.dordevo.trade.account.crypto.asset

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.functionConfig.presentation.FunctionCode
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManager
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.hs.kmp.trade.account.accountsettings.presentation.AccountSettingsPresenter
import com.hs.kmp.trade.account.crypto.presentation.CryptoAssetPresenter
import com.hs.kmp.trade.account.crypto.presentation.CryptoDataDispatcher
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CryptoAssetVM(application: Application) : LoadDataVM(application), KoinComponent {

    /**
     * This is resolved lazily on first access. viewModelScope is passed as the Koin parameter, so
     * the presenter gets this view model's coroutine scope.
     */
    val presenter: CryptoAssetPresenter by inject {
        parametersOf(viewModelScope)
    }

    val accountSettingsPresenter: AccountSettingsPresenter by inject()

    val dispatcher: CryptoDataDispatcher by inject()

    /**
     * This is lazy, so the pool lookup for CRYPTO_ALL_SECURITIES_BIZ runs only on first access.
     */
    val functionConfigManager: FunctionConfigManager by lazy { createFunctionConfigManager() }

    init {
        observeLoadStatus()
    }

    private fun observeLoadStatus() {
        viewModelScope.launch {
            // Collection suspends inside viewModelScope until that scope is cancelled. Each event
            // goes to LoadStatusCollector.
            dispatcher.requestStateFlow.collect(LoadStatusCollector(this@CryptoAssetVM))
        }
    }

    override fun refreshData() {
        presenter.start()
    }

    private fun createFunctionConfigManager(): FunctionConfigManager {
        return FunctionConfigManagerPool.getManager(FunctionCode.CRYPTO_ALL_SECURITIES_BIZ)
    }
}
