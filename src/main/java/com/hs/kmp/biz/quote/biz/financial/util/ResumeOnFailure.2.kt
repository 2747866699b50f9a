package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeOnFailure(
    private val cont: CancellableContinuation<Any?>) : (Any?) -> Unit {
    /**
     * Resumes normally with its argument, so failure is returned as a value, not thrown.
     */
    override fun invoke(p1: Any?) {
        cont.resume(p1)
    }
}
