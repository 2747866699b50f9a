/*
 * Resumes a continuation with the callback's value as a success, with the same body as
 * ResultResumeCallback.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import kotlinx.coroutines.CancellableContinuation

/**
 * 成功回调
 */
internal class SuccessResumeCallback(private val cont: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        @Suppress("UNCHECKED_CAST")
        cont.resumeWith(Result.success(data))
    }
}
