/*
 * Success callback that resumes the held continuation with the data it receives.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FundAssetResumeOnSuccess(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        continuation.resume(data)
    }
}
