/*
 * Maps each RequestStateEvent to a numeric status on the VM's loadStatusLiveData; once a request
 * has succeeded, later Loading and Failure events leave the status untouched.
 */
package com.dordevo.trade.account.crypto.asset.positions.vm

import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStatusCollector(
    private val vm: CryptoPositionsVM,
) : FlowCollector<RequestStateEvent> {
    override suspend fun emit(value: RequestStateEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: RequestStateEvent) {
        when (event) {
            is RequestStateEvent.Loading -> {
                // A reload after an earlier success posts nothing, so the previous status stays.
                if (event.hasSucceededOnce) return
                vm.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
            }
            is RequestStateEvent.Success -> {
                vm.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(2))
                // An empty Success posts 2 and then 4, so 4 is the final value observers see.
                if (event.isNoData) vm.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
            }
            is RequestStateEvent.Failure -> {
                // Same guard as Loading: a failure after a success does not replace the status.
                if (event.hasSucceededOnce) return
                vm.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(3))
            }
        }
    }
}
