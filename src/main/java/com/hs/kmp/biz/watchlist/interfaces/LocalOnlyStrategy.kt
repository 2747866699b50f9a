/*
 * Implements SyncStrategy by never running the remote operation, even when one is given, and
 * handing the local operation an immediate success.
 */
package com.hs.kmp.biz.watchlist.interfaces

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.watchlist.bean.WLException

class LocalOnlyStrategy : SyncStrategy {
    override suspend fun <T> execute(
        remoteOperation: (suspend () -> Result<T, WLException>)?,
        localOperation: suspend (Result<T, WLException>) -> Unit
    ) {
        // The cast is unchecked, so the local step receives the Boolean true whatever T is.
        localOperation(Result.success(true) as Result<T, WLException>)
    }
}
