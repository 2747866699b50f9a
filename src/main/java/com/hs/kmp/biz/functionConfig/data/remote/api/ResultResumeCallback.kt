/*
 * Resumes a continuation successfully with whatever value the callback receives, null included.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import kotlinx.coroutines.CancellableContinuation

/**
 * Result回调
 */
internal class ResultResumeCallback(private val cont: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        @Suppress("UNCHECKED_CAST")
        cont.resumeWith(Result.success(data))
    }
}
