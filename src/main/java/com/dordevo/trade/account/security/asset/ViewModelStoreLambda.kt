/*
 * Yields the ViewModelStore of the lazily held owner, resolving that owner on the first call and
 * reusing it afterwards.
 */
package com.dordevo.trade.account.security.asset

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreLambda(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
