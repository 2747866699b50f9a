/*
 * Resolves the owner Lazy on first use and then returns its viewModelStore. The same owner
 * instance is reused on every later call.
 */
package com.dordevo.trade.placeorder.main.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreSupplier(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }

}
