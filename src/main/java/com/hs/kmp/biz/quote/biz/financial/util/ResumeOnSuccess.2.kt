package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// 内部回调类
internal class ResumeOnSuccess(
    private val cont: CancellableContinuation<Any?>) : (Any?) -> Unit {
    /**
     * Resumes the suspended call with the result as given.
     */
    override fun invoke(p1: Any?) {
        cont.resume(p1)
    }
}
