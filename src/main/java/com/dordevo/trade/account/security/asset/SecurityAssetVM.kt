/*
 * Security asset ViewModel that gets its presenters, data dispatcher and function-config manager
 * from Koin or the config pool on first access, and mirrors the dispatcher's request-state flow
 * into the inherited load status. Construction launches a coroutine in viewModelScope that
 * collects requestStateFlow through LoadStatusCollector, so collection stops when the ViewModel is
 * cleared. Refresh requests coming from LoadDataVM are handed to the presenter's refresh timer.
 */
package com.dordevo.trade.account.security.asset

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.functionConfig.presentation.FunctionCode
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManager
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.hs.kmp.trade.account.accountsettings.presentation.AccountSettingsPresenter
import com.hs.kmp.trade.account.positionset.presentation.PositionDisplaySettingsPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityAssetPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityDataDispatcher
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * 证券资产 ViewModel
 * 持有 Presenter/Dispatcher，并把请求状态事件转为加载状态
 */
class SecurityAssetVM(application: Application) : LoadDataVM(application), KoinComponent {

    private fun observerLoadStatus() {
        viewModelScope.launch {
            dispatcher.requestStateFlow.collect(LoadStatusCollector(vm = this@SecurityAssetVM))
        }
    }

    // ==================== Presenter 注入（Lazy，需 viewModelScope） ====================
    val presenter: SecurityAssetPresenter by inject { presenterParameters(this) }
    /**
     * Passing viewModelScope lets Koin build the presenter with a scope that is cancelled when
     * this ViewModel is cleared.
     */
    private fun presenterParameters(vm: SecurityAssetVM): ParametersHolder = parametersOf(vm.viewModelScope)

    // ==================== Dispatcher 注入 ====================
    val dispatcher: SecurityDataDispatcher by inject()

    // ==================== PositionDisplay Presenter ====================
    val positionDisplayPresenter: PositionDisplaySettingsPresenter by inject { positionParameters(this) }
    private fun positionParameters(vm: SecurityAssetVM): ParametersHolder = parametersOf(vm.viewModelScope)

    // ==================== AccountSettings Presenter ====================
    val accountSettingsPresenter: AccountSettingsPresenter by inject()

    // ==================== 功能配置 ====================
    val functionConfigManager: FunctionConfigManager by lazy {
        FunctionConfigManagerPool.getManager(FunctionCode.ALL_SECURITIES_BIZ)
    }

    /**
     * Kept after the delegated properties because they are initialised in declaration order, and
     * the launched coroutine can read dispatcher right away.
     */
    init {
        observerLoadStatus()
    }

    override fun refreshData() {
        // The first call here resolves the presenter from Koin.
        presenter.startRefreshTimer()
    }
}
