/*
 * Turns request-state events into load-status updates on FuturesAssetVM.
 */
package com.dordevo.trade.account.futures.asset

import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求状态收集器
 *
 * @param vm ViewModel 实例
 */
class RequestStateCollector(
    private val vm: FuturesAssetVM,
) : FlowCollector<RequestStateEvent> {

    override suspend fun emit(value: RequestStateEvent) {
        // Loading leaves the status unchanged. Success and Failure both set the same status, so
        // the screen ends its loading state either way.
        when (value) {
            is RequestStateEvent.Loading -> {
                // 加载中，暂不修改状态
            }
            is RequestStateEvent.Success,
            is RequestStateEvent.Failure,
                -> {
                vm.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(6))
            }
        }
    }
}
