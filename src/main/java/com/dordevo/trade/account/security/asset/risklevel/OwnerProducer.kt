/*
 * Wraps an owner lambda in a named class; each call runs the lambda again, with no caching.
 */
package com.dordevo.trade.account.security.asset.risklevel

import androidx.lifecycle.ViewModelStoreOwner

/**
 * 调用 ownerProducer 取得 [ViewModelStoreOwner]。
 */
class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
