/*
 * Defines how a possibly absent remote operation and a local operation are combined; each
 * implementation decides whether the remote runs and what result the local step receives.
 */
package com.hs.kmp.biz.watchlist.interfaces

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.watchlist.bean.WLException

interface SyncStrategy {
    suspend fun <T> execute(
        remoteOperation: (suspend () -> Result<T, WLException>)?,
        localOperation: suspend (Result<T, WLException>) -> Unit
    )
}
