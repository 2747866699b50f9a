/*
 * Result callback that resumes the held continuation with the value it receives.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FundAssetResumeOnResult(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resume(result)
    }
}
