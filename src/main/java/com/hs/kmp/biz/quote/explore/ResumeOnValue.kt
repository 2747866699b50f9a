/*
 * Passed as the provider's value callback; it resumes the waiting coroutine with that value.
 */
package com.hs.kmp.biz.quote.explore

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 数据回调：以返回的数据恢复协程
 */
class ResumeOnValue<T>(
    private val cont: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(value: T) {
        cont.resume(value)
    }
}
