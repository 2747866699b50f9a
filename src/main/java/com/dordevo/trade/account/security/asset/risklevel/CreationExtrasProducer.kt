/*
 * Wraps the choice of CreationExtras for ViewModel creation in a function object that takes a lazy
 * owner.
 */
package com.dordevo.trade.account.security.asset.risklevel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 优先使用 extrasProducer 提供的 [CreationExtras]，
 * 否则取 owner 的默认 CreationExtras，都没有时返回 [CreationExtras.Empty]。
 */
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override operator fun invoke(): CreationExtras {
        // The owner fallback runs only when extrasProducer is null, so only then is the lazy owner
        // resolved.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
