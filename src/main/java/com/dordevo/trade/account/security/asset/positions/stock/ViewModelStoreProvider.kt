/*
 * Returns a supplier of the owner's ViewModelStore, forcing the lazy owner only when first
 * invoked.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal fun produceStore(owner: Lazy<ViewModelStoreOwner>): () -> ViewModelStore {
    return { owner.value.viewModelStore }
}
