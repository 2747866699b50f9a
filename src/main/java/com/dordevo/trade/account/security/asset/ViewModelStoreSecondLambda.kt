/*
 * Provides the store where ViewModels are kept, reading it from the owner behind ownerDelegate
 * each time it is invoked.
 */
package com.dordevo.trade.account.security.asset

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreSecondLambda(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
