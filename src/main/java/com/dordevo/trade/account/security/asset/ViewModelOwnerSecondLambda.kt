/*
 * Turns an untyped owner producer into a ViewModelStoreOwner producer by casting, and throws when
 * the result is not an owner.
 */
package com.dordevo.trade.account.security.asset

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerSecondLambda(
    private val ownerProducer: () -> Any?,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
