/*
 * A callback that resumes the given continuation with the delivered result.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class CashFlowListResultResumer(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) = continuation.resume(result)
}
