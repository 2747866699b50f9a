/*
 * Resumes a suspended coroutine with a callback's value as success, null included, exactly as
 * ContinuationResumerResult does.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation

/**
 * 通用的协程数据成功回复类
 */
class ContinuationResumerValue(private val continuation: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        resumeWithValue(value)
    }

    fun resumeWithValue(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
}
