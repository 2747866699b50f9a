/*
 * Resumes the continuation with the success callback's value, passing it on without a cast.
 */
package com.hs.kmp.biz.quote.option

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ProfitLossParamSuccess(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        continuation.resume(it)
    }
}
