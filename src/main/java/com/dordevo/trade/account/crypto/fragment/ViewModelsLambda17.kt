/*
 * Casts the result of ownerProducer to ViewModelStoreOwner. A null or non-owner result throws at
 * the cast.
 */
package com.dordevo.trade.account.crypto.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsLambda17(private val ownerProducer: Function0<Any?>) :
    Function0<ViewModelStoreOwner> {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
