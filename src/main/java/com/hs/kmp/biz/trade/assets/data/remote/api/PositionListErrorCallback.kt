/*
 * Turns an error report made of a code and a message into an HsNetworkException and resumes the
 * suspended caller with that failure.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesPositionListDto
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class PositionListErrorCallback(
    private val continuation: CancellableContinuation<FuturesPositionListDto?>,
) : (String, String) -> Unit {
    override fun invoke(
        code: String,
        msg: String,
    ) {
        continuation.resumeWithException(
            HsNetworkException(
                code = code,
                msg = msg,
                fromServer = code !in listOf("404", "405"),
            )
        )
    }
}
