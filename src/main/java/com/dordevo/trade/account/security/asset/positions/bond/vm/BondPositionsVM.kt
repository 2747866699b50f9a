/*
 * Drives the bond positions screen's load status from the shared SecurityDataDispatcher instead of
 * loading anything itself. At construction it starts collecting the dispatcher's bond
 * request-state flow in viewModelScope and maps each event to a numeric LoadStatus. The collection
 * is cancelled when the ViewModel is cleared. The injected presenter receives the same
 * viewModelScope.
 */
package com.dordevo.trade.account.security.asset.positions.bond.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.securityaccount.presentation.asset.BondPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityDataDispatcher
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class BondPositionsVM(application: Application) :
    LoadDataVM(application),
    KoinComponent {

    /**
     * Injection is lazy, so the presenter is created, with viewModelScope as its parameter, on
     * first access.
     */
    val presenter by inject<BondPositionPresenter> { parametersOf(viewModelScope) }
    private val dispatcher by inject<SecurityDataDispatcher>()

    val sectionExpandCacheMap = mutableMapOf<String, Boolean>()

    init {
        // 跟随统一调度器的加载状态
        observeLoadStatus()
    }

    override fun loadInitData() {
        // 无操作：加载状态跟随 dispatcher
    }

    override fun refreshData() {
        // 无操作：加载状态跟随 dispatcher
    }

    private fun observeLoadStatus() {
        viewModelScope.launch {
            // The flow is filtered by the bond exchange type code, so only bond request states
            // reach this collector.
            dispatcher.requestStateFlow(ExchangeType.BOND.code).collect { event ->
                when (event) {
                    is RequestStateEvent.Loading -> if (event.hasSucceededOnce) {
                        // Once a load has succeeded, later loading events are ignored, so the
                        // status stays at its last value instead of reverting to loading.
                        return@collect
                    } else {
                        // 1：加载中
                        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
                    }

                    is RequestStateEvent.Success -> {
                        // 2：加载成功
                        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(2))
                        // For an empty result, status 2 is set first and then overwritten with 4,
                        // so 4 is the final value.
                        if (event.isNoData) {
                            // 4：无数据
                            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
                        }
                    }

                    is RequestStateEvent.Failure -> if (event.hasSucceededOnce) {
                        // A failure after an earlier success is ignored, which keeps the success
                        // or no-data status rather than switching to the error state.
                        return@collect
                    } else {
                        // 3：加载失败
                        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(3))
                    }
                }
            }
        }
    }
}
