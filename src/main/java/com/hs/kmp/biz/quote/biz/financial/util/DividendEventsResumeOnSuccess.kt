/*
 * Same shape as the completion wrapper: a callback taking a nullable dividend event list that
 * resumes the continuation successfully, so null data still resumes normally.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import kotlinx.coroutines.CancellableContinuation

/**
 * Continuation.resumeWith 的方法引用包装
 */
internal class DividendEventsResumeOnSuccess(
    private val continuation: CancellableContinuation<List<OptionDividendEvent>?>,
) : (List<OptionDividendEvent>?) -> Unit {

    fun resumeWithValue(data: List<OptionDividendEvent>?) {
        continuation.resumeWith(Result.success(data))
    }

    override fun invoke(data: List<OptionDividendEvent>?) = resumeWithValue(data)
}
