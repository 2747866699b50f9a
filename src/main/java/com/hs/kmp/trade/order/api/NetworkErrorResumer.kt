/*
 * Turns a (code, msg) error callback into failure of a suspended coroutine, which then throws
 * HsNetworkException at its suspension point.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.order.bean.FuturesOrderResponseBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class NetworkErrorResumer(private val continuation: CancellableContinuation<RespData<FuturesOrderResponseBean?>>)
    : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // fromServer is false only for the exact strings "404" and "405"; any other code, such as
        // "500", gives true.
        continuation.resumeWithException(
            HsNetworkException(
                code = code,
                msg = msg,
                fromServer = code !in listOf("404", "405")
            )
        )
    }

}
