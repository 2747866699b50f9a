/*
 * Factory that builds an EntrustPriceVM on top of the fragment's placeOrderVM, so the price view
 * model works against the fragment's order logic.
 */
package com.dordevo.trade.placeorder.main.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.placeorder.component.entrustprice.new_.EntrustPriceVM

@Suppress("UNCHECKED_CAST")
internal class EntrustPriceVMFactory(
    private val fragment: PlaceOrderFragment,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored: every requested type gets an EntrustPriceVM, cast unchecked to T.
        return EntrustPriceVM(fragment.placeOrderVM) as T
    }
}
