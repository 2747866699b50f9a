/*
 * Supplies a ViewModelProvider.Factory lazily, resolved each time the returned lambda is invoked.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal fun produceFactory(
    fragment: Fragment,
    owner: Lazy<ViewModelStoreOwner>
): () -> ViewModelProvider.Factory {
    // owner.value is initialized here on first call; a plain ViewModelStoreOwner falls back to the
    // fragment's factory.
    return {
        // 优先使用 owner 的默认工厂，否则使用 Fragment 的默认工厂
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
