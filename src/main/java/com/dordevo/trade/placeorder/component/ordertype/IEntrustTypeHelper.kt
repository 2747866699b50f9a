/*
 * Contract for binding an order-type helper to EntrustTypeVM, a TransStockVM and a lifecycle
 * owner.
 */
package com.dordevo.trade.placeorder.component.ordertype

import androidx.lifecycle.LifecycleOwner
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM

interface IEntrustTypeHelper {

    fun observeTypeVM(vm: EntrustTypeVM?, stockTransVM: TransStockVM, owner: LifecycleOwner?)

}
