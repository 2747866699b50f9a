/*
 * Builds BuySellVM from the given fragment's placeOrderVM for whatever modelClass is requested.
 */
package com.dordevo.trade.placeorder.component.submitbutton.buysell

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BuySellVMFactory(val fragment: BuySellFragment) : ViewModelProvider.Factory {
    override fun  <T : ViewModel> create(modelClass: Class<T>): T {
        return BuySellVM(fragment.placeOrderVM) as T
    }
}
