/*
 * Turns a code-and-message failure callback into resuming the coroutine with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * 失败回调
 */
internal class FailureResumer<T>(private val continuation: CancellableContinuation<T>) :
    (String, String) -> Unit {
    /**
     * The third constructor argument is false only for the codes "404" and "405".
     */
    override fun invoke(code: String, msg: String) =
        continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405")))
}
