/*
 * Holds the state for the futures asset screen and connects it to shared presentation objects
 * resolved through Koin. The asset presenter is built with this ViewModel's coroutine scope.
 * Refreshes go to that presenter, and the dispatcher's request-state flow is collected for the
 * ViewModel's lifetime. Each event from that flow passes through RequestStateCollector, which
 * updates the inherited load status.
 */
package com.dordevo.trade.account.futures.asset

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.functionConfig.presentation.FunctionCode
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManager
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.hs.kmp.trade.account.accountsettings.presentation.AccountSettingsPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesAssetPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesDataDispatcher
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * 期货-资产
 *
 * @param application 应用实例
 */
class FuturesAssetVM(application: Application) : LoadDataVM(application), KoinComponent {
    /**
     * The presenter is resolved on first access, with viewModelScope passed as its Koin parameter,
     * so its coroutines are tied to this ViewModel's lifetime.
     */
    val presenter: FuturesAssetPresenter by inject { createParameters(this) }
    val accountSettingsPresenter: AccountSettingsPresenter by inject()
    val dispatcher: FuturesDataDispatcher by inject()

    /** 业务功能配置管理器（懒加载，首次访问后自动缓存） */
    val functionConfigManager: FunctionConfigManager by lazy { createFunctionConfigManager() }

    init {
        // Called at construction, so collection starts before any refresh and load results are not
        // missed.
        observerLoadStatus()
    }

    /**
     * 创建 Koin 参数
     *
     * @param vm ViewModel 实例
     * @return 包含 CoroutineScope 的 Koin 参数
     */
    private fun createParameters(vm: FuturesAssetVM): ParametersHolder {
        return parametersOf(vm.viewModelScope)
    }

    /**
     * 创建功能配置管理器
     *
     * @return 期货全部证券业务线功能配置管理器
     */
    private fun createFunctionConfigManager(): FunctionConfigManager {
        return FunctionConfigManagerPool.getManager(FunctionCode.FUTURES_ALL_SECURITIES_BIZ)
    }

    /**
     * 监听数据加载状态
     */
    private fun observerLoadStatus() {
        // The collection runs in viewModelScope and is cancelled only when the ViewModel is
        // cleared.
        viewModelScope.launch {
            dispatcher.requestStateFlow.collect(RequestStateCollector(this@FuturesAssetVM))
        }
    }

    /**
     * 刷新数据
     */
    override fun refreshData() {
        // Only starts the reload; when it finishes is reported through the dispatcher flow, not
        // through a return value.
        presenter.refreshAsset()
    }
}
