/*
 * Wraps an untyped producer and casts its result; a non-owner result throws ClassCastException.
 */
package com.dordevo.trade.account.tradecontainer.ui

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsOwnerProducer(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
