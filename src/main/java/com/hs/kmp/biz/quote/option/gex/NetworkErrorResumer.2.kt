package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

internal class NetworkErrorResumer(
    private val continuation: CancellableContinuation<Any?>
) : (String, String) -> Unit {
    override fun invoke(
        code: String,
        msg: String
    ) {
        // Codes 404 and 405 set enableManual to false; every other code sets it to true.
        continuation.resumeWith(
            Result.failure(
                HsNetworkException(
                    code = code,
                    message = msg,
                    enableManual = code !in listOf(
                        "404",
                        "405"
                    )
                )
            )
        )
    }
}
