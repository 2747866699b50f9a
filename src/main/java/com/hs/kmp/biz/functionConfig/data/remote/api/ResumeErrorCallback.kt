/*
 * Turns an error code and message into an HsNetworkException and resumes the continuation with it;
 * the third argument is false only for codes 404 and 405.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal fun interface ResumeErrorCallback : (String, String) -> Unit

internal fun <T> CancellableContinuation<T>.ResumeErrorCallback(): ResumeErrorCallback = ResumeErrorCallback { code, msg ->
    val e = HsNetworkException(
        code,
        msg,
        !listOf("404", "405").contains(code)
    )
    resumeWithException(e)
}
