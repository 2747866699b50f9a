package com.hs.kmp.biz.quote.explore

import kotlinx.coroutines.CancellableContinuation

class ResumeOnSuccess<T>(private val cont: CancellableContinuation<T>) {

    /**
     * Resumes with the delivered data as a success; T may be nullable.
     */
    fun resume(data: T) {
        cont.resumeWith(Result.success(data))
    }
}
