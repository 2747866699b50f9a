/*
 * Behaves the same as ResumeWithDataCallback: it resumes the continuation with the callback's
 * value, cast unchecked to T.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeWithResultCallback<T>(private val continuation: CancellableContinuation<T>) :
    (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        continuation.resume(value as T)
    }
}
