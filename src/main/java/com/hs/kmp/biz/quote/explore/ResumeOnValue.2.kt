package com.hs.kmp.biz.quote.explore

import kotlinx.coroutines.CancellableContinuation

class ResumeOnValue<T>(private val cont: CancellableContinuation<T>) {

    /**
     * Behaves like ResumeOnSuccess: a failure payload still resumes as a success.
     */
    fun resume(ro: T) {
        cont.resumeWith(Result.success(ro))
    }
}
