/*
 * Yields the CreationExtras used to build a ViewModel. The caller's producer is tried first, then
 * the owner's default extras, and finally CreationExtras.Empty.
 */
package com.dordevo.trade.placeorder.main.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A null producer and a null result are treated alike, and both move on to the owner.
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }

        // The owner Lazy is forced only when no explicit extras came back.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
