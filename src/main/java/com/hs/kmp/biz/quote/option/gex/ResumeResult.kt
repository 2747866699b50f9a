/*
 * Resumes the continuation successfully with the callback value cast to T without a check, so a
 * wrong type fails only later.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation

class ResumeResult<T>(val cont: CancellableContinuation<T>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?){
        cont.resumeWith(Result.success(value as T))
    }
}
