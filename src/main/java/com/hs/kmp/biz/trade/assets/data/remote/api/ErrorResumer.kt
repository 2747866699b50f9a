package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

/**
 * Only codes "404" and "405" get false as the third argument. Any other code, for example "500",
 * gets true.
 */
internal class ErrorResumer(private val continuation: CancellableContinuation<Any?>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        continuation.resumeWith(
            Result.failure(HsNetworkException(code, msg, !(code in listOf("404", "405"))))
        )
    }
}
