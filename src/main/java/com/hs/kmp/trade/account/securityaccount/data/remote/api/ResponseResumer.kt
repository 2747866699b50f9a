/*
 * Resumes the waiting coroutine with whatever value the response callback delivers, null included.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResponseResumer(val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        continuation.resume(it)
    }
}
