/*
 * Picks the view model factory from a lazily resolved parent store owner, falling back to the
 * fragment's own default factory.
 */
package com.dordevo.trade.account.security.asset

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val parentVmDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the value resolves the lazy parent owner on the first invoke.
        val parentOwner = parentVmDelegate.value
        val parentFactory = (parentOwner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
        return parentFactory ?: fragment.defaultViewModelProviderFactory
    }
}
