/*
 * Adapts an untyped producer into one returning a ViewModelStoreOwner, casting on each call.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.lifecycle.ViewModelStoreOwner

internal fun productOwnerProvider(ownerProducer: () -> Any?): () -> ViewModelStoreOwner {
    return { ownerProducer() as ViewModelStoreOwner }
}
