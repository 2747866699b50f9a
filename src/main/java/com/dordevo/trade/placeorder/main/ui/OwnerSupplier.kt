/*
 * Wraps ownerProducer as a supplier of ViewModelStoreOwner, calling the producer again on each
 * invoke.
 */
package com.dordevo.trade.placeorder.main.ui

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerSupplier(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }

}
