/*
 * A callback that resumes the given continuation with the delivered value.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class CashFlowListValueResumer(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) = continuation.resume(value)
}
