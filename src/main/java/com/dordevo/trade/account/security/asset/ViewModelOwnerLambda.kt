/*
 * Casts whatever ownerProducer returns to ViewModelStoreOwner, so a null or non-owner result
 * throws instead of being converted.
 */
package com.dordevo.trade.account.security.asset

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerLambda(
    private val ownerProducer: () -> Any?,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
