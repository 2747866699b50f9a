/*
 * Runs a suspend block and wraps the outcome in a Result whose failure type is always
 * HsNetworkException. An HsNetworkException thrown by the block is kept as is. Any other Exception
 * becomes a new one with code "99999999" and the message from getString(). requestNotNull also
 * turns a null result into that same failure.
 */
package com.hs.kmp.biz.util

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.util.getString

//自定义异常
fun buildCustomNetworkException(msg: String): HsNetworkException {
    // Every locally built failure uses this fixed code.
    return HsNetworkException("99999999", msg)
}

suspend fun <T> Result.Companion.request(block: suspend () -> T): Result<T, HsNetworkException> {
    return try {
        Result.success(block())
    } catch (e: HsNetworkException) {
        // This catch must stay before the generic one, or the network exception's own code and
        // message would be replaced.
        Result.failure(e)
    } catch (e: Exception) {
        Result.failure(buildCustomNetworkException(getString()))
    }
}

suspend fun <T : Any> Result.Companion.requestNotNull(block: suspend () -> T?): Result<T, HsNetworkException> {
    return try {
        val result = block()
        // A null result fails with the same code and message as a caught generic exception.
        if (result != null) Result.success(result)
        else Result.failure(HsNetworkException("99999999", getString()))
    } catch (e: HsNetworkException) {
        Result.failure(e)
    } catch (e: Exception) {
        Result.failure(buildCustomNetworkException(getString()))
    }
}
