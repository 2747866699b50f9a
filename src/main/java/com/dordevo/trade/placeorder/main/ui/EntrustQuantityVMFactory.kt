/*
 * Factory that builds an EntrustQuantityVM on top of the fragment's placeOrderVM, so the quantity
 * view model works against the fragment's order logic.
 */
package com.dordevo.trade.placeorder.main.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.placeorder.component.entrustquantity.new_.EntrustQuantityVM

@Suppress("UNCHECKED_CAST")
internal class EntrustQuantityVMFactory(
    private val fragment: PlaceOrderFragment,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored: every requested type gets an EntrustQuantityVM, cast unchecked to
        // T.
        return EntrustQuantityVM(fragment.placeOrderVM) as T
    }
}
