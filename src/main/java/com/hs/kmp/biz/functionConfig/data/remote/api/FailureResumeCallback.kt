/*
 * Resumes a continuation with a failure built from a callback's code and message.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

/**
 * 失败回调
 */
internal class FailureResumeCallback(private val cont: CancellableContinuation<Any?>) :
    (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for "404" and "405"; "500", for example, gives true.
        val exception = HsNetworkException(code, msg, code !in listOf("404", "405"))
        @Suppress("UNCHECKED_CAST")
        cont.resumeWith(Result.failure(exception))
    }
}
