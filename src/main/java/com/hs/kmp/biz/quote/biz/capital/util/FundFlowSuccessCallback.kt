/*
 * Resumes the waiting coroutine with the raw data passed to the result callback, null included.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** 结果回调：以返回数据恢复协程 */
internal class FundFlowResultCallback(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(rawData: Any?) {
        continuation.resume(rawData)
    }
}
