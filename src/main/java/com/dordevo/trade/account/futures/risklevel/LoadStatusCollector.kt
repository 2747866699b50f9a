/*
 * Turns each request-state event from the futures dispatcher into a load-status update on the view
 * model; it runs inside the view model's viewModelScope collection.
 */
package com.dordevo.trade.account.futures.risklevel

import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.flow.FlowCollector

class LoadStatusCollector(private val vm: FuturesRiskLevelVM) : FlowCollector<RequestStateEvent> {
    override suspend fun emit(value: RequestStateEvent) {
        collectState(value)
    }

    suspend fun collectState(event: RequestStateEvent) {
        when (event) {
            is RequestStateEvent.Loading -> {
            }

            is RequestStateEvent.Success,
            is RequestStateEvent.Failure -> {
                // Success and Failure both set the same status, so the loading state ends either
                // way; Loading leaves the status unchanged.
                vm.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(6))
            }
        }
    }
}
