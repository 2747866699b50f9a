/*
 * Gives TradeStoreMap a standalone ViewModelStore for each view model class. clearStore clears the
 * store, which calls onCleared on the view models it holds.
 */
package com.dordevo.trade.common

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class TradeViewModelStoreOwner : ViewModelStoreOwner {
    private val store = ViewModelStore()

    fun clearStore() {
        viewModelStore.clear()
    }

    override val viewModelStore: ViewModelStore
        get() = store


}
