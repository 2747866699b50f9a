/*
 * Supplies CreationExtras lazily for ViewModel creation.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal fun produceExtras(
    extrasProducer: (() -> CreationExtras)?,
    owner: Lazy<ViewModelStoreOwner>
): () -> CreationExtras {
    // The owner fallback runs only when extrasProducer is null, since its result is non-null;
    // owners without default extras get Empty.
    return {
        // 优先使用传入的 extras，否则回退到 owner 的默认 extras
        extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
