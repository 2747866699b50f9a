/*
 * Turns a failure callback with a code and a message into an exception thrown from the suspended
 * call.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * 网络异常,以异常形式回调
 */
class FailureResumer<T>(private val continuation: CancellableContinuation<T>) : (String,String) -> Unit {
    override fun invoke(code: String,msg:String) {
        // The third argument is false only for codes "404" and "405"; for example "500" gives
        // true.
        continuation.resumeWithException(HsNetworkException(code,msg,code !in listOf("404", "405")))
    }
}
