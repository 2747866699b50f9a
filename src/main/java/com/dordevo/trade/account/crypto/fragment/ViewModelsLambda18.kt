/*
 * Gives the viewModelStore of the owner held in a Lazy, resolving it on the first access.
 */
package com.dordevo.trade.account.crypto.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsLambda18(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
