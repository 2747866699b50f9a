/*
 * Implements SyncStrategy by running the remote operation first and passing its result to the
 * local operation only on success; a failure is rethrown, so local work never runs then.
 */
package com.hs.kmp.biz.watchlist.interfaces

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.watchlist.bean.WLException

class RemoteFirstStrategy : SyncStrategy {
    override suspend fun <T> execute(
        remoteOperation: (suspend () -> Result<T, WLException>)?,
        localOperation: suspend (Result<T, WLException>) -> Unit
    ) {
        // Without a remote operation the local step still runs, receiving success(true) as
        // LocalOnlyStrategy does.
        if (remoteOperation == null) {
            localOperation(Result.success(true) as Result<T, WLException>)
            return
        }
        val remoteResult = remoteOperation()
        when (remoteResult) {
            is Result.Success -> {
                localOperation(remoteResult)
            }
            is Result.Failure -> {
                // The WLException escapes execute as a thrown exception rather than reaching
                // localOperation.
                throw remoteResult.error
            }
        }
    }
}
