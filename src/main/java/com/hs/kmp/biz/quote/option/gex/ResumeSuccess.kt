/*
 * Works the same as ResumeResult: it resumes successfully with the value cast to T without a
 * check.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation

class ResumeSuccess<T>(val cont: CancellableContinuation<T>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?){
        cont.resumeWith(Result.success(value as T))
    }
}
