/*
 * Wraps a cancellable continuation as a one-argument callback that resumes it successfully with
 * the response it receives.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

internal class ResumeWithResponse(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        continuation.resumeWith(Result.success(response))
    }
}
