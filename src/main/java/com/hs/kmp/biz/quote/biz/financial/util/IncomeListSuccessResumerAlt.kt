/*
 * Behaves exactly like IncomeListSuccessResumer, giving a second callback object that resumes the
 * wrapped continuation with whatever value it receives.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 利润表数据结果恢复器
 */
class IncomeListSuccessResumerAlt<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    private fun resumeWithValue(value: T) {
        continuation.resume(value)
    }

    override fun invoke(p1: T) {
        resumeWithValue(p1)
    }
}
