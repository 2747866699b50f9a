/*
 * Adapts the dispatcher's request-state flow to the owning CryptoAssetVM, writing its load-status
 * LiveData as each event is emitted.
 */
package com.dordevo.trade.account.crypto.asset

import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStatusCollector(private val vm: CryptoAssetVM) : FlowCollector<RequestStateEvent> {
    override suspend fun emit(value: RequestStateEvent) {
        onRequestState(value)
    }

    private suspend fun onRequestState(event: RequestStateEvent) {
        // Loading is ignored, while Success and Failure both push LoadStatus(6), so the view model
        // receives one status whichever way a request ends.
        when (event) {
            is RequestStateEvent.Loading -> {
            }

            is RequestStateEvent.Success,
            is RequestStateEvent.Failure,
                -> vm.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(6))
        }
    }
}
