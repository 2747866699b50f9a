/*
 * Forwards every call to ownerProducer without caching, so each invocation repeats the owner
 * lookup.
 */
package com.dordevo.trade.placeorder.main.ui

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerGetter(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }

}
