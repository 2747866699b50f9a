/*
 * Returns the ViewModelStore of a lazily resolved owner, whose creation waits at least until the
 * first invoke rather than construction.
 */
package com.dordevo.trade.account.security.asset.risklevel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 返回 owner 的 ViewModelStore。
 */
class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
