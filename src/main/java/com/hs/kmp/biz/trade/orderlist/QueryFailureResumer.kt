package com.hs.kmp.biz.trade.orderlist

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * 以失败码和消息构造 HsNetworkException 恢复挂起的协程
 */
class QueryFailureResumer(val continuation: CancellableContinuation<*>) : (String, String) -> Unit {
    /**
     * Exactly "404" or "405" sets fromServer false; "500" or " 404" sets it true. Resume once
     * only.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(code: String, msg: String) {
        (continuation as CancellableContinuation<Any?>).resumeWithException(
            HsNetworkException(code, msg, fromServer = !listOf("404", "405").contains(code))
        )
    }
}
