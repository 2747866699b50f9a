/*
 * Success callback that resumes the waiting coroutine with the value it receives.
 */
package com.hs.kmp.biz.quote.explore

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 成功回调：以返回的数据恢复协程
 */
class ResumeOnSuccess<T>(
    private val cont: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(value: T) {
        cont.resume(value)
    }
}
