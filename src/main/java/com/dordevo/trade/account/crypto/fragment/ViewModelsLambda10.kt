/*
 * Chooses the ViewModelProvider.Factory for a lazily resolved store owner: the owner's own default
 * factory when it provides one, otherwise the fragment's default factory.
 */
package com.dordevo.trade.account.crypto.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsLambda10(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val factoryPromise: ViewModelProvider.Factory?
        val owner = ownerDelegate.value
        factoryPromise = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else null
        // The fragment's factory is used only when the owner does not implement
        // HasDefaultViewModelProviderFactory.
        return factoryPromise ?: fragment.defaultViewModelProviderFactory
    }
}
