/*
 * Chooses the ViewModelProvider.Factory for ViewModel creation from a lazily resolved owner, with
 * the Fragment as backup.
 */
package com.dordevo.trade.account.security.asset.risklevel

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 优先使用 owner 的默认 ViewModelProvider.Factory，
 * 否则使用 Fragment 的默认 Factory。
 */
class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate.value resolves the owner on every call; an owner without a default
        // factory falls back to the Fragment's factory.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
