/*
 * Adapts a CancellableContinuation to a one-argument callback taking a nullable dividend event
 * list; invoking it resumes the waiting coroutine successfully with that list.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import kotlinx.coroutines.CancellableContinuation

/**
 * Continuation.resumeWith 的方法引用包装
 */
internal class DividendEventsResumeOnComplete(
    private val continuation: CancellableContinuation<List<OptionDividendEvent>?>,
) : (List<OptionDividendEvent>?) -> Unit {

    fun resumeWithValue(data: List<OptionDividendEvent>?) {
        continuation.resumeWith(Result.success(data))
    }

    override fun invoke(data: List<OptionDividendEvent>?) = resumeWithValue(data)
}
