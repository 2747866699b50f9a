/*
 * Collects request-state events from the data dispatcher and turns finished requests into a load
 * status on the ViewModel's loadStatusLiveData.
 */
package com.dordevo.trade.account.security.asset

import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStatusCollector(
    private val vm: SecurityAssetVM,
) : FlowCollector<RequestStateEvent> {
    override suspend fun emit(value: RequestStateEvent) = handleEvent(value)

    // 请求成功或失败后更新加载状态
    private suspend fun handleEvent(event: RequestStateEvent) {
        // Loading is ignored, while Success and Failure both pass LoadStatus(6) to setValueAnyway,
        // so the status is set once a request ends, whatever its outcome.
        when (event) {
            is RequestStateEvent.Loading -> {}
            is RequestStateEvent.Success -> setValueAnyway(vm.loadStatusLiveData, InitLoadVM.LoadStatus(6))
            is RequestStateEvent.Failure -> setValueAnyway(vm.loadStatusLiveData, InitLoadVM.LoadStatus(6))
        }
    }
}
