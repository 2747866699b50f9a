/*
 * Wraps a cancellable continuation as a one-argument callback that resumes it successfully with
 * whatever data it receives.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

internal class ResumeWithData(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(dataEntity: Any?) {
        continuation.resumeWith(Result.success(dataEntity))
    }
}
