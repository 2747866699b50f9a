/*
 * Resumes the waiting coroutine with whatever raw data the success callback gives, null included.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** 成功回调：以返回数据恢复协程 */
internal class FundFlowSuccessCallback(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(rawData: Any?) {
        continuation.resume(rawData)
    }
}
