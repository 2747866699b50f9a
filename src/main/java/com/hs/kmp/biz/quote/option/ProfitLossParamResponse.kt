/*
 * Resumes the continuation with the value the response callback receives, unchanged.
 */
package com.hs.kmp.biz.quote.option

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ProfitLossParamResponse(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        continuation.resume(it)
    }
}
