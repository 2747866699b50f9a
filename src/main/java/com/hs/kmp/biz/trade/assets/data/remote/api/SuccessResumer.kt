package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes with whatever result it is given. A second call throws, because a continuation resumes
 * only once.
 */
internal class SuccessResumer(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resumeWith(Result.success(result))
    }
}
