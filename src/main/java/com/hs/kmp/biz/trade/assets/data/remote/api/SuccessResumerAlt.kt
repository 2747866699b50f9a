/*
 * A callback that resumes an Any?-typed continuation successfully with whatever result it
 * receives, including null.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation

internal class SuccessResumerAlt(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resumeWith(Result.success(result))
    }
}
