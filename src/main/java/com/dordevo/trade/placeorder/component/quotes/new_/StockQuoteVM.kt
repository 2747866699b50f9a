/*
 * Ties a StockQuoteLogic to the place-order screen's logic, runs it on viewModelScope and clears
 * its stock quote when the ViewModel is destroyed.
 */
package com.dordevo.trade.placeorder.component.quotes.new_

import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.execution.component.stockquote.StockQuoteLogic
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class StockQuoteVM(
    placeOrderVM: PlaceOrderVM,
) : LoadDataVM(HsApplication.getInstance()) {
    val logic = StockQuoteLogic(viewModelScope, placeOrderVM.logic)

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is already cancelled here, so NonCancellable lets the clearing coroutine
        // still start and run to completion.
        viewModelScope.launch(NonCancellable) {
            logic.clearValueStockQuote()
        }
    }
}
